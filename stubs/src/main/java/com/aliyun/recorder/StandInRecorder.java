// Stand-in for the Aliyun short-video SDK (the recorder behind com.aliyun.recorder.AliyunRecorderCreator), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

/**
 * Keeps the settings it is given and reports the preview callbacks (onInitReady, then onDrawReady)
 * on the main thread when the preview starts; it records nothing.
 */
final class StandInRecorder implements AliyunIRecorder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ClipManager clipManager = new ClipManager();
    private RecordCallback callback;
    private MediaInfo mediaInfo;
    private String outputPath;
    private VideoQuality videoQuality;
    private int videoBitrate;
    private int gop;
    private CameraType camera = CameraType.BACK;
    private int focusMode;
    private FlashType light = FlashType.OFF;
    private boolean previewing;
    private boolean destroyed;

    StandInRecorder(Context context) {
    }

    @Override public AliyunIClipManager getClipManager() { return clipManager; }
    @Override public void setMediaInfo(MediaInfo info) { mediaInfo = info; }
    @Override public void setOutputPath(String path) { outputPath = path; }
    @Override public VideoQuality getVideoQuality() { return videoQuality; }
    @Override public void setVideoQuality(VideoQuality quality) { videoQuality = quality; }
    @Override public int getVideoBitrate() { return videoBitrate; }
    @Override public void setVideoBitrate(int bitrate) { videoBitrate = bitrate; }
    @Override public int getGop() { return gop; }
    @Override public void setGop(int gop) { this.gop = gop; }
    @Override public CameraType getCamera() { return camera; }
    @Override public void setCamera(CameraType type) { camera = type; }
    @Override public int getFocusMode() { return focusMode; }
    @Override public void setFocusMode(int mode) { focusMode = mode; }
    @Override public int getCameraCount() { return Camera.getNumberOfCameras(); }
    @Override public void setRecordCallBack(RecordCallback callback) { this.callback = callback; }
    /**
     * Ignores the view, so no camera preview is drawn, unlike the Aliyun recorder, which renders
     * its preview on this view.
     */
    @Override public void setDisplayView(SurfaceView view) { }
    /**
     * Rotation, zoom and focus are ignored here, while the Aliyun recorder applies them to its
     * camera and recording.
     */
    @Override public void setRotation(int rotation) { }
    @Override public void setZoom(float rate) { }
    @Override public void setFocus(float xRatio, float yRatio) { }
    @Override public void setLight(FlashType type) { light = type; }

    @Override
    public FlashType switchLight() {
        light = light == FlashType.OFF ? FlashType.TORCH : FlashType.OFF;
        return light;
    }

    @Override
    public int switchCamera() {
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return camera.ordinal();
    }

    @Override
    public void startPreview() {
        if (previewing || destroyed) {
            return;
        }
        previewing = true;
        main.post(() -> {
            if (callback != null && previewing) {
                callback.onInitReady();
                callback.onDrawReady();
            }
        });
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void destroy() {
        previewing = false;
        destroyed = true;
        callback = null;
    }

    private static final class ClipManager implements AliyunIClipManager {
        private int maxDuration;
        private int minDuration;

        @Override public int getMaxDuration() { return maxDuration; }
        @Override public void setMaxDuration(int ms) { maxDuration = ms; }
        @Override public int getMinDuration() { return minDuration; }
        @Override public void setMinDuration(int ms) { minDuration = ms; }
        /**
         * Removes nothing here, while the Aliyun clip manager deletes the last recorded part.
         */
        @Override public void deletePart() { }
    }
}
