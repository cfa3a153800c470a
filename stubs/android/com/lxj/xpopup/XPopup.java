/* Stand-in for the XPopup library: builder that sets a popup's options and hands it back. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    public static class Builder {
        private boolean touchOutside = true;
        private boolean backPressed = true;
        private XPopupCallback callback;

        /**
         * The context is dropped in this stub, unlike the XPopup builder, which keeps it.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean value) {
            touchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            backPressed = value;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback value) {
            callback = value;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(touchOutside, backPressed, callback);
            return popup;
        }
    }
}
