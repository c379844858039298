/*
 * Adds overloads, not overrides, that accept the other library's listener types and adapt the
 * framework's callbacks to them.
 */
package com.galmetra.android.defaults.els.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The local video player view: Android's VideoView, taking ijkplayer's listener types. */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // The listener receives an object made from a lambda that returns the framework player's
        // duration, read at the moment it is asked.
        super.setOnPreparedListener(mp -> listener.onPrepared(() -> mp.getDuration()));
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(mp -> listener.onCompletion(() -> mp.getDuration()));
    }
}
