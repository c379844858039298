/*
 * Serves CC calls for the app's main index screen: some actions launch screens, some build tab
 * fragments and return them as the call's data, and some only record a tab event. onCall switches
 * on the action name and returns false. Handlers that start screens run the shared CCUtils guard
 * first and return early when it yields true, while the tab and event-collection branches run
 * inline without it. Each path that completes sends one result for the call id, and unknown
 * actions get an unsupported-action error.
 */
package com.galmetra.android.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.service.CkJobIntentService;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.home.util.ExtendBarUtils;
import com.galmetra.android.defaults.live.util.PermissionUtil;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.utils.CCUtils;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class BizIndexProvideComponent implements IComponent {

	public static final String ACTION_INTENT_COMMUNITY = "index_intent_community_provide";
	public static final String ACTION_INTENT_COMMUNITY_POST = "index_intent_community_post_provide";
	public static final String ACTION_INTENT_PUSH_MESSAGE= "index_intent_push_message_provide";
	public static final String ACTION_TAB_HOME = "index_tab_home_provide";
	public static final String ACTION_TAB_RESOURCES = "index_tab_resources_provide";
	public static final String ACTION_TAB_DISCOVER = "index_tab_discover_provide";
	public static final String ACTION_EVENT_COLLECTION_TASK = "index_event_collection_task_provide";
	public static final String ACTION_EVENT_COLLECTION_MINE = "index_event_collection_mine_provide";
	public static final String ACTION_EVENT_COLLECTION_RESOURCES = "index_event_collection_resources_provide";
	public static final String ACTION_EVENT_COLLECTION_DISCOVER = "index_event_collection_discover_provide";
	public static final String ACTION_INTENT_ADVERT_POPUP_DETAIL = "index_intent_advert_popup_detail_provide";
	public static final String ACTION_START_CK_JOB_SERVICE = "index_start_ck_job_service_provide";
	public static final String ACTION_INTENT_COMMUNITY_MICRO_AUDIO = "index_intent_community_micro_audio_provide";//音频记录

	@Override
	public boolean onCall(CC cc) {
		String actionName = cc.getActionName();
		Context context = cc.getContext();
		switch (actionName) {
			case ACTION_INTENT_COMMUNITY:
				intentCommunity(cc, context);
				break;
			case ACTION_INTENT_COMMUNITY_POST:
				intentCommunityPost(cc, context);
				break;
			case ACTION_INTENT_PUSH_MESSAGE:
				intentPushMessage(cc, context);
				break;
			case ACTION_TAB_HOME:
				SupportFragment tabHomeFragment;
				// With the CUSTOM_HOME_PAGE feature released, the home tab is fetched
				// synchronously from the biz_home component through call(), and its unnamed result
				// item is cast to SupportFragment; otherwise a local HomeFragment is built. Either
				// fragment goes back to the caller as the unnamed data of the success result.
				if (FunctionReleaseUtils.isReleaseFunction(FunctionName.CUSTOM_HOME_PAGE)) {
					tabHomeFragment = (SupportFragment) CC.obtainBuilder("biz_home")
							.setActionName("home_new_instance_home_index_fragment")
							.build()
							.call()
							.getDataItemWithNoKey();
				} else {
					tabHomeFragment = HomeFragment.newInstance();
				}
				CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(tabHomeFragment));
				break;
			case ACTION_TAB_RESOURCES:
				// The resource and discover tabs return a fresh fragment on each call, with no
				// feature check.
				CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(ResIndexFragment.newInstance()));
				break;
			case ACTION_TAB_DISCOVER:
				CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey(DiscoverMainFragment.newInstance()));
				break;
			case ACTION_EVENT_COLLECTION_TASK:
				// The four event-collection actions only record which tab was chosen and report
				// success; they use no context and skip the guard.
				CkEventCollectionUtil.pushTastFragmentTab();
				CC.sendCCResult(cc.getCallId(), CCResult.success());
				break;
			case ACTION_EVENT_COLLECTION_MINE:
				CkEventCollectionUtil.pushMyFragmentTab();
				CC.sendCCResult(cc.getCallId(), CCResult.success());
				break;
			case ACTION_EVENT_COLLECTION_RESOURCES:
				CkEventCollectionUtil.pushResFragmentTab();
				CC.sendCCResult(cc.getCallId(), CCResult.success());
				break;
			case ACTION_EVENT_COLLECTION_DISCOVER:
				CkEventCollectionUtil.pushFindFragmentTab();
				CC.sendCCResult(cc.getCallId(), CCResult.success());
				break;
			case ACTION_INTENT_ADVERT_POPUP_DETAIL:
				intentAdvertPopupDetail(cc,context);
				break;
			case ACTION_START_CK_JOB_SERVICE:
				startCKJobService(cc,context);
				break;
			case ACTION_INTENT_COMMUNITY_MICRO_AUDIO:
				intentCommunityMicroAudio(cc,context);
				break;
			default:
				CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
		}
		// 根据实际处理结果返回，同步返回false，异步返回true，最后在处理完成的地方调用 CC.sendCCResult(跨应用传过来的callId, 结果)
		return false;

	}


	private void startCKJobService(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// Job id 123 and an intent aimed at CkJobIntentService itself go to
		// JobIntentService.enqueueWork, which expects the same id on every enqueue for a given
		// service class.
		CkJobIntentService.enqueueWork(context, CkJobIntentService.class, 123, new Intent(context, CkJobIntentService.class));
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void intentAdvertPopupDetail(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// Each of the five parameters defaults to an empty string. linkUrl is held in data and
		// passed in the link position, the same order BizHomeProvideComponent uses after decoding
		// its banner JSON.
		String sourceType = cc.getParamItem("sourceType", "");
		String data = cc.getParamItem("linkUrl", "");
		String linkTitle = cc.getParamItem("linkTitle", "");
		String popularizeId = cc.getParamItem("popularizeId", "");
		String resourceId = cc.getParamItem("resourceId", "");
		ExtendBarUtils.intentExtendBarDetail(context, sourceType, data,linkTitle,popularizeId,resourceId);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void intentPushMessage(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// Type and value come from the GlobalData singleton, not from the call parameters, so they
		// must be stored there before this action is called.
		String type = GlobalData.getInstance().getPushMessageType();
		String value = GlobalData.getInstance().getPushMessageValue();
		if (StringUtils.isNotEmpty(type)) {
			switch (type){
				// PUBLISH_MATERIAL opens a chat for the stored value. PUBLISH_ACTIVITY opens the
				// tam_activity_manage module tagged push and ignores the value. custom_link
				// formats the value as a push link and shows it in the web view. Any other type
				// does nothing.
				case "PUBLISH_MATERIAL":
					TamUtil.navigateToChatActivity(context, value, "", "", "", "", false);
					break;
				case "PUBLISH_ACTIVITY":
					// Casting to Activity throws ClassCastException if the call context is not an
					// Activity.
					MobileAppUtil.openDefaultApp((Activity) context,"tam_activity_manage",MobileAppUtil.getAppDefaultName("tam_activity_manage",null),"push");
					break;
				case "custom_link":
					String link = LinkUtil.getFormatLink(value, "push");
					Intent coverIntent = new Intent(context, AppWebViewActivity.class);
					coverIntent.putExtra("url",link);
					context.startActivity(coverIntent);
					break;
				default:
					break;
			}
		}
		// The stored type and value are reset to null after dispatch, whatever the type was, so
		// the same push message is acted on once.
		GlobalData.getInstance().setPushMessage(null, null);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}


	private void intentCommunity(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// The colleague event is recorded before the work circle screen starts; the post action
		// below opens its send screen without recording one.
		CkEventCollectionUtil.pushFindColleguePoint();
		Intent intent = new Intent(context, DisWorkCircleActivity.class);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void intentCommunityPost(CC cc, Context context) {
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		Intent intent = new Intent(context, DisColleagueSendActivity.class);
		context.startActivity(intent);
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	private void intentCommunityMicroAudio(CC cc, Context context){
		if (CCUtils.checkContextInstanceOfActivity(cc)) {
			return;
		}
		// Recording needs storage read and write plus RECORD_AUDIO. The screen opens only when
		// hasPermissionsGranted returns true; it is called with request code 123 and the context
		// cast to Activity.
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
		if (PermissionUtil.hasPermissionsGranted(123, perms, (Activity) context)) {
			Intent intent = new Intent(context, UgcAudioMicroMakeActivity.class);
			context.startActivity(intent);
		}
		// Success is sent whether or not the recording screen opened, so the caller cannot tell
		// the two outcomes apart from the result.
		CC.sendCCResult(cc.getCallId(), CCResult.success());
	}

	@Override
	public String getName() {
		// Callers pass this name to CC.obtainBuilder to reach this component's onCall.
		return "biz_index_provide";
	}

}
