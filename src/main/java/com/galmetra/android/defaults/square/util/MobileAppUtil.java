/*
 * Routes a tapped app entry to the screen that shows it, and supplies the default icons, display
 * names and H5 links for app codes. openApp branches on the entry's type. For DEFAULT entries it
 * normalises the name through getAppDefaultName and then hands off to openDefaultApp, which maps
 * each app code to one of three targets: an Intent for a local Activity, a CC component call, or a
 * web-view helper. Web targets get their address from the link builders (getModelLink,
 * getRaceModelLink, getUserCenterModuleLink), which join a protocol, the configured host and a
 * path chosen by code, and are mostly passed through LinkUtil.getFormatLink with the caller's
 * linkFacade. Every member is static and the class keeps no fields; session id, corp code and
 * language cookie are read from other classes at the moment a link is built.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.util.QtkRouter;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.discover.ui.AppSquareActivity;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.vip.VipCourseListActivity;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.util.List;

import rx.Observer;

/**
 * Stateless holder of static helpers; code comparisons are plain string checks, so adding an app
 * code means touching every lookup method that should know it.
 */
public class MobileAppUtil {

    /** 打开对应app */
    public static void openApp(final Activity activity, final MobileApp mobileApp, final String linkFacade) {

        // Dispatches on the exact, case-sensitive app type; a type other than the five checked
        // falls through and nothing opens. mobileApp must be non-null because getAppType is called
        // on it before any check.
        String appType = mobileApp.getAppType();

        // Only DEFAULT entries get their name normalised. An unknown default code makes
        // getAppDefaultName return an empty string, so openDefaultApp then receives an empty title
        // whatever name the entry carried.
        if ("DEFAULT".equals(appType)) {
            String appCode = mobileApp.getAppCode();
            String appName = MobileAppUtil.getAppDefaultName(appCode, mobileApp.getAppName());

            MobileAppUtil.openDefaultApp(activity, appCode, appName, linkFacade);
        } else if ("OTHER".equals(appType)) {
            // OTHER entries name a separate installed package through apkId rather than a screen
            // in this app.
            openOtherApp(activity, mobileApp);
        } else if ("LIGHT_APP".equals(appType)) {
            // LIGHT_APP entries may need a network round trip before anything opens, so the launch
            // happens inside a callback.
            openLightApp(activity, mobileApp);
        } else if ("MATERIAL".equals(appType)) {
            openMaterialApp(activity, mobileApp);
        } else if ("ALL".equals(appType)) {
            // The full app list is opened through the CC component bus by component and action
            // name, resolved at call time, rather than by an Intent built here.
            CC.obtainBuilder("biz_discover")
                .setActionName("discover_intent_activity")
                .setContext(activity)
                .build()
                .call();
        }
    }

    /**
     * Most codes only configure the shared Intent i, which is started once at the bottom. Branches
     * that navigate another way (chat list, CC calls, web helpers, exam module, toasts) return
     * early so that Intent is never started. Comparisons mix equalsIgnoreCase and equals: for
     * example "MIX_H5" does not match the mix_h5 branch and lands in the final else, while
     * "QA_WENDA"-style variants of the equalsIgnoreCase codes still match.
     */
    public static void openDefaultApp(final Activity activity, String appCode, String appName,
                                       String linkFacade) {

        // Created before branching so each branch only has to set a class and extras; every branch
        // either sets a target class on it or returns before it is started.
        Intent i = new Intent();

        // The messaging entry is handed entirely to EimUtil, which picks its own screen.
        if ("im_information_manager".equalsIgnoreCase(appCode)) {
            EimUtil.navigateToChatListActivity(activity);
            return;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
            i.setClass(activity, TamMainFragment.class);
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {
            i.setClass(activity, TmcMainActivity.class);
        } else if ("els_study_subject".equalsIgnoreCase(appCode) ||
            "els_subject_manage".equalsIgnoreCase(appCode) ||
            "quick_my_subject".equalsIgnoreCase(appCode)) {
            // The three subject codes share one screen, but the url extra is built from the
            // specific code. els_study_subject and els_subject_manage both resolve to the
            // "#/mySubject" route, while quick_my_subject resolves to "#/quickMySubject".
            i.setClass(activity, ElsMainActivity.class);
            i.putExtra("title", appName);
            i.putExtra("url", LinkUtil
                .getFormatLink(getModelLink(appCode), linkFacade));
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)) {
            // This and the els_mobile_my_course branch call the same CC action; the only
            // difference is the unnamed parameter 1 added here.
            CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_my_course_activity")
                    .setContext(activity)
                    .setParamWithNoKey(1)
                    .build().call();
            return;
        } else if ("up_my_course".equalsIgnoreCase(appCode)) {
            CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_index_activity")
                    .setContext(activity)
                    .build().call();
            return;
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
            // The race link is built from the display name, not the code, because getRaceModelLink
            // places appName into its titleName query parameter; the resulting link is still
            // formatted with linkFacade.
            i.setClass(activity, RaceWebViewActivity.class);
            i.putExtra("title", appName);
            i.putExtra("url", LinkUtil
                .getFormatLink(getRaceModelLink(appName), linkFacade));
        } else if ("vm_user".equalsIgnoreCase(appCode)) {
            i.setClass(activity, VmActivity.class);
        } else if ("wb_user".equalsIgnoreCase(appCode)) {
            i.setClass(activity, AppWebViewActivity.class);
            i.putExtra("title", appName);
            i.putExtra("url", LinkUtil
                .getFormatLink(getModelLink(appCode), linkFacade));
        } else if ("live_user".equalsIgnoreCase(appCode)) {
            // The live screen takes its caption under "model_name" rather than the "title" key
            // used by the web-view branches.
            i.setClass(activity, LiveMainActivity.class);
            i.putExtra("model_name", appName);
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
            CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_my_course_activity")
                    .setContext(activity)
                    .build()
                    .call();
            return;
        } else if ("erm_my_erm".equalsIgnoreCase(appCode)) {
            i.setClass(activity, AppWebViewActivity.class);
            i.putExtra("title", appName);
            i.putExtra("url", LinkUtil
                .getFormatLink(getModelLink(appCode), linkFacade));
        } else if ("mix_h5".equals(appCode)) {
            // mix_h5 is matched case-sensitively; its title comes from the locally stored app list
            // rather than appName, and its URL comes from WebUrlUtils instead of getModelLink's
            // mix_h5 branch.
            ExtensionsKt
                    .intent2TbcWeb(activity, MobileAppLocalDataSource.getMobileAppName(appCode), WebUrlUtils.INSTANCE.getMixH5Url(), null);
            return;
        } else if ("els_vip_course".equalsIgnoreCase(appCode)) {
            i.setClass(activity, VipCourseListActivity.class);
        } else if ("els_study_mall".equalsIgnoreCase(appCode)) {
            i.setClass(activity, AppWebViewActivity.class);
            i.putExtra("title", appName);
            i.putExtra("url", LinkUtil
                .getFormatLink(getModelLink(appCode), linkFacade));
        } else if ("ems_my_exam".equals(appCode)) {
            // ems_my_exam opens the native exam index, so getModelLink's ems_my_exam route is not
            // used on this path.
            openExamModule(activity);
            return;
        } else if ("link_link".equals(appCode)) {
            // link_link is gated twice, in order: the LINK feature must be released, otherwise a
            // centred toast shows. The device must also run API 21 or later, otherwise a
            // string-resource toast shows. Only when both checks pass does the Intent target
            // LinkMainActivity.
            if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.LINK)) {
                ActivityUtils.showCenterShortToast(activity, "请在pc端激活时光易见");
                return;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ActivityUtils.showShortToast(activity, R.string.elink_not_support_5);
                return;
            }
            i.setClass(activity, LinkMainActivity.class);
        } else if ("qtk".equals(appCode)) {
            // QtkRouter resolves its own link and performs the navigation, so nothing is set on i.
            QtkRouter.getLinkAndNavigate(activity);
            return;
        } else if ("els_course_classification".equals(appCode)) {
            i.setClass(activity, ElsClassifyActivity.class);
        } else if ("qsm_user".equals(appCode)) {
            // The survey page title is the normalised appName and the URL comes from WebUrlUtils,
            // not from getModelLink("qsm_user").
            ExtensionsKt.intent2TbcWeb(activity, appName, WebUrlUtils.INSTANCE.getSurveyURL(), null);
            return;
        } else if ("qlf_manage".equals(appCode)) {
            // The three web-centre branches build the same Bundle shape: title, JS bridge type and
            // URL, sent under "web_intent_data" to the biz_web component. Only the title source,
            // bridge type and URL differ between them. Here the title is the locally stored name
            // for qlf_manage and ignores appName.
            Bundle bundle = new Bundle();
            bundle.putString("web_intent_data_title", MobileAppLocalDataSource.getMobileAppName("qlf_manage"));
            bundle.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.AUTH_CENTER.getValue());
            bundle.putString("web_intent_data_url", WebUrlUtils.INSTANCE.getAuthCenterURL());
            CC.obtainBuilder("biz_web")
                    .setActionName("web_intent_to_tbc_web_activity")
                    .setContext(activity)
                    .addParam("web_intent_data", bundle).build().call();
            return;
        } else if ("asm_manage".equals(appCode)) {
            Bundle bundle = new Bundle();
            // The work-centre title always comes from a string resource, so a custom appName for
            // asm_manage is not shown.
            bundle.putString("web_intent_data_title", ResUtils.INSTANCE.getString(R.string.app_work_center));
            bundle.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.WORK_CENTER.getValue());
            bundle.putString("web_intent_data_url", WebUrlUtils.INSTANCE.getWorkCenterURL());
            CC.obtainBuilder("biz_web")
                    .setActionName("web_intent_to_tbc_web_activity")
                    .setContext(activity)
                    .addParam("web_intent_data", bundle).build().call();
            return;
        } else if ("qa_wenda".equals(appCode) && FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_NEW_QA)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_intent_data_title", appName);
            bundle.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.QA.getValue());
            bundle.putString("web_intent_data_url", WebUrlUtils.INSTANCE.getQAUrl());
            CC.obtainBuilder("biz_web")
                    .setActionName("web_intent_to_tbc_web_activity")
                    .setContext(activity)
                    .addParam("web_intent_data", bundle).build().call();
            return;
        } else {
            // Fallback for every remaining code, unknown ones included: a web view whose url is
            // getModelLink(appCode) formatted with linkFacade. For an unknown code getModelLink
            // yields only protocol plus host. The "appCode" extra is set only on this path.
            i.setClass(activity, AppWebViewActivity.class);
            i.putExtra("appCode", appCode);
            i.putExtra("title", appName);

            if("km_user".equals(appCode)){
                //知识中心单独处理URL
                String kmUrl = LinkUtil.createKnowledgeCenterUrl();
                // km_user skips getModelLink and linkFacade formatting entirely; LinkUtil builds
                // its URL.
                i.putExtra("url", kmUrl);
            } else {
                i.putExtra("url",
                    LinkUtil.getFormatLink(getModelLink(appCode), linkFacade));
            }
        }
        // Reached only by branches that set a target class on i; all other branches have already
        // returned.
        activity.startActivity(i);
    }

    /**
     * Opens the exam index with a plain Intent and no extras; openDefaultApp routes ems_my_exam
     * here, and any Context can be passed.
     */
    public static void openExamModule(Context context) {
        Intent i = new Intent();
        i.setClass(context, ExamIndexActivity.class);
        context.startActivity(i);
    }

    private static void openOtherApp(final Activity activity, final MobileApp mobileApp) {
        // If the package named by apkId is installed it is launched through ApplicationUtil.
        // Otherwise a two-button dialog offers to download it from the entry's apkDownloadUrl.
        final String apkId = mobileApp.getApkId();
        if (ApplicationUtil.isExistApp(apkId, activity)) {
            ApplicationUtil.openApp(apkId, activity);
        } else {
            // 配置一个proDialog
            new TbcDialog.Builder()
                .context(activity)
                .setTitle("提示")
                .setContent("您还没有安装该应用，是否下载？")
                .setBtnList(new int[] { R.string.app_cancel, R.string.app_ok })
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {

                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        // position indexes the button list given to setBtnList, so 0 is cancel and
                        // 1 is OK. Only OK starts the download, and the dialog is dismissed for
                        // either button.
                        if (position == 1) {
                            ActivityUtils.downloadFile(activity, mobileApp.getApkDownloadUrl());
                        }
                        dialog.dismiss();
                    }
                }).setShadow(true).build().show();
        }

    }

    /**
     * Callback for getLigthUrl. It runs synchronously for non-SSO apps and from the observer's
     * onNext for SSO apps; when the request errors it is not called.
     */
    public interface GetUrlComplete {
        void onComplete(String url);
    }

    private static void openLightApp(final Activity activity, final MobileApp mobileApp) {

        // The URL is formatted with the fixed facade "SQUARE" only for non-SSO apps; a signed URL
        // returned by the server is opened as is. A null or empty URL opens nothing, with no
        // message.
        getLigthUrl(mobileApp, new GetUrlComplete() {

            @Override
            public void onComplete(String url) {
                if (StringUtils.isNotEmpty(url)) {
                    Intent i = new Intent(activity, AppWebViewActivity.class);
                    if (!mobileApp.getSingleSignOn()) {
                        i.putExtra("url", LinkUtil.getFormatLink(url, "SQUARE"));
                    } else {
                        i.putExtra("url", url);
                    }
                    // The title is the entry's raw appName; light apps do not go through
                    // getAppDefaultName.
                    i.putExtra("title", mobileApp.getAppName());
                    activity.startActivity(i);
                }
            }
        });

    }

    private static void getLigthUrl(MobileApp mobileApp, final GetUrlComplete getUrlComplete) {
        // Non-SSO light apps keep their page address in apkDownloadUrl and hand it back
        // immediately. SSO apps request a signed URL for the appId from SquareService, with
        // RxJavaUtil's transformer applied before subscribing.
        if (!mobileApp.getSingleSignOn()) {
            getUrlComplete.onComplete(mobileApp.getApkDownloadUrl());
        } else {
            ServiceManager
                .getService(SquareService.class)
                .singleSignUrl(mobileApp.getAppId())
                .compose(RxJavaUtil
                    .applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors end here without calling getUrlComplete, so a failed sign-on request
                    // leaves the app unopened.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String url) {
                        // Each emitted URL is forwarded to the callback, which opens a web view
                        // for it if it is non-empty.
                        getUrlComplete.onComplete(url);
                    }
                });
        }
    }

    /** 打开素材类型应用 */
    private static void openMaterialApp(Activity activity, MobileApp mobileApp) {

        // The entry's own fields take priority; materialInfo only fills sourceType or materialId
        // when the entry's value is null or empty. Example: entry sourceType empty, materialId
        // "m1", materialInfo sourceType "s2": the link uses "s2" and "m1". With no materialInfo,
        // empty values go to TamUtil as they are.
        String sourceType = mobileApp.getSourceType();
        String materialId = mobileApp.getMaterialId();

        MaterialInfo materialInfo = mobileApp.getMaterialInfo();
        if (materialInfo != null) {
            if (StringUtils.isEmpty(sourceType)) {
                sourceType = materialInfo.getSourceType();
            }

            if (StringUtils.isEmpty(materialId)) {
                materialId = materialInfo.getMaterialId();
            }
        }

        // 组装地 址
        String link = TamUtil.getMircoActivityLink(sourceType, null, materialId, null);
        // The title is the raw appName; material entries are not renamed through
        // getAppDefaultName.
        String title = mobileApp.getAppName();

        // 跳转 activity
        Intent i = new Intent(activity, AppWebViewActivity.class);
        i.putExtra("url", link);
        i.putExtra("title", title);

        activity.startActivity(i);

    }

    /**
     * Opens the app square screen directly with a plain Intent and no extras, in contrast to
     * openApp's ALL branch, which goes through CC.
     */
    private static void openAppSquareActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AppSquareActivity.class);

        activity.startActivity(intent);
    }

    /**
     * 跳转个人中心模块
     */
    public static void openUserCenterModule(String modelCode, String linkFacade, Activity activity) {
        // Follows the same pattern as the default web path. The link comes from
        // getUserCenterModuleLink, formatted with linkFacade, and the title from
        // getMeFunctionTitle. The two lookups have separate code lists and share only sign_center,
        // so for example mobileCards gets a link but an empty title.
        Intent i = new Intent(activity, AppWebViewActivity.class);
        String url = LinkUtil
            .getFormatLink(getUserCenterModuleLink(modelCode), linkFacade);
        String title = getMeFunctionTitle(modelCode);
        i.putExtra("url", url);
        i.putExtra("title", title);
        activity.startActivity(i);
    }

    public static int getAppDefaultIcon(String appCode) {
        // Every comparison ignores case, unlike the name lookups, so "KM_USER" still gets the km
        // icon. Any unmatched or null code falls through to app_default_normal. Some codes here,
        // such as ALL, wp_oa and tms_my_tms, have no dedicated branch in openDefaultApp.
        if ("up_my_course".equalsIgnoreCase(appCode)) {
            return R.drawable.new_course_center;
        } else if ("ems_my_exam".equalsIgnoreCase(appCode)) {
            return R.drawable.app_ems_normal;
        } else if ("qsm_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_qsm_normal;
        } else if ("wb_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_wb_normal;
        } else if ("qa_wenda".equalsIgnoreCase(appCode)) {
            return R.drawable.app_qa_normal;
        } else if ("im_information_center".equalsIgnoreCase(appCode)) {
            return R.drawable.app_nc_normal;
        } else if ("uc_personal_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_shp_normal;
        } else if ("km_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_km_normal;
        } else if ("els_subject_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_els_subject_normal;
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_ems_race_normal;
        } else if ("im_information_manager".equalsIgnoreCase(appCode)) {
            return R.drawable.app_im_manager_normal;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.app_tam_activity_normal;
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {
            return R.drawable.app_micro_course_center_normal;
        } else if ("wp_oa".equalsIgnoreCase(appCode)) {
            return R.drawable.app_oa_normal;
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)) {
            return R.drawable.app_map_normal;
        } else if ("oem_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_oem_normal;
        } else if ("cmsinner_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_cms_normal;
        } else if ("ems_marking_center".equalsIgnoreCase(appCode)) {
            return R.drawable.app_ems_judge_normal;
        } else if ("af_my_approveflow".equalsIgnoreCase(appCode)) {
            return R.drawable.app_af_normal;
        } else if ("is_store_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_is_normal;
        } else if ("vm_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_vm_normal;
        } else if ("ALL".equalsIgnoreCase(appCode)) {
            return R.drawable.app_square_normal_new;
        } else if ("live_user".equalsIgnoreCase(appCode)) {
            return R.drawable.app_live_normal;
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {
            return R.drawable.me_main_app_my_course;
        } else if ("tms_my_tms".equalsIgnoreCase(appCode)) {
            return R.drawable.app_my_tms;
        } else if ("erm_my_erm".equalsIgnoreCase(appCode)) {
            return R.drawable.app_my_erm;
        } else if ("els_vip_course".equalsIgnoreCase(appCode)) {
            return R.drawable.app_vip_course;
        } else if ("els_study_mall".equalsIgnoreCase(appCode)) {
            return R.drawable.app_study_mall;
        } else if ("link_link".equalsIgnoreCase(appCode)) {
            return R.drawable.my_link;
        } else if ("is_neigou_user".equalsIgnoreCase(appCode)) {
            return R.drawable.is_neigou_user;
        } else if ("qtk".equalsIgnoreCase(appCode)) {
            return R.drawable.time_light_listen_img;
        } else if ("qlf_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.ic_auth_center;
        } else if ("asm_manage".equalsIgnoreCase(appCode)) {
            return R.drawable.ic_work_center;
        } else if ("els_course_classification".equalsIgnoreCase(appCode)) {
            return R.drawable.app_els_course_classification;
        } else if ("mix_h5".equalsIgnoreCase(appCode)) {
            return R.drawable.app_square_mix_h5;
        }
        return R.drawable.app_default_normal;
    }

    public static String getAppDefaultName(String appCode, String appName) {
        // For each known code, passes the stored name, the code's built-in default name as key,
        // and its replacement to getAppDefaultNameChange. An unknown code returns an empty string
        // regardless of appName. Example: km_user with appName equal to its key returns
        // R.string.reference_center; a custom name is returned unchanged; a null or empty name
        // returns the resource string. Matching is case-sensitive.
        if ("up_my_course".equals(appCode)) {
            return getAppDefaultNameChange(appName, "课程中心", ResourcesUtils.getString(R.string.course_center));
        } else if ("ems_my_exam".equals(appCode)) {
            return getAppDefaultNameChange(appName, "考试中心", ResourcesUtils.getString(R.string.exam_center));
        } else if ("qsm_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "调查中心",
                ResourcesUtils.getString(R.string.investigation_center));
        } else if ("wb_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "微博", ResourcesUtils.getString(R.string.weibo));
        } else if ("qa_wenda".equals(appCode)) {
            return getAppDefaultNameChange(appName, "问答", ResourcesUtils.getString(R.string.home_common_model_qa));
        } else if ("vm_user".equals(appCode)) {
            // For these codes the replacement equals the key, so a name equal to the key comes
            // back unchanged and an empty name becomes the key itself.
            return getAppDefaultNameChange(appName,"视频直播","视频直播");
        } else if ("im_information_center".equals(appCode)) {
            return getAppDefaultNameChange(appName, "消息中心", ResourcesUtils.getString(R.string.message_center));
        } else if ("uc_personal_manage".equals(appCode)) {
            return getAppDefaultNameChange(appName, "寻求帮助","寻求帮助");
        } else if ("km_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "资料中心", ResourcesUtils.getString(R.string.reference_center));
        } else if ("els_subject_manage".equals(appCode) || "els_study_subject".equals(appCode) || "quick_my_subject".equals(appCode)) {
            return getAppDefaultNameChange(appName, "学习专题", ResourcesUtils.getString(R.string.res_index_topics));
        } else if ("ems_race_manage".equals(appCode)) {
            return getAppDefaultNameChange(appName, "竞赛", ResourcesUtils.getString(R.string.home_task_race));
        } else if ("im_information_manager".equals(appCode)) {
            return getAppDefaultNameChange(appName, "沟通", ResourcesUtils.getString(R.string.eim_model_default_name));
        } else if ("tam_activity_manage".equals(appCode)) {
            return getAppDefaultNameChange(appName, "线下活动",
                ResourcesUtils.getString(R.string.tam_main_title_text));
        } else if ("els_course_center".equals(appCode)) {
            return getAppDefaultNameChange(appName, "微课", ResourcesUtils.getString(R.string.home_task_micro));
        } else if ("wp_oa".equals(appCode)) {
            return getAppDefaultNameChange(appName, "我的OA", ResourcesUtils.getString(R.string.my_oa));
        } else if ("ALL".equals(appCode)) {
            return getAppDefaultNameChange(appName, "全部应用", ResourcesUtils.getString(R.string.home_all_app));
        } else if ("ems_marking_center".equals(appCode)) {
            return getAppDefaultNameChange(appName, "评卷中心", ResourcesUtils.getString(R.string.grading_center));
        } else if ("els_my_road_map".equals(appCode)) {
            return getAppDefaultNameChange(appName, "学习地图", ResourcesUtils.getString(R.string.learning_map));
        } else if ("oem_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "我的评估", ResourcesUtils.getString(R.string.my_evaluation));
        } else if ("cmsinner_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "我的资讯", ResourcesUtils.getString(R.string.my_information));
        } else if ("af_my_approveflow".equals(appCode)) {
            return getAppDefaultNameChange(appName, "审核中心", ResourcesUtils.getString(R.string.verifying_center));
        } else if ("is_store_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "积分商城", ResourcesUtils.getString(R.string.conversion_mall));
        } else if ("live_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "我的直播", ResourcesUtils.getString(R.string.my_live));
        } else if ("els_mobile_my_course".equals(appCode)) {
            return getAppDefaultNameChange(appName, "我的课程", ResourcesUtils.getString(R.string.els_main_title));
        } else if ("tms_my_tms".equals(appCode)) {
            return getAppDefaultNameChange(appName, "我的面授", ResourcesUtils.getString(R.string.offline_courses));
        } else if ("erm_my_erm".equals(appCode)) {
            return getAppDefaultNameChange(appName, "报名中心", ResourcesUtils.getString(R.string.my_erm));
        } else if ("els_vip_course".equals(appCode)) {
            return getAppDefaultNameChange(appName, "新课速递", ResourcesUtils.getString(R.string.vip_course));
        } else if ("els_study_mall".equals(appCode)) {
            return getAppDefaultNameChange(appName, "学习商城", ResourcesUtils.getString(R.string.els_study_mall));
        } else if ("link_link".equals(appCode)) {
            return getAppDefaultNameChange(appName, "易见", "易见");
        } else if ("is_neigou_user".equals(appCode)) {
            return getAppDefaultNameChange(appName, "光华商城", "光华商城");
        } else if ("qtk".equals(appCode)) {
            return getAppDefaultNameChange(appName, "时光轻听", ResourcesUtils.getString(R.string.res_index_time_light_listen));
        } else if ("els_course_classification".equals(appCode)) {
            return getAppDefaultNameChange(appName, "课程分类", "课程分类");
        } else if ("mix_h5".equals(appCode)) {
            return getAppDefaultNameChange(appName, "时光易培", "时光易培");
        }
        return "";
    }

    /**
     * @return 能点击进入的应用的默认名称（无key）
     */
    public static String getAppDefaultName(String appCode) {
        // Returns fixed literals with no resource lookup and no stored name. Its code list is
        // shorter than the two-argument overload's: quick_my_subject, els_course_classification
        // and mix_h5 are absent, so they return an empty string here.
        if ("up_my_course".equals(appCode)) {
            return "课程中心";
        } else if ("ems_my_exam".equals(appCode)) {
            return "考试中心";
        } else if ("qsm_user".equals(appCode) || "qsm_user".equals(appCode)) {
            return "调查中心";
        } else if ("wb_user".equals(appCode)) {
            return "微博";
        } else if ("qa_wenda".equals(appCode)) {
            return "问答";
        } else if ("vm_user".equals(appCode)) {
            return "视频直播";
        }else if ("im_information_center".equals(appCode)) {
            return "消息中心";
        } else if ("uc_personal_manage".equals(appCode)) {
            return "寻求帮助";
        } else if ("km_user".equals(appCode)) {
            return "资料中心";
        } else if ("els_subject_manage".equals(appCode) 
        		|| "els_study_subject".equals(appCode)) {
            return "学习专题";
        } else if ("ems_race_manage".equals(appCode)) {
            return "竞赛";
        } else if ("im_information_manager".equals(appCode)) {
            return "沟通";
        } else if ("tam_activity_manage".equals(appCode)) {
            return "线下活动";
        } else if ("els_course_center".equals(appCode)) {
            return "微课";
        } else if ("wp_oa".equals(appCode)) {
            return "我的OA";
        } else if ("ALL".equals(appCode)) {
            return "全部应用";
        } else if ("ems_marking_center".equals(appCode)) {
            return "评卷中心";
        } else if ("els_my_road_map".equals(appCode)) {
            return "学习地图";
        } else if ("oem_user".equals(appCode)) {
            return "我的评估";
        } else if ("cmsinner_user".equals(appCode)) {
            return "我的资讯";
        } else if ("af_my_approveflow".equals(appCode)) {
            return "审核中心";
        } else if ("is_store_user".equals(appCode)) {
            return "积分商城";
        } else if ("live_user".equals(appCode)) {
            return "我的直播";
        } else if ("els_mobile_my_course".equals(appCode)) {
            return "我的课程";
        } else if ("tms_my_tms".equals(appCode)) {
            return "我的面授";
        } else if ("erm_my_erm".equals(appCode)) {
            return "报名中心";
        } else if ("els_vip_course".equals(appCode)) {
            return "新课速递";
        } else if ("els_study_mall".equals(appCode)) {
            return "学习商城";
        } else if ("link_link".equals(appCode)) {
            return "易见";
        } else if( "is_neigou_user".equals(appCode)){
            return "光华商城";
        } else if ("qtk".equals(appCode)) {
            return "时光轻听";
        }
        return "";
    }

    public static boolean appIsExistByAppCode(String appCode) {
        // True only when the local data source holds an entry for the code; no request is made.
        return MobileAppLocalDataSource.getMobileAppByAppCode(appCode) != null;
    }

    private static String getAppDefaultNameChange(String appName, String key, String newAppName) {
        // Decides whether a server-supplied name should be localised. A null or empty name always
        // takes newAppName; a non-empty name is replaced only when it equals key exactly and is
        // otherwise kept. Example: (empty, K, R) gives R; (K, K, R) gives R; (custom, K, R) gives
        // custom.
        if (StringUtils.isNotEmpty(appName)) {
            if (appName.equals(key)) {
                return newAppName;
            } else {
                return appName;
            }
        } else {
            return newAppName;
        }
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(String appCode) {
        // Prefers the name from the local data source. Only when that is empty does it call
        // getAppDefaultName with the empty name, which then returns the code's replacement name,
        // or an empty string for an unknown code.
        String appName = MobileAppLocalDataSource.getMobileAppName(appCode);
        if (StringUtils.isEmpty(appName)) {
            return MobileAppUtil.getAppDefaultName(appCode, appName);
        }
        return appName;
    }

    public static void saveMaterialInfo(List<MobileApp> mobileAppList) {
        // Copies sourceType and materialId from each entry's materialInfo onto the entry itself,
        // in place. Unlike openMaterialApp, which keeps the entry's own values when present, this
        // overwrites them. Entries without materialInfo, and a null list, are left as they are.
        if (mobileAppList != null) {
            for (int index = 0; index < mobileAppList.size(); index++) {
                MobileApp app = mobileAppList.get(index);
                if (app.getMaterialInfo() != null) {
                    app.setSourceType(app.getMaterialInfo().getSourceType());
                    app.setMaterialId(app.getMaterialInfo().getMaterialId());
                }
            }
        }
    }

    public static String getMeFunctionTitle(String functionCode) {
        // Maps a personal-centre function code to its localised title from string resources; any
        // other code returns an empty string.
        if ("sign_center".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_sign);
        } else if ("my_card".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_card);
        } else if ("my_level".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_level);
        } else if ("imall_exchange_record".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_exchange_record);
        } else if ("my_cos".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_service);
        } else if ("my_collection".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_my_collection);
        } else if ("my_publish".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_my_publish);
        } else if ("my_comment".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_my_comment);
        } else if ("guang_hua_fulishe".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_fulishe);
        } else if ("my_learning_file".equals(functionCode)) {
            return ResourcesUtils.getString(R.string.me_main_function_learning_file);
        }
        return "";
    }

    /**
     * Builds a module's H5 entry link. wp_oa carries the session id. Every code starts with
     * wxProtocol and the host, and an unknown code returns just that prefix. Some
     * codes add the language cookie after "?" and before the "#/" route. Others carry no query.
     */
    public static String getModelLink(String appCode) {
        StringBuilder buf = new StringBuilder();
        // wp_oa returns before the shared prefix is built and appends the current session id
        // straight after "elsSign=".
        if ("wp_oa".equals(appCode)) {
            return buf.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host)
                .append("/oa/html/workflowInstanceMobile/workflowInstanceMobile.toBudgetab"
                    + ".do?elsSign=")
                .append(MainApplication.getSessionId()).toString();
        }

        buf.delete(0, buf.length());
        // Every branch below extends this protocol-plus-host prefix, and an unmatched code returns
        // only the prefix.
        buf.append(GlobalH5UrlDefine.wxProtocol);
        buf.append(AppEnvConstants.host);
        // Example: qa_wenda yields wxProtocol + host + "/wx/html/front/index.do?" + language
        // cookie + "#/myQa". The part after "#/" is a hash route, so the cookie must be placed
        // before it to remain part of the query.
        if ("qa_wenda".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/");
            buf.append("myQa");
        } else if ("km_user".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/");
            buf.append("myKm");
        } else if ("im_information_center".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/");
            buf.append("myMsg");
        } else if ("els_my_road_map".equals(appCode)) {
            // The road-map entry uses its own page, selectMap.do, and adds no language cookie.
            buf.append("/wx/html/front");
            buf.append("/elsMap/selectMap.do");
            buf.append("#/");
            buf.append("myLeanRoadMap");
        } else if ("oem_user".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/");
            buf.append("myOem");
        } else if ("els_study_subject".equals(appCode)) {
            // This and the other cookie-less branches put "#/" straight after index.do with no
            // query at all.
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("mySubject");
        } else if ("cmsinner_user".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myNews");
        } else if ("af_my_approveflow".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myAf");
        } else if ("ems_marking_center".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myJudge");
        } else if ("is_store_user".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myIsStore");
        } else if ("wb_user".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myWb");
        } else if ("qsm_user".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/");
            buf.append("myQuestionnaire");
        } else if ("up_my_course".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myCourse");
        } else if ("ems_my_exam".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/");
            buf.append("myExam");
        } else if ("els_subject_manage".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("mySubject");
        } else if ("quick_my_subject".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("quickMySubject");
        } else if ("ems_race_manage".equals(appCode)) {
            // ems_race_manage builds the same "#/mySubject" link as the subject codes.
            // openDefaultApp uses getRaceModelLink for it instead, so this branch only matters to
            // other callers.
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("mySubject");
        } else if ("tms_my_tms".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myTms");
        } else if ("erm_my_erm".equals(appCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("#/");
            buf.append("myErm");
        } else if ("mix_h5".equals(appCode)) {
            // mix_h5 is the one case where the query with the language cookie comes after the hash
            // route instead of before it.
            buf.append("/mix-h5/#/");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
        } else if ("els_study_mall".equals(appCode) ) {
            // Returns immediately, so this link also skips the debug log below.
            return buf.append("/xmall/mobile/index").append("/index.html").toString();
        } else if ("is_neigou_user".equals(appCode)) {
            // Sends session id, corp code, app version name and platform as query values, appended
            // as is with no encoding step here.
            buf.append("/is/html/neigou/neigou.user.do");
            buf.append("?eln_session_id="+MainApplication.getSessionId());
            buf.append("&corp_code="+MainApplication.getCorpCode());
            buf.append("&cloud_version="+ AppInfoUtil.getVersionName());
            buf.append("&mobileType=android");
        }
        // 含会话id的链接不写入日志
        if (!"is_neigou_user".equals(appCode)) {
            // wp_oa and els_study_mall have already returned, so only the remaining branches and
            // the bare prefix reach this debug log.
            LogUtil.debug("okhttpUrl==",buf.toString());
        }
        return buf.toString();
    }

    public static String getRaceModelLink(String appName) {
        // Builds the race page link. The display name is placed into titleName as given, and the
        // language cookie string follows it directly. Example: appName "Race" gives wxProtocol +
        // host + "/race-mobile/mobile/index.do?titleName=Race" followed by the cookie.
        StringBuilder buf = new StringBuilder();
        buf.append(GlobalH5UrlDefine.wxProtocol);
        buf.append(AppEnvConstants.host);
        buf.append("/race-mobile/mobile/index.do?titleName=" + appName);
        buf.append(MeUtil.appendLanguageCookie());
        return buf.toString();
    }

    public static String getModelDetailLink(String appCode, String... var) {
        // var holds optional positional arguments: var[0] is the reference id and var[1] a type
        // read only by km_user. Missing ones default to an empty string, so a call with only
        // appCode still builds a link that ends where the id would be.
        String referenceId = var.length > 0 ? var[0] : "";
        String type = var.length > 1 ? var[1] : "";
        StringBuilder buf = new StringBuilder();
        buf.append(GlobalH5UrlDefine.wxProtocol);
        buf.append(AppEnvConstants.host);
        buf.append("/wx/html/front");
        // Example: getModelDetailLink("qa_wenda", "42") gives the prefix +
        // "/wx/html/front/index.do?" + cookie + "#/toQuestionDetail/42".
        if ("qa_wenda".equals(appCode)) {
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/toQuestionDetail/");
            buf.append(referenceId);
        } else if ("km_user".equals(appCode)) {
            // 跳wap 资料中心的详情
            if ("mp4".equalsIgnoreCase(type) || "mp3".equalsIgnoreCase(type)) {
                buf.append("/index.do");
                buf.append("?");
                buf.append(MeUtil.appendLanguageCookie());
                buf.append("#/toKnowledgeView/");
                buf.append(referenceId);
                buf.append("/0");
            } else {
                buf.append("/km/kmView.do?knowledgeId=");
                buf.append(referenceId);
                buf.append(MeUtil.appendLanguageCookie());
            }
            buf.append("&corpcode=");
            buf.append(MainApplication.getCorpCode());
        } else if ("im_information_center".equals(appCode)) {
            // These branches append only a bare route word to the prefix, without "/index.do" or
            // "#/", and use no reference id.
            buf.append("myMsg");
        } else if ("els_my_road_map".equals(appCode)) {
            buf.append("/elsMap/difStage.do?rmProjectId=");
            buf.append(referenceId);
            // Unlike the other branches, the language comes straight from shared preferences under
            // "languageCookie", defaulting to "zh_CN" when unset, and is sent as the local_
            // parameter.
            String local_res = TbcSharedpreferences.get("languageCookie", "zh_CN");
            buf.append("&");
            buf.append("local_=");
            buf.append(local_res);
        } else if ("oem_user".equals(appCode)) {
            buf.append("/oem/objectList.do?projectId=");
            buf.append(referenceId);
            buf.append(MeUtil.appendLanguageCookie());
        } else if ("els_study_subject".equals(appCode)) {
            buf.append("/index.do#/subjectDetail/");
            buf.append(referenceId);
        } else if ("cmsinner_user".equals(appCode)) {
            buf.append("myNews");
        } else if ("af_my_approveflow".equals(appCode)) {
            buf.append("/index.do#/myAf/");
            buf.append(referenceId);
        } else if ("ems_marking_center".equals(appCode)) {
            buf.append("/index.do#/toMarking/");
            buf.append(referenceId);
        } else if ("is_store_user".equals(appCode)) {
            buf.append("myIsStore");
        } else if ("wb_user".equals(appCode)) {
            buf.append("myWb");
        } else if ("qsm_user".equals(appCode)) {
            buf.append("/index.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
            buf.append("#/qsmInfo/");
            buf.append(referenceId);
            buf.append("/ENTER");
        } else if ("up_my_course".equals(appCode)) {
            // up_my_course places corpCode in the query, before the hash route that carries the
            // course id.
            buf.append("/index.do?");
            buf.append("corpCode=");
            buf.append(MainApplication.getCorpCode());
            buf.append("#/courseInfo/");
            buf.append(referenceId);
        } else if ("ems_my_exam".equals(appCode)) {

            // Here the language cookie is appended after the id, inside the hash route, rather
            // than in the query.
            buf.append("/index.do#/myExam/examTrans/");
            buf.append(referenceId);
            buf.append(MeUtil.appendLanguageCookie());
        } else if ("els_subject_manage".equals(appCode)) {
            buf.append("/index.do#/subjectDetail/");
            buf.append(referenceId);
        } else if ("ems_race_manage".equals(appCode)) {
            buf.append("mySubject");
        } else if ("tms_my_tms".equals(appCode)) {
            buf.append("myTms");
        } else if ("erm_my_erm".equals(appCode)) {
            buf.append("myErm");
        } else if("is_neigou_user".equals(appCode)){
            buf.append("/is/html/neigou/neigou.user.do");
            buf.append("?");
            buf.append(MeUtil.appendLanguageCookie());
        }

        return buf.toString();
    }

    /**
     * 获取跳转到个人中心模块的链接
     */
    public static String getUserCenterModuleLink(String modelCode) {
        StringBuilder buf = new StringBuilder();
        // Starts with AppEnvConstants.host_header rather than the wxProtocol used by the other
        // builders; an unknown code returns only header plus host.
        buf.append(AppEnvConstants.host_header);
        buf.append(AppEnvConstants.host);
        // sign_center ends with an empty query: "?" is followed directly by "#/mySign". The imall
        // codes are plain .do pages with no query or route.
        if ("sign_center".equals(modelCode)) {
            buf.append("/wx/html/front");
            buf.append("/index.do");
            buf.append("?");
            buf.append("#/");
            buf.append("mySign");

        } else if ("mobileCards".equals(modelCode)) {
            buf.append("/imall/html/user/mobile");
            buf.append("/mobileCards.do");
        } else if ("mobileCouponList".equals(modelCode)) {
            buf.append("/imall/html/user/mobile");
            buf.append("/mobileCouponList.do");
        } else if ("shipping_address".equals(modelCode)) {
            buf.append("/imall/html/user/mobile");
            buf.append("/cardAddress.do");
        }
        return buf.toString();
    }
}
