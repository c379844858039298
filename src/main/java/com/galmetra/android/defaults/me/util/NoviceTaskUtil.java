/*
 * Drives the novice task flow: it reports a finished task to the server, saves its done state
 * locally and shows the coin reward, and it sends the user to the screen where an unfinished task
 * can be done. Task records come from NoviceLocalDataSource through getTaskDetailByType, which
 * builds a default record when none is stored, so callers always get an object.
 * noviceTaskCompleted reads that record to skip tasks already done and writes it back after a
 * successful report, and getDoneTaskCount counts the same status field. Task types are fixed
 * strings such as TASK_KM_SHARE, matched by both the routing switch and the description switch.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.biz.mine.ui.MineUserInfoActivity;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;

public class NoviceTaskUtil {

    /**
     * 完成新手任务获取积分(公共方法)
     */

    public static void accomplishNoviceTask(Context context, NoviceTask noviceTask) {
        // Only a true newUser flag goes straight to the task. Null or false shows the no-award
        // dialog, whose confirm button still routes to the same task.
        if (noviceTask.getNewUser() != null && noviceTask.getNewUser()) {
            goToCompleteNoviceTask(context, noviceTask.getCoinTaskName());
        } else {
            showNoAwardDialog(context, noviceTask.getCoinTaskName());
        }
    }

    /**
     * 新手任务完成上报,不支持传递task对象,只支持规定的type.
     */
    public static void noviceTaskCompleted(Context context, String type, String URI) {
        // Nothing is reported for an empty type, or while MainApplication.isIsShowCurrent() is
        // false.
        if (StringUtils.isEmpty(type) || !MainApplication.isIsShowCurrent()) {
            return;
        }
        NoviceTask taskRecord = getTaskDetailByType(type);
        // A stored record with a null status counts as not done, as in getDoneTaskCount.
        if (taskRecord != null && Boolean.TRUE.equals(taskRecord.getAccountTaskStatus())) {
            return;
        }
        // The progress bar is shown when the request is subscribed and dismissed after it ends
        // with success or error. The isShowing checks keep show and dismiss from being repeated.
        TbcProgressBar progressBar = new TbcProgressBar.Builder()
                .createOn(context)
                .build();
        // The second argument is always empty here, and URI is sent as given.
        ServiceManager.getService(MeService.class).updateCoinTask(type, "", URI)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!progressBar.isShowing()) {
                            progressBar.show();
                        }
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                    }
                })
                .subscribe(new Subscriber<OpenMcCoinLog>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The server's error cause, if there is one, is shown as a toast. The
                        // local record stays unchanged, so a later call reports the task again.
                        if (context != null) {
                            String cause = ThrowableUtil.throwableToAppErrorInfo(throwable).getCause();
                            if (StringUtils.isNotEmpty(cause)) {
                                ActivityUtils.showCenterShortToast(context, cause);
                            }
                        }
                    }

                    @Override
                    public void onNext(OpenMcCoinLog openMcCoinLog) {
                        // The record is read again rather than reused. getTaskDetailByType never
                        // returns null, so even a default record can be marked and passed to
                        // updateTaskStatus.
                        NoviceTask resultTask = getTaskDetailByType(type);
                        resultTask.setAccountTaskStatus(true);
                        NoviceLocalDataSource.updateTaskStatus(resultTask);
                        // The task is marked done even when the response is null; only the reward
                        // dialog depends on it.
                        if (openMcCoinLog != null) {
                            showNoviceCompleteDialog(context, resultTask.getTaskDescription(), openMcCoinLog.getCoinAmount());
                        }
                    }
                });
    }

    /**
     * 显示奖励弹框
     */
    public static void showNoviceCompleteDialog(final Context context, final String taskName, final int coinNumber) {

        // The content string is formatted with the task description and then the coin amount.
        final String showContent = ResourcesUtils.getString(R.string.novice_award_content, taskName, coinNumber);
        final String moreTask = ResourcesUtils.getString(R.string.novice_more_task);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(context,
                showContent, moreTask);
        tbcShowDialog.show();
        tbcShowDialog.setNoviceConfirmBg();
        // canDialog only closes the dialog.
        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });
        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a double tap starting the task list twice.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                tbcShowDialog.dismiss();
                Intent intent = new Intent(context, MeMyTaskActivity.class);
                // CLEAR_TOP brings an existing MeMyTaskActivity forward and removes the activities
                // above it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 显示无奖励弹框
     */
    public static void showNoAwardDialog(final Context context, final String type) {

        final String showContent = ResourcesUtils.getString(R.string.novice_no_award_content);
        // The confirm button uses the generic ok text, but after closing the dialog it still sends
        // the user to the task.
        final String gotoTask = ResourcesUtils.getString(R.string.ok);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(context,
                showContent, gotoTask);
        tbcShowDialog.show();
        tbcShowDialog.setNoviceConfirmBg();
        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });
        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                tbcShowDialog.dismiss();
                goToCompleteNoviceTask(context, type);
            }
        });

    }

    private static void goToCompleteNoviceTask(Context context, String type) {
        // Switching on a String throws NullPointerException for a null type. TASK_SHARE_SGQT and
        // unknown types do nothing.
        switch (type) {
            case "TASK_COMPLETE_COURSE":
                //跳转到课程首页任务列表页
                CC.obtainBuilder("name_course").setActionName("action_course_intent_index_activity")
                        .setContext(context)
                        .build().call();
                break;
            case "TASK_UPLOAD_HEAD_PHONE":
            case "TASK_ADDRESS_PERFECT":
                //跳转到编辑个人信息页
                openNativeApp(context, MineUserInfoActivity.class, type);
                break;
            case "TASK_SHARE_SGQT":
                break;
            case "TASK_SEND_COLLEAGUE_CIRCLE":
                //跳转到话题发布页
                openNativeApp(context, DisWorkCircleActivity.class, type);
                break;
            case "TASK_QA_ASK_QUESTIONS":
            case "TASK_QA_ANSWER_QUESTIONS":
                //跳转到问答首页
                openDefaultApp(context, "qa_wenda");
                break;
            case "TASK_KM_DOWNLOAD":
            case "TASK_KM_SHARE":
                //跳转到知识地图首页
                openDefaultApp(context, "km_user");
                break;
            case "TASK_IMALL_BUY":
                //跳转到WebView页面
                openNativeApp(context, MeFunctionWebViewActivity.class, type);
                break;
        }
    }

    private static void openDefaultApp(Context context, String appCode) {
        // The context is cast to Activity, so this route needs an Activity context. The app's
        // default name is looked up from the app code and passed with the tag NOVICE.
        MobileAppUtil.openDefaultApp((Activity) context, appCode, MobileAppUtil.getAppDefaultName(appCode, null),
                "NOVICE");
    }

    private static void openNativeApp(Context context, Class classR, String type) {
        Intent intent = new Intent(context, classR);
        // Only the mall purchase task gets extras: the welfare link, formatted by LinkUtil with
        // NOVICE, and its title. Other classes open with no extras.
        if ("TASK_IMALL_BUY".equals(type)) {
            String url = LinkUtil.getFormatLink(MeUtil.getFunctionLink("guang_hua_fulishe"), "NOVICE");
            String title = MeUtil.getFunctionTitle("guang_hua_fulishe");
            intent.putExtra("url", url);
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static NoviceTask getTaskDetailByType(String taskType) {
        NoviceTask task = NoviceLocalDataSource.getTaskDetailByType(taskType);
        // The fallback record is built from the type, false and a localized description, and it is
        // not stored here.
        return task == null ? new NoviceTask(taskType, false, getTaskDescByType(taskType)) : task;
    }

    private static String getTaskDescByType(String taskType) {
        int typeString;
        switch (taskType) {
            case "TASK_COMPLETE_COURSE":
                typeString = R.string.novice_choose_course;
                break;
            case "TASK_UPLOAD_HEAD_PHONE":
                typeString = R.string.novice_upload_head_img;
                break;
            case "TASK_ADDRESS_PERFECT":
                typeString = R.string.novice_delivery_address;
                break;
            case "TASK_SHARE_SGQT":
                typeString = R.string.novice_share_qtk_audio;
                break;
            case "TASK_SEND_COLLEAGUE_CIRCLE":
                typeString = R.string.novice_send_colleague_circle;
                break;
            case "TASK_QA_ASK_QUESTIONS":
                typeString = R.string.novice_raise_question;
                break;
            case "TASK_QA_ANSWER_QUESTIONS":
                typeString = R.string.novice_answer_question;
                break;
            case "TASK_KM_DOWNLOAD":
                typeString = R.string.novice_download_knowledge;
                break;
            case "TASK_KM_SHARE":
                typeString = R.string.novice_share_knowledge;
                break;
            case "TASK_IMALL_BUY":
                typeString = R.string.novice_deal_a_deal;
                break;
            // Unknown types get the R.string.empty resource rather than null; a null taskType
            // throws from the switch.
            default:
                typeString = R.string.empty;
        }
        return ResourcesUtils.getString(typeString);
    }

    public static int getDoneTaskCount(List<NoviceTask> taskList) {
        // A null task or a null status counts as not done. For example, statuses [true, null,
        // false] plus a null entry give 1.
        if (ListUtil.isEmptyList(taskList)) {
            return 0;
        }
        int doneTaskCount = 0;
        for (int i = 0; i < taskList.size(); i++) {
            NoviceTask task = taskList.get(i);
            if (task != null && task.getAccountTaskStatus() != null && task.getAccountTaskStatus()) {
                doneTaskCount = doneTaskCount + 1;
            }
        }
        return doneTaskCount;
    }
}
