/*
 * Collects the editor's output settings through Build, which fills one instance and returns that
 * same instance. generateVideoParam turns the ratio and resolution codes into pixel sizes and
 * copies the other settings unchanged into a serializable VideoParam. No setting is checked, and
 * unset ones keep Java defaults: 0, false or null.
 */
package com.galmetra.lib.svideo.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

/**
 * The editor's output settings, built with {@link Build}: aspect ratio and resolution mode, crop
 * mode, frame rate, GOP, bitrate, quality, codec, tail animation, and the clip they start from.
 */
public class AlivcSvideoEditParam {

    /** Ratio codes: 0 = 3:4, 1 = 1:1, 2 = 9:16. Resolution codes: 0 = 360p, 1 = 480p, 2 = 540p, 3 = 720p. */
    private static final int[] WIDTHS = {360, 480, 540, 720};

    /**
     * Any value other than 0 or 1 is treated as 9:16.
     */
    private int ratio;
    private int resolutionMode;
    private boolean hasTailAnimation;
    private VideoDisplayMode cropMode;
    private int frameRate;
    private int gop;
    private int bitrate;
    private VideoQuality videoQuality;
    private VideoCodecs videoCodec;
    /**
     * Only its filePath is read, as the source path.
     */
    private MediaInfo mediaInfo;

    /**
     * The settings as the editor reads them (Serializable, for an Intent extra); the output width
     * follows the resolution mode and the height the ratio.
     */
    public VideoParam generateVideoParam() {
        VideoParam p = new VideoParam();
        // The mode is clamped into 0..3, so -1 gives 360 and 9 gives 720.
        p.outputWidth = WIDTHS[Math.max(0, Math.min(WIDTHS.length - 1, resolutionMode))];
        switch (ratio) {
            // Integer math: 3:4 at 540 wide gives 720 high, and 9:16 at 720 gives 1280. At 480,
            // 9:16 gives 853 after truncation.
            case 0: p.outputHeight = p.outputWidth * 4 / 3; break;
            case 1: p.outputHeight = p.outputWidth; break;
            default: p.outputHeight = p.outputWidth * 16 / 9; break;
        }
        p.frameRate = frameRate;
        p.gop = gop;
        p.bitrate = bitrate;
        p.videoQuality = videoQuality;
        p.videoCodec = videoCodec;
        p.scaleMode = cropMode;
        p.hasTailAnimation = hasTailAnimation;
        // Without media info, the source path stays null.
        p.sourcePath = mediaInfo == null ? null : mediaInfo.filePath;
        return p;
    }

    /** The editor's encoding settings. */
    public static class VideoParam implements Serializable {
        public int outputWidth;
        public int outputHeight;
        public int frameRate;
        public int gop;
        public int bitrate;
        public VideoQuality videoQuality;
        public VideoCodecs videoCodec;
        public VideoDisplayMode scaleMode;
        public boolean hasTailAnimation;
        public String sourcePath;
    }

    public static class Build {
        /**
         * Every setter writes into this one instance, so build() returns the same object each
         * time, and later setter calls still change it.
         */
        private final AlivcSvideoEditParam param = new AlivcSvideoEditParam();

        public Build setRatio(int ratio) { param.ratio = ratio; return this; }
        public Build setResolutionMode(int mode) { param.resolutionMode = mode; return this; }
        public Build setHasTailAnimation(boolean has) { param.hasTailAnimation = has; return this; }
        public Build setCropMode(VideoDisplayMode mode) { param.cropMode = mode; return this; }
        public Build setFrameRate(int frameRate) { param.frameRate = frameRate; return this; }
        public Build setGop(int gop) { param.gop = gop; return this; }
        public Build setBitrate(int bitrate) { param.bitrate = bitrate; return this; }
        public Build setVideoQuality(VideoQuality quality) { param.videoQuality = quality; return this; }
        public Build setVideoCodec(VideoCodecs codec) { param.videoCodec = codec; return this; }
        public Build setMediaInfo(MediaInfo info) { param.mediaInfo = info; return this; }

        public AlivcSvideoEditParam build() {
            return param;
        }
    }
}
