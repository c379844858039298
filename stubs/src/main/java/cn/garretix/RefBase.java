// Stand-in for the garretix AR engine (cn.garretix, a native library no registry serves), written for this project: plain classes with no engine behind them.
package cn.garretix;

public class RefBase {
    protected long cdata_;

    protected RefBase(long cptr, RefBase dummy) {
        cdata_ = cptr;
    }
}
