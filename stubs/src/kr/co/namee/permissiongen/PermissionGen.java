// Stand-in for PermissionGen (not served), a small working replacement: it asks Android for the
// permissions that are not granted yet, and hands Android's answer to the method of the activity
// marked @PermissionSuccess or @PermissionFail for that request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Unlike PermissionGen, which reports success at once below Android 6.0 (API 23), this stub
     * calls checkSelfPermission on every version.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        if (denied.isEmpty()) {
            dispatch(activity, requestCode, PermissionSuccess.class);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                dispatch(activity, requestCode, PermissionFail.class);
                return;
            }
        }
        dispatch(activity, requestCode, PermissionSuccess.class);
    }

    private static void dispatch(Object target, int requestCode, Class<? extends Annotation> marker) {
        // Only public methods are searched here, and every match is invoked; PermissionGen
        // searches the declared methods and runs the first match.
        for (Method method : target.getClass().getMethods()) {
            Annotation mark = method.getAnnotation(marker);
            int code = mark instanceof PermissionSuccess ? ((PermissionSuccess) mark).requestCode()
                    : mark instanceof PermissionFail ? ((PermissionFail) mark).requestCode() : -1;
            if (code == requestCode) {
                try {
                    method.invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
