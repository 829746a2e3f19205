package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's process-wide camera provider (CameraX is not served; this machine has no
 * camera). The provider is ready at once; binding always succeeds and ties the use cases to the
 * lifecycle until unbindAll or the lifecycle's end.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static InstanceFuture getInstance(Context context) {
        return new InstanceFuture(INSTANCE);
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null) {
                useCase.setBoundTo(owner);
                bound.add(useCase);
            }
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : new ArrayList<>(bound)) {
                    if (useCase.getBoundTo() == source) {
                        useCase.setBoundTo(null);
                        bound.remove(useCase);
                    }
                }
            }
        });
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.setBoundTo(null);
        }
        bound.clear();
    }

    /** The provider as a future that is already done: listeners run on their executor at once. */
    public static final class InstanceFuture {
        private final ProcessCameraProvider provider;

        InstanceFuture(ProcessCameraProvider provider) {
            this.provider = provider;
        }

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() throws InterruptedException, ExecutionException {
            return provider;
        }
    }
}
