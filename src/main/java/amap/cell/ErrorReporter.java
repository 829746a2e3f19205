/*
 * Routes errors to one process-wide reporter held in the static instance field. Until instance is
 * set, report drops every error silently. Once it is set, both report overloads pass the throwable
 * and their tags to handleError with level 1. Subclasses supply the actual handling and logging.
 */
package amap.cell;

public abstract class ErrorReporter {
    public static ErrorReporter instance;
    public Thread.UncaughtExceptionHandler handler;
    public boolean enabled = true;

    public static void report(Throwable th, String className, String methodName) {
        ErrorReporter reporter = instance;
        if (reporter != null) {
            reporter.handleError(th, 1, className, methodName);
        }
    }

    /**
     * The same without the class and method tags.
     */
    public static void report(Throwable th) {
        report(th, "", "");
    }

    public abstract void flush();

    public abstract void handleError(Throwable th, int level, String className, String methodName);

    public abstract void logEvent(SdkConfig sdkConfig, String str, String str2);

    public abstract void setActive(SdkConfig sdkConfig, boolean active);
}
