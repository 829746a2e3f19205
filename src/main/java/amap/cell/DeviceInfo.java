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

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getHost() {
        return Build.HOST;
    }

    public static String getLabel() {
        return Build.MODEL;
    }

    public static String getAgent() {
        return System.getProperty("http.agent", "");
    }

    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static String getScheme() {
        return Build.VERSION.RELEASE;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static String getZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getSignature() {
        return Build.FINGERPRINT;
    }

    public static String getName() {
        return Build.MANUFACTURER;
    }

    public static String getToken() {
        return Build.ID;
    }

    public static byte getStatus() {
        return status;
    }

    public static int getLevel() {
        return Build.VERSION.SDK_INT;
    }
}
