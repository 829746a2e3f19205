/*
 * Receives the item geometry list, the selected page, and scroll progress as a position plus a
 * fraction.
 */
package app.indicator.view.pager;

import java.util.List;

import widget.indicator.tabs.view.util.navigator.model.IndicatorItem;

public interface IndicatorPageListener {
  void onItemsChanged(List<IndicatorItem> itemList);
  void onPageSelected(int position);
  void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
