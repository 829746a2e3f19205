/*
 * Supplies coroutine exception handlers and main dispatcher factories as fixed one-element
 * iterators, rethrowing any construction failure as ServiceConfigurationError, the error
 * java.util.ServiceLoader uses for bad providers.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class CoroutineServiceLoaders {

    // Fixed list of CoroutineExceptionHandler services.
    public static Iterator loadExceptionHandlers() {
        try {
            // A new handler is constructed on every call.
            return Arrays.asList(new CoroutineExceptionHandler[]{
                    new AndroidExceptionPreHandler()
            }).iterator();
        } catch (Throwable throwable) {
            // The original throwable stays attached as the cause, and its message may be null.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    // Fixed list of MainDispatcherFactory services.
    public static Iterator loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{
                    new AndroidDispatcherFactory()
            }).iterator();
        } catch (Throwable throwable) {
            // This wraps failures the same way as the exception-handler lookup, so callers handle
            // one error type for both.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }
}
