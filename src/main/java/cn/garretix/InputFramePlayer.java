/*
 * Java face of a native frame player: create builds an instance, start takes a file path, output
 * exposes an InputFrameSource, and native calls report playback progress.
 */
package cn.garretix;

public class InputFramePlayer extends RefBase {
    protected InputFramePlayer(long cptr, RefBase dummy) { super(cptr, dummy); }
    public static native InputFramePlayer create();

    public native boolean start(String path);
    public native boolean resume();
    public native void stop();
    public native InputFrameSource output();
    public native void pause();
    public native double currentTime();
    public native double totalTime();
    public native int initalScreenRotation();
    public native boolean isCompleted();

}
