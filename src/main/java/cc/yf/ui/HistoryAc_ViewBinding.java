/*
 * Fills HistoryAc's view fields from the views with matching ids under a given root view and
 * clears them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which fails, naming the quoted field, when a view is missing or has the wrong type. unbind works
 * once: it nulls every field it set and throws on a second call.
 */
package cc.yf.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.yf.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HistoryAc_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null so a second unbind can be detected.
     */
    private HistoryAc target;

    @UiThread
    public HistoryAc_ViewBinding(HistoryAc target, View source) {
        this.target = target;
        // The quoted field name is only used in the error raised when the id is absent from source
        // or the view is not of the given class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.infoSmartrefresh = Utils.findRequiredViewAsType(source, R.id.info_smartrefresh, "field 'infoSmartrefresh'", SmartRefreshLayout.class);
        target.llDel = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'llDel'", FrameLayout.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);

        // 底部控制面板绑定
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.cv_view_del = Utils.findRequiredViewAsType(source, R.id.cv_view_del, "field 'cv_view_del'", TextView.class);
        target.cv_view_diss = Utils.findRequiredViewAsType(source, R.id.cv_view_diss, "field 'cv_view_diss'", TextView.class);
        target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
        target.tv_invert_select = Utils.findRequiredViewAsType(source, R.id.tv_invert_select, "field 'tv_invert_select'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryAc target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so the activity no longer holds its views
        // after unbinding.
        target.toolbar = null;
        target.recyclerView = null;
        target.infoSmartrefresh = null;
        target.llDel = null;
        target.tv_no_data = null;
        target.ll_empty = null;

        // 清空底部控制面板引用
        target.ll_bottom = null;
        target.cv_view_del = null;
        target.cv_view_diss = null;
        target.tv_select_all = null;
        target.tv_invert_select = null;
    }
}
