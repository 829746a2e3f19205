package androidx.camera.core;

/** Stand-in for CameraX's camera choice (CameraX is not served; this machine has no camera). */
public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
