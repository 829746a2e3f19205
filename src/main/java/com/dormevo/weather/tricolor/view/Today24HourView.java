/*
 * Draws a horizontally scrolling 24-hour weather chart: a smooth temperature curve with a shaded
 * area under it, a darker band for the run of hours that share the selected hour's weather, time
 * labels, grouped weather icons and wind levels, a label column on the left and a dot with a
 * tooltip that follows the scroll position. setHourItems finds the minimum and maximum
 * temperature, maps each hour to a point and records where the weather changes. onDraw then runs
 * the draw methods in a fixed order, and each one paints over the ones before it. The three curve
 * methods each rebuild the shared pointXs and pointYs lists and fit parametric cubic splines
 * through them with computeSplineSegments, one segment per hour. setScrollPosition stores a scroll
 * offset and range, which set the indicator position, selectedIndex and the on-screen clipping of
 * icons, wind text and the label column.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import case_.continue_.abstract_.abstract_.SplineSegment;

import com.dormevo.weather.tricolor.R;
import com.dormevo.weather.tricolor.bean.WeatherHoursModel;
import com.dormevo.weather.tricolor.util.YXDisplayUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class Today24HourView extends View {
    /**
     * Shared by drawTempArea and drawWeatherAreas. Each sets its own LinearGradient shader on it
     * just before filling, so the shader it holds belongs to the last area drawn.
     */
    public Paint tempAreaPaint;
    public Paint tempLinePaint;
    public TextPaint tooltipTextPaint;
    public TextPaint textPaint;
    /**
     * Items the view draws. Only setHourItems refills it, and the same model objects carry the
     * temperature point that every draw method reads.
     */
    public List<WeatherHoursModel> hourItems;
    // 第一个点与左边间距
    public int leftMargin;
    public int viewHeight;
    //最高温度所在的纵坐标
    public int tempLineStep;
    //item之间间距
    public int itemWidth;
    //天气icon
    public int iconWidth;
    //最低温度所在的纵坐标，也是天气图标区域的起点
    public int iconTop;
    public Paint iconPaint;
    public Paint highlightPaint;
    //底部文字居中属性
    public Rect textBounds;
    //滚动时选中的index
    public int selectedIndex = 0;

    public Paint glowPaint;
    public Paint dotPaint;
    public Paint whiteDotPaint;
    /**
     * Set by setHourItems before any point is computed, because calcTempPoint places temperatures
     * within the range between them. drawScreenLabels prints them at the two ends of that range.
     */
    public int maxTemp;
    public int minTemp;

    //左侧风向区域
    public Paint windBackgroundPaint;
    public TextPaint windTextPaint;
    public Paint whiteLinePaint;
    //内容部分右边间距
    public int rightMargin;
    public int bottomMargin;
    public int viewWidth;
    public int footerHeight;
    /**
     * Scroll values supplied by setScrollPosition. While scrollRange is 0 the indicator stays on
     * the first hour and the label column sits at x 0.
     */
    public int scrollRange = 0;
    public int scrollOffset = 0;
    /**
     * Running counts of consecutive equal hours, carried from one drawWindLevel or drawWeatherIcon
     * call to the next. They only work when hours are visited in ascending order from 0, and each
     * is reset to 1 after its run is drawn.
     */
    public int windGroupCount = 1;
    public int weatherGroupCount = 1;

    /**
     * Scratch lists rebuilt from hourItems at the start of each curve draw method. They hold one x
     * per hour plus an extra x one item width past the last hour, and the y of each hour with the
     * last y repeated.
     */
    public List<Integer> pointXs = new ArrayList<>();
    public List<Integer> pointYs = new ArrayList<>();
    // 存储天气变化的点
    public List<Integer> weatherChangeIndexes = new ArrayList<>();

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Sets every size in pixels from dp values, plus the chart rows derived from them. It runs
     * from the constructor before initPaints, so sizes and paints are ready before the first
     * measure or draw.
     */
    public final void initDimensions() {
        leftMargin = YXDisplayUtil.dip2px(getContext(), 40);
        rightMargin = YXDisplayUtil.dip2px(getContext(), 20);
        itemWidth = YXDisplayUtil.dip2px(getContext(), 30);
        iconWidth = YXDisplayUtil.dip2px(getContext(), 24);
        bottomMargin = YXDisplayUtil.dip2px(getContext(), 16);
        footerHeight = YXDisplayUtil.dip2px(getContext(), 25); // 底部区域高度
        // 计算 View 的总宽度和总高度
        viewWidth = leftMargin + rightMargin + itemWidth * 25;
        viewHeight = YXDisplayUtil.dip2px(getContext(), 160); // 这里可以根据需要设置一个合适的高度
        // The chart rows come from the height left above the footer and bottom margin. At density
        // 1 that is 160 - 16 - 25 = 119, so the highest temperature sits at y 39 (119 / 3) and the
        // lowest at y 89 (119 * 3 / 4), with the icons placed below 89.
        tempLineStep = (viewHeight - bottomMargin - footerHeight) / 3;
        iconTop = (viewHeight - bottomMargin - footerHeight)*3/4;
        hourItems = new ArrayList<>();
        initPaints();
    }

    /**
     * The draw methods create no paints of their own. They only set a shader on tempAreaPaint and
     * the text alignment on windTextPaint.
     */
    public final void initPaints() {
        // 初始化温度区域画笔
        tempAreaPaint = new Paint();
        tempAreaPaint.setAntiAlias(true);
        tempAreaPaint.setStyle(Paint.Style.FILL);
        tempAreaPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽为圆形
        tempAreaPaint.setStrokeJoin(Paint.Join.ROUND); // 设置线连接处为圆形
        tempAreaPaint.setStrokeWidth(1);
        windBackgroundPaint = new Paint();
        windBackgroundPaint.setColor(Color.parseColor("#ffffff"));
        windBackgroundPaint.setAntiAlias(true);
        windBackgroundPaint.setStyle(Paint.Style.FILL);
        // 初始化温度线画笔
        tempLinePaint = new Paint();
        tempLinePaint.setColor(Color.parseColor("#3FEAE4"));
        tempLinePaint.setAntiAlias(true);
        tempLinePaint.setStyle(Paint.Style.STROKE);
        tempLinePaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 2));

        // 初始化温度区域画笔--白色线
        whiteLinePaint = new Paint();
        whiteLinePaint.setColor(Color.parseColor("#ffffff"));
        whiteLinePaint.setAntiAlias(true);
        whiteLinePaint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽为圆形
        whiteLinePaint.setStrokeJoin(Paint.Join.ROUND); // 设置线连接处为圆形
        whiteLinePaint.setStyle(Paint.Style.STROKE);
        whiteLinePaint.setStrokeWidth(YXDisplayUtil.dip2px(getContext(), 1.5f));

        // 初始化文本画笔
        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(YXDisplayUtil.dip2px(getContext(), 12));
        textPaint.setAntiAlias(true);

        // 初始化文本画笔
        windTextPaint = new TextPaint();
        windTextPaint.setColor(Color.parseColor("#333333"));
        windTextPaint.setTextSize(YXDisplayUtil.dip2px(getContext(), 12));
        windTextPaint.setAntiAlias(true);

        tooltipTextPaint = new TextPaint();
        tooltipTextPaint.setColor(Color.parseColor("#ffffff"));
        tooltipTextPaint.setTextSize(YXDisplayUtil.dip2px(getContext(), 12));
        tooltipTextPaint.setAntiAlias(true);
        tooltipTextPaint.setTextAlign(Paint.Align.CENTER);

         // 初始化图标画笔
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        // 初始化高亮画笔
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#3FEAE4"));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽为圆形
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2);

       // 确保 textBounds 被正确初始化
        textBounds = new Rect();
        // The bounds of this two-character label supply a text height, used to centre text
        // vertically in drawTimeLabels and drawScreenLabels. They also supply a width, used to
        // centre the label column text.
        textPaint.getTextBounds("风力", 0, 2, textBounds);

        // 初始化光晕画笔
        glowPaint = new Paint();
        glowPaint.setColor(Color.parseColor("#3FEAE4"));
        glowPaint.setStyle(Paint.Style.FILL);
        // An OUTER blur draws only the halo outside the shape, so drawing this paint under the
        // white disc leaves a 3 dp glow around it.
        glowPaint.setMaskFilter(new BlurMaskFilter(AutoSizeUtils.dp2px(getContext(), 3), BlurMaskFilter.Blur.OUTER));

        // 初始化小圆点画笔
        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#3FEAE4"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);

        // 初始化小圆点画笔
        whiteDotPaint = new Paint();
        whiteDotPaint.setColor(Color.WHITE);
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setStrokeCap(Paint.Cap.ROUND);
        whiteDotPaint.setAntiAlias(true);
    }

    /**
     * 计算给定点的样条插值
     *
     * @param x 插值点的列表
     * @return 三次样条，包含系数 a, b, c, d，它们构成 n-1 个三次多项式
     */
    public final List<SplineSegment> computeSplineSegments(List<Integer> x) {
        // Solves for a slope at each of the n + 1 values so that neighbouring cubics meet with
        // equal first and second derivatives, and the second derivative is zero at both ends. The
        // list needs at least two values; with fewer, the array reads fail.
        int n = x.size() - 1;
        float[] y2 = new float[n + 1];
        float[] u = new float[n + 1];
        float[] k = new float[n + 1];

        /* 设置下边界值 */
        k[0] = 0.5f;
        /* 进行分解循环 */
        for (int i = 1; i < n; i++) {
            // The system is tridiagonal, with 2 on the end diagonals, 4 inside and 1 off the
            // diagonal. k holds the reciprocal of each pivot after the row above has been
            // eliminated, as in the forward sweep of the Thomas algorithm.
            k[i] = 1f / (4f - k[i - 1]);
        }
        k[n] = 1f / (2f - k[n - 1]);
        // u carries the right-hand sides 3(x[1] - x[0]), 3(x[i+1] - x[i-1]) and 3(x[n] - x[n-1])
        // through the same elimination, each scaled by its pivot reciprocal.
        u[0] = 3 * (x.get(1) - x.get(0)) * k[0];
        /* 前向消元 */
        for (int i = 1; i < n; i++) {
            u[i] = (3 * (x.get(i + 1) - x.get(i - 1)) - u[i - 1]) * k[i];
        }
        u[n] = (3 * (x.get(n) - x.get(n - 1)) - u[n - 1]) * k[n];

        /* 上边界值 */
        y2[n] = u[n];
        /* 回代以获得所有结果 */
        for (int i = n - 1; i >= 0; i--) {
            // Back-substitution leaves the slope at each value in y2. Example: 0, 30, 60 gives k =
            // 0.5, 0.2857, 0.5833 and u = 45, 38.57, 30, so every slope is 30 and x moves linearly
            // with t. Evenly spaced values always give this, so each x segment spans exactly one
            // item width.
            y2[i] = u[i] - k[i] * y2[i + 1];
        }

        List<SplineSegment> segments = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            // Builds a cubic in t over 0..1 from the end values and slopes: a = x[i], b = y2[i], c
            // = 3(x[i+1] - x[i]) - 2y2[i] - y2[i+1], d = 2(x[i] - x[i+1]) + y2[i] + y2[i+1]. Then
            // a + b + c + d = x[i+1], so the pieces join end to end.
            segments.add(new SplineSegment(x.get(i), y2[i], (x.get(i + 1) - x.get(i)) * 3 - 2 * y2[i] - y2[i + 1], 2 * (x.get(i) - x.get(i + 1)) + y2[i] + y2[i + 1]));
        }
        return segments;
    }

    /**
     * Replaces the drawn hours and triggers a redraw. The list must hold at least one item, since
     * its first temperature seeds the min and max, and every weather string must be non-null for
     * the equals checks. The list is copied but its items are not, so the caller's items receive
     * the computed points.
     */
    public void setHourItems(List<WeatherHoursModel> hourItems) {
        this.hourItems.clear();
        weatherChangeIndexes.clear();
        List<WeatherHoursModel> tempHourItems = new ArrayList<>(hourItems);
        maxTemp = tempHourItems.get(0).getTemperature();
        minTemp = tempHourItems.get(0).getTemperature();
        for (WeatherHoursModel hourItem : tempHourItems) {
            if (hourItem.getTemperature() > maxTemp) {
                maxTemp = hourItem.getTemperature();
            }
            if (hourItem.getTemperature() < minTemp) {
                minTemp = hourItem.getTemperature();
            }
        }
        // 计算每个温度点的坐标
        for (int i = 0; i < tempHourItems.size(); i++) {
            int x = leftMargin + i * itemWidth;
            int x2 = x + itemWidth;
            Point tempPoint = calcTempPoint(x, x2, tempHourItems.get(i).getTemperature());
            tempHourItems.get(i).setTempPoint(tempPoint);
            if (i > 0) {
                // A change is stored as the index of the last hour before it. That is also the
                // spline segment ending on the first hour of the new weather, where drawTempArea
                // draws its vertical line. Example: weather A A B stores index 1.
                if (!tempHourItems.get(i).getWeather().equals(tempHourItems.get(i - 1).getWeather())) {
                    weatherChangeIndexes.add(i - 1);
                }
            }

        }
        this.hourItems.addAll(tempHourItems);
        invalidate();
    }

    /**
     * Returns the left edge as x, and a y scaled from the temperature's place in the
     * minTemp..maxTemp range. The double arithmetic stops integer division from truncating the
     * fraction. Example at density 1 with temperatures 20 to 30: 25 gives 89 - 0.5 * (89 - 39) =
     * 64.
     */
    public final Point calcTempPoint(int stampLeft, int stampRight, int temp) {
        double x = stampLeft;
        // 最低温度落在 iconTop，最高温度落在 tempLineStep
        // With every hour at the same temperature the line lies flat halfway up.
        double y = maxTemp == minTemp ? (iconTop + tempLineStep) / 2.0
                : iconTop - (temp - minTemp) * 1.0 / (maxTemp - minTemp) * (iconTop - tempLineStep);
        return new Point((int) x, (int) y);
    }

    /**
     * Labels every even-indexed hour, with the text's left edge on that hour's x. Stamps must
     * parse as integers, and values up to 9 get a leading zero, so 7 becomes 07:00 while 14 stays
     * 14:00.
     */
    public final void drawTimeLabels(Canvas canvas) {
        for (int i = 0; i < hourItems.size(); i++) {
            if (i % 2 == 0) {
                // 计算文本的宽度和高度
                String timeLabel;
                if (Integer.parseInt(hourItems.get(i).getTempStamp()) <= 9){
                    timeLabel = "0"+hourItems.get(i).getTempStamp() + ":00";
                } else{
                    timeLabel = hourItems.get(i).getTempStamp() + ":00";
                }
                // 计算文本的开始位置
                int x = leftMargin + i * itemWidth;
                // Puts the baseline inside the bottom margin below the wind row, adjusted by half
                // the measured text height.
                int y = viewHeight - (bottomMargin / 2 - (textBounds.bottom - textBounds.top) / 2);

                canvas.drawText(timeLabel, x, y, textPaint);
            }
        }
    }

    // 绘制样条曲线温度线
    public final void drawTempLine(Canvas canvas) {
        Path tempPath = new Path();
        // The extra final x and repeated final y give the last hour its own segment, ending one
        // item width to the right at the same height. So n hours yield n segments, and segment i
        // starts at hour i. The loop stops at the first null item.
        pointXs.clear();
        pointYs.clear();
        for (int i = 0; i < hourItems.size() && hourItems.get(i) != null; i++) {
            if (i == hourItems.size() - 1) {
                pointXs.add(hourItems.get(i).getTempPoint().x);
                pointXs.add(hourItems.get(i).getTempPoint().x + itemWidth);
                pointYs.add(hourItems.get(i).getTempPoint().y);
            } else {
                pointXs.add(hourItems.get(i).getTempPoint().x);
            }
            pointYs.add(hourItems.get(i).getTempPoint().y);
        }
        // 为 x 坐标计算样条
        List<SplineSegment> splineSegmentsX = computeSplineSegments(pointXs);
        // 为 y 坐标计算样条
        List<SplineSegment> splineSegmentsY = computeSplineSegments(pointYs);
        // x and y are fitted as separate splines over the same parameter, so the curve passes
        // through every hour point. The path starts at t = 0 of segment 0 and then adds 30
        // straight pieces per segment, at t = 1/30 through 1.
        tempPath.moveTo((float) splineSegmentsX.get(0).valueAt(0), (float) splineSegmentsY.get(0).valueAt(0));

        // 绘制样条曲线
        for (int i = 0; i < splineSegmentsX.size(); i++) {
            for (int j = 1; j <= 30; j++) {
                // 这个因子决定了画线的段数
                double valueX = splineSegmentsX.get(i).valueAt(j / 30.0f);
                double valueY = splineSegmentsY.get(i).valueAt(j / 30.0f);
                tempPath.lineTo((float) valueX, (float) valueY);
            }

        }
        canvas.drawPath(tempPath, tempLinePaint);
    }

    /**
     * 绘制风向、最高温度、最低温度文本
     */
    public final void drawScreenLabels(Canvas canvas) {
        // 计算文本的开始位置
        RectF rectF = new RectF(0 + scrollOffset, 0, leftMargin + scrollOffset, viewHeight);
        canvas.drawRect(rectF, windBackgroundPaint);
        // Centres the wind heading horizontally in the column using the measured text width; the
        // two temperature labels reuse the same x.
        int x = leftMargin / 2 + scrollOffset - (textBounds.right - textBounds.left) / 2;
        // Centres the wind heading on the footer band above the bottom margin, then moves it down
        // 3 dp.
        int y = viewHeight - bottomMargin - (footerHeight / 2 - (textBounds.bottom - textBounds.top) / 2) + YXDisplayUtil.dip2px(getContext(), 3);
        canvas.drawText("风力", x, y, textPaint);
        // The min and max labels sit on the rows of the lowest and highest curve points, iconTop
        // and tempLineStep, so they line up with the curve's range.
        canvas.drawText(minTemp + "°", x, iconTop + (textBounds.bottom - textBounds.top) / 2 - YXDisplayUtil.dip2px(getContext(), 1.5f), textPaint);
        canvas.drawText(maxTemp + "°", x, tempLineStep + (textBounds.bottom - textBounds.top) / 2 - YXDisplayUtil.dip2px(getContext(), 1.5f), textPaint);
    }

    /**
     * 绘制温度区域
     */
    public final void drawTempArea(Canvas canvas) {
        // 创建温度区域主体路径
        Path tempAreaBodyPath = new Path();
        // 创建白色线条路径
        Path whiteLinePath = new Path();
        // Builds the same points and splines as drawTempLine. The area path follows the curve and
        // is then closed along the chart bottom. The white path follows the curve and also adds
        // vertical lines where the weather changes.
        pointXs.clear();
        pointYs.clear();
        for (int i = 0; i < hourItems.size() && hourItems.get(i) != null; i++) {
            if (i == hourItems.size() - 1) {
                pointXs.add(hourItems.get(i).getTempPoint().x);
                pointXs.add(hourItems.get(i).getTempPoint().x + itemWidth);
                pointYs.add(hourItems.get(i).getTempPoint().y);
            } else {
                pointXs.add(hourItems.get(i).getTempPoint().x);
            }
            pointYs.add(hourItems.get(i).getTempPoint().y);
        }

        // 为 x 坐标计算样条
        List<SplineSegment> tempXSegments = computeSplineSegments(pointXs);
        // 为 y 坐标计算样条
        List<SplineSegment> tempYSegments = computeSplineSegments(pointYs);
        // 移动到第一个点
        tempAreaBodyPath.moveTo((float) tempXSegments.get(0).valueAt(0), (float) tempYSegments.get(0).valueAt(0));
        // 移动到第一个点
        whiteLinePath.moveTo((float) tempXSegments.get(0).valueAt(0), (float) tempYSegments.get(0).valueAt(0));

        // 绘制样条曲线
        for (int i = 0; i < tempXSegments.size(); i++) {
            for (int j = 1; j <= 30; j++) {
                // 手绘山脉主体部分
                double tempAreax = tempXSegments.get(i).valueAt(j / 30.0f);
                double tempAreay = tempYSegments.get(i).valueAt(j / 30.0f);
                tempAreaBodyPath.lineTo((float) tempAreax, (float) tempAreay);
                // 手绘白色线条部分
                double whiteLinex = tempXSegments.get(i).valueAt(j / 30.0f);
                double whiteLiney = tempYSegments.get(i).valueAt(j / 30.0f);
                whiteLinePath.lineTo((float) whiteLinex, (float) whiteLiney);
            }
            // 在天气变化的位置画一条竖直的白色线条
            for (Integer weatherChange : weatherChangeIndexes) {
                if (weatherChange == i&&i!=24) {
                    whiteLinePath.lineTo((float) tempXSegments.get(i).valueAt(1), (viewHeight - bottomMargin - footerHeight) );
                    whiteLinePath.lineTo((float) tempXSegments.get(i).valueAt(1), (float) tempYSegments.get(i).valueAt(1.0));
                }
            }
        }
        // 关闭温度区域主体路径
        tempAreaBodyPath.lineTo((float) tempXSegments.get(tempXSegments.size() - 1).valueAt(1), (viewHeight - bottomMargin - footerHeight) );
        tempAreaBodyPath.lineTo((float) tempXSegments.get(0).valueAt(0), (viewHeight - bottomMargin - footerHeight) );
        tempAreaBodyPath.lineTo((float) tempXSegments.get(0).valueAt(0), (float) tempYSegments.get(0).valueAt(0));
        tempAreaBodyPath.close();
        // 设置颜色渐变
        int maxIndex = 0;
        for (int i = 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).getTemperature() > hourItems.get(maxIndex).getTemperature()) {
                maxIndex = i;
            }
        }
        LinearGradient linearGradient = new LinearGradient(hourItems.get(maxIndex).getTempPoint().x, hourItems.get(maxIndex).getTempPoint().y, hourItems.get(maxIndex).getTempPoint().x, (viewHeight - bottomMargin - footerHeight), Color.parseColor("#A7CCFF"), Color.parseColor("#FDFDFF"), Shader.TileMode.MIRROR);
        tempAreaPaint.setShader(linearGradient);
        // 绘制温度区域
        canvas.drawPath(tempAreaBodyPath, tempAreaPaint);
        // 绘制扩展的白色线条
        canvas.drawPath(whiteLinePath, whiteLinePaint);
    }
    /**绘制天气区域*/
    public final void drawWeatherAreas(Canvas canvas) {
        // 创建温度区域主体路径
        Path tempAreaBodyPath = new Path();
        // Fills only the run of consecutive hours that share the selected hour's weather, drawn
        // over the lighter area from drawTempArea. Segment indexes equal hour indexes, so
        // hourItems.get(j) is valid for every segment index j.
        pointXs.clear();
        pointYs.clear();
        for (int i = 0; i < hourItems.size() && hourItems.get(i) != null; i++) {
            if (i == hourItems.size() - 1) {
                pointXs.add(hourItems.get(i).getTempPoint().x);
                pointXs.add(hourItems.get(i).getTempPoint().x + itemWidth);
                pointYs.add(hourItems.get(i).getTempPoint().y);
            } else {
                pointXs.add(hourItems.get(i).getTempPoint().x);
            }
            pointYs.add(hourItems.get(i).getTempPoint().y);
        }

        // 为 x 坐标计算样条
        List<SplineSegment> tempXSegments = computeSplineSegments(pointXs);
        // 为 y 坐标计算样条
        List<SplineSegment> tempYSegments = computeSplineSegments(pointYs);

        // runEnd and runStart stay 0 when no segment matches selectedIndex, so the closing lines then
        // use segment 0.
        int runEnd = 0;
        int runStart = 0;
        // Only the pass where i equals selectedIndex does any work.
        for (int i = 0; i <tempXSegments.size(); i++) {
            if (i == selectedIndex) { // 当遍历到 selectedIndex 时
                int j = selectedIndex;
               // 确定起始点
                runStart = j;
                // Walks back while the weather matches the selected hour; runStart >= 0 stops the walk
                // at the first hour, and the increment below moves runStart to the start of the run.
                // Example: weather A A B B B with selectedIndex 3 stops at 1, so runStart becomes 2.
                while (runStart >= 0 && hourItems.get(runStart).getWeather().equals(hourItems.get(i).getWeather())) {
                    runStart--;
                }
                runStart++; // 回退一格到达天气变化的起始点
                // 移动到第一个点
                tempAreaBodyPath.moveTo((float) tempXSegments.get(runStart).valueAt(0), (float) tempYSegments.get(runStart).valueAt(0));
                // 从 runStart 绘制到 selectedIndex - 1 的样条曲线
                for (int k = runStart; k < selectedIndex; k++) {
                    if (hourItems.get(k).getWeather().equals(hourItems.get(i).getWeather())) {
                        for (int m = 1; m <= 30; m++) {
                            // 手绘山脉主体部分
                            double tempAreax = tempXSegments.get(k).valueAt(m / 30.0f);
                            double tempAreay = tempYSegments.get(k).valueAt(m / 30.0f);
                            // 绘制样条曲线到 path
                            tempAreaBodyPath.lineTo((float) tempAreax, (float) tempAreay);
                        }
                    }
                }
                //绘制selectedIndex点
                for (int i1 = 1; i1 <= 30; i1++) {
                    // 手绘山脉主体部分
                    double tempAreax = tempXSegments.get(i).valueAt(i1 / 30.0f);
                    double tempAreay = tempYSegments.get(i).valueAt(i1 / 30.0f);
                    // 绘制样条曲线到 path
                    tempAreaBodyPath.lineTo((float) tempAreax, (float) tempAreay);
                }
                j = selectedIndex; // 重置 j 为 selectedIndex
                // 从 selectedIndex 绘制到天气变化的终点的样条曲线
                while (j < tempXSegments.size() && hourItems.get(j).getWeather().equals(hourItems.get(i).getWeather())) {
                    for (int k = 1; k <= 30; k++) {
                        // 手绘山脉主体部分
                        double tempAreax = tempXSegments.get(j).valueAt(k / 30.0f);
                        double tempAreay = tempYSegments.get(j).valueAt(k / 30.0f);
                        tempAreaBodyPath.lineTo((float) tempAreax, (float) tempAreay);
                    }
                    runEnd = j ;
                    j++;
                }
            }
        }
        // 关闭温度区域主体路径
        tempAreaBodyPath.lineTo((float) tempXSegments.get(runEnd).valueAt(1), (viewHeight - bottomMargin - footerHeight) );
        tempAreaBodyPath.lineTo((float) tempXSegments.get(runStart).valueAt(0), (viewHeight - bottomMargin - footerHeight) );
        tempAreaBodyPath.lineTo((float) tempXSegments.get(runStart).valueAt(0), (float) tempYSegments.get(runStart).valueAt(0));
        tempAreaBodyPath.close();

        // 设置颜色渐变
        int maxIndex = 0;
        for (int i = 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).getTemperature() > hourItems.get(maxIndex).getTemperature()) {
                maxIndex = i;
            }
        }
        // Uses the same vertical span as drawTempArea, with a different colour pair, so the two
        // fills line up.
        LinearGradient linearGradient = new LinearGradient(hourItems.get(maxIndex).getTempPoint().x, hourItems.get(maxIndex).getTempPoint().y, hourItems.get(maxIndex).getTempPoint().x, (viewHeight - bottomMargin - footerHeight), Color.parseColor("#75AFFF"), Color.parseColor("#EEF5FF"), Shader.TileMode.MIRROR);
        tempAreaPaint.setShader(linearGradient);
        // 绘制天气区域
        canvas.drawPath(tempAreaBodyPath, tempAreaPaint);
    }

    /**
     * Counts consecutive hours with equal weather in weatherGroupCount and, at the last hour of
     * each run, draws one icon for the whole run. It needs to be called for i = 0, 1, 2 and so on
     * in order, as drawWeatherIcons does. The bitmap is decoded from the item's icon resource on
     * every call.
     */
    public final void drawWeatherIcon(Canvas canvas, int i) {
        // 检查是否需要绘制天气图标
        if (i <= hourItems.size() - 2 && hourItems.get(i).getWeather().equals(hourItems.get(i + 1).getWeather())) {
            // 如果当前天气和下一个天气相同，增加分组计数
            weatherGroupCount++;
        } else if (i <= hourItems.size() - 2 && !hourItems.get(i).getWeather().equals(hourItems.get(i + 1).getWeather()) || i == hourItems.size() - 1) {
            // 如果当前天气和下一个天气不同，或者是最后一个元素，绘制天气图标
            int left = leftMargin + (i - (weatherGroupCount - 1)) * itemWidth;
            int right = left + weatherGroupCount * itemWidth;
            int top = iconTop + YXDisplayUtil.dip2px(getContext(), 5);
            int bottom = top + YXDisplayUtil.dip2px(getContext(), 24);
            // 解析图标资源
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), hourItems.get(i).getIcon());
            // 获取图标的原始尺寸
            Rect src = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            RectF dest;
            if (weatherGroupCount > 1) {
                // For a run wider than one item, the span is clipped to the visible part of the
                // chart so the icon stays on screen while scrolling, but it is never made narrower
                // than one item. Example: a screen left of 150 moves left to 150, which gives an
                // icon x of 150 + 35 - 12 = 173.
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    left = (int) getScreenLeftX();
                    if ((right - left) < itemWidth) {
                        left = right - itemWidth;
                    }
                }
                if (right > getScreenRightX() && left < getScreenRightX()) {
                    right = (int) getScreenRightX();
                    if ((right - left) < itemWidth) {
                        right = left + itemWidth;
                    }
                }
                int centerx = (left + (right - left) / 2) - (iconWidth / 2);
                dest = new RectF(centerx, top, centerx + iconWidth, bottom);
            } else {
                // A single-hour run centres its icon within its own item.
                int centerx = (left + (itemWidth / 2)) - (iconWidth / 2);
                dest = new RectF(centerx, top, centerx + iconWidth, bottom);
            }
            // 绘制指定区域的图标
            canvas.drawBitmap(iconBitmap, src, dest, iconPaint);
            // 重置分组计数
            weatherGroupCount = 1;
        }
    }

    /**
     * 绘制天气图标
     */
    public final void drawWeatherIcons(Canvas canvas) {
        // Visits every hour in ascending order, which the run counter in drawWeatherIcon depends
        // on.
        for (int i = 0; i < hourItems.size(); i++) {
            drawWeatherIcon(canvas, i);
        }
    }

    public final void drawWindLevels(Canvas canvas) {
        // Visits every hour in ascending order, which the run counter in drawWindLevel depends on.
        for (int i = 0; i < hourItems.size(); i++) {
            drawWindLevel(canvas, i);
        }
    }

    /**
     * Uses the same run grouping as drawWeatherIcon, keyed on equal wind levels and counted in
     * windGroupCount; it draws one background and one label per run.
     */
    public final void drawWindLevel(Canvas canvas, int i) {
        WeatherHoursModel hourItem = hourItems.get(i);
        // 检查是否需要绘制风向等级
        if (i <= hourItems.size() - 2 && hourItem.getWindLevel() == hourItems.get(i + 1).getWindLevel()) {
            // 如果当前风向等级和下一个风向等级相同，增加分组计数
            windGroupCount++;
        } else if (i <= hourItems.size() - 2 && hourItem.getWindLevel() != hourItems.get(i + 1).getWindLevel() || i == hourItems.size() - 1) {
            // 如果当前风向等级和下一个风向等级不同，或者是最后一个元素，绘制风向等级
            int left = leftMargin + (i - (windGroupCount - 1)) * itemWidth;
            // The minus one leaves a 1 px gap between the backgrounds of adjacent runs. Each
            // background is a 15 dp band ending at the bottom margin.
            int right = left + windGroupCount * itemWidth - 1;
            int top = viewHeight - bottomMargin - YXDisplayUtil.dip2px(getContext(), 15);
            int bottom = viewHeight - bottomMargin;
            Rect background = new Rect(left, top, right, bottom);
            Drawable windBackground = ContextCompat.getDrawable(getContext(), R.drawable.icon_wind_background);
            windBackground.setBounds(background);
            windBackground.draw(canvas);


            Paint.FontMetricsInt fontMetricsInt = windTextPaint.getFontMetricsInt();
            // Baseline that centres the text vertically: the rect's midline minus the midpoint of
            // the font's top and bottom. Example: a rect from 0 to 15 with metrics top -12 and
            // bottom 3 gives (15 - 3 + 12) / 2 = 12.
            int baseline = (background.bottom + background.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            windTextPaint.setTextAlign(Paint.Align.CENTER);
            String windLevelStr;
            // Level 0 shows 微风; other levels show the number followed by 级.
            if (hourItem.getWindLevel() == 0) {
                windLevelStr = "微风";
            } else {
                windLevelStr = hourItem.getWindLevel() + "级";
            }
            // Runs wider than one item get the same on-screen clipping as the weather icons.
            if (windGroupCount > 1) {
                if (getScreenLeftX() > left && getScreenLeftX() < right) {
                    left = (int) getScreenLeftX();
                    if ((right - left) < itemWidth) {
                        left = right - itemWidth;
                    }
                }
                if (right > getScreenRightX() && left < getScreenRightX()) {
                    right = (int) getScreenRightX();
                    if ((right - left) < itemWidth) {
                        right = left + itemWidth;
                    }
                }
                // The inner terms of the x expression cancel, leaving the clipped span's midpoint
                // minus iconWidth / 2 plus iconWidth / 2. That equals the midpoint whenever
                // iconWidth is even.
                canvas.drawText(windLevelStr, (left + (right - left) / 2) - (iconWidth / 2) + (iconWidth + ((left + (right - left) / 2) - (iconWidth / 2)) - ((left + (right - left) / 2) - (iconWidth / 2))) / 2, baseline, windTextPaint);
            } else {
                canvas.drawText(windLevelStr, background.centerX(), baseline, windTextPaint);
            }
            // 重置分组计数
            windGroupCount = 1;
        }
    }

    private int getScrollBarX() {
        // Multiplying before dividing keeps integer precision. Until setScrollPosition gives a
        // range the bar stays at the first hour. Example at density 1 with 25 hours: offset 375 of
        // range 750 gives 40 + 375 * 750 / 750 = 415.
        return scrollRange <= 0 ? leftMargin : leftMargin + (scrollOffset * (itemWidth * hourItems.size())) / scrollRange;
    }

    /**
     * The visible left edge of the chart in view coordinates: the scroll offset plus the label
     * column width, minus 9 dp.
     */
    public float getScreenLeftX() {
        return scrollOffset + leftMargin - YXDisplayUtil.dip2px(getContext(), 9);
    }

    /**
     * Reduces to scrollOffset plus the screen width. Example at density 1 on a 360 px screen with
     * offset 100: 360 - 40 + 131 + 9 = 460.
     */
    public float getScreenRightX(){
        return YXDisplayUtil.getScreenWidth(getContext()) - leftMargin + getScreenLeftX() + YXDisplayUtil.dip2px(getContext(), 9);
    }

    // 计算当前滑动位置对应的索引
    public final int findScrollIndex() {
        int scrollBarX = getScrollBarX();
        // Returns the first i with scrollBarX below leftMargin + (i + 1) * itemWidth, capped at
        // the last hour. Example: scrollBarX = leftMargin + 45 at itemWidth 30 gives 1.
        int currentX = leftMargin + itemWidth / 2;
        for (int i = 0; i < hourItems.size(); i++) {
            currentX += itemWidth;
            if (scrollBarX + itemWidth / 2 < currentX) {
                return i;
            }
        }
        return Math.max(hourItems.size() - 1, 0);
    }

    //根据滚动位置算出温度点
    private int getTempBarY() {
        // Interpolates y linearly between the hour under the scroll bar and the next one. Example:
        // y values 60 and 80 with the bar a quarter item past the first give 65. Past the last
        // hour the last hour's y is used.
        int scrollBarX = getScrollBarX();
        // 初始化 currentPoint 为 null
        Point currentPoint = null;
        int currentX = leftMargin;
        int index = 0;

        for (int i = 0; i < hourItems.size(); i++) {
            currentX += itemWidth;
            if (scrollBarX < currentX) {
                currentPoint = hourItems.get(i).getTempPoint();
                index = i;
                break;
            }
        }

        int nextIndex = index + 1;
        if (nextIndex < hourItems.size() && currentPoint != null) {
            Point nextPoint = hourItems.get(nextIndex).getTempPoint();
            double progress = (scrollBarX - hourItems.get(index).getTempPoint().x) * 1.0 / itemWidth;
            return (int) (currentPoint.y + progress * (nextPoint.y - currentPoint.y));
        } else {
            return hourItems.get(hourItems.size() - 1).getTempPoint().y;
        }
    }

       // 绘制滑动条
    public final void drawScrollIndicator(Canvas canvas) {

        // Draws three circles at the scroll position on the curve: the blurred glow, a 7 dp white
        // disc, and a 4 dp coloured dot, which leaves a white ring.
        int scrollBarX = getScrollBarX();
        int tempBarY = getTempBarY();
        canvas.drawCircle(scrollBarX, tempBarY, AutoSizeUtils.dp2px(getContext(), 7), glowPaint);
        canvas.drawCircle(scrollBarX, tempBarY, AutoSizeUtils.dp2px(getContext(), 7), whiteDotPaint);
        canvas.drawCircle(scrollBarX, tempBarY, AutoSizeUtils.dp2px(getContext(), 4), dotPaint);
        // The tooltip text comes from selectedIndex, so it shows the hour whose item holds the
        // dot, not the interpolated height.
        WeatherHoursModel weatherHoursModel = hourItems.get(selectedIndex);
        String time;
        // From the middle hour onward the tooltip is placed to the left of the dot, and before it
        // to the right. Both boxes sit 8 to 30 dp above the dot.
        if (selectedIndex >= hourItems.size() / 2) {
            Drawable moreTooltip = ContextCompat.getDrawable(getContext(), R.drawable.icon_tooltip_left);
            moreTooltip.setBounds(getScrollBarX() - YXDisplayUtil.dip2px(getContext(), 103), tempBarY - YXDisplayUtil.dip2px(getContext(), 30), getScrollBarX() - YXDisplayUtil.dip2px(getContext(), 4), tempBarY - YXDisplayUtil.dip2px(getContext(), 8));
            moreTooltip.draw(canvas);
        } else {
            Drawable moreTooltip = ContextCompat.getDrawable(getContext(), R.drawable.icon_tooltip_right);
            moreTooltip.setBounds(getScrollBarX() + YXDisplayUtil.dip2px(getContext(), 4), tempBarY - YXDisplayUtil.dip2px(getContext(), 30), getScrollBarX() + YXDisplayUtil.dip2px(getContext(), 99), tempBarY - YXDisplayUtil.dip2px(getContext(), 8));
            moreTooltip.draw(canvas);
        }
        if (Integer.parseInt(hourItems.get(selectedIndex).getTempStamp()) <= 9){
            time = "0"+hourItems.get(selectedIndex).getTempStamp() + ":00";
        } else{
            time = hourItems.get(selectedIndex).getTempStamp() + ":00";
        }
        if (selectedIndex >= hourItems.size() / 2) {
            // The text rect is within a dp of the tooltip box, and the centre-aligned text is
            // placed in it with the same baseline formula as drawWindLevel.
            Rect textRect = new Rect(getScrollBarX() - YXDisplayUtil.dip2px(getContext(), 105), tempBarY - YXDisplayUtil.dip2px(getContext(), 30), getScrollBarX() - YXDisplayUtil.dip2px(getContext(), 5), tempBarY - YXDisplayUtil.dip2px(getContext(), 7));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseline = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            String content = time + " " + weatherHoursModel.getWeather() + " " + weatherHoursModel.getTemperature() + "°";
            canvas.drawText(content, textRect.centerX(), baseline, tooltipTextPaint);

        } else {
            Rect textRect = new Rect(getScrollBarX() + YXDisplayUtil.dip2px(getContext(), 5), tempBarY - YXDisplayUtil.dip2px(getContext(), 30), getScrollBarX() + YXDisplayUtil.dip2px(getContext(), 105), tempBarY - YXDisplayUtil.dip2px(getContext(), 7));
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseline = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            String content = time + " " + weatherHoursModel.getWeather() + " " + weatherHoursModel.getTemperature() + "°";
            canvas.drawText(content, textRect.centerX(), baseline, tooltipTextPaint);
        }


    }

    /**
     * Stores the scroll state first, because findScrollIndex reads it through getScrollBarX, then
     * updates selectedIndex and redraws. getScrollBarX treats offset divided by range as the
     * fraction of the full travel.
     */
    public void setScrollPosition(int offset, int range, int visibleWidth) {
        this.scrollRange = range;
        this.scrollOffset = offset;
        selectedIndex = findScrollIndex();
        invalidate();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent's specs say, the view reports the fixed size from initDimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without hours. The calls below run in stacking order: the light area,
        // then the selected run's darker area, the curve on top of both, then icons and wind
        // levels, then the label column over whatever has scrolled under it, and the indicator
        // last.
        if (hourItems == null || hourItems.isEmpty()) {
            return;
        }
        // 绘制时间标签
        drawTimeLabels(canvas);
        // 绘制温度区域
        drawTempArea(canvas);
        // 绘制天气区域
        drawWeatherAreas(canvas);
        // 绘制样条曲线温度线
        drawTempLine(canvas);
        // 绘制底部天气图标
        drawWeatherIcons(canvas);
        // 绘制风向等级
        drawWindLevels(canvas);
        // 绘制左侧风向、最高温度、最低温度文本
        drawScreenLabels(canvas);
        //绘制滑动条
        drawScrollIndicator(canvas);
    }
}
