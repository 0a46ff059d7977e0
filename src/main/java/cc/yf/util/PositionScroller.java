/*
 * Scrolls a RecyclerView with a LinearLayoutManager so a given adapter position moves toward the
 * middle of the visible range.
 */
package cc.yf.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一个可以在recyleview中居中显示一个item的方法
 */
public class PositionScroller {
    public static void scrollToCenter(RecyclerView recyclerView, int pos) {
        // The cast is unchecked, so any other layout manager throws ClassCastException.
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int center = (firstVisibleItemPosition + lastVisibleItemPosition) / 2;
        int i = pos - center;
        if (i < 0)
            i = -i;
        // When the distance from the centre position is at least the number of attached children,
        // the view jumps there with scrollToPosition. Otherwise it scrolls by the top of child i,
        // upward when pos is above centre. Example: visible items 10..20 give centre 15, and pos
        // 12 gives i = 3.
        if (i >= recyclerView.getChildCount()) {
            recyclerView.scrollToPosition(pos);
        } else {
            if (pos < center) {
                recyclerView.scrollBy(0, -recyclerView.getChildAt(i).getTop());
            } else {
                recyclerView.scrollBy(0, recyclerView.getChildAt(i).getTop());
            }
        }
    }
}
