/*
 * Holds a link shared to the circle as a plain bean with a getter and setter per field. Being
 * Serializable, it can be put into a Bundle or Intent extra. Nothing is validated, so any field
 * may be null.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * A link shared to the colleague circle (bundle key "shareKmDetail"); resourceType says what it
 * points at (KM, els, QA, Race, live_mobile …).
 */
public class ColleagueShare implements Serializable {

    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String imageUrl;
    private String resourceId;
    /**
     * A free-form string. Nothing here ties it to the kinds listed above.
     */
    private String resourceType;

    /**
     * Every field starts null. Callers fill them through the setters.
     */
    public ColleagueShare() {
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
