/*
 * Carries the five values of a recognized target's meta data: corp code, resource type and
 * subtype, resource id and URL. Getters only; nothing in the class sets the fields.
 */
package com.galmetra.android.defaults.see.domain;

/** What a recognized AR target points to (the target's JSON meta data). */
public class ArCallBackResult {

    private String corpCode;
    private String resourceType;
    private String subResourceType;
    private String resourceId;
    private String resourceUrl;

    public String getCorpCode() {
        return corpCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getSubResourceType() {
        return subResourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
