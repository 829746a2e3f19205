/*
 * Draws an equal-width column for each QualityParameterBean in the list. Each column gets a name
 * label at the bottom and its value as text near the top, with a horizontal baseline above the
 * labels and a smooth curve whose height above that baseline tracks each value. Sizes and paints
 * are fixed in dp when the view is constructed. setData then derives the column width and the
 * vertical scale from the list and requests a redraw. onDraw draws nothing until setData has
 * supplied a non-empty list, and the measured size is always the screen width by 145dp.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dormevo.weather.tricolor.bean.QualityParameterBean;
import com.dormevo.weather.tricolor.util.YXDisplayUtil;

import java.util.ArrayList;

public class TodayAriView extends View {
    /** the screen width, used as the view's width */
    public int screenWidth;
    /** the whole view's height */
    public int viewHeight;

    /** the space left of the first column */
    public int marginLeft;
    /** the space right of the last column */
    public int marginRight;
    /** the space below the label row */
    public int marginBottom;

    /** the space above the value row */
    public int paddingTop;
    /** the height of the label row */
    public int paddingBottom;
    /** the baseline offset of the value text */
    public int textOffset;

    public TextPaint labelPaint;
    public TextPaint valuePaint;
    public Paint linePaint;
    public Paint gridPaint;

    /**
     * Horizontal span of each item, set in setData. For example, a 1080px screen with 36px margins
     * and 6 items gives 1008/6 = 168px.
     */
    public int columnWidth;
    /**
     * Pixels per value unit, set in setData; multiplying an item's value by it gives the curve's
     * height above the baseline.
     */
    public float valueScale;

    /**
     * Held by reference as passed to setData; every draw method indexes it without a null check,
     * relying on the guard in onDraw.
     */
    public ArrayList<QualityParameterBean> dataList;

    public TodayAriView(Context context) {
        this(context, null);
    }

    public TodayAriView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayAriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    public final void drawBaseline(Canvas canvas) {
        // The line sits at the top of the label row (viewHeight - marginBottom - paddingBottom)
        // and spans exactly the width covered by the columns.
        canvas.drawLine(marginLeft, viewHeight-marginBottom-paddingBottom,
                marginLeft+(columnWidth*dataList.size()), viewHeight-marginBottom-paddingBottom,
                gridPaint);
    }

    public final void drawLabels(Canvas canvas) {
        for( int i=0; i<dataList.size(); i++) {
            float textWidth = labelPaint.measureText(dataList.get(i).getName());
            // Centres the text in its column by adding half the unused width. For a 168px column
            // and 60px of text, x = column left + 54.
            int textX = (int) (marginLeft + i*columnWidth + (columnWidth/2- textWidth/2));
            // Places the baseline half the font height below the middle of the label row.
            // paddingBottom/2 is integer division.
            int textY = (int)(viewHeight-marginBottom - (paddingBottom/2 - (labelPaint.getFontMetrics().bottom-labelPaint.getFontMetrics().top)/2));
            canvas.drawText(dataList.get(i).getName(), textX, textY, labelPaint);
        }
    }

    public final void drawValues(Canvas canvas) {
        for( int i=0; i<dataList.size(); i++) {
            float textWidth = valuePaint.measureText(dataList.get(i).getValue() + "");
            int textX = (int) (marginLeft + i*columnWidth + (columnWidth/2- textWidth/2));
            // Every value shares one baseline, paddingTop + textOffset (40dp) from the top of the
            // view.
            int textY = paddingTop + textOffset;
            canvas.drawText(dataList.get(i).getValue()+"", textX, textY, valuePaint);
        }
    }

    public final void drawCurve(Canvas canvas) {
        PointF point1 = new PointF();
        PointF point2 = new PointF();
        PointF controlPoint1 = new PointF();
        PointF controlPoint2 = new PointF();

        Path path = new Path();
        // Each adjacent pair gives one cubic segment, so n items give n-1 segments and a single
        // item draws no curve.
        for(int i=0; i<dataList.size()-1; i++) {
            if(i == 0) {
                // The first point is pinned to the chart's left edge rather than the first
                // column's centre, so the curve starts flush with the baseline.
                point1.x = marginLeft + i * columnWidth;
            } else {
                point1.x = marginLeft + i * columnWidth + columnWidth / 2;
            }
            // Values are measured upward from the baseline, so larger values sit higher. A value
            // of 0 lies on the baseline.
            point1.y =  viewHeight-paddingBottom-marginBottom- valueScale * dataList.get(i).getValue();


            if(i==dataList.size()-2) {
                // For the final segment, the end point is the right edge of the last column (its
                // left edge plus columnWidth) rather than its centre.
                point2.x = marginLeft + (i+1) * columnWidth+columnWidth;
                point2.y = viewHeight-paddingBottom-marginBottom- valueScale * dataList.get(i+1).getValue();
            } else {
                point2.x = marginLeft + (i+1) * columnWidth + columnWidth/2;
                point2.y = viewHeight-paddingBottom-marginBottom- valueScale * dataList.get(i+1).getValue();
            }

            // Both control points share the segment's mid x and keep their endpoint's y. Each
            // segment therefore leaves and enters its endpoints horizontally, forming an S-shaped
            // step.
            controlPoint1.x = controlPoint2.x = (point1.x+point2.x)/2;
            controlPoint1.y = point1.y;
            controlPoint2.y = point2.y;
            path.moveTo(point1.x, point1.y);
            path.cubicTo(controlPoint1.x, controlPoint1.y,
                    controlPoint2.x, controlPoint2.y,
                    point2.x,  point2.y);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Converts every fixed dp spacing to pixels and then builds the paints. setData reads these
     * values, so they must be set before it runs, which the constructor ensures.
     */
    public final void initSize() {
        screenWidth = YXDisplayUtil.getScreenWidth(getContext());
        viewHeight = YXDisplayUtil.dip2px(getContext(),145);
        marginLeft = YXDisplayUtil.dip2px(getContext(),12);
        marginRight = YXDisplayUtil.dip2px(getContext(),12);
        paddingTop = YXDisplayUtil.dip2px(getContext(),20);
        marginBottom = YXDisplayUtil.dip2px(getContext(),12);
        paddingBottom = YXDisplayUtil.dip2px(getContext(),20);
        textOffset = YXDisplayUtil.dip2px(getContext(),20);
        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3FEAE4"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);//空心
        linePaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 1));

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 1));

        labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor("#333333"));
        labelPaint.setTextSize(YXDisplayUtil.dip2px(getContext(), 12));
        labelPaint.setAntiAlias(true);

        valuePaint = new TextPaint();
        valuePaint.setColor(Color.parseColor("#999999"));
        valuePaint.setTextSize(YXDisplayUtil.dip2px(getContext(), 12));
        valuePaint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(dataList == null || dataList.isEmpty()) return;
        drawLabels(canvas);
        drawBaseline(canvas);
        drawValues(canvas);
        drawCurve(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is overridden; the result is always screen width by the fixed
        // 145dp height.
        setMeasuredDimension(screenWidth,viewHeight);
    }

    public void setData(ArrayList<QualityParameterBean> dataList) {
        this.dataList = dataList;
        // Integer division, so any leftover pixels stay empty after the last column.
        columnWidth = (screenWidth - marginLeft - marginRight)/dataList.size();
        int maxValue = 0;
        for(int i=0; i<this.dataList.size(); i++) {
            if(this.dataList.get(i).getValue()>maxValue) {
                maxValue = this.dataList.get(i).getValue();
            }
        }

        // At 145dp the subtractions (12+20+20+20+12) leave 61dp. The largest value therefore rises
        // 61dp above the baseline, and smaller values rise proportionally.
        valueScale = 1.0f*(viewHeight-marginBottom-paddingTop-paddingBottom-textOffset-marginBottom)/maxValue;
        invalidate();
    }
}
