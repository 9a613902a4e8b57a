/*
 * Login-screen tests driven through Sdk as the game calls it. Each test types into the screen's
 * fields by resource name, taps a button, and waits with until for a Lua message or the screen's
 * message text. Outside sign-ins are answered by handing the started activity's intent back with a
 * chosen result. PlatformServer's recorded requests show what the SDK sent. The third field of a
 * LOGIN message is 1 after the first account registered and 2 after the second.
 */
package com.belberio.game;

import static com.belberio.game.Example.type;
import static com.belberio.game.Example.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.belberio.plugin.Sdk;
import com.zalbezo.gp.utils.AESEncode;
import com.zalbezo.platform.PlatformServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

public class LoginTest extends GameRun {

    /** Asks to register an account on the login screen. */
    private Dialog register(String name, String password, String email) {
        // Sdk.login() opens the login screen, which dialog() then finds as the latest dialog.
        Sdk.login();
        Dialog login = dialog();
        type(login, "eyou_username", name);
        type(login, "eyou_password", password);
        type(login, "eyou_email", email);
        // Returns the dialog so the caller can watch its message text or whether it closed.
        click(login, "eyou_register");
        return login;
    }

    /** Logs in on the login screen with the outside app's answer to the button's request. */
    private void outsideLogin(String button, Intent answer) throws Exception {
        Sdk.login();
        // The button starts an activity for a result; started() reads it back, and the next line
        // answers it as a success.
        click(dialog(), button);
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, answer);
        // Login counts as finished when the first message reaches Lua.
        until(() -> !lua.isEmpty());
    }

    @Test
    public void registrationThenAccountLogin() throws Exception {
        start();
        Dialog registration = register("ann", "pw1", "ann@example.com");
        until(() -> !lua.isEmpty());
        // A successful registration closes the login screen.
        assertFalse(registration.isShowing());
        Sdk.logout();
        Sdk.login();
        type(dialog(), "eyou_username", "ann");
        type(dialog(), "eyou_password", "pw1");
        click(dialog(), "eyou_login");
        // Both logins reach Lua with the same account.
        until(() -> lua.size() == 2);
        assertEquals(Arrays.asList("LOGIN|nil|1|nil", "LOGIN|nil|1|nil"), lua);
    }

    @Test
    public void takenNameAndWrongPasswordKeepTheScreenOpen() throws Exception {
        start();
        register("ann", "pw1", "ann@example.com");
        until(() -> !lua.isEmpty());
        Sdk.logout();
        // Same name, another password: the server refuses the name as taken, with code 101.
        Dialog login = register("ann", "pw2", "other@example.com");
        until(() -> message(login).equals("Failed: 101"));
        // The fields still hold ann and pw2, so logging in fails on the password with 103.
        click(login, "eyou_login");
        until(() -> message(login).equals("Failed: 103"));
        assertTrue(login.isShowing());
        // Only the first registration reached Lua.
        assertEquals(Arrays.asList("LOGIN|nil|1|nil"), lua);
    }

    @Test
    public void passwordRecoveryNeedsTheAccountsEmail() throws Exception {
        start();
        register("ann", "pw1", "ann@example.com");
        until(() -> !lua.isEmpty());
        Sdk.logout();
        Sdk.login();
        Dialog login = dialog();
        type(login, "eyou_username", "ann");
        type(login, "eyou_email", "bob@example.com");
        // Recovery takes the name and e-mail; a wrong e-mail gives 104.
        click(login, "eyou_find_pwd");
        until(() -> message(login).equals("Failed: 104"));
        type(login, "eyou_email", "ann@example.com");
        click(login, "eyou_find_pwd");
        until(() -> message(login).equals("Your password has been sent to your e-mail."));
    }

    @Test
    public void googleLogin() throws Exception {
        start();
        outsideLogin("eyou_google", new Intent().putExtra("id", "g-1").putExtra("email", "g@example.com"));
        assertEquals("LOGIN|nil|1|nil", lua.get(0));
        // The id extra from the Google answer becomes the login request's userid.
        assertEquals("g-1", PlatformServer.requests("googlelogin").get(0).get("userid"));
    }

    @Test
    public void facebookLogin() throws Exception {
        start();
        outsideLogin("eyou_facebook", new Intent().putExtra("access_token", "tok").putExtra("user_id", "fb-7")
                .putExtra("first_name", "Ann").putExtra("last_name", "Lee"));
        assertEquals("LOGIN|nil|1|nil", lua.get(0));
        // For the token "tok", the binding request carries fb_id_0 as "fb-tok".
        assertEquals("fb-tok", PlatformServer.requests("fbbinding").get(0).get("fb_id_0"));
        // The name goes to the server in a later request, after the login.
        until(() -> !PlatformServer.requests("fbstore").isEmpty());
        // First and last names are joined with one space.
        assertEquals("Ann Lee", PlatformServer.requests("fbstore").get(0).get("name"));
    }

    @Test
    public void refusedFacebookBindingIsShown() throws Exception {
        start();
        // The binding answer now carries Status 0.
        PlatformServer.set("fbbinding", "0");
        Sdk.login();
        Dialog login = dialog();
        click(login, "eyou_facebook");
        shadowOf(activity).receiveResult(started().intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok")
                .putExtra("user_id", "fb-7"));
        // The raw server answer follows "Failed: ", the screen stays open and nothing reaches Lua.
        until(() -> message(login).equals("Failed: {\"Status\":\"0\"}"));
        assertTrue(login.isShowing());
        assertTrue(lua.isEmpty());
    }

    @Test
    public void twitterLogin() throws Exception {
        start();
        outsideLogin("eyou_twitter", new Intent().putExtra("user_name", "ann").putExtra("user_id", 42L));
        assertEquals("LOGIN|nil|1|nil", lua.get(0));
        // The long user id is sent as the string "42".
        assertEquals("42", PlatformServer.requests("twitterlogin").get(0).get("userID"));
    }

    @Test
    public void cancelledSignInStaysThenClosingCancelsLogin() throws Exception {
        start();
        Sdk.login();
        Dialog login = dialog();
        click(login, "eyou_google");
        ShadowActivity.IntentForResult google = started();
        // 9001 is the request code of the Google sign-in.
        assertEquals(9001, google.requestCode);
        // A cancelled result with no data sets the message at once, with no waiting, and keeps the
        // screen open.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Failed: cancel", message(login));
        // Closing the screen is what cancels the login and tells Lua.
        login.cancel();
        until(() -> !lua.isEmpty());
        assertEquals(Arrays.asList("CANCEL_LOGIN"), lua);
    }

    @Test
    public void autoLoginGivesTheLastAccountUntilLogout() throws Exception {
        start();
        // a phone on Wi-Fi, as the device report reads it
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        register("ann", "pw1", "ann@example.com");
        // Waits for ann's userid "1" to be stored before logging out.
        until(() -> "1".equals(pref("userid", "")));
        Sdk.logout();
        register("bob", "pw2", "bob@example.com");
        // With a fixed key, encryption gives the same text every time, so the stored password can
        // be compared with this.
        String remembered = new AESEncode().encrypt("pw2");
        until(() -> remembered.equals(pref("password", "")));
        lua.clear();
        // No taps: the last account, bob, logs in by itself.
        Sdk.login();
        until(() -> !lua.isEmpty());
        // bob's id is 2, and no third registration was sent.
        assertEquals(Arrays.asList("LOGIN|nil|2|nil"), lua);
        assertEquals(2, PlatformServer.requests("register").size());
    }
}
