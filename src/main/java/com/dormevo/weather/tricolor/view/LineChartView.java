/*
 * Draws a multi-day temperature chart: dates along the bottom, a vertical grid line per day, red
 * day and cyan night curves, horizontal reference lines labelled with the lowest, highest and
 * first-day temperatures, and a tooltip plus dot for one selected day. setData stores the list and
 * asks for a redraw, and onMeasure records the size that every drawing step reads. onDraw must run
 * computeSpacing first, because drawDateLabels, drawGridLines and drawTemperatureCurves all
 * position things with the leftPadding and columnWidth it sets. A touch-down stores touchX and
 * redraws, and drawTemperatureCurves turns that x into selectedIndex.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean;
import com.dormevo.weather.tricolor.util.YXDateUtils;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LineChartView extends View {

    /**
     * One entry per column, left to right; while null nothing is drawn, and every temperature is
     * read with Integer.parseInt, so non-numeric text ends the frame.
     */
    public ArrayList<MojiForecastBean> forecasts;
    //宽度，高度
    public float chartWidth, chartHeight;
    //每天的宽度
    public float columnWidth = 0;
    /**
     * All paints are built once in init and reused on every frame.
     */
    public Paint dayCurvePaint, nightCurvePaint, gridPaint, smallTextPaint, tooltipTextPaint, glowPaint, tooltipBackgroundPaint, largeTextPaint, pointPaint, innerDotPaint, highlightPaint;
    /**
     * leftPadding is the pixel width of the sample label "311°" in largeTextPaint, reserved on the
     * left for the temperature labels; textHeight is that label's height, halved later to centre a
     * label on its line.
     */
    public float leftPadding = 0, textHeight = 0;
    /**
     * X of the last touch-down in view pixels; 0 means no touch yet, which selects the first day.
     */
    public float touchX = 0;
    /**
     * Column whose tooltip, highlight line and dot are drawn; kept between frames, so a touch
     * outside every column band leaves the previous choice.
     */
    public int selectedIndex = 0;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // A software layer lets the BlurMaskFilter on glowPaint render, since hardware-accelerated
        // canvases may ignore mask filters.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        smallTextPaint = new Paint();
        smallTextPaint.setColor(Color.parseColor("#999999"));
        smallTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 12));
        smallTextPaint.setStyle(Paint.Style.FILL);
        smallTextPaint.setAntiAlias(true);

        largeTextPaint = new Paint();
        largeTextPaint.setColor(Color.parseColor("#333333"));
        largeTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 16));
        largeTextPaint.setStyle(Paint.Style.FILL);
        largeTextPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#3FEAE4"));
        highlightPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);

        dayCurvePaint = new Paint();
        dayCurvePaint.setColor(Color.parseColor("#F0625C"));
        dayCurvePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        dayCurvePaint.setStyle(Paint.Style.STROKE);
        dayCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        dayCurvePaint.setAntiAlias(true);

        nightCurvePaint = new Paint();
        nightCurvePaint.setColor(Color.parseColor("#3FEAE4"));
        nightCurvePaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 1.5f));
        nightCurvePaint.setStyle(Paint.Style.STROKE);
        nightCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        nightCurvePaint.setAntiAlias(true);

        tooltipTextPaint = new Paint();
        tooltipTextPaint.setColor(Color.parseColor("#ffffff"));
        tooltipTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(), 14));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setAntiAlias(true);

        tooltipBackgroundPaint = new Paint();
        tooltipBackgroundPaint.setColor(Color.parseColor("#3FEAE4"));
        tooltipBackgroundPaint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(), 4));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        tooltipBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        tooltipBackgroundPaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#F0625C"));
        glowPaint.setStyle(Paint.Style.FILL);
        // OUTER draws only the blurred halo outside the circle, so the white and red dots painted
        // over it later still show a 2dp glow ring.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(), 2), BlurMaskFilter.Blur.OUTER);
        glowPaint.setMaskFilter(blurMaskFilter);

        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#F0625C"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);

        innerDotPaint = new Paint();
        innerDotPaint.setColor(Color.WHITE);
        innerDotPaint.setStyle(Paint.Style.FILL);
        innerDotPaint.setStrokeCap(Paint.Cap.ROUND);
        innerDotPaint.setAntiAlias(true);
    }

    /**
     * Keeps the caller's list by reference; later changes to it appear only on the next redraw.
     */
    public void setData(ArrayList<MojiForecastBean> forecasts) {
        this.forecasts = forecasts;
        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before the first measure both sizes are 0, so any earlier draw would place everything at
        // the origin.
        chartHeight = getMeasuredHeight();
        chartWidth = getMeasuredWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (forecasts == null) return;

        // Any exception, such as a non-numeric temperature or an unparsable date, ends this frame
        // and is printed; whatever was already drawn stays on screen.
        try {
            computeSpacing();

            //日期底下的坐标
            drawDateLabels(canvas);


            drawGridLines(canvas);
            //画折线图
            drawTemperatureCurves(canvas);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: chartWidth 1080, leftPadding 80 and 10 forecasts give columnWidth (1080 - 80) / 10
     * = 100, so column i sits at x = 80 + 100 * i.
     */
    public final void computeSpacing() {
        Rect bounds = new Rect();
        largeTextPaint.getTextBounds("311°", 0, "311°".length(), bounds);
        //计算左Padding
        leftPadding = bounds.right - bounds.left;
        textHeight = bounds.bottom - bounds.top;
        //每天的间距
        columnWidth = (chartWidth - leftPadding) / forecasts.size();
    }

    /**
     * Labels only even indices (0, 2, 4, ...) so dates don't crowd; each is centred on its
     * column's x, with its baseline one text height plus 6dp above the bottom edge.
     */
    public final void drawDateLabels(Canvas canvas) {
        for (int i = 0; i < forecasts.size(); i++) {
            if (i % 2 != 0) continue;
            // Reparses the yyyy-MM-dd date and reformats it as MM/dd; a date that fails here
            // throws and ends the frame in onDraw.
            String text = YXDateUtils.dateToStr(YXDateUtils.strToDate(forecasts.get(i).getPredictDate(), "yyyy-MM-dd"), "MM/dd");
            Rect bounds = new Rect();
            smallTextPaint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.right - bounds.left;
            int textHeight = bounds.bottom - bounds.top;
            canvas.drawText(text, leftPadding - textWidth / 2f + columnWidth * i, chartHeight - textHeight - AutoSizeUtils.dp2px(getContext(), 6), smallTextPaint);
        }
    }

    //画竖向网格线
    public final void drawGridLines(Canvas canvas) {


        // The lines run from 20dp below the top down to chartHeight minus the width of the sample
        // "10/10" minus 10, the same bottom the curves use as their base.
        for (int i = 0; i < forecasts.size(); i++) {
            Rect dateBounds = new Rect();
            smallTextPaint.getTextBounds("10/10", 0, "10/10".length(), dateBounds);
            int textWidth = dateBounds.right - dateBounds.left;
            canvas.drawLine(leftPadding + columnWidth * i, 0 + AutoSizeUtils.dp2px(getContext(), 20), leftPadding + columnWidth * i, chartHeight - textWidth - 10, gridPaint);
        }
    }

    /**
     * Finds the overall temperature range, derives pixels per degree, draws the reference labels
     * and lines, both curves, then resolves touchX to selectedIndex and draws the highlight line,
     * tooltip and a glowing dot on the selected day's day-temperature point (placed with the same
     * y formula, using dateLabelWidth in place of textWidth).
     */
    public final void drawTemperatureCurves(Canvas canvas) {
        //间距
        float zeroMargin = 3;
        //每一度的高度
        float everyMargin = 1;
        //最高温度
        int highTemper = 0;
        int lowTemper = 0;
        //标注的温度
        int tagTemper = 0;


        // Scans day and night values for the overall highest (highTemper) and lowest (lowTemper).
        // tagTemper stays the first day's higher value.
        for (int j = 0; j < forecasts.size(); j++) {

            // The first entry seeds all three values, so the comparisons below always have a
            // starting point even when every temperature is negative.
            if (j == 0) {
                highTemper = Math.max(Integer.parseInt(forecasts.get(j).getTempDay()), Integer.parseInt(forecasts.get(j).getTempNight()));
                tagTemper = highTemper;
                lowTemper = Math.min(Integer.parseInt(forecasts.get(j).getTempDay()), Integer.parseInt(forecasts.get(j).getTempNight()));
            } else {
                // A negative difference means this day's higher value beats the current maximum.
                if (highTemper - Math.max(Integer.parseInt(forecasts.get(j).getTempDay()), Integer.parseInt(forecasts.get(j).getTempNight())) < 0) {
                    highTemper = Math.max(Integer.parseInt(forecasts.get(j).getTempDay()), Integer.parseInt(forecasts.get(j).getTempNight()));
                }
                if (lowTemper - Math.min(Integer.parseInt(forecasts.get(j).getTempDay()), Integer.parseInt(forecasts.get(j).getTempNight())) > 0) {
                    lowTemper = Math.min(Integer.parseInt(forecasts.get(j).getTempDay()), Integer.parseInt(forecasts.get(j).getTempNight()));
                }
            }
        }

        // everyMargin is pixels per degree. The extra 6 degrees leave headroom, and zeroMargin
        // lifts lowTemper 3 degrees above the baseline. For example, 520 px usable with a range of
        // 10..30 gives 520 / 36 ≈ 14.4. With -5..5 it gives 520 / 16 = 32.5.
        if (lowTemper > 0) {
            // All temperatures above 0 means the scale is sized from 0 up to highTemper; the
            // usable height is the view height minus 20 px minus the 20dp top margin.
            everyMargin = (chartHeight - 20 - AutoSizeUtils.dp2px(getContext(), 20)) / (highTemper + 6f);
        } else if (highTemper < 0) {
            // All below 0 sizes the scale from lowTemper up to 0; for example -20..-5 with 520 px
            // gives 520 / 26 = 20 px per degree.
            everyMargin = (chartHeight - 20 - AutoSizeUtils.dp2px(getContext(), 20)) / (Math.abs(lowTemper) + 6f);
        } else {
            // A range that touches or crosses zero spans both magnitudes, as in the -5..5 example
            // above.
            everyMargin = (chartHeight - 20 - AutoSizeUtils.dp2px(getContext(), 20)) / (Math.abs(highTemper) + Math.abs(lowTemper) + 6f);
        }



        // A temperature t maps to y = chartHeight - 10 - textWidth - (3 + t - lowTemper) *
        // everyMargin. The labels, lines, curves and dot below all use this formula.
        Rect dateBounds = new Rect();
        smallTextPaint.getTextBounds("10/10", 0, "10/10".length(), dateBounds);
        // The width of a sample date is used as a vertical offset here, matching the bottom of the
        // grid lines so the curves stay above the date row.
        int textWidth = dateBounds.right - dateBounds.left;

        Rect boundsLowTemper = new Rect();//获取文字绘制的范围
        largeTextPaint.getTextBounds(lowTemper + "°", 0, (lowTemper + "°").length(), boundsLowTemper);
        // The label is centred horizontally in the leftPadding strip and shifted down by half its
        // height so it sits on its line, which is drawn zeroMargin degrees above the base.
        canvas.drawText(lowTemper + "°", leftPadding / 2 - (boundsLowTemper.right - boundsLowTemper.left) / 2, chartHeight - 10 - textWidth - zeroMargin * everyMargin + textHeight / 2, largeTextPaint);
        canvas.drawLine(leftPadding, chartHeight - 10 - textWidth - zeroMargin * everyMargin, leftPadding + columnWidth * 14, chartHeight - 10 - textWidth - zeroMargin * everyMargin, gridPaint);

        Rect boundsHighTemper = new Rect();//获取文字绘制的范围
        largeTextPaint.getTextBounds(highTemper + "°", 0, (highTemper + "°").length(), boundsHighTemper);
        // highTemper's line is (highTemper - lowTemper) degrees above lowTemper's; for 10..30 at
        // 14.4 px per degree that is 288 px higher.
        canvas.drawText(highTemper + "°", leftPadding / 2 - (boundsHighTemper.right - boundsHighTemper.left) / 2, chartHeight - 10 - textWidth - zeroMargin * everyMargin - (highTemper - lowTemper) * everyMargin + textHeight / 2, largeTextPaint);
        canvas.drawLine(leftPadding, chartHeight - 10 - textWidth - zeroMargin * everyMargin - (highTemper - lowTemper) * everyMargin, leftPadding + columnWidth * 14, chartHeight - 10 - textWidth - zeroMargin * everyMargin - (highTemper - lowTemper) * everyMargin, gridPaint);

        // The first day's high gets its own label and line only when it is not already the overall
        // high, so two labels never share that line.
        if (highTemper != tagTemper) {
            Rect boundsTagTemper = new Rect();//获取文字绘制的范围
            largeTextPaint.getTextBounds(tagTemper + "°", 0, (tagTemper + "°").length(), boundsTagTemper);
            canvas.drawText(tagTemper + "°", leftPadding / 2 - (boundsTagTemper.right - boundsTagTemper.left) / 2, chartHeight - 10 - textWidth - zeroMargin * everyMargin - (tagTemper - lowTemper) * everyMargin + textHeight / 2, largeTextPaint);
            canvas.drawLine(leftPadding, chartHeight - 10 - textWidth - zeroMargin * everyMargin - (tagTemper - lowTemper) * everyMargin, leftPadding + columnWidth * 14, chartHeight - 10 - textWidth - zeroMargin * everyMargin - (tagTemper - lowTemper) * everyMargin, gridPaint);
        }


        //绘制白天温度曲线
        PointF beginPoint = new PointF();
        PointF endPoint = new PointF();
        Path bezierPath = new Path();
        // Builds n - 1 segments between neighbouring days, so a single forecast draws no curve.
        // Both control points sit at the horizontal midpoint, one at each end's height, giving
        // flat tangents at every data point and keeping the curve between the two end heights.
        for (int i = 0; i < forecasts.size() - 1; i++) {
            beginPoint.x = leftPadding + columnWidth * i;
            beginPoint.y = chartHeight - 10 - textWidth - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(i).getTempDay()) - lowTemper) * everyMargin;
            endPoint.x = leftPadding + columnWidth * (i + 1);
            endPoint.y = chartHeight - 10 - textWidth - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(i + 1).getTempDay()) - lowTemper) * everyMargin;

            PointF control1 = new PointF();
            PointF control2 = new PointF();
            control1.x = (beginPoint.x + endPoint.x) / 2.0f;
            control1.y = beginPoint.y;
            control2.x = control1.x;
            control2.y = endPoint.y;
            bezierPath.moveTo(beginPoint.x, beginPoint.y);
            bezierPath.cubicTo(control1.x, control1.y, control2.x, control2.y, endPoint.x, endPoint.y);
            // The path is never reset, so each call strokes every segment added so far as well as
            // the new one.
            canvas.drawPath(bezierPath, dayCurvePaint);
        }

        PointF nightBeginPoint = new PointF();
        PointF nightEndPoint = new PointF();
        Path nightBezierPath = new Path();
        // Same construction as the day curve, but from getTempNight and in nightCurvePaint.
        for (int j = 0; j < forecasts.size() - 1; j++) {
            nightBeginPoint.x = leftPadding + columnWidth * j;
            nightBeginPoint.y = chartHeight - 10 - textWidth - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(j).getTempNight()) - lowTemper) * everyMargin;
            nightEndPoint.x = leftPadding + columnWidth * (j + 1);
            nightEndPoint.y = chartHeight - 10 - textWidth - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(j + 1).getTempNight()) - lowTemper) * everyMargin;

            PointF nightControl1 = new PointF();
            PointF nightControl2 = new PointF();
            nightControl1.x = (nightBeginPoint.x + nightEndPoint.x) / 2.0f;
            nightControl1.y = nightBeginPoint.y;
            nightControl2.x = nightControl1.x;
            nightControl2.y = nightEndPoint.y;
            nightBezierPath.moveTo(nightBeginPoint.x, nightBeginPoint.y);
            nightBezierPath.cubicTo(nightControl1.x, nightControl1.y, nightControl2.x, nightControl2.y, nightEndPoint.x, nightEndPoint.y);
            canvas.drawPath(nightBezierPath, nightCurvePaint);
        }

        // Selection bands are centred on each column: band i covers (leftPadding - columnWidth/2 +
        // columnWidth*i, that + columnWidth]. Example: leftPadding 80, columnWidth 100, touch at
        // 175 falls in (130, 230], so selectedIndex becomes 1.
        if (touchX == 0) {//默认highlight 第一天
            selectedIndex = 0;
        } else if (touchX > leftPadding - columnWidth / 2) {
            for (int i = 0; i < forecasts.size(); i++) {
                if ((leftPadding - columnWidth / 2 + columnWidth * i < touchX) && (touchX <= leftPadding - columnWidth / 2 + columnWidth * (i + 1))) {
                    selectedIndex = i;
                }
            }
        }
        Rect bounds = new Rect();
        smallTextPaint.getTextBounds("10/10", 0, "10/10".length(), bounds);
        int dateLabelWidth = bounds.right - bounds.left;

        // Redraws the selected day's grid line in the highlight colour over the same vertical
        // span.
        canvas.drawLine(leftPadding + columnWidth * selectedIndex, 0 + AutoSizeUtils.dp2px(getContext(), 20), leftPadding + columnWidth * selectedIndex, chartHeight - dateLabelWidth - 10, highlightPaint);

        //绘制浮窗布局
        String dateText = YXDateUtils.dateToStr(YXDateUtils.strToDate(forecasts.get(selectedIndex).getPredictDate(), "yyyy-MM-dd"), "MM月dd日");

        // Shows the day's lower and higher values in order, so day 28 and night 19 give "19~28°"
        // whichever of the two is larger.
        String tempRangeText = Math.min(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()), Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "~" + Math.max(Integer.parseInt(forecasts.get(selectedIndex).getTempDay()), Integer.parseInt(forecasts.get(selectedIndex).getTempNight())) + "°";


        String finalText = dateText + " " + forecasts.get(selectedIndex).getConditionDay() + " " + tempRangeText;

        Rect tooltipBounds = new Rect();
        tooltipTextPaint.getTextBounds(finalText, 0, finalText.length(), tooltipBounds);
        //得到整个矩形文字布局的长度高度
        int tooltipWidth = tooltipBounds.right - tooltipBounds.left;
        int tooltipHeight = tooltipBounds.bottom - tooltipBounds.top;
        // Half the tooltip's full width, including 6dp of padding on each side.
        int offset = (AutoSizeUtils.dp2px(getContext(), 6) * 2 + tooltipWidth) / 2;

        int tooltipX = 0;

        //浮窗靠左、靠右或居中于选中的那一天
        if ((leftPadding + offset) > (leftPadding + columnWidth * selectedIndex)) {
            // tooltipX is measured from leftPadding. When half the tooltip is wider than the
            // selected column's offset, the tooltip is pinned to start at leftPadding.
            tooltipX = 0;
        } else if (offset >= (chartWidth - (leftPadding + columnWidth * selectedIndex + AutoSizeUtils.dp2px(getContext(), 6)))) {
            // Pinned to the right: the rectangle's right edge works out to leftPadding + tooltipX
            // + tooltipWidth + 12dp = chartWidth - 1.
            tooltipX = (int) (chartWidth - (AutoSizeUtils.dp2px(getContext(), 6) * 2 + tooltipWidth) - leftPadding) - 1;
        } else {
            // Otherwise the rectangle starts half its width before the column's x, centring it on
            // the selected day.
            tooltipX = (int) (columnWidth * selectedIndex - (AutoSizeUtils.dp2px(getContext(), 6) * 2 + tooltipWidth) / 2);
        }

        // Top edge 2dp below the view top; height is the text height plus 5dp of padding above and
        // below.
        RectF tooltipRect = new RectF(leftPadding + tooltipX, AutoSizeUtils.dp2px(getContext(), 2), leftPadding + tooltipX + tooltipWidth + AutoSizeUtils.dp2px(getContext(), 6) * 2, AutoSizeUtils.dp2px(getContext(), 2) + tooltipHeight + AutoSizeUtils.dp2px(getContext(), 5) * 2);

        //画出改矩形
        canvas.drawRoundRect(tooltipRect, AutoSizeUtils.dp2px(getContext(), 4), AutoSizeUtils.dp2px(getContext(), 4), tooltipBackgroundPaint);

        // Text starts after the 6dp left padding, with its baseline 4dp below the text height
        // measured from the 2dp top.
        canvas.drawText(finalText, leftPadding + tooltipX + AutoSizeUtils.dp2px(getContext(), 6), AutoSizeUtils.dp2px(getContext(), 2) + tooltipHeight + AutoSizeUtils.dp2px(getContext(), 4), tooltipTextPaint);

        //绘制光影部分
        canvas.drawCircle(leftPadding + columnWidth * selectedIndex, chartHeight - dateLabelWidth - 10 - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(selectedIndex).getTempDay()) - lowTemper) * everyMargin, AutoSizeUtils.dp2px(getContext(), 5), glowPaint);
        //绘制白色外圈
        canvas.drawCircle(leftPadding + columnWidth * selectedIndex, chartHeight - dateLabelWidth - 10 - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(selectedIndex).getTempDay()) - lowTemper) * everyMargin, AutoSizeUtils.dp2px(getContext(), 5), innerDotPaint);
        //绘制红色内点
        canvas.drawCircle(leftPadding + columnWidth * selectedIndex, chartHeight - dateLabelWidth - 10 - zeroMargin * everyMargin - (Integer.parseInt(forecasts.get(selectedIndex).getTempDay()) - lowTemper) * everyMargin, AutoSizeUtils.dp2px(getContext(), 4), pointPaint);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down changes the selection; moves and lifts are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                touchX = event.getX();
                this.invalidate();
                break;
        }
        // Returning true consumes every event so the view keeps receiving the gesture.
        return true;
    }

}
