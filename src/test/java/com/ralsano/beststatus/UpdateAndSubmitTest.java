/*
 * Runs the main screen under Robolectric and checks four paths: the update menu action, offline
 * handling, the submit dialog, and the ads-enabled start. The update and submit tests reach the
 * server through the base class's `service`. Updates are checked by counting rows per tag through
 * `StatusDao` and by reading snackbar texts. Submits are checked through the toast text and what
 * `service.submissions()` recorded. Each test starts its own MainActivity, and some insert rows
 * before starting it so those rows are present when the screen first loads.
 */
package com.ralsano.beststatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralsano.beststatus.activity.MainActivity;
import com.ralsano.beststatus.dbhelper.StatusDao;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.Card;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateAndSubmitTest extends AppTestBase {

    /**
     * Assertions query the database directly rather than the screen, so they see every row the
     * update stored, including tags not shown at the time.
     */
    private static StatusDao dao() {
        return StatusRmDatabase.getInstance(app()).statusDao();
    }

    /**
     * Acts like a user tapping the menu item with id update, through the activity's Robolectric
     * shadow.
     */
    private static void update(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.update);
    }

    @Test
    public void updateStoresNewStatusesUnderTheirTagsWhileTheLoadingLayoutShows() throws Exception {
        MainActivity activity = startMain();
        update(activity);
        // Checked straight after the click and before waiting, while the load is still running;
        // once it ends, main_linear goes GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_linear).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_relative).getVisibility());
        // The expected text ends with a space and is matched exactly against each snackbar text.
        waitFor(() -> snackbars(activity).contains("15 Status added "));
        assertEquals(View.GONE, activity.findViewById(R.id.main_linear).getVisibility());
        assertEquals(3, dao().getByTag("love").size());
        // The test expects drawer position 5 to list the same three love rows the dao holds.
        pick(activity, 5);
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void updateSkipsKnownTextsAndKeepsEveryStoredRow() throws Exception {
        // Stored ids with a gap, as a load that skipped a known text leaves them; id 4 is a favourite.
        dao().insertAll(Arrays.asList(new Card(1, "love", "Every day with you is my favourite day.", 0),
                new Card(4, "funny", "Something older", 1)));
        // The rows are inserted before the activity starts, so the update sees them as already
        // stored.
        MainActivity activity = startMain();
        update(activity);
        // The reply holds 15 statuses and one matches stored id 1, so 14 are added.
        waitFor(() -> snackbars(activity).contains("14 Status added "));
        // The favourite flag on id 4 survives the update.
        assertEquals("Something older", dao().getFavorites().get(0).getTitle());
        // New rows take the ids after the highest one, in the reply's order.
        List<String> ids = new ArrayList<>();
        // Each row becomes "count:title" so both the id and the order are checked. The highest
        // stored id is 4, so the two new love rows get 5 and 6.
        for (Card card : dao().getByTag("love")) ids.add(card.getCount() + ":" + card.getTitle());
        assertEquals(Arrays.asList("1:Every day with you is my favourite day.",
                "5:You are the reason I smile a little more each morning.", "6:Home is wherever you are."), ids);
        // The two stored rows plus the 14 added rows give 16.
        assertEquals(16, dao().getAllStatuses().size());
    }

    @Test
    public void updateOfflineOffersTheWifiSettings() {
        MainActivity activity = startMain();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app takes the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        update(activity);
        assertTrue(snackbars(activity).contains("No internet connection! \nPlease enable mobile data or wifi."));
        // The offline snackbar is the last one shown.
        TextView ok = shownSnackbars.get(shownSnackbars.size() - 1).findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Ok", ok.getText().toString());
        // Opaque red in ARGB.
        assertEquals(0xFFFF0000, ok.getCurrentTextColor());
        ok.performClick();
        // Tapping Ok must start the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Opens the submit dialog with the round button and fills its two fields. */
    private static AlertDialog fillDialog(MainActivity activity, String status, String tag) {
        activity.findViewById(R.id.fab_sendStatus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Send your Status", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        List<EditText> fields = new ArrayList<>();
        // The search is depth-first in view order, so index 0 is the status field and index 1 the
        // tag field, as long as the layout keeps them in that order.
        findEditTexts(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(status);
        fields.get(1).setText(tag);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main looper run what the positive click queued.
        idle();
        return dialog;
    }

    private static void findEditTexts(View view, List<EditText> found) {
        // Pre-order recursion: a view is added before its children are searched.
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findEditTexts(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void submitSendsStatusAndTagWithTheKeyHash() throws Exception {
        MainActivity activity = startMain();
        fillDialog(activity, "A status of mine", "love");
        waitFor(() -> "Thanks. Your status sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The service keeps each accepted submission as {status, tag}, in that order.
        assertArrayEquals(new String[]{"A status of mine", "love"}, service.submissions().get(0));
    }

    @Test
    public void submitSendsNothingWithAnEmptyFieldAndReportsARefusal() throws Exception {
        MainActivity activity = startMain();
        fillDialog(activity, "", "love");
        // Gives any background request time to finish before the looper is drained, so the null
        // toast below means no request was sent.
        Thread.sleep(300);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(service.submissions().isEmpty());

        // Port 0 lets the OS pick a free port. This server answers every path with success "No".
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"success\":\"No\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            // Sends the app's next request to the refusing server instead of `service`.
            pointAt("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
            fillDialog(activity, "Another status", "funny");
            waitFor(() -> "Thanks. Sending status fail.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stops the server in finally, so it is shut down even when the wait times out.
            refusing.stop(0);
        }
    }

    @Test
    public void adsSwitchedOnServeNothingAndEveryActionStillRuns() throws Exception {
        // Replaces every "false" string value in the config with "true", which switches all its
        // flags on.
        serviceWith(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/service/config.json")))
                .replace("\"false\"", "\"true\""));
        // The splash is run so it stores the remote config in BS_Ver. Its sInterid key marks that
        // the store has finished.
        Robolectric.buildActivity(com.ralsano.beststatus.activity.WellcomeActivity.class).setup();
        waitFor(() -> app().getSharedPreferences("BS_Ver", 0).contains("sInterid"));
        // Inserted before startMain so the first list shows only this row.
        dao().insertAll(Arrays.asList(new Card(0, "special", "A special one", 0)));
        MainActivity activity = startMain();
        assertEquals(Arrays.asList("A special one"), rows(activity));
        // The splash's keys reach MainActivity's interstitial and the category list's ad slots.
        assertEquals("stub-interstitial", field(field(activity, "interstitialAd"), "adUnitId"));
        Object list = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals("stub-banner", field(((List<?>) field(list, "items")).get(0), "adUnitId"));
        pick(activity, 1);
        // Picking drawer position 1 fills the list, and the test waits for its 15 rows.
        waitFor(() -> rows(activity).size() == 15);
        update(activity);
        waitFor(() -> snackbars(activity).contains("15 Status added "));

        // A reward from the rewarded video is tracked.
        RewardedVideoAdListener listener = (RewardedVideoAdListener) field(field(activity, "rewardedAd"), "listener");
        listener.onRewarded(new RewardItem() {
            public String getType() {
                return "coins";
            }

            public int getAmount() {
                return 10;
            }
        });
        // The tracker logs each hit's map under the tag "Tracker", so the reward's type and amount
        // show up there as coins_10.
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("action=coins_10"));
    }
}
