// Stand-in for the garretix AR engine (cn.garretix, a native library no registry serves), written for this project: plain classes with no engine behind them.
package cn.garretix;

public class CallbackScheduler extends RefBase {
    protected CallbackScheduler(long cptr, RefBase dummy) {
        super(cptr, dummy);
    }
}
