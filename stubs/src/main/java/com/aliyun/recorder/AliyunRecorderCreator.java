// Stand-in for the Aliyun short-video SDK (com.aliyun.recorder.AliyunRecorderCreator), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

public final class AliyunRecorderCreator {

    private AliyunRecorderCreator() {
    }

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new StandInRecorder(context);
    }
}
