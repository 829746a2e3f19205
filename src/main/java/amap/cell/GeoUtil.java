package amap.cell;

public final class GeoUtil {
    // Planar approximation with an earth radius that varies with the first latitude.
    public static double distanceMeters(double lon1, double lat1, double lon2, double lat2) {
        // Radius is 6378137 at latitude 0, shrinking linearly to 6356725 at 90.
        double radius = (90.0d - lat1) * 21412.0d / 90.0d + 6356725.0d;
        // Only the first point's latitude scales the east-west span. At the equator 0.001 degrees
        // of longitude gives about 111.3 m.
        double dx = (lon2 * 0.01745329238474369d - lon1 * 0.01745329238474369d)
                * (Math.cos(3.1415927410125732d * lat1 / 180.0d) * radius);
        double dy = (lat2 * 0.01745329238474369d - lat1 * 0.01745329238474369d) * radius;
        return Math.pow(dx * dx + dy * dy, 0.5d);
    }
}
