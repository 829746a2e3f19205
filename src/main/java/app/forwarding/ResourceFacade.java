package app.forwarding;

import base.NoResult;
import base.cont.Cell;
import base.cont.Handle;
import base.function.types.Binding;

/**
 * Forwards each call unchanged to ResourceResolver and returns its result; this class holds no
 * state.
 */
public final class ResourceFacade {
  public static final TagCodec resolve(Scope scope, Handle h, Provider p, Binding<? super Scope,
      ? super Cell<? super NoResult>, ? extends Object> b) {
    return ResourceResolver.resolve(scope, h, p, b);
  }

  /**
   * Takes a raw Binding, so its type bounds go unchecked here, unlike in resolve.
   */
  public static TagCodec resolveAt(Scope scope, Handle h, Provider p,
      Binding b, int startX, Object obj) {
    return ResourceResolver.resolveAt(scope, h, p, b, startX, obj);
  }

  public static final <T> Object lookup(Handle h, Binding<? super Scope,
      ? super Cell<? super T>, ? extends Object> b, Cell<? super T> c) {
    return ResourceResolver.lookup(h, b, c);
  }
}
