// Part of the backend stand-in (see StubServer): the short-video feed, its likes, collections,
// shares, comments and replies, its search, and the course check behind a video's linked course
// (biz.endless EndlessApiService, EndlessShareApiService, EndlessCourseApiService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class EndlessEndpoints {

    private static final int AGREE = 1;
    private static final int COLLECTION = 2;
    private static final int SHARE = 3;
    /** listMyVideoOrAgreeVideoList: 1 a user's own videos, 2 the videos they liked. */
    private static final int LIKED_LIST = 2;

    private EndlessEndpoints() {
    }

    /**
     * Data read and kept: "videos" ([{videoId, videoName, description, videoUrl, userId, createBy,
     * viewCount, likeCount, collectCount, commentCount, shareCount, resourceId, resourceType, …}]),
     * "videoAgrees" / "videoCollections" ([{videoId, userId}]), "videoRecords" ([{videoId, userId,
     * time}]), "videoComments" ([{commentId, contentId, comment, commentUserId, …}]), "videoReplies"
     * ([{replyId, commentId, replyCommentId, replyComment, createBy, replyUserId, …}]), "users"
     * ([{userId, userName, faceUrl, organizeName}]), "courses" ([{courseId, courseStandard, open,
     * userIds}]) and "colleagueShares" (the share posts saved).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("video/listVideoInfo.do", call -> withUserState(call, call.page(call.list("videos"))));
        endpoints.put("video/getVideoInfo.do", call -> withUserState(call, video(call, call.string("videoId", ""))));
        endpoints.put("video/saveOneRecordViewAndTime.do", EndlessEndpoints::saveRecord);
        endpoints.put("video/collectionOrAgree.do", call -> count(call, true));
        endpoints.put("video/cancelCollectionOrAgree.do", call -> count(call, false));
        endpoints.put("video/getCommentList.do", EndlessEndpoints::comments);
        endpoints.put("video/saveComment.do", EndlessEndpoints::saveComment);
        endpoints.put("video/deleteComment.do", EndlessEndpoints::deleteComment);
        endpoints.put("video/getMoreReplyCommentList.do", call -> {
            JsonArray replies = repliesOf(call, call.string("commentId", ""));
            JsonObject result = new JsonObject();
            result.addProperty("replyTotal", replies.size());
            result.add("replyList", call.page(replies));
            return result;
        });
        endpoints.put("video/listVideoByCondition.do", call -> {
            String keyword = call.string("keyword", "").toLowerCase(Locale.ROOT);
            return withUserStatePage(call, pageOf(call.body.getAsJsonObject("page"), filter(call.list("videos"),
                    v -> text(v, "videoName").toLowerCase(Locale.ROOT).contains(keyword)
                            || text(v, "description").toLowerCase(Locale.ROOT).contains(keyword))));
        });
        endpoints.put("video/listUserByCondition.do", call -> {
            JsonObject user = call.body.has("user") ? call.body.getAsJsonObject("user") : new JsonObject();
            String name = user.has("userName") ? user.get("userName").getAsString().toLowerCase(Locale.ROOT) : "";
            return pageOf(call.body.getAsJsonObject("page"), filter(call.list("users"),
                    u -> text(u, "userName").toLowerCase(Locale.ROOT).contains(name)));
        });
        endpoints.put("video/listMyVideoOrAgreeVideoList.do", call -> {
            String userId = call.string("userId", "");
            JsonArray videos = call.integer("type", 1) == LIKED_LIST
                    ? filter(call.list("videos"), v -> has(call.list("videoAgrees"), text(v, "videoId"), userId))
                    : filter(call.list("videos"), v -> userId.equals(text(v, "userId")));
            JsonObject result = new JsonObject();
            result.addProperty("total", videos.size());
            result.add("rows", withUserState(call, call.page(videos)));
            return result;
        });
        endpoints.put("video/shareVideoToColleague.do", EndlessEndpoints::share);
        endpoints.put("course/checkCourseHasAuth.do", EndlessEndpoints::courseAuth);
    }

    private static Object saveRecord(StubServer.Call call) {
        JsonObject video = video(call, call.string("videoId", ""));
        JsonObject record = new JsonObject();
        record.addProperty("videoId", text(video, "videoId"));
        record.addProperty("userId", userId(call));
        record.addProperty("time", call.integer("time", 0));
        call.list("videoRecords").add(record);
        add(video, "viewCount", 1);
        return true;
    }

    /** Likes or collects (once a user), or counts a share; with add false, takes a like or collection back. */
    private static Object count(StubServer.Call call, boolean add) {
        JsonObject video = video(call, call.string("videoId", ""));
        int type = call.integer("type", 0);
        if (type == SHARE && add) {
            add(video, "shareCount", 1);
            return true;
        }
        if (type != AGREE && type != COLLECTION) {
            throw new StubServer.Failure(StubServer.FAILURE, "unknown type " + type);
        }
        JsonArray marks = call.list(type == AGREE ? "videoAgrees" : "videoCollections");
        String counter = type == AGREE ? "likeCount" : "collectCount";
        String videoId = text(video, "videoId");
        String userId = userId(call);
        boolean marked = has(marks, videoId, userId);
        if (add == marked) {
            return false;
        }
        if (add) {
            JsonObject mark = new JsonObject();
            mark.addProperty("videoId", videoId);
            mark.addProperty("userId", userId);
            marks.add(mark);
        } else {
            removeIf(marks, m -> videoId.equals(text(m, "videoId")) && userId.equals(text(m, "userId")));
        }
        add(video, counter, add ? 1 : -1);
        return true;
    }

    /** A page of a video's comments, newest first, each with all its replies. */
    private static Object comments(StubServer.Call call) {
        String contentId = call.string("contentId", "");
        JsonArray all = newestFirst(filter(call.list("videoComments"), c -> contentId.equals(text(c, "contentId"))));
        JsonArray page = new JsonArray();
        for (JsonElement e : call.page(all)) {
            JsonObject comment = e.getAsJsonObject().deepCopy();
            JsonArray replies = repliesOf(call, text(comment, "commentId"));
            JsonObject allReplies = new JsonObject();
            allReplies.addProperty("replyTotal", replies.size());
            allReplies.add("replyList", replies);
            comment.add("allReplyList", allReplies);
            page.add(comment);
        }
        JsonObject result = new JsonObject();
        result.addProperty("commentTotal", all.size());
        result.add("commentList", page);
        return result;
    }

    private static Object saveComment(StubServer.Call call) {
        String text = call.string("comment", "").trim();
        if (text.isEmpty()) {
            throw new StubServer.Failure(StubServer.FAILURE, "the comment is empty");
        }
        JsonObject user = call.user();
        JsonObject video = video(call, call.string("contentId", ""));
        String now = String.valueOf(System.currentTimeMillis());
        if ("REPLY".equals(call.string("commentType", ""))) {
            String parentId = call.string("commentId", "");
            comment(call, parentId);
            String replyUserId = call.string("replyUserId", "");
            JsonObject reply = new JsonObject();
            reply.addProperty("replyId", "r" + (call.list("videoReplies").size() + 1) + "-" + now);
            reply.addProperty("commentId", parentId);
            reply.addProperty("replyCommentId", call.string("replyCommentId", parentId));
            reply.addProperty("replyComment", text);
            reply.addProperty("agreeCount", 0);
            reply.addProperty("isRead", 0);
            reply.addProperty("status", "1");
            reply.addProperty("createTime", now);
            reply.addProperty("replyBeforeTime", "刚刚");
            reply.addProperty("createBy", text(user, "userId"));
            reply.addProperty("createUserName", text(user, "userName"));
            reply.addProperty("createUserPic", text(user, "faceUrl"));
            reply.addProperty("replyUserId", replyUserId);
            reply.addProperty("replyUserName", userName(call, replyUserId));
            reply.addProperty("replyUserPic", "");
            call.list("videoReplies").add(reply);
            return reply;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", "c" + (call.list("videoComments").size() + 1) + "-" + now);
        comment.addProperty("contentId", text(video, "videoId"));
        comment.addProperty("contentType", "VIDEO");
        comment.addProperty("comment", text);
        comment.addProperty("createTime", now);
        comment.addProperty("status", "1");
        comment.addProperty("agreeCount", 0);
        comment.addProperty("commentUserId", text(user, "userId"));
        comment.addProperty("beforeTime", "刚刚");
        comment.addProperty("commentUserName", text(user, "userName"));
        comment.addProperty("commentUserPic", text(user, "faceUrl"));
        call.list("videoComments").add(comment);
        add(video, "commentCount", 1);
        JsonObject answer = comment.deepCopy();
        JsonObject noReplies = new JsonObject();
        noReplies.addProperty("replyTotal", 0);
        noReplies.add("replyList", new JsonArray());
        answer.add("allReplyList", noReplies);
        return answer;
    }

    /** Deletes one's own comment (with its replies) or one's own reply. */
    private static Object deleteComment(StubServer.Call call) {
        String id = call.string("commentId", "");
        String userId = userId(call);
        if ("REPLY".equals(call.string("commentType", ""))) {
            JsonObject reply = find(call.list("videoReplies"), "replyId", id, "no reply ");
            if (!userId.equals(text(reply, "createBy"))) {
                throw new StubServer.Failure(StubServer.FAILURE, "only the author can delete a reply");
            }
            removeIf(call.list("videoReplies"), r -> id.equals(text(r, "replyId")));
            return null;
        }
        JsonObject comment = comment(call, id);
        if (!userId.equals(text(comment, "commentUserId"))) {
            throw new StubServer.Failure(StubServer.FAILURE, "only the author can delete a comment");
        }
        removeIf(call.list("videoComments"), c -> id.equals(text(c, "commentId")));
        removeIf(call.list("videoReplies"), r -> id.equals(text(r, "commentId")));
        JsonObject video = findOrNull(call.list("videos"), "videoId", text(comment, "contentId"));
        if (video != null) {
            add(video, "commentCount", -1);
        }
        return null;
    }

    /** Saves a share post of a video, or with a messageId saves that post of one's own again (pending review). */
    private static Object share(StubServer.Call call) {
        String userId = userId(call);
        video(call, call.string("videoId", ""));
        String messageId = call.string("messageId", "");
        JsonObject post;
        if (messageId.isEmpty()) {
            post = new JsonObject();
            post.addProperty("messageId", "m" + (call.list("colleagueShares").size() + 1));
            post.addProperty("userId", userId);
            call.list("colleagueShares").add(post);
        } else {
            post = find(call.list("colleagueShares"), "messageId", messageId, "no share post ");
            if (!userId.equals(text(post, "userId"))) {
                throw new StubServer.Failure(StubServer.FAILURE, "only the author can edit a share post");
            }
        }
        for (String key : new String[]{"videoId", "videoName", "videoUrl", "resourceType", "description",
                "messageContent", "publishType"}) {
            post.add(key, call.body.has(key) ? call.body.get(key) : JsonNull.INSTANCE);
        }
        post.addProperty("status", "1");
        return text(post, "messageId");
    }

    /** Whether the user may study the course: open to all, or the user is in its userIds. */
    private static Object courseAuth(StubServer.Call call) {
        JsonObject course = find(call.list("courses"), "courseId", call.string("courseId", ""), "no course ");
        String userId = userId(call);
        boolean allowed = course.has("open") && course.get("open").getAsBoolean();
        if (!allowed && course.has("userIds")) {
            for (JsonElement u : course.getAsJsonArray("userIds")) {
                allowed |= userId.equals(u.getAsString());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("hasAuth", allowed);
        result.addProperty("protocol", text(course, "protocol"));
        result.addProperty("authCause", allowed ? "" : "该课程未对你开放");
        result.addProperty("courseStandard", text(course, "courseStandard"));
        return result;
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static String userId(StubServer.Call call) {
        return text(call.user(), "userId");
    }

    private static String userName(StubServer.Call call, String userId) {
        JsonObject user = findOrNull(call.list("users"), "userId", userId);
        return user == null ? "" : text(user, "userName");
    }

    private static JsonObject video(StubServer.Call call, String videoId) {
        return find(call.list("videos"), "videoId", videoId, "no video ");
    }

    private static JsonObject comment(StubServer.Call call, String commentId) {
        return find(call.list("videoComments"), "commentId", commentId, "no comment ");
    }

    private static JsonArray repliesOf(StubServer.Call call, String commentId) {
        return newestFirst(filter(call.list("videoReplies"), r -> commentId.equals(text(r, "commentId"))));
    }

    /** Copies of the videos with the asking user's like and collection marks. */
    private static JsonElement withUserState(StubServer.Call call, JsonElement videos) {
        String userId = userId(call);
        if (videos.isJsonObject()) {
            JsonObject v = videos.getAsJsonObject().deepCopy();
            v.addProperty("isAgree", has(call.list("videoAgrees"), text(v, "videoId"), userId));
            v.addProperty("isCollection", has(call.list("videoCollections"), text(v, "videoId"), userId));
            return v;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : videos.getAsJsonArray()) {
            out.add(withUserState(call, e));
        }
        return out;
    }

    private static JsonObject withUserStatePage(StubServer.Call call, JsonObject page) {
        page.add("rows", withUserState(call, page.get("rows")));
        return page;
    }

    /** {total, rows} of a list, for a nested page {pageNo (from 1), pageSize (10)}. */
    private static JsonObject pageOf(JsonObject page, JsonArray all) {
        int pageNo = page != null && page.has("pageNo") ? Math.max(1, page.get("pageNo").getAsInt()) : 1;
        int pageSize = page != null && page.has("pageSize") ? Math.max(1, page.get("pageSize").getAsInt()) : 10;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            rows.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.add("rows", rows);
        return result;
    }

    private static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Items are stored in the order they were made: the newest last. */
    private static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static boolean has(JsonArray marks, String videoId, String userId) {
        for (JsonElement e : marks) {
            JsonObject m = e.getAsJsonObject();
            if (videoId.equals(text(m, "videoId")) && userId.equals(text(m, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private static void removeIf(JsonArray list, Predicate<JsonObject> drop) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (drop.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static JsonObject find(JsonArray list, String key, String value, String missing) {
        JsonObject found = findOrNull(list, key, value);
        if (found == null) {
            throw new StubServer.Failure(StubServer.FAILURE, missing + value);
        }
        return found;
    }

    private static JsonObject findOrNull(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void add(JsonObject o, String counter, int by) {
        long now = o.has(counter) && !o.get(counter).isJsonNull() ? o.get(counter).getAsLong() : 0;
        o.addProperty(counter, Math.max(0, now + by));
    }
}
