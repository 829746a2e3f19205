package app.forwarding.text;

import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Pure forwarders to SystemPropsKt (the coroutines' system properties), arguments passed
 * through unchanged; the WithDefaults methods fill in the defaults their mask leaves out.
 */
public final class SystemProps {
  public static final int getAvailableProcessors() {
    return SystemPropsKt.getAVAILABLE_PROCESSORS();
  }

  public static final int systemProp(String propertyName, int defaultValue, int minValue, int maxValue) {
    return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
  }

  /**
   * Same as the int systemProp but with long arguments and a long result.
   */
  public static final long systemProp(String propertyName, long defaultValue, long minValue, long maxValue) {
    return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
  }

  public static final String systemProp(String propertyName) {
    return SystemPropsKt.systemProp(propertyName);
  }

  public static final boolean systemProp(String propertyName, boolean defaultValue) {
    return SystemPropsKt.systemProp(propertyName, defaultValue);
  }

  public static int systemPropWithDefaults(String propertyName, int defaultValue, int minValue, int maxValue, int mask, Object obj) {
    if ((mask & 4) != 0) minValue = 1;
    if ((mask & 8) != 0) maxValue = Integer.MAX_VALUE;
    return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
  }

  public static long systemPropWithDefaults(String propertyName, long defaultValue, long minValue, long maxValue, int mask, Object obj) {
    if ((mask & 4) != 0) minValue = 1;
    if ((mask & 8) != 0) maxValue = Long.MAX_VALUE;
    return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
  }
}
