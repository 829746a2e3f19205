/*
 * Sets per-item offsets so items in linear, grid or staggered-grid RecyclerViews get even gaps. It
 * reads the orientation, span count and the item's span index from the layout manager, then sorts
 * the item as first, last, only or middle span. Across the spans, inner sides get a half gap and
 * outer edges a full one. Along the scroll axis, each item takes a full gap after itself and, in
 * the first row or column, one before it as well.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing; //间距的一半
    public boolean includeEdge = true; //是否包含边缘
    public boolean includeTopEdge = true; //是否包含顶部边缘
    public boolean drawEmptyEdges = false; //无效item是否需要绘制边缘

    public SpaceItemDecoration(int spacing) {
        // Integer division drops an odd remainder: 15 gives 7, so the outer edges and the two half
        // gaps between neighbours both come to 14 px, not 15.
        this.spacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is RecyclerView.NO_POSITION (-1) when the view has no adapter position; that case
        // is handled by the range test below.
        final int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = 0; //一共有几列
        int orientation = 0; //方向
        int spanIndex = 0; //第几列
        // With any other layout manager, spanCount and orientation both stay 0. Since 0 equals
        // RecyclerView.HORIZONTAL, the item is then treated as a middle item in the horizontal
        // branch.
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so the grid test has to come before the
        // linear one, or grids would be laid out as single-column lists.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            orientation = gridLayoutManager.getOrientation();
            spanCount = gridLayoutManager.getSpanCount();
            // The cast relies on the child's params coming from this layout manager; the span
            // index is the lane the child was placed in.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();

        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            orientation = gridLayoutManager.getOrientation();
            spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();

        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            orientation = linearLayoutManager.getOrientation();
            spanCount = 1;

        }

        // getAdapter() is dereferenced here, so an adapter must be set. Out-of-range positions
        // return early and leave outRect untouched unless drawEmptyEdges is true; then they get
        // full outer edges and a leading gap, with no trailing gap.
        if (itemPosition < 0 || itemPosition >= parent.getAdapter().getItemCount()) {
            //无效位置只按需绘制边缘
            if (drawEmptyEdges) {
                if (orientation == RecyclerView.VERTICAL) { //垂直方向
                    if (includeEdge) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing * 2;
                    }
                    outRect.top = spacing * 2;

                } else {
                    if (includeEdge) {
                        outRect.top = spacing * 2;
                        outRect.bottom = spacing * 2;
                    }
                    outRect.left = spacing * 2;
                }
            }
            return;
        }

        // The numbers 3, 5, 7 and 17 only label the switch cases below. A one-column layout always
        // lands on 7, because the first two tests need spanCount > 1.
        int type; //最左
        if (spanIndex == 0 && spanCount > 1) {
            type = 3;
        } //最右
        else if (spanIndex == spanCount - 1 && spanCount > 1) {
            type = 5;
        } //独占1行
        else if (spanCount == 1) {
            type = 7;
        } //中间
        else {
            type = 17;
        }

        // Example: a constructor value of 20 (spacing 10), three columns, includeEdge on. The
        // first column gets left 20 and right 10, the middle gets 10 and 10, the last gets 10 and
        // 20, so each outer edge and each gap between columns is 20 px.
        if (orientation == RecyclerView.VERTICAL) { //垂直方向
            switch (type) {
                case 3: //最左
                    if (includeEdge) {
                        outRect.left = spacing * 2;
                    }
                    outRect.right = spacing;
                    break;
                case 5: //最右
                    outRect.left = spacing;
                    if (includeEdge) {
                        outRect.right = spacing * 2;
                    }
                    break;
                case 7: //独占1行
                    if (includeEdge) {
                        outRect.left = spacing * 2;
                        outRect.right = spacing * 2;
                    }
                    break;
                case 17: //中间
                    outRect.left = spacing;
                    outRect.right = spacing;
                    break;
            }
            // Only adapter positions below spanCount count as the first row. Later rows get no top
            // offset and are spaced by the 2 * spacing bottom of the row above.
            if (itemPosition < spanCount) { //第一行
                if (includeTopEdge) {
                    outRect.top = spacing * 2;
                }
            }
            outRect.bottom = spacing * 2;

        } else {
            // This is the same scheme rotated: span sides become top and bottom, and the scroll
            // axis runs left to right. The first column gets a leading left gap and every item
            // gets a trailing right gap.
            switch (type) {
                case 3:
                    if (includeEdge) {
                        outRect.top = spacing * 2;
                    }
                    outRect.bottom = spacing;
                    break;
                case 5:
                    outRect.top = spacing;
                    if (includeEdge) {
                        outRect.bottom = spacing * 2;
                    }
                    break;
                case 7:
                    if (includeEdge) {
                        outRect.top = spacing * 2;
                        outRect.bottom = spacing * 2;
                    }
                    break;
                case 17:
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                    break;
            }
            if (itemPosition < spanCount) { //第一列
                if (includeTopEdge) {
                    outRect.left = spacing * 2;
                }
            }
            outRect.right = spacing * 2;
        }
    }

}
