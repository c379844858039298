/*
 * Shows a web page in an X5 web view under a custom title bar with a back button, a share button
 * and a coin-rule link. The start address comes from the launching intent, or is built as a mall
 * home address when a "from" extra is present. When a page finishes loading, the page's own title
 * fills the bar unless a title was passed in, and the page path decides whether the share button
 * and rule link show. A handler turns message codes into screens for sharing, offline knowledge,
 * course playing and course checks. The web view is kept in a field so later clicks and lifecycle
 * callbacks can reach it.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;

			public class MeFunctionWebViewActivity extends BaseWebViewActivity {
	TextView ruleTextView;
	/** 网页链接 */
	private String url;
	/** 页面标题 */
	private String title;
	/** 跳转标志 */
	private String from;
	/**
	 * Mall home address from getUrl; set only when "from" is non-empty, otherwise it stays null.
	 */
	private String disUrl;
	/** 标题栏 */
	TextView titleTextView;
	/**
	 * Title read from the web page after each finished load.
	 */
	private String currentTitle;

	/**
	 * Set in initWebView and used by the share click, onResume and onDestroy; null before
	 * initWebView runs.
	 */
	private X5WebView x5WebView;
	private ImageView tbcImgButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These two run before super.onCreate, so url, title, from, disUrl and the inherited
		// handler are already set when the base class's creation runs.
		initData();
		initHandler();
		super.onCreate(savedInstanceState);
	}

	private void initHandler() {
		// Looper.myLooper() is the calling thread's looper; called from onCreate, that is the main
		// thread, so the cases below run on the UI thread.
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 107://点击分享,调转到分享页面
						ColleagueShare shareKmDetail = new ColleagueShare();
						// The new instance is discarded at once; msg.obj must hold a
						// ColleagueShare, or the cast throws.
						shareKmDetail = (ColleagueShare) msg.obj;
						// 调转到分享页面
						Intent toShareIntent = new Intent(MeFunctionWebViewActivity.this, DisColleagueSendShareActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("shareKmDetail", shareKmDetail);
						toShareIntent.putExtras(bundle);
						MeFunctionWebViewActivity.this.startActivity(toShareIntent);
						break;
					case 104://调用知识库离线
						Intent kmIntent1 = new Intent();
						kmIntent1.setClass(MeFunctionWebViewActivity.this, KnowledgeDownloadActivity.class);
						kmIntent1.putExtra("knowledgeId", (String) msg.obj);
						startActivity(kmIntent1);
						break;
					case 102://转到课程播放页面
						@SuppressWarnings("unchecked")
						Pair<String, String> courseInfo = (Pair<String, String>) msg.obj;
						Intent intent4 = new Intent();
						intent4.setClass(MeFunctionWebViewActivity.this, ElsScoPlayerActivity.class);
						intent4.putExtra("courseId", courseInfo.first);
						intent4.putExtra("sco_id", courseInfo.second);
						// Request code 103 marks the player's result for onActivityResult.
						startActivityForResult(intent4, 103);
						break;
					case 101://转到课程详情
						// msg.obj is the course id string, handed on with this activity as
						// context.
						ElsNativeUtil.checkUserCanLoadCourse((String) msg.obj, MeFunctionWebViewActivity.this);
						break;

				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		/** 获取访问url */
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		/** 获取页面标题 */
		title = intent.getStringExtra("title");
		from = intent.getStringExtra("from");

		// An empty or missing "from" leaves disUrl null, so initWebView falls back to url.
		if (StringUtils.isNotEmpty(from)) {
			disUrl = getUrl();
		}

		LogUtil.debug("MeFunction.url----->", url == null ? "" : url);
	}

	/**
	 * Appends protocol, host, the fixed mall path, fixed query pairs, then corp code, session id,
	 * app version, device info and OS version, each added as returned with no encoding.
	 */
	private String getUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(GlobalH5UrlDefine.wxProtocol)
				.append(AppEnvConstants.host)
				.append("/imall/html/user/mobile/mobileIndex.do?")
				.append("&app_id=CloudStudy")
				.append("&terminal=app&mobileType=android&channel=FIND")
				.append("&corp_code=")
				.append(MainApplication.getCorpCode())
				.append("&eln_session_id=")
				.append(MainApplication.getSessionId())
				.append("&cloud_version=")
				.append(AppInfoUtil.getVersionName())
				.append("&device_info=")
				.append(DeviceInfoUtil.getDeviceInfo())
				.append("&os_version=")
				.append(DeviceInfoUtil.getPhoneOsVersion());
		return builder.toString();
	}

	/**
	 * 初始化标题栏
	 */
			@Override
			protected View initTitleLayout() {
				/** 加载标题栏 */
				View titleView = LayoutInflater.from(this).inflate(R.layout.me_card_webview, null);
				/** 内容 */
				titleTextView = (TextView) titleView
						.findViewById(R.id.webview_title);
				// Missing title or back views are skipped, so a layout without them still
				// inflates.
				if (titleTextView != null)
					titleTextView.setText(title);
				/** 返回 */
				TextView backBtn = (TextView) titleView.findViewById(R.id.return_btn);
				if (backBtn != null)
					backBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MeFunctionWebViewActivity.this.finish();
						}
					});

				tbcImgButton = (ImageView) titleView.findViewById(R.id.right_btn);//分享
				// The click runs the page's IMALL_GOODS.share() script in the kept web view.
				tbcImgButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//webView js方法  IMALL_GOODS.share()

						x5WebView.loadUrl("javascript:IMALL_GOODS.share()");
					}
				});
				return titleView;
			}

			/**
			 * Description 初始化WebView
			 */
			@Override
			protected void initWebView(X5WebView mWebView) {
				ruleTextView = (TextView) findViewById(R.id.me_function_coin_rule);

				StringBuilder builder = new StringBuilder();
				builder.append(url);

				// disUrl wins whenever "from" was given and the address was built; otherwise the
				// intent's url is loaded.
				if (StringUtils.isNotEmpty(from) && StringUtils.isNotEmpty(disUrl)) {
					mWebView.loadUrl(disUrl);
				} else {
					mWebView.loadUrl(builder.toString());
				}
				MeFunctionWebViewActivity.this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

				mWebView.getView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);

				x5WebView = mWebView;

				GlobalH5UrlDefine.setWebViewClient(mWebView);

				// Subclasses H5WebViewClient and calls its onPageFinished first, so its page
				// handling stays and the title logic runs after it.
				mWebView.setWebViewClient(new GlobalH5UrlDefine.H5WebViewClient() {
					@Override
					public void onPageFinished(WebView webView, String url) {
						super.onPageFinished(webView, url);

						/** 获取标题 */
						currentTitle = webView.getTitle();

						// A passed-in title always wins. Example: no title passed, page title
						// "Goods" and url ".../mobileGoodsDetail.do?id=1" give "Goods" in the bar,
						// a visible share button and a hidden rule link.
						if (StringUtils.isEmpty(title) && StringUtils.isNotEmpty(currentTitle)) {
							titleTextView.setText(currentTitle);
							//分享按钮
							if (url.contains("/mobileGoodsDetail.do") || url.contains("/goodsDetail.do")) {
								tbcImgButton.setVisibility(View.VISIBLE);
							} else {
								tbcImgButton.setVisibility(View.GONE);
							}
							// Only the coin details page shows the rule link; its click opens
							// MeCoinRuleActivity.
							if(url.contains("/accountCoinDetails.do")){
								ruleTextView.setVisibility(View.VISIBLE);
								ruleTextView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

										Intent intent = new Intent(MeFunctionWebViewActivity.this, MeCoinRuleActivity.class);
										startActivity(intent);
									}
								});
							}else{
								ruleTextView.setVisibility(View.GONE);
							}
						} else {
							titleTextView.setText(title);
						}
					}
				});
				// Exposes TbcJavascriptInterface to page scripts under the name mobile_android.
				mWebView.addJavascriptInterface(new TbcJavascriptInterface(this, mWebView), "mobile_android");
			}


			@Override
			protected void onResume() {
				super.onResume();
				// webView_title comes from the base class; only the course-detail page reloads on
				// return, so it shows fresh data.
				if ("课程详情".equals(webView_title)) {
					// post runs the reload on the web view's message queue, after the current
					// resume work.
					x5WebView.post(new Runnable() {
						@Override
						public void run() {
							x5WebView.reload();
						}
					});


				}
			}
			@Override
			protected void onDestroy() {
				if (x5WebView!=null) {
					// The web view is detached from its parent before destroy, so the layout no
					// longer holds it.
					ViewGroup parent = (ViewGroup) x5WebView.getParent();
					if (parent != null) {
						parent.removeView(x5WebView);
					}

					x5WebView.removeAllViews();
					x5WebView.destroy();
				}
				// Base teardown runs after the web view is released.
				super.onDestroy();
			}
			/**
			 * Description 显示页面标题
			 */
			@Override
			protected TextView showPageTitle() {
				//titleTextView 已在标题栏显示标题    此处填了空值
				return null;
			}

}
