package androidx.camera.core;

/** Stand-in for CameraX's frame information (CameraX is not served). */
public interface ImageInfo {
    int getRotationDegrees();
}
