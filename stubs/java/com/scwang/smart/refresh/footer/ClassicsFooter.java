// Stand-in for SmartRefreshLayout's ClassicsFooter (refresh-footer-classics 2.1.0 is not served): a
// footer row whose text tells the load-more state, and that there is no more data once told so.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class ClassicsFooter extends SimpleComponent implements RefreshFooter {
    private final TextView title;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 30, 0, 30);
        title.setText("上拉加载更多");
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
                title.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                title.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                title.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
