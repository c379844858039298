// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo), written for this project from its callers.
// The Aliyun short-video SDK is not served; this is a plain stand-in that lets the code run (no camera, no encoder).
package com.aliyun.svideo.sdk.external.struct.recorder;

import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

/** The recorder's output size, frame rate and codec. */
public class MediaInfo {
    private int videoWidth;
    private int videoHeight;
    private int fps;
    private VideoCodecs videoCodec;

    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int v) { videoWidth = v; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int v) { videoHeight = v; }
    public int getFps() { return fps; }
    public void setFps(int v) { fps = v; }
    public VideoCodecs getVideoCodec() { return videoCodec; }
    public void setVideoCodec(VideoCodecs v) { videoCodec = v; }
}
