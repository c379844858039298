// Stand-in for the Luban image compressor (top.zibin.luban), written for this project from its callers.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

/**
 * Compresses one image file off the main thread, handing the work on to utilcodex's ImageUtils:
 * a file of at most {@code ignoreBy} KB, or one the filter rejects, is passed on as it is;
 * otherwise the image is scaled down to at most 1280 px on its long side, written as JPEG of at
 * most {@code ignoreBy} KB into the target directory under a new name, and that file is passed on.
 */
public class Luban {

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String path;
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses the image at the path on the calling thread. */
        public File get(String path) {
            this.path = path;
            return compress();
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                // onStart runs at once on the calling thread, whereas Luban posts it through its
                // main-thread handler from the worker.
                listener.onStart();
            }
            new Thread(() -> {
                try {
                    File result = compress();
                    main.post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (Throwable e) {
                    main.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }, "luban").start();
        }

        private File compress() {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IllegalArgumentException("no image file at " + path);
            }
            if ((filter != null && !filter.apply(path)) || source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            Bitmap bitmap = ImageUtils.getBitmap(source, 1280, 1280);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + path);
            }
            byte[] bytes = ImageUtils.compressByQuality(bitmap, ignoreByKb * 1024L, true);
            // With no target directory the new file goes next to the source, whereas Luban falls
            // back to its own folder in the app's cache directory.
            String dir = targetDir != null ? targetDir : source.getParent();
            File out = new File(dir, "luban_" + System.currentTimeMillis() + ".jpg");
            if (!FileIOUtils.writeFileFromBytesByStream(out, bytes)) {
                throw new IllegalStateException("cannot write " + out);
            }
            return out;
        }
    }
}
