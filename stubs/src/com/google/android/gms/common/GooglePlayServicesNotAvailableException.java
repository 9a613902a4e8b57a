// Stand-in for Google Play services' error "services not available" (a sign-in service).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
