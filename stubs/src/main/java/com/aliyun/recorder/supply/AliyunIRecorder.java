// Stand-in for the Aliyun short-video SDK (com.aliyun.recorder.supply.AliyunIRecorder), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

public interface AliyunIRecorder {
    AliyunIClipManager getClipManager();
    void setMediaInfo(MediaInfo info);
    void setOutputPath(String path);
    VideoQuality getVideoQuality();
    void setVideoQuality(VideoQuality quality);
    int getVideoBitrate();
    void setVideoBitrate(int bitrate);
    int getGop();
    void setGop(int gop);
    CameraType getCamera();
    void setCamera(CameraType type);
    int getFocusMode();
    void setFocusMode(int mode);
    int getCameraCount();
    void destroy();
    void setRecordCallBack(RecordCallback callback);
    void startPreview();
    void stopPreview();
    int switchCamera();
    void setLight(FlashType type);
    FlashType switchLight();
    void setZoom(float rate);
    void setFocus(float xRatio, float yRatio);
    void setDisplayView(SurfaceView view);
    void setRotation(int rotation);
}
