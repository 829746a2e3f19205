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
  public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope,
      ? super Continuation<? super Unit>, ? extends Object> block) {
    return BuildersKt.launch(scope, context, start, block);
  }

  /**
   * Takes a raw Function2, so its type bounds go unchecked here, unlike in launch. Bit 1 of
   * mask leaves out the context, bit 2 the start (launch's defaults).
   */
  public static Job launchWithDefaults(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
      Function2 block, int mask, Object obj) {
    if ((mask & 1) != 0) context = EmptyCoroutineContext.INSTANCE;
    if ((mask & 2) != 0) start = CoroutineStart.DEFAULT;
    return BuildersKt.launch(scope, context, start, block);
  }

  public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope,
      ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
    return BuildersKt.withContext(context, block, continuation);
  }
}
