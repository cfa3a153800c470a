/* Stand-in for the FlycoRoundView library: LinearLayout with a rounded background. */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    /**
     * Unlike FlycoRoundView, this stub ignores the library's XML attributes and applies only a
     * fixed default colour.
     */
    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) delegate.setBackgroundColor(RoundViewDelegate.DEFAULT_COLOR);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
