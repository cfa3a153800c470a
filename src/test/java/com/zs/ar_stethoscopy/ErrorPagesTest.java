/*
 * Tests ErrorActivity, whose ViewPager holds four fragments of abnormal sounds for the area that
 * the type extra selects, and ErrorDetailsActivity, which plays the chosen sound. Clicking a group
 * header folds its rows open or shut and swaps the arrow icon. Clicking a row starts
 * ErrorDetailsActivity with the path, title and message taken from the same index of three
 * parallel string arrays for the area. page() finds a fragment's view so the tests can click
 * inside it.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zs.ar_stethoscopy.fragment.FragmentOne;
import com.zs.ar_stethoscopy.fragment.FragmentThree;
import com.zs.ar_stethoscopy.fragment.FragmentTwo;
import com.zs.ar_stethoscopy.ui.ErrorActivity;
import com.zs.ar_stethoscopy.ui.ErrorDetailsActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The abnormal sounds: four pages, folding groups, and items that open and play their details. */
public class ErrorPagesTest extends AppCase {

    @After
    public void resetDataSources() {
        // Only one test sets a descriptor transform; resetting after each test keeps it from
        // reaching the others.
        DataSource.reset();
    }

    @Test
    public void itemOpensItsDetailsWhichPlayTheSound() throws Exception {
        // Names descriptors by their offset, as in DetailsTest.
        DataSource.setFileDescriptorTransform((fd, offset) -> "@" + offset);
        ErrorActivity error = build(ErrorActivity.class, new Intent().putExtra("type", 1)).get();
        View two = page(error, FragmentTwo.class);
        // The header is clicked first to unfold the group, then the row inside it.
        assertTrue(two.findViewById(R.id.feilie_two).performClick());
        assertTrue(two.findViewById(R.id.fenlie_one_two).performClick());
        Intent open = shadowOf(error).getNextStartedActivity();
        assertEquals(ErrorDetailsActivity.class.getName(), open.getComponent().getClassName());
        Resources res = error.getResources();
        // For type 1 this row maps to index 2 of each array, and the intent must carry all three
        // values from that same index.
        String path = res.getStringArray(R.array.zhudongmai_mUrl_Two_Url)[2];
        String title = res.getStringArray(R.array.zhudongmai_mTitle_Two)[2];
        String message = res.getStringArray(R.array.zhudongmai_mMessage_Two)[2];
        assertEquals(path, open.getStringExtra("path"));
        assertEquals(title, open.getStringExtra("title"));
        assertEquals(message, open.getStringExtra("message"));

        // Starts the details screen from the captured intent, so it receives exactly the extras
        // the row sent.
        ErrorDetailsActivity details = build(ErrorDetailsActivity.class, open).get();
        assertEquals(title, text(details, R.id.error_details_title));
        assertEquals(message, text(details, R.id.error_details_text));
        ShadowMediaPlayer player = shadowOf(details.getPlayer());
        // The player's source must be the asset named by the path plus ".mp3".
        assertEquals(DataSource.toDataSource("@" + details.getAssets().openFd(path + ".mp3").getStartOffset()),
                player.getDataSource());
        click(details, R.id.error_error_start);
        assertEquals(State.STARTED, player.getState());
        assertEquals(View.VISIBLE, details.findViewById(R.id.error_start_gif_view).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.error_start_xin).getVisibility());
        await(() -> ((ImageView) details.findViewById(R.id.error_start_gif_view)).getDrawable() instanceof GifDrawable);
        // One second of looper time ends the clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, details.findViewById(R.id.error_start_gif_view).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.error_start_xin).getVisibility());
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        ErrorActivity error = build(ErrorActivity.class, new Intent().putExtra("type", 1)).get();
        ViewPager pager = error.findViewById(R.id.fill_viewpager);
        // From radio button to page: the third button selects page index 2.
        error.findViewById(R.id.error_three).performClick();
        assertEquals(2, pager.getCurrentItem());
        // From page to radio button: moving to index 3 checks the fourth button.
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) error.findViewById(R.id.error_four)).isChecked());
        error.findViewById(R.id.error_one).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void groupsFoldAndTheirRowsUseTheAreasArrays() {
        // Type 4 uses the sanjianban arrays instead of the arrays used for type 1.
        ErrorActivity error = build(ErrorActivity.class, new Intent().putExtra("type", 4)).get();
        View one = page(error, FragmentOne.class);
        View content = one.findViewById(R.id.xinyin_one_content);
        ImageView arrow = one.findViewById(R.id.fragment_one_icon);
        // Groups start folded.
        assertEquals(View.GONE, content.getVisibility());
        assertTrue(one.findViewById(R.id.xinyin_one).performClick());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Unfolding switches the arrow to the down drawable; folding again restores more_all.
        assertEquals(R.drawable.down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        assertTrue(one.findViewById(R.id.xinyin_one_three).performClick());
        Intent open = shadowOf(error).getNextStartedActivity();
        Resources res = error.getResources();
        // The third row maps to index 2 of each of the area's arrays.
        assertEquals(res.getStringArray(R.array.sanjianban_mUrl_One_Url)[2], open.getStringExtra("path"));
        assertEquals(res.getStringArray(R.array.sanjianban_mTitle_One)[2], open.getStringExtra("title"));
        assertEquals(res.getStringArray(R.array.sanjianban_mMessage_One)[2], open.getStringExtra("message"));

        assertTrue(one.findViewById(R.id.xinyin_one).performClick());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(R.drawable.more_all, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void openingSoundFoldsAndItsMitralItemOpens() {
        ErrorActivity error = build(ErrorActivity.class, new Intent().putExtra("type", 2)).get();
        View three = page(error, FragmentThree.class);
        View content = three.findViewById(R.id.ewai_one_two_content);
        assertTrue(three.findViewById(R.id.ewai_one).performClick());
        assertTrue(three.findViewById(R.id.ewai_one_two).performClick());
        assertEquals(View.VISIBLE, content.getVisibility());
        // This nested header only unfolds its rows and starts nothing.
        assertNull("the header opens no page", shadowOf(error).getNextStartedActivity());
        assertTrue(three.findViewById(R.id.ewai_one_two_one).performClick());
        Intent open = shadowOf(error).getNextStartedActivity();
        assertEquals(ErrorDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The title is compared as literal text, while the message and path are compared with
        // index 6 of the area's arrays.
        assertEquals("二尖瓣开瓣音", open.getStringExtra("title"));
        Resources res = error.getResources();
        assertEquals(res.getStringArray(R.array.feidongmai_mMessage_Three)[6], open.getStringExtra("message"));
        assertEquals(res.getStringArray(R.array.feidongmai_mUrl_Three_Url)[6], open.getStringExtra("path"));
        assertTrue(three.findViewById(R.id.ewai_one_two).performClick());
        assertEquals(View.GONE, content.getVisibility());
    }

    /**
     * Returns the view of the first fragment of that class; fragments exist only after the
     * activity was built with setup.
     */
    private static View page(ErrorActivity error, Class<? extends Fragment> type) {
        for (Fragment f : error.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.requireView();
        throw new AssertionError("no " + type.getSimpleName());
    }
}
