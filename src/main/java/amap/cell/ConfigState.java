package amap.cell;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class ConfigState {
    /** 1 in a debuggable build, where the upload rules don't hold back; else 0. */
    public static int getState(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }
}
