/*
 * Integer message codes for starting and stopping a course's audio, kept as constants.
 */
package com.galmetra.android.defaults.app.business.x5;

/**
 * Message codes the JS bridge sends to the web screen's handler for a course's audio.
 */
public class PlaySCOEvent {
    public static final int AUDIO_PLAY = 201;
    public static final int AUDIO_STOP = 202;
}
