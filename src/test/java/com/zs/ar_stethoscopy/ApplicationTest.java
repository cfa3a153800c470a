package com.zs.ar_stethoscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J20: MyApplication records the session start and sends the session on terminate when logged in. */
public class ApplicationTest extends AppCase {

    @Test
    public void startTimeIsStoredAtStart() throws Exception {
        String time = prefs().getString("time");
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}:\\d{2}:\\d{2}"));
        long stored = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").parse(time).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - stored) < 60_000);
    }

    @Test
    public void terminateSendsTheSessionOnlyWhenLoggedIn() throws Exception {
        RuntimeEnvironment.getApplication().onTerminate();
        int id = loggedIn();
        assertTrue(server.sessions().isEmpty());

        RuntimeEnvironment.getApplication().onTerminate();
        await(() -> !server.sessions().isEmpty());
        assertEquals(id, server.sessions().get(0).get("uid"));
        assertEquals(prefs().getString("time"), server.sessions().get(0).get("startDate"));
    }
}
