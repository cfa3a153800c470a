/* Stand-in for the XPopup library: a full-screen dimmed overlay added to the Activity's content
   view, holding the inflated impl layout in a container placed by the subclass. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private final LayoutParams contentParams;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    private XPopupCallback callback;
    private boolean created;
    private boolean showing;
    private OnBackPressedCallback backCallback;

    BasePopupView(Context context, int width, int height, int gravity) {
        super(context);
        contentParams = new LayoutParams(width, height, gravity);
        setBackgroundColor(0x80000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouchOutside) dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    /** Used by XPopup.Builder. */
    public void setOptions(boolean touchOutside, boolean backPressed, XPopupCallback popupCallback) {
        dismissOnTouchOutside = touchOutside;
        dismissOnBackPressed = backPressed;
        callback = popupCallback;
    }

    /**
     * No show animation runs in this stub: the popup appears at once and onShow fires before show
     * returns, while XPopup calls onShow only after its show animation ends.
     */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null) return this;
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) return this;
        if (!created) {
            FrameLayout content = new FrameLayout(getContext());
            content.setClickable(true); // touches on the content never reach the dim area
            addView(content, contentParams);
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), content, true);
        }
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (dismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (!created) {
            created = true;
            onCreate();
        }
        if (callback != null && showing) callback.onShow();
        return this;
    }

    /**
     * The view is removed and onDismiss called straight away here, whereas XPopup first plays its
     * dismiss animation.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        if (callback != null) callback.onDismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
