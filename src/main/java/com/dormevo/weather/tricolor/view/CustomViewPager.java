/*
 * Wraps a ViewPager so that swipe paging can be switched off through setScroll, and reports the
 * height after each standard measure to an optional HeightListener. Both touch methods read
 * scrollEnabled, and any IllegalArgumentException from the pager's own handling is swallowed and
 * counts as not handled.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean scrollEnabled = true;
    public HeightListener heightListener;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            // Returning false while scrolling is off leaves touches to the page's children.
            return scrollEnabled && super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightListener != null) {
            heightListener.onHeightMeasured(this.getMeasuredHeight());
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            // When scrolling is off, the event is reported as consumed without reaching the pager,
            // so no page change starts.
            return scrollEnabled ? scrollEnabled && super.onTouchEvent(motionEvent) : true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public interface HeightListener {
        void onHeightMeasured(int height);
    }

    public final void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }

}
