/*
 * A read-only resource holder with getters only.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * A resource of a third-party course's chapter: a video (type containing "video") or a document,
 * played by its resourceRelId.
 */
public class AliVideoInfo {

    /**
     * The key matched against the records' resourceId when the chapter list marks a resource
     * finished.
     */
    private String resourceId;
    private String resourceRelId;
    private String resourceType;
    private String resourceName;

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceRelId() {
        return resourceRelId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }
}
