// Part of the backend stand-in (see StubServer): the colleague circle's calls (biz.community's
// CommunityApiService, SelfFeedApiService and VerifyApiService, the biz_community_provide upload,
// and the older module's DisService and DiscoverService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

final class CommunityEndpoints {

    private CommunityEndpoints() {
    }

    /**
     * Data read and written: "circlePosts" (the circle's posts, newest first: messageId, createBy,
     * nickName, content, createTime, publishType, pictures, imColleagueShare, imColleagueAgreeList
     * and imColleagueCommentList of {commentId, createBy, nickName, content}, persons, tipAmount),
     * "circleMessages" (the notices about a user's posts: userId, commentId, commentType, read,
     * deleted …), "circleSystemMessages" (review and system notices: userId, messageId, statusType …),
     * "coins" (userId → coins to give), "rewards", "microVideoFiles" and "microVideos"; a colleague's
     * profile is the session's user (its customClgBgUrl the circle's background). A post's pictures
     * are the uploaded "files" its referId names. Pages are the body's openPage {pageNo, pageSize}; a post list's
     * queryCondition.createBy keeps one author's posts.
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("im/searchColleagueMessagePage.do", call -> {
            String me = userId(call);
            String by = str(obj(call.body, "queryCondition"), "createBy");
            JsonArray posts = new JsonArray();
            for (JsonElement e : call.list("circlePosts")) {
                if (!by.isEmpty() && !by.equals(str(e.getAsJsonObject(), "createBy"))) {
                    continue;
                }
                JsonObject post = e.getAsJsonObject().deepCopy();
                post.addProperty("myAgree", find(list(post, "imColleagueAgreeList"), l -> me.equals(str(l, "createBy"))) != null);
                posts.add(post);
            }
            return page(call, posts);
        });
        endpoints.put("im/publishColleagueMsgWithShare.do", call -> {
            JsonObject message = obj(call.body, "openColleagueMessage");
            String content = str(message, "content");
            String referId = str(message, "referId");
            JsonElement share = message.get("imColleagueShare");
            if (content.trim().isEmpty() && referId.isEmpty() && share == null) {
                return false;
            }
            JsonObject user = call.user();
            JsonArray posts = call.list("circlePosts");
            JsonObject post = new JsonObject();
            post.addProperty("messageId", "m" + (posts.size() + 1));
            post.addProperty("createBy", user.get("userId").getAsString());
            post.addProperty("nickName", str(user, "userName"));
            post.addProperty("content", content);
            post.addProperty("createTime", System.currentTimeMillis());
            post.addProperty("publishType", str(message, "publishType"));
            JsonObject video = find(call.list("microVideos"), v -> referId.equals(str(v, "microVideoId")));
            if (video != null) {
                post.add("microVideo", video);
                JsonArray pictures = new JsonArray();
                pictures.add(str(video, "microVideoCover"));
                post.add("pictures", pictures);
            } else if (!referId.isEmpty()) {
                // pictures: the referId is the comma-separated ids of the files uploaded for the post
                JsonArray pictures = new JsonArray();
                for (String id : referId.split(",")) {
                    if (find(call.list("files"), f -> id.equals(str(f, "storedFileId"))) != null) {
                        pictures.add(str(call.data, "fileServer") + "/fs/files/" + id);
                    }
                }
                post.add("pictures", pictures);
                post.addProperty("storefileId", referId);
            }
            if (share != null) {
                post.add("imColleagueShare", share);
            }
            JsonArray newest = new JsonArray();
            newest.add(post);
            newest.addAll(posts);
            call.data.add("circlePosts", newest);
            return true;
        });
        endpoints.put("im/updateColleagueAndStatus.do", call -> {
            JsonObject message = obj(call.body, "openColleagueMessage");
            String messageId = str(message, "messageId");
            String me = userId(call);
            JsonObject notice = find(call.list("circleSystemMessages"),
                    n -> messageId.equals(str(n, "messageId")) && me.equals(str(n, "userId")));
            if (notice == null) {
                throw new StubServer.Failure(StubServer.FAILURE, "no post " + messageId);
            }
            notice.addProperty("messageContent", str(message, "content"));
            notice.addProperty("statusType", 1);
            notice.addProperty("lastModifyTime", System.currentTimeMillis());
            return true;
        });
        endpoints.put("microVideo/uploadMicroVideoFile.do", call -> {
            if (call.string("content", "").isEmpty()) {
                throw new StubServer.Failure(StubServer.FAILURE, "empty file");
            }
            JsonArray files = call.list("microVideoFiles");
            JsonObject file = call.body.deepCopy();
            String id = "file" + (files.size() + 1);
            file.addProperty("storeFileId", id);
            file.addProperty("userId", userId(call));
            files.add(file);
            return id;
        });
        endpoints.put("microVideo/saveMicroVideo.do", call -> {
            JsonObject video = obj(call.body, "microVideo").deepCopy();
            String fileId = str(video, "microVideoStoreFileId");
            if (find(call.list("microVideoFiles"), f -> fileId.equals(str(f, "storeFileId"))) == null) {
                throw new StubServer.Failure(StubServer.FAILURE, "no file " + fileId);
            }
            JsonArray videos = call.list("microVideos");
            String id = "video" + (videos.size() + 1);
            video.addProperty("microVideoId", id);
            video.addProperty("userId", userId(call));
            videos.add(video);
            return id;
        });
        endpoints.put("im/searchImColleagueCommentPage.do", call -> {
            JsonObject query = obj(call.body, "queryCondition");
            boolean unreadOnly = query.has("read") && !query.get("read").isJsonNull() && !bool(query, "read");
            String me = userId(call);
            JsonArray mine = new JsonArray();
            for (JsonElement e : call.list("circleMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (me.equals(str(m, "userId")) && !bool(m, "deleted") && !(unreadOnly && bool(m, "read"))) {
                    mine.add(m);
                }
            }
            boolean update = bool(query, "needUpdateRead");
            // Unread notices read with the update are used up: each page is the first unread ones left.
            JsonObject page = page(call, copy(mine), unreadOnly && update);
            if (update) {
                for (JsonElement row : page.getAsJsonArray("rows")) {
                    String id = str(row.getAsJsonObject(), "commentId");
                    find(mine, m -> id.equals(str(m, "commentId"))).addProperty("read", true);
                }
            }
            return page;
        });
        endpoints.put("im/searchImColleagueSystemPage.do", call -> {
            String me = userId(call);
            JsonArray mine = new JsonArray();
            for (JsonElement e : call.list("circleSystemMessages")) {
                if (me.equals(str(e.getAsJsonObject(), "userId"))) {
                    mine.add(e);
                }
            }
            return page(call, mine);
        });
        endpoints.put("im/emptyAllPromoteMsg.do", call -> {
            String me = userId(call);
            for (JsonElement e : call.list("circleMessages")) {
                if (me.equals(str(e.getAsJsonObject(), "userId"))) {
                    e.getAsJsonObject().addProperty("deleted", true);
                }
            }
            return null;
        });
        endpoints.put("im/fakeDeleteCommentMsg.do", call -> {
            String id = call.string("commentId", "");
            String me = userId(call);
            JsonObject message = find(call.list("circleMessages"), m -> id.equals(str(m, "commentId")) && me.equals(str(m, "userId")));
            if (message == null) {
                throw new StubServer.Failure(StubServer.FAILURE, "no message " + id);
            }
            message.addProperty("deleted", true);
            return null;
        });
        endpoints.put("im/getColleagueDetail.do", call -> post(call, call.string("messageId", "")));
        endpoints.put("im/getUnreadCountFace.do", call -> {
            // isRead "true" marks the user's notices read; otherwise the answer is the unread
            // counts {count, systemCount} and the face of the first unread notice about my posts
            String me = userId(call);
            boolean markRead = "true".equals(call.string("isRead", ""));
            JsonObject unread = new JsonObject();
            for (String list : new String[]{"circleMessages", "circleSystemMessages"}) {
                int count = 0;
                for (JsonElement e : call.list(list)) {
                    JsonObject m = e.getAsJsonObject();
                    if (!me.equals(str(m, "userId")) || bool(m, "read") || bool(m, "deleted")) {
                        continue;
                    }
                    if (markRead) {
                        m.addProperty("read", true);
                    } else if (count++ == 0 && list.equals("circleMessages")) {
                        unread.addProperty("faceUrl", str(m, "faceUrl"));
                    }
                }
                unread.addProperty(list.equals("circleMessages") ? "count" : "systemCount", count);
            }
            return markRead ? null : unread;
        });
        endpoints.put("colleague/updateCustomClgBg.do", call -> {
            String url = call.string("customClgBgUrl", "");
            if (url.isEmpty()) {
                throw new StubServer.Failure(StubServer.FAILURE, "no picture");
            }
            call.user().addProperty("customClgBgUrl", url);
            return url;
        });
        endpoints.put("colleague/addFavort.do", call -> {
            JsonArray likes = list(post(call, call.string("messageId", "")), "imColleagueAgreeList");
            return add(call, likes, "f", null);
        });
        endpoints.put("colleague/deleteFavort.do", call -> {
            JsonArray likes = list(post(call, call.string("messageId", "")), "imColleagueAgreeList");
            return remove(likes, l -> call.string("favortId", "").equals(str(l, "commentId")) && userId(call).equals(str(l, "createBy")));
        });
        endpoints.put("colleague/addComment.do", call -> {
            JsonArray comments = list(post(call, call.string("messageId", "")), "imColleagueCommentList");
            String replyId = call.string("replyCommentId", "");
            JsonObject reply = find(comments, c -> replyId.equals(str(c, "commentId")));
            JsonObject comment = add(call, comments, "c", call.string("content", ""));
            if (reply != null) {
                comment.addProperty("orgNickName", str(reply, "nickName"));
            }
            return comment;
        });
        endpoints.put("colleague/deleteComment.do", call -> {
            String id = call.string("commentId", "");
            boolean removed = false;
            for (JsonElement p : call.list("circlePosts")) {
                removed |= remove(list(p.getAsJsonObject(), "imColleagueCommentList"),
                        c -> id.equals(str(c, "commentId")) && userId(call).equals(str(c, "createBy")));
            }
            return removed;
        });
        endpoints.put("colleague/deleteMessage.do", call -> remove(call.list("circlePosts"),
                p -> call.string("messageId", "").equals(str(p, "messageId")) && userId(call).equals(str(p, "createBy"))));
        endpoints.put("colleague/getMessageUserDetail.do", call -> {
            String id = call.string("userId", "");
            for (Map.Entry<String, JsonElement> session : obj(call.data, "sessions").entrySet()) {
                JsonObject user = session.getValue().getAsJsonObject();
                if (id.equals(str(user, "userId"))) {
                    JsonObject detail = user.deepCopy();
                    detail.addProperty("nickName", str(user, "userName"));
                    return detail;
                }
            }
            throw new StubServer.Failure(StubServer.FAILURE, "no user " + id);
        });
        endpoints.put("coin/getCanUseCoinAmount.do", call -> coins(call, userId(call)));
        endpoints.put("colleague/imReward.do", call -> {
            String me = userId(call);
            int amount = call.integer("rewardAmount", 0);
            JsonObject post = post(call, call.string("referId", ""));
            if (amount <= 0 || amount > coins(call, me)) {
                throw new StubServer.Failure(StubServer.FAILURE, "not enough coins");
            }
            String to = str(post, "createBy");
            JsonObject coins = call.data.getAsJsonObject("coins");
            coins.addProperty(me, coins(call, me) - amount);
            coins.addProperty(to, coins(call, to) + amount);
            post.addProperty("persons", post.has("persons") ? post.get("persons").getAsInt() + 1 : 1);
            post.addProperty("tipAmount", (post.has("tipAmount") ? post.get("tipAmount").getAsInt() : 0) + amount);
            JsonObject reward = call.body.deepCopy();
            reward.addProperty("fromUserId", me);
            reward.addProperty("toUserId", to);
            call.list("rewards").add(reward);
            return reward;
        });
    }

    private static String userId(StubServer.Call call) {
        return call.user().get("userId").getAsString();
    }

    private static int coins(StubServer.Call call, String userId) {
        if (!call.data.has("coins")) {
            call.data.add("coins", new JsonObject());
        }
        JsonElement coins = call.data.getAsJsonObject("coins").get(userId);
        return coins == null ? 0 : coins.getAsInt();
    }

    private static JsonObject post(StubServer.Call call, String messageId) {
        JsonObject post = find(call.list("circlePosts"), p -> messageId.equals(str(p, "messageId")));
        if (post == null) {
            throw new StubServer.Failure(StubServer.FAILURE, "no post " + messageId);
        }
        return post;
    }

    /** A like (content null) or comment by the session's user, added to the list. */
    private static JsonObject add(StubServer.Call call, JsonArray list, String prefix, String content) {
        JsonObject user = call.user();
        JsonObject item = new JsonObject();
        item.addProperty("commentId", prefix + System.nanoTime());
        item.addProperty("createBy", user.get("userId").getAsString());
        item.addProperty("nickName", str(user, "userName"));
        if (content != null) {
            item.addProperty("content", content);
        }
        list.add(item);
        return item;
    }

    /** The openPage of the body out of all: {pageNo, pageSize, total, hasNext, rows}. */
    private static JsonObject page(StubServer.Call call, JsonArray all) {
        return page(call, all, false);
    }

    private static JsonObject page(StubServer.Call call, JsonArray all, boolean fromFirst) {
        JsonObject open = obj(call.body, "openPage");
        int pageNo = Math.max(1, open.has("pageNo") ? open.get("pageNo").getAsInt() : 1);
        int pageSize = Math.max(1, open.has("pageSize") ? open.get("pageSize").getAsInt() : 10);
        int from = fromFirst ? 0 : (pageNo - 1) * pageSize;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            rows.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", all.size());
        page.addProperty("hasNext", from + pageSize < all.size());
        page.add("rows", rows);
        return page;
    }

    private static JsonArray copy(JsonArray all) {
        JsonArray copy = new JsonArray();
        for (JsonElement e : all) {
            copy.add(e.deepCopy());
        }
        return copy;
    }

    private static JsonObject find(JsonArray list, Predicate<JsonObject> match) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray list, Predicate<JsonObject> match) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name) || !owner.get(name).isJsonArray()) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }

    private static JsonObject obj(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject owner, String name) {
        JsonElement e = owner.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
