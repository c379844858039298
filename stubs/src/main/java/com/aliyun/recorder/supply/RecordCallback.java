// Stand-in for the Aliyun short-video SDK (com.aliyun.recorder.supply.RecordCallback), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);
    void onDrawReady();
    void onError(int errorCode);
    void onFinish(String outputPath);
    void onInitReady();
    void onMaxDuration();
    void onPictureBack(Bitmap bitmap);
    void onPictureDataBack(byte[] data);
    void onProgress(long duration);
}
