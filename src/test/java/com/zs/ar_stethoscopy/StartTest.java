/*
 * These tests check the launcher and MainActivity. The first asks for storage, then waits for the
 * splash screen to start MainActivity and finish itself, and checks the three tab titles. The
 * second opens the "mine" tab, recreates the activity and counts the tab fragments held in the
 * pager container.
 */
package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.zs.ar_stethoscopy.ui.OpenPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher asks for storage and opens MainActivity with its three tabs about 2 s later. */
public class StartTest extends AppCase {

    @Test
    public void splashAsksForStorageThenOpensMainWithThreeTabs() {
        OpenPageActivity splash = start(OpenPageActivity.class);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        Intent[] next = new Intent[1];
        // Only an intent naming a component is kept, so an earlier intent started without one does
        // not end the wait. The one-element array lets the lambda store it.
        await(() -> {
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        MainActivity main = build(MainActivity.class, next[0]).get();
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        assertEquals("测试", tabs.getTitleView(1).getText().toString());
        assertEquals("我的", tabs.getTitleView(2).getText().toString());
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the "mine" tab creates a second fragment besides the home tab's; the test tab is
        // never opened.
        openMineTab(controller.get());
        controller.recreate();
        idle();
        int tabs = 0, shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments hosted in the R.id.vp container count as tabs.
            if (f.getId() != R.id.vp) continue;
            tabs++;
            if (!f.isHidden()) shown++;
        }
        // Two fragments, not four, shows that the fragments restored after recreate are reused,
        // not doubled; exactly one of them is visible.
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }
}
