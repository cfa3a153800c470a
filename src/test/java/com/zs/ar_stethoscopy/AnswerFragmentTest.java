/*
 * Drives MainActivity through the bottom tab bar and the headers of the "discovery" tab. It reads
 * the activities that were started through Robolectric's shadow. The first test checks the int
 * extra "type" for each button: biaozhun_one and biaozhun_two give 1 and 2, suiji gives 3, and
 * rengong_one and rengong_two give 4 and 5. The second test checks that the headers toggle, and
 * that switching tabs hides and then shows the same fragment instance with its panel state kept.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.zs.ar_stethoscopy.fragment.AnswerFragment;
import com.zs.ar_stethoscopy.ui.AnswerActivity;

import org.junit.Test;

/** MainActivity's test tab lists the question sets and opens AnswerActivity with the set's type. */
public class AnswerFragmentTest extends AppCase {

    /** Taps tab {@code index} of the bottom bar as a person would. */
    private static void tapTab(MainActivity main, int index) {
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        // Reaches the tab through child 0 of the tab layout, then that child's index-th view.
        // performClick returns true only if a click listener ran, so the assertion also proves the
        // tab is wired.
        assertTrue(((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick());
        idle();
    }

    private static int openedType(MainActivity main) {
        Intent next;
        // Each call takes the next started intent off the queue and skips those with no component.
        // One openedType call per click keeps clicks and intents paired. The test fails if the
        // queue runs out.
        do {
            next = shadowOf(main).getNextStartedActivity();
            assertNotNull("nothing opened", next);
        } while (next.getComponent() == null);
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        // 0 is the default when no "type" extra was put, and no assertion here expects 0.
        return next.getIntExtra("type", 0);
    }

    @Test
    public void eachSetOpensTheQuizWithItsType() {
        MainActivity main = start(MainActivity.class);
        tapTab(main, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("discovery") instanceof AnswerFragment);

        // The panel starts GONE. The header click must make it VISIBLE before its buttons are
        // pressed.
        assertEquals(View.GONE, main.findViewById(R.id.down_content).getVisibility());
        click(main, R.id.biaozhun_content);
        assertEquals(View.VISIBLE, main.findViewById(R.id.down_content).getVisibility());
        click(main, R.id.biaozhun_one);
        assertEquals(1, openedType(main));
        click(main, R.id.biaozhun_two);
        assertEquals(2, openedType(main));
        click(main, R.id.suiji);
        assertEquals(3, openedType(main));

        assertEquals(View.GONE, main.findViewById(R.id.down_content_rengong).getVisibility());
        click(main, R.id.rengong);
        assertEquals(View.VISIBLE, main.findViewById(R.id.down_content_rengong).getVisibility());
        click(main, R.id.rengong_one);
        assertEquals(4, openedType(main));
        click(main, R.id.rengong_two);
        assertEquals(5, openedType(main));
    }

    @Test
    public void headersToggleAndTheTabKeepsItsStateAcrossSwitches() {
        MainActivity main = start(MainActivity.class);
        tapTab(main, 1);
        AnswerFragment tab = (AnswerFragment) main.getSupportFragmentManager().findFragmentByTag("discovery");
        // Two taps on the same header bring the panel back to GONE, so the header toggles rather
        // than only opening.
        click(main, R.id.biaozhun_content);
        click(main, R.id.biaozhun_content);
        assertEquals(View.GONE, main.findViewById(R.id.down_content).getVisibility());
        // The rengong panel is opened and left open to check that its state survives the tab
        // switch below.
        click(main, R.id.rengong);

        tapTab(main, 2);
        // Switching to tab 2 hides the fragment rather than removing it.
        assertTrue(tab.isHidden());
        tapTab(main, 1);
        // The same instance under the tag "discovery" shows that the fragment was kept, not
        // re-created.
        assertSame(tab, main.getSupportFragmentManager().findFragmentByTag("discovery"));
        assertTrue(!tab.isHidden());
        // The panel opened before the switch is still VISIBLE, so the views survived the hide and
        // show.
        assertEquals(View.VISIBLE, main.findViewById(R.id.down_content_rengong).getVisibility());
        click(main, R.id.rengong);
        assertEquals(View.GONE, main.findViewById(R.id.down_content_rengong).getVisibility());
    }
}
