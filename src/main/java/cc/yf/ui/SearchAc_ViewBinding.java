/*
 * Wires SearchAc's views into its fields and routes clicks on five views to its OnClick method.
 * The constructor looks up every field in the given source view and fails if one is missing or has
 * the wrong type. It keeps the click views so that unbind can remove their listeners. unbind
 * clears the target and all of these references, and it may run only once per binding.
 */
package cc.yf.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.yf.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The binding ButterKnife looks up for SearchAc: its @BindView fields, and the five views whose
 * clicks go to OnClick.
 */
public class SearchAc_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees the null and throws.
   */
  private SearchAc target;

  /**
   * The click views are kept only so that unbind can remove their listeners. im_del is both a
   * bound field and one of these views.
   */
  private View viewImDel;

  private View viewTvSearchBtn;

  private View viewTvSearchTop;

  private View viewImDelEd;

  private View viewImDelEdTop;

  /**
   * Marked for the main thread because it reads views and sets their listeners.
   */
  @UiThread
  public SearchAc_ViewBinding(final SearchAc target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from source or the view is not the
    // given class; the quoted text names the field in that error.
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.imDel = Utils.findRequiredViewAsType(source, R.id.im_del, "field 'imDel'", ImageView.class);
    target.im_del_ed = Utils.findRequiredViewAsType(source, R.id.im_del_ed, "field 'im_del_ed'", ImageView.class);
    target.imDelEdTop = Utils.findRequiredViewAsType(source, R.id.im_del_ed_top, "field 'imDelEdTop'", ImageView.class);
    target.edSelect = Utils.findRequiredViewAsType(source, R.id.ed_select, "field 'edSelect'", EditText.class);
    target.edSelectTop = Utils.findRequiredViewAsType(source, R.id.ed_select_top, "field 'edSelectTop'", EditText.class);
    target.tagfl = Utils.findRequiredViewAsType(source, R.id.tagfl, "field 'tagfl'", TagFlowLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.info_smartrefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.ll_history_tag = Utils.findRequiredViewAsType(source, R.id.ll_history_tag, "field 'll_history_tag'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'tbLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.av_native_ad = Utils.findRequiredViewAsType(source, R.id.av_native_ad, "field 'av_native_ad'", FrameLayout.class);
    target.search_tagfl = Utils.findRequiredViewAsType(source, R.id.search_tagfl, "field 'search_tagfl'", TagFlowLayout.class);
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'llSearchBar'", LinearLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // Looked up again without a cast, since OnClick takes a plain View.
    view = Utils.findRequiredView(source, R.id.im_del, "method 'OnClick'");
    viewImDel = view;
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on; it is the only thing that tells OnClick which of the five
        // views was tapped.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'OnClick'");
    viewTvSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_top, "method 'OnClick'");
    viewTvSearchTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_del_ed, "method 'OnClick'");
    viewImDelEd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_del_ed_top, "method 'OnClick'");
    viewImDelEdTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the rest of the method still
    // reaches the activity.
    SearchAc target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves SearchAc with no references to the views after unbinding.
    target.tv_no_data = null;
    target.imDel = null;
    target.im_del_ed = null;
    target.imDelEdTop = null;
    target.edSelect = null;
    target.edSelectTop = null;
    target.tagfl = null;
    target.smartRefreshLayout = null;
    target.llHistory = null;
    target.ll_history_tag = null;
    target.recyclerView = null;
    target.tbLayout = null;
    target.viewpager = null;
    target.toolbar = null;
    target.av_native_ad = null;
    target.search_tagfl = null;
    target.llSearchBar = null;
    target.collapsingToolbar = null;
    target.appBarLayout = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable and stops later clicks from reaching OnClick.
    viewImDel.setOnClickListener(null);
    viewImDel = null;
    viewTvSearchBtn.setOnClickListener(null);
    viewTvSearchBtn = null;
    viewTvSearchTop.setOnClickListener(null);
    viewTvSearchTop = null;
    viewImDelEd.setOnClickListener(null);
    viewImDelEd = null;
    viewImDelEdTop.setOnClickListener(null);
    viewImDelEdTop = null;
  }
}
