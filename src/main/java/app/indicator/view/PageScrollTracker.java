/*
 * Turns pager scroll and selection into per-page ScrollEventListener callbacks. setScrollPosition
 * and setSelectedPage drive it through settlePage, unsettlePage, applyOffset and updatePageOffset.
 * Those four methods also record each page's settled flag and last offset in two sparse maps.
 * resetPages must set pageCount first, because every loop covers pages 0 to pageCount-1, and
 * unseen pages read as unsettled with offset 0.
 */
package app.indicator.view;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PageScrollTracker {
  public int lastSelected;
  public boolean interactive;
  public ScrollEventListener listener;
  public int pageCount;
  public SparseBooleanArray pageSettled = new SparseBooleanArray();
  /**
   * A stored 1 makes setScrollPosition skip the page in its loops.
   */
  public SparseArray<Float> pageOffsets = new SparseArray<>();
  public int scrollState;
  public float scrollOffset;
  public int selectedPage;

  public interface ScrollEventListener {
    void onSelect(int page, int pages);
    void onDeselect(int page, int pages);
    void onScroll(int page, int pages, float offset, boolean forward);
    void onScrollReverse(int page, int pages, float offset, boolean forward);
  }

  public final void settlePage(int page) {
    ScrollEventListener listener = PageScrollTracker.this.listener;
    if (listener != null) {
      listener.onDeselect(page, pageCount);
    }
    pageSettled.put(page, true);
  }

  public final void applyOffset(int offset, float fraction, boolean forward, boolean animated) {
    // A non-animated call passes only for the selected page, in interactive mode or while
    // scrollState is 1. The complement is stored, so applying 1 records 0.
    if ((interactive || offset == this.selectedPage || scrollState == 1) || animated) {

      ScrollEventListener l = listener;
      if (l != null) {
        l.onScroll(offset, pageCount, fraction, forward);
      }
      pageOffsets.put(offset, 1f - fraction);
    }
  }

  public final void updatePageOffset(int offset, float fraction, boolean forward, boolean animated) {
    // This check is wider than applyOffset's: it also passes for the previous selection and for a
    // neighbour of the selected page whose stored offset is not yet 1.
    if ((interactive || offset == lastSelected || scrollState == 1)
        || ((offset == (selectedPage - 1) || offset == (selectedPage + 1))
        && (pageOffsets.get(offset, 0f) != 1f)) || animated) {

      ScrollEventListener l = listener;
      if (l != null) {
        l.onScrollReverse(offset, pageCount, fraction, forward);
      }
      pageOffsets.put(offset, fraction);
    }
  }

  public final void unsettlePage(int page) {
    ScrollEventListener listener = PageScrollTracker.this.listener;
    if (listener != null) {
      listener.onSelect(page, pageCount);
    }
    pageSettled.put(page, false);
  }

  public int getSelectedPage() {
    return this.selectedPage;
  }

  public int getScrollState() {
    return this.scrollState;
  }

  public int getPageCount() {
    return this.pageCount;
  }

  public void setScrollPosition(int position, float positionOffset, int offsetPixels) {
    // For example, page 2 at 0.3 gives 2.3. Comparing with the previous value gives the direction,
    // and an equal value counts as forward.
    float newScrollOffset = (float) position + positionOffset;
    boolean forward = scrollOffset <= newScrollOffset;

    if (scrollState != 0) {
      if (newScrollOffset == scrollOffset) {
        return;
      }
      int nextPosition = position + 1;
      boolean swap = false;
      // Offset 0 while moving forward means the scroll is exactly on position, so the partner
      // becomes the page before it and the two swap roles.
      if (positionOffset == 0f && forward) {
        nextPosition = position - 1;
        swap = true;
      }

      // Handle intermediate pages
      for (int i = 0; i < pageCount; i++) {
        if (i == position || i == nextPosition || pageOffsets.get(i, 0f) == 1f) {
          continue;
        }
        // Because animated is true, this always passes and stores 1.
        updatePageOffset(i, 1f, forward, true);
      }

      // Offset the current page and the neighbouring page
      float remain = 1f - positionOffset;
      // For example, moving forward with position 2 at 0.3, page 2 stores 0.3 and page 3 stores 1
      // - 0.3 = 0.7.
      if (swap) {
        updatePageOffset(nextPosition, remain, true, false);
        applyOffset(position, remain, true, false);
      } else if (forward) {
        updatePageOffset(position, positionOffset, true, false);
        applyOffset(nextPosition, positionOffset, true, false);
      } else {
        updatePageOffset(nextPosition, remain, false, false);
        applyOffset(position, remain, false, false);
      }
    } else {
      // Reset every page other than the selected one
      for (int i = 0; i < pageCount; i++) {
        if (i == selectedPage) {
          continue;
        }

        // Unseen pages read false, so each one is settled once.
        if (!pageSettled.get(i)) {
          settlePage(i);
        }
        if (pageOffsets.get(i, 0f) != 1f) {
          updatePageOffset(i, 1f, false, true);
        }
      }
      // Focus the selected page
      applyOffset(selectedPage, 1f, false, true);
      unsettlePage(selectedPage);
    }
    scrollOffset = newScrollOffset;
  }

  public void setSelectedPage(int page) {
    // updatePageOffset lets this previous page through.
    lastSelected = this.selectedPage;
    this.selectedPage = page;
    unsettlePage(selectedPage);

    for (int i = 0; i < pageCount; ++i) {
      if (i != selectedPage && !pageSettled.get(i)) {
        settlePage(i);
      }
    }
  }

  public void setListener(ScrollEventListener listener) {
    this.listener = listener;
  }

  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
  }

  public void resetPages(int pages) {
    pageCount = pages;
    pageSettled.clear();
    pageOffsets.clear();
  }
}
