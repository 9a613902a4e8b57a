/*
 * Robolectric tests of the start-up flow, run through GameRun. They cover the permission prompt
 * and its retry after a denial, and the upgrade prompt in its forced and optional forms.
 * PlatformServer is told what to answer before start(). Each check reads the latest AlertDialog
 * that Robolectric recorded.
 */
package com.belberio.game;

import static com.belberio.game.Example.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalbezo.gp.api.LoginApi;
import com.zalbezo.gp.listener.OnUpGradeListener;
import com.zalbezo.platform.PlatformServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class EyouSDKTest extends GameRun {
    /**
     * Both must appear in this order in the game's request, which answerPermissions checks.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Robolectric does not answer permission requests itself. This checks the last request's code
     * 100 and its permissions, then calls the result handler with the same result for both.
     */
    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{result, result});
    }

    @Test
    public void permissionDialogAsksAgainAfterADenialUntilGranted() throws Exception {
        start();
        assertEquals("Permissions", shadowOf(alert()).getTitle());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answerPermissions(PackageManager.PERMISSION_DENIED);

        assertEquals("Permissions denied", shadowOf(alert()).getTitle());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Granting them in the application as well makes later permission checks agree with the
        // answer passed next.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // The default is true, so false here means the key was written, not missing.
        assertEquals(false, pref("PermissionFail", true));
    }

    @Test
    public void forcedUpgradePromptStaysAndOptionalOneCanBeClosed() throws Exception {
        // These answers make the server report a forced update with this description and download
        // address.
        PlatformServer.set("switch", "1");
        PlatformServer.set("isUpdate", "1");
        PlatformServer.set("uprDesc", "Version 2 is out");
        PlatformServer.set("urlBuildid", "https://example.com/game.apk");
        start();
        until(() -> "Version 2 is out".equals(shadowOf(alert()).getMessage().toString()));
        AlertDialog forced = alert();
        // Forced means no cancel button, so back cannot close it.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("https://example.com/game.apk"), shadowOf(activity).getNextStartedActivity().getData());
        // The positive tap opened the download address but left the prompt on screen.
        assertTrue(forced.isShowing());

        // Now an optional update: asking again directly shows a second prompt, this time with a
        // cancel button.
        PlatformServer.set("isUpdate", "0");
        LoginApi.getInstance().getUpGradeGame(activity, new OnUpGradeListener() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
        // Waits for the new prompt, since the answer arrives later.
        until(() -> alert() != forced);
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the main looper run what the tap queued before the dialog is checked.
        later();
        assertFalse(alert().isShowing());
    }
}
