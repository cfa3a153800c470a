/*
 * These tests check SettingActivity in two states. Logged out, it shows a prompt in place of the
 * account and hides the logout button. Logged in, it shows the phone, user name and version.
 * Logging out clears the stored login flag, closes the page and sends a session with the user id
 * and the stored start time. The last test calls UserCenter.logout directly and checks that the id
 * and user name are cleared.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zs.ar_stethoscopy.model.UserCenter;
import com.zs.ar_stethoscopy.ui.AboutActivity;
import com.zs.ar_stethoscopy.ui.ForgetPassWordActivity;
import com.zs.ar_stethoscopy.ui.SettingActivity;

import java.util.Map;

import org.junit.Test;

/** SettingActivity shows the account and version, opens password and about pages, and logs out. */
public class SettingsTest extends AppCase {

    /**
     * The empty loop drains intents queued by earlier taps; each getNextStartedActivity call
     * removes one. The intent read after the click therefore belongs to it.
     */
    private static String next(Activity activity, int id) {
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutAsksToLogInAndHidesLogout() {
        SettingActivity page = start(SettingActivity.class);
        assertEquals("请先登录", text(page, R.id.user_phone));
        assertEquals("请先登录", text(page, R.id.user_name));
        assertEquals(View.GONE, page.findViewById(R.id.logout).getVisibility());
        assertEquals(ForgetPassWordActivity.class.getName(), next(page, R.id.mima_setting));
        assertEquals(AboutActivity.class.getName(), next(page, R.id.relativeLayout1));
    }

    @Test
    public void loggedInShowsThePhoneAndLogoutSendsTheSession() throws Exception {
        int id = loggedIn();
        MainActivity main = start(MainActivity.class);
        openMineTab(main); // the profile brings the nickname
        await(() -> "张三".equals(text(main, R.id.name)));
        SettingActivity page = start(SettingActivity.class);
        assertEquals("13800000001", text(page, R.id.user_phone));
        assertEquals("doctor", text(page, R.id.user_name));
        assertEquals("1.0.0", text(page, R.id.vis_code));
        assertEquals(View.VISIBLE, page.findViewById(R.id.logout).getVisibility());

        // The "time" preference holds the session's start, which logout must send back as
        // startDate.
        String started = prefs().getString("time");
        click(page, R.id.logout);
        // The login flag is false right after the tap, while the session upload happens later and
        // is awaited.
        assertFalse(prefs().getBoolean("login"));
        assertTrue(page.isFinishing());
        await(() -> !server.sessions().isEmpty());
        Map<String, Object> session = server.sessions().get(0);
        assertEquals(id, session.get("uid"));
        assertEquals(started, session.get("startDate"));
        // The stored time is awaited rather than checked at once, since it is emptied only some
        // time after the tap.
        await(() -> prefs().getString("time").isEmpty());
    }

    @Test
    public void userCenterLogoutForgetsTheUser() throws Exception {
        loggedIn();
        UserCenter.getInstance().logout();
        assertEquals(0, UserCenter.getInstance().getUserId());
        assertEquals(null, UserCenter.getInstance().getUser().getUsername());
    }
}
