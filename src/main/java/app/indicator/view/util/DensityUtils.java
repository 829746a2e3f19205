/*
 * Converts dp to pixels by display density, so 10 dp at density 1.5 gives 15.
 */
package app.indicator.view.util;

import android.content.Context;

public final class DensityUtils {
  public static int dpToPx(Context context, double dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) ((dp * scale) + 0.5);
  }
}
