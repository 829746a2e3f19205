/*
 * Per-page callbacks that carry the page index and page count, and for scrolls also a fraction and
 * a direction.
 */
package app.indicator.view.pager;

public interface PageScrollListener {
  void onPageDeselect(int page, int pages);

  void onPageScrollApplied(int offset, int count, float fraction, boolean forward);

  void onPageSelect(int position, int count);

  void onPageScrollReverted(int offset, int count, float fraction, boolean forward);
}
