package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (the AMap location SDK and its positioning service are not
 * served; this machine has no location fix of its own). After startLocation it reports, on the
 * main looper, the fix that the run sets through JVM system properties:
 * <ul>
 *   <li>{@code amap.location.province}, {@code amap.location.city}, {@code amap.location.district},
 *       {@code amap.location.adcode}: the address (left empty when the option asks for no address);</li>
 *   <li>{@code amap.location.latitude}, {@code amap.location.longitude}: the coordinates (decimal degrees).</li>
 * </ul>
 * With none of them set it reports a location error (errorCode {@link #ERROR_NO_FIX}).
 * A one-shot option reports once; otherwise it reports again every interval until stopLocation.
 */
public class AMapLocationClient {
    public static final String PROPERTY_PREFIX = "amap.location.";
    public static final int ERROR_NO_FIX = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void report() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(report, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(currentFix());
        }
    }

    private AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        String province = setting("province");
        String city = setting("city");
        String district = setting("district");
        String adCode = setting("adcode");
        String latitude = setting("latitude");
        String longitude = setting("longitude");
        if (province == null && city == null && district == null && adCode == null
                && latitude == null && longitude == null) {
            location.setErrorCode(ERROR_NO_FIX);
            location.setErrorInfo("no location fix: set the system properties " + PROPERTY_PREFIX + "*");
            return location;
        }
        if (option.isNeedAddress()) {
            location.setProvince(province == null ? "" : province);
            location.setCity(city == null ? "" : city);
            location.setDistrict(district == null ? "" : district);
            location.setAdCode(adCode == null ? "" : adCode);
        }
        try {
            if (latitude != null) location.setLatitude(Double.parseDouble(latitude));
            if (longitude != null) location.setLongitude(Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            location.setErrorCode(ERROR_NO_FIX);
            location.setErrorInfo("bad coordinates: " + e.getMessage());
        }
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String setting(String name) {
        String value = System.getProperty(PROPERTY_PREFIX + name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
