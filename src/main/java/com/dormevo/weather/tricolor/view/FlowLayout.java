package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out left to right and starts a new row when the next child plus horizontalSpacing
 * would pass the width inside the padding; a wider child gets a row of its own. onMeasure fills
 * rows and rowHeights and onLayout only reads them, so a layout pass relies on the preceding
 * measure.
 */
public class FlowLayout extends ViewGroup {

    //每个item间水平方向间距
    public int horizontalSpacing = dpToPx(8);
    //每个item间垂直方向间距
    public int verticalSpacing = dpToPx(4);
    public List<List<View>> rows = new ArrayList<>();
    //每行高度
    public List<Integer> rowHeights = new ArrayList<>();

    /**
     * This uses the system display metrics rather than a view context, so it can run in field
     * initializers.
     */
    public static int dpToPx(int pValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pValue, Resources.getSystem().getDisplayMetrics());
    }

    public final void clearRows() {
        rows.clear();
        rowHeights.clear();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int rowNums = rows.size();
        int beginLeft = getPaddingLeft();
        int beginTop = getPaddingTop();
        for (int rowIndex = 0; rowIndex < rowNums; rowIndex++) {
            int curBeginLeft = beginLeft;
            List<View> childViewList = rows.get(rowIndex);
            //当前行的高度
            int curRowHeight = rowHeights.get(rowIndex);
            //单个
            for (int i = 0; i < childViewList.size(); i++) {
                View view = childViewList.get(i);
                int viewRight = curBeginLeft + view.getMeasuredWidth();
                int viewBottom = beginTop + view.getMeasuredHeight();
                view.layout(curBeginLeft, beginTop, viewRight, viewBottom);
                curBeginLeft += view.getMeasuredWidth() + horizontalSpacing;
            }
            // Each row moves down by its tallest child plus verticalSpacing. Children are
            // top-aligned within their row.
            beginTop += curRowHeight + verticalSpacing;
            beginLeft = getPaddingLeft();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt on every measure pass. Without clearing, repeated measures would add
        // the same children again.
        clearRows();

        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int curRowWidth = 0;
        int curRowHeight = 0;
        int parentMeasurementWidth = 0;
        int parentMeasurementHeight = 0;
        ArrayList<View> curRowViewList = null;
        // The last child that is not GONE closes the last row.
        int lastShown = childCount - 1;
        while (lastShown >= 0 && getChildAt(lastShown).getVisibility() == GONE) lastShown--;
        for (int j = 0; j < childCount; j++) {
            if (j == 0) {
                curRowViewList = new ArrayList<View>();
            }
            View view = getChildAt(j);
            LayoutParams layoutParams = view.getLayoutParams();

            // GONE children are neither measured nor given a place in any row.
            if (view.getVisibility() == GONE) {
                continue;
            }
            //测量子view（会受项目属性影响）
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height);
            view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            //判断单个子view的宽度与当前行的宽度
            if (curRowWidth > 0 && curRowWidth + width + horizontalSpacing > parentWidthSize - paddingLeft - paddingRight) {
                //换行(1)每行数据恢复(2)总高度更新
                rows.add(curRowViewList);
                rowHeights.add(curRowHeight);
                // verticalSpacing is added after every row, including the last one.
                parentMeasurementHeight = parentMeasurementHeight + curRowHeight + verticalSpacing;
                // Row width counts a spacing after each child, and one more is added here. Two
                // 40px children with 8px spacing give 96 + 8 = 104.
                parentMeasurementWidth = Math.max(parentMeasurementWidth, curRowWidth + horizontalSpacing);

                curRowHeight = 0;
                curRowWidth = 0;
                curRowViewList = new ArrayList<View>();
            }

            //(1)行宽度增加(2)当前行高=max(子view的高度,每行高度)
            curRowViewList.add(view);
            curRowWidth = curRowWidth + width + horizontalSpacing;
            curRowHeight = Math.max(curRowHeight, height);
            //最后一跳还未添加
            if (j == lastShown) {
                // The last shown child closes the current row, since no later child can trigger a
                // wrap.
                rows.add(curRowViewList);
                rowHeights.add(curRowHeight);
                parentMeasurementHeight = parentMeasurementHeight + curRowHeight + verticalSpacing;
                parentMeasurementWidth = Math.max(parentMeasurementWidth, curRowWidth + horizontalSpacing);
            }

        }
        //宽高确定：1、精确值:parent给多少就是多少 2、自适应
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // EXACTLY takes the parent size. AT_MOST and UNSPECIFIED both take the content size plus
        // padding, which is not clamped to the AT_MOST limit.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? parentWidthSize : parentMeasurementWidth + paddingLeft + paddingRight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? parentHeightSize : parentMeasurementHeight + paddingTop + paddingBottom;
        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
