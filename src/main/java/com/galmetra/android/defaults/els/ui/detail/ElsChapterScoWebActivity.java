/*
 * Displays one course resource in an X5 web view and reports study progress for it. onCreate reads
 * every input from the launching intent in initData, and initView then uses those fields to pick
 * what to load: a non-empty ZHIKE_URL first, then scormUrl, and otherwise a study URL built from
 * host constants, session, corp code, app version and the course and resource IDs. Each finished
 * page load sends a save-percent request, and the reply overwrites the score, coin and transfer
 * fields and copies them into shared preferences. The close button, and the back key once web
 * history runs out, both run the page's exitH5Study script and then finish.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.X5WebVideoUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import rx.Observer;

public class ElsChapterScoWebActivity extends BaseAppCompatActivity {

  /**
   * Like the other string fields, this is replaced in initData by getStringExtra, which returns
   * null when the extra is missing, so these empty defaults do not survive onCreate.
   */
  private String courseId = "";

  private String resourceId = "";
  /**
   * Null means no direct resource URL was passed, so initView falls back to the built study URL
   * unless a ZHIKE_URL is present.
   */
  private String scormUrl = null;
  /**
   * initView calls compareTo on this, so it must be non-null whenever the corp code is not anran;
   * the equals checks in onCreate accept null.
   */
  private String courseStandard = "";
  private ProgressBar mProgressBar;
  private String currentTitle;
  private TextView titleText;

  /**
   * 此视图获取的用户分数.
   **/
  private float score = 0;
  /**
   * 此视图获取的金币.
   **/
  private float coinAmount = 0;
  /**
   * 此视图获取的可提现金额.
   **/
  private float transAmount = 0;
  ElsCourseVerification elsCourseVerification;
  private boolean isHttp;
  private X5WebView mWebView;
  /**
   * 当前的课程信息
   */
  private ElsCourseInfo elsCourseInfo;

  /**
   * Checked before scormUrl; a value ending in .pdf is opened through the bundled asset page
   * instead of directly.
   */
  private String zhikeUrl = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
    setContentView(R.layout.activity_els_chapter_sco_web);
    // Must run before initView, which reads courseStandard, isHttp, zhikeUrl and the other intent
    // values.
    initData();
    initCloseBtn();
    initView();
    // Applied to the decor view after setContentView and initView, so the full view tree, web view
    // included, already exists.
    if ("SCORM12".equals(courseStandard)
        || "SCORM14".equals(courseStandard)) {
      X5WebVideoUtils.INSTANCE.removeDownloadAndShare(getWindow().getDecorView());
    }
    // Every standard other than TWOSCREEN, including a null one, is locked to portrait.
    if (!"TWOSCREEN".equals(courseStandard)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /* 关闭按钮 */

  private void initCloseBtn() {
    TextView closeBtn = (TextView) findViewById(R.id.return_btn);
    if (closeBtn != null) {
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A javascript: URL runs the script in the page that is currently loaded, so the page
          // can react before finish closes the activity.
          mWebView.loadUrl("javascript:exitH5Study()");
          ElsChapterScoWebActivity.this.finish();
        }
      });
    }
  }

  private void initData() {
    Intent intent = getIntent();
    elsCourseVerification = (ElsCourseVerification) intent.getSerializableExtra(
        "protocol");
    elsCourseInfo = (ElsCourseInfo) intent.getSerializableExtra("ELS");
    courseId = intent.getStringExtra("courseId");
    resourceId = intent.getStringExtra("resourceId");
    currentTitle = intent.getStringExtra("scoName");
    scormUrl = intent.getStringExtra("scormUrl");
    courseStandard = intent.getStringExtra("courseStandard");
    isHttp = intent.getBooleanExtra("isHttp", false);
    zhikeUrl = intent.getStringExtra("ZHIKE_URL");
  }

  private void initView() {
    titleText = (TextView) findViewById(R.id.els_chapter_sco_web_title_tv);
    // With an empty or missing scoName, the layout's own title text stays.
    if (StringUtils.isNotEmpty(currentTitle)) {
      titleText.setText(currentTitle);
    }
    mProgressBar = (ProgressBar) findViewById(R.id.els_chapter_sco_web_progressbar);

    mWebView = (X5WebView) findViewById(R.id.els_chapter_sco_web);
    GlobalH5UrlDefine.setWebViewClient(mWebView);
    StringBuilder urlString = new StringBuilder();
    if (MainApplication.getCorpCode().compareTo("anran") == 0
        || courseStandard.compareTo("CHAPTEROLINEURL") == 0
        || isHttp) {
      urlString.append("http://");
    } else {
      urlString.append(AppEnvConstants.host_header);
    }
    urlString.append(AppEnvConstants.host);
    urlString.append(GlobalH5UrlDefine.wxBaseUrl);
    urlString.append("?eln_session_id=" + MainApplication.getSessionId());
    urlString.append("&corp_code=" + MainApplication.getCorpCode());
    urlString.append("&cloud_version=" + AppInfoUtil.getVersionName());
    urlString.append("&mobileType=android");
    // With courseId c1 and resourceId r9, the fragment becomes
    // #/myCourse/c1/COURSE_COURSE_STUDY/r9/enterByCourseInfo; it is built even when a ZHIKE_URL or
    // scormUrl is loaded instead.
    urlString.append("#/myCourse/" + courseId);
    urlString.append("/COURSE_COURSE_STUDY");
    urlString.append("/" + resourceId);
    urlString.append("/enterByCourseInfo");
    if (zhikeUrl != null && !"".equals(zhikeUrl)) {
      if (zhikeUrl.endsWith(".pdf")) {
        mWebView.loadUrl("file:///android_asset/index.html?" + zhikeUrl);
      } else {
        mWebView.loadUrl(zhikeUrl);
      }
      LogUtil.debug("okhttp=之课课程", scormUrl);
    } else {
      if (scormUrl != null) {
        mWebView.loadUrl(scormUrl);
        LogUtil.debug("okhttp=scormUrl", scormUrl);
      } else {
        mWebView.loadUrl(urlString.toString());
        // 日志中不输出会话 ID
        LogUtil.debug("okhttp==微信端的课程", urlString.toString()
            .replace("eln_session_id=" + MainApplication.getSessionId(), "eln_session_id=***"));
      }
    }

    mWebView.setWebChromeClient(new ProgressBarWebChromeClient());
    mWebView.addJavascriptInterface(new TbcJavascriptInterface(this, mWebView),
        "mobile_android");
    // Replaces the client installed by GlobalH5UrlDefine.setWebViewClient above with an
    // H5WebViewClient subclass; every page that finishes loading, not just the first, calls
    // saveScormCoursePercent with this activity's IDs.
    mWebView.setWebViewClient(new GlobalH5UrlDefine.H5WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        saveScormCoursePercent(courseId, resourceId);
      }
    });
    // Returning true consumes long presses, so the web view's default long-press handling never
    // runs.
    mWebView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return true;
      }
    });
  }

  /**
   * Copies load progress onto the bar and hides it at 100; nothing here shows it again for later
   * loads.
   */
  private class ProgressBarWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
      mProgressBar.setProgress(newProgress);
      if (newProgress == 100) {
        mProgressBar.setVisibility(View.GONE);
      }
      super.onProgressChanged(webView, newProgress);
    }
  }


  /**
   * The request goes through RxJavaUtil's composed schedulers and error handling; only onNext
   * changes state here.
   */
  public void saveScormCoursePercent(String courseId, String resourceId) {
    ServiceManager.getService(ElsService.class).saveScormCoursePercent(courseId, resourceId)
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<OpenPhoneCourseStudyRecord>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
            // A null field keeps its previous value, yet all three values are written each time.
            // Each value is converted through its string form, so one that prints as 12.5 becomes
            // 12.5f, while non-numeric text would throw NumberFormatException.
            if (null != openPhoneCourseStudyRecord) {
              if (openPhoneCourseStudyRecord.getScore() != null) {
                score = Float.parseFloat(openPhoneCourseStudyRecord.getScore().toString());
              }
              if (openPhoneCourseStudyRecord.getTransAmount() != null) {
                transAmount = Float
                    .parseFloat(openPhoneCourseStudyRecord.getTransAmount().toString());
              }
              if (openPhoneCourseStudyRecord.getCoinAmount() != null) {
                coinAmount = Float
                    .parseFloat(openPhoneCourseStudyRecord.getCoinAmount().toString());
              }
              TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
              TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
              TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);
            }
          }
        });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key's down event is consumed; other keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finishPage();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The web view is taken out of its parent and its child views are removed before destroy is
    // called.
    if (mWebView != null) {
      ViewParent parent = mWebView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(mWebView);
      }
      mWebView.removeAllViews();
      mWebView.destroy();
    }
  }

  private void finishPage() {
    // Back walks the web view's history first; only when none is left does it run exitH5Study and
    // close, the same as the close button.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      mWebView.loadUrl("javascript:exitH5Study()");
      finish();
    }
  }
}
