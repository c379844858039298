// Stand-in for the garretix AR engine (cn.garretix, a native library no registry serves), written for this project: plain classes with no engine behind them.
package cn.garretix;

public interface FunctorOfVoidFromCalibrationDownloadStatusAndOptionalOfString {
    void invoke(int status, String value);
}
