// Stand-in for Luban's OnCompressListener (top.zibin.luban), written for this project from its callers.
package top.zibin.luban;

import java.io.File;

/** Progress of one compression run; called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
