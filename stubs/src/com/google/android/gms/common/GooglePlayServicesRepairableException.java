// Stand-in for Google Play services' error "services need repair" (a sign-in service).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
