/*
 * Holds indicator layout settings as public mutable fields, defaulting to resources from the
 * circleindicator library and centred gravity.
 */
package app.indicator.config;

import android.view.Gravity;

import me.relex.circleindicator.R;

public class IndicatorConfig {
  public int animatorRes
  = R.animator.scale_with_alpha;
  public int drawableRes = R.drawable.white_radius;
  public int gravity
  = Gravity.CENTER;

  public int height
  = 0;

  /**
   * orientation has no initializer, so it starts at 0.
   */
  public int orientation;
  public int width = 0;
  public int xOffset = -1;

  public int yOffset = -1;

  public int yPosition = -1;

  public IndicatorConfig() {
  }
}
