/*
 * Carries one course's details between screens as a Serializable, with getters and setters for
 * most fields. Only id, courseTitle and coverImgUrl are columns of ELS_COURSE_INFO. An instance
 * read back through ElsCourseInfoDao therefore has every other field at its default: null for
 * String and boxed fields, false or 0 for primitives.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A course as the course screens pass it around (Intent extra "ELS").
 */
public class ElsCourseInfo implements Serializable {

    /**
     * Primary key of ELS_COURSE_INFO, stored as TEXT NOT NULL, so it must be set before an insert.
     * Being a String key, it is never replaced by the row id.
     */
    private String id;
    private String courseTitle;
    private String coverImgUrl;

    /**
     * FieldDao.readEntity makes instances with newInstance, which needs this public no-argument
     * constructor.
     */
    public ElsCourseInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    private String teacher;

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * Boxed, so an unknown count stays null rather than 0; the same holds for praiseCount,
     * minStudyTime and score. Callers that unbox these must check for null first.
     */
    private Integer selectCount;

    public Integer getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(Integer selectCount) {
        this.selectCount = selectCount;
    }

    private Integer praiseCount;

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    private String courseStatus;

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    private String terminal;

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    private String courseStandard;

    public String getCourseStandard() {
        return courseStandard;
    }

    public void setCourseStandard(String courseStandard) {
        this.courseStandard = courseStandard;
    }

    private Double minStudyTime;

    public Double getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Double minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    /**
     * Primitive, so it reads 0 until set and is never null; the same holds for coverRealWidth,
     * coverHeight and coverWidth. None of these is a column, so the DAO never touches them.
     */
    private float coverRealHeight;

    public float getCoverRealHeight() {
        return coverRealHeight;
    }

    public void setCoverRealHeight(float coverRealHeight) {
        this.coverRealHeight = coverRealHeight;
    }

    private float coverRealWidth;

    public float getCoverRealWidth() {
        return coverRealWidth;
    }

    public void setCoverRealWidth(float coverRealWidth) {
        this.coverRealWidth = coverRealWidth;
    }

    private int coverHeight;

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    private int coverWidth;

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    /**
     * stepToGetScore, score and allSteps have getters only. Nothing in this class sets them, so
     * they stay null unless filled by reflection or deserialization.
     */
    private String stepToGetScore;

    public String getStepToGetScore() {
        return stepToGetScore;
    }

    private Double score;

    public Double getScore() {
        return score;
    }

    private String allSteps;

    public String getAllSteps() {
        return allSteps;
    }

    private String applyStatus;

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * canDownload, hasCollect and hasPraised are primitive and read false until set. defaultCover
     * and openDsc are Boolean and may be null, so unboxing them directly can throw.
     */
    private boolean canDownload;

    public boolean getCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    private String coverPath;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    private String createCorpCode;

    public String getCreateCorpCode() {
        return createCorpCode;
    }

    public void setCreateCorpCode(String createCorpCode) {
        this.createCorpCode = createCorpCode;
    }

    private Boolean defaultCover;

    public Boolean getDefaultCover() {
        return defaultCover;
    }

    public void setDefaultCover(Boolean defaultCover) {
        this.defaultCover = defaultCover;
    }

    private boolean hasCollect;

    public boolean getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    private boolean hasPraised;

    public boolean getHasPraised() {
        return hasPraised;
    }

    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    private Boolean openDsc;

    public Boolean getOpenDsc() {
        return openDsc;
    }

    public void setOpenDsc(Boolean openDsc) {
        this.openDsc = openDsc;
    }

    private String sourceCourseId;

    public String getSourceCourseId() {
        return sourceCourseId;
    }

    public void setSourceCourseId(String sourceCourseId) {
        this.sourceCourseId = sourceCourseId;
    }

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
