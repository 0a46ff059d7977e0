/*
 * Binds HomeFg's view fields and click handlers to an inflated layout and undoes that on unbind,
 * using the same ids, field names and handler routing as the HomeFgV4 binding. The constructor
 * finds each view, casts it and assigns it to the fragment, then attaches debounced listeners to
 * three clickable views. Those views are kept here so unbind can detach their listeners after
 * clearing the fragment's fields.
 */
package cc.yf.fragement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.yf.R;
import cc.yf.ui.weight.AdvertView;

import com.google.android.material.tabs.TabLayout;

public class HomeFg_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null after unbind, so the null check there catches a repeated unbind.
   */
  private HomeFg target;

  /**
   * The three clickable views, held so their listeners can be removed on unbind.
   */
  private View viewLlMenu;

  private View viewLlSelect;

  private View viewLlHs;

  @UiThread
  public HomeFg_ViewBinding(HomeFg target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onClick'");
    target.llMenu = Utils.castView(view, R.id.ll_menu, "field 'llMenu'", FrameLayout.class);
    viewLlMenu = view;
    // The menu routes to onClick through a debouncing listener that ignores a click arriving while
    // an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tbLayout'", TabLayout.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", ImageView.class);
    target.ad_select = Utils.findRequiredViewAsType(source, R.id.ad_select, "field 'ad_select'", AdvertView.class);
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'OnClick'");
    target.llSelect = Utils.castView(view, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    viewLlSelect = view;
    // Search routes to OnClick with a capital O, separate from the onClick shared by the menu and
    // history views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hs, "field 'll_hs' and method 'onClick'");
    target.ll_hs = Utils.castView(view, R.id.ll_hs, "field 'll_hs'", LinearLayout.class);
    viewLlHs = view;
    // History also calls onClick, which tells it apart from the menu by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    target.im_dwon = Utils.findRequiredViewAsType(source, R.id.im_dwon, "field 'im_dwon'", ImageView.class);
    target.flTitleRoot = Utils.findRequiredViewAsType(source, R.id.fl_title_root, "field 'flTitleRoot'", FrameLayout.class);
    target.llTitleContent = Utils.findRequiredViewAsType(source, R.id.ll_title_content, "field 'llTitleContent'", LinearLayout.class);
    // Bubbles and dots stay plain Views, so they are assigned without a cast.
    target.bubble1 = Utils.findRequiredView(source, R.id.bubble_1, "field 'bubble1'");
    target.bubble2 = Utils.findRequiredView(source, R.id.bubble_2, "field 'bubble2'");
    target.bubble3 = Utils.findRequiredView(source, R.id.bubble_3, "field 'bubble3'");
    target.bubble4 = Utils.findRequiredView(source, R.id.bubble_4, "field 'bubble4'");
    target.bubble5 = Utils.findRequiredView(source, R.id.bubble_5, "field 'bubble5'");
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star_1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star_2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star_3, "field 'star3'", ImageView.class);
    target.dot1 = Utils.findRequiredView(source, R.id.dot_1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot_2, "field 'dot2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMenu = null;
    target.toolbar = null;
    target.tbLayout = null;
    target.tvMenu = null;
    target.ad_select = null;
    target.llSelect = null;
    target.ll_hs = null;
    target.viewpager = null;
    target.im_dwon = null;
    target.flTitleRoot = null;
    target.llTitleContent = null;
    target.bubble1 = null;
    target.bubble2 = null;
    target.bubble3 = null;
    target.bubble4 = null;
    target.bubble5 = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.dot1 = null;
    target.dot2 = null;

    viewLlMenu.setOnClickListener(null);
    viewLlMenu = null;
    viewLlSelect.setOnClickListener(null);
    viewLlSelect = null;
    viewLlHs.setOnClickListener(null);
    viewLlHs = null;
  }
}
