package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for AndroidAutoSize's unit helper (AndroidAutoSize is not served): dp to pixels, rounded. */
public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
