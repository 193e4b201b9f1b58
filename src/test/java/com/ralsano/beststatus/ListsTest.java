/*
 * Robolectric tests of MainActivity's status lists: a category list built from rows stored through
 * StatusDao, the daily list fetched from the local StatusService, and the favourites list. They
 * also cover search filtering and highlighting, the copy, favourite and share buttons on each row,
 * and rebuilding a list from the back stack. Drawer position 1 opens the daily list, 2 the
 * favourites and 5 the love category; in these lists adapter view type 1 marks an ad slot.
 */
package com.ralsano.beststatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsano.beststatus.activity.FavoriteStatusFragment;
import com.ralsano.beststatus.activity.MainActivity;
import com.ralsano.beststatus.dbhelper.StatusDao;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.Card;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListsTest extends AppTestBase {

    private StatusDao dao() {
        // Goes through the same Room singleton the app uses, which AppTestBase closes and clears
        // after each test.
        return StatusRmDatabase.getInstance(app()).statusDao();
    }

    /** Eight love statuses (one a favourite) and one funny one. */
    private void storeStatuses() {
        List<Card> cards = new ArrayList<>();
        // On a fresh database the love notes get ids 1 to 8 and the funny one 9; only note 1 is
        // stored with the last argument 1, and among the love notes only note 3 contains "day".
        for (int i = 1; i <= 8; i++) cards.add(new Card(0, "love", "Love note " + i + (i == 3 ? " on a sunny Day" : ""), i == 1 ? 1 : 0));
        cards.add(new Card(0, "funny", "A funny day", 0));
        dao().insertAll(cards);
    }

    /**
     * Asserts that each given position has view type 1 and returns how many positions were
     * checked.
     */
    private static int adSlots(RecyclerView list, int... positions) {
        for (int p : positions) assertEquals("slot " + p, 1, list.getAdapter().getItemViewType(p));
        return positions.length;
    }

    private static SearchView search(MainActivity activity) {
        // The search field is the action view of the toolbar's search menu item.
        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void categoryListsItsTagWithAnAdSlotAtEverySeventhPosition() {
        storeStatuses();
        MainActivity activity = startMain();
        pick(activity, 5);
        assertEquals("Love Status", activity.getSupportActionBar().getTitle());
        RecyclerView list = list(activity);
        // Eight rows with slots at 0 and 7: slot, six rows, slot, two rows, so 10 items.
        assertEquals(10, list.getAdapter().getItemCount());
        adSlots(list, 0, 7);
        assertEquals(8, rows(activity).size());
        assertTrue(rows(activity).contains("Love note 8"));
    }

    @Test
    public void dailyListShowsEveryStatusWithSlotsAtZeroSevenAndFourteen() throws Exception {
        MainActivity activity = startMain();
        pick(activity, 1);
        // The daily list arrives from the service on another thread; more than one item means rows
        // have come in and not just the slot.
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() > 1);
        RecyclerView list = list(activity);
        // 15 statuses with slots at 0, 7 and 14 leave rows at 1–6, 8–13 and 15–17, 18 items in
        // all.
        assertEquals(18, list.getAdapter().getItemCount());
        adSlots(list, 0, 7, 14);
        assertEquals(15, rows(activity).size());
        assertEquals("Every day with you is my favourite day.", rows(activity).get(0));

        // Searching the daily list keeps the matches and their ad slot.
        search(activity).setQuery("GOOD", false);
        idle();
        // The upper-case query still matches "Good" and "good", so matching ignores case; the four
        // matches fit before position 7, so only slot 0 remains.
        assertEquals(Arrays.asList("Good morning! A fresh start and a hot cup of tea.", "Good night, sleep well and dream big.",
                "The stars are out, time to rest. Good night!", "Good friends make the good times better."), rows(activity));
        adSlots(list(activity), 0);
    }

    @Test
    public void dailyListOfflineOrRefusedShowsNoStatus() throws Exception {
        MainActivity activity = startMain();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second half.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(activity, 1);
        assertEquals("Internet connection is required!", ShadowToast.getTextOfLatestToast());
        search(activity).setQuery("day", false);
        idle();
        // Searching an empty daily list leaves only the ad slot.
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // Without a signing key there is no token: the service answers "No" and the list holds its ad slot only.
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.ralsano.beststatus").signatures = null;
        pick(activity, 1);
        // Only an adapter is awaited, since a refused reply never fills the list past one item.
        waitFor(() -> list(activity).getAdapter() != null);
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void favouritesListRemovesARowWithItsHeart() {
        storeStatuses();
        // Id 8 is Love note 8, so the favourites hold notes 1 and 8.
        dao().setFavorite(8);
        MainActivity activity = startMain();
        pick(activity, 2);
        assertEquals(Arrays.asList("Love note 1", "Love note 8"), rows(activity));
        row(activity, "Love note 1").findViewById(R.id.fav).performClick();
        assertEquals(" Status remove from Favorite ", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Love note 8"), rows(activity));
        // The heart both drops the row from the list and clears the flag in the database.
        assertEquals(1, dao().getFavorites().size());
    }

    @Test
    public void categoryAndFavouritesListsRebuiltFromTheBackStackShowEachRowOnce() {
        storeStatuses();
        MainActivity activity = startMain();
        // Each list is covered by another fragment and restored with back; the rows must match
        // what was shown, with none doubled.
        for (int position : new int[]{5, 2}) {
            pick(activity, position);
            List<String> shown = rows(activity);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new FavoriteStatusFragment()).addToBackStack(null).commit();
            idle();
            activity.onBackPressed();
            idle();
            assertEquals(shown, rows(activity));
        }
    }

    @Test
    public void rowCopiesTogglesFavouriteAndShares() {
        storeStatuses();
        // Built by hand rather than with startMain so the controller can recreate the activity
        // later, which is why watchSnackbars is called here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        watchSnackbars(activity);
        pick(activity, 5);
        View row = row(activity, "Love note 2");
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Love note 2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The snackbar may already be gone; shownSnackbars recorded it when it was added.
        assertTrue(snackbars(activity).contains("Status Copied.. Long Press To Paste."));

        row.findViewById(R.id.fav).performClick();
        assertEquals(" Status saved in favorite ", ShadowToast.getTextOfLatestToast());
        // Note 1 was already a favourite, so this makes two.
        assertEquals(2, dao().getFavorites().size());
        // The heart's drawable now shows the set flag.
        assertEquals(R.drawable.abc_btn_favorited2, icon(row(activity, "Love note 2")));

        row(activity, "Love note 2").findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser whose wrapped intent carries the status text.
        assertEquals("Love note 2", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The favourite outlives the activity; the heart turns it off again.
        activity = controller.recreate().get();
        // After recreation the list is rebuilt from the database, so the heart must still be set.
        idle();
        assertEquals(R.drawable.abc_btn_favorited2, icon(row(activity, "Love note 2")));
        row(activity, "Love note 2").findViewById(R.id.fav).performClick();
        // This toast is worded differently from the one on the favourites list.
        assertEquals(" Status removed from favorite ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.abc_btn_favorite2, icon(row(activity, "Love note 2")));
        // Only note 1 is still a favourite.
        assertEquals(1, dao().getFavorites().size());
    }

    private static int icon(View row) {
        // Reads which drawable resource the heart was created from, through Robolectric's shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchKeepsMatchesHighlightsTheFirstAndAnEmptyQueryRestores() {
        storeStatuses();
        MainActivity activity = startMain();
        pick(activity, 5);
        search(activity).setQuery("day", false);
        idle();
        // Of the love notes only note 3 matches; "Day" in it matching "day" again shows the case
        // is ignored.
        assertEquals(Arrays.asList("Love note 3 on a sunny Day"), rows(activity));
        adSlots(list(activity), 0);
        CharSequence text = ((TextView) row(activity, "Love note 3 on a sunny Day").findViewById(R.id.status_name)).getText();
        // The match is marked with a TextAppearanceSpan on the row's text; its start and end are
        // checked.
        TextAppearanceSpan span = ((Spanned) text).getSpans(0, text.length(), TextAppearanceSpan.class)[0];
        assertEquals(23, ((Spanned) text).getSpanStart(span));
        assertEquals(26, ((Spanned) text).getSpanEnd(span));

        search(activity).setQuery("", false);
        idle();
        // An empty query brings back all 8 love rows.
        assertEquals(8, rows(activity).size());
    }
}
