/*
 * Static helpers that format timestamps and convert between bytes and Base64 text with no line
 * breaks.
 */
package amap.cell;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text and bytes as Base64 text.
 */
public final class ByteEncoder {
    public static String formatDate(long millis, String pattern) {
        // Locale.US keeps digits and month names the same on every device, and a fresh formatter
        // each call shares no SimpleDateFormat between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static byte[] encodeBytes(byte[] bytes) {
        // A null input gives null back.
        return bytes == null ? null : Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
