/*
 * Butter Knife binding for UserInfoAc: the constructor stores the profile views in the activity's
 * fields and sends clicks on the avatar, back, submit, exchange and login views to the one
 * onClick, which tells them apart by id. Each clickable view is also kept here so unbind can
 * detach its listener, since the anonymous listeners hold the activity; unbind then clears the
 * fields and throws if run twice.
 */
package cc.yf.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.yf.R;

/**
 * Binds the profile views and five click targets. All are required, so a missing id or wrong type
 * throws while binding.
 */
public class UserInfoAc_ViewBinding implements Unbinder {
  /**
   * Nulled on the first unbind; a second unbind sees null and throws.
   */
  private UserInfoAc target;

  private View backButton;

  private View submitButton;

  private View exchangeButton;

  private View loginButton;

  private View avatarButton;

  @UiThread
  public UserInfoAc_ViewBinding(final UserInfoAc target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_user_vip_time, "field 'tv_user_vip_time'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    // The avatar is both a field and a click target, so one required lookup serves both: castView
    // checks its type, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_user_pic, "field 'iv_user_pic' and method 'onClick'");
    target.iv_user_pic = Utils.castView(view, R.id.iv_user_pic, "field 'iv_user_pic'", ImageView.class);
    avatarButton = view;
    // Debouncing drops a click arriving before the previous one is handled, e.g. a double tap on
    // the avatar opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.iv_task_back, "field 'iv_task_back' and method 'onClick'");
    target.iv_task_back = view;
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Submit, exchange and login are click-only; their views are kept only in this class, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.cv_vip_submit, "method 'onClick'");
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_exchange, "method 'onClick'");
    exchangeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_user_name = null;
    target.tv_user_vip_time = null;
    target.tvPoints = null;
    target.tvInvite = null;
    target.iv_user_pic = null;
    target.iv_task_back = null;

    // Each listener is removed before its reference is dropped, so the views no longer point at
    // the activity.
    backButton.setOnClickListener(null);
    backButton = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
    exchangeButton.setOnClickListener(null);
    exchangeButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    avatarButton.setOnClickListener(null);
    avatarButton = null;
  }
}
