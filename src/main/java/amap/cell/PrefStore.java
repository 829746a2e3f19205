/*
 * Reads and writes string values in the single preference file NAME through SecurePrefs.
 */
package amap.cell;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rules' counters, kept in one preference file.
 */
public final class PrefStore {
    public static final String NAME = "amap_cell";

    public static String getString(Context context, String key) {
        return SecurePrefs.getString(context, NAME, key, "");
    }

    /**
     * Each save or remove opens its own editor and applies one change, so writing several keys
     * means several separate applies.
     */
    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = SecurePrefs.getEditor(context, NAME);
        SecurePrefs.putString(editor, key, value);
        SecurePrefs.applyEditor(editor);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = SecurePrefs.getEditor(context, NAME);
        SecurePrefs.removeKey(editor, key);
        SecurePrefs.applyEditor(editor);
    }
}
