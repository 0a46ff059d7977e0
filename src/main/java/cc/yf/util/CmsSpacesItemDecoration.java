/*
 * Adds spacing around RecyclerView items. Grid layouts get gaps split evenly across columns,
 * linear layouts get a uniform margin on every side, and other layout managers get no offsets.
 */
package cc.yf.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CmsSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public CmsSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        
        // The grid check must come first because GridLayoutManager is a subclass of
        // LinearLayoutManager and would otherwise take the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            // 处理网格布局
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int gridSpanCount = gridLayoutManager.getSpanCount();
            int gridPosition = parent.getChildAdapterPosition(view);
            
            // 计算列位置
            int gridColumn = gridPosition % gridSpanCount;
            
            // 设置左右边距
            outRect.left = space - gridColumn * space / gridSpanCount;
            // Each column's left and right shares are chosen so every inner gap and both outer
            // edges equal space. Example with space 30 and 3 columns: column 0 gets 30/10, column
            // 1 gets 20/20 and column 2 gets 10/30.
            outRect.right = (gridColumn + 1) * space / gridSpanCount;
            
            // 顶部第一行需要设置顶部间距
            if (gridPosition < gridSpanCount) {
                // Only the first row gets a top gap; lower rows are separated by the bottom gap of
                // the row above.
                outRect.top = space;
            }
            
            // 底部间距
            outRect.bottom = space;
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 处理线性布局
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
            outRect.bottom = space;
        }
    }
}
