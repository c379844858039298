// Part of the backend stand-in (see StubServer): the older home and resources tabs (legacy HomeService,
// ResService, TmcService), paths named after the presenters' methods.
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    /**
     * Data read: "mobileApps" ([{corpCode, appCode, appName, platform?, common?}]: the corp's apps on
     * Android; "common" ones are the home tab's modules), "headlineNews" ({contentId, title,
     * releaseDate}), "todayTasks" ([{userId, taskName, taskType, resourceId, planId, completed}]),
     * "courses" ({id, courseTitle, publishDate, excellent?}), "subjects" ({id, subjectName, createTime}),
     * "kms" ({knowledgeId, knowledgeName, fileType, createTime}), "lives" ({activityId, activityName,
     * startTime}), "ranks" ({rankId, rankName, rankStatus, userName, faceUrl, order}) and
     * "microCourses" ({id, courseTitle, taskCount, completeTaskCount}); a record with a corpCode
     * belongs to that corp only.
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("home/getCommonModelList.do", call -> latest(call, "mobileApps", null, 0,
                a -> android(a) && bool(a, "common")));
        endpoints.put("mobile/getListOpenMobileApps.do", call -> latest(call, "mobileApps", null, 0, HomeEndpoints::android));
        endpoints.put("headline/getDailyHeadlineList.do", call -> latest(call, "headlineNews", "releaseDate", 5, a -> true));
        endpoints.put("tdlist/getTodayTaskList.do", call -> {
            String userId = call.user().get("userId").getAsString();
            return latest(call, "todayTasks", null, 0, t -> userId.equals(t.get("userId").getAsString()));
        });
        endpoints.put("course/getLatestCourses.do", call -> latest(call, "courses", "publishDate", 4, c -> true));
        endpoints.put("course/getLatestCourseInfo.do", call -> latest(call, "courses", "publishDate", 4, c -> true));
        endpoints.put("course/getRecommendCourseInfo.do",
                call -> latest(call, "courses", "publishDate", 4, c -> bool(c, "excellent")));
        endpoints.put("subject/getLatesCourseSubjectInfo.do", call -> latest(call, "subjects", "createTime", 4, s -> true));
        endpoints.put("km/getLatesKmKDatainfo.do", call -> latest(call, "kms", "createTime", 4, k -> true));
        endpoints.put("live/getLatesLiveinfo.do", call -> latest(call, "lives", "startTime", 4, l -> true));
        endpoints.put("rank/getTopThreeRanksByType.do", call -> {
            List<JsonObject> ranks = records(call, "ranks", r -> true);
            ranks.sort(Comparator.comparingLong(r -> r.has("order") ? r.get("order").getAsLong() : 0));
            return array(ranks, 3);
        });
        endpoints.put("tmc/findTmCourseByCourseId.do", call -> {
            String id = call.string("courseId", "");
            for (JsonObject c : records(call, "microCourses", c -> id.equals(c.get("id").getAsString()))) {
                return c;
            }
            throw new StubServer.Failure(StubServer.FAILURE, "no micro course " + id);
        });
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean android(JsonObject app) {
        return !app.has("platform") || "ANDROID".equalsIgnoreCase(app.get("platform").getAsString());
    }

    /** The session corp's records that match, in the data's order. */
    private static List<JsonObject> records(StubServer.Call call, String list, Predicate<JsonObject> filter) {
        String corp = call.user().get("corpCode").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if ((!o.has("corpCode") || corp.equals(o.get("corpCode").getAsString())) && filter.test(o)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The matching records, newest first by the time field (if given), at most max (0: all). */
    private static JsonArray latest(StubServer.Call call, String list, String time, int max, Predicate<JsonObject> filter) {
        List<JsonObject> found = records(call, list, filter);
        if (time != null) {
            found.sort(Comparator.comparingLong((JsonObject o) -> o.has(time) ? o.get(time).getAsLong() : 0).reversed());
        }
        return array(found, max == 0 ? found.size() : max);
    }

    private static JsonArray array(List<JsonObject> records, int max) {
        JsonArray array = new JsonArray();
        records.stream().limit(max).forEach(array::add);
        return array;
    }
}
