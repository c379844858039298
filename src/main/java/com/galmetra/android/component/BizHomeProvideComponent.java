/*
 * Serves cross-component calls from the CC component bus under the name returned by getName,
 * turning each action name into a screen launch. onCall reads the action name and context,
 * dispatches to one private handler per action, and returns false so the call is handled
 * synchronously. Each handler first runs the shared CCUtils check and returns early when it yields
 * true. Otherwise it reads string parameters from the call, starts an activity or delegates to a
 * utility, and sends a success result for the call id.
 */
package com.galmetra.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ExtendBarUtils;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.discover.ui.AppSquareActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.CCUtils;

public class BizHomeProvideComponent implements IComponent {

	/**
	 * Callers build CC calls with these public action strings, and onCall matches them exactly, so
	 * a value changed here must change at every caller too.
	 */
	public static final String ACTION_OPEN_URL = "home_open_url_provide";
	public static final String ACTION_OPEN_OTHER_APP_MODULE_RACE_DETAIL = "home_open_other_app_module_race_detail_provide";//打开赛事详情界面
	public static final String ACTION_OPEN_OTHER_APP_MODULE_OPTIONAL_COURSE = "home_open_other_app_module_optional_course_provide";//打开学员主页选修课
	public static final String ACTION_OPEN_OTHER_APP_MODULE_BANNER = "home_open_other_app_module_banner_provide";//打开推广横幅详情
	public static final String ACTION_OPEN_OTHER_APP_MODULE_STUDY_SUBJECT_DETAIL = "home_open_other_app_module_study_subject_detail_provide";//打开专题详情
	public static final String ACTION_OPEN_DEFAULT_APP_MODULE = "home_open_default_app_module_provide";//根据模块名开启对应模块
	public static final String ACTION_OPEN_OTHER_APP_MODULE_ALL = "home_open_other_app_module_all_provide";//全部应用

	@Override
	public boolean onCall(CC cc) {
		String actionName = cc.getActionName();
		Context context = cc.getContext();
		// Each handled branch sends its own result inside its handler; an action name matching
		// none of the constants gets an unsupported-action error result instead.
		switch (actionName) {
			case ACTION_OPEN_URL:
				openUrl(cc, context);
				break;
			case ACTION_OPEN_OTHER_APP_MODULE_RACE_DETAIL:
				openOtherAppModuleRaceDetail(cc, context);
				break;
			case ACTION_OPEN_OTHER_APP_MODULE_BANNER:
				openOtherAppModuleBanner(cc, context);
				break;
			case ACTION_OPEN_OTHER_APP_MODULE_OPTIONAL_COURSE:
				openOtherAppModuleOptionalCourse(cc, context);
				break;
			case ACTION_OPEN_OTHER_APP_MODULE_STUDY_SUBJECT_DETAIL:
				openOtherAppModuleStudySubjectDetail(cc, context);
				break;
			case ACTION_OPEN_DEFAULT_APP_MODULE:
				openDefaultAppModule(cc, context);
				break;
			case ACTION_OPEN_OTHER_APP_MODULE_ALL:
				openOtherAppModuleAll(cc, context);
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}
		// 根据实际处理结果返回，同步返回false，异步返回true，最后在处理完成的地方调用 CC.sendCCResult(跨应用传过来的callId, 结果)
		return false;

	}

	private void openUrl(CC cc, Context context) {
		// When the check returns true, the method returns without starting a screen and without
		// sending a result from this method; the same guard opens every handler below.
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// Both parameters default to an empty string when absent, so the web view is started even
		// with no URL or title.
		String moduleTitle = cc.getParamItem("module_title", "");
		String url = cc.getParamItem("module_url", "");
		Intent intent = new Intent(context,AppWebViewActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("title",moduleTitle);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void openDefaultAppModule(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		String moduleCode = cc.getParamItem("module_name", "");
		// The context is cast to Activity, so a non-Activity context reaching this line throws
		// ClassCastException. The display name is looked up from the same module code, and the
		// last argument is an empty string.
		MobileAppUtil.openDefaultApp((Activity) context,moduleCode,MobileAppUtil.getAppName(moduleCode),"");
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void openOtherAppModuleRaceDetail(CC cc, Context context){
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		String raceId = cc.getParamItem("module_detailId", "");
		// The race detail path is added to the host, then query parameters in fixed order, then
		// whatever appendLanguageCookie returns. For raceId 42 the query reads
		// ?eln_session_id=<session>&cloud_version=<version>&raceId=42&mobileType=android before
		// that suffix; an absent id leaves raceId empty.
		String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host+GlobalH5UrlDefine.raceDetailUrl+
				"?eln_session_id=" + MainApplication.getSessionId()
				+ "&cloud_version=" + AppInfoUtil.getVersionName()
				+"&raceId=" +raceId
				+"&mobileType=android"
				+ MeUtil.appendLanguageCookie();
		Intent intent = new Intent();
		intent.setClass(context, RaceWebViewActivity.class);
		intent.putExtra("url", link);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void openOtherAppModuleStudySubjectDetail(CC cc, Context context){
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		String subjectId = cc.getParamItem("module_detailId", "");
		// The loading event is recorded before the screen starts; the title and the detail link
		// both come from the els_subject_manage module entry, and the link is formatted with the
		// STUDY tag.
		CkEventCollectionUtil.ResNewSubjectLoading();
		Intent intent = new Intent(context,AppWebViewActivity.class);
		intent.putExtra("title",MobileAppUtil.getAppDefaultName("els_subject_manage",null));
		String link = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", subjectId), "STUDY");
		intent.putExtra("url",link);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void openOtherAppModuleOptionalCourse(CC cc, Context context){
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		Intent intent = new Intent(context, MeMyCourseActivity.class);
		// No call parameter is read; the course screen always receives SELF as its default study
		// type.
		intent.putExtra("DefaultCourseStudyType", "SELF");
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void openOtherAppModuleBanner(CC cc, Context context){
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// The banner arrives as one unnamed parameter holding JSON, which Gson maps onto
		// PopularizeInfo; its link title is pushed as a banner event before the fields are handed
		// to ExtendBarUtils.
		String data = cc.getParamItemWithNoKey("");
		PopularizeInfo popularizeInfo = GsonUtils.fromJson(data, PopularizeInfo.class);
		CkEventCollectionUtil.pushEntranceBannerData(popularizeInfo.getLinkTitle());
		ExtendBarUtils.intentExtendBarDetail(context, popularizeInfo.getSourceType(), popularizeInfo.getLinkUrl(), popularizeInfo.getLinkTitle(), popularizeInfo.getPopularizeId(), popularizeInfo.getResourceId());
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void openOtherAppModuleAll(CC cc, Context context){
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		Intent intent = new Intent(context, AppSquareActivity.class);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	@Override
	public String getName() {
		// Callers pass this name to CC.obtainBuilder to reach onCall, so changing it breaks every
		// caller that uses the old string.
		return "biz_home_provide";
	}

}
