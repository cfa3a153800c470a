/*
 * Base class for the Robolectric tests. Before each test it starts a StethoscopyServer on a free
 * port and points the app at it through the stethoscopy.server system property, and it stops the
 * server afterwards. Work that network or timer threads post to the main thread runs only when the
 * test idles the main looper, so await polls a condition while idling. register sends the app's
 * own Retrofit requests to the server, and loggedIn uses it to reach a logged-in state through the
 * real login screen, which later screens read from shared preferences.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.heima.easysp.SharedPreferencesUtils;
import com.zs.ar_stethoscopy.net.PageReq;
import com.zs.ar_stethoscopy.net.RequestServer;
import com.zs.ar_stethoscopy.net.RetrofitUtils;
import com.zs.ar_stethoscopy.ui.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StethoscopyServer;

/** What the tests share: the server replacement on this machine, the app pointed at it, waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /** A 1 px PNG image. */
    protected static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    /**
     * Created fresh by startServer for each test; subclasses read recorded sessions and sent codes
     * from it.
     */
    protected StethoscopyServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server pick a free port, so the URL below is built from server.port()
        // rather than a fixed number.
        server = StethoscopyServer.start(0);
        // Set here, before the test body runs, so clients created during the test use this
        // server's address.
        System.setProperty("stethoscopy.server", "http://127.0.0.1:" + server.port());
        // Robolectric's MediaPlayer plays no sound: every clip lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (network, timers), running the main thread meanwhile. */
    protected static void await(BooleanSupplier done) {
        // Up to 200 rounds with a 25 ms sleep, about 5 s plus idling time, before giving up.
        for (int i = 0; i < 200; i++) {
            // Idles first so that callbacks already posted by background threads can change the
            // state the condition reads.
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the loop, so a late completion still passes; otherwise the test
        // fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup() runs create, start, resume and makes the window visible, so the views can be
        // found and clicked.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // Returns the controller so that tests can later pause, stop and destroy the activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next screen the activity opened, waiting for it (permission requests are passed over). */
    protected static Intent next(Activity activity) {
        // A one-element array lets the lambda record the intent, because locals used in a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes each intent, so intents without a component are
            // dropped and the loop moves on to later ones.
            if (started != null && started.getComponent() != null) found[0] = started;
            return found[0] != null;
        });
        return found[0];
    }

    /** The message that the Unity view in this container shows. */
    protected static String unity(ViewGroup container) {
        ViewGroup player = container.findViewById(R.id.unity_player_view);
        assertNotNull("no Unity view here", player);
        // Expects the player view's first child to be a TextView holding the message; any other
        // child type throws ClassCastException.
        return ((TextView) player.getChildAt(0)).getText().toString();
    }

    protected static void openMineTab(Activity main) {
        // The title view at index 2 belongs to the third tab.
        View tab = ((CommonTabLayout) main.findViewById(R.id.tab_layout)).getTitleView(2);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        // The title view may have no listener of its own, so the loop above climbs to the ancestor
        // that has one; idling then runs what the switch posts.
        tab.performClick();
        idle();
    }

    /** Whether the 我的 tab's avatar shows a loaded picture, not the default one or none. */
    protected static boolean pictureShown(Activity main) {
        Drawable shown = ((ImageView) main.findViewById(R.id.mine_icon)).getDrawable();
        // A default image would also be a BitmapDrawable, so the shadow bitmap's description,
        // which names the resource it came from, is checked for the default drawable's name.
        return shown instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) shown).getBitmap()).getDescription().contains("drawable/defalut");
    }

    protected static SharedPreferencesUtils prefs() {
        // Wraps the application context; loggedIn and the tests read the login flag and the start
        // time through it.
        return SharedPreferencesUtils.init(RuntimeEnvironment.getApplication());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so the assertion fails
        // there.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Registers a user through the app's own requests, as FillActivity and RegisterActivity send them. */
    protected int register(String phone, String username, String password) throws Exception {
        // Follows the sign-up order: request a code, verify it to get the user id, then save the
        // profile under that id.
        RequestServer api = new RetrofitUtils().getRequestServer();
        PageReq req = new PageReq();
        req.setUserPhone(phone);
        api.getCode(RetrofitUtils.getRequestBody(req)).execute();
        // The server records the last code sent to each phone, so the test reads it back instead
        // of receiving a message.
        req.setVerifyCode(server.lastCode(phone));
        // The verify response carries the new user's id, which the save uses and the method
        // returns.
        int id = api.yanzheng(RetrofitUtils.getRequestBody(req)).execute().body().getBody().getId();
        req.setId(id);
        req.setUsername(username);
        // This real name is what AvatarTest waits for on the profile tab.
        req.setRealName("张三");
        req.setLoginword(password);
        req.setUnit("医学院");
        req.setSex("男");
        req.setOccupation(1);
        req.setSpeciality(1);
        req.setGrade("2020级");
        api.registerSave(RetrofitUtils.getRequestBody(req)).execute();
        return id;
    }

    /** Registers and logs in through LoginActivity, as a person would. */
    protected int loggedIn() throws Exception {
        // Fixed phone and credentials; each test starts its own server before registering.
        int id = register("13800000001", "doctor", "secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edi_usename, "doctor");
        type(login, R.id.login_edi_password, "secret1");
        click(login, R.id.login_btn_login);
        // Login completes on a network thread, so the wait ends only when the login flag is stored
        // in preferences.
        await(() -> prefs().getBoolean("login"));
        return id;
    }
}
