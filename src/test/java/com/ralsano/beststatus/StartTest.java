/*
 * Launches the launcher activity from the package's launch intent and waits on the wall clock
 * until the config from the local service is stored in the BS_Ver preferences. Then it checks that
 * MainActivity is started, and the splash finished, only after four seconds of looper time.
 */
package com.ralsano.beststatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralsano.beststatus.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void splashStoresConfigAndOpensMainAfterFourSeconds() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.ralsano.beststatus");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        SharedPreferences config = app().getSharedPreferences("BS_Ver", 0);
        // Waits for the sInterid key before the other keys are read.
        waitFor(() -> config.contains("sInterid"));
        assertEquals("stub-token", config.getString("token", null));
        assertEquals("false", config.getString("full_advertise", null));
        // The config is in, but the four seconds have not passed, so nothing has started yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        idleFor(4000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
