package androidx.camera.core;

import android.util.Size;

/** Stand-in for CameraX's preview use case (CameraX is not served; there are no frames to show). */
public final class Preview extends UseCase {
    /** Where the preview frames would go (a PreviewView); no frames are ever sent. */
    public interface SurfaceProvider {
    }

    private Preview() {
    }

    /** Accepted; with no camera no frame is ever sent to the provider. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
