package app.forwarding;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;

/**
 * Each method forwards its arguments to the JobKt function it stands for (Job, cancel); bit 1
 * of xFrom leaves the optional argument out.
 */
public final class Jobs {
  public static final CompletableJob fromRecord(Job tc) {
    return JobKt.Job(tc);
  }

  public static CompletableJob fromRecordAt(Job tc, int xFrom, Object objRef) {
    if ((xFrom & 1) != 0) tc = null;
    return JobKt.Job(tc);
  }

  public static final void abort(CoroutineContext h, CancellationException e) {
    JobKt.cancel(h, e);
  }

  public static void abortAt(CoroutineContext h, CancellationException e, int xFrom, Object objRef) {
    if ((xFrom & 1) != 0) e = null;
    JobKt.cancel(h, e);
  }
}
