package app.forwarding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Forwards each call to BuildersKt (launch, withContext) and returns its result; this class holds no
 * state.
 */
public final class Builders {
  public static final Job resolve(CoroutineScope scope, CoroutineContext h, CoroutineStart p, Function2<? super CoroutineScope,
      ? super Continuation<? super Unit>, ? extends Object> b) {
    return BuildersKt.launch(scope, h, p, b);
  }

  /**
   * Takes a raw Function2, so its type bounds go unchecked here, unlike in resolve. Bit 1 of
   * startX leaves out the context, bit 2 the start (launch's defaults).
   */
  public static Job resolveAt(CoroutineScope scope, CoroutineContext h, CoroutineStart p,
      Function2 b, int startX, Object obj) {
    if ((startX & 1) != 0) h = EmptyCoroutineContext.INSTANCE;
    if ((startX & 2) != 0) p = CoroutineStart.DEFAULT;
    return BuildersKt.launch(scope, h, p, b);
  }

  public static final <T> Object lookup(CoroutineContext h, Function2<? super CoroutineScope,
      ? super Continuation<? super T>, ? extends Object> b, Continuation<? super T> c) {
    return BuildersKt.withContext(h, b, c);
  }
}
