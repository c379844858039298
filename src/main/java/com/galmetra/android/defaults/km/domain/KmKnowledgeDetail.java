/*
 * Read-only value with getters only, no setters or constructor logic.
 */
package com.galmetra.android.defaults.km.domain;

/**
 * A knowledge item (document, video, audio or picture) with its file.
 */
public class KmKnowledgeDetail {

    /**
     * Key for the local download record in KmLocalDataSource.
     */
    private String knowledgeId;
    private String knowledgeName;
    private String knowledgeType;
    private String fileType;
    /**
     * The download adapter matches downloader events and entries against this URL and passes it to
     * its button listener.
     */
    private String fileUrl;
    private String coverPath;
    private String userId;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    /** DOC, AUDIO, PIC … */
    public String getKnowledgeType() {
        return knowledgeType;
    }

    /** File extension, e.g. "mp4", "pdf". */
    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** The user who uploaded the item. */
    public String getUserId() {
        return userId;
    }
}
