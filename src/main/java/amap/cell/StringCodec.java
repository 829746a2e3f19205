package amap.cell;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * How the config's columns are stored: UTF-8 text as Base64, null kept as null.
 */
public final class StringCodec {
    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return text == null ? null : new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
