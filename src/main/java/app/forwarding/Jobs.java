package app.forwarding;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;

/**
 * Each method forwards its arguments to the JobKt function it stands for (Job, cancel); bit 1
 * of mask leaves the optional argument out.
 */
public final class Jobs {
  public static final CompletableJob job(Job parent) {
    return JobKt.Job(parent);
  }

  public static CompletableJob jobWithDefaults(Job parent, int mask, Object objRef) {
    if ((mask & 1) != 0) parent = null;
    return JobKt.Job(parent);
  }

  public static final void cancel(CoroutineContext context, CancellationException e) {
    JobKt.cancel(context, e);
  }

  public static void cancelWithDefaults(CoroutineContext context, CancellationException e, int mask, Object objRef) {
    if ((mask & 1) != 0) e = null;
    JobKt.cancel(context, e);
  }
}
