package app.forwarding.text;

/**
 * Pure forwarders: defaultSize and normalize go to TextDefaults, the rest to TextOps, with
 * arguments passed through unchanged.
 */
public final class TextUtils2 {
  public static final int defaultSize() {
    return TextDefaults.defaultSize();
  }

  public static final int findIndex(String s, int mask, int prime, int pmod) {
    return TextOps.findIndex(s, mask, prime, pmod);
  }

  /**
   * Same as findIndex but with long arguments and a long result.
   */
  public static final long findLong(String s, long mask, long prime, long pmod) {
    return TextOps.findLong(s, mask, prime, pmod);
  }

  public static final String normalize(String s) {
    return TextDefaults.normalize(s);
  }

  public static final boolean matchFlag(String s, boolean ok) {
    return TextOps.matchFlag(s, ok);
  }

  public static int computeInt(String s, int a, int b, int c, int k, Object obj) {
    return TextOps.computeInt(s, a, b, c, k, obj);
  }

  public static long computeLong(String s, long a, long b, long c, int k, Object obj) {
    return TextOps.computeLong(s, a, b, c, k, obj);
  }
}
