/*
 * Converts seconds to milliseconds, so 30 gives 30000; overflow saturates at Long.MAX_VALUE.
 */
package amap.cell;

import java.util.concurrent.TimeUnit;

public final class Seconds {
    /** Seconds to milliseconds. */
    public static long toMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
}
