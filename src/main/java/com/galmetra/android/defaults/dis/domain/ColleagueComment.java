/*
 * Carries one notice about a colleague-circle post, as filled from server answers. It holds who
 * acted, the comment text or type, read flags, the post's id, text and pictures, any shared link,
 * video or course, and the review status. Only four flags have setters, so most values are read
 * through getters only. getItemType derives the row kind from which content is present. The same
 * class also carries the two unread counts when it is the answer of the unread-count call.
 */
package com.galmetra.android.defaults.dis.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A like, comment, reward or review notice on a colleague-circle post (also the query of the message
 * pages). The community module's ColleagueComment is this class (a typealias there). Its item type
 * picks the review list's layout: 2 a share, 1 pictures or a video, 3 text.
 */
public class ColleagueComment implements MultiItemEntity {

    private String commentId;
    private String createBy;
    private String nickName;
    private String orgNickName;
    private String userName;
    private String faceUrl;
    private String content;
    private String commentType;
    /**
     * These boxed flags stay null when absent. Callers compare them with Boolean.TRUE, because
     * unboxing a null would throw.
     */
    private Boolean commentIsMy;
    private Boolean read;
    private Boolean needUpdateRead;
    private Boolean showInHistory;
    private Boolean showOtherInfo;
    private String dateString;
    /**
     * Boxed, so a missing time is null rather than 0.
     */
    private Long createTime;
    private Long lastModifyTime;
    private String messageId;
    private String messageContent;
    private String messagePic;
    private String colleagueMessageReferId;
    private String colleagueMessagePublishType;
    private String storefileId;
    /**
     * Null and empty both mean "no pictures" to getItemType.
     */
    private List<String> pictures;
    private String statusId;
    private Integer statusType;
    private Integer violationType;
    private String violationContent;
    private MicroVideo microVideo;
    private MicroCourse microCourse;
    /**
     * A non-null value marks a shared-link notice, which takes priority in getItemType.
     */
    private ColleagueShare imColleagueShare;
    /** The unread counts (im/getUnreadCountFace.do): notices about my posts, system notices. */
    private int count;
    private int systemCount;

    /** The short video of a post under review. */
    public static class MicroVideo {
        private String microVideoUrl;
        private String microVideoCoverUrl;
        private String microVideoStoreFileId;
        private Long createTime;

        public String getMicroVideoUrl() {
            return microVideoUrl;
        }

        public String getMicroVideoCoverUrl() {
            return microVideoCoverUrl;
        }

        public String getMicroVideoStoreFileId() {
            return microVideoStoreFileId;
        }

        public Long getCreateTime() {
            return createTime;
        }
    }

    /** The audio micro-course of a post under review: its pictures. */
    public static class MicroCourse {
        private List<CourseResource> courseResources;

        public List<CourseResource> getCourseResources() {
            return courseResources;
        }
    }

    /**
     * One resource of a micro-course. Only imgUrl has a getter, so resourceId is never read
     * through this class.
     */
    public static class CourseResource {
        private String resourceId;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * Boxed fields start null and the two int counts start at 0.
     */
    public ColleagueComment() {
    }

    @Override
    public int getItemType() {
        // A shared link wins over pictures and video. For example, a notice with both
        // imColleagueShare and three pictures is type 2.
        if (imColleagueShare != null) {
            return 2;
        }
        // An empty picture list counts as none. For example, pictures [] and no video gives 3, one
        // picture gives 1, and a video with null pictures gives 1.
        return (pictures != null && !pictures.isEmpty()) || microVideo != null ? 1 : 3;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getNickName() {
        return nickName;
    }

    /** The nick name of the comment replied to. */
    public String getOrgNickName() {
        return orgNickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getContent() {
        return content;
    }

    /** COMMENT, AGREE or REWARD. */
    public String getCommentType() {
        return commentType;
    }

    /** Non-null when the current user wrote the comment. */
    public Boolean getCommentIsMy() {
        return commentIsMy;
    }

    /**
     * Null when no flag was sent. CircleMessageAdapter treats null as unread.
     */
    public Boolean getRead() {
        return read;
    }

    /**
     * This is one of only four setters. All other fields change only through whatever fills the
     * object.
     */
    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setNeedUpdateRead(Boolean needUpdateRead) {
        this.needUpdateRead = needUpdateRead;
    }

    public void setShowInHistory(Boolean showInHistory) {
        this.showInHistory = showInHistory;
    }

    public void setShowOtherInfo(Boolean showOtherInfo) {
        this.showOtherInfo = showOtherInfo;
    }

    public String getDateString() {
        return dateString;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessagePic() {
        return messagePic;
    }

    public String getColleagueMessageReferId() {
        return colleagueMessageReferId;
    }

    public String getColleagueMessagePublishType() {
        return colleagueMessagePublishType;
    }

    public String getStorefileId() {
        return storefileId;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getStatusId() {
        return statusId;
    }

    /** Review state: 1 under review, 2 passed, 3 rejected. */
    public Integer getStatusType() {
        return statusType;
    }

    public Integer getViolationType() {
        return violationType;
    }

    public String getViolationContent() {
        return violationContent;
    }

    public MicroVideo getMicroVideo() {
        return microVideo;
    }

    public MicroCourse getMicroCourse() {
        return microCourse;
    }

    public ColleagueShare getImColleagueShare() {
        return imColleagueShare;
    }

    /**
     * A primitive, so it is 0 when the field is absent from the answer.
     */
    public int getCount() {
        return count;
    }

    public int getSystemCount() {
        return systemCount;
    }

    @Override
    public String toString() {
        return "ColleagueComment{commentId=" + commentId + ", nickName=" + nickName + ", content=" + content + "}";
    }
}
