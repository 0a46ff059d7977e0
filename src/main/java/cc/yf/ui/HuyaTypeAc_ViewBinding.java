/*
 * Connects HuyaTypeAc's three view fields to views found by id in the given root view, and
 * disconnects them again. unbind nulls the stored target before clearing the fields, so a second
 * call throws instead of acting on stale state.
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

public class HuyaTypeAc_ViewBinding implements Unbinder {
  private HuyaTypeAc target;

  @UiThread
  public HuyaTypeAc_ViewBinding(HuyaTypeAc target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", RecyclerView.class);
    target.infoSmartrefresh = Utils.findRequiredViewAsType(source, R.id.info_smartrefresh, "field 'infoSmartrefresh'", SmartRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuyaTypeAc target = this.target;
    // Guards against a double unbind; this.target is set to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoList = null;
    target.infoSmartrefresh = null;
    target.toolbar = null;
  }
}
