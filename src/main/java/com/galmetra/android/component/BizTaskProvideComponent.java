/*
 * Serves as a CC component named biz_task_provide that turns task-page action names into
 * navigation or data fetches. onCall hands each action name to one private handler. The click
 * handlers open a screen, another app or another component and send their result synchronously.
 * The five get*Task methods start an Rx request and send the result later from its callback, which
 * is why onCall returns true only for them. Detail handlers read a keyless JSON string, parse it
 * with Gson into a domain object and navigate with its id and name. Every result sent here is
 * addressed by the caller's call id.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.exam.api.ExamService;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.map.util.MapUtil;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.oem.api.OemService;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.defaults.qsm.api.QsmService;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.utils.CCUtils;
import com.galmetra.lib.base.utils.PermissionUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.util.List;

import rx.Observer;

/**
 * Has no fields, so each call works only from the CC object it receives and shares no state with
 * other calls.
 */
public class BizTaskProvideComponent implements IComponent {

    /**
     * Returns false for the click actions, which send any result before returning, and true for
     * the task queries, so CC waits for their later sendCCResult. An unknown action name gets an
     * unsupported-action error and false.
     */
    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        Context context = cc.getContext();
        // true for the asynchronous task queries, whose result is sent later
        boolean delayReturn = false;
        switch (actionName) {
            case "task_click_activity_provide":
                clickActivityEvent(cc, context);
                break;
            case "task_click_search_provide":
                clickSearchEvent(cc, context);
                break;
            case "task_click_scan_provide":
                clickScanEvent(cc, context);
                break;
            case "task_click_headline_news_provide":
                clickHeadlineNewsEvent(cc, context);
                break;
            case "task_click_see_recommend_provide":
                clickSeeRecommendEvent(cc, context);
                break;
            case "task_click_offline_courses_provide":
                clickOfflineCoursesEvent(cc, context);
                break;
            case "task_click_course_more_provide":
                clickCourseMoreEvent(cc, context);
                break;
            case "task_click_course_detail_provide":
                clickCourseDetailEvent(cc, context);
                break;
            case "task_click_exam_more_provide":
                clickExamMoreEvent(cc, context);
                break;
            case "task_click_exam_detail_provide":
                clickExamDetailEvent(cc, context);
                break;
            case "task_click_study_map_more_provide":
                clickStudyMapMoreEvent(cc, context);
                break;
            case "task_click_study_map_detail_provide":
                clickStudyMapDetailEvent(cc, context);
                break;
            case "task_click_survey_more_provide":
                clickSurveyMoreEvent(cc, context);
                break;
            case "task_click_survey_detail_provide":
                clickSurveyDetailEvent(cc, context);
                break;
            case "task_click_evaluation_more_provide":
                clickEvaluationMoreEvent(cc, context);
                break;
            case "task_click_evaluation_detail_provide":
                clickEvaluationDetailEvent(cc, context);
                break;
            case "task_course_task_provide":
                getCourseTask(cc);
                delayReturn = true;
                break;
            case "task_study_map_task_provide":
                getStudyMapTask(cc);
                delayReturn = true;
                break;
            case "task_exam_task_provide":
                getExamTask(cc);
                delayReturn = true;
                break;
            case "task_survey_task_provide":
                getSurveyTask(cc);
                delayReturn = true;
                break;
            case "task_evaluation_task_provide":
                getEvaluationTask(cc);
                delayReturn = true;
                break;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }

        return delayReturn;
    }

    /**
     * Starts the QR code screen only inside the permission-granted callback, but sends success
     * right after making the request, without waiting for the user's answer.
     */
    private void clickScanEvent(CC cc, Context context) {
        // When this check returns true, the handler stops here, so nothing is opened and this
        // method sends no result. The same guard opens every handler that uses or casts the
        // context.
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        PermissionUtils.INSTANCE.requestCamera(() -> {
            context.startActivity(new Intent(context, QRCodeMainActivity.class));
            // The callback type needs a return value; null is returned because the callback
            // produces nothing.
            return null;
        });

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickSearchEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        context.startActivity(new Intent(context, SearchMainActivity.class));

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickOfflineCoursesEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        // Opens the app registered under the code tms_my_tms, with its display name looked up by
        // the same code, and passes an empty last argument.
        MobileAppUtil.openDefaultApp((Activity) context, "tms_my_tms", MobileAppUtil.getAppName("tms_my_tms"),
                                     "");

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickActivityEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        context.startActivity(new Intent(context, TamMainFragment.class));

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickHeadlineNewsEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        // Delegates to the biz_task component instead of starting a screen here; the synchronous
        // call's result is ignored.
        CC.obtainBuilder("biz_task").setActionName("action_task_intent_task_headline").setContext(context).build().call();

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickSeeRecommendEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        CC.obtainBuilder("name_course")
                .setActionName("action_course_intent_index_activity")
                .setContext(context)
                .build()
                .call();

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickCourseMoreEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        // Records the tracking point first, then opens the user's course list.
        CkEventCollectionUtil.pushTaskMyCourseMorePoint();
        context.startActivity(new Intent(context, MeMyCourseActivity.class));

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickCourseDetailEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        // The course arrives as a keyless JSON string. A missing param defaults to an empty
        // string, which Gson turns into null, so ObjectUtils.isEmpty sends it down the error
        // branch.
        String param = cc.getParamItemWithNoKey("");
        MyCourseStudy courseStudy = GsonUtils.fromJson(param, MyCourseStudy.class);
        if (ObjectUtils.isEmpty(courseStudy)) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - " + "课程详情"));
        } else {
            // Prefers id and falls back to courseId when id is null or empty. For example,
            // {"id":"","courseId":"c9"} loads course c9.
            String courseId =
                    StringUtils.isEmpty(courseStudy.getId()) ? courseStudy.getCourseId() : courseStudy.getId();
            ElsNativeUtil.checkUserCanLoadCourse(courseId, (Activity) context);
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickStudyMapMoreEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        CkEventCollectionUtil.pushTaskMapMorePoint();
        MobileAppUtil.openDefaultApp((Activity) context, "els_my_road_map", MobileAppUtil.getAppName("els_my_road_map"), "");

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickStudyMapDetailEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        String param = cc.getParamItemWithNoKey("");
        // Parsed the same way as the course detail; a missing param ends in the error branch.
        RoadMapProjectInfo roadMapInfo = GsonUtils.fromJson(param, RoadMapProjectInfo.class);
        if (ObjectUtils.isEmpty(roadMapInfo)) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - " + "学习地图详情"));
        } else {
            // Navigates with the project's name, id and mobile map template from the parsed
            // object.
            MapUtil.navigateToMapDetail(roadMapInfo.getProjectName(), roadMapInfo.getProjectId(),
                    roadMapInfo.getMobileMapTemplate(), (Activity) context);
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickExamMoreEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        CkEventCollectionUtil.pushTaskExamMorePoint();
        // Opens the exam list through openExamModule with the context, not through openDefaultApp
        // as the other "more" actions do.
        MobileAppUtil.openExamModule(context);

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickExamDetailEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        String param = cc.getParamItemWithNoKey("");
        ExamInfo exam = GsonUtils.fromJson(param, ExamInfo.class);
        if (ObjectUtils.isEmpty(exam)) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - " + "考试详情"));
        } else {
            // Opens the task detail of type EMS_EXAM for this exam's id and name with source TASK.
            // The evaluation detail uses the same call with OEM_PROJECT.
            TaskUtil.navigateToTaskDetail("EMS_EXAM", exam.getExamId(), "TASK", exam.getExamName(), context);
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickSurveyMoreEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        CkEventCollectionUtil.pushTaskQsmMorePoint();
        // The display name comes from getAppDefaultName with null as its second argument, and TASK
        // is passed as the last argument, as in the evaluation "more" action.
        MobileAppUtil.openDefaultApp((Activity) context, "qsm_user", MobileAppUtil.getAppDefaultName("qsm_user", null),
                "TASK");

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickSurveyDetailEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        String param = cc.getParamItemWithNoKey("");
        SurveyInfo surveyInfo = GsonUtils.fromJson(param, SurveyInfo.class);
        if (ObjectUtils.isEmpty(surveyInfo)) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - " + "调查详情"));
        } else {
            // Opens an in-app web page titled with the survey name, at the detail URL built from
            // the survey id; the last argument is null.
            ExtensionsKt.intent2TbcWeb(context, surveyInfo.getSurveyName(),
                    WebUrlUtils.INSTANCE.getSurveyDetailURL(surveyInfo.getSurveyId()),
                    null
                                      );
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickEvaluationMoreEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        CkEventCollectionUtil.pushTaskOemMorePoint();
        MobileAppUtil.openDefaultApp((Activity) context, "oem_user", MobileAppUtil.getAppDefaultName("oem_user", null),
                "TASK");

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    private void clickEvaluationDetailEvent(CC cc, Context context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            return;
        }

        String param = cc.getParamItemWithNoKey("");
        OemInfo oemInfo = GsonUtils.fromJson(param, OemInfo.class);
        if (ObjectUtils.isEmpty(oemInfo)) {
            CC.sendCCResult(cc.getCallId(), CCResult.error("缺少传参 - " + "评估详情"));
        } else {
            TaskUtil.navigateToTaskDetail("OEM_PROJECT", oemInfo.getProjectId(), "TASK", oemInfo.getProjectName(),
                    context);
        }

        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    /**
     * Fetches the top course tasks with a Page built from 1 and 3, through the shared scheduler
     * and error-handling transformer. The result is sent from onNext or onError after onCall has
     * returned.
     */
    private void getCourseTask(CC cc) {
        Page<MyCourseStudy> page = new Page<>(1, 3);
        ServiceManager.getService(ElsService.class)
                .getTopCourseTaskList(page)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<MyCourseStudy>>() {
                    // onNext already sends the result, so completion takes no action.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Converts the throwable into AppErrorInfo and returns its cause as the
                        // error message.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        CC.sendCCResult(cc.getCallId(), CCResult.error(errorInfo.getCause()));
                    }

                    @Override
                    public void onNext(List<MyCourseStudy> studies) {
                        // A non-null list, even an empty one, goes back as a keyless JSON array;
                        // two courses become a two-element array. A null list gives a plain
                        // success with no data.
                        if (studies != null) {
                            CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(studies)));
                        } else {
                            CC.sendCCResult(cc.getCallId(), CCResult.success());
                        }
                    }
                });
    }

    /**
     * Same flow as getCourseTask, except MapService takes the number 3 directly instead of a Page.
     */
    private void getStudyMapTask(CC cc) {
        ServiceManager.getService(MapService.class)
                .getTopMapTaskList(3)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<RoadMapProjectInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        CC.sendCCResult(cc.getCallId(), CCResult.error(errorInfo.getCause()));
                    }

                    @Override
                    public void onNext(List<RoadMapProjectInfo> projectInfos) {
                        if (projectInfos != null) {
                            CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(projectInfos)));
                        } else {
                            CC.sendCCResult(cc.getCallId(), CCResult.success());
                        }
                    }
                });
    }

    /**
     * Same flow as getCourseTask against ExamService, returning the exam list as JSON.
     */
    private void getExamTask(CC cc) {
        Page<ExamInfo> page = new Page<>(1, 3);
        ServiceManager.getService(ExamService.class)
                .getTopExamTaskList(page)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<ExamInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        CC.sendCCResult(cc.getCallId(), CCResult.error(errorInfo.getCause()));
                    }

                    @Override
                    public void onNext(List<ExamInfo> examInfos) {
                        if (examInfos != null) {
                            CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(examInfos)));
                        } else {
                            CC.sendCCResult(cc.getCallId(), CCResult.success());
                        }
                    }
                });
    }

    /**
     * Same flow as getCourseTask against QsmService, returning the survey list as JSON.
     */
    private void getSurveyTask(CC cc) {
        Page<SurveyInfo> page = new Page<>(1, 3);
        ServiceManager.getService(QsmService.class)
                .getTopSurveyTaskList(page)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<SurveyInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        CC.sendCCResult(cc.getCallId(), CCResult.error(errorInfo.getCause()));
                    }

                    @Override
                    public void onNext(List<SurveyInfo> surveyInfos) {
                        if (surveyInfos != null) {
                            CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(surveyInfos)));
                        } else {
                            CC.sendCCResult(cc.getCallId(), CCResult.success());
                        }
                    }
                });
    }

    /**
     * Same flow as getCourseTask against OemService, returning the evaluation list as JSON.
     */
    private void getEvaluationTask(CC cc) {
        Page<OemInfo> page = new Page<>(1, 3);
        ServiceManager.getService(OemService.class)
                .getTopOemTaskList(page)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<List<OemInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        CC.sendCCResult(cc.getCallId(), CCResult.error(errorInfo.getCause()));
                    }

                    @Override
                    public void onNext(List<OemInfo> oemInfos) {
                        if (oemInfos != null) {
                            CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(GsonUtils.toJson(oemInfos)));
                        } else {
                            CC.sendCCResult(cc.getCallId(), CCResult.success());
                        }
                    }
                });
    }

    /**
     * Callers must pass exactly this string to CC.obtainBuilder to reach this component.
     */
    @Override
    public String getName() {
        return "biz_task_provide";
    }
}
