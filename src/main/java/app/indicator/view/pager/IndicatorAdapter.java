package app.indicator.view.pager;

import android.content.Context;
import android.database.DataSetObserver;

/**
 * Subclasses supply the page count, one page listener, and a listener and radius for each
 * position.
 */
public abstract class IndicatorAdapter {
  public final void registerObserver(DataSetObserver dataSetObserver) {
    throw null;
  }

  public final void unregisterObserver(DataSetObserver dataSetObserver) {
    throw null;
  }

  public abstract int getCount();

  public abstract IndicatorPageListener createPageListener(Context context);

  public abstract PageScrollListener createItemListener(Context context, int position);

  public abstract float getItemRadius(Context context, int position);
}
