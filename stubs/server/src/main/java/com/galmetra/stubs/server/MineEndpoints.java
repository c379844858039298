// Part of the backend stand-in (see StubServer): the Mine tab's calls (biz.mine MineApiService and
// the biz_mine_provide component's MineProvideApiService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MineEndpoints {

    private MineEndpoints() {
    }

    /**
     * Data read and written: the session's user record (user/get.do answers it; a saved face goes
     * into it as faceUrl and faceInfo {imgUrl, isShoot, precision}, its address "fileServer" +
     * /fs/files/id, where {@link #faceFile} answers it), "statistics" (userId →
     * statistics record), "signs" (sign records, each with userId and signDate in ms; a day is a
     * local date of the server), "aphorisms"
     * ([{aphorism, author}], one a sign in turn), "signImages" (image URLs, in turn), "signCredit"
     * (credits a sign earns, "1" when missing), "notices" and "messages" ([{userId, read}], counted
     * unread), "corps"[corp].onlineServiceLink, "faceFiles" (uploaded face images) and
     * "faceDetects" (saved face records), and the four collections "collectedCourses" (id),
     * "collectedKnowledge" (knowledgeId), "collectedQuestions" (questionId) and "collectedVideos"
     * (videoId), each item with the userId who collected it.
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("user/get.do", StubServer.Call::user);
        endpoints.put("user/getUserStatisticsNew.do", call -> {
            call.user();
            JsonObject all = call.data.has("statistics") ? call.data.getAsJsonObject("statistics") : new JsonObject();
            JsonElement own = all.get(call.string("userId", ""));
            return own != null ? own : new JsonObject();
        });
        endpoints.put("is/saveSign.do", MineEndpoints::saveSign);
        endpoints.put("is/haveSign.do", call -> todaysSign(call, userId(call)) != null);
        endpoints.put("nc/getUnreadAppNoticeCount.do", call -> unread(call, "notices"));
        endpoints.put("im/getUnreadCommunicationNoticeCount.do", call -> unread(call, "messages"));
        endpoints.put("mobile/getAdaptedLink.do", call -> {
            String corp = call.user().get("corpCode").getAsString();
            JsonObject corps = call.data.has("corps") ? call.data.getAsJsonObject("corps") : new JsonObject();
            JsonObject settings = corps.has(corp) ? corps.getAsJsonObject(corp) : new JsonObject();
            if (!settings.has("onlineServiceLink")) {
                throw new StubServer.Failure(StubServer.FAILURE, "no online service for " + corp);
            }
            return settings.get("onlineServiceLink").getAsString();
        });
        endpoints.put("face/uploadFaceImage.do", call -> {
            String content = call.string("content", "");
            if (content.isEmpty()) {
                throw new StubServer.Failure(StubServer.FAILURE, "empty image");
            }
            JsonArray files = call.list("faceFiles");
            JsonObject file = new JsonObject();
            String id = "face" + (files.size() + 1);
            file.addProperty("storeFileId", id);
            file.addProperty("userId", userId(call));
            file.addProperty("fileName", call.string("fileName", ""));
            file.addProperty("content", content);
            files.add(file);
            return id;
        });
        endpoints.put("face/saveFaceDetect.do", call -> {
            String id = call.string("storeFileId", "");
            boolean known = false;
            for (JsonElement f : call.list("faceFiles")) {
                known |= id.equals(f.getAsJsonObject().get("storeFileId").getAsString());
            }
            if (!known) {
                return false;
            }
            JsonObject detect = new JsonObject();
            detect.addProperty("storeFileId", id);
            detect.addProperty("userId", userId(call));
            detect.addProperty("source", call.string("source", ""));
            detect.addProperty("description", call.string("description", ""));
            call.list("faceDetects").add(detect);
            JsonObject user = call.user();
            String url = (call.data.has("fileServer") ? call.data.get("fileServer").getAsString() : "") + "/fs/files/" + id;
            user.addProperty("faceUrl", url);
            // the admin's settings of an earlier record stay (re-shooting allowed, precision 80 at first)
            JsonObject old = user.has("faceInfo") ? user.getAsJsonObject("faceInfo") : new JsonObject();
            JsonObject faceInfo = new JsonObject();
            faceInfo.addProperty("storeFileId", id);
            faceInfo.addProperty("imgUrl", url);
            faceInfo.addProperty("lastModifyTime", System.currentTimeMillis());
            faceInfo.addProperty("isShoot", !old.has("isShoot") || old.get("isShoot").getAsBoolean());
            faceInfo.addProperty("precision", old.has("precision") ? old.get("precision").getAsDouble() : 80);
            user.add("faceInfo", faceInfo);
            return true;
        });
        collection(endpoints, "microCourse/searchMyCollectionCourse.do", "course/cancelCollectionCourse.do",
                "collectedCourses", "id", "courseIds");
        collection(endpoints, "km/searchMyCollectionKnowledge.do", "km/cancelCollectionKnowledge.do",
                "collectedKnowledge", "knowledgeId", "knowledgeIds");
        collection(endpoints, "qa/searchMyCollectionQa.do", "qa/cancelCollectionQuestion.do",
                "collectedQuestions", "questionId", "questionIds");
        collection(endpoints, "video/getCollectionVideoList.do", "video/cancelCollection.do",
                "collectedVideos", "videoId", "videoIds");
    }

    /** An uploaded face image's bytes (its Base64 "content" in "faceFiles"), or null. */
    static byte[] faceFile(JsonObject data, String id) {
        for (JsonElement f : data.has("faceFiles") ? data.getAsJsonArray("faceFiles") : new JsonArray()) {
            if (id.equals(f.getAsJsonObject().get("storeFileId").getAsString())) {
                return java.util.Base64.getMimeDecoder().decode(f.getAsJsonObject().get("content").getAsString());
            }
        }
        return null;
    }

    private static String userId(StubServer.Call call) {
        return call.user().get("userId").getAsString();
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonObject todaysSign(StubServer.Call call, String userId) {
        LocalDate today = LocalDate.now();
        for (JsonElement e : call.list("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (userId.equals(s.get("userId").getAsString()) && today.equals(day(s.get("signDate").getAsLong()))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Today's sign of the user: a second sign on the same day answers the first with haveSign true;
     * otherwise a new record (count of the user's signs, order among today's signs, the next
     * aphorism and image) with haveSign false.
     */
    private static Object saveSign(StubServer.Call call) {
        String userId = userId(call);
        JsonObject existing = todaysSign(call, userId);
        if (existing != null) {
            JsonObject again = existing.deepCopy();
            again.addProperty("haveSign", true);
            return again;
        }
        JsonArray signs = call.list("signs");
        int count = 1;
        int order = 1;
        for (JsonElement e : signs) {
            JsonObject s = e.getAsJsonObject();
            count += userId.equals(s.get("userId").getAsString()) ? 1 : 0;
            order += LocalDate.now().equals(day(s.get("signDate").getAsLong())) ? 1 : 0;
        }
        long now = System.currentTimeMillis();
        JsonObject sign = new JsonObject();
        sign.addProperty("signId", "sign" + (signs.size() + 1));
        sign.addProperty("userId", userId);
        sign.addProperty("signDate", now);
        // 0 = Monday … 6 = Sunday
        sign.addProperty("signDay", day(now).getDayOfWeek().getValue() - 1);
        sign.addProperty("signTerminal", "APP");
        sign.addProperty("signCredit", call.data.has("signCredit") ? call.data.get("signCredit").getAsString() : "1");
        sign.addProperty("signCount", count);
        sign.addProperty("signOrder", order);
        JsonArray aphorisms = call.list("aphorisms");
        JsonObject aphorism = aphorisms.size() == 0 ? new JsonObject()
                : aphorisms.get((count - 1) % aphorisms.size()).getAsJsonObject();
        sign.addProperty("aphorism", aphorism.has("aphorism") ? aphorism.get("aphorism").getAsString() : "");
        sign.addProperty("aphorismAuthor", aphorism.has("author") ? aphorism.get("author").getAsString() : "");
        JsonArray images = call.list("signImages");
        sign.addProperty("signImagePath", images.size() == 0 ? "" : images.get((count - 1) % images.size()).getAsString());
        signs.add(sign);
        JsonObject answer = sign.deepCopy();
        answer.addProperty("haveSign", false);
        return answer;
    }

    private static int unread(StubServer.Call call, String list) {
        String userId = userId(call);
        int n = 0;
        for (JsonElement e : call.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(o.get("userId").getAsString()) && !(o.has("read") && o.get("read").getAsBoolean())) {
                n++;
            }
        }
        return n;
    }

    /** A collection: the user's items a page at a time, and cancel by ids (answers how many went). */
    private static void collection(Map<String, StubServer.Endpoint> endpoints, String search, String cancel,
                                   String list, String idKey, String idsKey) {
        endpoints.put(search, call -> {
            String userId = userId(call);
            JsonArray own = new JsonArray();
            for (JsonElement e : call.list(list)) {
                if (userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                    own.add(e);
                }
            }
            return call.page(own);
        });
        endpoints.put(cancel, call -> {
            String userId = userId(call);
            Set<String> ids = new HashSet<>();
            if (call.body.has(idsKey)) {
                for (JsonElement id : call.body.getAsJsonArray(idsKey)) {
                    ids.add(id.getAsString());
                }
            }
            if (ids.isEmpty()) {
                throw new StubServer.Failure(StubServer.FAILURE, "no " + idsKey);
            }
            int removed = 0;
            for (Iterator<JsonElement> it = call.list(list).iterator(); it.hasNext(); ) {
                JsonObject item = it.next().getAsJsonObject();
                if (userId.equals(item.get("userId").getAsString()) && ids.contains(item.get(idKey).getAsString())) {
                    it.remove();
                    removed++;
                }
            }
            return String.valueOf(removed);
        });
    }
}
