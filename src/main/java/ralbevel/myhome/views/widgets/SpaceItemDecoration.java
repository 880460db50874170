/*
 * Adds spacing around RecyclerView items laid out in spanCount columns and leaves the first
 * headNum adapter positions without offsets. Each item's column and row are computed from its
 * index after the headers.
 */
package ralbevel.myhome.views.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int tbSpace;
    private int lrSpace;
    private int headNum;

    public SpaceItemDecoration(int spanCount, int tbSpace, int lrSpace,int headNum) {
        this.spanCount = spanCount;
        this.lrSpace = lrSpace;
        this.tbSpace = tbSpace;
        this.headNum = headNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) >= headNum) {
            // With spanCount 3, headNum 1 and lrSpace 20, position 1 is the first column and gets
            // right 10 only. Position 2 gets 10 on both sides, and position 3 is the last column
            // and gets left 10 only.
            if (spanCount > 1) {
                //1 调整左右边距
                if ((parent.getChildAdapterPosition(view) - headNum) % spanCount == spanCount - 1) {//最后一列 只要左边距
                    outRect.left = lrSpace / 2;
                } else if ((parent.getChildAdapterPosition(view) - headNum) % spanCount == 0) {//第一列 只要右边距
                    outRect.right = lrSpace / 2;
                } else {//中间列 左右边距
                    outRect.left = lrSpace / 2;
                    outRect.right = lrSpace / 2;
                }
                // 2 调整上下边距
                if ((parent.getChildAdapterPosition(view) - headNum) / spanCount == 0) { //第一行上边距加倍
                    outRect.bottom = tbSpace / 2;
                    outRect.top = tbSpace;
                } else { //其他行上下边距
                    outRect.top = tbSpace / 2;
                    outRect.bottom = tbSpace / 2;
                }
            } else {
                // In a single column, only the first item after the headers gets the full top
                // space.
                if (parent.getChildAdapterPosition(view) == headNum) {
                    outRect.bottom = tbSpace / 2;
                    outRect.top = tbSpace;
                } else {
                    outRect.top = tbSpace / 2;
                    outRect.bottom = tbSpace / 2;
                }
            }

        }
    }
}
