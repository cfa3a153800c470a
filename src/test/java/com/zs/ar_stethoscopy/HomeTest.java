/*
 * Checks how the home tab uses Unity. On its first show it sends the introduction message and
 * records this in the showView preference. Every later resume, and every later MainActivity, sends
 * the body-load message instead. The second test fires the Unity heart tap through
 * utils.Test.toTest and reads which screen it started from whichever activity is current.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zs.ar_stethoscopy.ui.HeartDiagnosis;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home tab shows Unity, loads the body on every resume, introduces it once; a heart tap opens HeartDiagnosis. */
public class HomeTest extends AppCase {
    /**
     * The message the home container shows once the introduction has been seen.
     */
    private static final String PEOPLE = "Unity: Manager.LoadPeople(LoadPeople)";

    @Test
    public void homeShowsUnityAndIntroducesOnlyTheFirstTime() {
        // Resets the Unity side before each phase, so the check after it reads only the message
        // produced by that phase.
        UnityPlayer.UnitySendMessage("Test", "Reset", "");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup box = home.get().findViewById(R.id.unity_container);
        assertEquals("Unity: Manager.ShowIntroduction(ShowIntroduction)", unity(box));
        // This flag turns the later phases from the introduction to PEOPLE.
        assertTrue(prefs().getBoolean("showView"));

        UnityPlayer.UnitySendMessage("Test", "Reset", "");
        home.pause().resume();
        assertEquals(PEOPLE, unity(box));

        UnityPlayer.UnitySendMessage("Test", "Reset", "");
        // A brand-new MainActivity also skips the introduction, so the choice lives in the
        // preference, not in the activity.
        MainActivity again = start(MainActivity.class);
        assertEquals(PEOPLE, unity(again.findViewById(R.id.unity_container)));
    }

    @Test
    public void heartTapOpensHeartDiagnosisFromTheCurrentScreen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Fires the heart tap. The started screen is read from the activity in front, here the
        // home screen.
        com.zs.ar_stethoscopy.utils.Test.toTest();
        Intent open = next(home.get());
        assertEquals(HeartDiagnosis.class.getName(), open.getComponent().getClassName());

        HeartDiagnosis heart = build(HeartDiagnosis.class, open).get();
        com.zs.ar_stethoscopy.utils.Test.toTest();
        // A tap while the heart screen is in front starts another HeartDiagnosis from the heart
        // screen itself.
        assertEquals(HeartDiagnosis.class.getName(), next(heart).getComponent().getClassName());

        click(heart, R.id.heart_back);
        com.zs.ar_stethoscopy.utils.Test.toTest();
        // After the heart screen's back, the tap is started from home again.
        assertEquals(HeartDiagnosis.class.getName(), next(home.get()).getComponent().getClassName());

        home.pause().resume(); // home takes the Unity view back from the heart screen
        assertEquals(PEOPLE, unity(home.get().findViewById(R.id.unity_container)));
    }
}
