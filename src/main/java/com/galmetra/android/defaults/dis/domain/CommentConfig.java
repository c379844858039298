/*
 * A mutable holder of where the comment being written goes. The caller sets its public fields
 * directly, and toString prints them all.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * What the comment box is opened for: a comment on the post (PUBLIC) or a reply to replyUser's
 * comment (REPLY), at the given list positions.
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    /**
     * Both positions default to 0, the first row, when not set.
     */
    public int circlePosition;
    public int commentPosition;
    public String messageId;
    public ColleagueComment replyUser;
    public Type commentType;

    public CommentConfig() {
    }

    @Override
    public String toString() {
        return "CommentConfig{circlePosition=" + circlePosition + ", commentPosition=" + commentPosition
                + ", messageId=" + messageId + ", commentType=" + commentType + ", replyUser=" + replyUser + "}";
    }
}
