/*
 * A plain bean of sixteen profile fields, stored by UserInfoDao with userId as primary key. It
 * holds no logic: there are getters for most fields and only three setters, for corpCode,
 * loginName and customClgBgUrl.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * Logged-in user (legacy bean). The field names are those of lib.base.bean.UserInfoBean, so the
 * JSON of either reads into the other. MainApplication keeps the current one as JSON under SP
 * CURRENTUSER.
 */
public class UserInfo {

    private String userId;
    private String corpCode;
    private String loginName;
    /**
     * Primitive, so an object built by the no-argument constructor starts with false, never null.
     */
    private boolean adminRole;
    private String faceUrl;
    private String nickName;
    private String userName;
    private String customClgBgUrl;
    private String frameUrl;
    private String mobile;
    private String email;
    private String organizeName;
    private String positionName;
    private String qq;
    private String wechat;
    private String remark;

    /**
     * Every String field starts null until it is filled.
     */
    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public String getCorpCode() {
        return corpCode;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    /**
     * loginName has a setter but no getter in this class.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public boolean isAdminRole() {
        return adminRole;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCustomClgBgUrl() {
        return customClgBgUrl;
    }

    public void setCustomClgBgUrl(String customClgBgUrl) {
        this.customClgBgUrl = customClgBgUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getRemark() {
        return remark;
    }
}
