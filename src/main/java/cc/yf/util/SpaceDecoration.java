/*
 * Spaces RecyclerView items laid out itemNum per row. Every item gets itemSpace below it, and each
 * item except the first in its row gets itemSpace on its left.
 */
package cc.yf.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration{

    private int itemSpace;//item 间隔
    private int itemNum;//itemNum 一排多少个 item

    public SpaceDecoration(int itemSpace,int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;

    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = itemSpace;

        int layoutPosition = parent.getChildLayoutPosition(view);
        // A row starts where the layout position modulo itemNum is 0; with 3 per row, positions 0,
        // 3 and 6 start rows. itemNum must be non-zero, or the modulo throws ArithmeticException.
        if(layoutPosition%itemNum==0){
            //每行的第一个
            outRect.left = 0;
        }else {
            //不是第一列
            outRect.left = itemSpace;
        }
    }

    public SpaceDecoration(int itemSpace,int itemNum,boolean z) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }
}
