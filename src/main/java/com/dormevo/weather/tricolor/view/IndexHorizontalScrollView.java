/*
 * A horizontal scroll container that, whenever it draws, passes its scroll offset, its scrollable
 * range and its own width to an attached Today24HourView, so that view can follow the scroll.
 * Attaching the view invalidates at once, so the view gets its first values on the next draw.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class IndexHorizontalScrollView extends HorizontalScrollView {
    public Today24HourView hourView;

    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollPos = computeHorizontalScrollOffset();
        // Range is the content width minus this view's width. 2000px of content in a 1080px view
        // gives 920.
        int scrollRange = computeHorizontalScrollRange() - getWidth();
        // Before a view is attached, the values are computed and dropped.
        if (hourView != null) {
            hourView.setScrollPosition(scrollPos, scrollRange, getWidth());
        }
    }

    public void setToday24HourView(Today24HourView hourView) {
        this.hourView = hourView;
        invalidate();
    }
}
