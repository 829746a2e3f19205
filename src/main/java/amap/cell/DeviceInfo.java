/*
 * Static getters that read locale, time zone, build and system-property values afresh on each
 * call. timeout and status are plain mutable statics with no locking, so any code may change what
 * getTimeout and getStatus return.
 */
package amap.cell;

import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What the default packet says about the device: read from the system where it has it.
 */
public final class DeviceInfo {
    /** Request timeout in seconds. */
    public static int timeout = 30;
    public static byte status = 0;

    public static String getCountry() {
        // Can be "" when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getHost() {
        return Build.HOST;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAgent() {
        // Falls back to "" when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static byte getStatus() {
        return status;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
