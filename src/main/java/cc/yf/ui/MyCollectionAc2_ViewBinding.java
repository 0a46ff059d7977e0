/*
 * Fills each @BindView field of MyCollectionAc2 with the view that has the matching id in source,
 * cast to the field's type, and sets the fields back to null on unbind. Every lookup is required,
 * so a layout missing any of these ids fails during construction, naming the quoted field.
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

public class MyCollectionAc2_ViewBinding implements Unbinder {
  private MyCollectionAc2 target;

  /**
   * Marked for the UI thread; once it returns, every bound field of target holds a view.
   */
  @UiThread
  public MyCollectionAc2_ViewBinding(MyCollectionAc2 target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.infoSmartrefresh = Utils.findRequiredViewAsType(source, R.id.info_smartrefresh, "field 'infoSmartrefresh'", SmartRefreshLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", FrameLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.cv_view_diss = Utils.findRequiredViewAsType(source, R.id.cv_view_diss, "field 'cv_view_diss'", TextView.class);
    target.cv_view_del = Utils.findRequiredViewAsType(source, R.id.cv_view_del, "field 'cv_view_del'", TextView.class);
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
    target.tv_invert_select = Utils.findRequiredViewAsType(source, R.id.tv_invert_select, "field 'tv_invert_select'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw, so the bindings are released only once.
    MyCollectionAc2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the activity's views be collected after unbind.
    target.toolbar = null;
    target.tv_no_data = null;
    target.recyclerView = null;
    target.infoSmartrefresh = null;
    target.ll_edit = null;
    target.ll_bottom = null;
    target.ll_empty = null;
    target.cv_view_diss = null;
    target.cv_view_del = null;
    target.tv_select_all = null;
    target.tv_invert_select = null;
  }
}
