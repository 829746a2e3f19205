package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormevo.weather.tricolor.util.YXDisplayUtil;

/**
 * One day's column of the 15-day chart: the day and night temperatures as dots with their
 * values, placed between the highest (top) and lowest (bottom) temperature of all the days.
 */
public class Temperature15DayView extends View {
    public int temperatureDay;
    public int temperatureNight;
    public int maxTemp;
    public int minTemp;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Temperature15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(YXDisplayUtil.dip2px(context, 12));
    }

    public void setTemperatureDay(int temperatureDay) {
        this.temperatureDay = temperatureDay;
        invalidate();
    }

    public void setTemperatureNight(int temperatureNight) {
        this.temperatureNight = temperatureNight;
        invalidate();
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
        invalidate();
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
        invalidate();
    }

    /**
     * Height of a temperature: the text band stays free above the top dot and below the bottom
     * one; equal max and min put every dot in the middle.
     */
    public float getTempY(int temp) {
        float band = paint.getTextSize() * 2;
        float span = getHeight() - band * 2;
        if (maxTemp == minTemp) {
            return getHeight() / 2f;
        }
        return band + span * (maxTemp - temp) / (float) (maxTemp - minTemp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float radius = YXDisplayUtil.dip2px(getContext(), 3);
        float dayY = getTempY(temperatureDay);
        float nightY = getTempY(temperatureNight);
        paint.setColor(Color.parseColor("#F0625C"));
        canvas.drawCircle(x, dayY, radius, paint);
        canvas.drawText(temperatureDay + "°", x, dayY - radius * 2, paint);
        paint.setColor(Color.parseColor("#2986FE"));
        canvas.drawCircle(x, nightY, radius, paint);
        canvas.drawText(temperatureNight + "°", x, nightY + radius * 2 + paint.getTextSize(), paint);
    }
}
