/*
 * Holds one colleague-circle post as the server describes it: author, text, pictures, share card,
 * likes, comments, topics, reward totals and an attached micro-course or micro-video. Its has*
 * checks treat a null list or count the same as an empty one, so callers can test them without
 * null checks of their own. getCurUserFavortId searches the like list by nick name to find the
 * like to remove. One field, contentCollapsedLocal, is held only on the client and tracks how the
 * list shows the text.
 */
package com.galmetra.android.defaults.dis.domain;

import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.domain.MicroVideo;

import java.util.List;

/**
 * A colleague-circle post with its likes, comments, rewards and topics. The community module's
 * WorkmateCircleItem is this class (a typealias there).
 */
public class WorkmateCircleItem {

    private String messageId;
    private String createBy;
    private String nickName;
    private String faceUrl;
    private String frameUrl;
    private String content;
    private Long createTime;
    private String topicId;
    private String publishType;
    private List<String> pictures;
    private ColleagueShare imColleagueShare;
    /**
     * Likes arrive as ColleagueComment entries, so a like has a comment id and nick name like a
     * comment does.
     */
    private List<ColleagueComment> imColleagueAgreeList;
    private List<ColleagueComment> imColleagueCommentList;
    private List<Topic> colleagueTopics;
    /**
     * Backs both getPersons and getTipCount, so the two always return the same value.
     */
    private Integer persons;
    private Integer tipAmount;
    private Boolean myAgree;
    private boolean messageIsMy;
    private MicroCourse microCourse;
    private MicroVideo microVideo;
    /**
     * Marked transient, so serializers that honour the modifier leave it out; a new item starts
     * collapsed (true).
     */
    private transient boolean contentCollapsedLocal = true;

    /** The audio micro-course a post of type AUDIO_COURSE carries. */
    public static class MicroCourse {
        private List<AudioMicroRel> courseResources;

        public List<AudioMicroRel> getCourseResources() {
            return courseResources;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public String getContent() {
        return content;
    }

    /** Milliseconds since 1970. */
    public Long getCreateTime() {
        return createTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getPublishType() {
        return publishType;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public ColleagueShare getImColleagueShare() {
        return imColleagueShare;
    }

    public List<ColleagueComment> getImColleagueAgreeList() {
        return imColleagueAgreeList;
    }

    public List<ColleagueComment> getImColleagueCommentList() {
        return imColleagueCommentList;
    }

    public List<Topic> getColleagueTopics() {
        return colleagueTopics;
    }

    /** Number of colleagues who rewarded the post. */
    public Integer getPersons() {
        return persons;
    }

    /** Number of colleagues who rewarded the post (the community module's name). */
    public Integer getTipCount() {
        return persons;
    }

    /** Whether the community list shows the post's text collapsed; kept on the item only. */
    public boolean isContentCollapsedLocal() {
        return contentCollapsedLocal;
    }

    public void setContentCollapsedLocal(boolean contentCollapsedLocal) {
        this.contentCollapsedLocal = contentCollapsedLocal;
    }

    /** Coins the post was rewarded with. */
    public Integer getTipAmount() {
        return tipAmount;
    }

    public Boolean getMyAgree() {
        return myAgree;
    }

    /** Whether the post's text is shown expanded (the name is the server's). */
    public boolean isMessageIsMy() {
        return messageIsMy;
    }

    public void setMessageIsMy(boolean messageIsMy) {
        this.messageIsMy = messageIsMy;
    }

    public MicroCourse getMicroCourse() {
        return microCourse;
    }

    public MicroVideo getMicroVideo() {
        return microVideo;
    }

    /**
     * True only when the like list is non-null and has at least one entry.
     */
    public boolean hasFavort() {
        return imColleagueAgreeList != null && !imColleagueAgreeList.isEmpty();
    }

    public boolean hasComment() {
        return imColleagueCommentList != null && !imColleagueCommentList.isEmpty();
    }

    /**
     * A null or zero count means no reward; for example persons = 3 gives true and persons = 0
     * gives false.
     */
    public boolean hasReward() {
        return persons != null && persons > 0;
    }

    /**
     * Tests the single topicId field, not the colleagueTopics list, so a post whose list is filled
     * but whose topicId is empty reports false.
     */
    public boolean hasTopic() {
        return topicId != null && !topicId.isEmpty();
    }

    /** Id of the like the user of that nick name gave, or "" when there is none. */
    public String getCurUserFavortId(String nickName) {
        // A null nick name or an empty like list skips the search and falls through to "".
        if (nickName != null && hasFavort()) {
            // Returns the first like whose nick name matches, so with two likes by "Ann" the
            // earlier one's id is used.
            for (ColleagueComment like : imColleagueAgreeList) {
                if (nickName.equals(like.getNickName())) {
                    return like.getCommentId();
                }
            }
        }
        return "";
    }
}
