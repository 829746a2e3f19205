/*
 * Wraps Android SharedPreferences in two ways. An instance holds a preferences file name produced
 * by NameMapper.mapName and stores strings encrypted: setValue encrypts with AesCipher, encodes
 * the bytes with ByteEncoder and applies the edit, and getValue reverses those steps. The key is
 * the device id's bytes and the IV is its first half, both cached in static fields shared by every
 * instance. The static get and put helpers wrap single reads and editor writes, reporting failures
 * to ErrorReporter and falling back to a default instead of throwing.
 */
package amap.cell;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public final class SecurePrefs {
    public static byte[] cachedIv;
    public static byte[] cachedKey;
    public String prefName;

    public SecurePrefs(String name) {
        // Names made only of digits are replaced by SPUtil before mapping.
        if (TextUtils.isDigitsOnly(name)) {
            name = "SPUtil";
        }
        this.prefName = NameMapper.mapName(name);
    }

    public final String getValue(Context context, String key) {
        if (context == null) {
            return "";
        }
        return getDecryptedString(context, this.prefName, key);
    }

    public final void setValue(Context context, String key, String value) {
        // Empty keys or values are ignored, so setValue cannot clear a stored entry.
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            putEncryptedString(context, this.prefName, key, value);
        }
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        // A null context or an unreadable file ends in the catch and yields defaultValue.
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "gbv");
            return defaultValue;
        }
    }

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "giv");
            return defaultValue;
        }
    }

    public static long getLong(Context context, String prefsName, String key) {
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "glv");
            return 0;
        }
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        // Unlike the other getters, a null context returns null here rather than defaultValue.
        if (context == null) {
            return null;
        }
        try {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "gsv");
            return defaultValue;
        }
    }

    /**
     * These put helpers only change the editor; nothing is saved until applyEditor runs on it.
     */
    public static void putLong(android.content.SharedPreferences.Editor editor, String key, long value) {
        if (editor != null && !TextUtils.isEmpty(key)) {
            try {
                editor.putLong(key, value);
            } catch (Throwable th) {
                ErrorReporter.report(th, "csp", "plv");
            }
        }
    }

    public static void putString(android.content.SharedPreferences.Editor editor, String key, String value) {
        try {
            // Empty values are skipped, so an empty string is never stored and any earlier value
            // stays.
            if (editor != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "ps");
        }
    }

    public static void putInt(android.content.SharedPreferences.Editor editor, String key, int value) {
        try {
            // There is no null check here, so a null editor throws NullPointerException, which is
            // caught and reported.
            editor.putInt(key, value);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "putPrefsInt");
        }
    }

    public static void putBoolean(android.content.SharedPreferences.Editor editor, String key, boolean value) {
        try {
            editor.putBoolean(key, value);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "setPrefsStr");
        }
    }

    public static void applyEditor(android.content.SharedPreferences.Editor editor) {
        if (editor != null) {
            try {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, without returning a result.
                editor.apply();
            } catch (Throwable th) {
                ErrorReporter.report(th, "sp", "cm");
            }
        }
    }

    public static android.content.SharedPreferences.Editor getEditor(Context context, String prefsName) {
        android.content.SharedPreferences.Editor editor = null;
        try {
            if (!(context == null || TextUtils.isEmpty(prefsName))) {
                editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "ge");
        }
        return editor;
    }

    public static void removeKey(android.content.SharedPreferences.Editor editor, String key) {
        try {
            if (editor != null && !TextUtils.isEmpty(key)) {
                editor.remove(key);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "rk");
        }
    }

    public static byte[] decryptBytes(Context context, byte[] data) {
        try {
            return AesCipher.decrypt(getSeed(context), data, getIv(context));
        } catch (Exception unused) {
            return new byte[0];
        }
    }

    public static byte[] encryptBytes(Context context, byte[] data) {
        try {
            return AesCipher.encrypt(getSeed(context), data, getIv(context));
        } catch (Throwable unused) {
            return new byte[0];
        }
    }

    // The IV is the first half of the device-derived seed.
    public static byte[] getIv(Context context) {
        byte[] iv = cachedIv;
        // An empty cached array does not count as cached, so an IV built from a null context is
        // computed again on the next call.
        if (iv != null && iv.length > 0) {
            return iv;
        }
        // Arrays.copyOfRange arrived in API level 9, so older devices copy the bytes by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            cachedIv = new byte[(getSeed(context).length / 2)];
            for (int i = 0; i < cachedIv.length; i++) {
                cachedIv[i] = getSeed(context)[i];
            }
        } else {
            // Example: a 16-byte seed gives an 8-byte IV of bytes 0 to 7, and a 15-byte seed gives
            // 7 bytes because of integer division.
            cachedIv = Arrays.copyOfRange(getSeed(context), 0, getSeed(context).length / 2);
        }
        return cachedIv;
    }

    public static byte[] getSeed(Context context) {
        // A null context yields an empty array that is not cached.
        if (context == null) {
            return new byte[0];
        }
        byte[] seed = cachedKey;
        // The first non-null context to reach this point fixes the key for the whole process;
        // later contexts get the cached bytes.
        if (seed != null && seed.length > 0) {
            return seed;
        }
        // getBytes uses the platform default charset, so the key's bytes depend on it.
        byte[] bytes = DeviceIdProvider.getDeviceId(context).getBytes();
        cachedKey = bytes;
        return bytes;
    }

    public static void putEncryptedString(Context context, String prefsName, String key, String value) {
        if (context != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                android.content.SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                // If encryption fails, encryptBytes returns an empty array and that array's
                // encoding is stored in place of the value, with no error raised.
                editor.putString(key, ByteEncoder.encodeToString(encryptBytes(context, TextUtil.toBytes(value))));
                applyEditor(editor);
            } catch (Throwable unused) {
            }
        }
    }

    public static String getDecryptedString(Context context, String prefsName, String key) {
        String result = "";
        if (context == null) {
            return "";
        }
        try {
            // Reading, decoding and decrypting happen in one step, and any failure along the way
            // leaves result as the empty string.
            result = TextUtil.fromBytes(decryptBytes(context, ByteEncoder.decodeToBytes(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, ""))));
        } catch (Throwable unused) {
        }
        return result;
    }
}
