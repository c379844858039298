// Part of the backend stand-in (see StubServer): the Task tab's top lists that biz_task_provide asks
// for (qsm QsmService, oem OemService) and the micro-course selection of biz_web_provide (tmc TmcService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class ProvidersEndpoints {

    private ProvidersEndpoints() {
    }

    /**
     * Data read and written: "surveys" ([{surveyId, surveyName, users: [userId], joinedBy: [userId]}]),
     * "oemProjects" ([{projectId, projectName, users: [userId], progress (percent)}]) and
     * "microCourseSelections" (what a user selected: {userId, courseId, startDate, endDate}).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("qsm/getTopSurveyTaskList.do", call -> call.page(pending(call, "surveys", "joinedBy", null)));
        endpoints.put("oem/getTopOemTaskList.do", call -> call.page(pending(call, "oemProjects", null, "progress")));
        endpoints.put("tmc/selectMicroCourse.do", call -> {
            JsonObject selection = new JsonObject();
            selection.add("userId", call.user().get("userId"));
            selection.addProperty("courseId", call.string("courseId", ""));
            selection.addProperty("startDate", Long.parseLong(call.string("startDate", "0")));
            selection.addProperty("endDate", Long.parseLong(call.string("endDate", "0")));
            call.list("microCourseSelections").add(selection);
            return selection;
        });
    }

    /** The user's entries of the list not yet done: not in doneList, or below 100 percent of doneField. */
    private static JsonArray pending(StubServer.Call call, String list, String doneList, String doneField) {
        JsonPrimitive user = call.user().get("userId").getAsJsonPrimitive();
        JsonArray found = new JsonArray();
        for (JsonElement e : call.list(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean done = doneList != null ? o.has(doneList) && o.getAsJsonArray(doneList).contains(user)
                    : o.has(doneField) && o.get(doneField).getAsDouble() >= 100;
            if (o.getAsJsonArray("users").contains(user) && !done) {
                found.add(o);
            }
        }
        return found;
    }
}
