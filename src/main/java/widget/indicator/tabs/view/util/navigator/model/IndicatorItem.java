package widget.indicator.tabs.view.util.navigator.model;

/**
 * Where one tab sits in the tab strip, in pixels: its outer edges and its content's edges.
 */
public class IndicatorItem {
  public int left;
  public int top;
  public int right;
  public int contentLeft;
  public int bottom;
  public int contentRight;
  public int contentTop;
  public int contentBottom;

  /** The tab's width, the distance to the next tab's position. */
  public int getStep() {
    return right - left;
  }
}
