/*
 * Holds the handler that hears about recognized targets and relays each one to it as a message;
 * onResume and onPause are empty hooks the screen can call alongside its own lifecycle.
 */
package com.galmetra.android.defaults.see.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

/**
 * The AR camera preview. The recognition engine (cn.garretix) is a native library that is not in
 * this build, so nothing draws here; a recognized target is handed in through
 * {@link #onTargetRecognized}, which reports it to the screen's handler as message 1 with the
 * bundle's TARGET_ID and CALLBACK_RESULT (the target's meta data, an ArCallBackResult JSON).
 */
public class GLView extends FrameLayout {

    private Handler callBackHandler;

    public GLView(Context context) {
        super(context);
    }

    /**
     * Must be set before any target is reported, because onTargetRecognized sends through this
     * handler.
     */
    public void setCallBackHandler(Handler callBackHandler) {
        this.callBackHandler = callBackHandler;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onTargetRecognized(String targetId, String meta) {
        // obtainMessage takes a pooled Message addressed to this handler, so sendMessage delivers
        // it on the handler's thread.
        Message message = callBackHandler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putString("TARGET_ID", targetId);
        bundle.putString("CALLBACK_RESULT", meta);
        message.setData(bundle);
        callBackHandler.sendMessage(message);
    }
}
