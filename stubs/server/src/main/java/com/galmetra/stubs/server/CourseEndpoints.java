// Part of the backend stand-in (see StubServer): the course center, category order, my courses and
// study logs (biz.course CourseIndexService, CourseArrangeApiService, CourseMapIndexApiService,
// CourseSelfChooseApiService, CourseApiService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CourseEndpoints {

    private CourseEndpoints() {
    }

    /**
     * Data read: "courseBanners" ([{id, title, originalImg, …}]); "categories" ([{categoryId,
     * categoryName, parentId?, recommend?, selected?}], one-level ones have no parentId; recommended
     * ones lead every user's list, "selected" ones follow until the user saves an order);
     * "categoryOrders" (userId → [categoryId], written by categoryListShowOrder); "courses"
     * ([{id, courseTitle, categoryId, publishDate, selectCount, excellent?, …}]); "studyPlans",
     * "roadMaps" and "myCourses" (records with their userId); "studyLogs" (uploaded logs, kept with
     * the userId).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("course/getPopularizeDataForWxAndApp.do", call -> {
            JsonObject banner = new JsonObject();
            banner.add("resourceRels", call.list("courseBanners"));
            return banner;
        });
        endpoints.put("csmCategory/listCategory.do", CourseEndpoints::selectedCategories);
        endpoints.put("csmCategory/getOneLevelCategoryForApp.do", call -> {
            List<String> selected = new ArrayList<>();
            for (JsonElement e : selectedCategories(call)) {
                selected.add(e.getAsJsonObject().get("categoryId").getAsString());
            }
            JsonArray others = new JsonArray();
            for (JsonObject c : objects(call.list("categories"))) {
                if (!c.has("parentId") && !selected.contains(str(c, "categoryId"))) {
                    others.add(idAndName(c));
                }
            }
            return others;
        });
        endpoints.put("csmCategory/categoryListShowOrder.do", call -> {
            JsonElement ids = call.body.get("categoryIds");
            if (ids == null || !ids.isJsonArray()) {
                throw new StubServer.Failure(StubServer.FAILURE, "categoryIds missing");
            }
            if (!call.data.has("categoryOrders")) {
                call.data.add("categoryOrders", new JsonObject());
            }
            call.data.getAsJsonObject("categoryOrders").add(userId(call), ids);
            return "";
        });
        endpoints.put("csmCategory/nextLevelCategories.do", call -> {
            String parent = call.string("categoryId", "");
            JsonArray children = new JsonArray();
            for (JsonObject c : objects(call.list("categories"))) {
                if (parent.equals(str(c, "parentId"))) {
                    children.add(idAndName(c));
                }
            }
            return children;
        });
        endpoints.put("course/listCourseByCategory.do", CourseEndpoints::coursesByCategory);
        endpoints.put("course/listStudyPlans.do", call -> {
            String keyword = call.string("keyword", "");
            String status = call.string("status", "");
            // The Task tab asks for the plans not yet ended at a given time.
            long endDate = call.body.has("endDate") ? call.body.get("endDate").getAsLong() : Long.MIN_VALUE;
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject p : ownRecords(call, "studyPlans")) {
                boolean completed = p.has("completed") && p.get("completed").getAsBoolean();
                if (str(p, "planName").contains(keyword)
                        && (status.isEmpty() || ("COMPLETED".equals(status) == completed))
                        && (!p.has("endDate") || p.get("endDate").getAsLong() >= endDate)) {
                    plans.add(p);
                }
            }
            return page(plans, call.integer("pageNo", 1), call.integer("pageSize", 10));
        });
        endpoints.put("map/listMyLeanRoadMapByCondition.do", call -> {
            String keywords = call.string("keywords", "");
            JsonObject condition = call.body.has("hssRmProject") ? call.body.getAsJsonObject("hssRmProject") : new JsonObject();
            boolean hot = "sortStudy".equals(str(condition, "roadMapSort"));
            JsonElement finished = condition.get("finished");
            List<JsonObject> maps = new ArrayList<>();
            for (JsonObject m : ownRecords(call, "roadMaps")) {
                boolean done = Double.parseDouble(m.has("complete") && !m.get("complete").isJsonNull() ? m.get("complete").getAsString() : "0") >= 100;
                if (str(m, "projectName").contains(keywords)
                        && (finished == null || finished.isJsonNull() || finished.getAsBoolean() == done)) {
                    maps.add(m);
                }
            }
            maps.sort(Comparator.comparingLong((JsonObject m) -> num(m, hot ? "studyCount" : "createTime")).reversed());
            JsonArray rows = new JsonArray();
            int pageNo = Math.max(1, call.integer("pageNo", 1));
            int pageSize = Math.max(1, call.integer("pageSize", 10));
            for (int i = (pageNo - 1) * pageSize; i < Math.min(maps.size(), pageNo * pageSize); i++) {
                rows.add(maps.get(i));
            }
            return rows;
        });
        endpoints.put("course/myStudyCourseList.do", call -> {
            JsonObject pageBody = call.body.has("page") ? call.body.getAsJsonObject("page") : new JsonObject();
            JsonObject condition = call.body.has("queryCondition") ? call.body.getAsJsonObject("queryCondition") : new JsonObject();
            String keyword = call.string("keyword", "");
            String getWay = str(condition, "getWay");
            String statuses = str(condition, "courseStatus");
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject c : ownRecords(call, "myCourses")) {
                if (str(c, "courseName").contains(keyword)
                        && (getWay.isEmpty() || getWay.equals(str(c, "getWay")))
                        && (statuses.isEmpty() || List.of(statuses.split(",")).contains(str(c, "courseStatus")))) {
                    courses.add(c);
                }
            }
            return page(courses, (int) num(pageBody, "pageNo", 1), (int) num(pageBody, "pageSize", 10));
        });
        endpoints.put("course/batchSaveStudyLog.do", call -> {
            JsonElement logs = call.body.get("studyLogVOS");
            if (logs == null || !logs.isJsonArray()) {
                throw new StubServer.Failure(StubServer.FAILURE, "studyLogVOS missing");
            }
            String user = userId(call);
            for (JsonElement log : logs.getAsJsonArray()) {
                JsonObject stored = log.getAsJsonObject().deepCopy();
                stored.addProperty("userId", user);
                call.list("studyLogs").add(stored);
            }
            return null;
        });
    }

    /** Recommended categories, then the user's saved order, or the default selection before one is saved. */
    private static JsonArray selectedCategories(StubServer.Call call) {
        List<JsonObject> all = objects(call.list("categories"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject c : all) {
            if (!c.has("parentId") && c.has("recommend") && c.get("recommend").getAsBoolean()) {
                chosen.add(c);
            }
        }
        JsonObject orders = call.data.has("categoryOrders") ? call.data.getAsJsonObject("categoryOrders") : new JsonObject();
        JsonElement order = orders.get(userId(call));
        if (order != null) {
            for (JsonElement id : order.getAsJsonArray()) {
                for (JsonObject c : all) {
                    if (id.getAsString().equals(str(c, "categoryId")) && !chosen.contains(c)) {
                        chosen.add(c);
                    }
                }
            }
        } else {
            for (JsonObject c : all) {
                if (!c.has("parentId") && c.has("selected") && c.get("selected").getAsBoolean() && !chosen.contains(c)) {
                    chosen.add(c);
                }
            }
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < chosen.size(); i++) {
            JsonObject c = chosen.get(i);
            JsonObject bean = idAndName(c);
            bean.addProperty("recommend", c.has("recommend") && c.get("recommend").getAsBoolean());
            bean.addProperty("settingId", str(c, "categoryId"));
            bean.addProperty("showOrder", i);
            result.add(bean);
        }
        return result;
    }

    /**
     * "hot": a bare list, the most selected first; "excellent" (the body's categoryId): the
     * excellent courses; a level id (queryCondition.categoryId): the courses of that category and
     * its sub-categories; neither ("latest"): every course. Newest first (openPage.sortName
     * "publishDate"), paged by openPage.
     */
    private static Object coursesByCategory(StubServer.Call call) {
        String top = call.string("categoryId", "");
        JsonObject openPage = call.body.has("openPage") ? call.body.getAsJsonObject("openPage") : new JsonObject();
        JsonObject condition = call.body.has("queryCondition") ? call.body.getAsJsonObject("queryCondition") : new JsonObject();
        String level = str(condition, "categoryId");
        int pageNo = (int) num(openPage, "pageNo", 1);
        int pageSize = (int) num(openPage, "pageSize", 10);
        List<String> levels = new ArrayList<>();
        levels.add(level);
        for (JsonObject c : objects(call.list("categories"))) {
            if (!level.isEmpty() && level.equals(str(c, "parentId"))) {
                levels.add(str(c, "categoryId"));
            }
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : objects(call.list("courses"))) {
            boolean excellent = c.has("excellent") && c.get("excellent").getAsBoolean();
            if ("hot".equals(top) || ("excellent".equals(top) ? excellent : level.isEmpty() || levels.contains(str(c, "categoryId")))) {
                courses.add(c);
            }
        }
        String sort = "hot".equals(top) ? "selectCount" : str(openPage, "sortName").isEmpty() ? "publishDate" : str(openPage, "sortName");
        courses.sort(Comparator.comparingLong((JsonObject c) -> num(c, sort)).reversed());
        JsonObject page = page(courses, pageNo, pageSize);
        return "hot".equals(top) ? page.get("rows") : page;
    }

    /** A page of the records: {pageNo, pageSize, total, rows, hasNext}. */
    static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            rows.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", all.size());
        page.add("rows", rows);
        page.addProperty("hasNext", pageNo * pageSize < all.size());
        return page;
    }

    private static List<JsonObject> ownRecords(StubServer.Call call, String name) {
        String user = userId(call);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject r : objects(call.list(name))) {
            if (user.equals(str(r, "userId"))) {
                own.add(r);
            }
        }
        return own;
    }

    static String userId(StubServer.Call call) {
        return call.user().get("userId").getAsString();
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject idAndName(JsonObject c) {
        JsonObject bean = new JsonObject();
        bean.addProperty("categoryId", str(c, "categoryId"));
        bean.addProperty("categoryName", str(c, "categoryName"));
        return bean;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        return num(o, key, 0);
    }

    private static long num(JsonObject o, String key, long fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }
}
