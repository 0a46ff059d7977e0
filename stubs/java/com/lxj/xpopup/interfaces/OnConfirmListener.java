// Stand-in for XPopup's OnConfirmListener (no registry serves XPopup): the confirm button's callback.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
