/*
 * Draws a daily forecast strip: a grey vertical line per day with a rain icon or a dot at its
 * middle, MM/dd dates under every second column, and a highlighted line with a rounded tooltip for
 * the selected day. The constructor builds the paints once, onMeasure records the size, and
 * setData supplies the list. Each onDraw first derives marginX and stepX, then draws the dates,
 * then the columns and the tooltip. A touch down stores its x and redraws, and the column pass
 * maps that x to selectedIndex.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean;
import com.dormevo.weather.tricolor.util.YXDateUtils;

import java.util.ArrayList;

import static me.jessyan.autosize.utils.AutoSizeUtils.dp2px;

/**
 * Notes: 灵活的 表格
 */
public class LineChartRainView extends View {

    public LineChartRainView(Context context) {
        this(context, null);
    }


    /**
     * Runs from the three-argument constructor, which both other constructors reach, so every
     * paint exists before any draw.
     */
    public final void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 雨天图标
        rainIcon = BitmapFactory.decodeResource(getResources(), 2131558573);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(Color.parseColor("#999999"));
        axisTextPaint.setTextSize(dp2px(getContext(), 12));
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setColor(Color.parseColor("#333333"));
        titlePaint.setTextSize(dp2px(getContext(), 16));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setStrokeWidth(dp2px(getContext(), 1));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3FEAE4"));
        linePaint.setStrokeWidth(dp2px(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);

        //点
        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#F0625C"));
        ringPaint.setStrokeWidth(dp2px(getContext(), 1.5f));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setAntiAlias(true);
        //点
        tempRingPaint = new Paint();
        tempRingPaint.setColor(Color.parseColor("#3FEAE4"));
        tempRingPaint.setStrokeWidth(dp2px(getContext(), 1.5f));
        tempRingPaint.setStyle(Paint.Style.STROKE);
        tempRingPaint.setStrokeCap(Paint.Cap.ROUND);
        tempRingPaint.setAntiAlias(true);

        //点上面的文字
        tooltipTextPaint = new Paint();
        tooltipTextPaint.setColor(Color.parseColor("#ffffff"));
        tooltipTextPaint.setTextSize(dp2px(getContext(), 14));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setAntiAlias(true);

        //点上面的圆角矩形
        tooltipPaint = new Paint();
        tooltipPaint.setColor(Color.parseColor("#3FEAE4"));
        tooltipPaint.setStrokeWidth(dp2px(getContext(), 4f));
        tooltipPaint.setStyle(Paint.Style.FILL);
        tooltipPaint.setStrokeCap(Paint.Cap.ROUND);
        tooltipPaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#F0625C"));
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setMaskFilter(new BlurMaskFilter(dp2px(getContext(), 2f), BlurMaskFilter.Blur.OUTER));

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#F0625C"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);

        whiteDotPaint = new Paint();
        whiteDotPaint.setColor(Color.WHITE);
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setStrokeCap(Paint.Cap.ROUND);
        whiteDotPaint.setAntiAlias(true);

    }

    public Paint axisTextPaint,
            titlePaint,
            dotPaint,
            whiteDotPaint,
            gridPaint,
            linePaint,
            ringPaint,
            tooltipTextPaint,
            tooltipPaint,
            glowPaint,
            tempRingPaint;
    /**
     * Stays null if BitmapFactory cannot decode the resource; rainy days then get the plain dot.
     */
    public Bitmap rainIcon;

    /**
     * Null until setData is called, and onDraw draws nothing while it is null. A temperature that
     * Integer.parseInt rejects throws inside onDraw, which catches it and drops the rest of the
     * frame.
     */
    public ArrayList<MojiForecastBean> forecasts;

    /**
     * Set from the measured size in onMeasure. Vertical positions count from this value, and
     * chartWidth also bounds the tooltip.
     */
    public float chartHeight;
    /**
     * marginX is the x of the first column and the inset at both ends. updateSpacing recomputes
     * both values on every draw.
     */
    public float marginX, stepX = 0;// X轴间距
    public float chartWidth;

    /**
     * Zero means no touch yet and selects column 0; a touch at exactly x 0 counts the same way.
     */
    public float touchX = 0;
    /**
     * Left unchanged when touchX falls outside every column band, so the previous selection stays.
     */
    public int selectedIndex = 0;


    public LineChartRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LineChartRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        chartHeight = getMeasuredHeight();
        chartWidth = getMeasuredWidth();
    }


    /**
     * Keeps the list reference and redraws. touchX is not reset, so the selection is recomputed
     * from the last touch against the new list.
     */
    public void setData(ArrayList<MojiForecastBean> forecasts) {
        this.forecasts = forecasts;
        invalidate();
    }

    //绘制日期
    public final void drawDates(Canvas canvas) {
        // Only even indices get a label. Each label is centred on its column by subtracting half
        // its text width from the column x.
        for (int i = 0; i < forecasts.size(); i++) {
            if (i % 2 == 0) {
                String xValue = YXDateUtils.dateToStr(YXDateUtils.strToDate(forecasts.get(i).getPredictDate(), "yyyy-MM-dd"), "MM/dd");
                Rect textBounds = new Rect();
                axisTextPaint.getTextBounds(xValue, 0, xValue.length(), textBounds);
                int width = textBounds.right - textBounds.left;
                int height = textBounds.bottom - textBounds.top;

                float txtX = marginX - width / 2f + stepX * i;
                float txtY = chartHeight - height - dp2px(getContext(), 6);
                canvas.drawText(xValue, txtX, txtY, axisTextPaint);
            }

        }
    }

    public final void drawPointsAndTooltip(Canvas canvas) {
        for (int i = 0; i < forecasts.size(); i++) {
            Rect textBounds = new Rect();
            axisTextPaint.getTextBounds("10/10", 0, 5, textBounds);
            // The width of the sample label "10/10" is used as the space kept free for the date
            // row at the bottom.
            int dateLabelWidth = textBounds.right - textBounds.left;

            // The grey line runs from 20dp below the top to 10px above the space kept for the
            // dates.
            canvas.drawLine(stepX * i + marginX, 0 + dp2px(getContext(), 20), stepX * i + marginX, (chartHeight - dateLabelWidth - 10), gridPaint);
            // Days whose condition contains 雨 get the icon in a 6dp by 7.5dp box; other days get a
            // grey dot of 3dp radius. Both sit at the midpoint of the grid line, halfway between
            // 20dp and its bottom end.
            if (forecasts.get(i).getConditionDay().contains("雨") && rainIcon != null) {
                canvas.drawBitmap(rainIcon, null, new RectF(
                                marginX + stepX * i - dp2px(getContext(), 3),
                                (chartHeight - dateLabelWidth - 10 - dp2px(getContext(), 20)) / 2 + dp2px(getContext(), 20) - dp2px(getContext(), 3.75f),
                                marginX + stepX * i + dp2px(getContext(), 3),
                                (chartHeight - dateLabelWidth - 10 - dp2px(getContext(), 20)) / 2 + dp2px(getContext(), 20) + dp2px(getContext(), 3.75f)
                        )
                        , null);
            } else {
                canvas.drawCircle(marginX + stepX * i, (chartHeight - dateLabelWidth - 10 - dp2px(getContext(), 20)) / 2 + dp2px(getContext(), 20), dp2px(getContext(), 3), gridPaint);

            }


        }
        if (touchX == 0) {
            selectedIndex = 0;
        } else {
            if (touchX > marginX - stepX / 2) {
                for (int i = 0; i < forecasts.size(); i++) {
                    // Column i owns the stepX-wide band centred on its x. With marginX 30 and
                    // stepX 50, column 1 owns (55, 105], so a touchX of 80 selects 1.
                    if (marginX - stepX / 2 + i * stepX < touchX && touchX <= marginX - stepX / 2 + stepX * (i + 1)) {
                        selectedIndex = i;
                    }
                }
            }
        }
        Rect textBounds = new Rect();
        axisTextPaint.getTextBounds("10/10", 0, 5, textBounds);
        int dateLabelWidth = textBounds.right - textBounds.left;
        canvas.drawLine(stepX * selectedIndex + marginX, 0 + dp2px(getContext(), 20), stepX * selectedIndex + marginX, (chartHeight - dateLabelWidth - 10), linePaint);

        // The text is the date as MM月dd日, the day condition, then the lower and the higher of the
        // day and night temperatures. Day 12 with night 20, or day 20 with night 12, both give
        // 12~20°.
        String tooltipText = YXDateUtils.dateToStr(YXDateUtils.strToDate(forecasts.get(selectedIndex).getPredictDate(), "yyyy-MM-dd"), "MM月dd日") + " " + forecasts.get(selectedIndex).getConditionDay() + " " + Math.min(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()), Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "~" + Math.max(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()), Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "°";
        Rect tooltipBounds = new Rect();
        tooltipTextPaint.getTextBounds(tooltipText, 0, tooltipText.length(), tooltipBounds);
        int tooltipWidth = tooltipBounds.right - tooltipBounds.left;
        int tooltipHeight = tooltipBounds.bottom - tooltipBounds.top;
        int tooltipX = 0;
        // The box is the text width plus 6dp on each side. If half the box would reach left of
        // marginX, it starts at marginX. If half would not fit right of the column plus 6dp, it
        // ends 1px before chartWidth. Otherwise it is centred on the column: with stepX 50, index
        // 3, marginX 30, width 360 and a 100px box, tooltipX is 100, so the box spans 130 to 230
        // around the column at 180.
        if ((tooltipWidth + (dp2px(getContext(), 6) * 2)) / 2 + marginX > marginX + stepX * selectedIndex) {
            tooltipX = 0;
        } else if ((tooltipWidth + (dp2px(getContext(), 6) * 2)) / 2 >= chartWidth - (marginX + stepX * selectedIndex + dp2px(getContext(), 6))) {
            tooltipX = (int) (chartWidth - (tooltipWidth + (dp2px(getContext(), 6) * 2)) - marginX) - 1;
        } else {
            tooltipX = (int) (stepX * selectedIndex - ((tooltipWidth + (dp2px(getContext(), 6) * 2)) / 2));
        }

        // The box starts 2dp from the top and adds 5dp above and below the text height; the text
        // starts 6dp inside its left edge.
        RectF rect = new RectF(marginX + tooltipX,
                dp2px(getContext(), 2),
                marginX + tooltipX + tooltipWidth + (dp2px(getContext(), 6) * 2),
                dp2px(getContext(), 2) + tooltipHeight + dp2px(getContext(), 5) * 2);
        canvas.drawRoundRect(rect, dp2px(getContext(), 4), dp2px(getContext(), 4), tooltipPaint);
        float txtX = marginX + tooltipX + dp2px(getContext(), 6);
        float txtY = dp2px(getContext(), 2) + tooltipHeight + dp2px(getContext(), 4);
        canvas.drawText(tooltipText, txtX, txtY, tooltipTextPaint);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With an empty list, only the highlighted line at marginX is drawn. The tooltip's
        // forecasts.get then throws, and the catch below absorbs it.
        if (forecasts == null) return;

        // Any exception thrown while drawing ends this frame without drawing the rest and is
        // printed instead of propagating.
        try {
            // updateSpacing runs first because both drawing steps read marginX and stepX, which
            // depend on the current width and list size.
            updateSpacing();
            drawDates(canvas);
            drawPointsAndTooltip(canvas);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a press moves the selection. Returning true for every event keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            invalidate();
        }
        return true;
    }

    public final void updateSpacing() {
        Rect textBounds = new Rect();
        axisTextPaint.getTextBounds("10/10", 0, 5, textBounds);
        int width = textBounds.right - textBounds.left;
        // A date label centred on the first column at marginX therefore has its left edge exactly
        // 6dp from the view's edge.
        marginX = dp2px(getContext(), 6) + width / 2;
        // The remaining width is split evenly across size - 1 gaps: width 360 and marginX 30 with
        // 7 days give (360 - 60) / 6 = 50. A single forecast counts one gap, so its column sits at
        // marginX.
        stepX = (chartWidth - (marginX * 2)) / Math.max(forecasts.size() - 1, 1);

    }
}
