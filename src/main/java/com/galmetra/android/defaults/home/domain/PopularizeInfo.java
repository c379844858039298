/*
 * Carries one banner as the server sends it, with getters only. sourceType, linkTitle, linkUrl,
 * resourceId and popularizeId match the arguments HomeBannerBarFragment.newInstance takes to build
 * a banner page, together with an image URL.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * A banner of the corp's cloud setting: its picture and what a tap opens (sourceType with the
 * link or resource).
 */
public class PopularizeInfo {

    private String popularizeId;
    private String sourceType;
    private String linkTitle;
    private String linkUrl;
    private String resourceId;
    private String imagePath;
    private String subFileName3;

    public String getPopularizeId() {
        return popularizeId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSubFileName3() {
        return subFileName3;
    }
}
