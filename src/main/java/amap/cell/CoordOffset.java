/*
 * Maps a DPoint to shifted coordinates with Gcj02Transform.perturbedPosition when
 * ChinaBounds.contains accepts it, and returns points outside unchanged. toLocalOffset only checks
 * the Context for null before delegating. offsetPoint reports any failure to ErrorReporter and
 * falls back to the input point.
 */
package amap.cell;

import android.content.Context;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Arrays;

public final class CoordOffset {
    static {
        new ArrayList<>(Arrays.asList(new DPoint[]{new DPoint(23.379947d, 119.757001d), new DPoint(24.983296d, 120.474496d), new DPoint(25.518722d, 121.359866d), new DPoint(25.41329d, 122.443582d), new DPoint(24.862708d, 122.288354d), new DPoint(24.461292d, 122.188319d), new DPoint(21.584761d, 120.968923d), new DPoint(21.830837d, 120.654445d)}));
    }

    public static DPoint toLocalOffset(Context context, DPoint dPoint) {
        if (context == null) {
            return null;
        }
        return offsetPoint(dPoint);
    }

    public static DPoint offsetPoint(DPoint dPoint) {
        try {
            if (ChinaBounds.contains(dPoint.getLatitude(), dPoint.getLongitude())) {
                // perturbedPosition takes longitude first, and its result is read as longitude at
                // index 0 and latitude at index 1, so the DPoint is built with index 1 as
                // latitude.
                double[] shifted = Gcj02Transform.perturbedPosition(dPoint.getLongitude(), dPoint.getLatitude());
                return new DPoint(shifted[1], shifted[0]);
            }
            return dPoint;
        } catch (Throwable th) {
            ErrorReporter.report(th, "OffsetUtil", "cover part2");
            return dPoint;
        }
    }
}
