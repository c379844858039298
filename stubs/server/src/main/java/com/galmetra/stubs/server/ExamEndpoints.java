// Part of the backend stand-in (see StubServer): exams and exercises (android.defaults.exam
// ExamIndexService/Exam2Service/ExamService, biz.exam ExamApiService and BDCApiService).
package com.galmetra.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ExamEndpoints {

    private ExamEndpoints() {
    }

    /**
     * Data read and written: "exams" ([{examId, examTitle, endTime, userIds (absent: everyone),
     * confirmCode (the share code, if any), passScore, forceSubmit (the invigilator's hand-in),
     * the exam page's settings isAllowBack, openCutScreen, cutNumbers, viewAnswer,
     * questions: [{questionId, rightAnswer, score}]}]), "examResults" (one a user and exam:
     * {resultId, examId, userId, answers {questionId: answer}, cutNum, submitted, score}),
     * "exercises" ([{exerciseId, exerciseName, version, userIds, questions: [{questionId,
     * rightAnswer}]}]), "exerciseResults" (the user's last submission of each exercise) and
     * "bdcLogs" (the evidence log as sent).
     */
    static void register(Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("exam/getMyExamList.do", call -> call.page(myExams(call, call.integer("type", 0) == 1, "examTitle")));
        endpoints.put("exam/getTopExamTaskList.do", call -> call.page(myExams(call, false, "examName")));
        endpoints.put("exam/enterMyExamPaper.do", call -> {
            JsonObject exam = exam(call, call.string("examId", ""));
            if (exam.has("confirmCode") && !exam.get("confirmCode").getAsString().equals(call.string("confirmCode", ""))) {
                throw new StubServer.Failure(StubServer.FAILURE, "wrong share code");
            }
            JsonObject result = result(call, exam, true);
            if (result.get("submitted").getAsBoolean()) {
                throw new StubServer.Failure(StubServer.FAILURE, "exam already handed in");
            }
            return paper(exam, result, false);
        });
        endpoints.put("exam/myExamPaperView.do", call -> {
            JsonObject exam = exam(call, call.string("examId", ""));
            JsonObject result = result(call, exam, false);
            if (result == null || !result.get("submitted").getAsBoolean()) {
                throw new StubServer.Failure(StubServer.FAILURE, "exam not handed in yet");
            }
            return paper(exam, result, true);
        });
        endpoints.put("exam/saveMyExam.do", call -> keep(call, false));
        endpoints.put("exam/submitExam.do", call -> keep(call, true));
        endpoints.put("exam/invigilateInfo.do", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("isSubmit", flag(exam(call, call.string("examId", "")), "forceSubmit"));
            return info;
        });
        endpoints.put("exam/viewSubmitExamScore.do", call -> {
            JsonObject result = resultById(call);
            if (result == null || !result.get("submitted").getAsBoolean()) {
                throw new StubServer.Failure(StubServer.FAILURE, "no score for this result");
            }
            JsonObject exam = exam(call, result.get("examId").getAsString());
            double score = result.get("score").getAsDouble();
            JsonObject info = new JsonObject();
            info.add("examId", exam.get("examId"));
            info.add("resultId", result.get("resultId"));
            info.add("examTitle", exam.get("examTitle"));
            info.addProperty("score", score);
            info.addProperty("totalScore", total(exam));
            info.addProperty("passed", score >= (exam.has("passScore") ? exam.get("passScore").getAsDouble() : 0));
            return info;
        });
        endpoints.put("exercise/getMyExerList.do", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : call.list("exercises")) {
                JsonObject exer = e.getAsJsonObject();
                if (visible(call, exer)) {
                    JsonObject row = summary(exer, "exerciseId", "exerciseName", "version");
                    JsonObject last = exerResult(call, exer.get("exerciseId").getAsString());
                    row.addProperty("errorCount", last == null ? 0 : last.get("errorCount").getAsInt());
                    list.add(row);
                }
            }
            return call.page(list);
        });
        endpoints.put("exercise/enterMyExercisePaper.do", call -> {
            JsonObject exer = exercise(call);
            JsonObject vo = summary(exer, "exerciseId", "exerciseName", "version");
            vo.add("questions", questions(exer, null, false));
            return withVo("exerciseVO", vo);
        });
        endpoints.put("exercise/getExercisePaperErrorView.do", call -> {
            JsonObject exer = exercise(call);
            JsonObject last = exerResult(call, exer.get("exerciseId").getAsString());
            return last == null ? new JsonObject() : withVo("exerciseVO", graded(exer, last.getAsJsonObject("answers"), true));
        });
        endpoints.put("exercise/submitExercise.do", call -> {
            JsonObject exer = exercise(call);
            JsonObject answers = call.body.has("answers") ? call.body.getAsJsonObject("answers") : new JsonObject();
            JsonObject vo = graded(exer, answers, false);
            JsonObject last = exerResult(call, exer.get("exerciseId").getAsString());
            if (last != null) {
                call.list("exerciseResults").remove(last);
            }
            JsonObject result = new JsonObject();
            result.add("exerciseId", exer.get("exerciseId"));
            result.addProperty("userId", userId(call));
            result.add("answers", answers);
            result.add("errorCount", vo.get("errorCount"));
            call.list("exerciseResults").add(result);
            return withVo("exerciseVO", vo);
        });
        endpoints.put("bdc/log/appresult", call -> {
            call.list("bdcLogs").add(call.body);
            return null;
        });
    }

    private static String userId(StubServer.Call call) {
        return call.user().get("userId").getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean visible(StubServer.Call call, JsonObject item) {
        return !item.has("userIds") || item.getAsJsonArray("userIds").contains(call.user().get("userId"));
    }

    private static JsonObject summary(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key));
            }
        }
        return o;
    }

    private static JsonObject withVo(String key, JsonObject vo) {
        JsonObject o = new JsonObject();
        o.add(key, vo);
        return o;
    }

    private static JsonArray myExams(StubServer.Call call, boolean finished, String titleKey) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.list("exams")) {
            JsonObject exam = e.getAsJsonObject();
            JsonObject result = visible(call, exam) ? result(call, exam, false) : null;
            if (visible(call, exam) && finished == (result != null && result.get("submitted").getAsBoolean())) {
                JsonObject row = summary(exam, "examId", "endTime");
                row.add(titleKey, exam.get("examTitle"));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject exam(StubServer.Call call, String examId) {
        for (JsonElement e : call.list("exams")) {
            if (examId.equals(e.getAsJsonObject().get("examId").getAsString()) && visible(call, e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Failure(StubServer.FAILURE, "no exam " + examId);
    }

    /** The user's result record of the exam, created (not handed in) when asked to. */
    private static JsonObject result(StubServer.Call call, JsonObject exam, boolean create) {
        JsonArray results = call.list("examResults");
        for (JsonElement e : results) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("examId").equals(exam.get("examId")) && userId(call).equals(r.get("userId").getAsString())) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("resultId", "r" + (results.size() + 1));
        r.add("examId", exam.get("examId"));
        r.addProperty("userId", userId(call));
        r.addProperty("submitted", false);
        results.add(r);
        return r;
    }

    private static JsonObject resultById(StubServer.Call call) {
        for (JsonElement e : call.list("examResults")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("resultId").getAsString().equals(call.string("resultId", ""))
                    && userId(call).equals(r.get("userId").getAsString())) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject paper(JsonObject exam, JsonObject result, boolean withKeys) {
        JsonObject vo = summary(exam, "examId", "examTitle", "isAllowBack", "openCutScreen", "cutNumbers", "viewAnswer");
        vo.add("resultId", result.get("resultId"));
        vo.add("questions", questions(exam, null, withKeys));
        JsonObject paper = withVo("examVO", vo);
        paper.add("examCache", result.has("answers") ? summary(result, "resultId", "answers", "cutNum", "score") : null);
        return paper;
    }

    /** Saves the page's answers (and hands them in): false for a result not the user's or already handed in. */
    private static boolean keep(StubServer.Call call, boolean submit) {
        JsonObject result = resultById(call);
        if (result == null || result.get("submitted").getAsBoolean()) {
            return false;
        }
        result.add("answers", call.body.has("answers") ? call.body.get("answers") : new JsonObject());
        result.addProperty("cutNum", call.integer("cutNum", 0));
        if (submit) {
            JsonObject exam = exam(call, result.get("examId").getAsString());
            double score = 0;
            for (JsonElement q : exam.getAsJsonArray("questions")) {
                if (right(q.getAsJsonObject(), result.getAsJsonObject("answers"))) {
                    score += q.getAsJsonObject().get("score").getAsDouble();
                }
            }
            result.addProperty("score", score);
            result.addProperty("submitted", true);
        }
        return true;
    }

    private static double total(JsonObject exam) {
        double total = 0;
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            total += q.getAsJsonObject().get("score").getAsDouble();
        }
        return total;
    }

    private static boolean right(JsonObject question, JsonObject answers) {
        JsonElement answer = answers.get(question.get("questionId").getAsString());
        return answer != null && answer.equals(question.get("rightAnswer"));
    }

    /** The questions, with their keys and the user's answers when graded; only the wrong ones when asked. */
    private static JsonArray questions(JsonObject paper, JsonObject answers, boolean withKeys) {
        JsonArray list = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = summary(q, withKeys ? new String[]{"questionId", "score", "rightAnswer"} : new String[]{"questionId", "score"});
            if (answers != null) {
                row.add("userAnswer", answers.get(q.get("questionId").getAsString()));
            }
            list.add(row);
        }
        return list;
    }

    private static JsonObject exercise(StubServer.Call call) {
        String id = call.string("exerciseId", "");
        for (JsonElement e : call.list("exercises")) {
            JsonObject exer = e.getAsJsonObject();
            if (id.equals(exer.get("exerciseId").getAsString()) && visible(call, exer)) {
                if (!exer.get("version").getAsString().equals(call.string("version", ""))) {
                    throw new StubServer.Failure(StubServer.FAILURE, "the exercise has changed, refresh the list");
                }
                return exer;
            }
        }
        throw new StubServer.Failure(StubServer.FAILURE, "no exercise " + id);
    }

    private static JsonObject exerResult(StubServer.Call call, String exerciseId) {
        for (JsonElement e : call.list("exerciseResults")) {
            JsonObject r = e.getAsJsonObject();
            if (exerciseId.equals(r.get("exerciseId").getAsString()) && userId(call).equals(r.get("userId").getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** The graded exercise: right count, error count and the questions with keys (only the wrong ones when asked). */
    private static JsonObject graded(JsonObject exer, JsonObject answers, boolean wrongOnly) {
        JsonObject vo = summary(exer, "exerciseId", "exerciseName", "version");
        JsonArray all = questions(exer, answers, true);
        JsonArray shown = new JsonArray();
        int wrong = 0;
        for (int i = 0; i < all.size(); i++) {
            boolean ok = right(exer.getAsJsonArray("questions").get(i).getAsJsonObject(), answers);
            wrong += ok ? 0 : 1;
            if (!ok || !wrongOnly) {
                shown.add(all.get(i));
            }
        }
        vo.addProperty("rightCount", all.size() - wrong);
        vo.addProperty("errorCount", wrong);
        vo.add("questions", shown);
        return vo;
    }
}
