/*
 * Plays a locally stored knowledge video with a tap-toggled control overlay, a play/pause button,
 * a seek bar and time labels. onCreate finds the views, loads the KnowledgeInfo named by the
 * intent's "id" extra, attaches the listeners and then posts a play message to the inner
 * PlayCtrlHandler. The handler opens the file, starts playback and begins a seek-bar refresh
 * message that re-posts itself every second until onDestroy clears the queue. The quit label, Back
 * key, onPause and playback completion all post pause messages to the same handler.
 */
package com.galmetra.android.defaults.km.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.widget.IjkVideoView;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Screen that plays one downloaded knowledge video chosen by the "id" intent extra.
 */
public class KmReadActivity extends BaseAppCompatActivity {

    private IjkVideoView mVideoView;
    private RelativeLayout mCtrlRelativeLayout;
    private RelativeLayout mCtrlTopRelativeLayout;
    private TextView mScoNameTextView;
    private TextView mCtrlCenterTextView;
    private RelativeLayout mCtrlBottomRelativeLayout;
    private ImageView mPlayBtn;
    private TextView playTimeTextView;
    private TextView totalTimeTextView;
    private SeekBar mSeekBar;
    /**
     * Created in init after the listeners, which only reach it when they fire; onPause and
     * onDestroy use it without a null check.
     */
    private PlayCtrlHandler mPlayCtrlHandler;
    /**
     * Length in milliseconds, set in onPrepared; it stays 0 until the player is prepared, which
     * blocks seeking.
     */
    private int duration;
    /**
     * Result of the local lookup; may be null, which initQuitBtn and playVideo both check.
     */
    private KnowledgeInfo knowledgeInfo;
    /**
     * Wall-clock milliseconds captured when the player becomes prepared.
     */
    private long playStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_km_read);
        init();
    }


    /*初始化布局*/
    private void init() {
        // initData must run before initQuitBtn, because the title shown on the quit label comes
        // from knowledgeInfo.
        initViews();
        initData();
        initVideoView();
        initQuitBtn();
        initPlayBtn();
        initProgressSeekBar();
        mPlayCtrlHandler = new PlayCtrlHandler(KmReadActivity.this);
        // Posting a message instead of calling playVideo directly runs playback on a later pass of
        // the main looper, after onCreate has returned.
        mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.MSG_ID_PLAY_VIDEO);  // 立即开始视频播放
    }

    /**
     * 创建视频进度条(Seekbar)的事件监听器
     */
    private void initProgressSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int startProgress;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks made before onPrepared sets duration are ignored; the bar simply stays
                // where the user left it.
                if (duration > 0) {
                    final int curProgress = seekBar.getProgress();
                    // Progress is in milliseconds because updateSeekbar sets the maximum to the
                    // video length, so dragging to 30000 seeks to 30 seconds.
                    mVideoView.seekTo(curProgress);// 定位多媒体的播放位置
                    // Refreshes the labels and bar at once instead of waiting up to a second for
                    // the next periodic update.
                    updateSeekbar(KmReadActivity.this);
                }
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    /**
     * 创建播放按钮的事件监听器
     */
    private void initPlayBtn() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's real state, so the icon shows the action the next tap
                // will take: the play icon while paused, the pause icon while playing.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_play_btn_icon);
                    mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.MSG_ID_PAUSE_VIDEO);
                } else {
                    mVideoView.start();
                    mPlayBtn.setImageResource(R.drawable.els_video_player_pause_btn_icon);
                }
            }
        });
    }

    /**
     * 创建退出按钮的事件监听器
     */
    private void initQuitBtn() {
        // With no KnowledgeInfo the label is given null and shows no title.
        mScoNameTextView.setText(knowledgeInfo != null ? knowledgeInfo.getKnowledgeName() : null);
        mScoNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title label acts as the exit control: it posts a pause, then closes
                // the screen.
                mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.MSG_ID_PAUSE_VIDEO);
                KmReadActivity.this.finish();
            }
        });
    }

    /**
     * 创建视频的触碰事件监听器
     */
    private void initVideoView() {
        // Returning true consumes every touch on the top bar, so it is not dispatched any further.
        mCtrlTopRelativeLayout.setOnTouchListener(new View.OnTouchListener() { //  屏蔽顶部栏的触屏
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCtrlBottomRelativeLayout.setOnTouchListener(new View.OnTouchListener() { //  屏蔽底部栏的触屏
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() { //  屏幕点击事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles the overlay; other actions return false, so one tap
                // toggles once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only GONE and VISIBLE are switched; an overlay that is INVISIBLE is left as
                    // it is.
                    if (mCtrlRelativeLayout.getVisibility() == View.GONE) {
                        mCtrlRelativeLayout.setVisibility(View.VISIBLE);
                    } else if (mCtrlRelativeLayout.getVisibility() == View.VISIBLE) {
                        mCtrlRelativeLayout.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The player reports a long in milliseconds; the int cast suits the SeekBar, which
                // works in ints.
                duration = (int) mp.getDuration();
                playStartTime = new Date().getTime();
                System.out.println("________>" + duration);
            }
        });
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Seeking to the end before pausing keeps the position, and so the bar, at the
                // full length once the video finishes.
                mVideoView.seekTo(duration);
                mVideoView.pause();  // 暂停播放
                mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.MSG_ID_PAUSE_VIDEO);
            }
        });
    }

    /** init数据 */
    private void initData() {
        // Looks the item up in the local data source by the "id" extra.
        knowledgeInfo = KmLocalDataSource.getKm(getIntent().getStringExtra("id"));
    }

    /**
     * 初始化界面组件对象
     */
    private void initViews() {
        mVideoView = (IjkVideoView) findViewById(R.id.km_video_player_videoview);
        mCtrlRelativeLayout = (RelativeLayout) findViewById(R.id.km_video_player_ctrl_rl);
        mCtrlTopRelativeLayout = (RelativeLayout) findViewById(R.id.km_video_player_ctrl_top);
        mScoNameTextView = (TextView) findViewById(R.id.km_video_player_sco_name);
        mCtrlCenterTextView = (TextView) findViewById(R.id.km_video_player_ctrl_center);
        mCtrlBottomRelativeLayout = (RelativeLayout) findViewById(R.id.km_video_player_ctrl_bottom);
        mPlayBtn = (ImageView) findViewById(R.id.km_video_player_play_btn);
        playTimeTextView = (TextView) findViewById(R.id.km_video_player_play_time);
        totalTimeTextView = (TextView) findViewById(R.id.km_video_player_total_time);
        mSeekBar = (SeekBar) findViewById(R.id.km_video_player_progress_seekbar);
    }

    /**
     * 处理视频播放进度和Seekbar
     */
    private static void updateSeekbar(KmReadActivity context) {
        // Static and given the activity explicitly, so the handler can pass in the instance it
        // holds through its weak reference.
        final IjkVideoView vv = context.mVideoView;
        final int curProgressMs = vv.getCurrentPosition();
        String fmCurProgress = ElsPlayUtil.stringForTime(curProgressMs);
        context.playTimeTextView.setText(fmCurProgress);

        int totalDurationMs = vv.getDuration();
        // The current-time label is always updated; a negative duration leaves the total label and
        // the bar unchanged.
        if (totalDurationMs >= 0) {

            String fmTotalDuration = ElsPlayUtil.stringForTime(totalDurationMs);
            context.totalTimeTextView.setText(fmTotalDuration);

            context.mSeekBar.setSecondaryProgress(vv.getBufferPercentage());
            // Setting the maximum to the length in milliseconds lets progress values be player
            // positions in milliseconds.
            context.mSeekBar.setMax(totalDurationMs);
            context.mSeekBar.setProgress(curProgressMs);
        }
    }

    @Override
    protected void onPause() {
        // Posted before super.onPause, so the pause is handled after this callback returns.
        mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.MSG_ID_PAUSE_VIDEO);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends the once-a-second refresh loop, which would
        // otherwise keep re-posting itself.
        mPlayCtrlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 视频播放控制Handler
     */
    private class PlayCtrlHandler extends Handler {

        /**
         * The three message codes only need to differ from one another.
         */
        private static final int MSG_ID_PLAY_VIDEO = 31;
        private static final int MSG_ID_UPDATE_SEEKBAR = 10;
        private static final int MSG_ID_PAUSE_VIDEO = 33;

        private WeakReference<KmReadActivity> mReference;

        public PlayCtrlHandler(KmReadActivity context) {
            mReference = new WeakReference<KmReadActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected; if so the message is dropped.
            KmReadActivity context = mReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ID_UPDATE_SEEKBAR:
                    updateSeekbar(context);
                    // Re-posting itself makes the refresh repeat every 1000 ms until the queue is
                    // cleared.
                    sendEmptyMessageDelayed(MSG_ID_UPDATE_SEEKBAR, 1000);
                    break;
                case MSG_ID_PLAY_VIDEO:
                    playVideo(context);
                    break;
                case PlayCtrlHandler.MSG_ID_PAUSE_VIDEO:
                    pauseVideo(context);
                    break;
                default:
                    break;
            }
            // Passes the message on to the base Handler once it has been handled here.
            super.handleMessage(msg);
        }

        /**
         * 播放视频
         */
        private void playVideo(KmReadActivity context) {
            // Playback needs a non-blank path and, below, a file that exists; otherwise the center
            // label shows the not-found text.
            if (knowledgeInfo != null
                    && !StringUtils.isBlank(knowledgeInfo.getFileLocalPath())) {
                File file = new File(knowledgeInfo.getFileLocalPath());
                if (file.exists()) {
                    // Stops any earlier playback before the new path is set.
                    mVideoView.stopPlayback();
                    if (knowledgeInfo.getFileLocalPath() == null
                            || knowledgeInfo.getFileLocalPath().isEmpty()) {
                        ActivityUtils.showShortToast(KmReadActivity.this, ResourcesUtils.getString(R.string.els_url_isnull));
                    } else {
                        mVideoView.setVideoPath(knowledgeInfo.getFileLocalPath());
                    }
                    mVideoView.setKeepScreenOn(true);
                    mVideoView.requestFocus();
                    // Always starts from the beginning, whatever position the view held before.
                    context.mVideoView.seekTo(0);
                    context.mVideoView.start();
                    updateSeekbar(context);
                    // Starts the periodic refresh; the play message is posted once from init, so
                    // one loop runs.
                    context.mPlayCtrlHandler.sendEmptyMessage(MSG_ID_UPDATE_SEEKBAR);  // 立即启动进度条
                    return;
                }
            }
            context.mCtrlCenterTextView.setText("未找到视频资源");
        }

        private void pauseVideo(KmReadActivity context) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down posts a pause and finishes; the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mPlayCtrlHandler.sendEmptyMessage(PlayCtrlHandler.MSG_ID_PAUSE_VIDEO);
            KmReadActivity.this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
