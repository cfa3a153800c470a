/*
 * Static helper that closes the soft keyboard for a view's window.
 */
package com.zs.ar_stethoscopy.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * Hides the soft keyboard shown for view's window.
     */
    public static void hideSoftInput(View view, Context context) {
        // With no view or context there is nothing to hide, so it returns quietly.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
