/*
 * Exercises the heart screen. Its Unity container receives the heart-load message, and a drawer
 * opened from R.id.open lists five areas. Tapping an area starts IntroduceActivity with that
 * area's 1-based position as the type extra. The tests also cover closing the drawer, reopening it
 * and the back button. The last test checks that returning from an area screen reloads the heart
 * in this screen's own container.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zs.ar_stethoscopy.ui.HeartDiagnosis;
import com.zs.ar_stethoscopy.ui.IntroduceActivity;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The heart screen shows Unity's heart and a drawer of the five auscultation areas. */
public class HeartDiagnosisTest extends AppCase {
    /**
     * The text unity() reads from the heart container once the heart has been loaded.
     */
    private static final String HEART = "Unity: Manager.LoadHeart(LoadHeart)";

    @Test
    public void drawerListsFiveAreasAndOpensTheChosenOne() {
        HeartDiagnosis heart = start(HeartDiagnosis.class);
        assertEquals(HEART, unity(heart.findViewById(R.id.heart_main_content)));

        click(heart, R.id.open);
        // The ids are in the same order as the expected names, so hear_3 is the third area and
        // must send type 3.
        int[] areas = {R.id.hear_1, R.id.hear_2, R.id.hear_3, R.id.hear_4, R.id.hear_5};
        assertEquals(List.of("主动脉瓣区", "肺动脉瓣区", "二尖瓣区", "三尖瓣区", "主动脉瓣第二听诊区"),
                IntStream.of(areas).mapToObj(id -> text(heart, id)).toList());
        click(heart, R.id.hear_3);
        Intent open = next(heart);
        assertEquals(IntroduceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("type", 0));
        // Choosing an area closes the drawer, so its rows are no longer found.
        assertNull(heart.findViewById(R.id.hear_3));
    }

    @Test
    public void closeHidesTheDrawerAndBackFinishes() {
        HeartDiagnosis heart = start(HeartDiagnosis.class);
        click(heart, R.id.open);
        click(heart, R.id.close_draw);
        assertNull(heart.findViewById(R.id.close_draw));
        assertNull(shadowOf(heart).getNextStartedActivity());
        // Reopening after a close proves the close left the drawer usable.
        click(heart, R.id.open); // a closed drawer opens again
        assertEquals("主动脉瓣区", text(heart, R.id.hear_1));

        click(heart, R.id.heart_back);
        assertTrue(heart.isFinishing());
    }

    @Test
    public void comingBackFromAnAreaTakesTheUnityViewBackAndReloadsTheHeart() {
        // Built through a controller rather than start, so this same instance can be paused and
        // resumed later.
        ActivityController<HeartDiagnosis> controller = Robolectric.buildActivity(HeartDiagnosis.class).setup();
        HeartDiagnosis heart = controller.get();
        click(heart, R.id.open);
        click(heart, R.id.hear_2);
        // Opening the area moves the Unity view into the area screen's moxing container, which
        // then shows the FeiDongMai model.
        IntroduceActivity area = build(IntroduceActivity.class, next(heart)).get();
        assertEquals("Unity: Manager.FeiDongMai(FeiDongMai)", unity(area.findViewById(R.id.moxing)));

        // The resume alone must reclaim the Unity view and send the heart-load message again.
        controller.pause().resume();
        assertEquals(HEART, unity(heart.findViewById(R.id.heart_main_content)));
    }
}
