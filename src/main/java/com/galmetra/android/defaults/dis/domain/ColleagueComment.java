package com.galmetra.android.defaults.dis.domain;

/**
 * A like or a comment on a colleague-circle post.
 */
public class ColleagueComment {

    private String commentId;
    private String createBy;
    private String nickName;
    private String content;
    private Boolean commentIsMy;

    public ColleagueComment() {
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

    public String getContent() {
        return content;
    }

    /** Non-null when the current user wrote the comment. */
    public Boolean getCommentIsMy() {
        return commentIsMy;
    }

    @Override
    public String toString() {
        return "ColleagueComment{commentId=" + commentId + ", nickName=" + nickName + ", content=" + content + "}";
    }
}
