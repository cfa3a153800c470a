/* Stand-in for the FlycoRoundView library: gives its view a rounded solid background. */
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    static final int DEFAULT_COLOR = 0xFFF5F6FA;
    private final View view;

    RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }
}
