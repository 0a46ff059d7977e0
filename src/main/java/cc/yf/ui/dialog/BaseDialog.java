/*
 * Builds a Dialog from a layout that the subclass supplies, as soon as the object is constructed,
 * and sizes its window to the default display's width. showDialog and dismissDialog act on that
 * dialog only when it exists.
 */
package cc.yf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import cc.yf.R;

public abstract class BaseDialog {
    public Dialog dialog;
    public boolean cancelable = false;
    public Context context;

    protected abstract int getLayoutResId();

    public BaseDialog(final Context context) {
        this.context = context;
        // initDialog runs inside this constructor, before any subclass field initializers. So a
        // subclass's getLayoutResId must return a constant and must not read its own fields.
        initDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /***
     * 初始化dialog
     */
    public void initDialog() {
        dialog = new Dialog(context, R.style.Dialog);
        // cancelable is read only here, during construction, when it still holds false. Assigning
        // it later does not change touch-outside behaviour.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setContentView(getLayoutResId());
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();// 获取屏幕宽度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
