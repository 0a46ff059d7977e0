// Stand-in for XPopup's OnCancelListener (no registry serves XPopup): the cancel button's callback.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
