/*
 * Connects HuYaTypeInfoAc's list, refresh layout and toolbar fields to their views by id and
 * clears them on unbind. Lookups go through Utils.findRequiredViewAsType, which fails with the
 * quoted field name when a view is missing or mistyped, and unbind throws if called twice.
 */
package cc.yf.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.yf.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HuYaTypeInfoAc_ViewBinding implements Unbinder {
    private HuYaTypeInfoAc target;

    @UiThread
    public HuYaTypeInfoAc_ViewBinding(HuYaTypeInfoAc target, View source) {
        this.target = target;

        target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", RecyclerView.class);
        target.infoSmartrefresh = Utils.findRequiredViewAsType(source, R.id.info_smartrefresh, "field 'infoSmartrefresh'", SmartRefreshLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HuYaTypeInfoAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later unbind call hits the check above.
        this.target = null;

        target.infoList = null;
        target.infoSmartrefresh = null;
        target.toolbar = null;
    }
}
