/*
 * Holds one downloaded knowledge file's record, which KnowledgeInfoDao keeps as a row of
 * KNOWLEDGE_INFO with knowledgeId as the key.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A downloaded knowledge file: which item it is, its name and where it lies on the device.
 */
public class KnowledgeInfo {

    /**
     * Primary key of the KNOWLEDGE_INFO row, so there is one record per knowledge item.
     */
    private String knowledgeId;
    private String knowledgeName;
    private String fileUrl;
    private String fileLocalPath;

    /**
     * Leaves every field null; the class has no setters, so only the four-argument constructor
     * fills a record.
     */
    public KnowledgeInfo() {
    }

    public KnowledgeInfo(String knowledgeId, String knowledgeName, String fileUrl, String fileLocalPath) {
        this.knowledgeId = knowledgeId;
        this.knowledgeName = knowledgeName;
        this.fileUrl = fileUrl;
        this.fileLocalPath = fileLocalPath;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }
}
