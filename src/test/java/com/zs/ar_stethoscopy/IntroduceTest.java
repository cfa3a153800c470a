/*
 * Builds IntroduceActivity for a chosen area through the type extra. It checks the title and
 * location texts and that the Unity view has moved into moxing with that area's model message. The
 * two sound buttons must start DetailsActivity and ErrorActivity, each carrying the same type, and
 * back must finish the screen. A second build with type 5 confirms that the texts and model follow
 * the type.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.ar_stethoscopy.ui.DetailsActivity;
import com.zs.ar_stethoscopy.ui.ErrorActivity;
import com.zs.ar_stethoscopy.ui.IntroduceActivity;

import org.junit.Test;

/** An area's page shows its title and place, points Unity at it and opens its normal and abnormal sounds. */
public class IntroduceTest extends AppCase {

    @Test
    public void areaShowsItsTextsAndOpensNormalAndAbnormalSounds() {
        // Type 2 selects the second area, the same value the heart drawer sends for hear_2.
        IntroduceActivity intro = build(IntroduceActivity.class, new Intent().putExtra("type", 2)).get();
        assertEquals("肺动脉瓣区", text(intro, R.id.in_title));
        assertEquals("在胸骨左缘第二肋间", text(intro, R.id.content_mes));
        // Finding unity_player_view inside moxing proves the Unity view was moved into this
        // screen. Its first child is a TextView holding the last message.
        ViewGroup player = intro.findViewById(R.id.moxing).findViewById(R.id.unity_player_view);
        assertNotNull("no Unity view in moxing", player);
        assertEquals("Unity: Manager.FeiDongMai(FeiDongMai)", ((TextView) player.getChildAt(0)).getText().toString());

        click(intro, R.id.zhengchang);
        Intent normal = next(intro);
        assertEquals(DetailsActivity.class.getName(), normal.getComponent().getClassName());
        // The normal-sound screen gets the area type unchanged.
        assertEquals(2, normal.getIntExtra("type", 0));
        click(intro, R.id.yichang);
        Intent abnormal = next(intro);
        assertEquals(ErrorActivity.class.getName(), abnormal.getComponent().getClassName());
        // The abnormal-sound screen gets the same area type.
        assertEquals(2, abnormal.getIntExtra("type", 0));

        click(intro, R.id.intro_back);
        assertTrue(intro.isFinishing());

        // A separate build for the fifth area checks that every text and the model change with the
        // type, not only the title.
        IntroduceActivity fifth = build(IntroduceActivity.class, new Intent().putExtra("type", 5)).get();
        assertEquals("主动脉瓣第二听诊区", text(fifth, R.id.in_title));
        assertEquals("在胸骨左缘第三肋间，又称Erb区", text(fifth, R.id.content_mes));
        assertEquals("Unity: Manager.DiErTingZhenQu(DiErTingZhenQu)", unity(fifth.findViewById(R.id.moxing)));
        click(fifth, R.id.zhengchang);
        // The type passed on is 5 here, confirming the value is copied from the extra rather than
        // fixed.
        assertEquals(5, next(fifth).getIntExtra("type", 0));
    }
}
