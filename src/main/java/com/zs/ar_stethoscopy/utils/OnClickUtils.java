package com.zs.ar_stethoscopy.utils;

import android.os.SystemClock;

public class OnClickUtils {

    // 两次有效点击之间的最短间隔
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static boolean hasClicked = false;

    /**
     * Despite its name, returns true when the tap should be acted on: the first tap, or one at
     * least MIN_CLICK_DELAY_TIME ms after the last accepted tap, which it then records. A tap that
     * comes sooner returns false.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (hasClicked && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        hasClicked = true;
        lastClickTime = now;
        return true;
    }
}
