/* Stand-in for the XPopup library: callback told when a popup is shown and dismissed. */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
