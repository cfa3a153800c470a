/*
 * Checks MyApplication through its visible effects: the start time kept in preferences, the image
 * loader it installs in the picker library, and the session it posts on terminate.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * MyApplication routes the picker's images through Glide, records the session start and sends
 * the session on terminate when logged in.
 */
public class ApplicationTest extends AppCase {

    @Test
    public void startTimeIsStoredAtStart() throws Exception {
        String time = prefs().getString("time");
        // On failure the message is the stored value itself.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}:\\d{2}:\\d{2}"));
        long stored = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").parse(time).getTime();
        // Within a minute of now, so the value was written when this test's application was
        // created.
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60_000);
    }

    @Test
    public void pickerImagesAreLoadedThroughGlide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ISNav keeps its loader in a private field, read here by reflection to reach the loader
        // the application installed.
        Field field = ISNav.class.getDeclaredField("imageLoader");
        field.setAccessible(true);
        ImageLoader loader = (ImageLoader) field.get(ISNav.getInstance());
        ImageView view = new ImageView(context);
        // A fixed 40x40 size gives Glide a known target size, which it needs before it starts a
        // load.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        loader.displayImage(context, file.getAbsolutePath(), view);
        // Glide finishes on a background thread, and the view ends up with a GlideDrawable only if
        // the loader went through Glide.
        await(() -> view.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void terminateSendsTheSessionOnlyWhenLoggedIn() throws Exception {
        // Terminating before login must post nothing; emptiness is checked after loggedIn, which
        // gives a stray post time to arrive.
        RuntimeEnvironment.getApplication().onTerminate();
        int id = loggedIn();
        assertTrue(server.sessions().isEmpty());

        RuntimeEnvironment.getApplication().onTerminate();
        await(() -> !server.sessions().isEmpty());
        // The session carries the id from registration and the same start time kept in
        // preferences.
        assertEquals(id, server.sessions().get(0).get("uid"));
        assertEquals(prefs().getString("time"), server.sessions().get(0).get("startDate"));
    }
}
