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
    result.xOffset = reference.xOffset + (reference.getStep() * multiplier);
    // Only xOffset, yPosition, width and orientation move by step; the other fields are copied
    // unchanged.
    result.yOffset = reference.yOffset;
    result.yPosition = reference.yPosition + (reference.getStep() * multiplier);
    result.animatorRes = reference.animatorRes;
    result.width = reference.width + (reference.getStep() * multiplier);
    result.drawableRes = reference.drawableRes;
    result.orientation = reference.orientation + (multiplier * reference.getStep());
    result.height = reference.height;
    return result;
  }
}
