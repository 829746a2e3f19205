package amap.cell;

import java.util.Calendar;
import java.util.Date;

public final class TimeUtil {
    /**
     * Midnight of j's day in the default time zone.
     */
    public static long startOfDay(long j) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(j));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // When j and j2 lie more than i years apart, moves the time of day of j onto the date of j2.
    public static long adjustForDst(long j, long j2, int i) {
        try {
            // 31536000000 ms is 365 days. Since the literal is long, i does not overflow. For i =
            // 1, j must be over one year from j2.
            if (i > 0 && Math.abs(j - j2) > i * 31536000000L) {
                long timeOfDay = j - startOfDay(j);
                long moved = startOfDay(j2) + timeOfDay;
                long abs = Math.abs(moved - j2);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(moved));
                int i2 = calendar.get(Calendar.HOUR_OF_DAY);
                // 82800000 ms is 23 hours. A result that lands that far from j2 across midnight is
                // moved one day, 86400000 ms, toward j2.
                if (i2 == 23 && abs >= 82800000L) {
                    moved -= 86400000L;
                }
                return i2 == 0 && abs >= 82800000L ? moved + 86400000L : moved;
            }
        } catch (Throwable unused) {
        }
        return j;
    }
}
