// Stand-in for the Aliyun player SDK's AliListPlayer (com.aliyun.player), written for this project from its callers.
// The Aliyun player SDK is not served; this is a plain stand-in that lets the code run: a list of
// sources by uid, played one at a time by android.media.MediaPlayer.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A playlist player: {@link #addUrl} registers a source under a uid, {@link #moveTo} prepares that
 * source (and starts it once prepared when auto play is on). Prepared is reported to the
 * {@link IPlayer.OnPreparedListener}.
 */
public class AliListPlayer {

    private static final String TAG = "AliListPlayer";

    private final Map<String, String> urls = new LinkedHashMap<>();
    private MediaPlayer player;
    private SurfaceHolder display;
    private boolean autoPlay;
    private boolean prepared;
    private boolean startWhenPrepared;
    private IPlayer.OnPreparedListener onPreparedListener;

    AliListPlayer(Context context) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    /** Switches to the source added under uid; unknown uids are ignored. */
    public void moveTo(String uid) {
        String url = urls.get(uid);
        if (url == null) {
            return;
        }
        releasePlayer();
        prepared = false;
        startWhenPrepared = autoPlay;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(url);
            if (display != null) {
                mp.setDisplay(display);
            }
            mp.setOnPreparedListener(p -> {
                if (p != player) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (startWhenPrepared) {
                    p.start();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can't play " + url, e);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    /** Sets (or with null clears) the surface the video is drawn on. */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            try {
                player.setDisplay(holder);
            } catch (IllegalStateException e) {
                Log.w(TAG, "setDisplay", e);
            }
        }
    }

    /** Redraws after a surface change; MediaPlayer follows its surface by itself. */
    public void redraw() {
    }

    public void release() {
        releasePlayer();
        urls.clear();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
