package amap.cell;

import java.nio.charset.StandardCharsets;

public final class TextUtil {
    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String fromBytes(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The SDK hides its format strings; this project decodes none of them, so a format is used
     * as it is given.
     */
    public static String decode(String text) {
        return text;
    }
}
