package com.galmetra.android.defaults.tam.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.tam.domain.ActInfo;

import java.io.File;
import java.util.List;

/**
 * Activities (TAM) and picking the colleague circle's cover picture.
 */
public class TamUtil {

    /** Request code of the camera for the circle's cover. */
    public static final int REQUEST_BACK_CAMERA = 201;
    /** Request code of the album for the circle's cover. */
    public static final int REQUEST_BACK_ALBUM = 202;

    public static final int REQUEST_CAMERA = 203;

    public static final int REQUEST_ALBUM = 204;

    /** Opens the activity's H5 page for its state. */
    public static void openActivityByState(ActInfo actInfo, Activity activity) {
        if (actInfo == null || actInfo.getActivityId() == null) {
            return;
        }
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/tam/#/activity/"
                + actInfo.getActivityId() + "/" + (actInfo.getState() == null ? "" : actInfo.getState());
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink(link, "TAM"));
        activity.startActivity(intent);
    }

    /**
     * Starts the camera for a new cover; the photo is written to the returned path (null when no
     * camera could be started).
     */
    public static String openBackCamera(Activity activity) {
        File photo = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()),
                "circle_cover_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_BACK_CAMERA);
            return photo.getPath();
        } catch (Exception e) {
            LogUtil.error("TamUtil", e);
            return null;
        }
    }

    /** Opens the album to pick a new cover. */
    public static void openBackSystemAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_BACK_ALBUM);
        } catch (Exception e) {
            LogUtil.error("TamUtil", e);
        }
    }

    /**
     * Starts the camera for a picture of a new post; the photo is written to the returned path (null
     * when no camera could be started).
     */
    public static String openCamera(Activity activity) {
        File photo = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()),
                "circle_post_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
            return photo.getPath();
        } catch (Exception e) {
            LogUtil.error("TamUtil", e);
            return null;
        }
    }

    /**
     * Opens the album to pick pictures for a new post; the caller's lists (camera and album paths)
     * are where the screen puts what comes back.
     */
    public static void openSystemAlbum(Activity activity, List<String> cameraImgPathList, List<String> photoImgPathList) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            LogUtil.error("TamUtil", e);
        }
    }

    /** The H5 page of a micro activity's material. */
    public static String getMircoActivityLink(String sourceType, String actId, String materialId, String from) {
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/tam/#/material/"
                + (sourceType == null ? "" : sourceType) + "/" + (materialId == null ? "" : materialId);
        return LinkUtil.getFormatLink(link, from == null ? "SQUARE" : from);
    }
}
