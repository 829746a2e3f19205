/*
 * Base for indicator data sources. Subclasses supply the count, the listeners and a radius per
 * position, while observers are kept in one DataSetObservable.
 */
package app.indicator.view.pager;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class IndicatorAdapter {
  private final DataSetObservable dataSetObservable = new DataSetObservable();

  public final void registerObserver(DataSetObserver dataSetObserver) {
    dataSetObservable.registerObserver(dataSetObserver);
  }

  public final void unregisterObserver(DataSetObserver dataSetObserver) {
    dataSetObservable.unregisterObserver(dataSetObserver);
  }

  public abstract int getCount();

  public abstract IndicatorPageListener createPageListener(Context context);

  /**
   * This is called per position, whereas createPageListener creates one listener for the whole
   * indicator.
   */
  public abstract PageScrollListener createItemListener(Context context, int position);

  public abstract float getItemRadius(Context context, int position);
}
