/*
 * Butter Knife binding for TypeAc: the constructor finds the toolbar, tab layout and pager in the
 * source view and stores them in the activity's fields, each lookup required so a missing id or
 * wrong type throws. unbind nulls those fields and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package cc.yf.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.yf.R;

import com.google.android.material.tabs.TabLayout;

public class TypeAc_ViewBinding implements Unbinder {
  private TypeAc target;

  @UiThread
  public TypeAc_ViewBinding(TypeAc target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tbLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tbLayout = null;
    target.viewpager = null;
  }
}
