package app.forwarding.text;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Pure forwarders to SystemPropsKt (the coroutines' system properties), arguments passed
 * through unchanged; the compute methods fill in the defaults their mask k leaves out.
 */
public final class SystemProps {
  public static final int defaultSize() {
    return SystemPropsKt.getAVAILABLE_PROCESSORS();
  }

  public static final int findIndex(String s, int mask, int prime, int pmod) {
    return SystemPropsKt.systemProp(s, mask, prime, pmod);
  }

  /**
   * Same as findIndex but with long arguments and a long result.
   */
  public static final long findLong(String s, long mask, long prime, long pmod) {
    return SystemPropsKt.systemProp(s, mask, prime, pmod);
  }

  public static final String normalize(String s) {
    return SystemPropsKt.systemProp(s);
  }

  public static final boolean matchFlag(String s, boolean ok) {
    return SystemPropsKt.systemProp(s, ok);
  }

  public static int computeInt(String s, int a, int b, int c, int k, Object obj) {
    if ((k & 4) != 0) b = 1;
    if ((k & 8) != 0) c = Integer.MAX_VALUE;
    return SystemPropsKt.systemProp(s, a, b, c);
  }

  public static long computeLong(String s, long a, long b, long c, int k, Object obj) {
    if ((k & 4) != 0) b = 1;
    if ((k & 8) != 0) c = Long.MAX_VALUE;
    return SystemPropsKt.systemProp(s, a, b, c);
  }
}
