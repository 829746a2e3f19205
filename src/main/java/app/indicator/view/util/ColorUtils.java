/*
 * Linearly blends two ARGB colours, one channel at a time.
 */
package app.indicator.view.util;

public class ColorUtils {
  public static int blendColor(float alphaValue, int startColor, int endColor) {
    int alpha = startColor >> 24 & 0xFF;
    int red = startColor >> 16 & 0xFF;
    int green = startColor >> 8 & 0xFF;
    int blue = startColor & 0xFF;
    // Each channel is start + (end - start) * alphaValue, truncated; for example, red 0 to 255 at
    // 0.5 gives 127.
    return (alpha + (int) (((endColor >> 24 & 0xFF) - alpha) * alphaValue)) << 24
        | (red + (int) (((endColor >> 16 & 0xFF) - red) * alphaValue)) << 16
        | (green + (int) (((endColor >> 8 & 0xFF) - green) * alphaValue)) << 8
        | (blue + (int) (alphaValue * ((endColor & 0xFF) - blue)));
  }
}
