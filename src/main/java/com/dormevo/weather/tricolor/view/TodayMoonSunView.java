/*
 * Draws the day's sun path as a dashed upper semicircle of radius 110dp, centred horizontally,
 * with sunrise and sunset times and fixed labels under its two ends. The part of the arc already
 * traversed is filled and stroked, and a sun bitmap marks the current position. setMoonSun stores
 * the forecast, parses its sunrise and sunset as "yyyy-MM-dd HH:mm:ss", precomputes one arc point
 * per 10 minutes of daylight, and requests a redraw. onDraw does nothing while forecast is null;
 * otherwise it draws the text and then the arc. The clock is read on each draw, so the marker only
 * advances when the view is redrawn.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dormevo.weather.tricolor.R;
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean;
import com.dormevo.weather.tricolor.util.YXDateUtils;
import com.dormevo.weather.tricolor.util.YXDisplayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayMoonSunView extends View {

    /**
     * Fixed dp spacings. paddingRight also serves as a vertical offset: the arc's centre line and
     * the label baseline are both derived by subtracting it from totalHeight.
     */
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    /** the screen width */
    public int screenWidth;
    /** the view's height */
    public int totalHeight;

    /** the arc's starting point */
    public Point leftPoint;
    /** the arc's ending point */
    public Point rightPoint;
    /** curve's data point */
    public List<Point> curvePoints = new ArrayList<>();

    /** sunrise time */
    public long sunriseTime;
    /** sunset time */
    public long sunsetTime;
    /**
     * Supplies the sunrise and sunset strings used for both parsing and display.
     */
    public MojiForecastBean forecast;

    public Paint arcPaint;
    public Paint curvePaint;
    public Paint fillPaint;
    public Paint bitmapPaint;
    public TextPaint textPaint;

    public TodayMoonSunView(Context context) {
        this(context, null);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    public final void initDimens() {
        paddingLeft = YXDisplayUtil.dip2px(getContext(), 12);
        paddingRight = YXDisplayUtil.dip2px(getContext(), 12);
        paddingTop = YXDisplayUtil.dip2px(getContext(), 20);
        paddingBottom = YXDisplayUtil.dip2px(getContext(), 20);
        screenWidth = YXDisplayUtil.getScreenWidth(getContext());
        // 12+12+20+20+110 gives a height of 174dp.
        totalHeight = paddingLeft+paddingRight+paddingTop+paddingBottom+ YXDisplayUtil.dip2px(getContext(), 110);
        // The arc's ends lie 110dp either side of the horizontal centre, at totalHeight - 20 - 20
        // - 12 = 122dp from the top. Their x values also centre the time and label text.
        leftPoint = new Point(screenWidth/2- YXDisplayUtil.dip2px(getContext(), 110),
                totalHeight -paddingTop-paddingBottom-paddingRight);
        rightPoint = new Point(screenWidth/2+ YXDisplayUtil.dip2px(getContext(), 110),
                totalHeight -paddingTop-paddingBottom-paddingRight);
        initPaints();
    }

    public final void initPaints() {
        // arc paint
        arcPaint = new Paint();
        arcPaint.setColor(Color.parseColor("#CCCCCC"));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);//空心
        arcPaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 1));
        // Dash intervals are raw pixels: 10 drawn, then 20 skipped.
        DashPathEffect effects = new DashPathEffect(new float[]{10,20},0);
        arcPaint.setPathEffect(effects);

        // curve paint
        curvePaint = new Paint();
        curvePaint.setColor(Color.parseColor("#FFA93C"));
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);//空心
        curvePaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 1));

        // bitmap paint
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // area paint
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);//实心
        fillPaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 1));

        // text paint
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#383838"));
        textPaint.setTextSize(YXDisplayUtil.dip2px(getContext(), 12));
        textPaint.setAntiAlias(true);
    }

    public final void drawSunCurve(Canvas canvas) {
        int radiusSun = YXDisplayUtil.dip2px(getContext(), 110);
        // Shared with setMoonSun and the end points; this y is the centre of the circle whose top
        // half forms the arc.
        int originY = totalHeight -paddingTop-paddingBottom-paddingRight;

        // sun location arc
        RectF rect = new RectF(screenWidth/2-radiusSun, originY-radiusSun, screenWidth/2+radiusSun, originY+radiusSun);
        // Starting at 180° and sweeping 180° traces the upper half of the circle.
        canvas.drawArc(rect, 180, 180, false, arcPaint);

        // curve paint
        Path fillPath = new Path();
        Path linePath = new Path();
        int drawSelectedIndex = 0;
        Date currentSunDate = new Date();
        long timeNow = currentSunDate.getTime();
        // Picks the last arc point to reach. Before sunrise it is point 0; after sunset it is the
        // last point; between the two it is proportional to elapsed daylight. With 72 points at
        // the midpoint of the day, 72*0.5 = 36, which the decrement turns into index 35.
        if(timeNow<=sunriseTime) {
            drawSelectedIndex = 0;
        } else {
            if(timeNow>=sunsetTime) {
                drawSelectedIndex = curvePoints.size();
            } else {
                // Elapsed time since sunrise as a fraction of daylight length.
                float ratio = ((float)(timeNow-sunriseTime)*1.0f)/((float)Math.abs(sunsetTime-sunriseTime));
                drawSelectedIndex = (int)(curvePoints.size()*ratio);
            }
            drawSelectedIndex--;
            // shortly after sunrise the index would fall below the first point
            drawSelectedIndex = Math.max(drawSelectedIndex, 0);
        }
        // Builds both the outline and the fill through points 0 to drawSelectedIndex.
        for(int i=0; i<curvePoints.size(); i++) {
            if(i<=drawSelectedIndex) {
                if(i==0) {
                    fillPath.moveTo(curvePoints.get(i).x, curvePoints.get(i).y);
                    linePath.moveTo(curvePoints.get(i).x, curvePoints.get(i).y);
                } else {
                    fillPath.lineTo(curvePoints.get(i).x, curvePoints.get(i).y);
                    linePath.lineTo(curvePoints.get(i).x, curvePoints.get(i).y);
                }
            }
        }
        // Closing via the circle's centre back to the first point turns the traced arc into a
        // filled wedge.
        fillPath.lineTo(screenWidth/2, originY);
        fillPath.lineTo(curvePoints.get(0).x, curvePoints.get(0).y);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, curvePaint);

        // location view
        float bitmapWidth = YXDisplayUtil.dip2px(getContext(),17);
        int left = (int)(curvePoints.get(drawSelectedIndex).x-bitmapWidth);
        int right = (int)(curvePoints.get(drawSelectedIndex).x+bitmapWidth);
        int top = (int)(curvePoints.get(drawSelectedIndex).y-bitmapWidth);
        int bottom = (int)(curvePoints.get(drawSelectedIndex).y+bitmapWidth);
        // The marker is decoded from resources each time this method runs.
        Bitmap sunMarker = BitmapFactory.decodeResource(getResources(), R.mipmap.rc_weather_sun);
        canvas.drawBitmap(sunMarker, new Rect(0, 0, sunMarker.getWidth(), sunMarker.getHeight()),
                new RectF(left, top, right, bottom), bitmapPaint);
    }

    public final void drawSunriseSunset(Canvas canvas) {
        // left
        String sunriseText = forecast.getSunrise().substring(forecast.getSunrise().length()-8, forecast.getSunrise().length()-3);
        // The time sits paddingTop (20dp) above the fixed label's baseline at totalHeight -
        // paddingRight. Both are centred on the arc's left end.
        canvas.drawText(sunriseText, leftPoint.x-textPaint.measureText(sunriseText)/2, totalHeight -paddingRight-paddingTop, textPaint);
        canvas.drawText("日出", leftPoint.x-textPaint.measureText("日出")/2, totalHeight -paddingRight, textPaint);

        // right
        String sunsetText = forecast.getSunset().substring(forecast.getSunset().length()-8, forecast.getSunset().length()-3);
        canvas.drawText(sunsetText, rightPoint.x-textPaint.measureText(sunsetText)/2, totalHeight -paddingRight-paddingTop, textPaint);
        canvas.drawText("日落", rightPoint.x-textPaint.measureText("日落")/2, totalHeight -paddingRight, textPaint);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(forecast == null) return;
        drawSunriseSunset(canvas);
        drawSunCurve(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is overridden with screen width by totalHeight.
        setMeasuredDimension(screenWidth,totalHeight);
    }

    public void setMoonSun(MojiForecastBean forecast) {
        this.forecast = forecast;
        // Clearing first keeps points from an earlier forecast out of the new arc.
        curvePoints.clear();
        sunriseTime = YXDateUtils.strToDate(forecast.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetTime = YXDateUtils.strToDate(forecast.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();
        // Ten minutes in milliseconds, 600000; there is one arc point per step.
        int timeSpace = 10*60*1000;
        // Truncated count of steps; 12 hours of daylight gives 72 points.
        int countPoint = (int)(Math.abs(sunsetTime-sunriseTime)/(timeSpace));
        // Angular step between points; with 72 points this is 2.5°.
        float indexAngle = 180f/countPoint;
        int originY = totalHeight -paddingTop-paddingBottom-paddingRight;
        for(int i=0; i<countPoint; i++) {
            // The angle starts at 270°, where sin = -1 and cos = 0, which is the arc's left end.
            // It reaches 360° (sin 0, cos 1) at the top and approaches 450° at the right end.
            double dAngle = (270+i*indexAngle) * (Math.PI / 180);
            // The first and last points are set to the exact arc ends. Without this, the last
            // computed angle would fall one step short of 450° and truncation would shift the
            // ends.
            if(i==0) {
                Point point = new Point(screenWidth / 2 - YXDisplayUtil.dip2px(getContext(),110),originY);
                curvePoints.add(point);
            } else if(i==countPoint-1) {
                Point point = new Point(screenWidth / 2 + YXDisplayUtil.dip2px(getContext(),110),originY);
                curvePoints.add(point);
            } else {
                // The casts truncate toward zero, so interior points can sit up to a pixel off the
                // true circle.
                int x = (int)(screenWidth/2+(Math.sin(dAngle)* YXDisplayUtil.dip2px(getContext(),110)));
                int y = (int)(originY-(Math.cos(dAngle)* YXDisplayUtil.dip2px(getContext(),110)));
                Point point = new Point(x, y);
                curvePoints.add(point);
            }
        }
        invalidate();
    }
}
