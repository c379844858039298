/*
 * Each play(position) discards the previous MediaPlayer, builds a new one for that list entry and
 * prepares it asynchronously. When preparation ends, the seek bar range and the length text are
 * set and playback starts. While playing, a main-thread Runnable reschedules itself every second
 * to push the current position to the seek bar and the position text. It stops rescheduling once
 * the player is paused, completed or released. The views and listeners are optional and are set
 * beforehand, and the prepared flag guards every query into the player.
 */
package com.galmetra.android.defaults.els.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays a list of audio addresses with MediaPlayer, keeping a play button, a seek bar and the
 * position/length texts (mm:ss) up to date while it plays.
 */
public class VoicePlayerUtil {

    public interface OnPlayListener {
        void onStartPlay(int position);

        void onPrepared();

        void onPlayCompleted();

        void onSourceError(int source);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Bound to the main looper, so the tick can touch views whichever thread calls play().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> voiceList = new ArrayList<>();
    private MediaPlayer player;
    /**
     * True only between the prepared callback and the next release; until then position and length
     * read 0 and seeking does nothing.
     */
    private boolean prepared;
    private boolean autoPlay;
    private ImageView playBtn;
    private int pauseIcon;
    private int playIcon;
    private SeekBar seekBar;
    private TextView progressTv;
    private TextView durationTv;
    private OnPlayListener onPlayListener;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * Stops rescheduling once isPlaying is false, so pausing ends the updates without removing the
     * callback; play() posts it again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (seekBar != null) {
                    seekBar.setProgress(getCurrentPosition());
                }
                if (progressTv != null) {
                    progressTv.setText(time(getCurrentPosition()));
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setVoiceList(List<String> voiceList) {
        this.voiceList = voiceList;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * playBtn must not be null; the play icon shows at once because nothing is playing yet.
     */
    public void setPlayBtn(ImageView playBtn, int pauseIcon, int playIcon) {
        this.playBtn = playBtn;
        this.pauseIcon = pauseIcon;
        this.playIcon = playIcon;
        playBtn.setImageResource(playIcon);
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, and only once prepared. Progress is in ms because the max
                // is set to the duration.
                if (fromUser && prepared) {
                    player.seekTo(progress);
                }
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(bar);
                }
            }
        });
    }

    public void setVoiceCurrentProgressTv(TextView progressTv) {
        this.progressTv = progressTv;
    }

    public void setVoiceDurationTv(TextView durationTv) {
        this.durationTv = durationTv;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /** Prepares the list's item; it starts when prepared. */
    public void play(int position) {
        // Releasing first stops the tick and drops the old player, so two sources never play at
        // once.
        release();
        if (onPlayListener != null) {
            onPlayListener.onStartPlay(position);
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            // position must be a valid index into voiceList; a bad index or address lands in the
            // catch and reports onSourceError.
            mp.setDataSource(voiceList.get(position));
            mp.setOnPreparedListener(p -> {
                prepared = true;
                if (seekBar != null) {
                    seekBar.setMax(p.getDuration());
                }
                if (durationTv != null) {
                    durationTv.setText(time(p.getDuration()));
                }
                if (onPlayListener != null) {
                    onPlayListener.onPrepared();
                }
                // Playback starts as soon as preparation finishes.
                play();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (onPlayListener != null) {
                    onPlayListener.onSourceError(position);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // The tick ends by itself here because isPlaying turns false. The player stays
            // prepared, so play() starts it again from the beginning.
            mp.setOnCompletionListener(p -> {
                if (playBtn != null) {
                    playBtn.setImageResource(playIcon);
                }
                if (onPlayListener != null) {
                    onPlayListener.onPlayCompleted();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            if (onPlayListener != null) {
                onPlayListener.onSourceError(position);
            }
        }
    }

    public void play() {
        // Does nothing before preparation; the prepared listener calls it again.
        if (player != null && prepared) {
            player.start();
            if (playBtn != null) {
                playBtn.setImageResource(pauseIcon);
            }
            // Removing first keeps a single tick chain when play() is called while already
            // playing.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (playBtn != null) {
                playBtn.setImageResource(playIcon);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even when there is no player, so a released instance reads 0 for position and
        // length.
        prepared = false;
    }

    private static String time(int ms) {
        int seconds = ms / 1000;
        // Minutes are not wrapped into hours: 3725000 ms shows "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
