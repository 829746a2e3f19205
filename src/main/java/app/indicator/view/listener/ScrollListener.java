/*
 * Two callbacks, one for when a scroll starts and one for when it ends.
 */
package app.indicator.view.listener;

public interface ScrollListener {
  void onScrollEnd();
  void onScrollStart();
}
