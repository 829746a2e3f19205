package amap.cell;

import java.util.Calendar;
import java.util.Date;

public final class TimeUtil {
    /**
     * Midnight of time's day in the default time zone.
     */
    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // When time and reference lie more than the given years apart, moves time's time of day onto
    // the date of reference.
    public static long moveToDateOf(long time, long reference, int years) {
        try {
            // 31536000000 ms is 365 days. Since the literal is long, years does not overflow. For
            // years = 1, time must be over one year from reference.
            if (years > 0 && Math.abs(time - reference) > years * 31536000000L) {
                long timeOfDay = time - startOfDay(time);
                long moved = startOfDay(reference) + timeOfDay;
                long distance = Math.abs(moved - reference);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(moved));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // 82800000 ms is 23 hours. A result that lands that far from reference across
                // midnight is moved one day, 86400000 ms, toward reference.
                if (hour == 23 && distance >= 82800000L) {
                    moved -= 86400000L;
                }
                return hour == 0 && distance >= 82800000L ? moved + 86400000L : moved;
            }
        } catch (Throwable unused) {
        }
        return time;
    }
}
