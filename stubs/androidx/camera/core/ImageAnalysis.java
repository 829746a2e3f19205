package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's analysis use case (CameraX is not served; this machine has no camera, so
 * no frame ever reaches the analyzer).
 */
public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private ImageAnalysis() {
    }

    /** Accepted; with no camera there are no frames to hand to the analyzer. */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
    }

    public static final class Builder {
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
