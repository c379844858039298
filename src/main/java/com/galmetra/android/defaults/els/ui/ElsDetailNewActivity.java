/*
 * Drives a course detail screen. It asks ElsDetailNewPresenter for the course, builds a three-page
 * pager of summary, chapter and comment fragments, and plays the unit the chapter fragment picks,
 * either inline through AliyunVodPlayerView or VoicePlayerUtil, or by opening a web, chapter or
 * separate video activity. Player callbacks and a once-a-minute timer feed progress into
 * saveStudyRecord and the ElsSaveStudyRecordUtil helpers. findData then re-reads the local course
 * record to set isComplete and updateCount, and the presenter's changeChapterView refreshes the
 * chapters. The action button's tag decides what a tap does, and orientation changes toggle full
 * screen.
 */
package com.galmetra.android.defaults.els.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.utils.FixedToastUtils;
import com.galmetra.android.defaults.alivc.view.control.ControlView;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.els.adapter.ElsDetailPagerAdapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.util.ElsSaveStudyRecordUtil;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;
import com.galmetra.android.defaults.els.util.VoicePlayerUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.defaults.els.widget.ElsMoreMenu;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.live.util.LiveShare;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.WeakDataExtKt;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the presenter's view and as the study fragment's listener. The overridden callbacks
 * below are how those two objects drive playback, button state and tab selection here.
 */
public class ElsDetailNewActivity extends BaseMVPActivity<ElsDetailNewPresenter> implements ElsDetailNewView,
        ElsDetailStudyFragment.StudyFragmentListener {
    /**
     * Passed as the request code when ElsDetailAliActivity is opened. onActivityResult compares
     * the returned result code against this value, not the request code.
     */
    public static final int OTHERACTIVITY = 510;
    /**
     * Request code for the chapter web and H5 course screens. As with OTHERACTIVITY,
     * onActivityResult matches it against the result code.
     */
    public static final int H5ACTIVITY = 511;
    /**
     * Result code set by showQuitDialog so the caller learns the selection state and course id of
     * this screen.
     */
    public static final int TOUPDATESTATUS = 513;

    /**
     * 可操作按钮标签类型
     */
    private interface ActionType {
        /**
         * These strings are stored as mActionBtn's view tag and compared with equals in the click
         * listener. APPLYING matches no branch there, so a tap on a button tagged APPLYING, or on
         * one with no tag, does nothing.
         */
        String SELECT_COURSE = "SELECT_COURSE";
        String APPLY_COURSE = "APPLY_COURSE";
        String STUDY = "STUDY";
        String SHARE = "SHARE";
        String APPLYING = "APPLYING";
    }

    /**
     * Read once from the "courseId" intent extra. It keys the presenter requests, sharing, removal
     * and the quit result, even after mCourseInfo has been cleared.
     */
    private String mCourseId;
    /**
     * Replaced by showFragments, updateCourseInfo, playSco and playAudioCourse, and set to null
     * when the course is removed. Most handlers dereference it without a check, so they assume the
     * course has loaded.
     */
    private ElsCourseInfo mCourseInfo;
    /**
     * The unit currently loaded into a player. Saves, handout buttons and findData all read their
     * ids from it.
     */
    private ElsScoInfo mCurrentScoInfo;
    /**
     * Study record of the current unit. changeChapterView writes its complete flag, and the audio
     * seek listener may raise its current position.
     */
    private ElsScoStudyRecord mCurrentScoStudyRecord;
    /**
     * Created in initData, before setComponents runs, because initAudioLayout configures this
     * player.
     */
    private VoicePlayerUtil mAudioPlayer;
    private InputMethodManager mMethodManager;
    private Handler mCommentHandler;

    /**
     * Set in updateSelectState as the inverse of needSelect. It feeds checkAndShowActionBtn, shows
     * or hides the remove item in the more menu, and is returned in the quit result.
     */
    private boolean hasSelectCourse;
    /**
     * Seeded from the course in showCourseBaseInfo, flipped by collectionOrCancelCourse, and
     * pushed into the more menu's collect button.
     */
    private boolean collectionStatus = false;
    /**
     * Seeded in showCourseBaseInfo and flipped after each successful praise call. The toast is
     * chosen from the value it had before the flip.
     */
    private boolean praisedStatus = false;
    private ElsMoreMenu mMoreMenu;

    @BindView(R.id.els_detail_head_layout)
    RelativeLayout mHeadLayout;

    @BindView(R.id.els_detail_back_img)
    ImageView mBackBtn;

    @BindView(R.id.els_detail_menu_btn)
    ImageView mMenuBtn;

    @BindView(R.id.els_detail_course_cover_img)
    ImageView mCourseCoverImg;

    @BindView(R.id.els_detail_audio_player_control_ll)
    LinearLayout mAudioControlLayout;

    @BindView(R.id.els_detail_audio_player_layout)
    RelativeLayout mAudioLayout;

    @BindView(R.id.els_detail_audio_play_anim_iv)
    ImageView mAudioAnimIv;

    @BindView(R.id.els_detail_audio_play_time_text)
    TextView mAudioCurrentTimeTv;

    @BindView(R.id.els_detail_audio_play_total_time_text)
    TextView mAudioTotalTimeTv;

    @BindView(R.id.els_detail_audio_player_pause_btn)
    ImageView mAudioPlayBtn;

    @BindView(R.id.els_detail_audio_player_progress_seekBar)
    SeekBar mAudioSeekBar;
    /**
     * Frame animation pulled from mAudioAnimIv in initAudioLayout. It is started and stopped in
     * step with the audio player.
     */
    private AnimationDrawable mAudioAnim;

    @BindView(R.id.els_detail_look_handout_layout)
    RelativeLayout mLookHandoutLayout;

    @BindView(R.id.els_detail_look_handout)
    TextView mLookHandout;
    @BindView(R.id.els_detail_new_look_handout_layout)
    ConstraintLayout newLookHandoutLayout;
    @BindView(R.id.els_detail_new_look_handout)
    TextView newLookHandout;

    @BindView(R.id.els_detail_play_next_tv)
    TextView mElsDetailPlayNextTv;

    /**
     * Filled by showSourseUrl. It is the link handed to the first two share targets in both share
     * menus.
     */
    private String mSourseUrl;
    @BindView(R.id.els_detail_view_pager)
    ViewPager mViewPager;


    @BindView(R.id.els_detail_tab_layout)
    LinearLayout mTabLayout;

    @BindView(R.id.els_detail_action_btn_mask_layout)
    RelativeLayout mActionLayout;

    @BindView(R.id.els_detail_action_btn)
    Button mActionBtn;

    ElsDetailStudyFragment mStudyFragment;
    ElsDetailSummaryFragment mSummaryFragment;
    ElsDetailCommentFragment mCommentFragment;
    /**
     * Recomputed by checkIfCanDownload right before a menu is shown, so the menu's download state
     * reflects the latest course and chapter state.
     */
    private boolean mIsCourseCanDownload;

    @BindView(R.id.els_detail_comment_root_layout)
    LinearLayout mRootLayout;

    @BindView(R.id.els_detail_fragment_content_layout)
    LinearLayout mFragmentContentLayout;

    @BindView(R.id.els_detail_introduce_ll)
    LinearLayout mIntroduceLl;

    @BindView(R.id.els_detail_introduce_layout)
    LinearLayout mIntroduceLayout;

    @BindView(R.id.els_detail_chapter_layout)
    LinearLayout mChapterLayout;

    @BindView(R.id.els_detail_discuss_layout)
    LinearLayout mCommentLayout;

    @BindView(R.id.els_detail_introduce_cursor)
    ImageView mIntroduceCursor;

    @BindView(R.id.els_detail_chapter_cursor)
    ImageView mChapterCursor;

    @BindView(R.id.els_detail_discuss_cursor)
    ImageView mDiscussCursor;

    @BindView(R.id.els_detail_introduce_title)
    TextView mIntroduceTitle;

    @BindView(R.id.els_detail_chapter_title)
    TextView mChapterTitle;

    @BindView(R.id.els_detail_discuss_title)
    TextView mDiscussTitle;

    @BindView(R.id.els_detail_lecture_ll)
    LinearLayout mLectureLl;

    @BindView(R.id.els_detail_lecture_content)
    X5WebView mLectureWebview;

    @BindView(R.id.els_detail_lecture_title)
    TextView mLectureTitle;

    @BindView(R.id.els_detail_video_aliyun_vodplayer)
    AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * The player's built-in control view. It carries the full-screen share menu and its more
     * button, which is hidden again in changeHalfScreen.
     */
    public ControlView controlView;

    @BindView(R.id.els_detail_player_loading_view)
    TextView mPlayerLoadingView;

    /**
     * Player result kept from playNoVideoUrlCourse.
     */
    private ElsPlayerResult result;
    private ElsCourseVerification elsCourseVerification;
    /**
     * Unit resource id stored by onScoClick. playNoVideoUrlScoCourse puts it into the web URL and
     * passes it to saveScormCoursePercent.
     */
    private String resourceId;
    private String launchUrl;
    private boolean isPlayVideoOrMusic;
    /**
     * Toggles the lecture panel. The first tap on either handout entry opens the panel and sets
     * it; the next tap closes the panel and clears it.
     */
    private boolean isShowLecture;
    /**
     * True once the user has started studying. In checkAndShowActionBtn it swaps the action button
     * for the play-next text, unless the screen was rotated automatically.
     */
    private boolean mHasStudyClicked;
    /**
     * Remembers whether the newer handout entry applies to the current unit. The page listener
     * shows that entry only on the chapter tab while this is true.
     */
    private boolean isZKShow;
    /**
     * Total length taken from the video player in onPrepared or from the audio player once
     * prepared. It is the denominator for the screen-based saves and the end position written when
     * a video finishes.
     */
    private int duration;
    /**
     * Wall-clock millisecond stamp of the last save or start. Each save subtracts it from now and
     * then moves it forward. For example, a start at 1,000,000 and a timer save at 1,060,000
     * record 60,000 and reset the stamp to 1,060,000.
     */
    private long playStartTime;
    /**
     * Period of the repeating save posted in onCreate: 60 * 1000 = 60000 ms, so one minute.
     */
    private int delayMills = 60 * 1000;
    /**
     * Player position captured in onPause whenever no video click is pending.
     */
    public int playCurrentPosition;
    /**
     * Gate for updateSeekBar and updateAudioSeekBar. Progress is reported only while it is 0, then
     * it is incremented, so each unit reports at most once until a different unit id resets it.
     */
    public int playCurrentCount = 0;
    /**
     * Id of the unit counted by playCurrentCount. A mismatch with the current unit resets that
     * counter.
     */
    private String mLastScoId;
    /**
     * Set by findData. It counts consecutive refreshes that found the course complete and drops to
     * 0 when the course is in progress, and each changeChapterView call receives it.
     */
    public int updateCount = 0;
    /**
     * Course completion flag from findData. The presenter and ElsSyncUtil receive it with each
     * progress report.
     */
    public boolean isComplete = false;
    /**
     * Set true when a video source is loaded and false by timeToFinish.
     */
    private boolean needUpdata = false;
    /**
     * Marks that the current video reached its end. Starting a video, pausing from the state
     * button and onPause all clear it again.
     */
    private boolean mIsVideoFinished = false;
    /**
     * True from playSco until the video finishes or the user leaves. While set,
     * checkAndShowActionBtn leaves the action area alone and onPause skips saving the video.
     */
    private boolean mHasVideoClicked = false;
    /**
     * Audio counterpart of mHasVideoClicked. It is set at the end of playAudioCourse and cleared
     * by finishAudio, handleBack and several resets.
     */
    private boolean mHasAudioClicked = false;
    /**
     * Mirrors the orientation: landscape sets it and portrait clears it in onConfigurationChanged.
     * While set, handout entries stay hidden and back returns to portrait.
     */
    private boolean mIsFullScreen = false;
    /**
     * Set when the video player is configured and cleared when a child screen returns. onPause
     * saves video progress only while it is set.
     */
    private boolean mIsVideoViewInit = false;

    @Override
    protected ElsDetailNewPresenter initPresenter() {
        // The base activity keeps this presenter as mPresenter, which every view action below
        // uses.
        return new ElsDetailNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before setComponents because initAudioLayout needs mAudioPlayer. The
        // listeners must exist before getCourseInfo triggers presenter callbacks into the views.
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        setContentView(R.layout.els_detail_new_activity);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        initData();
        setComponents();
        getCourseInfo();
        // Self-rescheduling task on the player view's queue. Each run saves progress only while
        // video plays, then posts itself again, so a save happens about every 60 seconds of
        // foreground time. saveStudyRecord dereferences mCurrentScoInfo and mCourseInfo, which
        // playSco has set whenever the player is playing.
        mAliyunVodPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAliyunVodPlayerView.isPlaying()) {
                    saveStudyRecord(false);
                }
                mAliyunVodPlayerView.postDelayed(this, delayMills);
            }
        }, delayMills);

    }

    private void initData() {
        mMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mCourseId = getIntent().getStringExtra("courseId");
        mAudioPlayer = new VoicePlayerUtil();
        // Publishes the course id through WeakDataExtKt under a fixed key, so code elsewhere can
        // look it up by that key.
        WeakDataExtKt.putWeakData("courseFaceCompare_courseId", this.mCourseId);
    }

    /**
     * 设置组件
     */
    private void setComponents() {
        // Lets the root layout pad for system bars. onDestroy turns this back off.
        mRootLayout.setFitsSystemWindows(true);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mIntroduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab indices 0, 1 and 2 match the order in which showFragments adds the summary,
                // study and comment fragments to the pager.
                mViewPager.setCurrentItem(0);
            }
        });

        mChapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });

        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are dropped, so one tap cannot send two presenter requests.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Both select and apply go through checkCourseIfLimited; the boolean tells the
                // presenter whether this is an apply request. mHasStudyClicked is cleared so the
                // next button refresh shows the button rather than the play-next text.
                if (ActionType.SELECT_COURSE.equals(mActionBtn.getTag())) {
                    mHasStudyClicked = false;
                    mPresenter.checkCourseIfLimited(mCourseId, false);
                } else if (ActionType.APPLY_COURSE.equals(mActionBtn.getTag())) {
                    mHasStudyClicked = false;
                    mPresenter.checkCourseIfLimited(mCourseId, true);
                } else if (ActionType.STUDY.equals(mActionBtn.getTag())) {
                    mHasStudyClicked = true;
                    mStudyFragment.startCurrentStep();
                } else if (ActionType.SHARE.equals(mActionBtn.getTag())) {
                    mHasStudyClicked = false;
                    checkIfCanDownload(mCourseInfo);
                    showBottomMenu();
                }
            }
        });

        mElsDetailPlayNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play-next text counts as a study click only while the button is tagged
                // STUDY. In every case it starts the chapter fragment's current step.
                if (ActionType.STUDY.equals(mActionBtn.getTag())) {
                    mHasStudyClicked = true;
                } else {
                    mHasStudyClicked = false;
                }
                mStudyFragment.startCurrentStep();
            }
        });

        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Same refresh-then-show order as the share branch, so the menu reflects the
                // current download eligibility.
                checkIfCanDownload(mCourseInfo);
                showBottomMenu();
            }
        });
        // Binds the player's own share menu. This needs the injected player view and runs once,
        // while components are set up.
        setShareMenuItemClick();

        initAudioLayout();
    }

    // 视频播放控制视图按钮的点击监听
    private void setShareMenuItemClick() {
        controlView = mAliyunVodPlayerView.getControlView();
        // The player view may not supply a control view. In that case full-screen sharing is
        // simply not wired.
        if (controlView != null) {
            LiveShare liveShare = new LiveShare(this);
            controlView.setOnShareItemSelectListener(new ControlView.OnShareItemSelectListener() {

                @Override
                public void onItemSelect(int position) {
                    // The colleague-circle link is built on each selection from the course id.
                    // This assumes mCourseInfo has loaded before the user can pick an item.
                    String mCourseUrl = MobileAppUtil.getModelDetailLink("up_my_course", mCourseInfo.getId());
                    switch (position) {
                        case 0: // sendToWxFriend click
                            liveShare.wxFriendShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(), mCourseInfo.getCoverImgUrl(), mSourseUrl);
                            break;
                        case 1: // sendToWxCircle click
                            liveShare.wxCircleShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(), mCourseInfo.getCoverImgUrl(), mSourseUrl);
                            break;
                        case 2: // sendToColleagueCircle click
                            // The third target goes through only when WelcomeLocalDataSource
                            // reports the colleague feature enabled. Otherwise a centred toast
                            // says it is not open.
                            if (WelcomeLocalDataSource.getEnabledColleague()) {
                                liveShare.tsCircleShare(mCourseId, mCourseInfo.getCoverImgUrl(),
                                        mCourseInfo.getCourseTitle(), mCourseUrl, mCourseInfo.getCourseTitle(),
                                        "els");
                            } else {
                                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this,
                                        ResUtils.INSTANCE.getString(R.string.colleague_circle_unopened));
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 初始化视频view
     */
    private void initAliyunPlayerView() {
        // Runs on every playSco, so listeners are re-registered for each unit. The flag lets
        // onPause know a video view exists to pause and save.
        mIsVideoViewInit = true;
        mAliyunVodPlayerView.setKeepScreenOn(true);

        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String commonDir = sdDir + "/test_save_cache";
        //不开启边播边缓存
        mAliyunVodPlayerView.setPlayingCache(false, commonDir, 60 * 60, 300L);

        //设置是否循环播放
        mAliyunVodPlayerView.setCirclePlay(false);

        //设置自动播放
        mAliyunVodPlayerView.setAutoPlay(true);

        // Each listener is a static class holding only a weak reference to this activity. The
        // player therefore does not keep a finished activity in memory, and callbacks that arrive
        // after collection are dropped.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPreparedListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekShowToastListener(this));
        mAliyunVodPlayerView.setTimeToFinishListener(new MyTimeToFinishListener(this));
    }

    /**
     * 视频播放完成通知类
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        /**
         * Weak reference so the player's completion callback cannot outlive the activity; a
         * cleared reference makes the callback a no-op.
         */
        private WeakReference<ElsDetailNewActivity> activityWeakReference;
        public MyCompletionListener(ElsDetailNewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void onCompletion() {
            ElsDetailNewActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    private static class MyTimeToFinishListener implements AliyunVodPlayerView.OnTimeToFinishListener {
        private WeakReference<ElsDetailNewActivity> weakReference;
        MyTimeToFinishListener(ElsDetailNewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void timeToFinish(int position) {
            ElsDetailNewActivity activity = weakReference.get();
            if (activity != null) {
                activity.timeToFinish();
            }
        }
    }

    private void timeToFinish() {
        // Runs the once-per-unit progress check, which may save progress and refresh the chapters,
        // and may end the video if the position passed the duration.
        updateSeekBar();
        needUpdata = false;
    }

    /**
     * 监听到视频加载结束的监听类
     */
    public static class MyPreparedListener implements IPlayer.OnPreparedListener {
        private WeakReference<ElsDetailNewActivity> weakReference;
        public MyPreparedListener(ElsDetailNewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void onPrepared() {
            ElsDetailNewActivity activity = weakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }

    }

    private void onPrepared() {
        //准备结束
        if (mCommentFragment != null) {
            // Closes any open comment keyboard, so it does not stay over the video once playback
            // begins.
            mCommentFragment.closeSoftEditText();
        }
        mPlayerLoadingView.setVisibility(View.GONE);
        // Duration and start stamp are taken here, when media is ready. Elapsed study time
        // therefore excludes loading, and later saves have a real denominator.
        duration = mAliyunVodPlayerView.getDuration();
        playStartTime = new Date().getTime();
    }

    private void onCompletion() {
        // 结束
        if (mCommentFragment != null) {
            mCommentFragment.closeSoftEditText();
        }
        // finishVideo saves using the full duration, refreshes completion state and updates the
        // chapters. The finished flag is set only after that work.
        finishVideo();
        mIsVideoFinished = true;
        mLastStudyPostion = 0;
    }

    private void onPlayStateSwitch(int viewState) {
        // 按播放器状态值处理播放按钮点击
        switch (viewState) {
            case 3:
                mIsVideoFinished = false;
                pauseVideo(ElsDetailNewActivity.this, false);
                break;
            case 4:
                break;
            case 6:
                mAliyunVodPlayerView.rePlay();
                break;
            default:
                break;
        }
    }

    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<ElsDetailNewActivity> weakReference;

        MyPlayStateBtnClickListener(ElsDetailNewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(int state) {

            ElsDetailNewActivity activity = weakReference.get();
            if (activity != null) {
                activity.onPlayStateSwitch(state);
            }

        }
    }

    private static class MySeekShowToastListener implements AliyunVodPlayerView.OnSeekShowToastListener {
        WeakReference<ElsDetailNewActivity> weakReference;
        MySeekShowToastListener(ElsDetailNewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void onSeekShowToast() {
            ElsDetailNewActivity activity = weakReference.get();
            if (activity != null) {
                activity.SeekShowToast();
            }
        }
    }

    private void SeekShowToast() {
        // Shown whenever the player raises its seek-start callback, using the application context
        // so the toast does not hold this activity.
        FixedToastUtils.show(getApplicationContext(), getString(R.string.sorry_seek_content));
    }

    /**
     * 全屏状态时，隐藏其他视图
     */
    private void initFullScreen() {
        // Hides the header buttons and the older handout entry, and adds FLAG_FULLSCREEN;
        // changeHalfScreen undoes each of these when the screen returns to portrait.
        mMenuBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mLookHandout.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideActionBtn() {
        mActionLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the action button from the first matching case: a course flow first, then a course
     * not selected, then a completed course, then one in progress. In the course-flow case,
     * statuses other than UNCHECKED, REPULSE and APPLYING leave the button's text and tag
     * unchanged.
     */
    private void checkAndShowActionBtn(boolean hasSelect, boolean isComplate, boolean isAutoChangedScreen, boolean isCourseFlow, String courseStatus) {
        if (isCourseFlow) {
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            // UNCHECKED and REPULSE both offer the apply action. APPLYING shows a greyed button
            // whose tag matches no branch in the click listener.
            if ("UNCHECKED".equalsIgnoreCase(courseStatus)
                    || "REPULSE".equalsIgnoreCase(courseStatus)) {
                mActionBtn.setText(ResUtils.INSTANCE.getString(R.string.i_want_apply_study));
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag(ActionType.APPLY_COURSE);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
            } else if ("APPLYING".equalsIgnoreCase(courseStatus)) {
                mActionBtn.setText(ResUtils.INSTANCE.getString(R.string.els_apply_study_applying));
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.app_hint_text_color));
                mActionBtn.setTag(ActionType.APPLYING);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape_disable);
            }
            if (mStudyFragment != null) {
                mStudyFragment.clearSelectChapterPostion();
            }
        } else if (!hasSelect) {
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            mActionBtn.setText(ResUtils.INSTANCE.getString(R.string.i_want_study));
            mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            mActionBtn.setVisibility(View.VISIBLE);
            mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
            if (mStudyFragment != null) {
                mStudyFragment.clearSelectChapterPostion();
            }
        } else if (isComplate) {
            elsChangedToPortrait();
            if (!mHasVideoClicked && !mHasAudioClicked) {
                mActionLayout.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
                mActionBtn.setText(ResUtils.INSTANCE.getString(R.string.els_detail_action_share));
                mActionBtn.setVisibility(View.VISIBLE);
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mElsDetailPlayNextTv.setVisibility(View.GONE);
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag(ActionType.SHARE);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                if (mStudyFragment != null) {
                    mStudyFragment.clearSelectChapterPostion();
                }
            }
            if (mHasVideoClicked || mHasAudioClicked) {
                mActionLayout.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
                mActionBtn.setText(ResUtils.INSTANCE.getString(R.string.els_detail_action_share));
                mActionBtn.setVisibility(View.VISIBLE);
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mElsDetailPlayNextTv.setVisibility(View.GONE);
            }
        } else {
            // An in-progress course leaves full screen only when the rotation was automatic.
            // Example: hasSelect true, isComplate false, isAutoChangedScreen false,
            // mHasStudyClicked true and no media click pending hides the button and cover, shows
            // play-next, and tags the hidden button STUDY.
            if (isAutoChangedScreen) {
                elsChangedToPortrait();
            }
            if (!mHasVideoClicked && !mHasAudioClicked) {

                mActionLayout.setVisibility(View.VISIBLE);
                mCourseCoverImg.setVisibility(View.VISIBLE);
                mLookHandout.setVisibility(View.GONE);
                if (mHasStudyClicked && !isAutoChangedScreen) {
                    mActionBtn.setVisibility(View.GONE);
                    mElsDetailPlayNextTv.setVisibility(View.VISIBLE);
                    mCourseCoverImg.setVisibility(View.GONE);
                } else {
                    mCourseCoverImg.setVisibility(View.VISIBLE);
                    mActionBtn.setVisibility(View.VISIBLE);
                    mElsDetailPlayNextTv.setVisibility(View.GONE);
                }
                mActionBtn.setText(ResourcesUtils.getString(R.string.els_detail_action_study));
                mActionBtn.setTextColor(ResourcesUtils.getColor(R.color.white));
                mActionBtn.setTag(ActionType.STUDY);
                mActionBtn.setBackgroundResource(R.drawable.els_select_course_btn_shape);
                if (mStudyFragment != null) {
                    mStudyFragment.clearSelectChapterPostion();
                }
            }
        }
    }

    private void showBottomMenu() {
        // Without course data there is nothing to share or act on, so no menu is built.
        if (mCourseInfo == null) {
            return;
        }

        //显示分享到微信朋友圈、微信好友、同事圈
        LiveShare liveShare = new LiveShare(this);
        String mCourseUrl = MobileAppUtil.getModelDetailLink("up_my_course", mCourseInfo.getId());
        // A new menu is built on every call. Positions 0 to 2 share, 3 collects, 4 praises, 5
        // downloads and 6 removes the course.
        mMoreMenu = new ElsMoreMenu(this, new ElsMoreMenu.ItemSelectedListener() {
            @Override
            public void itemSelected(int position) {
                switch (position) {
                    case 0: //微信好友
                        liveShare.wxFriendShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(), mCourseInfo.getCoverImgUrl(), mSourseUrl);
                        break;
                    case 1: //微信朋友圈
                        liveShare.wxCircleShare(mCourseInfo.getCourseTitle(), mCourseInfo.getCourseTitle(), mCourseInfo.getCoverImgUrl(), mSourseUrl);
                        break;
                    case 2:
                        if (WelcomeLocalDataSource.getEnabledColleague()) {
                            liveShare.tsCircleShare(mCourseId,
                                    mCourseInfo.getCoverImgUrl(), mCourseInfo.getCourseTitle(), mCourseUrl, mCourseInfo.getCourseTitle(), "els");
                        } else {
                            ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this, ResUtils.INSTANCE.getString(R.string.colleague_circle_unopened));
                        }
                        break;
                    case 3:
                        collectCourse();
                        break;
                    case 4:
                        mPresenter.praisedOrCancelCourse(mCourseInfo.getId());
                        break;
                    case 5:
                        // Download is blocked while the course is UNCHECKED or its chapters are
                        // not open; only the UNCHECKED case explains itself with a toast.
                        // Otherwise the course's own canDownload flag decides.
                        if (mCourseInfo.getCourseStatus().equals("UNCHECKED") || !mStudyFragment.isChapterOpened()) {
                            if (mCourseInfo.getCourseStatus().equals("UNCHECKED")) {
                                showToast(ResUtils.INSTANCE.getString(R.string.first_to_choose_a_course));
                            }
                        } else {
                            if (mCourseInfo.getCanDownload()) {
                                downloadCourse();
                            } else {
                                showToast(ResUtils.INSTANCE.getString(R.string.els_can_not_download));
                            }
                        }
                        break;
                    case 6:
                        // Closes the lecture panel and restores the tab bar before the removal
                        // confirmation appears.
                        mLectureWebview.setVisibility(View.GONE);
                        mLectureTitle.setVisibility(View.GONE);
                        mLectureLl.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        removeCourse();
                        break;
                }
            }
        });
        // The menu is shown first and then given its states, all read from the flags kept on this
        // activity.
        mMoreMenu.show();
        mMoreMenu.setCollectBtnSelected(collectionStatus);
        mMoreMenu.setLikeBtnSelected(praisedStatus);
        mMoreMenu.setDownloadStatus(mIsCourseCanDownload);
        mMoreMenu.setRemoveBtnVisible(hasSelectCourse);
    }

    private void downloadCourse() {
        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mCommentFragment != null) {
            mCommentFragment.closeSoftEditText();
        }
        // Both read and write storage permissions must already be granted to open the download
        // screen. The course object and its id travel as extras.
        if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                && hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            Intent intent = new Intent(ElsDetailNewActivity.this, ElsDownloadNewActivity.class);
            intent.putExtra("courseInfo", mCourseInfo);
            intent.putExtra("courseId", mCourseInfo.getId());
            intent.putExtra("from", "ELS_DETAIL");
            startActivity(intent);
        } else {
            // isGrantExternalRW returns false after it starts a permission request, which
            // suppresses the toast. The toast appears only when that check passes but a permission
            // is still missing, for example write granted and read denied.
            if (isGrantExternalRW()) {
                ActivityUtils.showCenterShortToast(ElsDetailNewActivity.this,
                        "没有存储权限,请在系统设置里手动赋予权限！");
            }
        }
    }

    /**
     * 是否允许读/写存储空间，未授权时发起权限请求
     */
    public boolean isGrantExternalRW() {
        // On API 23 and later only the write permission is checked. When it is missing, read and
        // write are requested together with request code 1 and false is returned. On older
        // releases it always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * 判断是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission covers both this process and any IPC caller. The result is
        // true only for PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }


    private void removeCourse() {
        String message = getString(R.string.cancel_exam_sure);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(this, message, getString(R.string.ok));
        tbcShowDialog.show();

        // The cancel button only closes the dialog. No state changes until the delete button is
        // pressed.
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
                // Course and unit fields are cleared and the player reset before the presenter
                // removes the selection and the local copy is deleted. Later handlers that guard
                // on these fields then see no course.
                mCourseInfo = null;
                mCurrentScoInfo = null;
                mAliyunVodPlayerView.reset();
                tbcShowDialog.dismiss();
                mPresenter.removeSelectedCourse(mCourseId);
                ElsCourseLocalDataSource.deleteElsCourseInfo(mCourseId);
            }
        });
    }

    private void collectCourse() {
        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }
        if (mCommentFragment != null) {
            mCommentFragment.closeSoftEditText();
        }
        // The request carries "COLLECT" while collectionStatus is true and "CANCEL_COLLECT"
        // otherwise. The presenter's callbacks then flip the flag and pick a toast from this same
        // string.
        String status = collectionStatus ? "COLLECT" : "CANCEL_COLLECT";
        mPresenter.collectionOrCancelCourse(mCourseId, status);
    }

    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult result, Double studyTime) {
        // Leaves full screen before opening the chapter web screen with request code H5ACTIVITY,
        // passing the current study time. Clearing both media flags lets the action area be
        // rebuilt when the user returns.
        elsChangedToPortrait();
        Intent intent = new Intent(ElsDetailNewActivity.this, ElsChapterWebActivity.class);
        intent.putExtra("ELS", result.getElsCourseInfo());
        intent.putExtra("protocol", elsCourseVerification);
        intent.putExtra("CurrentStudyTime", studyTime);
        startActivityForResult(intent, H5ACTIVITY);
        this.result = result;
        mHasVideoClicked = false;
        mHasAudioClicked = false;
    }

    private void elsChangedToPortrait () {
        // Switches back only when the player is in full mode, so calling it in portrait does
        // nothing.
        if (mAliyunVodPlayerView != null &&
                mAliyunVodPlayerView.getScreenMode() == AliyunVodPlayerView.AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changedToPortrait(true);
        }
    }

    @Override
    public void playNoVideoUrlScoCourse(ElsPlayerResult result) {
        elsChangedToPortrait();
        String courseStandard = result.getElsCourseInfo().getCourseStandard();
        String courseId = result.getElsCourseInfo().getId();
        String courseTitle = result.getElsCourseInfo().getCourseTitle();
        //讲义地址含_1300、章节外链课程或指定企业时使用http协议
        boolean shouldChangeTicket = !StringUtils.isEmpty(result.getElsScoInfo().getLectureUrl())
                && result.getElsScoInfo().getLectureUrl().contains("_1300");
        shouldChangeTicket = shouldChangeTicket || "CHAPTEROLINEURL".equals(courseStandard)
                || "anran".equals(MainApplication.getCorpCode());
        // For course c1 and resource r1 the URL ends with
        // "#/myCourse/c1/COURSE_COURSE_STUDY/r1/enterByCourseInfo" after host and base path.
        // resourceId must have been stored by onScoClick first.
        String host = (shouldChangeTicket ? "http://" : AppEnvConstants.host_header)
                + AppEnvConstants.host
                + GlobalH5UrlDefine.wxBaseUrl + "#/myCourse/" + courseId + "/COURSE_COURSE_STUDY/"
                + resourceId + "/enterByCourseInfo";
        try {
            String scoId = result.getElsScoInfo().getScoId();
            // SCORM12 and SCORM14 courses use a URL from WebUrlUtils built from course, unit and
            // lecture URL. If building it throws, the URL built above is kept.
            if ("SCORM12".equals(courseStandard) || "SCORM14".equals(courseStandard)) {
                host = WebUrlUtils.INSTANCE.getCourseSCORMURL(courseId, scoId, result.getElsScoInfo().getLectureUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens the web course screen with request code H5ACTIVITY, then records the SCORM percent
        // for this course and resource.
        ExtensionsKt.intent2TbcWeb(mContext, courseTitle, host, H5ACTIVITY, WebBizConstant.WebType.WEB_COURSE, null);
        ElsNativeUtil.saveScormCoursePercent(courseId, resourceId);
    }

    @Override
    public void setHandout(ElsPlayerResult result) {
        mCurrentScoInfo = result.getElsScoInfo();
        // Only THREESCREEN units of resource type ZHIKE are handled. For those, the older handout
        // entry is hidden in favour of the newer one; all other cases leave both entries as they
        // were.
        if ("THREESCREEN".equals(result.getElsCourseInfo().getCourseStandard())) {
            if (mCurrentScoInfo.getResourceType() != null && "ZHIKE".equals(mCurrentScoInfo.getResourceType())) {
                mLookHandout.setVisibility(View.GONE);
                // The newer entry appears only when the unit has a lecture URL and the screen is
                // not full. isZKShow records the outcome so tab changes can restore it.
                if (com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl()) && !mIsFullScreen) {
                    newLookHandoutLayout.setVisibility(View.VISIBLE);
                    isZKShow = true;
                    newLookHandoutLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LanguageUtil.getInstance().setConfiguration();
                            if (TbcFastClickUtil.isFastDoubleClick()) {
                                return;
                            }

                            if (mCommentFragment != null) {
                                mCommentFragment.closeSoftEditText();
                            }
                            // Panel size comes from the default display of the application's
                            // window manager, not from this activity's window.
                            WindowManager wm = (WindowManager) MainApplication.getContext()
                                    .getSystemService(WINDOW_SERVICE);
                            int width = wm.getDefaultDisplay().getWidth();
                            int height = wm.getDefaultDisplay().getHeight();
                            if (!isShowLecture) {
                                newLookHandout.setText(R.string.cancel_handout);
                                mLectureWebview.setVisibility(View.VISIBLE);
                                mLectureTitle.setVisibility(View.VISIBLE);
                                mLectureLl.setVisibility(View.VISIBLE);
                                mTabLayout.setVisibility(View.GONE);
                                // The panel height is the display height minus the player height;
                                // below API 21 the status bar height is subtracted too. Example: a
                                // 2000 px display with a 600 px player gives a 1400 px panel.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    height -= mAliyunVodPlayerView.getHeight();
                                } else {
                                    height -= mAliyunVodPlayerView.getHeight();
                                    height -= getStatusBarHeight();
                                }
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLectureWebview
                                        .getLayoutParams();
                                lp.height = height;
                                lp.width = width;
                                mLectureWebview.setLayoutParams(lp);
                                // PDF lecture URLs are loaded through the bundled asset page
                                // index.html with the URL as its query string. Any other URL is
                                // loaded directly.
                                if (mCurrentScoInfo.getLectureUrl().endsWith(".pdf")) {
                                    mLectureWebview.loadUrl("file:///android_asset/index.html?" + mCurrentScoInfo
                                            .getLectureUrl());
                                } else {
                                    mLectureWebview.loadUrl(mCurrentScoInfo.getLectureUrl());
                                }

                                isShowLecture = true;
                            } else {
                                newLookHandout.setText(R.string.els_look_for_notes);
                                mLectureWebview.setVisibility(View.GONE);
                                mLectureTitle.setVisibility(View.GONE);
                                mLectureLl.setVisibility(View.GONE);
                                mTabLayout.setVisibility(View.VISIBLE);
                                isShowLecture = false;
                            }

                        }
                    });
                } else {
                    newLookHandoutLayout.setVisibility(View.GONE);
                    isZKShow = false;
                }
            }
        }
    }

    //处理视频播放
    @Override
    public void playSco(ElsPlayerResult result) {
        // The study-time stamp restarts when a play request arrives; onPrepared moves it again
        // once media is ready.
        playStartTime = new Date().getTime();
        ElsCourseInfo elsCourseInfo = result.getElsCourseInfo();
        if (elsCourseInfo == null) {
            showErrorDialog();
        } else {
            // A ONESCREEN course has no unit list, so one unit is made up from the course. Its
            // unit id equals the course id, its order is 1.0 and it uses the course video URL.
            if ("ONESCREEN".equals(elsCourseInfo.getCourseStandard())) {
                ElsScoInfo elsScoInfo = new ElsScoInfo();
                elsScoInfo.setCourseId(mCourseId);
                elsScoInfo.setScoId(mCourseId);
                elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                elsScoInfo.setShowOrder("1.0");
                elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                elsScoInfo.setIsChapter(false);
                result.setElsScoInfo(elsScoInfo);
                ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(mCourseId);
                elsScoStudyRecord.setCourseId(mCourseId);
                ElsCourseStudyRecord elsCourseStudyRecord = result.getElsCourseStudyRecord();
                // The made-up record is complete only when the course study rate is exactly 100.
                // Its position starts at 0 when the new record has none.
                if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate().floatValue() == 100f) {
                    elsScoStudyRecord.setStudyComplete(true);
                } else {
                    elsScoStudyRecord.setStudyComplete(false);
                }
                if (elsScoStudyRecord.getCurrentPosition() == null) {
                    elsScoStudyRecord.setCurrentPosition(0);
                }
                result.setElsScoStudyRecord(elsScoStudyRecord);
            }
        }
        // The shared error dialog appears when either the unit or its record is missing; its OK
        // button closes this screen.
        if (result.getElsScoInfo() == null | result.getElsScoStudyRecord() == null) {
            showErrorDialog();
        } else {
            // The previous unit is paused and saved before the fields change, because pauseVideo
            // writes its record against the unit still held in mCurrentScoInfo.
            if (mCourseInfo != null && mCurrentScoInfo != null) {
                pauseVideo(ElsDetailNewActivity.this, false);
            }
            mHasStudyClicked = true;
            mCourseInfo = result.getElsCourseInfo();
            mCurrentScoInfo = result.getElsScoInfo();
            mCurrentScoStudyRecord = result.getElsScoStudyRecord();
            // findData refreshes isComplete and updateCount from the local record. The cover and
            // action button are hidden to make room for the player, which is configured and then
            // started.
            findData(mCurrentScoInfo.getCourseId());
            mCourseCoverImg.setVisibility(View.GONE);
            hideActionBtn();
            initAliyunPlayerView();
            playVideo(ElsDetailNewActivity.this);
            mIsVideoFinished = false;
            mHasVideoClicked = true;
            isPlayVideoOrMusic = true;
        }
    }

    private void showErrorDialog() {
        // Single-button dialog; choosing index 0, the only button, finishes the activity.
        new TbcDialog.Builder().context(this)
                .setContent(R.string.els_sco_play_data_error)
                .setBtnList(new int[]{R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String s, int i, Dialog dialog) {
                        if (i == 0) {
                            finish();
                        }
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }

    @Override
    public void playAudioCourse(ElsPlayerResult result) {
        playStartTime = new Date().getTime();
        ElsCourseInfo elsCourseInfo = result.getElsCourseInfo();
        if (elsCourseInfo == null) {
            new TbcDialog.Builder().context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String s, int i, Dialog dialog) {
                            if (i == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true)
                    .build()
                    .show();
        } else {
            // Mirrors the ONESCREEN case of playSco for audio: one made-up unit from the course,
            // complete only at a study rate of exactly 100, with a position starting at 0.
            if ("AUDIOCOURSE".equals(elsCourseInfo.getCourseStandard())) {
                ElsScoInfo elsScoInfo = new ElsScoInfo();
                elsScoInfo.setCourseId(mCourseId);
                elsScoInfo.setScoId(mCourseId);
                elsScoInfo.setScoName(elsCourseInfo.getCourseTitle());
                elsScoInfo.setShowOrder("1.0");
                elsScoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
                elsScoInfo.setIsChapter(false);
                result.setElsScoInfo(elsScoInfo);
                ElsScoStudyRecord elsScoStudyRecord = new ElsScoStudyRecord();
                elsScoStudyRecord.setScoId(mCourseId);
                elsScoStudyRecord.setCourseId(mCourseId);
                ElsCourseStudyRecord elsCourseStudyRecord = result.getElsCourseStudyRecord();
                if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate().floatValue() == 100f) {
                    elsScoStudyRecord.setStudyComplete(true);
                } else {
                    elsScoStudyRecord.setStudyComplete(false);
                }
                if (elsScoStudyRecord.getCurrentPosition() == null) {
                    elsScoStudyRecord.setCurrentPosition(0);
                }
                result.setElsScoStudyRecord(elsScoStudyRecord);
            }
        }
        if (result.getElsScoInfo() == null | result.getElsScoStudyRecord() == null) {
            new TbcDialog.Builder().context(this)
                    .setContent(R.string.els_sco_play_data_error)
                    .setBtnList(new int[]{R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String s, int i, Dialog dialog) {
                            if (i == 0) {
                                finish();
                            }
                        }
                    })
                    .setShadow(true)
                    .build()
                    .show();
        } else {
            // Shows the audio layout in place of the cover and action button. The course's single
            // audio URL is loaded as a one-item list and played from index 0.
            if (elsCourseInfo != null) {
                hideActionBtn();
                mCourseCoverImg.setVisibility(View.GONE);
                mAudioLayout.setVisibility(View.VISIBLE);
                mAudioControlLayout.setVisibility(View.VISIBLE);
                mCourseInfo = result.getElsCourseInfo();
                mCurrentScoInfo = result.getElsScoInfo();
                mCurrentScoStudyRecord = result.getElsScoStudyRecord();
                findData(mCurrentScoInfo.getCourseId());
                ArrayList<String> list = new ArrayList<>();
                list.add(elsCourseInfo.getVideoUrl());
                mAudioPlayer.setVoiceList(list);
                mAudioPlayer.play(0);
            }

        }
        // Set on every path through this method, so onPause skips its audio save while an audio
        // click is pending.
        mHasAudioClicked = true;
    }

    private void initAudioLayout() {
        mAudioAnimIv.setImageResource(R.drawable.els_audio_play_anim_list);
        // The animation comes from the drawable just set and starts out stopped until audio plays
        // or is prepared.
        mAudioAnim = (AnimationDrawable) mAudioAnimIv.getDrawable();
        mAudioAnim.stop();

        mAudioPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing from this button also saves the elapsed time and syncs the course
                // through pauseAudio. Resuming only restarts playback and the animation.
                if (mAudioPlayer != null) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioAnim.stop();
                        pauseAudio();
                    } else {
                        mAudioPlayer.play();
                        mAudioAnim.start();
                    }
                }
            }
        });

        // Playback waits for an explicit play call. The button icons, seek bar and time labels are
        // handed to the player so it can update them itself.
        mAudioPlayer.setAutoPlay(false);
        mAudioPlayer.setPlayBtn(mAudioPlayBtn, R.drawable.els_video_player_pause_btn_icon
                , R.drawable.els_video_player_play_btn_icon);
        mAudioPlayer.setSeekBar(mAudioSeekBar);
        mAudioPlayer.setVoiceCurrentProgressTv(mAudioCurrentTimeTv);
        mAudioPlayer.setVoiceDurationTv(mAudioTotalTimeTv);
        mAudioPlayer.setOnPlayListener(new VoicePlayerUtil.OnPlayListener() {
            @Override
            public void onStartPlay(int position) {
                showProgress();
            }

            @Override
            public void onPrepared() {
                hideProgress();
                mAudioAnim.start();
                // Duration is read only after preparation; before that the seek listener's
                // duration check blocks progress updates.
                duration = mAudioPlayer.getDuration();
            }

            @Override
            public void onPlayCompleted() {
                mAudioAnim.stop();
                // Completion saves the elapsed time, refreshes completion state and chapters, and
                // clears the audio click flag.
                finishAudio();
            }

            @Override
            public void onSourceError(int source) {
            }
        });

        mAudioPlayer.setOnSeekBarChangeListener(new VoicePlayerUtil.OnSeekBarChangeListener() {

            private int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change re-runs the once-per-unit threshold check.
                updateAudioSeekBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When a drag starts past the recorded position, the start point becomes the
                // recorded position. Example: a record at 30000 and a drag from 45000 to 10000
                // leave the record at 45000; a drag starting at 20000 leaves it at 30000.
                if (duration > 0) {
                    // 拖动起始位置超过已记录位置时，记录拖动起始位置
                    if (mCurrentScoStudyRecord != null &&
                            mCurrentScoStudyRecord.getCurrentPosition() != null &&
                            startProgress > mCurrentScoStudyRecord.getCurrentPosition()) {
                        mCurrentScoStudyRecord.setCurrentPosition(startProgress);
                    }
                    updateAudioSeekBar();
                }
            }
        });
    }

    @Override
    public void showMicroCourse(ElsPlayerResult result) {
        // The micro-course result goes to the chapter fragment. Both media flags are cleared so
        // the action area can be rebuilt.
        mStudyFragment.showMicroCourse(result);
        mHasVideoClicked = false;
        mHasAudioClicked = false;
    }

    @Override
    public void changeChapterView(boolean done, boolean isVideoFinish) {
        // Presenter callback after a progress report. It needs mCurrentScoStudyRecord, which
        // playSco or playAudioCourse sets before any report is sent.
        mCurrentScoStudyRecord.setStudyComplete(done);
        updateStudyFragment(false, isVideoFinish);
        mIsVideoFinished = isVideoFinish;
    }

    @Override
    public void showSourseUrl(String sourseUrl) {
        mSourseUrl = sourseUrl;
    }

    private void getCourseInfo() {
        // Starts both requests at once: course data and the share link. Results return through
        // this activity's view callbacks.
        mPresenter.getCourseInfo(mCourseId);
        mPresenter.getSourseUr("course", mCourseId, MainApplication.getCorpCode());
    }

    @Override
    public void showFragments(ElsCourseInfo courseInfo) {
        mCourseInfo = courseInfo;
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Fragments are added as summary, study, comment, which fixes indices 0, 1 and 2 for the
        // tab clicks and switchTab. A null openDsc counts as false.
        mSummaryFragment = ElsDetailSummaryFragment.newInstance(mCourseInfo);
        mStudyFragment = ElsDetailStudyFragment.newInstance(mCourseInfo);
        boolean openDsc = mCourseInfo.getOpenDsc() != null && mCourseInfo.getOpenDsc();
        mCommentFragment = ElsDetailCommentFragment.newInstance(mCourseId, openDsc);

        fragmentList.add(mSummaryFragment);
        fragmentList.add(mStudyFragment);
        fragmentList.add(mCommentFragment);

        ElsDetailPagerAdapter adapter = new ElsDetailPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Leaving the comment page closes its keyboard. The newer handout entry shows only
                // on the chapter page, and only if setHandout allowed it.
                switchTab(i);
                if (i != 2) {
                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                }
                if (i == 1 && isZKShow) {
                    newLookHandoutLayout.setVisibility(View.VISIBLE);
                } else {
                    newLookHandoutLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void checkIfCanDownload(ElsCourseInfo courseInfo) {
        // Download is possible only with a loaded course that is not UNCHECKED, whose chapters are
        // open and whose canDownload flag is true. mStudyFragment is used only after the first two
        // checks pass.
        if (courseInfo != null
                && !"UNCHECKED".equals(courseInfo.getCourseStatus())
                && mStudyFragment.isChapterOpened()) {
            mIsCourseCanDownload = courseInfo.getCanDownload();
        } else {
            mIsCourseCanDownload = false;
        }
    }

    public void setCommentHandler(Handler handler) {
        this.mCommentHandler = handler;
    }

    @Override
    public void showCourseBaseInfo(ElsCourseInfo courseInfo) {
        // The bundled default cover, stretched to fit, is used when the path is null or empty, or
        // when defaultCover is null or true. Otherwise Glide loads the path with a placeholder,
        // centred.
        if (courseInfo.getCoverPath() == null
                || !com.galmetra.android.mc.character.StringUtils.isNotEmpty(courseInfo.getCoverPath())
                || courseInfo.getDefaultCover() == null || courseInfo.getDefaultCover()) {
            mCourseCoverImg.setImageResource(R.drawable.els_course_cover_default_new);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            Glide.with(this).asBitmap().load(courseInfo.getCoverPath())
                    .apply(new RequestOptions().placeholder(R.drawable.els_detail_course_cover)).into(mCourseCoverImg);
            mCourseCoverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The flags are read from mCourseInfo rather than the parameter, so showFragments or
        // updateCourseInfo must have stored the course first.
        praisedStatus = mCourseInfo.getHasPraised();
        collectionStatus = mCourseInfo.getHasCollect();
    }

    @Override
    public void updateSelectState(boolean needSelect, boolean isCourseFlow, String courseStatus) {
        hasSelectCourse = !needSelect;
        // A course flow only re-tags the button here; checkAndShowActionBtn sets its text and
        // colours. A course that still needs selecting stops the player, shows the cover and
        // returns to the summary tab. Otherwise the button is hidden and the chapter tab opens.
        if (isCourseFlow) {
            mActionLayout.setVisibility(View.VISIBLE);
            if ("UNCHECKED".equalsIgnoreCase(courseStatus)) {
                mActionBtn.setTag(ActionType.APPLY_COURSE);
            } else if ("APPLYING".equalsIgnoreCase(courseStatus)) {
                mActionBtn.setTag(ActionType.APPLYING);
            } else if ("REPULSE".equalsIgnoreCase(courseStatus)) {
                mActionBtn.setTag(ActionType.APPLY_COURSE);
            }
        } else if (needSelect) {
            mActionLayout.setVisibility(View.VISIBLE);
            mActionBtn.setTag(ActionType.SELECT_COURSE);
            mAliyunVodPlayerView.onStop();
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            mViewPager.setCurrentItem(0);
            mHasVideoClicked = false;
            mHasAudioClicked = false;
        } else {
            hideActionBtn();
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void updateStudyFragment(boolean needUpdateChildren, boolean isOnlyOneVideo) {
        // Passes the current course to the chapter fragment. The first flag says whether child
        // items need rebuilding, the second whether only one video is left.
        mStudyFragment.updateStepsAndItems(mCourseInfo, needUpdateChildren, isOnlyOneVideo);
    }

    @Override
    public void updateCourseInfo(ElsCourseInfo courseInfo) {
        mCourseInfo = courseInfo;
        // The download flag is refreshed together with the course, so a later menu shows the new
        // state.
        checkIfCanDownload(mCourseInfo);
    }

    @Override
    public void showSelectCourseTip(ElsCourseInfo courseInfo) {
        // After the select request, an UNCHECKED status shows the removal message and any other
        // status shows the success message.
        if (courseInfo.getCourseStatus().equals("UNCHECKED")) {
            showToast(getString(R.string.remove_els_success));
        } else {
            showToast(getString(R.string.choose_success));
        }
    }

    @Override
    public void showApplyCourseTip(ElsCourseInfo courseInfo) {
        // A REPULSE apply status means the request was refused; any other status counts as
        // submitted.
        if (courseInfo.getApplyStatus().equals("REPULSE")) {
            showToast(getString(R.string.els_apply_study_apply_refused));
        } else {
            showToast(getString(R.string.els_apply_study_apply_success));
        }
    }

    @Override
    public void showRemoveCourseTip(ElsCourseInfo courseInfo) {
        showToast(getString(R.string.remove_els_success));
    }

    @Override
    public void collectionOrCancelCourse(Boolean result) {
        // The result value is ignored; the local flag is simply inverted once per successful call.
        collectionStatus = !collectionStatus;
    }

    @Override
    public void collectionOrCancelCourseSuccess(String status) {
        // The toast text is picked from the status string sent by collectCourse. A null or other
        // status shows no toast, but the menu's collect button is still synced.
        if (com.galmetra.android.mc.character.StringUtils.isNotEmpty(status) && status.equals("COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.cancel_collection));
        } else if (com.galmetra.android.mc.character.StringUtils.isNotEmpty(status) && status.equals("CANCEL_COLLECT")) {
            ActivityUtils.showCenterShortToast(getApplicationContext(), getString(R.string.collection_success));
        }
        if (mMoreMenu != null) {
            mMoreMenu.setCollectBtnSelected(collectionStatus);
        }
    }

    @Override
    public void praisedOrCancelCourseSuccess(Boolean result) {
        // The toast uses the state before this call, then the flag flips and the menu's like
        // button follows.
        if (!praisedStatus) {
            ActivityUtils.showCenterShortToast(getApplicationContext(),
                    ResUtils.INSTANCE.getString(R.string.els_like_success));
        } else {
            ActivityUtils.showCenterShortToast(getApplicationContext(),
                    ResUtils.INSTANCE.getString(R.string.els_lick_cancel));
        }
        praisedStatus = !praisedStatus;

        if (mMoreMenu != null) {
            mMoreMenu.setLikeBtnSelected(praisedStatus);
        }
    }

    @Override
    public void completeNewbieTask() {
        // Reports the course-completion novice task for this module through NoviceTaskUtil.
        NoviceTaskUtil.noviceTaskCompleted(
                this,
                "TASK_COMPLETE_COURSE",
                "up_my_course");
    }

    /**
     * 切换tab
     */
    private void switchTab(int index) {
        // Indices 0, 1 and 2 each highlight their own title and cursor and dim the other two. Any
        // other index leaves the tabs unchanged.
        if (index == 0) {
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mIntroduceCursor.setVisibility(View.VISIBLE);
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mChapterCursor.setVisibility(View.VISIBLE);
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mDiscussCursor.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            mDiscussTitle.setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mDiscussCursor.setVisibility(View.VISIBLE);
            mChapterTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mChapterCursor.setVisibility(View.INVISIBLE);
            mIntroduceTitle.setTextColor(ResourcesUtils.getColor(R.color.app_content_text_color));
            mIntroduceCursor.setVisibility(View.INVISIBLE);
        }
    }

    private void checkAndShowLookHandoutBtn() {
        // Used when the screen returns to portrait: the older handout entry shows again only if
        // the current unit has a lecture URL.
        if (mCurrentScoInfo != null && com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl())) {
            mLookHandout.setVisibility(View.VISIBLE);
        } else {
            mLookHandout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScoClick(String resourceId, String launchUrl, Double studyTime) {
        // ONLINEVIDEOCOURSE courses play in ElsDetailAliActivity, opened with request code
        // OTHERACTIVITY. Its cover extra is empty under the same default-cover rule as
        // showCourseBaseInfo.
        if ("ONLINEVIDEOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            Intent intent = new Intent(ElsDetailNewActivity.this, ElsDetailAliActivity.class);
            intent.putExtra("providerCorpcode", mCourseInfo.getCreateCorpCode());
            intent.putExtra("SourceId", mCourseInfo.getSourceCourseId());
            //课程id
            intent.putExtra("courseId", mCourseInfo.getId());
            if (mCourseInfo.getCoverPath() == null
                    || !com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCourseInfo.getCoverPath())
                    || mCourseInfo.getDefaultCover() == null || mCourseInfo.getDefaultCover()) {
                intent.putExtra("courseCover", "");
            } else {
                intent.putExtra("courseCover", mCourseInfo.getCoverPath());
            }
            intent.putExtra("from", "ELS_DETAIL");
            startActivityForResult(intent, OTHERACTIVITY);
        } else {
            // All other standards ask the presenter for play data. The resource id and launch URL
            // are kept for playNoVideoUrlScoCourse.
            mPresenter.loadCoursePlayData(mCourseInfo.getId(), resourceId, studyTime);
            this.resourceId = resourceId;
            this.launchUrl = launchUrl;
        }
    }

    @Override
    public void onCourseCompleted(boolean needChange, boolean isAutoChangedScreen,
                                  boolean isCourseFlow, String courseStatus) {
        // Language configuration is re-applied before the button text is set, since
        // checkAndShowActionBtn reads localized strings.
        LanguageUtil.getInstance().setConfiguration();
        checkAndShowActionBtn(hasSelectCourse, needChange, isAutoChangedScreen, isCourseFlow, courseStatus);
    }


    /**
     * 更新视频完成度
     */

    private void updateSeekBar() {

        //视频当前播放的位置
        int position = mAliyunVodPlayerView.getCurrentPosition();
        //获取视频总时长
        int MAX_duration = mAliyunVodPlayerView.getDuration();
        //如果播放的不是本视频，置零重新计数
        if (mCurrentScoInfo != null && com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())) {
            // A different unit id resets the counter, so each newly played unit gets its own
            // single progress report.
            if (!mCurrentScoInfo.getScoId().equals(mLastScoId)) {
                playCurrentCount = 0;
                mLastScoId = mCurrentScoInfo.getScoId();
            }
        }

        //完成度只在计数为0时更新一次
        if (playCurrentCount == 0 && mCurrentScoInfo != null) {

            // TWOSCREEN units report once the position passes the unit's own minimum study time.
            // The save uses the duration captured in onPrepared.
            if (mCurrentScoInfo.getMinStudyTime() != null) {
                //双屏视频计时
                if ("TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {
                    if (position > mCurrentScoInfo.getMinStudyTime()) {
                        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(mCurrentScoInfo.getScoId(), mCourseInfo.getId(), position, duration);
                        findData(mCurrentScoInfo.getCourseId());
                        // The only-one-video flag is true only when the position equals the full
                        // duration exactly; any earlier position gives false.
                        boolean isOnlyOneVideo = position == MAX_duration ? true : false;
                        // 考虑当只剩一个视频的情况
                        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete, isOnlyOneVideo, mCourseInfo);
                        ++playCurrentCount;
                    }

                }
            }
            //单一课程倒计时，更新进度的条件为最低学习时长
            if (mCourseInfo.getMinStudyTime() != null) {

                // ONESCREEN courses compare the position with the course's minimum study time,
                // because their single made-up unit has none.
                if ("ONESCREEN".equals(mCourseInfo.getCourseStandard())) {
                    if (position > mCourseInfo.getMinStudyTime()) {
                        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(mCourseInfo.getId(), position);
                        findData(mCurrentScoInfo.getCourseId());
                        boolean isOnlyOneVideo = position == MAX_duration ? true : false;
                        // 考虑当只剩一个视频的情况
                        mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete, isOnlyOneVideo, mCourseInfo);
                        ++playCurrentCount;
                    }

                }
            }
            //第三屏视频，完成度>80%更新进度
            if ("THREESCREEN".equals(mCourseInfo.getCourseStandard())) {
                // THREESCREEN units report after 80 percent of the length. Example: a 600000
                // length needs a position above 480000. A zero length never reports.
                if (MAX_duration > 0 && position > MAX_duration * 0.8) {
                    ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(mCurrentScoInfo.getScoId(), mCourseInfo.getId(), position, MAX_duration);
                    findData(mCurrentScoInfo.getCourseId());
                    boolean isOnlyOneVideo = position == MAX_duration ? true : false;
                    // 考虑当只剩一个视频的情况
                    mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete, isOnlyOneVideo, mCourseInfo);
                    ++playCurrentCount;
                }

            }

        }

        //视频播放完成暂停更新播放完成度
        if (position > MAX_duration) {
            // A position beyond the reported length pauses the player and runs the same finish
            // path as a normal completion.
            mAliyunVodPlayerView.pause();
            finishVideo();
            mIsVideoFinished = true;
        }
    }

    private void updateAudioSeekBar() {
        int position = mAudioPlayer.getCurrentPosition();
        int MAX_duration = mAudioPlayer.getDuration();

        if (mCurrentScoInfo != null && com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getScoId())) {
            if (!mCurrentScoInfo.getScoId().equals(mLastScoId)) {
                playCurrentCount = 0;
                mLastScoId = mCurrentScoInfo.getScoId();
            }
        }

        // Same once-per-unit gate as the video check, applied to AUDIOCOURSE only. The position
        // must pass the course's minimum study time.
        if (playCurrentCount == 0) {
            if (mCurrentScoInfo != null && mCourseInfo.getMinStudyTime() != null) {
                if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
                    if (position > mCourseInfo.getMinStudyTime()) {
                        ElsSaveStudyRecordUtil.saveAudioStudyRecord(mCourseInfo.getId(), position);
                        findData(mCurrentScoInfo.getCourseId());
                        boolean isOnlyOneVideo = position == MAX_duration ? true : false;

                        mPresenter.changeChapterView(updateCount, this, mCourseInfo.getId(), isComplete, isOnlyOneVideo, mCourseInfo);
                        ++playCurrentCount;
                    }
                }
            }
        }
    }

    /**
     * Set to 0 when a video completes.
     */
    private int mLastStudyPostion;

    private void saveAudioStudyRecord() {
        // The local duration holds elapsed wall-clock time, not media length. Example: a stamp of
        // 5,000 and a save at 65,000 record 60,000 and move the stamp to 65,000.
        String courseId = mCourseInfo.getId();
        Date dateTime = new Date();
        long end = dateTime.getTime();
        long duration = end - playStartTime;
        playStartTime = end;
        if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId, duration);
        }
    }

    private void finishAudio() {
        saveAudioStudyRecord();
        // mCurrentScoInfo was set by playAudioCourse before playback could complete. The chapter
        // update marks this as the only remaining item.
        findData(mCurrentScoInfo.getCourseId());
        hideActionBtn();
        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete, true, mCourseInfo);
        mHasAudioClicked = false;
    }

    private void pauseAudio() {
        saveAudioStudyRecord();
        // Unlike pauseVideo, this runs findData before checking mCurrentScoInfo for null.
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this, mCurrentScoInfo.getCourseId(), isComplete);
        }
    }

    private void saveStudyRecord(boolean isFinish) {
        String scoId;
        int duration;
        // A null unit id is replaced with a fixed value, so the save helpers always receive a
        // string.
        if (mCurrentScoInfo.getScoId() != null) {
            scoId = mCurrentScoInfo.getScoId();
        } else {
            scoId = "";
        }
        String courseId = mCourseInfo.getId();
        String courseStandard = mCourseInfo.getCourseStandard();
        // When a video finishes, the full length is saved as the position so the unit is recorded
        // at its end; otherwise the live player position is used.
        if (isFinish) {
            duration = this.duration;
        } else {
            duration = mAliyunVodPlayerView.getCurrentPosition();
        }
        Date dateTime = new Date();
        long end = dateTime.getTime();
        // Elapsed study time since the last stamp is computed and the stamp is moved forward, even
        // for standards whose save ignores it. Time is therefore never counted twice.
        long studyTime = end - playStartTime;
        playStartTime = end;
        // THREESCREEN, TWOSCREEN and both SCORM standards save position and length. ONESCREEN, the
        // three online package types and AUDIOCOURSE save elapsed time. Any other standard saves
        // nothing.
        if ("THREESCREEN".equals(courseStandard)) {
            ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord(scoId, courseId, duration, this.duration);
        } else if ("TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, duration, this.duration);
        } else if ("ONESCREEN".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord(courseId, studyTime);
        } else if ("ONLINEPACKAGE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, studyTime);
        } else if ("OLINEURL".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, studyTime);
        } else if ("ONLINEDOC".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord(courseId, studyTime);
        } else if ("SCORM12".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, duration, this.duration);
        } else if ("SCORM14".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord(scoId, courseId, duration, this.duration);
        } else if ("AUDIOCOURSE".equals(mCourseInfo.getCourseStandard())) {
            ElsSaveStudyRecordUtil.saveAudioStudyRecord(courseId, studyTime);
        }
    }

    private void playVideo(ElsDetailNewActivity activity) {
        playStartTime = new Date().getTime();
        mPlayerLoadingView.setVisibility(View.VISIBLE);
        // Sets up the older handout entry for any unit with a lecture URL, unless the screen is
        // full. Unlike setHandout, the URL is always loaded directly, PDF or not.
        if (com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getLectureUrl()) && !mIsFullScreen) {
            mLookHandout.setVisibility(View.VISIBLE);
            mLookHandout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LanguageUtil.getInstance().setConfiguration();
                    if (TbcFastClickUtil.isFastDoubleClick()) {
                        return;
                    }

                    if (mCommentFragment != null) {
                        mCommentFragment.closeSoftEditText();
                    }
                    WindowManager wm = (WindowManager) MainApplication.getContext()
                            .getSystemService(WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getHeight();
                    if (!isShowLecture) {
                        mLookHandout.setText(R.string.cancel_handout);
                        mLectureWebview.setVisibility(View.VISIBLE);
                        mLectureTitle.setVisibility(View.VISIBLE);
                        mLectureLl.setVisibility(View.VISIBLE);
                        mTabLayout.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= 21) {
                            height -= mAliyunVodPlayerView.getHeight();
                        } else {
                            height -= mAliyunVodPlayerView.getHeight();
                            height -= getStatusBarHeight();
                        }
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLectureWebview
                                .getLayoutParams();
                        lp.height = height;
                        lp.width = width;
                        mLectureWebview.setLayoutParams(lp);
                        mLectureWebview.loadUrl(mCurrentScoInfo.getLectureUrl());
                        isShowLecture = true;
                    } else {
                        mLookHandout.setText(R.string.els_look_for_notes);
                        mLectureWebview.setVisibility(View.GONE);
                        mLectureTitle.setVisibility(View.GONE);
                        mLectureLl.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        isShowLecture = false;
                    }

                }
            });
        } else {
            mLookHandout.setVisibility(View.GONE);
        }

        // The previous source is stopped before the new one is set.
        mAliyunVodPlayerView.onStop();
        if (mCurrentScoInfo != null && mCurrentScoInfo.getVideoUrl() != null
                && com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getVideoUrl())) {
            LogUtil.debug("els_video_url----->" + mCurrentScoInfo.getVideoUrl());
            UrlSource urlSourceVid = new UrlSource();
            urlSourceVid.setTitle(mCurrentScoInfo.getScoName());
            urlSourceVid.setCoverPath(mCourseInfo.getCoverPath());
            urlSourceVid.setUri(mCurrentScoInfo.getVideoUrl());
            // A local flag that shadows the field, taken from the unit's record. A completed unit
            // starts at 0 with no minimum.
            boolean isComplete = false;
            if (mCurrentScoStudyRecord != null) {
                isComplete = mCurrentScoStudyRecord.getStudyComplete();
            }
            int position = 0;
            int minStudyTime = 0;
            if (isComplete) {
                //已完成的从头播放，不限制拖动
                position = minStudyTime;
            } else {
                // THREESCREEN passes a minimum of -1, and TWOSCREEN passes the unit's minimum
                // study time. Both resume from the locally stored position when it is above 0.
                if ("THREESCREEN".equals(mCourseInfo.getCourseStandard())
                        || "TWOSCREEN".equals(mCourseInfo.getCourseStandard())) {
                    minStudyTime = "THREESCREEN".equals(mCourseInfo.getCourseStandard())
                            ? -1 : (int) mCurrentScoInfo.getMinStudyTime().doubleValue();

                    ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource
                            .getElsScoStudyRecordById(mCurrentScoInfo.getScoId());
                    if (elsScoStudyRecord != null) {
                        if (elsScoStudyRecord.getCurrentPosition() != null
                                && elsScoStudyRecord.getCurrentPosition() > 0) {
                            //记录好的position，视频的播放的进度
                            position = elsScoStudyRecord.getCurrentPosition();
                        }
                    }
                }
                // ONESCREEN resumes in proportion to the course rate. Example: a minimum of 300
                // and a rate of 40 give 300 * 40 / 100 = 120. A rate of exactly 100 keeps position
                // 0.
                if ("ONESCREEN".equals(mCourseInfo.getCourseStandard())) {
                    minStudyTime = (int) mCourseInfo.getMinStudyTime().doubleValue();
                    ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(mCourseInfo.getId());
                    //未学完的按学习进度计算起播位置
                    if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() != 100) {
                        position = (int) (mCourseInfo.getMinStudyTime() *
                                elsCourseStudyRecord.getStudyRate() / 100);
                    }
                }

            }
            // The source, start position, completion flag and minimum go to the player view. The
            // loading text stays visible until onPrepared hides it.
            mAliyunVodPlayerView.setLocalSource(urlSourceVid, position, isComplete, minStudyTime);
            needUpdata = true;
        } else {
            // A unit without a video URL only gets a short toast; the loading text shown above
            // stays visible.
            ActivityUtils.showShortToast(this,
                    ResUtils.INSTANCE.getString(R.string.els_url_isnull));
        }
    }

    private void finishVideo() {
        // Saves with the full length as the position before findData re-reads completion.
        // changeChapterView then marks this as the last video.
        saveStudyRecord(true);
        findData(mCurrentScoInfo.getCourseId());
        mCourseCoverImg.setVisibility(View.GONE);
        hideActionBtn();
        mPresenter.changeChapterView(updateCount, this, mCurrentScoInfo.getCourseId(), isComplete, true, mCourseInfo);
        LanguageUtil.getInstance().setConfiguration();
        mHasVideoClicked = false;
    }

    private void pauseVideo(Activity activity, boolean isFinish) {
        // Playback stops first. Without a current unit or course nothing is saved, so this is safe
        // to call before anything has played.
        if (mAliyunVodPlayerView.isPlaying()) {
            mAliyunVodPlayerView.pause();
        }
        if (mCurrentScoInfo == null || mCourseInfo == null) {
            return;
        }
        // Saves the current position, refreshes completion state, then hands the course to
        // ElsSyncUtil with that flag when the unit has a course id.
        saveStudyRecord(isFinish);
        findData(mCurrentScoInfo.getCourseId());
        if (mCurrentScoInfo != null && com.galmetra.android.mc.character.StringUtils.isNotEmpty(mCurrentScoInfo.getCourseId())) {
            ElsSyncUtil.syncSingleCourseStudyRecord(this, mCurrentScoInfo.getCourseId(), isComplete);
        }
    }

    public void findData(String courseId) {
        // The local course record decides completion. A rate below 100 means in progress and
        // resets updateCount. No record, a null rate, or 100 and above counts as complete and
        // increments it. Example: two calls on a finished course leave updateCount at 2.
        ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);

        if (elsCourseStudyRecord != null && elsCourseStudyRecord.getStudyRate() != null
                && elsCourseStudyRecord.getStudyRate() < 100) {
            isComplete = false;
            updateCount = 0;
        } else {
            isComplete = true;
            updateCount += 1;
        }
    }

    //切回竖屏还原状态
    private void changeHalfScreen() {
        // Undoes initFullScreen. The tab bar returns only when the lecture panel is closed,
        // otherwise the panel keeps the space.
        mMenuBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);
        if (controlView != null) {
            controlView.hideMoreButton();
        }
        checkAndShowLookHandoutBtn();
        if (mLectureWebview.getVisibility() == View.GONE) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension. The height is 0 when the identifier
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void showQuitDialog() {
        // No dialog is shown. The selection state and course id are returned with result code
        // TOUPDATESTATUS, and the activity finishes.
        Intent intent = new Intent();
        intent.putExtra("hasSelectCourse", hasSelectCourse);
        intent.putExtra("courseId", mCourseId);
        setResult(TOUPDATESTATUS, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through handleBack, so it follows the same path as
        // the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void handleBack() {
        if (TbcFastClickUtil.isFastDoubleClick()) {
            return;
        }
        // The media flags are cleared first, so onPause, which runs as the screen closes, pauses
        // and saves video and audio instead of skipping them.
        mHasVideoClicked = false;
        mHasAudioClicked = false;
        // In full screen, back only returns to portrait; onConfigurationChanged then restores the
        // normal layout.
        if (mIsFullScreen) {
            mAliyunVodPlayerView.changedToPortrait(false);
        } else {
            if (mCommentFragment != null) {
                mCommentFragment.closeSoftEditText();
            }
            showQuitDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK ends handling at once. Every other branch is chosen from the returned result
        // code, except the comment refresh, which checks request code 1001.
        if (resultCode == RESULT_OK) {
            return;
        }
        if (resultCode == H5ACTIVITY) {
            if (data != null) {
                //得分
                double score = data.getDoubleExtra("score", 0.0d);
                //可兑换的课币
                double transAmount = data.getDoubleExtra("transAmount", 0.0d);
                //课币金额
                double coinAmount = data.getDoubleExtra("coinAmount", 0.0d);
                // The reward dialog appears only when the course scores on COURSE_COURSE_STUDY and
                // the returned score is above 0. Missing extras default to 0.
                if (mCourseInfo != null && mCourseInfo.getStepToGetScore().equals("COURSE_COURSE_STUDY")
                        && score > 0.0) {
                    final ElsSuccessDialog dialog = new ElsSuccessDialog(ElsDetailNewActivity.this,
                            score, transAmount, coinAmount, getString(R.string.i_know_that));
                    dialog.show();
                    dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCommentFragment != null) {
                                mCommentFragment.closeSoftEditText();
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
            // After the web or H5 screen the inline player is stopped and marked uninitialised.
            // The cover returns, and the chapter list is rebuilt as if one video remained.
            mHasStudyClicked = false;
            mAliyunVodPlayerView.onStop();
            mIsVideoViewInit = false;
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false, true);
            }
        } else if (resultCode == OTHERACTIVITY) {
            //其它类型资源
            mAliyunVodPlayerView.onStop();
            mIsVideoViewInit = false;
            mHasStudyClicked = false;
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (data != null) {
                // passCount defaults to 1 when absent. A 0 on a course scored by COURSE_EXAM
                // deletes all local unit records for the course.
                int passCount = data.getIntExtra("passCount", 1);
                if (passCount == 0 && mCourseInfo.getStepToGetScore().equals("COURSE_EXAM")) {
                    //考试未通过，清空考试环节学习记录
                    ElsScoStudyRecordLocalDataSource.delElsScoStudyRecordsByCourseId(mCourseId);
                }
            }
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false, true);
            }
        } else if (requestCode == 1001) {
            //评论成功，重新获取评论列表
            mHasStudyClicked = false;
            if (mCommentFragment != null) {
                mCommentFragment.refreshCommentList();
            }
        } else {
            // Any other result resets the inline player and restores the action area, cover and
            // chapter list.
            mHasStudyClicked = false;
            mAliyunVodPlayerView.onStop();
            mIsVideoViewInit = false;
            //停止播放后恢复
            mActionLayout.setVisibility(View.VISIBLE);
            mCourseCoverImg.setVisibility(View.VISIBLE);
            mLookHandout.setVisibility(View.GONE);
            if (mStudyFragment != null) {
                mStudyFragment.updateStepsAndItems(mCourseInfo, false, true);
            }
        }

    }

    @Override
    public void setHasVideoClicked(boolean mHasVideoClicked) {
        this.mHasVideoClicked = mHasVideoClicked;
    }

    @Override
    public void setHasAudioClicked(boolean mHasAudioClicked) {
        this.mHasAudioClicked = mHasAudioClicked;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LanguageUtil.getInstance().setConfiguration();
        mIsVideoFinished = false;
        // Video is paused and saved only when the player was set up and no video click is pending.
        // Playing audio is handled the same way under its own flag.
        if (mIsVideoViewInit && !mHasVideoClicked) {
            pauseVideo(ElsDetailNewActivity.this, false);
        }
        if (mAudioPlayer != null && mAudioAnim != null
                && mAudioPlayer.isPlaying() && !mHasAudioClicked) {
            mAudioPlayer.pause();
            mAudioAnim.stop();
            pauseAudio();
        }
        // The position is captured under the same condition as the video save above.
        if (!mHasVideoClicked) {
            playCurrentPosition = mAliyunVodPlayerView.getCurrentPosition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLectureWebview != null) {
            // The lecture web view is detached from its parent before destroy, so the view tree no
            // longer refers to it.
            ViewParent parent = mLectureWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLectureWebview);
            }
            mLectureWebview.removeAllViews();
            mLectureWebview.destroy();
        }
        // Releases the video player, stops the audio animation and frees the audio player.
        // fitsSystemWindows is turned off again to undo setComponents.
        mAliyunVodPlayerView.onDestroy();
        if (mAudioAnim != null) {
            mAudioAnim.stop();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mRootLayout.setFitsSystemWindows(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears full-screen mode and restores the layout, and landscape sets it and
        // hides the header items. Other orientations change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mIsFullScreen = false;
            changeHalfScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mIsFullScreen = true;
            initFullScreen();
        }
    }
}
