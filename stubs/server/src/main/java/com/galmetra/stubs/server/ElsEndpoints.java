// Part of the backend stand-in (see StubServer): the older course module's calls (android.defaults
// els.api.ElsService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.galmetra.stubs.server.CourseEndpoints.num;
import static com.galmetra.stubs.server.CourseEndpoints.objects;
import static com.galmetra.stubs.server.CourseEndpoints.str;
import static com.galmetra.stubs.server.CourseEndpoints.userId;

final class ElsEndpoints {

    private ElsEndpoints() {
    }

    /**
     * Data read: "courses" ([{id, courseTitle, categoryId, publishDate, selectCount, excellent?,
     * scoScore?, …}]) and "myCourses" ([{userId, courseId, courseName, courseStatus, lastStudyTime?,
     * selectTime?, endTime? (ms), studyStatus? (STUDY, NOT_STARTED the default,
     * HAS_EXPIRED, HAS_ENDED), courseStudyType? (MUST, SELF, SELECTIVE), currentStepRate?}]), the user's status of a course (FINISHED once a synced record reaches 100%);
     * written: "scoRecords" ([{userId, courseId, resourceId}], a SCORM chapter studied) and
     * "studyRecords" (a course's synced record with its scoStudyRecords, one a user and course). A course's row carries the user's courseStatus
     * ("UNSELECTED" when not in myCourses).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        registerAli(endpoints);
        registerDetail(endpoints);
        endpoints.put("course/listMyCanSelectCourse.do", call -> {
            JsonObject condition = call.body.has("condition") ? call.body.getAsJsonObject("condition") : new JsonObject();
            String category = str(condition, "categoryId");
            String keyword = call.string("keyword", "");
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject c : withStatus(call)) {
                if ((category.isEmpty() || category.equals(str(c, "categoryId"))) && str(c, "courseTitle").contains(keyword)) {
                    courses.add(c);
                }
            }
            return page(call, sorted(courses, call.string("sortName", "")));
        });
        endpoints.put("course/listMyCourse.do", call -> {
            List<String> states = java.util.Arrays.asList(call.string("courseStatus", "").split(","));
            String type = call.string("courseStudyType", "");
            List<JsonObject> own = own(call);
            own.removeIf(r -> !states.contains(r.has("studyStatus") ? str(r, "studyStatus") : "NOT_STARTED")
                    || !type.isEmpty() && !type.equals(str(r, "courseStudyType")));
            String sort = call.string("sortName", "");
            Comparator<JsonObject> by = Comparator.comparingLong(r -> num(r, "LIMITTIME".equals(sort) ? "endTime" : "TASKTIME".equals(sort) ? "selectTime" : "lastStudyTime"));
            own.sort("LIMITTIME".equals(sort) ? by : by.reversed());
            return page(call, own);
        });
        endpoints.put("course/listExcellentCourse.do", call -> {
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject c : withStatus(call)) {
                if (c.has("excellent") && c.get("excellent").getAsBoolean()) {
                    courses.add(c);
                }
            }
            return page(call, sorted(courses, call.string("sortName", "")));
        });
        endpoints.put("course/loadHotRankCourseList.do", call -> {
            long since = System.currentTimeMillis() - ("WEEK".equals(call.string("period", "")) ? 7L : 30L) * 86_400_000L;
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject c : withStatus(call)) {
                int count = 0;
                for (JsonObject r : objects(call.list("myCourses"))) {
                    count += str(c, "id").equals(str(r, "courseId")) && num(r, "selectTime") >= since ? 1 : 0;
                }
                if (count > 0) {
                    c.addProperty("periodSelectCount", count);
                    courses.add(c);
                }
            }
            courses.sort(Comparator.comparingLong((JsonObject c) -> num(c, "periodSelectCount")).reversed());
            JsonArray top = new JsonArray();
            courses.stream().limit(10).forEach(top::add);
            return top;
        });
        endpoints.put("course/getTopCourseTaskList.do", call -> {
            List<JsonObject> own = own(call);
            own.removeIf(r -> "FINISHED".equals(str(r, "courseStatus")));
            own.sort(Comparator.comparingLong((JsonObject r) -> num(r, "lastStudyTime")).reversed());
            JsonArray top = new JsonArray();
            own.stream().limit(Math.max(1, call.integer("pageSize", 10))).forEach(top::add);
            return top;
        });
        endpoints.put("course/syncCourseStudyRecord.do", call -> {
            String user = userId(call);
            String courseId = call.string("courseId", "");
            JsonArray records = call.list("studyRecords");
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject r = records.get(i).getAsJsonObject();
                if (user.equals(str(r, "userId")) && courseId.equals(str(r, "courseId"))) {
                    records.remove(i);
                }
            }
            JsonObject record = call.body.has("courseStudyRecord") ? call.body.getAsJsonObject("courseStudyRecord").deepCopy() : new JsonObject();
            record.addProperty("userId", user);
            record.addProperty("courseId", courseId);
            record.add("scoStudyRecords", call.body.has("scoStudyRecords") ? call.body.get("scoStudyRecords") : new JsonArray());
            records.add(record);
            if (record.has("studyRate") && record.get("studyRate").getAsDouble() >= 100) {
                for (JsonObject r : objects(call.list("myCourses"))) {
                    if (user.equals(str(r, "userId")) && courseId.equals(str(r, "courseId"))) {
                        r.addProperty("courseStatus", "FINISHED");
                    }
                }
            }
            return true;
        });
        endpoints.put("course/saveScormCoursePercent.do", call -> {
            String user = userId(call);
            String courseId = call.string("courseId", "");
            String resourceId = call.string("resourceId", "");
            JsonObject course = null;
            for (JsonObject c : objects(call.list("courses"))) {
                course = courseId.equals(str(c, "id")) ? c : course;
            }
            if (course == null) {
                throw new StubServer.Failure(StubServer.FAILURE, "no course " + courseId);
            }
            boolean first = true;
            for (JsonObject r : objects(call.list("scoRecords"))) {
                first &= !(user.equals(str(r, "userId")) && courseId.equals(str(r, "courseId")) && resourceId.equals(str(r, "resourceId")));
            }
            JsonObject earned = new JsonObject();
            earned.addProperty("score", first ? num(course, "scoScore") : 0);
            earned.addProperty("coinAmount", 0);
            earned.addProperty("transAmount", 0);
            if (first) {
                JsonObject record = new JsonObject();
                record.addProperty("userId", user);
                record.addProperty("courseId", courseId);
                record.addProperty("resourceId", resourceId);
                call.list("scoRecords").add(record);
            }
            return earned;
        });
    }

    /**
     * Third-party courses. Data read: "aliChapters" ([{sourceId, providerCorpCode, chapterId,
     * chapterName, allowDrag?, allowHighSpeed?, resourceDTOS: [{resourceId, resourceRelId,
     * resourceType, resourceName}]}]) and "aliVideos" ([{resourceRelId, videoId, playAuth, duration}]);
     * read and written: "aliRecords" ([{userId, courseId, recordId, chapterId, resourceId,
     * currentPosition, confirmFinish, alert?}]). A saved position at or past the duration sent
     * finishes the resource (confirmFinish 1).
     */
    static void registerAli(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("course/getAliCourseInfo.do", call -> {
            JsonArray chapters = new JsonArray();
            for (JsonObject c : objects(call.list("aliChapters"))) {
                if (str(c, "sourceId").equals(call.string("sourceId", "")) && str(c, "providerCorpCode").equals(call.string("providerCorpCode", ""))) {
                    chapters.add(c);
                }
            }
            return chapters;
        });
        endpoints.put("course/getAliStudyRecordList.do", call -> {
            JsonArray records = new JsonArray();
            ownRecords(call).forEach(records::add);
            return records;
        });
        endpoints.put("course/getVideoPlayAuth.do", call -> {
            for (JsonObject v : objects(call.list("aliVideos"))) {
                if (str(v, "resourceRelId").equals(call.string("resourceRelId", ""))) {
                    return v;
                }
            }
            throw new StubServer.Failure(StubServer.FAILURE, "no video " + call.string("resourceRelId", ""));
        });
        endpoints.put("course/updateAliCourseRecord.do", call -> {
            JsonObject record = null;
            for (JsonObject r : ownRecords(call)) {
                record = str(r, "resourceId").equals(call.string("resourceId", "")) ? r : record;
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("userId", userId(call));
                record.addProperty("courseId", call.string("courseId", ""));
                record.addProperty("recordId", "rec" + (call.list("aliRecords").size() + 1));
                record.addProperty("resourceId", call.string("resourceId", ""));
                record.addProperty("confirmFinish", 0);
                call.list("aliRecords").add(record);
            }
            record.addProperty("chapterId", call.string("chapterId", ""));
            long position = call.body.get("currentPosition").getAsLong();
            record.addProperty("currentPosition", position);
            int duration = call.integer("duration", 0);
            if (call.body.get("needSave").getAsBoolean() && duration > 0 && position >= duration) {
                record.addProperty("confirmFinish", 1);
            }
            return record;
        });
    }

    /**
     * The course detail. Data read: "courses" (also applyFlow?, selectLimit?) and "courseScos"
     * ([{scoId, courseId, scoName, showOrder, videoUrl?, lectureUrl?, minStudyTime?}]); read and
     * written: "myCourses" (a selection), "courseApplies" ([{userId, courseId, applyStatus}]),
     * "coursePraises" and "courseCollects" ([{userId, courseId}]). An unselected course is
     * UNCHECKED; a course with selectLimit takes that many users.
     */
    static void registerDetail(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("course/getCourseInfo.do", ElsEndpoints::detail);
        endpoints.put("course/listCourseSco.do", call -> {
            JsonArray scos = new JsonArray();
            for (JsonObject s : objects(call.list("courseScos"))) {
                if (str(s, "courseId").equals(call.string("courseId", ""))) {
                    scos.add(s);
                }
            }
            return scos;
        });
        endpoints.put("share/getSourceUrl.do", call -> "https://" + call.string("corpCode", "") + ".share/#/"
                + call.string("type", "") + "/" + call.string("id", ""));
        endpoints.put("course/checkCourseIfLimited.do", call -> {
            JsonObject course = course(call);
            int taken = 0;
            for (JsonObject r : objects(call.list("myCourses"))) {
                taken += str(course, "id").equals(str(r, "courseId")) ? 1 : 0;
            }
            if (course.has("selectLimit") && taken >= num(course, "selectLimit")) {
                throw new StubServer.Failure(StubServer.FAILURE, "course is full");
            }
            return true;
        });
        endpoints.put("course/selectCourse.do", call -> {
            JsonObject course = course(call);
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId(call));
            row.addProperty("courseId", str(course, "id"));
            row.addProperty("courseName", str(course, "courseTitle"));
            row.addProperty("courseStatus", "SELECTED");
            row.addProperty("selectTime", System.currentTimeMillis());
            call.list("myCourses").add(row);
            return detail(call);
        });
        endpoints.put("course/applyCourse.do", call -> {
            mine(call, "courseApplies", true);
            JsonObject apply = new JsonObject();
            apply.addProperty("userId", userId(call));
            apply.addProperty("courseId", str(course(call), "id"));
            apply.addProperty("applyStatus", "APPLYING");
            call.list("courseApplies").add(apply);
            return detail(call);
        });
        endpoints.put("course/removeSelectedCourse.do", call -> {
            mine(call, "myCourses", true);
            return detail(call);
        });
        endpoints.put("course/praisedOrCancelCourse.do", call -> toggle(call, "coursePraises", mine(call, "coursePraises", true) == null));
        endpoints.put("course/collectionOrCancelCourse.do", call -> {
            mine(call, "courseCollects", true);
            return toggle(call, "courseCollects", "CANCEL_COLLECT".equals(call.string("status", "")));
        });
        endpoints.put("course/loadCoursePlayData.do", call -> {
            JsonObject result = new JsonObject();
            result.add("elsCourseInfo", detail(call));
            String scoId = call.string("resourceId", "");
            for (JsonObject s : objects(call.list("courseScos"))) {
                if (scoId.equals(str(s, "scoId"))) {
                    result.add("elsScoInfo", s);
                }
            }
            JsonObject scoRecord = new JsonObject();
            scoRecord.addProperty("scoId", scoId);
            scoRecord.addProperty("courseId", call.string("courseId", ""));
            scoRecord.addProperty("currentPosition", 0);
            scoRecord.addProperty("studyComplete", false);
            JsonObject record = mine(call, "studyRecords", false);
            if (record != null) {
                result.add("elsCourseStudyRecord", record);
                for (JsonObject r : objects(record.getAsJsonArray("scoStudyRecords"))) {
                    scoRecord = scoId.equals(str(r, "scoId")) ? r : scoRecord;
                }
            }
            result.add("elsScoStudyRecord", scoRecord);
            return result;
        });
    }

    private static JsonObject course(StubServer.Call call) {
        for (JsonObject c : objects(call.list("courses"))) {
            if (str(c, "id").equals(call.string("courseId", ""))) {
                return c;
            }
        }
        throw new StubServer.Failure(StubServer.FAILURE, "no course " + call.string("courseId", ""));
    }

    /** The course with the user's status, apply status, praise and collection. */
    private static JsonObject detail(StubServer.Call call) {
        JsonObject course = course(call).deepCopy();
        JsonObject row = mine(call, "myCourses", false);
        course.addProperty("courseStatus", row == null ? "UNCHECKED" : str(row, "courseStatus"));
        JsonObject apply = mine(call, "courseApplies", false);
        if (apply != null || course.has("applyFlow") && course.get("applyFlow").getAsBoolean()) {
            course.addProperty("applyStatus", apply == null ? "UNCHECKED" : str(apply, "applyStatus"));
        }
        course.addProperty("hasPraised", mine(call, "coursePraises", false) != null);
        course.addProperty("hasCollect", mine(call, "courseCollects", false) != null);
        return course;
    }

    /** The user's row of the course in the list; removed from it when remove is set. */
    private static JsonObject mine(StubServer.Call call, String list, boolean remove) {
        JsonArray rows = call.list(list);
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            if (userId(call).equals(str(r, "userId")) && call.string("courseId", "").equals(str(r, "courseId"))) {
                if (remove) {
                    rows.remove(i);
                }
                return r;
            }
        }
        return null;
    }

    /** Adds the user's row when add is set (its row was already taken away); answers add. */
    private static boolean toggle(StubServer.Call call, String list, boolean add) {
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId(call));
            row.addProperty("courseId", call.string("courseId", ""));
            call.list(list).add(row);
        }
        return add;
    }

    /** The user's records of the course in the body. */
    private static List<JsonObject> ownRecords(StubServer.Call call) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject r : objects(call.list("aliRecords"))) {
            if (userId(call).equals(str(r, "userId")) && str(r, "courseId").equals(call.string("courseId", ""))) {
                own.add(r);
            }
        }
        return own;
    }

    /** Copies of the courses, each with the user's status of it. */
    private static List<JsonObject> withStatus(StubServer.Call call) {
        List<JsonObject> own = own(call);
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : objects(call.list("courses"))) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("courseStatus", "UNSELECTED");
            for (JsonObject r : own) {
                if (str(c, "id").equals(str(r, "courseId"))) {
                    copy.addProperty("courseStatus", str(r, "courseStatus"));
                }
            }
            courses.add(copy);
        }
        return courses;
    }

    private static List<JsonObject> sorted(List<JsonObject> courses, String sortName) {
        if (!sortName.isEmpty()) {
            courses.sort(Comparator.comparingLong((JsonObject c) -> num(c, sortName)).reversed());
        }
        return courses;
    }

    /** A page of the records by the body's pageNo and pageSize. */
    private static JsonObject page(StubServer.Call call, List<JsonObject> all) {
        return CourseEndpoints.page(all, call.integer("pageNo", 1), call.integer("pageSize", 10));
    }

    private static List<JsonObject> own(StubServer.Call call) {
        String user = userId(call);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject r : objects(call.list("myCourses"))) {
            if (user.equals(str(r, "userId"))) {
                own.add(r.deepCopy());
            }
        }
        return own;
    }
}
