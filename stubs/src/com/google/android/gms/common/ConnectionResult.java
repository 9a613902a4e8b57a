// Stand-in for Google Play services' connection result (a sign-in service): the stand-in client
// never fails, so it carries nothing.
package com.google.android.gms.common;

/**
 * Empty; Google's carries an error code and a resolution.
 */
public class ConnectionResult {
}
