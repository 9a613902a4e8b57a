/*
 * Hands the activity's lifecycle to the SDK: initSdk runs before Cocos2d-x sets its content,
 * activity results and permission answers are passed on after the superclass has handled them, and
 * Sdk.onDestroy runs before the activity tears down.
 */
package com.belberio.game;

import android.content.Intent;
import android.os.Bundle;

import com.belberio.plugin.Sdk;
import com.zalbezo.gp.EyouSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * The game's activity, as a Cocos2d-x game has it: the host's part of the SDK and no more.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // before Cocos2d-x sets its content: the SDK asks for a full-screen window without a title
        Sdk.initSdk(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on; EyouGmPay and LoginDialog each return at once for codes
        // other than their own 10001 and 9001.
        Sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EyouSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The annotations tie these methods to request code 100, so only answers to a permission
     * request made with that code reach them.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        EyouSDK.getInstance().onPermissionSuccess();
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionFail() {
        EyouSDK.getInstance().onPermissionFail();
    }

    @Override
    protected void onDestroy() {
        // The SDK is released before super.onDestroy, while the activity it holds is still alive.
        Sdk.onDestroy();
        super.onDestroy();
    }
}
