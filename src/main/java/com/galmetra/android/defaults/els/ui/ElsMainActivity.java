/*
 * Hosts a course-and-knowledge web page in an X5 web view, with a localized title bar and a share
 * button. onCreate reads the launch extras and builds the message handler before the base activity
 * is set up. Each finished page load decides whether the share button shows and what it does. The
 * handler answers message codes 101, 102 and 107 by checking course access, opening the SCO player
 * or opening a colleague-share screen. Returning from the player, or resuming on any page other
 * than a payment page, reloads the web view.
 */
package com.galmetra.android.defaults.els.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.service.ElsSyncServiceUtil;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.ResUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Locale;

/**
 * @Title: 云学习
 */
public class ElsMainActivity extends BaseWebViewActivity {
	/**
	 * toolbar右侧按钮
	 */
	ImageView tbcImgButton;
	TextView returnBtn;

	private String title;
	private String url;
	private X5WebView mX5WebView;
	private ElsCourseInfo elsCourseInfo;
	/**
	 * Static, so it is shared by every instance and overwritten by each launch's "from" extra; a
	 * non-blank value hides the course share button.
	 */
	public static String FROM;
	private TextView mTitleTv ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData and initHandler run before super.onCreate, so url, title and handler are
		// already set for any base-class setup done inside it.
		ElsSyncServiceUtil.startService(this, new Intent());
		initData();
		initHandler();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent app = getIntent();
		title = app.getStringExtra("title");
		url = app.getStringExtra("url");
		elsCourseInfo = (ElsCourseInfo)app.getSerializableExtra("ELS");
		// A missing "ELS" extra is replaced by an empty course, so the native share branch never
		// dereferences null.
		if (elsCourseInfo == null) {
			elsCourseInfo = new ElsCourseInfo();
		}
		FROM = app.getStringExtra("from");
		AppCommonUtil.addWindowFlagSecure(this.getWindow(), "up_my_course");
	}

	@Override
	protected View initTitleLayout() {
		String defaultLanguage = TbcSharedpreferences.get(
				"language", LanguageUtil.getSystemLanguage());

		Resources resources = getResources();// 获得res资源对象
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		// Checked in order on the stored language, which defaults to the system language; for
		// example "zh_HK" matches neither "en" nor "ja", hits "HK" and gets Locale.TAIWAN.
		// Anything unmatched falls back to simplified Chinese.
		if (defaultLanguage.contains("en")) {
			config.locale = Locale.ENGLISH; // 英文环境
		} else if (defaultLanguage.contains("ja")) {
			config.locale = Locale.JAPANESE; // 日语环境
		} else if (defaultLanguage.contains("HK")
				|| defaultLanguage.contains("TW")) {
			config.locale = Locale.TAIWAN; // 台湾环境
		} else { // 中文简体环境
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		// Applied before inflating, so the layout and the close label are read in the chosen
		// locale.
		resources.updateConfiguration(config, dm);
		View inflateView = LayoutInflater.from(this).inflate(R.layout.els_main, null);
		returnBtn = inflateView.findViewById(R.id.return_btn);
		initFinishBtn(returnBtn);
		returnBtn.setText(ResUtils.INSTANCE.getString(R.string.close));
		mTitleTv = inflateView.findViewById(R.id.els_main_title_tv);
		if (mTitleTv != null && StringUtils.isNotEmpty(title)) {
			mTitleTv.setText(title);
		}
		tbcImgButton = inflateView.findViewById(R.id.right_btn);
		return inflateView;
	}

	@Override
	protected TextView showPageTitle() {
		TextView pageTitle = null;
		// Hands back the title view only when no title extra was given; with a title already set,
		// it returns null.
		if(StringUtils.isNotEmpty(title)){
			pageTitle = null ;
		}else {
			pageTitle = mTitleTv ;
		}
		return pageTitle;
	}

	@Override
	protected void initWebView(X5WebView webView) {
		LogUtil.debug("els--url------->", url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView pageView, String pageUrl) {
				super.onPageFinished(pageView, pageUrl);
				// Stores the finished page's URL in the field, so the share click handler below
				// tests the page actually shown rather than the launch URL.
				url = pageUrl;
				// First pass: a non-blank FROM hides the button; otherwise the button shows and
				// gets the share listener.
				if (StringUtils.isNotEmpty(pageUrl)) {
					if(StringUtils.isNotBlank(FROM)){
						tbcImgButton.setVisibility(View.GONE);
					}else {
						tbcImgButton.setVisibility(View.VISIBLE);
						tbcImgButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Course pages delegate sharing to the page's own COURSE.share
								// script, knowledge pages to KM.share; any other page falls back
								// to a native share of the intent's course data.
								if(url.contains("/courseInfo/")  ){
									mX5WebView.loadUrl("javascript:COURSE.share()");
								}else if(url.contains("/kmView.do?knowledgeId")  || url.contains("#/toKnowledgeView/")){
									mX5WebView.loadUrl("javascript:KM.share()");
								} else {
									 new ShareUtil(ElsMainActivity.this).socializeShare(elsCourseInfo.getId(), elsCourseInfo.getCoverImgUrl(), elsCourseInfo.getCourseTitle(),
											MobileAppUtil.getModelDetailLink("up_my_course", elsCourseInfo.getId()), elsCourseInfo.getCourseTitle(), "els");
								}
							}
						});
					}
					// Second pass overrides the first. The button stays visible only on a course
					// page with an empty FROM, or on a knowledge page whatever FROM is. For
					// example, FROM "x" on "#/toKnowledgeView/" is hidden above and shown again
					// here.
					if(url.contains("/courseInfo/") && StringUtils.isEmpty(FROM)){
						tbcImgButton.setVisibility(View.VISIBLE);
					}else if(url.contains("/kmView.do?knowledgeId")  || url.contains("#/toKnowledgeView/")){
						tbcImgButton.setVisibility(View.VISIBLE);
					}else {
						tbcImgButton.setVisibility(View.GONE);
					}
				}
			}
		});

		webView.loadUrl(url);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		mX5WebView = webView;
		// Returning true consumes every long press, so the web view's default long-press handling
		// never runs.
		mX5WebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Pages reach TbcJavascriptInterface under the script name "mobile_android".
		mX5WebView.addJavascriptInterface(new TbcJavascriptInterface(this, webView), "mobile_android");
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 101: {
						// msg.obj must be a String for code 101 and a Pair of course id and SCO id
						// for 102.
						ElsNativeUtil.checkUserCanLoadCourse((String) msg.obj, ElsMainActivity.this);
						break;
					}
					case 102: {
						Pair<String, String> _params = (Pair<String, String>) msg.obj;
						String _courseId = _params.first;
						String _scoId = _params.second;
						Intent _startIntent = new Intent();
						_startIntent.setClass(ElsMainActivity.this, ElsScoPlayerActivity.class);
						_startIntent.putExtra("courseId", _courseId);
						_startIntent.putExtra("sco_id", _scoId);
						// Request code 103 is matched in onActivityResult to reload the page when
						// the player returns.
						startActivityForResult(_startIntent, 103);
						break;
					}
					case 107: {
						// msg.obj must be a ColleagueShare for code 107.
						ColleagueShare shareKmDetail = (ColleagueShare) msg.obj;
						Intent intentShareKm = new Intent(ElsMainActivity.this, DisColleagueSendShareActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("shareKmDetail", shareKmDetail);
						intentShareKm.putExtras(bundle);
						startActivity(intentShareKm);
						break;
					}

					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// An exception from the base configuration handling is printed and swallowed, so a
		// configuration change cannot crash the activity here.
		try {
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 103: {
				// The reload is posted to the view's queue instead of running inside the result
				// callback.
				mX5WebView.post(new Runnable() {
					@Override
					public void run() {
						mX5WebView.reload();
					}
				});

				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mX5WebView != null) {
			String originalUrl = mX5WebView.getOriginalUrl();
			// Reloads on every resume unless the original URL is blank or contains
			// "mobileWxPayIndex.do" or "/order_pay/"; those pages are left as they are.
			if (!StringUtils.isBlank(originalUrl)
					&& (!originalUrl.contains("mobileWxPayIndex.do")
							&& !originalUrl.contains("/order_pay/"))) {
				mX5WebView.reload();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mX5WebView != null) {
			// The view is detached from its parent and emptied before destroy, and all of this
			// happens before super.onDestroy.
			ViewParent _parent = mX5WebView.getParent();
			if (_parent != null) {
				((ViewGroup) _parent).removeView(mX5WebView);
			}
			mX5WebView.removeAllViews();
			mX5WebView.destroy();
		}
		super.onDestroy();
	}
}
