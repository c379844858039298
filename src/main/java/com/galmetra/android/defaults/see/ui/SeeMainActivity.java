/*
 * Runs a camera-based recognition screen: it shows a live preview, counts down while scanning, and
 * opens the matching course, document, exam, video or link when a target is recognized. onCreate
 * initializes the engine, reads the entry source and first-use flag, builds the GLView with a
 * CallBackHandler, and asks for camera permission before adding the preview. TimerHandler drives
 * one-second ticks and shows the no-result layout on timeout. CallBackHandler receives recognition
 * messages from the GLView, parses the JSON result, stops the countdown and passes it to
 * handleResult. Both handlers share mCurrentState, mIsScanning, mRecognizeCurrentTime, mTargetId
 * and mCurrentResult with the lifecycle methods.
 */
package com.galmetra.android.defaults.see.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.garretix.Engine;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.see.domain.ArCallBackResult;
import com.galmetra.android.defaults.see.presenter.SeeMainPresenter;
import com.galmetra.android.defaults.see.util.GLView;
import com.galmetra.android.defaults.see.util.SeeUtil;
import com.galmetra.android.defaults.see.view.SeeMainView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.bean.EnterTinyCourseJSBridgeDataBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is built in initPresenter; the screen's flow itself is driven by the two Handler
 * subclasses below.
 */
public class SeeMainActivity extends BaseMVPActivity<SeeMainPresenter>
    implements SeeMainView {

    /**
     * Holds the GLView, which is added only after camera permission is granted.
     */
    @BindView(R.id.see_main_preview_layout)
    FrameLayout mPreviewLayout;

    /**
     * Shown on timeout or on a result from another corp code, and hidden again by the retry
     * button.
     */
    @BindView(R.id.see_main_no_result_layout)
    LinearLayout mNoResultLayout;

    @BindView(R.id.see_main_retry_btn)
    TextView mRetryBtn;

    /**
     * Animated grid overlay, visible only between startScanAndRecognize and stopScanAndRecognize.
     */
    @BindView(R.id.see_main_scan_grid_anim_iv)
    ImageView mScanGridImg;

    @BindView(R.id.see_main_help_btn)
    ImageView mHelpBtn;

    private GLView glView;
    private Animation mScanAnimation;

    /**
     * Number of one-second ticks before a timeout: the count is 0 at start, reaches 10 after the
     * tick sent at 9 s, and the START handled at 10 s turns into OVERTIME, so the user gets about
     * ten seconds.
     */
    private final int RECOGNIZE_LIMIT_TIME = 10;
    private int mRecognizeCurrentTime = 0;
    /**
     * These three values are the message codes of TimerHandler; they must stay distinct so
     * RECOGNIZE_STOP can remove pending START and OVERTIME messages.
     */
    private int RECOGNIZE_START = 200;
    private int RECOGNIZE_STOP = 400;
    private int RECOGNIZE_OVERTIME = 500;
    private TimerHandler mTimerHandler;

    private ArCallBackResult mCurrentResult;

    /**
     * Starts as SCAN_FAILED, so onPause and onResume leave the timer alone until a scan has
     * actually begun.
     */
    private int mCurrentState = State.SCAN_FAILED;
    /**
     * Keeps each tick from restarting the grid animation; only the first tick of a scan posts the
     * start runnable.
     */
    private boolean mIsScanning = false;
    /**
     * Stays false until the first onResume completes.
     */
    private boolean mIsResume = false;
    private boolean mIsFirstSee;

    /**
     * Entry source from the "enter_from" extra; it goes into every result event and tags the exam
     * link.
     */
    private String from;
    /**
     * Set from each recognition callback and cleared on timeout; reported with NO_FIND, NO_MATCH
     * and SUCCESS events.
     */
    private String mTargetId;

    @Override
    protected SeeMainPresenter initPresenter() {
        return new SeeMainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_main);
        EventBus.getDefault().register(this);
        // Keeps the display awake while the camera preview and countdown run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: the permission callback can run synchronously inside
        // requestCameraPermission, so mTimerHandler (from initData) and glView (from
        // initPreviewView) must exist before it is called.
        initArEngine();
        initData();
        initComponents();
        initPreviewView();
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                mPreviewLayout.addView(glView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // First-time users see the guide, and the countdown starts only when they press
                // its start button.
                if (mIsFirstSee) {
                    showGuideDialog();
                }
                else {
                    startTimer();
                }
            }

            @Override
            public void onFailure() {
                // Shows a dialog whose single button opens the app's system settings and then
                // closes this screen.
                displayFrameworkBugMessageAndExit();
            }
        });
    }

    private void initArEngine() {
        // A failed initialization is only logged; the screen keeps going.
        if (!Engine.initialize(this, "")) {
            Log.e("HelloAR", "Initialization Failed.");
        }
    }

    private void initData() {
        Intent intent = getIntent();
        from = intent.getStringExtra("enter_from");
        CkEventCollectionUtil.pushEntranceSeeData(from);
        // Defaults to true. The flag is cleared at once, before permission is known, so the guide
        // appears at most on the first entry even if the user then leaves.
        mIsFirstSee = TbcSharedpreferences.get("FIRST_SEE", true);
        if (mIsFirstSee) {
            TbcSharedpreferences.save("FIRST_SEE", false);
        }
        // Created in onCreate on the main thread, so its messages and posted runnables run on the
        // UI thread.
        mTimerHandler = new TimerHandler();
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeeMainActivity.this, AppWebViewActivity.class);
                intent.putExtra("url", LinkUtil.getFormatLink(SeeUtil.getHelpUrl(),
                    "SEE"));
                startActivity(intent);
            }
        });
        mScanAnimation = AnimationUtils.loadAnimation(this, R.anim.see_scan_anim);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the no-result layout and restarts the countdown from zero.
                mNoResultLayout.setVisibility(View.GONE);
                startTimer();
            }
        });
    }

    private void initPreviewView() {
        // Recognition results from the GLView come back as messages to this CallBackHandler.
        glView = new GLView(this);
        CallBackHandler callBackHandler = new CallBackHandler();
        glView.setCallBackHandler(callBackHandler);
    }

    private void startScanAndRecognize() {
        mScanGridImg.setVisibility(View.VISIBLE);
        mScanGridImg.startAnimation(mScanAnimation);
        mIsScanning = true;
        // SCANNING is what lets onPause stop the countdown and onResume restart it.
        mCurrentState = State.SCANNING;
    }

    private void stopScanAndRecognize() {
        // mCurrentState is left unchanged here; it is set to SCAN_FAILED only by
        // showNoResultDialog.
        mScanGridImg.setVisibility(View.GONE);
        mScanGridImg.clearAnimation();
        mIsScanning = false;
    }

    @SuppressLint("InflateParams")
    private void showGuideDialog() {
        final FirstGuidDialog guideDialog = new FirstGuidDialog(this,
            R.style.app_dialog_with_shadow_theme);
        // Not cancelable, so the start button is the only way out, and pressing it starts the
        // countdown.
        guideDialog.setCancelable(false);
        guideDialog.show();
        // Looked up after show(), because the dialog's onCreate sets its content view during
        // show().
        Button startBtn = (Button) guideDialog.findViewById(R.id.see_first_guide_dialog_start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideDialog.dismiss();
                startTimer();
            }
        });
    }

    /**
     * Shows the inline layout instead of a dialog, marks the scan failed and reports the reason,
     * either NO_FIND or NO_MATCH.
     */
    private void showNoResultDialog(String reason) {
        mNoResultLayout.setVisibility(View.VISIBLE);
        mCurrentState = State.SCAN_FAILED;
        CkEventCollectionUtil.pushSeeResultData(mTargetId, reason, from);
    }

    private void displayFrameworkBugMessageAndExit() {
        new TbcDialog.Builder().context(this)
            .setBtnList(new String[] { "\u53bb\u5f00\u542f" })
            .setContent("\u672a\u83b7\u53d6\u5230\u624b\u673a\u6444\u50cf\u5934\u6743\u9650\uff0c\u8bf7\u5728\u3010\u6743\u9650\u7ba1\u7406\u3011\u4e2d\u5f00\u542f\u5e94\u7528\u7684\u76f8\u673a\u6743\u9650")
            .setTitle(R.string.app_dialog_title)
            .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                @Override
                public void itemSelected(String itemValue, int position, Dialog dialog) {
                    // The button list has a single entry, so position 0 is the only button.
                    if (position == 0) {
                        dialog.dismiss();
                        gotoApplicationDetail();
                    }
                }
            })
            .build()
            .show();
    }

    private void gotoApplicationDetail() {
        try {
            Intent localIntent = new Intent();
            // Settings are launched as a new task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs in finally, so the screen closes whether or not the settings page could be
            // opened.
            finish();
        }
    }

    private void startTimer() {
        // Resets the tick count and sends START without delay, so the first tick runs on the next
        // loop pass.
        mRecognizeCurrentTime = 0;
        mTimerHandler.sendEmptyMessage(RECOGNIZE_START);
    }

    private void stopTimer() {
        mRecognizeCurrentTime = 0;
        // The STOP message clears pending START and OVERTIME messages and then hides the scan UI.
        mTimerHandler.sendEmptyMessage(RECOGNIZE_STOP);
    }

    /**
     * These runnables are posted on the handlers, so UI changes run in order with the timer
     * messages.
     */
    private Runnable runnableUiOnStart = new Runnable() {
        @Override
        public void run() {
            startScanAndRecognize();
        }
    };

    private Runnable runnableUiOnOverTime = new Runnable() {
        @Override
        public void run() {
            showNoResultDialog("NO_FIND");
        }
    };

    private Runnable runnableUiOnStop = new Runnable() {
        @Override
        public void run() {
            stopScanAndRecognize();
        }
    };

    private Runnable runnableHandleResult = new Runnable() {
        @Override
        public void run() {
            handleResult(mCurrentResult);
        }
    };

    private void handleResult(ArCallBackResult result) {
        // A null result does nothing. mCurrentResult keeps its earlier value when a callback
        // carries no JSON.
        if (result != null) {
            String resourceType = result.getResourceType();
            String corpCode = result.getCorpCode();
            // A result is accepted if its corp code is "default" in any case, or its type is
            // VIDEO, or its corp code equals the app's. For example, corp "A" with type COURSE in
            // an app for corp "B" gives NO_MATCH.
            if (!"default".equalsIgnoreCase(corpCode)
                && !"VIDEO".equals(resourceType)
                && !MainApplication.getCorpCode().equals(corpCode)) {
                showNoResultDialog("NO_MATCH");
            }
            else {
                // Success is reported before routing, so accepted types without a branch below,
                // such as VIDEO, are reported but open nothing.
                CkEventCollectionUtil.pushSeeResultData(mTargetId,
                    "SUCCESS", from);
                String resourceId = result.getResourceId();
                if ("COURSE".equals(resourceType)) {
                    // Micro-courses open through a component call with a JSON bean; other courses
                    // go through the course access check.
                    if ("MICROCOURSE".equals(result.getSubResourceType())) {
                        CC.obtainBuilder("biz_web_provide").setActionName("provide_action_web_enter_tiny_course").setContext(this)
                            .setParamWithNoKey(GsonUtils.toJson(new EnterTinyCourseJSBridgeDataBean(false, resourceId))).build().call();
                    }
                    else {
                        ElsNativeUtil.checkUserCanLoadCourse(resourceId, this);
                    }
                }
                else if ("KM".equals(resourceType)) {
                    String resourceSubType = result.getSubResourceType();
                    // VIDEO and AUDIO sub-types both map to "mp4" for the detail link; other
                    // sub-types pass through unchanged.
                    if ("VIDEO".equalsIgnoreCase(resourceSubType)
                        || "AUDIO".equalsIgnoreCase(resourceSubType)) {
                        resourceSubType = "mp4";
                    }
                    // The km_user app's display name becomes the web view title.
                    String url = MobileAppUtil.getAppDefaultName("km_user", null);
                                    String path = MobileAppUtil.getModelDetailLink("km_user", resourceId, resourceSubType);
                                    Intent intent2 = new Intent(this, AppWebViewActivity.class);
                                    intent2.putExtra("title", url);
                                    intent2.putExtra("url", LinkUtil.getFormatLink(path, "SEE"));
                                    startActivity(intent2);
                }
                else if ("EXAM".equals(resourceType)) {
                    String url = MobileAppUtil.getModelDetailLink("ems_my_exam", resourceId);
                    Intent intent = new Intent(this, AppWebViewActivity.class);
                    // Exam links are tagged with the entry source, while help, document and course
                    // pages use "SEE".
                    intent.putExtra("url", LinkUtil.getFormatLink(url, from));
                    startActivity(intent);
                }
                else if ("LONG_VIDEO".equals(resourceType)) {
                    // The resource URL is passed as the only parameter to the video component's
                    // play action.
                    CC.obtainBuilder("biz_svideo").setActionName("svideo_intent_to_play").setContext(this)
                        .setParamWithNoKey(result.getResourceUrl()).build().call();
                }
                else if ("LINK".equals(resourceType)) {
                    String linkUrl = result.getResourceUrl();
                    Intent linkIntent = new Intent(this, AppWebViewActivity.class);
                    linkIntent.putExtra("url",
                        LinkUtil.getFormatLink(linkUrl, "android_banner"));
                    startActivity(linkIntent);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    class CallBackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // The target id is stored even when the bundle has no result JSON.
                    mTargetId = bundle.getString("TARGET_ID");
                    String callbackResult = bundle.getString("CALLBACK_RESULT");
                    if (StringUtils.isNotEmpty(callbackResult)) {
                        mCurrentResult = new Gson().fromJson(callbackResult,
                            ArCallBackResult.class);
                    }
                }
                // The countdown stops before routing, so a timeout cannot show the no-result
                // layout while the result is being handled.
                stopTimer();
                // Posting defers handling until after this message returns; the runnable reads
                // mCurrentResult at that time.
                post(runnableHandleResult);
            }
            else if (msg.what == 2) {
                // Restarts the countdown from zero.
                startTimer();
            }
        }
    }

    // Ticks once per second while scanning; reports a timeout after RECOGNIZE_LIMIT_TIME ticks.
    @SuppressLint("HandlerLeak")
    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECOGNIZE_START) {
                if (mRecognizeCurrentTime < RECOGNIZE_LIMIT_TIME) {
                    // Only the first tick of a scan posts the start runnable; later ticks just
                    // count.
                    if (!mIsScanning) {
                        post(runnableUiOnStart);
                    }
                    ++mRecognizeCurrentTime;
                    sendEmptyMessageDelayed(RECOGNIZE_START, 1000);
                }
                else {
                    sendEmptyMessage(RECOGNIZE_OVERTIME);
                }
            }
            else if (msg.what == RECOGNIZE_OVERTIME) {
                post(runnableUiOnOverTime);
                // After a timeout, STOP clears leftover messages and hides the scan UI, and the
                // target id is dropped so it is not reported again.
                sendEmptyMessage(RECOGNIZE_STOP);
                mTargetId = null;
            }
            else if (msg.what == RECOGNIZE_STOP) {
                // Removing pending messages ends the START chain, because each START schedules the
                // next one.
                if (hasMessages(RECOGNIZE_START)) {
                    removeMessages(RECOGNIZE_START);
                }
                if (hasMessages(RECOGNIZE_OVERTIME)) {
                    removeMessages(RECOGNIZE_OVERTIME);
                }
                post(runnableUiOnStop);
            }
        }
    }

    /**
     * Plain int constants compared against mCurrentState; SCAN_SUCCESS is checked by onPause and
     * onResume.
     */
    private class State {
        private static final int SCANNING = 0;
        private static final int SCAN_SUCCESS = 1;
        private static final int SCAN_FAILED = 2;
    }

    /**
     * Its layout is set in onCreate, which runs during show().
     */
    private class FirstGuidDialog extends Dialog {
        public FirstGuidDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.see_first_guide_dialog);
        }
    }

    private interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Maps each request code to its callback, and the entry is removed when the result arrives.
     */
    private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();

    /**
     * Incremented on each request, so concurrent requests get distinct codes.
     */
    private int permissionRequestCodeSerial = 0;

    @SuppressLint("NewApi")
    private void requestCameraPermission(PermissionCallback callback) {
        // Below Android M the camera permission is granted at install, so the callback succeeds at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                int requestCode = permissionRequestCodeSerial;
                permissionRequestCodeSerial += 1;
                permissionCallbacks.put(requestCode, callback);
                requestPermissions(new String[] { Manifest.permission.CAMERA },
                    requestCode);
            }
            else {
                callback.onSuccess();
            }
        }
        else {
            callback.onSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSeeMainFinish(String message) {
        // Only this exact string closes the screen; any other String event posted on the bus is
        // ignored.
        if ("see_main_finish".equals(message)) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Request codes this screen did not issue only go to super.
        if (permissionCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            boolean permissionResult = true;

            // With the single CAMERA request there is one entry, so one denial calls onFailure
            // once and suppresses onSuccess.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    callback.onFailure();
                    permissionResult = false;
                }
            }

            if (permissionResult) {
                callback.onSuccess();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GLView follows the activity lifecycle; it is null only if initPreviewView has not
        // yet run.
        if (glView != null) {
            glView.onResume();
        }
        if (mIsResume && mCurrentState == State.SCANNING || mCurrentState == State.SCAN_SUCCESS) {
            startTimer();
        }
        // Set after the check, so the first onResume after onCreate leaves starting to the
        // permission callback.
        mIsResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (glView != null) {
            glView.onPause();
        }
        // Stops the countdown while the screen is hidden, so no timeout fires in the background.
        if (mCurrentState == State.SCANNING || mCurrentState == State.SCAN_SUCCESS) {
            stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        mTimerHandler = null;
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
