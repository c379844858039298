/*
 * Stores a cloud settings object as JSON and turns its fields into feature switches for the UI.
 * Saving serializes with Gson and hands the string to GlobalData. Each read fetches the string
 * under the "cloud_setting" key from the shared-preferences wrapper and parses it again. The
 * Boolean getters treat a missing settings object, a null field and a false field alike, returning
 * false. The AR and colleague switches come from the function-release check instead, and the
 * micro-listen switch is fixed off.
 */
package com.galmetra.android.defaults.uc.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

public class WelcomeLocalDataSource {

    public static void saveCloudSetting(CloudSetting cloudSetting) {
        String jsonString = GsonUtils.toJson(cloudSetting);
        GlobalData.getInstance().saveCloudSetting(jsonString);
    }

    /**
     * Callers below check for a null result, which Gson yields when the stored string is absent or
     * empty.
     */
    public static CloudSetting getCloudSetting() {
        String jsonString = TbcSPUtils.getSP().getString("cloud_setting");
        return GsonUtils.fromJson(jsonString, CloudSetting.class);
    }

    public static String getHelpUrl() {
        CloudSetting cloudSetting = getCloudSetting();
        // The empty-string fallback covers only a missing settings object; a present object with
        // no help URL passes its null value on.
        String url = cloudSetting == null ? "" : cloudSetting.getHelpUrl();
        return url;
    }

    public static Boolean getEnabledOnWall() {
        CloudSetting cloudSetting = getCloudSetting();
        // The null test must come before the negation, so an absent Boolean field gives false
        // rather than a NullPointerException on unboxing.
        if (cloudSetting == null
                || cloudSetting.getEnabledProjection() == null
                || !cloudSetting.getEnabledProjection()) {
            return false;
        }
        return true;
    }

    public static Boolean getEnableSign() {
        CloudSetting cloudSetting = getCloudSetting();
        if (cloudSetting == null
                || cloudSetting.getSign() == null
                || !cloudSetting.getSign()) {
            return false;
        }
        return true;
    }

    public static Boolean getEnableCreditLevel() {
        CloudSetting cloudSetting = getCloudSetting();
        if (cloudSetting == null
                || cloudSetting.getEnableCreditLevel() == null
                || !cloudSetting.getEnableCreditLevel()) {
            return false;
        }
        return true;
    }

    /**
     * AR availability comes from the function-release list, not from the stored cloud setting.
     */
    public static Boolean getEnableAR() {
        return FunctionReleaseUtils.isReleaseFunction(FunctionName.AR);
    }

    public static Boolean getBannerAutoScroll() {
        CloudSetting cloudSetting = getCloudSetting();
        if (cloudSetting == null
                || cloudSetting.getAutoCarousel() == null
                || !cloudSetting.getAutoCarousel()) {
            return false;
        }
        return true;
    }

    /**
     * Returns false whatever the stored settings hold.
     */
    public static Boolean getEnableMicroListen() {
        return false;
    }

    public static Boolean getEnabledColleague() {
        return FunctionReleaseUtils.isReleaseFunction(FunctionName.COMMUNITY);
    }

}
