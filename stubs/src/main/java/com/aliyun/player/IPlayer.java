// Stand-in for the Aliyun player SDK's IPlayer (com.aliyun.player), written for this project from its callers.
// The Aliyun player SDK is not served; this is a plain stand-in that lets the code run.
package com.aliyun.player;

/** The player listeners the app sets. */
public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
