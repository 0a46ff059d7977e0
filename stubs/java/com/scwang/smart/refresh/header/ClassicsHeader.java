// Stand-in for SmartRefreshLayout's ClassicsHeader (refresh-header-classics 2.1.0 is not served): a
// header row whose text tells the refresh state. SmartRefreshLayout only starts a refresh (a pull or
// autoRefresh) when it has a header.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class ClassicsHeader extends SimpleComponent implements RefreshHeader {
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 40, 0, 40);
        title.setText("下拉可以刷新");
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                title.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                title.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                title.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
        return super.onFinish(refreshLayout, success);
    }
}
