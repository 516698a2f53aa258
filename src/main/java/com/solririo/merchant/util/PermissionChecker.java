/*
 * Answers whether the app holds a permission: on API 23 and later it asks the PackageManager, and
 * on older versions it tests the camera by opening it, while any other permission there is
 * reported as not granted.
 */
package com.solririo.merchant.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

public class PermissionChecker {

    public boolean hasPermission(Activity activity, String permission) {
        // Starts false, which stays the result below API 23 for every permission other than
        // CAMERA.
        boolean permitted = false;
        if (Build.VERSION.SDK_INT >= 23) {
            int result = activity.getPackageManager().checkPermission(permission, activity.getPackageName());
            if (result != PackageManager.PERMISSION_GRANTED) {
                permitted = false;
            } else {
                permitted = true;
            }
        } else {
            if (permission.equals(Manifest.permission.CAMERA)) {
                permitted = true;
                try {
                    // opening the camera succeeds only when access is allowed
                    Camera camera = Camera.open();
                    Logger.logError("camera" + camera);
                    if (camera != null) {
                        // Released right away, since an opened Camera stays held until release is
                        // called.
                        camera.release();
                    } else {
                        permitted = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    permitted = false;
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
        }
        return permitted;
    }

}
