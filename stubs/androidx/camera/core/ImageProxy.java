package androidx.camera.core;

/** Stand-in for CameraX's analysed frame (CameraX is not served). */
public interface ImageProxy {
    ImageInfo getImageInfo();

    void close();
}
