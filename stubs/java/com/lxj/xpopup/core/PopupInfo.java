// Stand-in for XPopup's PopupInfo (no registry serves XPopup): the options that XPopup.Builder
// hands to the popup it shows.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean isDestroyOnDismiss;
    public Boolean autoOpenSoftInput = false;
    public int maxHeight;
}
