/*
 * Describes one app-square entry. Its appType decides which fields matter: an OTHER app uses apkId
 * and apkDownloadUrl, and a LIGHT_APP uses apkDownloadUrl and singleSignOn. MobileAppDao stores
 * every field except materialInfo.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.tam.domain.MaterialInfo;

/**
 * An app of the app square: a built-in module (DEFAULT), another installed app (OTHER), a web
 * app (LIGHT_APP), an activity material (MATERIAL) or the square itself (ALL).
 */
public class MobileApp {

    private String appId;
    private String appType;
    private String appCode;
    private String appName;
    private String apkId;
    private String apkDownloadUrl;
    private Boolean singleSignOn;
    private String sourceType;
    private String materialId;
    /**
     * Not one of MobileAppDao's columns, so it is not saved with the row and a loaded app carries
     * no material object from the table.
     */
    private MaterialInfo materialInfo;

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppName() {
        return appName;
    }

    /** Package name of an OTHER app. */
    public String getApkId() {
        return apkId;
    }

    /** The APK of an OTHER app, or the page of a LIGHT_APP. */
    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    /** Whether a LIGHT_APP's address comes from the single-sign-on call; null reads as false. */
    public Boolean getSingleSignOn() {
        // Never returns null, so callers may unbox the result directly.
        return singleSignOn != null && singleSignOn;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * sourceType and materialId are the only fields with setters; every other field has no setter
     * in this class.
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }
}
