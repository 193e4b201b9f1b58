/*
 * Tests MainActivity's shell: the drawer that opens by itself until the user opens it, remembered
 * in the user_learn_drawer preference, and its 19 entries; the overflow menu's share, rate,
 * more-apps and about actions; the two-second double-back exit; back-stack popping; and the screen
 * and action hits logged under the "Tracker" tag.
 */
package com.ralsano.beststatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ralsano.beststatus.activity.FavoriteStatusFragment;
import com.ralsano.beststatus.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    @Test
    public void drawerOpensByItselfUntilTheUserHasOpenedIt() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView menu = activity.findViewById(R.id.list_slidermenu);
        // The drawer's slide is stepped by hand before isDrawerOpen reports its end state.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        // Entry 18, the last, carries the New Year title and icon.
        assertEquals(19, menu.getAdapter().getCount());
        android.view.View row = menu.getAdapter().getView(18, null, menu);
        assertEquals("New Year Status", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.ic_nav_newyear,
                shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The first screen shown is the one created with someString set to "special".
        assertEquals("special", shown.getArguments().getString("someString"));

        drawer.closeDrawer(menu);
        settle(drawer);
        // Once the drawer is closed, the title names the current section.
        assertEquals("Special Status", activity.getSupportActionBar().getTitle());
        // The user opens it with the toolbar's navigation button: the title switches and is kept.
        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        // The navigation button is the toolbar's ImageButton child; clicking it opens the drawer
        // as a user would.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        assertEquals("Best Status", activity.getSupportActionBar().getTitle());
        // Opening the drawer by hand stores "true", and the drawer no longer opens by itself.
        assertEquals("true", MainActivity.getPref(activity, "user_learn_drawer", "false"));
        pick(activity, 3);
        settle(drawer);
        // Picking an entry closes the drawer and sets that section's title.
        assertFalse(drawer.isDrawerOpen(menu));
        assertEquals("Top Best Status", activity.getSupportActionBar().getTitle());

        MainActivity again = startMain();
        DrawerLayout secondDrawer = again.findViewById(R.id.drawer_layout);
        settle(secondDrawer);
        // A new activity reads the stored flag and leaves its drawer shut.
        assertFalse(secondDrawer.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void menuSharesRatesListsMoreAppsAndShowsAbout() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the store link for the app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralsano.beststatus"));

        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals("market://details?id=com.ralsano.beststatus", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.more_app);
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store to open the links, rating and more apps are only logged.
        shadowOf(app()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        shadowOf(activity).clickMenuItem(R.id.more_app);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.about_us);
        assertTrue(snackbars(activity).contains("Powered by Sample Studio."));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        // The first back press only warns.
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPopsTheFragmentStackAndTheExitWindowLapses() {
        MainActivity activity = startMain();
        pick(activity, 2);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new FavoriteStatusFragment()).addToBackStack(null).commit();
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Popping the stack uses up that press, so no exit toast appears.
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onBackPressed();
        // 2100 ms is past the two-second window, so the next press warns again instead of closing:
        // two toasts in all.
        idleFor(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void screensAndActionsAreTracked() {
        MainActivity activity = startMain();
        pick(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.about_us);
        // The tracker's log lines are joined into one string to search for each hit.
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(hits, hits.contains("action=special clicked"));
        assertTrue(hits, hits.contains("screenName=All-live Fragment"));
        assertTrue(hits, hits.contains("action=favorite clicked"));
        assertTrue(hits, hits.contains("screenName=Favorite Fragment"));
        assertTrue(hits, hits.contains("action=About clicked"));
        assertNotNull(activity);
    }
}
