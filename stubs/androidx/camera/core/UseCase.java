package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for CameraX's use-case base (CameraX is not served): remembers the lifecycle it is bound to. */
public abstract class UseCase {
    private LifecycleOwner boundTo;

    /** Set by ProcessCameraProvider when it binds or unbinds this use case. */
    public void setBoundTo(LifecycleOwner owner) {
        boundTo = owner;
    }

    public LifecycleOwner getBoundTo() {
        return boundTo;
    }
}
