/* Stand-in for the FlycoRoundView library: TextView with a rounded background. Inside a
   RoundLinearLayout it stays transparent so the layout's colour shows through. */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getBackground() == null && !(getParent() instanceof RoundLinearLayout)) {
            delegate.setBackgroundColor(RoundViewDelegate.DEFAULT_COLOR);
        }
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
