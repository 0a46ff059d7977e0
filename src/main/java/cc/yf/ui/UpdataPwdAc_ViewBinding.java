/*
 * Butter Knife binding for UpdataPwdAc: finds the toolbar and the three password fields and wires
 * the update button to OnClick. Every lookup is required, so a layout missing one of these ids
 * fails at bind time; unbind reverses it all once.
 */
package cc.yf.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.yf.R;

public class UpdataPwdAc_ViewBinding implements Unbinder {
  private UpdataPwdAc target;

  private View updataButton;

  @UiThread
  public UpdataPwdAc_ViewBinding(final UpdataPwdAc target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password_2, "field 'etPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_updata, "method 'OnClick'");
    updataButton = view;
    // A debouncing listener drops a second click that comes before the first one is handled, so a
    // double tap doesn't start two password requests.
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
    UpdataPwdAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_old_password = null;
    target.etPassword = null;
    target.etPassword2 = null;

    // The anonymous listener holds the activity, so it is detached before the button reference is
    // dropped.
    updataButton.setOnClickListener(null);
    updataButton = null;
  }
}
