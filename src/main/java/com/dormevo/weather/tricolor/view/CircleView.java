/*
 * Fills a circle of the current color centred in the view. setColor stores the new color and
 * invalidates the view, so the next draw uses it.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    public Paint paint;
    public int color = Color.parseColor("#B6C6FE");

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The radius comes from the width only, and integer division rounds down: a width of 101
        // gives a centre x and a radius of 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

}
