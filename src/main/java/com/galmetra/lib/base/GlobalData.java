/*
 * A process-wide singleton that caches beans parsed from JSON in SharedPreferences. Each
 * synchronized getter rereads the stored string and parses it again only when it differs from the
 * JSON behind the cached object, then keeps the result together with that JSON. setUserInfo writes
 * SP and the cache together, while saveCloudSetting clears the cache so the next read parses
 * again. The push-message pair is plain memory guarded by the same lock.
 */
package com.galmetra.lib.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.bean.UserInfoBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 进程内的全局数据
 * <p>
 * Java on purpose: Kotlin callers use both the getter calls and the property syntax.
 * The SP store ("tbc") is the source of truth for the user, app base info, cloud setting,
 * app list and face image; each value is parsed once and kept in memory until its JSON in
 * SP changes (e.g. a logout that removes CURRENTUSER makes getUserInfo() return null).
 * The pending push message lives in memory only.
 */
public class GlobalData {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GlobalData instance;

    @NonNull
    public static GlobalData getInstance() {
        if (instance == null) {
            synchronized (GlobalData.class) {
                if (instance == null) {
                    instance = new GlobalData();
                }
            }
        }
        return instance;
    }

    private GlobalData() {
    }

    private UserInfoBean userInfo;
    /**
     * The JSON the cached userInfo was parsed from; comparing the stored string against it decides
     * whether to parse again.
     */
    private String userInfoJson;

    private AppBaseInfoBean appBaseInfo;
    private String appBaseInfoJson;

    private CloudSettingBean cloudSetting;
    private String cloudSettingJson;

    private List<MobileAppBean> allMobileAppList;
    private String allMobileAppListJson;

    private String pushMessageType;
    private String pushMessageValue;

    /**
     * 当前用户，未登录时为null
     */
    @Nullable
    public synchronized UserInfoBean getUserInfo() {
        String json = sp().getString(TbcSPUtils.Constant.currentUser, "");
        // A missing key reads as an empty string and clears both cache fields.
        if (json.isEmpty()) {
            userInfo = null;
            userInfoJson = null;
        } else if (!json.equals(userInfoJson)) {
            // Unparseable JSON caches null together with its JSON, so the same bad string is not
            // parsed again on every call and getUserInfo keeps returning null.
            userInfo = fromJson(json, UserInfoBean.class);
            userInfoJson = json;
        }
        return userInfo;
    }

    /**
     * 保存当前用户(同时写入SP "CURRENTUSER")，传null即清除
     */
    public synchronized void setUserInfo(@Nullable UserInfoBean userInfo) {
        if (userInfo == null) {
            sp().remove(TbcSPUtils.Constant.currentUser);
            this.userInfo = null;
            this.userInfoJson = null;
            return;
        }
        // The serialized JSON is kept as the cache key too, so the next getUserInfo finds a match
        // and returns this same object without parsing.
        String json = GsonUtils.toJson(userInfo);
        sp().put(TbcSPUtils.Constant.currentUser, json);
        this.userInfo = userInfo;
        this.userInfoJson = json;
    }

    /**
     * 当前用户是否为管理员，未登录时为false
     */
    public boolean isAdminRole() {
        UserInfoBean user = getUserInfo();
        // getUserInfo supplies both the SP read and the null check. isAdminRole itself is not
        // synchronized, but it holds the lock during that call.
        return user != null && user.getAdminRole();
    }

    /**
     * App基础配置(SP "app_base_info")，没有时返回全默认值的对象
     */
    @NonNull
    public synchronized AppBaseInfoBean getAppBaseInfo() {
        String json = sp().getString(TbcSPUtils.Constant.APP_BASE_INFO, "");
        // Also parses when nothing is cached, so the first call builds the object even for an
        // empty string. Empty or bad JSON gives a default AppBaseInfoBean, never null.
        if (appBaseInfo == null || !json.equals(appBaseInfoJson)) {
            AppBaseInfoBean parsed = json.isEmpty() ? null : fromJson(json, AppBaseInfoBean.class);
            appBaseInfo = parsed != null ? parsed : new AppBaseInfoBean();
            appBaseInfoJson = json;
        }
        return appBaseInfo;
    }

    /**
     * 云端配置(SP "cloud_setting")，没有时返回全空字段的对象
     */
    @NonNull
    public synchronized CloudSettingBean getCloudSetting() {
        String json = sp().getString(TbcSPUtils.Constant.CLOUD_SETTING, "");
        if (cloudSetting == null || !json.equals(cloudSettingJson)) {
            CloudSettingBean parsed = json.isEmpty() ? null : fromJson(json, CloudSettingBean.class);
            cloudSetting = parsed != null ? parsed : new CloudSettingBean();
            cloudSettingJson = json;
        }
        return cloudSetting;
    }

    /**
     * 保存云端配置的JSON到SP "cloud_setting"，null按空串保存
     */
    public synchronized void saveCloudSetting(@Nullable String json) {
        sp().put(TbcSPUtils.Constant.CLOUD_SETTING, json == null ? "" : json);
        // Clearing both fields forces getCloudSetting to parse and rebuild on its next call, even
        // when the string is unchanged.
        cloudSetting = null;
        cloudSettingJson = null;
    }

    /**
     * 全部应用列表(SP "mobile_app_list" 的JSON)，没有或无法解析时为null。
     * The same mutable list instance is returned until the stored JSON changes.
     */
    @Nullable
    public synchronized List<MobileAppBean> getAllMobileAppList() {
        String json = sp().getString(TbcSPUtils.Constant.MOBILE_APP_LIST, "");
        if (json.isEmpty()) {
            allMobileAppList = null;
            allMobileAppListJson = null;
        } else if (!json.equals(allMobileAppListJson)) {
            Type type = new TypeToken<ArrayList<MobileAppBean>>() {
            }.getType();
            // A parse failure stores null together with its JSON, so getAllMobileAppList keeps
            // returning null until the stored string changes.
            allMobileAppList = fromJson(json, type);
            allMobileAppListJson = json;
        }
        return allMobileAppList;
    }

    /**
     * 人脸底图的Base64(SP "face_image_base64")，没有时为null
     */
    @Nullable
    public String getFaceImageBase64() {
        String base64 = sp().getString(TbcSPUtils.Constant.FACE_IMAGE_BASE64, "");
        // Empty and missing are both reported as null.
        return base64.isEmpty() ? null : base64;
    }

    @Nullable
    public synchronized String getPushMessageType() {
        return pushMessageType;
    }

    @Nullable
    public synchronized String getPushMessageValue() {
        return pushMessageValue;
    }

    /**
     * 暂存待处理的推送消息(仅内存)，传null清除
     */
    public synchronized void setPushMessage(@Nullable String type, @Nullable String value) {
        this.pushMessageType = type;
        this.pushMessageValue = value;
    }

    private static SPUtils sp() {
        return TbcSPUtils.getSP();
    }

    /**
     * Unparseable JSON gives null instead of an exception.
     */
    @Nullable
    private static <T> T fromJson(String json, Type type) {
        // Catching RuntimeException covers Gson's syntax errors, so every caller treats bad JSON
        // the same as absent data.
        try {
            return GsonUtils.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
