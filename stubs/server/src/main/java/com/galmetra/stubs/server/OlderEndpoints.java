// Part of the backend stand-in (see StubServer): the older module's knowledge, novice-task,
// learning-map and contact calls (android.defaults km, me, map and eim services).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OlderEndpoints {

    private OlderEndpoints() {
    }

    /**
     * Data read and written: "knowledge" ([{knowledgeId, knowledgeName, knowledgeType, fileType,
     * fileUrl, coverPath, userId, allowDownload, downloadCount}]), "kmCoins" (coins given to an
     * uploader: {userId, knowledgeId, fromUserId}), "noviceTasks" ([{coinTaskName, taskDescription,
     * coinAmount, newUser, doneBy: [userId]}]), "users" (contact cards: [{userId, userName, faceUrl,
     * mobile, email, qq, wechat, organizeName, positionName, remark}]), "roadMaps" (learning maps:
     * [{projectId, projectName, mobileMapTemplate, users: [userId], stages: [{stageId, stageName,
     * process, endDate (ms), forceTime, forceOrder, completionTime, strategy, applyStatus,
     * stageMustCourseList/stageSelectiveCourseList: [{courseId, courseName, studyStatus}],
     * stageExamList, stageKnowledgeList}]}]; a stage's next stage, whether it is the last, whether
     * its end date is to come and its finished/total course counts are worked out here), "lives"
     * (created lives: the activity's fields with id, activityId, roomId, userId, coverName and coverUrl, the
     * cover as a data: address) and
     * "corps"[corp].liveAppPush (the anchor pushes from the app: an access token is answered); the live lists read "lives"' status
     * (LIVING, FINISH), startTime and viewCount,
     * "liveUsers" (a live room's users: [{webinarId, userId, userName}]) and "liveRewards" (rewards
     * given while watching: {webinarId, userId, receiverUserId, counts, giftId, remark}; each spends
     * the giver's "statistics"[userId].coinAmount, and the tip amount is what a user gave in a live).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("km/getKnowledgeDetail.do", call -> knowledge(call, call.string("knowledgeId", "")));
        endpoints.put("km/downloadKm.do", call -> knowledge(call, call.string("resId", "")));
        endpoints.put("km/isAllowDownload.do", call -> {
            JsonElement allow = knowledge(call, call.string("knowledgeId", "")).get("allowDownload");
            return allow != null && allow.getAsBoolean();
        });
        endpoints.put("km/addDownloadNumber.do", call -> {
            JsonObject item = knowledge(call, call.string("knowledgeId", ""));
            item.addProperty("downloadCount", item.has("downloadCount") ? item.get("downloadCount").getAsInt() + 1 : 1);
            return true;
        });
        endpoints.put("km/addGuangCoin.do", call -> {
            knowledge(call, call.string("knowledgeId", ""));
            JsonObject coin = new JsonObject();
            coin.addProperty("userId", call.string("userId", ""));
            coin.addProperty("knowledgeId", call.string("knowledgeId", ""));
            coin.addProperty("fromUserId", userId(call));
            call.list("kmCoins").add(coin);
            return true;
        });
        endpoints.put("eim/getContactsInfoDetail.do", call -> {
            call.user();
            JsonObject user = find(call.list("users"), "userId", call.string("userId", ""));
            if (user == null) {
                throw new StubServer.Failure(StubServer.FAILURE, "no user " + call.string("userId", ""));
            }
            return user;
        });
        endpoints.put("rm/getTopMapTaskList.do", call -> {
            String user = userId(call);
            JsonArray maps = new JsonArray();
            for (JsonElement e : call.list("roadMaps")) {
                if (maps.size() < call.integer("count", 3) && e.getAsJsonObject().getAsJsonArray("users").contains(new JsonPrimitive(user))) {
                    maps.add(e);
                }
            }
            return maps;
        });
        endpoints.put("rm/loadRoadMapStageDetail.do", call -> {
            JsonArray stages = stages(call);
            int i = indexOf(stages, call.string("stageId", ""));
            JsonObject stage = stages.get(i).getAsJsonObject().deepCopy();
            stage.addProperty("lastStage", i == stages.size() - 1);
            stage.addProperty("nextStageId", i < stages.size() - 1 ? stages.get(i + 1).getAsJsonObject().get("stageId").getAsString() : null);
            stage.addProperty("afterNow", stage.has("endDate") && stage.get("endDate").getAsLong() > System.currentTimeMillis());
            int finished = 0;
            int total = 0;
            for (String list : new String[]{"stageMustCourseList", "stageSelectiveCourseList"}) {
                for (JsonElement c : stage.has(list) ? stage.getAsJsonArray(list) : new JsonArray()) {
                    total++;
                    finished += "FINISHED".equals(c.getAsJsonObject().get("studyStatus").getAsString()) ? 1 : 0;
                }
            }
            stage.addProperty("finishedCount", finished);
            stage.addProperty("totalCount", total);
            return stage;
        });
        endpoints.put("rm/applyPromotion.do", call -> promote(call, "CAN_APPLY", "IS_APPLYING"));
        endpoints.put("rm/autoApplyPromotion.do", call -> promote(call, "CAN_LEVEL_UP", "NO_APPLY"));
        endpoints.put("live/createSingleActivity.do", call -> {
            JsonObject user = call.user();
            JsonObject live = call.body.has("activity") ? call.body.getAsJsonObject("activity").deepCopy() : new JsonObject();
            if (call.string("cover", "").isEmpty() || !live.has("activityName")) {
                throw new StubServer.Failure(StubServer.FAILURE, "a live needs a title and a cover");
            }
            if ("PRIVATE".equals(live.get("viewType").getAsString()) && (!live.has("password") || live.get("password").getAsString().isEmpty())) {
                throw new StubServer.Failure(StubServer.FAILURE, "a private live needs a password");
            }
            JsonArray lives = call.list("lives");
            String id = "live" + (lives.size() + 1);
            live.addProperty("id", id);
            live.addProperty("activityId", "act" + (lives.size() + 1));
            live.addProperty("roomId", "room" + (lives.size() + 1));
            live.addProperty("userId", user.get("userId").getAsString());
            live.addProperty("coverName", call.string("coverName", ""));
            live.addProperty("coverUrl", "data:image/jpeg;base64," + call.string("cover", ""));
            lives.add(live);
            JsonObject answer = new JsonObject();
            answer.add("vHallActivityInfo", live);
            JsonObject corps = call.data.has("corps") ? call.data.getAsJsonObject("corps") : new JsonObject();
            JsonObject corp = corps.getAsJsonObject(user.get("corpCode").getAsString());
            if (corp != null && corp.has("liveAppPush") && corp.get("liveAppPush").getAsBoolean()) {
                answer.addProperty("accessToken", "token-" + id);
            }
            return answer;
        });
        endpoints.put("live/listActivity.do", call -> {
            call.user();
            String sort = call.integer("orderType", 1) == 2 ? "viewCount" : "startTime";
            List<JsonObject> lives = new ArrayList<>();
            for (JsonElement e : call.list("lives")) {
                if (call.string("status", "").equals(e.getAsJsonObject().has("status") ? e.getAsJsonObject().get("status").getAsString() : "")) {
                    lives.add(e.getAsJsonObject());
                }
            }
            lives.sort(Comparator.comparingLong((JsonObject l) -> l.has(sort) ? l.get(sort).getAsLong() : 0).reversed());
            return CourseEndpoints.page(lives, call.integer("pageNo", 1), call.integer("pageSize", 10));
        });
        endpoints.put("live/listUserByRoomId.do", call -> {
            call.user();
            JsonArray users = new JsonArray();
            for (JsonElement e : call.list("liveUsers")) {
                if (e.getAsJsonObject().get("webinarId").getAsString().equals(call.string("webinarId", ""))) {
                    users.add(e);
                }
            }
            return users;
        });
        endpoints.put("live/rewardLive.do", call -> {
            String user = userId(call);
            int counts = call.integer("counts", 0);
            JsonObject all = call.data.has("statistics") ? call.data.getAsJsonObject("statistics") : new JsonObject();
            JsonObject own = all.has(user) ? all.getAsJsonObject(user) : new JsonObject();
            int coins = own.has("coinAmount") ? own.get("coinAmount").getAsInt() : 0;
            if (counts <= 0 || counts > coins) {
                throw new StubServer.Failure(StubServer.FAILURE, counts <= 0 ? "nothing to give" : "not enough coins");
            }
            own.addProperty("coinAmount", coins - counts);
            JsonObject reward = new JsonObject();
            for (String key : new String[]{"webinarId", "receiverUserId", "giftId", "remark"}) {
                reward.addProperty(key, call.string(key, ""));
            }
            reward.addProperty("userId", user);
            reward.addProperty("counts", counts);
            call.list("liveRewards").add(reward);
            return true;
        });
        endpoints.put("live/getTipAmount.do", call -> {
            call.user();
            int total = 0;
            for (JsonElement e : call.list("liveRewards")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("webinarId").getAsString().equals(call.string("webinarId", "")) && r.get("userId").getAsString().equals(call.string("userId", ""))) {
                    total += r.get("counts").getAsInt();
                }
            }
            return total;
        });
        endpoints.put("coin/listNoviceTask.do", call -> {
            String user = userId(call);
            JsonArray tasks = new JsonArray();
            for (JsonElement e : call.list("noviceTasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("accountTaskStatus", doneBy(e.getAsJsonObject(), user));
                task.remove("doneBy");
                tasks.add(task);
            }
            return tasks;
        });
        endpoints.put("coin/updateCoinTask.do", call -> {
            String user = userId(call);
            JsonObject task = find(call.list("noviceTasks"), "coinTaskName", call.string("taskType", ""));
            if (task == null || doneBy(task, user)) {
                throw new StubServer.Failure(StubServer.FAILURE, task == null ? "no such task" : "task already done");
            }
            if (!task.has("doneBy")) {
                task.add("doneBy", new JsonArray());
            }
            task.getAsJsonArray("doneBy").add(user);
            JsonObject log = new JsonObject();
            log.addProperty("coinAmount", task.has("coinAmount") ? task.get("coinAmount").getAsInt() : 0);
            log.addProperty("uri", call.string("uri", ""));
            return log;
        });
    }

    private static JsonArray stages(StubServer.Call call) {
        JsonObject map = find(call.list("roadMaps"), "projectId", call.string("projectId", ""));
        if (map == null || !map.getAsJsonArray("users").contains(new JsonPrimitive(userId(call)))) {
            throw new StubServer.Failure(StubServer.FAILURE, "no such learning map");
        }
        return map.getAsJsonArray("stages");
    }

    private static int indexOf(JsonArray stages, String stageId) {
        for (int i = 0; i < stages.size(); i++) {
            if (stageId.equals(stages.get(i).getAsJsonObject().get("stageId").getAsString())) {
                return i;
            }
        }
        throw new StubServer.Failure(StubServer.FAILURE, "no such stage");
    }

    /** A stage in state "from" moves to "to"; passing it (NO_APPLY) makes the next stage current. */
    private static boolean promote(StubServer.Call call, String from, String to) {
        JsonArray stages = stages(call);
        int i = indexOf(stages, call.string("stageId", ""));
        JsonObject stage = stages.get(i).getAsJsonObject();
        if (!stage.has("applyStatus") || !from.equals(stage.get("applyStatus").getAsString())) {
            throw new StubServer.Failure(StubServer.FAILURE, "the stage cannot be promoted now");
        }
        stage.addProperty("applyStatus", to);
        if ("NO_APPLY".equals(to)) {
            stage.addProperty("process", "FINISHED");
            if (i < stages.size() - 1) {
                stages.get(i + 1).getAsJsonObject().addProperty("process", "CURRENT");
            }
        }
        return true;
    }

    private static String userId(StubServer.Call call) {
        return call.user().get("userId").getAsString();
    }

    private static boolean doneBy(JsonObject task, String user) {
        return task.has("doneBy") && task.getAsJsonArray("doneBy").contains(new JsonPrimitive(user));
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject knowledge(StubServer.Call call, String id) {
        call.user();
        JsonObject item = find(call.list("knowledge"), "knowledgeId", id);
        if (item == null) {
            throw new StubServer.Failure(StubServer.FAILURE, "no knowledge " + id);
        }
        return item;
    }
}
