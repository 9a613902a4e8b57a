// Stand-in for Google Play services' call status (a sign-in service): the stand-in's calls
// always succeed, so it carries nothing.
package com.google.android.gms.common.api;

/**
 * Empty; Google's Status has a status code and isSuccess().
 */
public class Status {
}
