/*
 * Wraps runtime permission checks in one-call helpers. A check method returns true when all
 * permissions are already granted; otherwise it starts the system request for only the missing
 * ones and returns false. The caller must then handle the outcome in its activity, where
 * isUserAllGranted evaluates the grant results. openCamera is separate: it picks a fresh file path
 * in the image cache and hands it to the camera launch, returning the same path.
 */
package com.galmetra.android.defaults.live.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.me.util.MeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 运行时权限工具类: checks the permissions and, when some are missing, asks for them under the
 * caller's request code (the answer comes to the activity's onRequestPermissionsResult).
 */
public class PermissionUtil {

    /**
     * Returns true only when every permission is granted, and then nothing is requested; an empty
     * array also returns true. For example, with CAMERA granted and RECORD_AUDIO missing, only
     * RECORD_AUDIO is requested and the result is false.
     */
    public static boolean hasPermissionsGranted(int requestCode, String[] permissions, Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: false here only means "asked", not "denied".
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean hasPermission(int requestCode, String permission, Activity activity) {
        return hasPermissionsGranted(requestCode, new String[]{permission}, activity);
    }

    public static boolean isGrantCameraPermission(int requestCode, Activity activity) {
        return hasPermission(requestCode, Manifest.permission.CAMERA, activity);
    }

    /**
     * True only when every result is PERMISSION_GRANTED; one denial makes it false, and an empty
     * array returns true.
     */
    public static boolean isUserAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 拍照 (request code 200), returns the path the picture is written to.
     */
    public static String openCamera(Activity activity) {
        // The name is a random UUID with its hyphens removed, giving 32 hex characters plus
        // ".png", so each call targets a new file in the image cache directory.
        String path = new File(AppPathUtil.getImageDiskCacheDir(activity),
                UUID.randomUUID().toString().replace("-", "") + ".png").getPath();
        new MeUtil().openCamera(activity, path);
        // The caller keeps this path to find the picture once the camera returns.
        return path;
    }
}
