/*
 * Opens a course's online or document content in the X5 web view supplied by BaseWebViewActivity,
 * and adds a study-minute counter and a portrait/landscape full-screen toggle. initData fills the
 * course ID, standard and title from the intent's ELS course info before super.onCreate.
 * initWebView then builds the study URL from host constants, corp code, app version and session,
 * ending in #/myCourse/{id}/COURSE_COURSE_STUDY/{standard}. The counter label compares minutes
 * studied with the course minimum and, if the minimum is not yet met at start, ticks once a
 * minute. The close button, and the back key once web history runs out, run the page's exitH5Study
 * script and finish.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.ResUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ElsChapterWebActivity extends BaseWebViewActivity {

  private String courseId = "";
  private X5WebView mWebView;
  ElsCourseVerification elsCourseVerification;
  private ElsCourseInfo elsCourseInfo;
  private String currentTitle;
  private TextView titleText;
  private String courseStandard = "";
  private LinearLayout activity_els_chapter_web;
  private RelativeLayout els_chapter_web_title_layout;
  /**
   * Right-hand title button; its text switches between the full_screen and exit_full_screen
   * strings as the mode changes.
   */
  private TextView changeorientation; //切换屏幕
  private TextView closeBtn;
  private boolean isFulllScreen = false;
  private boolean isShowTitle = false;
  private TextView tvElsCourseStudyDuration;
  /**
   * 当前学习的时长，分钟
   */
  private int currentStudyTime = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
    // Runs before super.onCreate so the fields are already filled if the base class calls
    // initTitleLayout or initWebView during its own onCreate.
    initData();
    super.onCreate(savedInstanceState);
    // Looks up views with findViewById, so it comes after super.onCreate.
    initCloseBtn();
    LanguageUtil.getInstance().setConfiguration();
  }

  @Override
  protected TextView showPageTitle() {
    return null;
  }

  @Override
  protected View initTitleLayout() {

    LayoutInflater inflater = LayoutInflater.from(this);
    AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
    // Inflated without a parent and returned to the base class; the title and duration views are
    // kept from it here.
    final View activityView = inflater.inflate(R.layout.activity_els_chapter_web, null);
    titleText = (TextView) activityView.findViewById(R.id.els_chapter_web_title_tv);
    tvElsCourseStudyDuration = activityView.findViewById(R.id.tvElsCourseStudyDuration);

    return activityView;
  }


  @Override
  protected void initWebView(X5WebView x5WebView) {
    // 设置标题
    if (StringUtils.isNotEmpty(currentTitle)) {
      titleText.setText(currentTitle);
    }
    // The minimum is treated as milliseconds and cut to whole minutes by integer division:
    // 1,800,000 gives 30, 119,999 gives 1, and null gives 0, which hides the label.
    int totalMinStudyTime = elsCourseInfo.getMinStudyTime() == null ?
        0 : elsCourseInfo.getMinStudyTime().intValue() / 1000 / 60;
    // For a 30-minute minimum, 30 minutes already studied hides the label, while 28 shows it and
    // starts the counter.
    if (totalMinStudyTime <= currentStudyTime) {
      tvElsCourseStudyDuration.setVisibility(View.GONE);
    } else {
      String text = ResUtils.INSTANCE.getString(R.string.els_course_study_duration,
          totalMinStudyTime, currentStudyTime);

      tvElsCourseStudyDuration.setText(text);
      final int finalTotalMinStudyTime = totalMinStudyTime;
      // The Runnable increments currentStudyTime before formatting and posts itself again every 60
      // seconds, so starting from 30 and 28 the label shows 29, then 30, then 31 against 30 on
      // later minutes.
      tvElsCourseStudyDuration.postDelayed(new Runnable() {
        @Override
        public void run() {
          String text = ResUtils.INSTANCE.getString(R.string.els_course_study_duration,
              finalTotalMinStudyTime, ++currentStudyTime);
          tvElsCourseStudyDuration.setText(text);
          tvElsCourseStudyDuration.postDelayed(this, 60 * 1000);
        }
      }, 60 * 1000);
    }

    mWebView = x5WebView;
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }
    });

    // 禁止复制内容
    setAllowCopy(false);
    GlobalH5UrlDefine.setWebViewClient(mWebView);
    setAllowCopy(false);

    // With courseId c1 and standard DOC, the fragment is #/myCourse/c1/COURSE_COURSE_STUDY/DOC,
    // and the session ID is the last query parameter.
    StringBuilder urlString = new StringBuilder();
    urlString.append(AppEnvConstants.host_header);
    urlString.append(AppEnvConstants.host);
    urlString.append(GlobalH5UrlDefine.wxBaseUrl);
    urlString.append("?");
    urlString.append("corp_code=" + MainApplication.getCorpCode());
    urlString.append("&cloud_version=" + AppInfoUtil.getVersionName());
    urlString.append("&mobileType=android");
    urlString.append("&eln_session_id=" + MainApplication.getSessionId());
    if (courseStandard.compareTo("CHAPTEROLINEURL") == 0) {

      urlString.append("#/myCourse/" + courseId);
    } else {

      urlString.append("#/myCourse/" + courseId);
    }
    urlString.append("/COURSE_COURSE_STUDY");
    urlString.append("/" + courseStandard);
    mWebView.loadUrl(urlString.toString());
    // 日志中不输出会话 ID
    LogUtil.debug("okhttp== 在线课程、文档类课程", urlString.toString()
        .replace("eln_session_id=" + MainApplication.getSessionId(), "eln_session_id=***"));
    // Exposes TbcJavascriptInterface to page scripts as mobile_android.
    mWebView.addJavascriptInterface(new TbcJavascriptInterface(this, mWebView), "mobile_android");
  }

  private void initData() {
    Intent intent = getIntent();
    elsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("ELS");
    elsCourseVerification = (ElsCourseVerification) intent.getSerializableExtra(
        "protocol");
    // The double extra is truncated toward zero, so 12.7 becomes 12 minutes; a missing extra gives
    // 0.
    currentStudyTime = (int) intent.getDoubleExtra("CurrentStudyTime", 0);
    // Without ELS info, courseId and courseStandard stay empty and the title stays null, but
    // initWebView still reads elsCourseInfo, so the extra is required.
    if (elsCourseInfo != null) {
      courseId = elsCourseInfo.getId();
      courseStandard = elsCourseInfo.getCourseStandard();
      currentTitle = elsCourseInfo.getCourseTitle();
    }
  }

  /**
   * 完成按钮.
   */
  private void initCloseBtn() {
    activity_els_chapter_web = (LinearLayout) findViewById(R.id.activity_els_chapter_web);
    els_chapter_web_title_layout = (RelativeLayout) findViewById(R.id.els_chapter_web_title_layout);
    // The title bar is made visible each time the activity starts.
    els_chapter_web_title_layout.setVisibility(View.VISIBLE);
    isShowTitle = true;
    closeBtn = (TextView) findViewById(R.id.return_btn);
    if (closeBtn != null) {
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Same exit path as finishPage: the page runs exitH5Study before the activity finishes.
          mWebView.loadUrl("javascript:exitH5Study()");
          ElsChapterWebActivity.this.finish();
        }
      });
    }

    changeorientation = (TextView) findViewById(R.id.right_btn);
    changeorientation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only SCREEN_ORIENTATION_LANDSCAPE goes back to portrait; any other reading, reverse
        // landscape included, enters full screen.
        int screen = getScreenOrientation();
        if (screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
          changeHalfScreen();
        } else {
          initFullScreen();
        }
      }
    });

  }

  @Override
  protected void onResume() {
    super.onResume();
    LanguageUtil.getInstance().setConfiguration();
  }

  /**
   * Locks landscape, sets FLAG_FULLSCREEN through the window attributes and adds
   * FLAG_LAYOUT_IN_SCREEN; the close button is hidden in this mode.
   */
  private void initFullScreen() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    WindowManager.LayoutParams attrs = getWindow().getAttributes();
    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    getWindow().setAttributes(attrs);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    changeorientation.setText(getResources().getText(R.string.exit_full_screen));
    closeBtn.setVisibility(View.GONE);
  }

  /**
   * Leaves full screen by locking portrait, removing FLAG_FULLSCREEN and showing the close button
   * again.
   */
  private void changeHalfScreen() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    WindowManager.LayoutParams attr = getWindow().getAttributes();
    attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setAttributes(attr);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    changeorientation.setText(getResources().getText(R.string.full_screen));
    closeBtn.setVisibility(View.VISIBLE);
  }

  /**
   * Finds the current orientation from the rotation and pixel size together, which reveals the
   * device's natural orientation: ROTATION_90 at 1920 by 1080 means a portrait-natural device
   * turned sideways and gives LANDSCAPE, while ROTATION_90 at 1080 by 1920 means a
   * landscape-natural device and gives PORTRAIT.
   */
  public int getScreenOrientation() {
    int rotation = getWindowManager().getDefaultDisplay().getRotation();
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    int orientation;
    // if the device's natural orientation is portrait:
    if ((rotation == Surface.ROTATION_0
        || rotation == Surface.ROTATION_180) && height > width ||
        (rotation == Surface.ROTATION_90
            || rotation == Surface.ROTATION_270) && width > height) {
      switch (rotation) {
        case Surface.ROTATION_0:
          orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_90:
          orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case Surface.ROTATION_180:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        case Surface.ROTATION_270:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        // The default branches only catch values outside the four Surface rotation constants.
        default:
          orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
      }
    }
    // if the device's natural orientation is landscape or if the device
    // is square:
    else {
      // Square displays also end up here, since neither width nor height is greater.
      switch (rotation) {
        case Surface.ROTATION_0:
          orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case Surface.ROTATION_90:
          orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_180:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        case Surface.ROTATION_270:
          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        default:
          orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
      }
    }
    return orientation;
  }

  @Override
  protected void onDestroy() {
    // The web view is detached, emptied and destroyed before super.onDestroy runs.
    if (mWebView != null) {
      ViewParent parent = mWebView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(mWebView);
      }
      mWebView.removeAllViews();
      mWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed on its down event and sent to finishPage.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finishPage();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void finishPage() {
    // Web history is walked first; only when none is left does the page run exitH5Study and the
    // activity finish.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      mWebView.loadUrl("javascript:exitH5Study()");
      finish();
    }
  }
}
