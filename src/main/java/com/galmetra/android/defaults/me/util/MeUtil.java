/*
 * Helpers for the personal center: they launch the system camera or gallery, pass the chosen image
 * path to the avatar crop page, and build H5 links and titles for the center's function entries.
 * Each launcher has an Activity form and a Fragment form, which differ only in which object starts
 * the intent and receives the result. Results come back under request code 200 for the camera, 300
 * for the gallery and 500 for the crop page, so the caller's result handler tells them apart by
 * these numbers. getFunctionLink builds a URL from a function code, adds the stored language where
 * the path needs it, and passes the result through getWeiXinLink.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.io.File;

/**
 * 个人中心工具类
 */

public class MeUtil {

    /**
     * 拍照
     *
     * @param activity  当前页面context
     * @param photoPath 拍照后照片存放地址
     */
    public void openCamera(Activity activity, String photoPath) {
        // Any failure is logged and no camera opens, and the caller is not told; this includes
        // getUriForFile rejecting a path outside the provider's configured roots.
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(photoPath);
            // The authority is the package name plus ".FileProvider", so it must match the
            // provider declared for the app. The camera writes the full photo to this content URI
            // instead of returning it in the result.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getApplicationContext()
                    .getPackageName() + ".FileProvider", file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // Request code 200 marks the camera result. The photo is then at photoPath, not in the
            // result intent.
            activity.startActivityForResult(openCameraIntent, 200);
        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }
    }

    /**
     * 拍照
     *
     * @param fragment  当前fragment
     * @param photoPath 拍照后照片存放地址
     */
    public void openCamera(Fragment fragment, String photoPath) {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(photoPath);
            Uri contentUri;
            // getContext() is null when the fragment is detached. The exception that follows is
            // caught below like any other launch failure.
            contentUri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext()
                    .getApplicationContext().getPackageName() + ".FileProvider", file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // The fragment starts the intent, so the result with code 200 is delivered to the
            // fragment's own result callback.
            fragment.startActivityForResult(openCameraIntent, 200);

        } catch (Exception e) {
            LogUtil.error("打开系统照相机异常", e);
        }
    }

    /**
     * 打开系统相册
     */
    public void openSystemAlbum(Activity activity) {
        try {
            // ACTION_PICK on the external images collection lets the user choose one image. The
            // result intent carries its content URI, which systemAlbumJumpToCropActivity resolves.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 300 marks the gallery result.
            activity.startActivityForResult(intent, 300);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * 打开系统相册
     */
    public void openSystemAlbum(Fragment fragment) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            fragment.startActivityForResult(intent, 300);
        } catch (Exception e) {
            LogUtil.error("打开系统相册失败", e);
        }
    }

    /**
     * <p>跳转到头像裁剪页(相机的入口)
     */
    public void openCropActivity(Activity activity, String photoPath) {
        // RETURN_TYPE is CAMERA here and SYSTEM_ALBUM in the gallery entry, and it is the only
        // extra that differs between the two entries. Request code 500 returns the crop result to
        // this activity.
        Intent intent = new Intent(activity, MeCropImageActivity.class);
        intent.putExtra("RETURN_TYPE", "CAMERA");
        intent.putExtra("PHOTO_PATH", photoPath);
        activity.startActivityForResult(intent, 500);
    }

    /**
     * <p>跳转到头像裁剪页(相机的入口)
     */
    public void openCropActivity(Fragment fragment, String photoPath) {
        // getActivity() supplies the context for the explicit intent, while the fragment starts it
        // so that code 500 comes back to the fragment.
        Intent intent = new Intent(fragment.getActivity(), MeCropImageActivity.class);
        intent.putExtra("RETURN_TYPE", "CAMERA");
        intent.putExtra("PHOTO_PATH", photoPath);
        fragment.startActivityForResult(intent, 500);
    }

    /**
     * <p>跳转到头像裁剪页(图库的入口)
     */
    public void systemAlbumJumpToCropActivity(Activity activity, Intent launchIntent) {
        // A null result intent skips everything, and no crop page opens.
        if (launchIntent != null) {
            // The picked content URI is queried for the DATA column to turn it into a file path,
            // which is handed over as PHOTO_PATH.
            Uri uri = launchIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            // A null or empty cursor means the picked image cannot be resolved, so no crop page
            // opens.
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // Only the first row is read, and the cursor is closed before the crop page is
            // started.
            String photoPath = cursor.getString(columnIndex);
            cursor.close();
            Intent intent = new Intent(activity, MeCropImageActivity.class);
            intent.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
            intent.putExtra("PHOTO_PATH", photoPath);
            activity.startActivityForResult(intent, 500);
        }

    }

    /**
     * <p>跳转到头像裁剪页(图库的入口)
     */
    public void systemAlbumJumpToCropActivity(Fragment fragment, Intent launchIntent) {

        // This follows the same flow as the Activity form: a null intent skips everything, the
        // DATA column of the first row becomes PHOTO_PATH, and once the query returns a cursor it
        // is closed on every exit.
        if (launchIntent != null) {
            Uri uri = launchIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = fragment.getActivity().getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String photoPath = cursor.getString(columnIndex);
            cursor.close();
            Intent intent = new Intent(fragment.getActivity(), MeCropImageActivity.class);
            intent.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
            intent.putExtra("PHOTO_PATH", photoPath);
            fragment.startActivityForResult(intent, 500);
        }
    }

    /**
     * 获取链接
     */
    public static String getFunctionLink(String functionCode) {
        // Every link starts with protocol and host. For example, with no stored language, my_level
        // gives protocol + host + "/wx/html/front/index.do?&local_=zh_CN#/myLevel", because
        // appendLanguageCookie supplies the leading ampersand.
        StringBuilder url = new StringBuilder();
        url.append(GlobalH5UrlDefine.protocol);
        url.append(AppEnvConstants.host);
        // param stays empty for guang_hua_fulishe, mobileCards and any unknown code, so an unknown
        // code yields only protocol and host.
        String param = "";
        //签到中心
        if ("sign_center".equals(functionCode)) {
            // The language parameter is appended before "#/" so that it is part of the query
            // rather than the fragment; the route after the hash names the page.
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "mySign";
        } else if ("my_card".equals(functionCode)) {
            //我的券卡
            url.append("/imall/html/user/mobile/");
            // The imall pages take the page name as the last path segment, ending in "?", and get
            // no language parameter.
            param = "myCard.do?";
        } else if ("my_level".equals(functionCode)) {
            //我的等级
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "myLevel";
        } else if ("my_collection".equals(functionCode)) {
            //我的收藏
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "myCollection";
        } else if ("my_cos".equals(functionCode)) {
            //我的课程
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "myCos";
        } else if ("imall_exchange_record".equals(functionCode)) {
            //兑换历史
            url.append("/imall/html/user/mobile/");
            param = "exchangeRecord.do?";
        } else if ("my_publish".equals(functionCode)) {
            //我的发布
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "myPublish";
        } else if ("my_comment".equals(functionCode)) {
            //我的评论
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "myComment";
        } else if ("guang_hua_fulishe".equals(functionCode)) {
            //福利社
            url.append("/imall/html/user/mobile/");
            // The welfare page is the only entry that adds channel, device info and OS version as
            // query parameters.
            url.append("mobileIndex.do?");
            url.append("channel=ME");
            url.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
            url.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
        } else if ("my_learning_file".equals(functionCode)) {
            //我的学档
            url.append("/wx/html/front/index.do?");
            url.append(appendLanguageCookie());
            url.append("#/");
            param = "myPortfolio";
        } else if ("mobileCards".equals(functionCode)) {
            //我的卡券
            url.append("/imall/html/user/mobile/");
            url.append("mobileIndex.do?");
        }
        //入口链接
        url.append(param);
        // String.valueOf gives the builder's contents, and getWeiXinLink may then swap the scheme
        // prefix.
        return getWeiXinLink(String.valueOf(url));
    }

    /**
     * 指定语言
     */
    public static String appendLanguageCookie() {
        // Falls back to zh_CN when nothing has been saved under languageCookie.
        String languageCookie = TbcSharedpreferences.get("languageCookie", "zh_CN");
        return "&local_=" + languageCookie;
    }

    /**
     * 获取标题
     */
    public static String getFunctionTitle(String functionCode) {

        // Unknown codes return an empty title, and so does mobileCards, even though it has a link.
        String page_title = "";
        if ("sign_center".equals(functionCode)) {
            //签到中心
            page_title = ResourcesUtils.getString(R.string.me_main_function_sign);
        } else if ("my_card".equals(functionCode)) {
            //我的券卡
            page_title = ResourcesUtils.getString(R.string.me_main_function_card);
        } else if ("my_level".equals(functionCode)) {
            //我的等级
            page_title = ResourcesUtils.getString(R.string.me_main_function_level);
        } else if ("imall_exchange_record".equals(functionCode)) {
            //兑换历史
            page_title = ResourcesUtils.getString(R.string.me_main_function_exchange_record);
        } else if ("my_cos".equals(functionCode)) {
            //我的课程
            page_title = ResourcesUtils.getString(R.string.me_main_function_service);
        } else if ("my_collection".equals(functionCode)) {
            //我的收藏
            page_title = ResourcesUtils.getString(R.string.me_main_function_my_collection);
        } else if ("my_publish".equals(functionCode)) {
            //我的发布
            page_title = ResourcesUtils.getString(R.string.me_main_function_my_publish);
        } else if ("my_comment".equals(functionCode)) {
            //我的评论
            page_title = ResourcesUtils.getString(R.string.me_main_function_my_comment);
        } else if ("guang_hua_fulishe".equals(functionCode)) {
            //福利社
            page_title = ResourcesUtils.getString(R.string.me_main_function_fulishe);
        } else if ("my_learning_file".equals(functionCode)) {
            //我的学档
            page_title = ResourcesUtils.getString(R.string.me_main_function_learning_file);
        }
        return page_title;
    }

    public static String getWeiXinLink(String responseLink) {
        // Every /wx/html/ link is rewritten, but an /imall/html/ link only when it also contains
        // the http prefix. replaceFirst treats GlobalH5UrlDefine.http as a regular expression and
        // changes only the first match.
        if (responseLink.contains("/wx/html/") || (responseLink.contains("/imall/html/") && responseLink.contains(GlobalH5UrlDefine.http))) {
            return responseLink.replaceFirst(GlobalH5UrlDefine.http, GlobalH5UrlDefine.wxProtocol);
        } else {
            return responseLink;
        }
    }

    public static String getStudyType(String text) {
        String studySort = "";
        // Maps a Chinese sort label to a server sort key, and any other label gives an empty
        // string. text must not be null, because equals is called on it.
        if (text.equals("最近学习")) {
            studySort = "STUDYTIME";
        } else if (text.equals("最近分配")) {
            studySort = "TASKTIME";
        } else if (text.equals("最近到期")) {
            studySort = "LIMITTIME";
        }
        return studySort;
    }

    public static String getStudySchedule(String text) {
        String studySchedule = "";
        if (text.equals("全部") || text.equals("学习进度")) {
            // Both "全部" and "学习进度" ask for all four statuses as one comma-joined value, while
            // "进行中" covers STUDY and HAS_EXPIRED.
            studySchedule = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED";
        } else if (text.equals("已完成")) {
            studySchedule = "HAS_ENDED";
        } else if (text.equals("未学习")) {
            studySchedule = "NOT_STARTED";
        } else if (text.equals("进行中")) {
            studySchedule = "STUDY,HAS_EXPIRED";
        }
        return studySchedule;
    }
}
