/*
 * Java face of a native frame recorder: create builds it, start takes a path and screen rotation,
 * and input and output expose its sink and source.
 */
package cn.garretix;

public class InputFrameRecorder extends RefBase {
    protected InputFrameRecorder(long cptr, RefBase dummy) { super(cptr, dummy); }
    public static native InputFrameRecorder create();

    public native boolean start(String path, int screenRotation);
    public native void stop();
    public native InputFrameSink input();
    public native InputFrameSource output();
    public native int bufferRequirement();

}
