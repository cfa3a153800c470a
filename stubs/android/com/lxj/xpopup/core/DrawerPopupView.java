/* Stand-in for the XPopup library: popup whose content is a full-height drawer at the start side. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START);
    }
}
