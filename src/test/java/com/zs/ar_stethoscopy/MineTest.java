/*
 * Tests the 我的 tab of MainActivity in both login states. Logged out, the name and the four setting
 * rows read 请登录, and every tappable part opens LoginActivity. Logged in, after a portrait upload,
 * the profile and avatar come from the server, and each row opens its own editor. Two more tests
 * cover a logout noticed on resume and a profile reply that arrives after the screen is destroyed.
 * tap is used throughout to find the one screen a given click started.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.zs.ar_stethoscopy.net.RetrofitUtils;
import com.zs.ar_stethoscopy.ui.EditClassActivity;
import com.zs.ar_stethoscopy.ui.EditMajorActivity;
import com.zs.ar_stethoscopy.ui.EditNameActivity;
import com.zs.ar_stethoscopy.ui.EditSchoolActivity;
import com.zs.ar_stethoscopy.ui.LoginActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The 我的 tab shows the login prompt when logged out and the server's profile and avatar when logged in. */
public class MineTest extends AppCase {
    /**
     * The four setting rows. Each is a MySettingView whose value sits in mysettingview_mes.
     */
    private static final int[] ROWS = {R.id.intent_zhiye, R.id.intent_zhuanye, R.id.intent_school, R.id.intent_class};

    /**
     * Reads the value text inside the setting row with the given id.
     */
    private static String row(Activity main, int id) {
        return text(main.findViewById(id), R.id.mysettingview_mes);
    }

    /** The screen a tap opens. */
    private static Intent tap(Activity main, View target) {
        // getNextStartedActivity removes each intent as it returns it. This empty loop discards
        // every earlier intent, so the one read after the click belongs to this tap.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        target.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Clicks go to the inner mysettingview_rel view of a row, not the row itself.
     */
    private static View rowButton(Activity main, int id) {
        return main.findViewById(id).findViewById(R.id.mysettingview_rel);
    }

    @Test
    public void loggedOutEveryRowAsksToLogIn() {
        MainActivity main = start(MainActivity.class);
        openMineTab(main);
        assertEquals("请登录", text(main, R.id.name));
        for (int id : ROWS) {
            assertEquals("请登录", row(main, id));
            assertEquals(LoginActivity.class.getName(), tap(main, rowButton(main, id)).getComponent().getClassName());
        }
        // The name area and the avatar also lead to login while logged out.
        assertEquals(LoginActivity.class.getName(), tap(main, main.findViewById(R.id.name_content)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(main, main.findViewById(R.id.mine_icon)).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheServersProfileAndRowsOpenTheirEditors() throws Exception {
        // Uploads a PNG portrait for the logged-in user before the screen opens, so the avatar
        // request finds a picture. The id travels as a form field and the image as the
        // portraitfile part.
        int id = loggedIn();
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), Base64.decode(PNG, Base64.DEFAULT));
        new RetrofitUtils().getRequestServer().addUserPortrait(Map.of("id", RetrofitUtils.toRequestBody("" + id)),
                List.of(MultipartBody.Part.createFormData("portraitfile", "a.png", image))).execute();
        MainActivity main = start(MainActivity.class);
        openMineTab(main);
        // Profile and picture arrive asynchronously, so both are awaited before the rows are read.
        await(() -> "张三".equals(text(main, R.id.name)));
        await(() -> pictureShown(main));
        assertEquals("学生", row(main, R.id.intent_zhiye));
        assertEquals("临床医学", row(main, R.id.intent_zhuanye));
        assertEquals("医学院", row(main, R.id.intent_school));
        assertEquals("2020级", row(main, R.id.intent_class));

        assertEquals(EditNameActivity.class.getName(), tap(main, main.findViewById(R.id.name_content)).getComponent().getClassName());
        // The zhiye and zhuanye rows both open EditMajorActivity and are told apart by type 2 and
        // type 1.
        Intent occupation = tap(main, rowButton(main, R.id.intent_zhiye));
        assertEquals(EditMajorActivity.class.getName(), occupation.getComponent().getClassName());
        assertEquals(2, occupation.getIntExtra("type", 0));
        assertEquals(1, tap(main, rowButton(main, R.id.intent_zhuanye)).getIntExtra("type", 0));
        assertEquals(EditSchoolActivity.class.getName(), tap(main, rowButton(main, R.id.intent_school)).getComponent().getClassName());
        assertEquals(EditClassActivity.class.getName(), tap(main, rowButton(main, R.id.intent_class)).getComponent().getClassName());
    }

    @Test
    public void afterLogoutTheNextResumeClearsThePreviousUser() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        openMineTab(main);
        await(() -> "张三".equals(text(main, R.id.name)));
        // Logging out is simulated by clearing the preference directly. The pause and resume then
        // make the screen reread it, and idle runs the work that was posted.
        prefs().putBoolean("login", false);
        controller.pause().resume();
        idle();
        assertEquals("请登录", text(main, R.id.name));
        for (int id : ROWS) assertEquals("请登录", row(main, id));
        // After the reset, the rows lead to login instead of the editors.
        assertEquals(LoginActivity.class.getName(), tap(main, rowButton(main, R.id.intent_zhiye)).getComponent().getClassName());
    }

    @Test
    public void profileAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openMineTab(controller.get());
        await(() -> "张三".equals(text(controller.get(), R.id.name)));
        ShadowLog.clear();
        // The resume sends a second profile request, and destroy runs before its reply. The test
        // waits for a log entry under 获取个人信息tag, which shows the late reply was received. Reaching
        // that point without an exception is what the test checks.
        controller.pause().resume().pause().stop().destroy(); // the resume asks again
        await(() -> !ShadowLog.getLogsForTag("获取个人信息tag").isEmpty());
    }
}
