// Stand-in for Facebook's login result (a sign-in service): what the login gave is the current
// access token and profile, so the result itself carries nothing.
package com.facebook.login;

/**
 * Empty; Facebook's LoginResult carries the access token and granted permissions.
 */
public class LoginResult {
}
