/*
 * takePicture here uses no camera: it copies the file named by the system property
 * PICTURE_PROPERTY into the output file, and it calls onError when that property is unset or names
 * no file. CameraX takes a real photo instead.
 */
package androidx.camera.core;

import android.util.Size;

import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's still-capture use case (CameraX is not served; this machine has no camera).
 * takePicture delivers the picture file that the run names in the JVM system property
 * {@code camerax.picture}: it is copied into the requested output file and onImageSaved is called
 * on the given executor. With the property unset (or naming no file), or with the use case not
 * bound to a live lifecycle, onError is called instead.
 */
public final class ImageCapture extends UseCase {
    public static final String PICTURE_PROPERTY = "camerax.picture";

    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private int flashMode;

    private ImageCapture(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        boolean live = getBoundTo() != null
                && getBoundTo().getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
        executor.execute(() -> {
            if (!live) {
                callback.onError(new ImageCaptureException("Not bound to a valid Camera", null));
                return;
            }
            String picture = System.getProperty(PICTURE_PROPERTY);
            if (picture == null || picture.isEmpty() || !new File(picture).isFile()) {
                callback.onError(new ImageCaptureException("No picture: set the system property " + PICTURE_PROPERTY + " to an image file", null));
                return;
            }
            try {
                File parent = options.file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                Files.copy(new File(picture).toPath(), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Failed to write " + options.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;

        /**
         * Capture mode, target rotation and target resolution are ignored in this stub; CameraX
         * applies them to the capture.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode);
        }
    }
}
