// Part of the backend stand-in (see StubServer): the Task tab, headlines and study plans (biz.task TaskApiService, HeadlineApiService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TaskEndpoints {

    private TaskEndpoints() {
    }

    /**
     * Data read: "headlineChannels" ([{channelId, channelName}]), "headlineNews" (HeadlineNewsBean
     * records: contentId, channelId, channelName, title, priority, releaseDate, counts),
     * "pendingTasks" ([{userId, kind: TMS_PROJECT|TAM_ACTIVITY|QLF_PROJECT, completed}]),
     * "mixH5Projects", "optionalCourses" and "studyPlans" (records with the user's userId), and
     * "planCourses" (IssuedCoursesBean records with studyPlanId, userId and completeStatus
     * NOT_STUDY|STUDYING|COMPLETED).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("index/listFirstChannel.do", call -> call.list("headlineChannels"));
        endpoints.put("index/listLatestInfoContent.do", TaskEndpoints::latestNews);
        endpoints.put("index/getAvailableContents.do", TaskEndpoints::channelNews);
        endpoints.put("tam/newUnCompleteCountMap.do", TaskEndpoints::unCompleteCounts);
        endpoints.put("minaFace/getMinaFaceProjectList.do", call -> {
            JsonArray mine = ofUser(call, "mixH5Projects");
            int count = Integer.parseInt(call.string("count", "3"));
            return slice(mine, 1, count);
        });
        endpoints.put("course/ownerChooseCourseList.do", call -> call.page(ofUser(call, "optionalCourses")));
        endpoints.put("course/listPlanCourseInfos.do", TaskEndpoints::planCourses);
    }

    /** The ten most recently released news of all channels, newest first. */
    private static Object latestNews(StubServer.Call call) {
        List<JsonObject> news = objects(call.list("headlineNews"), n -> true);
        news.sort(Comparator.comparingLong((JsonObject n) -> longOf(n, "releaseDate")).reversed());
        JsonArray latest = new JsonArray();
        news.stream().limit(10).forEach(latest::add);
        return latest;
    }

    /** A channel's news, highest priority first, then newest, as a page of body.page. */
    private static Object channelNews(StubServer.Call call) {
        String channelId = call.string("channelId", "");
        List<JsonObject> news = objects(call.list("headlineNews"), n -> channelId.equals(stringOf(n, "channelId")));
        news.sort(Comparator.comparingLong((JsonObject n) -> longOf(n, "priority"))
                .thenComparingLong(n -> longOf(n, "releaseDate")).reversed());
        JsonArray all = new JsonArray();
        news.forEach(all::add);
        JsonObject page = call.body.has("page") && call.body.get("page").isJsonObject()
                ? call.body.getAsJsonObject("page") : new JsonObject();
        return openPage(all, intOf(page, "pageNo", 1), intOf(page, "pageSize", 10));
    }

    /** The session user's pending (not completed) items counted per kind. */
    private static Object unCompleteCounts(StubServer.Call call) {
        JsonObject counts = new JsonObject();
        for (String kind : new String[]{"TMS_PROJECT", "TAM_ACTIVITY", "QLF_PROJECT"}) {
            counts.addProperty(kind, 0);
        }
        for (JsonObject task : objects(ofUser(call, "pendingTasks"), t -> !boolOf(t, "completed"))) {
            String kind = stringOf(task, "kind");
            if (counts.has(kind)) {
                counts.addProperty(kind, counts.get(kind).getAsInt() + 1);
            }
        }
        return counts;
    }

    /** A study plan's courses for the user, filtered by completeStatus (ALL: every one), paged by body.page. */
    private static Object planCourses(StubServer.Call call) {
        String planId = call.string("studyPlanId", "");
        String status = call.string("completeStatus", "ALL");
        JsonArray courses = new JsonArray();
        objects(ofUser(call, "planCourses"), c -> planId.equals(stringOf(c, "studyPlanId"))
                && ("ALL".equals(status) || status.equals(stringOf(c, "completeStatus")))).forEach(courses::add);
        JsonObject page = call.body.has("page") && call.body.get("page").isJsonObject()
                ? call.body.getAsJsonObject("page") : new JsonObject();
        return openPage(courses, intOf(page, "pageNo", 1), intOf(page, "pageSize", 10));
    }

    /** The records of a data list that belong to the session user. */
    private static JsonArray ofUser(StubServer.Call call, String name) {
        String userId = call.user().get("userId").getAsString();
        JsonArray mine = new JsonArray();
        objects(call.list(name), o -> userId.equals(stringOf(o, "userId"))).forEach(mine::add);
        return mine;
    }

    /** The paging envelope: pageNo, pageSize, total, hasNext and the page's rows. */
    private static JsonObject openPage(JsonArray all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", all.size());
        page.addProperty("hasNext", pageNo * pageSize < all.size());
        page.add("rows", slice(all, pageNo, pageSize));
        return page;
    }

    private static JsonArray slice(JsonArray all, int pageNo, int pageSize) {
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    private static List<JsonObject> objects(JsonArray array, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject() && keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long longOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static boolean boolOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
