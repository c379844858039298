/*
 * Wraps a native downloader: the public constructor gets a native handle from _ctor for RefBase,
 * and download takes a scheduler and a status-and-optional-string callback.
 */
package cn.garretix;

public class CalibrationDownloader extends RefBase {
    protected CalibrationDownloader(long cptr, RefBase dummy) { super(cptr, dummy); }
    public CalibrationDownloader() { super(_ctor(), null); }
    private static native long _ctor();


    public native void download(CallbackScheduler Scheduler, FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString callback);
}
