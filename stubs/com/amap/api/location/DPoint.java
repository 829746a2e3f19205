package com.amap.api.location;

/** Stand-in for AMap's coordinate pair (the AMap location SDK is not served). */
public class DPoint {
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
