/*
 * Spaces the cells of a grid so that every column takes the same total horizontal offset. Only the
 * first row gets the top margin and only the last row gets the bottom margin.
 */
package com.lorlarix.jxbb.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列间距 horizontalSpace、行间距 verticalSpace，外围四边留白 left/top/right/bottom，
 * 每列分到的总宽度相同
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace, int left, int top, int right, int bottom) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int row = position / spanCount;
        // Index of the final row, from the adapter's item count. For example, 7 items in 3 columns
        // gives (7 - 1) / 3 = 2.
        int lastRow = (state.getItemCount() - 1) / spanCount;
        // 每个格子左右偏移之和
        int each = (left + right + (spanCount - 1) * horizontalSpace) / spanCount;
        // Each column's left offset shrinks by each - horizontalSpace, so adjacent gaps sum to
        // horizontalSpace. Example with 3 columns, left = right = 12, h = 6: each = 12, so the
        // (left, right) pairs are (12, 0), (6, 6), (0, 12), and every inner gap is 6. Integer
        // division can leave the far edge a pixel short.
        outRect.left = left + column * (horizontalSpace - each);
        outRect.right = each - outRect.left;
        outRect.top = row == 0 ? top : verticalSpace;
        outRect.bottom = row == lastRow ? bottom : 0;
    }
}
