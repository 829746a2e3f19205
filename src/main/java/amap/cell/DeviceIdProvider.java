package amap.cell;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdProvider {
    /** The device's Android id, "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
