/*
 * Hosts an X5 web page inside a native screen whose title bar, share button and right-hand text
 * button are driven by the loaded URL. The intent supplies the title, URL, app code and header
 * visibility, and these are read before the base class is created. A Handler turns integer message
 * codes into native screens, permission prompts or JavaScript calls. Lifecycle and back-key
 * handling then decide, by matching URL fragments, whether to reload, go back, show an exam-exit
 * dialog or finish. Static fields carry the share-success flag, channel data and the caller tag
 * between screens.
 */
package com.galmetra.android.defaults.app.business.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.km.ui.KnowledgeDownloadActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.PermissionUtils;
import com.galmetra.lib.base.utils.StringFormatUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AppWebViewActivity extends BaseWebViewActivity
    implements View.OnClickListener {

    /**
     * Read from the "show_native_head" extra, which defaults to true. initTitleLayout hides the
     * whole native title bar when this is false.
     */
    private boolean isShowNativeHead = true;
    /**
     * Holds the URL of the last page whose load finished. onClick and onPause test it, and it
     * stays empty until the first onPageFinished.
     */
    private String detailUrl = "";
    TextView mTextView;
    X5WebView mWebView;
    private ImageView tbcImgButton;
    private TextView right_text;
    private String title;
    private String url;
    /**
     * Holds the "appCode" extra. It decides copy blocking in initWebView and the KM share path in
     * onClick.
     */
    private String mAppcode = "";
    /**
     * When false, onPageFinished stops copying the page's own title into the native title view.
     */
    private boolean isOnPageFinishedChangeWebTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate. The intent values, and the handler the callbacks
        // use, are therefore already set if the base class calls initTitleLayout or initWebView
        // while it is being created.
        AppCommonUtil.addWindowFlagSecure(getWindow(),"up_my_course");
        initData();
        initHandler();
        super.onCreate(savedInstanceState);
    }

    //初始化消息处理
    private void initHandler(){
        // Assigns the inherited handler field on the current thread's looper. Each message code
        // selects one native action, and msg.obj must hold the type that its case casts to.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 100 opens the knowledge download screen with request code 100, which
                    // onActivityResult later reports as a download task.
                    case 100:
                        Intent intent = new Intent();
                        intent.setClass(AppWebViewActivity.this, KnowledgeDownloadActivity.class);
                        intent.putExtra("knowledgeId", (String)msg.obj);
                        startActivityForResult(intent, 100);
                        break;
                    case 101:
                        //课程预览
                        ElsNativeUtil.checkUserCanLoadCourse((String) msg.obj, AppWebViewActivity.this);
                        break;
                    // msg.obj must be a Pair of course id and sco id. The player starts with
                    // request code 103, which onActivityResult does not handle.
                    case 102:
                        Intent playActivity = new Intent();
                        Pair <String, String> obj=(Pair <String, String>)msg.obj;
                        playActivity.setClass(AppWebViewActivity.this, ElsScoPlayerActivity.class);
                        playActivity.putExtra("courseId",obj.first);
                        playActivity.putExtra("sco_id",obj.second);
                        startActivityForResult(playActivity,103);
                        break;
                    // The QR screen opens only from the camera-permission callback, so denying the
                    // permission means nothing is started.
                    case 105:
                        final Pair <String, String> obj1=(Pair <String, String>)msg.obj;
                        PermissionUtils.INSTANCE.requestCamera(
                                ()->{
                                    Intent qrCodeMainIntent = new Intent();
                                    qrCodeMainIntent.setClass(AppWebViewActivity.this, QRCodeMainActivity.class);
                                    qrCodeMainIntent.putExtra("optType",obj1.first);
                                    qrCodeMainIntent.putExtra("signId",obj1.second);
                                    startActivity(qrCodeMainIntent);
                                    return null;
                                }
                        );
                        break;
                    // Codes 106 and 107 do the same thing and both send the object under the
                    // "shareKmDetail" key. The ColleagueShare created first is replaced at once by
                    // msg.obj.
                    case 106:
                        //分享给同事
                        ColleagueShare shareKmDetail = new ColleagueShare();
                        shareKmDetail = (ColleagueShare) msg.obj;
                        Intent intent2 = new Intent(AppWebViewActivity.this, DisColleagueSendShareActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("shareKmDetail", shareKmDetail);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case 107:
                        //分享给同事
                        ColleagueShare shareStudyBillDetail = new ColleagueShare();
                        shareStudyBillDetail = (ColleagueShare) msg.obj;
                        Intent intent3 = new Intent(AppWebViewActivity.this, DisColleagueSendShareActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("shareKmDetail", shareStudyBillDetail);
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                        break;
                    // Code 109 is sent by onPause when an exam paper page was the last page
                    // loaded. It calls a page script function.
                    case 109:
                        //完成匹配截屏
                        mWebView.loadUrl("javascript:cutScreen.count()");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected View initTitleLayout() {
        View view =
                LayoutInflater.from(this).inflate(R.layout.app_webview, null);
        RelativeLayout titleBar =
                view.findViewById(R.id.app_webview_title_layout);
        // GONE removes the bar from layout, so the page takes its height.
        titleBar.setVisibility(isShowNativeHead ? View.VISIBLE : View.GONE);
        initFinishBtn(view.findViewById(R.id.return_btn));

        mTextView = view.findViewById(R.id.app_webview_title_tv);
        // A title passed in the intent is shown at once. Otherwise the text stays empty until
        // onPageFinished sets it from the page.
        if (mTextView != null && StringUtils.isNotEmpty(title)) {
            mTextView.setText(title);
        }
        //分享按钮
        tbcImgButton = (ImageView) view.findViewById(R.id.right_btn);
        // Both right-hand controls start hidden. onPageFinished shows them only for matching URLs,
        // and onClick handles their taps.
        tbcImgButton.setVisibility(View.GONE);
        tbcImgButton.setOnClickListener(this);

        //右上角文字按钮
        right_text = (TextView) view.findViewById(R.id.right_text);
        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        return view;
    }

    @Override
    protected TextView showPageTitle() {
        // Returns null when the intent gave a title. The caller then gets no title view to
        // overwrite the fixed title, and it gets mTextView only when no title was passed.
        return  StringUtils.isNotEmpty(title) ? null : mTextView;
    }

    public void setOnPageFinishedChangeWebTitle(boolean enableChangeWebTitle) {
        isOnPageFinishedChangeWebTitle = enableChangeWebTitle;
    }

    @Override
    protected void initWebView(X5WebView mWebsiteBrowser) {
        this.mWebView = mWebsiteBrowser;
        // Replaces the web view's client. All URL-driven updates of the title and buttons happen
        // in onPageFinished below.
        mWebsiteBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String currentUrl, Bitmap favicon) {
                super.onPageStarted(webView, currentUrl, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String currentUrl) {
                super.onPageFinished(webView, currentUrl);

                // Copies the page title only when the intent gave no title and the switch is still
                // on, so a fixed title is never replaced.
                if (isOnPageFinishedChangeWebTitle && StringUtils.isEmpty(title)) {
                    mTextView.setText(webView.getTitle());
                }

                detailUrl = currentUrl;
                //学习清单入口页不处理右上角按钮
                if (currentUrl.contains("studybill2018Entrance.do")) {
                    return;
                }
                else if (currentUrl.contains("rankWeekActive.do") && FunctionReleaseUtils.isReleaseFunction(
                        FunctionName.TBC_COIN_RANK)) {
                    right_text.setVisibility(View.VISIBLE);
                    right_text.setText(R.string.rank_list_rule);
                }
                else {
                    right_text.setVisibility(View.GONE);
                }

                // When the caller tag is "WorkCircle", the share button stays hidden whatever the
                // URL.
                if (StringUtils.isNotBlank(FROM) && FROM.equals("WorkCircle")) {
                    tbcImgButton.setVisibility(View.GONE);
                }
                else {
                    // A URL such as "…?knowledgeId=5" shows the share button, but
                    // "…?knowledgeId=5&toGrade" hides it unless it also contains
                    // "toKnowledgeView".
                    if (currentUrl.contains("toKnowledgeView") || (
                            currentUrl.contains("knowledgeId") && !currentUrl.contains("toGrade"))) {
                        tbcImgButton.setVisibility(View.VISIBLE);
                    }
                    else if (currentUrl.contains("toQuestionDetail") || currentUrl.contains("toTopic/")) {
                        tbcImgButton.setVisibility(View.VISIBLE);
                    }
                    else  {
                        tbcImgButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        //针对考试和我的知识库，设置不允许复制
        if(mAppcode != null &&(mAppcode.compareTo("ems_my_exam") == 0 || mAppcode.compareTo("km_user") == 0)){
            setAllowCopy(false);
        }
        // The intent URL passes through LinkUtil before loading. The JavaScript bridge below is
        // registered after loadUrl but before this method returns.
        mWebView.loadUrl(LinkUtil.getLinkUrl(url));
        /*把activity和websiteBrowser传进去*/
        mWebView.addJavascriptInterface(
                new TbcJavascriptInterface(this,mWebView).setTitleTextView(mTextView)
                        .setRightImageView(tbcImgButton),
                "mobile_android");

        LogUtil.debug("Url--->>>", mWebView.getUrl());
    }

    /**
     * Reads every intent extra that later callbacks use. It must run before the title layout and
     * web view are built.
     */
    private void initData() {
        Intent intent = getIntent();
        //开启web页面
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        channel = intent.getStringExtra(channel);
        channelId= intent.getStringExtra("popularizeId");
        //用来控制传入参数true 显示原生导航 false 不显示原生导航
        isShowNativeHead = intent.getBooleanExtra("show_native_head", true);
        FROM = intent.getStringExtra(FROM);

        mAppcode = intent.getStringExtra("appCode");
        // A non-empty app code goes to the same window-flag helper that onCreate already called
        // with a fixed key.
        if(StringUtils.isNotEmpty(mAppcode)){
            AppCommonUtil.addWindowFlagSecure(getWindow(),mAppcode);
        }
    }

    @Override
    protected void onPause() {
        // Pauses the web view before the activity itself pauses.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();

        //完成事件以后关闭匹配
        if (StringUtils.isNotEmpty(detailUrl) && detailUrl.contains("examId") && detailUrl.contains(
                "exam/myExamPaper")) {
            handler.sendEmptyMessage(109);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the web view from its parent before destroying it, so the parent no longer
        // holds a view that has been destroyed.
        if (mWebView != null) {
            // 先从父控件中移除再销毁
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 判断从其他页面返回时是否刷新
     *
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mWebView != null) {
            // The original URL, not the current one, decides the refresh. Any match in the first
            // two conditions, such as "…/myExamPaper.do", leaves the page untouched.
            final String orgUrl = mWebView.getOriginalUrl();
            if (StringUtils.isNotBlank(orgUrl) && !orgUrl.contains("#/myKm") && !orgUrl.contains("/myExamPaper.do") && !orgUrl.contains("/myExam/examTrans")
                    && !(orgUrl.contains("#/myWb") && orgUrl.contains("publish") && orgUrl.contains("face"))) {
                if (!orgUrl.contains("mto/studyPoint1707") && !orgUrl.contains("#/toQuestionDetail") && !orgUrl.contains("/km/kmView.do")) {
                    //班级圈页面不执行回退操作
                    if ("班级圈".equals(BaseWebViewActivity.webView_title)) {
                        return;
                    }
                    if (orgUrl.contains("eln_camera=true")) {
                        return;
                    }
                    if(orgUrl.contains("mix-h5")){
                        return;
                    }
                    // Face-to-face detail pages with that title reload in place and do not go
                    // back.
                    if (orgUrl.contains("tmsDetail") && "我的面授".equals(BaseWebViewActivity.webView_title)) {
                        mWebView.reload();
                        return;
                    }
                    // Every other page goes one step back in history and then reloads.
                    mWebView.goBack();
                    mWebView.reload();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();

            // The course-detail title triggers a reload posted to the view's queue, so it runs
            // after onResume completes.
            if ("课程详情".equals(BaseWebViewActivity.webView_title)) {
                mWebView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                mWebView.reload();
                            }
                        }
                );
            }
            //通知页面分享给同事成功
            if (shareConfirm == true) {
                mWebView.loadUrl("javascript:studyBillShareColleagueSuccessCallback()");
                shareConfirm = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The KM branch returns, so the QA share runs only when no KM condition matched. url is
        // the intent URL, while detailUrl is the last finished page.
        if (id == R.id.right_btn) {
            if (url.contains("myKm") || url.contains("myTms") || "km_user".equals(mAppcode) || detailUrl.contains("/km/")) {
                mWebView.loadUrl("javascript:KM.share()");
                return;
            }
            if (url.contains("myQa") || detailUrl.contains("/toQuestionDetail/")) {
                mWebView.loadUrl("javascript:QA.share()");
            }
        } else if (id == R.id.right_text) {
            // Only the rank rule script is triggered, and only when the intent URL is the weekly
            // rank page.
            if (url.contains("rankWeekActive.do")) {
                mWebView.loadUrl("javascript:rankRule()");
            }
        }
    }

    @Override
    protected void initFinishBtn(View returnBtn) {
        if (returnBtn != null) {
            returnBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On an exam paper page the return button asks for confirmation
                            // instead of closing. The dialog itself does not finish the activity.
                            if (mWebView != null && mWebView.getUrl() != null && mWebView.getUrl()
                                    .contains("myExamPaper.do")) {
                                showExamBackTipDialog();
                            }
                            else {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down event and consumes it whenever the web view exists.
        // Without a web view the event passes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView != null) {
                String url = mWebView.getUrl() == null ? "" : mWebView.getUrl();
                if (url.contains("myExamPaper.do")) {
                    showExamBackTipDialog();
                }
                else {
                    if (mWebView.canGoBack()) {
                        // Inside the embedded tiny exam, survey, evaluate or rank views, back
                        // closes the screen instead of stepping back in history.
                        if (!url.contains("#/viewCommon/tiny_exam") && !url.contains("#/viewCommon/tiny_survey")
                                && !url.contains("#/viewCommon/tiny_evaluate")
                                && !url.contains("#/user_view_exam_rank")) {

                            //返回上一页
                            if (url.contains("oem/loadQuestion.do") && url.contains("hasFinished=false")) {
                                new MaterialDialogUtils(mContext)
                                        .message(R.string.evaluation_exit_tips)
                                        .positiveButton(
                                                StringFormatUtils.formatColorCharSequence(R.string.app_ok_2,
                                                        R.color.red_remind),
                                                new MaterialDialogUtils.DialogCallback4Java() {
                                                    @Override
                                                    public void invoke(MaterialDialog materialDialog) {
                                                        mWebView.goBack();
                                                    }
                                                }
                                                        .createDialogCallback())
                                        .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.app_cancel, R.color.gray_9))
                                        .show();
                            } else {
                                mWebView.goBack();
                            }
                        }
                        else {
                            finish();
                        }
                    }
                    else {
                        //关闭页面
                        finish();
                    }
                    // The share button is hidden after any back navigation or finish. The next
                    // onPageFinished may show it again.
                    tbcImgButton.setVisibility(View.GONE);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExamBackTipDialog() {
        new TbcDialog.Builder().context(this)
                .setContent(R.string.exam_back_submit_tips)
                .setBtnList(
                        new int[] { R.string.app_cancel, R.string.app_ok })
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String s, int i, Dialog d) {
                        // Index 1 is the second button, app_ok. Choosing it tells the page script
                        // to save the result, and cancel does nothing.
                        if (i == 1) {
                            mWebView.loadUrl("javascript:T.resultDetailSave(true)");
                        }
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 108 is handled here, but no launch in this class uses it. Code 100
            // comes from the download message.
            if (requestCode == 108) {
                //知识分享
                NoviceTaskUtil.noviceTaskCompleted(this, "TASK_KM_SHARE", "km_user");
            } else if (requestCode == 100) {
                //知识下载
                NoviceTaskUtil.noviceTaskCompleted(this, "TASK_KM_DOWNLOAD", "km_user");
            }
        }
    }

    //分享成功flag
    public static boolean shareConfirm = false;
    public static String channel;
    public static String channelId;
    /**
     * Static caller tag, overwritten by initData from the intent. onPageFinished compares it with
     * "WorkCircle".
     */
    public static String FROM;
}
