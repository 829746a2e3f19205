package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics agent (Umeng analytics is not served; no analytics service here):
 * accepts the calls and only logs them under the tag "MobclickAgent".
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }
}
