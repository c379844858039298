// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served: only the player type the app's
// listeners receive, written for this project from its callers.
package tv.danmaku.ijk.media.player;

/** A player as its listeners see it: the media's length in milliseconds. */
public interface IMediaPlayer {

    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
