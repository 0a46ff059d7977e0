/*
 * Attaches LoginAc's eleven view fields to the views with matching ids inside the given root view,
 * and detaches them in unbind. The constructor assigns every field before the activity uses them,
 * and each lookup is required, so a layout missing any of these ids or giving one of them another
 * view type fails while binding rather than later at use. unbind copies the target, clears the
 * stored reference, and then nulls each field, which lets the views be released. A second unbind
 * finds the stored target already null and throws IllegalStateException. The order of lookups has
 * no effect, because each one assigns its own field independently.
 */
package cc.yf.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.yf.R;

public class LoginAc_ViewBinding implements Unbinder {
  private LoginAc target;

  @UiThread
  public LoginAc_ViewBinding(LoginAc target, View source) {
    this.target = target;

    // Each quoted field name appears in the error raised when its id is missing or has the wrong
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Bound as a TextView, so any view in the layout that extends TextView satisfies this lookup.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.tv_update_pwd = Utils.findRequiredViewAsType(source, R.id.tv_update_pwd, "field 'tv_update_pwd'", TextView.class);
    target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    // The captcha views are always bound, even when the config hides their row, so the layout must
    // contain them either way.
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.iv_get_verify_code = Utils.findRequiredViewAsType(source, R.id.iv_get_verify_code, "field 'iv_get_verify_code'", ImageView.class);
    target.ll_verify_code = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'll_verify_code'", LinearLayout.class);
    target.ivTogglePassword = Utils.findRequiredViewAsType(source, R.id.iv_toggle_password, "field 'ivTogglePassword'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is caught by the check above.
    this.target = null;

    target.toolbar = null;
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.tv_update_pwd = null;
    target.tv_forget = null;
    target.et_verify_code = null;
    target.iv_get_verify_code = null;
    target.ll_verify_code = null;
    target.ivTogglePassword = null;
  }
}
