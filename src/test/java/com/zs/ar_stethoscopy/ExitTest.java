/*
 * Checks MainActivity's double back press. A first press shows a toast and opens a two-second
 * window, and a second press inside that window finishes every open activity, posting the session
 * first when the user is logged in. Real sleeps are used because the check reads wall-clock time.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zs.ar_stethoscopy.ui.AboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Back twice within 2 s on MainActivity closes every screen, sending the session first when logged in. */
public class ExitTest extends AppCase {

    private static boolean back(MainActivity main) {
        // Calls onKeyDown directly and returns whether the activity handled the key.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** MainActivity reads the wall clock (System.currentTimeMillis), which the looper does not advance. */
    private static void later(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    @Test
    public void secondPressWithinTwoSecondsClosesEveryScreen() throws Exception {
        MainActivity main = start(MainActivity.class);
        // A second open activity shows that exit closes more than MainActivity.
        AboutActivity other = start(AboutActivity.class);
        assertTrue(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Sleeping past 2 s lets the window lapse, so the next press counts as a first press
        // again.
        later(2050);
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Pressed at once, inside the new window.
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void loggedInTheSessionIsSentThenEveryScreenCloses() throws Exception {
        int id = loggedIn();
        MainActivity main = start(MainActivity.class);
        AboutActivity other = start(AboutActivity.class);
        back(main);
        back(main);
        // The session is sent before the screens close, so finishing is awaited instead of checked
        // at once.
        await(main::isFinishing);
        assertTrue(other.isFinishing());
        // One exit posts exactly one session.
        assertEquals(1, server.sessions().size());
        assertEquals(id, server.sessions().get(0).get("uid"));
        assertEquals(prefs().getString("time"), server.sessions().get(0).get("startDate"));
    }
}
