/*
 * Holds an upload reply. Only order has a setter; there is no constructor or setter for the stored
 * id and signed address, so they are only filled reflectively.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * The file server's answer to an upload: the stored file's id and its signed address, with the
 * caller's order number.
 */
public class FileUploadResult {

    private String storedFileId;
    private String signedUrl;
    private Integer order;

    public String getStoredFileId() {
        return storedFileId;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
