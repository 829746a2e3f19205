package amap.cell;

public final class ChinaBounds {
    /** Inside the rectangle that holds mainland China, where coordinates get the local offset. */
    public static boolean contains(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347 && latitude >= 0.8293 && latitude <= 55.8271;
    }
}
