package widget.indicator.tabs.view.util.navigator.model;

/**
 * Where one tab sits in the tab strip, in pixels: its outer edges (xOffset left, yPosition right,
 * yOffset top, height bottom) and its content's edges (width left, orientation right,
 * animatorRes top, drawableRes bottom).
 */
public class IndicatorItem {
  public int xOffset;
  public int yOffset;
  public int yPosition;
  public int width;
  public int height;
  public int orientation;
  public int animatorRes;
  public int drawableRes;

  /** The tab's width, the distance to the next tab's position. */
  public int getStep() {
    return yPosition - xOffset;
  }
}
