package app.indicator.view;

import android.annotation.TargetApi;

import java.util.List;

import widget.indicator.tabs.view.util.navigator.model.IndicatorItem;

@TargetApi(11)
public class IndicatorPositions {
  // Outside the list, extrapolates from the nearest end item by whole steps.
  public static IndicatorItem getItemAt(List<IndicatorItem> itemList, int position) {
    // An in-range position returns the stored item itself, so changes to the result affect the
    // list.
    if (position >= 0 && position <= itemList.size() - 1) {
      return itemList.get(position);
    }
    // An empty list reaches here for every position, and the get calls below then throw.
    IndicatorItem result = new IndicatorItem();
    int multiplier;
    IndicatorItem reference;
    if (position < 0) {
      // For example, position -2 moves two steps before the first item.
      multiplier = position;
      reference = itemList.get(0);
    } else {
      // For example, with 3 items, position 4 gives multiplier 2 from the last item.
      multiplier = (position - itemList.size()) + 1;
      reference = itemList.get(itemList.size() - 1);
    }
    result.left = reference.left + (reference.getStep() * multiplier);
    // Only the left and right edges, outer and content, move by step; the rest are copied
    // unchanged.
    result.top = reference.top;
    result.right = reference.right + (reference.getStep() * multiplier);
    result.contentTop = reference.contentTop;
    result.contentLeft = reference.contentLeft + (reference.getStep() * multiplier);
    result.contentBottom = reference.contentBottom;
    result.contentRight = reference.contentRight + (multiplier * reference.getStep());
    result.bottom = reference.bottom;
    return result;
  }
}
