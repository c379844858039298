// Stand-in for the Aliyun VOD player view (alivc.widget.AliyunVodPlayerView), written for this project from its callers.
// The Aliyun VOD player view is not served; this is a plain stand-in that lets the code run. With no
// VOD service, a VidAuth's vid is played as the media's address, by android.media.MediaPlayer.
package com.galmetra.android.defaults.alivc.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.galmetra.android.defaults.alivc.view.control.ControlView;

/**
 * A player view: it prepares the source, seeks to the given start (seconds), plays when auto play
 * is on and reports prepared and completed; while playing it checks each second whether 90% of the
 * video is reached (OnTimeToFinishListener, the position in seconds). Its play button reports the
 * state it switched to (3 started, 4 paused, 6 completed). A seek forward without drag allowed is
 * refused with OnSeekShowToastListener.
 */
public class AliyunVodPlayerView extends FrameLayout {

    public interface OnSeekShowToastListener {
        void onSeekShowToast();
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playState);
    }

    public enum AliyunScreenMode {
        Small, Full
    }

    public interface OnTimeToFinishListener {
        void timeToFinish(int position);
    }

    private static final String TAG = "AliyunVodPlayerView";
    private MediaPlayer player;
    private boolean prepared;
    private boolean completed;
    private boolean autoPlay;
    private boolean circlePlay;
    private boolean allowDrag;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnPreparedListener onPreparedListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnSeekShowToastListener onSeekShowToastListener;
    private OnTimeToFinishListener timeToFinishListener;
    private final ImageView playButton;
    private final ControlView controlView;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && timeToFinishListener != null && getCurrentPosition() >= getDuration() * 0.9) {
                timeToFinishListener.timeToFinish(getCurrentPosition() / 1000);
            }
            postDelayed(this, 1000);
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        playButton.setOnClickListener(v -> {
            int state;
            if (completed) {
                state = 6;
            } else if (isPlaying()) {
                player.pause();
                state = 4;
            } else {
                start();
                state = 3;
            }
            if (onPlayStateBtnClickListener != null) {
                onPlayStateBtnClickListener.onPlayBtnClick(state);
            }
        });
    }

    public void setAuthInfo(VidAuth auth, int currentPosition, boolean allowDrag, boolean allowHighSpeed) {
        this.allowDrag = allowDrag;
        play(auth.getVid(), currentPosition * 1000);
    }

    /** Plays the address from position (ms); a forward seek is allowed for a completed item or with no minimum time. */
    public void setLocalSource(UrlSource source, int position, boolean isComplete, int minStudyTime) {
        this.allowDrag = isComplete || minStudyTime == 0;
        play(source.getUri(), position);
    }

    private void play(String address, int startMs) {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(address);
            mp.setLooping(circlePlay);
            mp.setOnPreparedListener(p -> {
                prepared = true;
                if (startMs > 0) {
                    p.seekTo(startMs);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            });
            mp.setOnCompletionListener(p -> {
                completed = true;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can't play " + address, e);
        }
        removeCallbacks(progress);
        postDelayed(progress, 1000);
    }

    private void start() {
        if (player != null && prepared) {
            completed = false;
            player.start();
        }
    }

    /** The user's drag on the progress bar, to ms. */
    public void seekTo(int ms) {
        if (!allowDrag && ms > getCurrentPosition()) {
            if (onSeekShowToastListener != null) {
                onSeekShowToastListener.onSeekShowToast();
            }
        } else if (player != null && prepared) {
            player.seekTo(ms);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** In ms; 0 before prepared. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /** In ms. */
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void rePlay() {
        if (player != null && prepared) {
            player.seekTo(0);
            start();
        }
    }

    public void onResume() {
        if (autoPlay && !completed) {
            start();
        }
    }

    public void onStop() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void pause() {
        onStop();
    }

    /** Stops and forgets the source. */
    public void reset() {
        release();
    }

    public ControlView getControlView() {
        return controlView;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /** Back to the small screen; fromPort tells whether the device itself turned. */
    public void changedToPortrait(boolean fromPort) {
        screenMode = AliyunScreenMode.Small;
        controlView.hideMoreButton();
    }

    public void onDestroy() {
        removeCallbacks(progress);
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        completed = false;
    }

    /**
     * Does nothing in this stub, so nothing is cached while playing, unlike the Aliyun view, which
     * passes the flag, folder, maximum seconds and maximum size on to its player as a cache
     * configuration.
     */
    public void setPlayingCache(boolean enable, String dir, int maxSeconds, long maxSizeMB) {
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnSeekStartListener(OnSeekShowToastListener listener) {
        onSeekShowToastListener = listener;
    }

    public void setTimeToFinishListener(OnTimeToFinishListener listener) {
        timeToFinishListener = listener;
    }
}
