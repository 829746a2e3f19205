/*
 * Compresses one picture file off the main thread. with(context) makes a Builder, and load,
 * ignoreBy and setCompressListener fill its fields before launch. launch posts onStart to the main
 * looper, runs compress on one single-thread executor shared by every Builder, then posts
 * onSuccess or onError. All three callbacks go through the same main Handler in order, so onStart
 * always runs before the result callback.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Luban image compressor (not served). launch() compresses the loaded picture on a
 * background thread: a file of at most ignoreBy KB is passed on as it is; a larger one is decoded
 * with a power-of-two sample size (longer side kept at 1280 px or more) and written as a JPEG
 * (quality 60) into the cache folder "luban_disk_cache". onStart, then onSuccess or onError, are
 * called on the main thread.
 */
public final class Luban {
    private static final int MIN_LONG_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String path;
        private int ignoreByKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            main.post(() -> {
                if (listener != null) listener.onStart();
            });
            WORKER.execute(() -> {
                try {
                    File result = compress();
                    main.post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            });
        }

        private File compress() throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("No picture at " + path);
            }
            if (source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longSide / (sample * 2) >= MIN_LONG_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
