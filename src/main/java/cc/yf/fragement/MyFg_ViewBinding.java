/*
 * Looks up each view the MyFg screen needs inside a given root view, stores it in the matching
 * field of the MyFg instance, and routes clicks on nineteen views to that instance's single
 * onClick(View) method through debouncing listeners. The constructor does all lookups and wiring
 * at once, so the layout must already be inflated and must contain every id. References to the
 * clickable views are kept in this binding's own fields so that unbind can detach their listeners
 * later. unbind may run only once: it clears the target's view fields, removes every listener and
 * drops every held reference.
 */
package cc.yf.fragement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.yf.R;
import cc.yf.widget.BubbleView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MyFg_ViewBinding implements Unbinder {
  /**
   * The bound instance. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MyFg target;

  /**
   * This field and the View fields below keep each clickable view so unbind can call
   * setOnClickListener(null) on it even after the target's own fields have been cleared. Several
   * of these views are also stored in a typed target field, such as llShare.
   */
  private View shareView;

  private View historyView;

  private View scView;

  private View versionView;

  private View userPicView;

  private View inviteContainerView;

  private View pointsContainerView;

  private View inviteCodeContainerView;

  private View userInfoView;

  private View toolbarAvatarView;

  private View checkinVipLayout;

  private View checkinVipButton;

  /**
   * The views from here on have no field in MyFg, so these references are the only handle this
   * binding has on them.
   */
  private View qdView;

  private View qunView;

  private View userSignView;

  private View findView;

  private View fkView;

  private View noticeView;

  private View userSettingView;

  /**
   * Runs on the UI thread after the layout has been inflated into source. A missing id makes the
   * required-view lookup throw, and a view of the wrong class makes the typed lookup or cast
   * throw, so a layout edit that drops or retypes one of these views fails here instead of at
   * first use.
   */
  @UiThread
  public MyFg_ViewBinding(MyFg target, View source) {
    this.target = target;

    // Reused scratch variable. For each clickable view it holds the found view long enough to cast
    // it into the target field, remember it for unbind and attach the listener.
    View view;
    // The quoted description only appears in the error message when the lookup fails. It has no
    // effect on which view is found.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The plain lookup without a type is used where the target field is declared as View, so no
    // cast is needed.
    target.redViewNotice = Utils.findRequiredView(source, R.id.red_view_notice, "field 'redViewNotice'");
    target.llMyfollow = Utils.findRequiredViewAsType(source, R.id.ll_Myfollow, "field 'llMyfollow'", LinearLayout.class);
    target.recyclerViewHs = Utils.findRequiredViewAsType(source, R.id.recyclerview_hs, "field 'recyclerViewHs'", RecyclerView.class);
    target.tvMyMsg = Utils.findRequiredViewAsType(source, R.id.tv_my_msg, "field 'tvMyMsg'", TextView.class);
    target.tvMyHistory = Utils.findRequiredView(source, R.id.tv_my_history, "field 'tvMyHistory'");
    // Clickable views are first found as a plain View and then cast in a separate step, so the
    // same object can fill the typed field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onClick'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    shareView = view;
    // Every listener forwards to the same target.onClick, so that method has to tell the views
    // apart, for example by id. The debouncing base class ignores further clicks until the main
    // thread has finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the constructor parameter captured by the anonymous class, not this.target, so
        // it would still reach the fragment after unbind. unbind prevents that by removing every
        // listener.
        target.onClick(v);
      }
    });
    target.readView = Utils.findRequiredView(source, R.id.red_view, "field 'readView'");
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'llHistory' and method 'onClick'");
    target.llHistory = Utils.castView(view, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sc, "field 'llSc' and method 'onClick'");
    target.llSc = Utils.castView(view, R.id.ll_sc, "field 'llSc'", LinearLayout.class);
    scView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "field 'llVersion' and method 'onClick'");
    target.llVersion = Utils.castView(view, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The user avatar is both a typed field and a click source, so it is stored in
    // target.iv_user_pic and also kept in userPicView.
    view = Utils.findRequiredView(source, R.id.iv_user_pic, "field 'iv_user_pic' and method 'onClick'");
    target.iv_user_pic = Utils.castView(view, R.id.iv_user_pic, "field 'iv_user_pic'", ImageView.class);
    userPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_user_vip = Utils.findRequiredViewAsType(source, R.id.iv_user_vip, "field 'iv_user_vip'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_integral = Utils.findRequiredViewAsType(source, R.id.tv_user_integral, "field 'tv_user_integral'", TextView.class);
    target.tv_user_integral_count = Utils.findRequiredViewAsType(source, R.id.tv_user_integral_count, "field 'tv_user_integral_count'", TextView.class);
    target.tv_user_invite = Utils.findRequiredViewAsType(source, R.id.tv_user_invite, "field 'tv_user_invite'", TextView.class);
    target.tv_user_invite_count = Utils.findRequiredViewAsType(source, R.id.tv_user_invite_count, "field 'tv_user_invite_count'", TextView.class);
    // A plain View divider, bound without a cast like the other View-typed fields.
    target.dividerUserInfo = Utils.findRequiredView(source, R.id.divider_user_info, "field 'dividerUserInfo'");
    view = Utils.findRequiredView(source, R.id.ll_invite_container, "field 'llInviteContainer' and method 'onClick'");
    target.llInviteContainer = Utils.castView(view, R.id.ll_invite_container, "field 'llInviteContainer'", LinearLayout.class);
    inviteContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_points_container, "field 'llPointsContainer' and method 'onClick'");
    target.llPointsContainer = Utils.castView(view, R.id.ll_points_container, "field 'llPointsContainer'", LinearLayout.class);
    pointsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_code_container, "field 'llInviteCodeContainer' and method 'onClick'");
    target.llInviteCodeContainer = Utils.castView(view, R.id.ll_invite_code_container, "field 'llInviteCodeContainer'", LinearLayout.class);
    inviteCodeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUserInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_user_invite_code, "field 'tvUserInviteCode'", TextView.class);
    target.tv_user_vip_level = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_level, "field 'tv_user_vip_level'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'll_user_info' and method 'onClick'");
    target.ll_user_info = Utils.castView(view, R.id.ll_user_info, "field 'll_user_info'", LinearLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_user_info_right = Utils.findRequiredViewAsType(source, R.id.ll_user_info_right, "field 'll_user_info_right'", LinearLayout.class);
    target.coordinatorRoot = Utils.findRequiredViewAsType(source, R.id.coordinator_root, "field 'coordinatorRoot'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.llHeaderContent = Utils.findRequiredViewAsType(source, R.id.ll_header_content, "field 'llHeaderContent'", LinearLayout.class);
    target.headerGradientBg = Utils.findRequiredView(source, R.id.header_gradient_bg, "field 'headerGradientBg'");
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.bubble_view, "field 'bubbleView'", BubbleView.class);
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", LinearLayout.class);
    // The toolbar avatar gets its own listener as well. Both avatars end up in the same onClick,
    // and which branch runs there depends on MyFg.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_avatar, "field 'ivToolbarAvatar' and method 'onClick'");
    target.ivToolbarAvatar = Utils.castView(view, R.id.iv_toolbar_avatar, "field 'ivToolbarAvatar'", ImageView.class);
    toolbarAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_name, "field 'tvToolbarName'", TextView.class);
    target.av_native_ad = Utils.findRequiredViewAsType(source, R.id.av_native_ad, "field 'av_native_ad'", FrameLayout.class);
    target.av_native_ad_information = Utils.findRequiredViewAsType(source, R.id.av_native_ad_information, "field 'av_native_ad_information'", FrameLayout.class);
    target.llFunctionRow1 = Utils.findRequiredViewAsType(source, R.id.ll_function_row1, "field 'llFunctionRow1'", LinearLayout.class);
    target.llFunctionRow2 = Utils.findRequiredViewAsType(source, R.id.ll_function_row2, "field 'llFunctionRow2'", LinearLayout.class);
    target.cardCheckinVip = Utils.findRequiredViewAsType(source, R.id.card_checkin_vip, "field 'cardCheckinVip'", CardView.class);
    // The check-in layout and its button are registered separately, each with its own listener and
    // its own held reference, so both must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ll_checkin_vip, "field 'llCheckinVip' and method 'onClick'");
    target.llCheckinVip = Utils.castView(view, R.id.ll_checkin_vip, "field 'llCheckinVip'", LinearLayout.class);
    checkinVipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkin_vip, "field 'btnCheckinVip' and method 'onClick'");
    target.btnCheckinVip = Utils.castView(view, R.id.btn_checkin_vip, "field 'btnCheckinVip'", TextView.class);
    checkinVipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCheckinVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_checkin_vip_desc, "field 'tvCheckinVipDesc'", TextView.class);
    // From here on, views are bound only for clicks. The description names just the method, and
    // the target has no field to fill.
    view = Utils.findRequiredView(source, R.id.ll_qd, "method 'onClick'");
    qdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qun, "method 'onClick'");
    qunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_sign, "method 'onClick'");
    userSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find, "method 'onClick'");
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fk, "method 'onClick'");
    fkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice, "method 'onClick'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_setting, "method 'onClick'");
    userSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFg target = this.target;
    // The check runs before anything is cleared, so a repeated call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as unbound before the fields are cleared, so if a later step throws, a
    // retry is still refused.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be garbage-collected while the
    // fragment object lives on. Any code in MyFg that reads these fields after unbind will see
    // null.
    target.recyclerView = null;
    target.redViewNotice = null;
    target.llMyfollow = null;
    target.recyclerViewHs = null;
    target.tvMyMsg = null;
    target.tvMyHistory = null;
    target.llShare = null;
    target.readView = null;
    target.llHistory = null;
    target.llSc = null;
    target.llVersion = null;
    target.tvVersion = null;
    target.iv_user_pic = null;
    target.iv_user_vip = null;
    target.tv_user_name = null;
    target.tv_user_integral = null;
    target.tv_user_integral_count = null;
    target.tv_user_invite = null;
    target.tv_user_invite_count = null;
    target.dividerUserInfo = null;
    target.llInviteContainer = null;
    target.llPointsContainer = null;
    target.llInviteCodeContainer = null;
    target.tvUserInviteCode = null;
    target.tv_user_vip_level = null;
    target.ll_user_info = null;
    target.ll_user_info_right = null;
    target.coordinatorRoot = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.llHeaderContent = null;
    target.headerGradientBg = null;
    target.bubbleView = null;
    target.toolbarContent = null;
    target.ivToolbarAvatar = null;
    target.tvToolbarName = null;
    target.av_native_ad = null;
    target.av_native_ad_information = null;
    target.llFunctionRow1 = null;
    target.llFunctionRow2 = null;
    target.cardCheckinVip = null;
    target.llCheckinVip = null;
    target.btnCheckinVip = null;
    target.tvCheckinVipDesc = null;

    // Each listener is removed before its reference is dropped, because the listener holds the
    // fragment. Otherwise a view that outlives this call could still deliver clicks into it.
    shareView.setOnClickListener(null);
    shareView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    scView.setOnClickListener(null);
    scView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    userPicView.setOnClickListener(null);
    userPicView = null;
    inviteContainerView.setOnClickListener(null);
    inviteContainerView = null;
    pointsContainerView.setOnClickListener(null);
    pointsContainerView = null;
    inviteCodeContainerView.setOnClickListener(null);
    inviteCodeContainerView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    toolbarAvatarView.setOnClickListener(null);
    toolbarAvatarView = null;
    checkinVipLayout.setOnClickListener(null);
    checkinVipLayout = null;
    checkinVipButton.setOnClickListener(null);
    checkinVipButton = null;
    // These views are reachable only through the binding's own fields, so this block is the only
    // place their listeners are detached.
    qdView.setOnClickListener(null);
    qdView = null;
    qunView.setOnClickListener(null);
    qunView = null;
    userSignView.setOnClickListener(null);
    userSignView = null;
    findView.setOnClickListener(null);
    findView = null;
    fkView.setOnClickListener(null);
    fkView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    userSettingView.setOnClickListener(null);
    userSettingView = null;
  }
}
