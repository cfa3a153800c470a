/*
 * Tests DetailsActivity's playback of the normal sound that the type extra selects. Robolectric
 * identifies a file-descriptor data source through a transform; here each descriptor is named by
 * its start offset in the assets, and asset() builds the same name for the expected file. AppCase
 * makes every clip last one second, so idling the main looper for 1000 ms reaches completion.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zs.ar_stethoscopy.ui.DetailsActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The normal sound of an area plays from the assets, with the animation shown while it plays. */
public class DetailsTest extends AppCase {

    @Before
    public void nameAssetsByOffset() {
        // Different assets have different offsets, so "@" plus the offset tells which file was
        // set.
        DataSource.setFileDescriptorTransform((fd, offset) -> "@" + offset);
    }

    @After
    public void resetDataSources() {
        // Resets the transform so that it does not carry over into other tests.
        DataSource.reset();
    }

    @Test
    public void startPlaysTheAreasNormalSoundWithTheAnimationUntilItEnds() throws Exception {
        // Type 2 must load fdm_zc.mp3, as asserted below.
        DetailsActivity details = build(DetailsActivity.class, new Intent().putExtra("type", 2)).get();
        ShadowMediaPlayer player = shadowOf(details.getPlayer());
        assertEquals(asset(details, "fdm_zc.mp3"), player.getDataSource());

        click(details, R.id.start_xin);
        assertEquals(State.STARTED, player.getState());
        assertEquals(View.VISIBLE, details.findViewById(R.id.start_gif_view).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.start_xin).getVisibility());
        // Glide loads the GIF off the main thread, so the check for the animation waits.
        await(() -> ((ImageView) details.findViewById(R.id.start_gif_view)).getDrawable() instanceof GifDrawable);

        // Advances looper time by the one-second clip length, which fires the completion callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        assertEquals(View.GONE, details.findViewById(R.id.start_gif_view).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.start_xin).getVisibility());
    }

    @Test
    public void playsAgainFromEitherButtonAndLeavingReleasesThePlayer() throws Exception {
        ActivityController<DetailsActivity> controller =
                Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("type", 5)).setup();
        DetailsActivity details = controller.get();
        ShadowMediaPlayer player = shadowOf(details.getPlayer());
        assertEquals(asset(details, "zdm2_zc.mp3"), player.getDataSource());

        // The second start button also starts playback.
        click(details, R.id.start_xin_new);
        assertEquals(State.STARTED, player.getState());
        assertEquals(View.VISIBLE, details.findViewById(R.id.start_gif_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, details.findViewById(R.id.start_xin).getVisibility());

        // After completion the first button is visible again and replays the sound.
        click(details, R.id.start_xin); // replay
        assertEquals(State.STARTED, player.getState());

        // Destroying the activity releases the player, which the END state shows.
        controller.pause().stop().destroy();
        assertEquals(State.END, player.getState());
    }

    private static DataSource asset(Activity activity, String name) throws Exception {
        // Uses the same naming as the transform, so equality means the player received exactly
        // this asset.
        return DataSource.toDataSource("@" + activity.getAssets().openFd(name).getStartOffset());
    }
}
