package app.forwarding;

import base.cont.Handle;

import java.util.concurrent.CancellationException;

/**
 * Each method forwards its arguments unchanged to the ValueCodec method of the same name.
 */
public final class ResourceWrapper {
  public static final ChildCodec fromRecord(TagCodec tc) {
    return ValueCodec.fromRecord(tc);
  }

  public static ChildCodec fromRecordAt(TagCodec tc, int xFrom, Object objRef) {
    return ValueCodec.fromRecordAt(tc, xFrom, objRef);
  }

  public static final void abort(Handle h, CancellationException e) {
    ValueCodec.abort(h, e);
  }

  public static void abortAt(Handle h, CancellationException e, int xFrom, Object objRef) {
    ValueCodec.abortAt(h, e, xFrom, objRef);
  }
}
