/*
 * Holds one row of the ELS_SCO_INFO table as a Serializable bean with one field per column.
 * ElsScoInfoDao reads and writes it through the getters, setters and full constructor.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

public class ElsScoInfo implements Serializable {

  /**
   * Primary key; ElsScoInfoDao returns it as the entity's key, and the matching table column is
   * declared NOT NULL.
   */
  private String scoId;
  private String courseId;
  private String scoName;
  /**
   * Boxed types let each field hold null, which the DAO writes and reads back as SQL NULL;
   * isChapter is stored as INTEGER 1 or 0.
   */
  private Boolean isChapter;
  private String showOrder;
  private String videoUrl;
  private String lectureUrl;
  private String lecture;
  private Long minStudyTime;
  private String resourceType;
  private String launchFileId;

  public ElsScoInfo() {
  }

  /**
   * Key-only constructor; every other field stays null.
   */
  public ElsScoInfo(String scoId) {
    this.scoId = scoId;
  }

  /**
   * Parameter order matches the column order 0 to 10 that ElsScoInfoDao.readEntity reads from the
   * cursor.
   */
  public ElsScoInfo(String scoId, String courseId, String scoName, Boolean isChapter, String showOrder, String videoUrl, String lectureUrl, String lecture, Long minStudyTime, String resourceType, String launchFileId) {
    this.scoId = scoId;
    this.courseId = courseId;
    this.scoName = scoName;
    this.isChapter = isChapter;
    this.showOrder = showOrder;
    this.videoUrl = videoUrl;
    this.lectureUrl = lectureUrl;
    this.lecture = lecture;
    this.minStudyTime = minStudyTime;
    this.resourceType = resourceType;
    this.launchFileId = launchFileId;
  }

  public String getScoId() {
    return scoId;
  }

  public void setScoId(String scoId) {
    this.scoId = scoId;
  }

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  public String getScoName() {
    return scoName;
  }

  public void setScoName(String scoName) {
    this.scoName = scoName;
  }

  public Boolean getIsChapter() {
    return isChapter;
  }

  public void setIsChapter(Boolean isChapter) {
    this.isChapter = isChapter;
  }

  public String getShowOrder() {
    return showOrder;
  }

  public void setShowOrder(String showOrder) {
    this.showOrder = showOrder;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getLectureUrl() {
    return lectureUrl;
  }

  public void setLectureUrl(String lectureUrl) {
    this.lectureUrl = lectureUrl;
  }

  public String getLecture() {
    return lecture;
  }

  public void setLecture(String lecture) {
    this.lecture = lecture;
  }

  /**
   * Stored in the INTEGER column MIN_STUDY_TIME; null when that column is NULL.
   */
  public Long getMinStudyTime() {
    return minStudyTime;
  }

  public void setMinStudyTime(Long minStudyTime) {
    this.minStudyTime = minStudyTime;
  }

  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public String getLaunchFileId() {
    return launchFileId;
  }

  /**
   * The setters are also used by the DAO's in-place readEntity to refresh an existing instance.
   */
  public void setLaunchFileId(String launchFileId) {
    this.launchFileId = launchFileId;
  }

}
