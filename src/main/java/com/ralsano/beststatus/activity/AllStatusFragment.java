/*
 * Shows the stored statuses for one tag in a vertical list, with ad views mixed in among the
 * cards, and filters that list as the user types in the search box. onCreateView reads the tag
 * from the arguments and fills items from the database. It then inserts ad placeholders and, when
 * the ad preference is on and a network is up, posts setupAds. setupAds sizes every placeholder
 * and starts a chain of loads through loadAd. Search builds a new adapter on each query change,
 * from a filtered copy or from the full items list.
 */
package com.ralsano.beststatus.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.MixedStatusAdapter;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.dbhelper.StatusDao;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.AppOpen;
import com.ralsano.beststatus.model.Card;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class AllStatusFragment extends Fragment {

    RecyclerView statusList;
    MixedStatusAdapter adapter;
    /**
     * Shared by the list, the adapter, the search filter and the ad code; after addAdPlaceholders
     * it holds Card objects with a NativeExpressAdView at each position that is a multiple of 7.
     */
    List<Object> items = new ArrayList<>();
    Context context;
    /**
     * adUnitId and adsEnabled stay empty unless the "advertise" preference exists; category holds
     * the tag passed in the fragment's arguments.
     */
    String adUnitId = "", adsEnabled = "", category = "";

    public AllStatusFragment() {
    }

    // Inserts an ad view at every 7th position of the list.
    private void addAdPlaceholders() {
        // The bound is read again after each insert, so the list grows while it is walked. With 10
        // cards, an ad goes in at 0 (size 11), then at 7 (size 12), and 14 > 12 ends the loop,
        // leaving six cards between the two ads. An empty list still gets one ad at 0.
        for (int i = 0; i <= items.size(); i += 7) {
            NativeExpressAdView adView = new NativeExpressAdView(context);
            items.add(i, adView);
        }
    }

    /**
     * Loads ads one after another: each ad's listener starts the ad 7 positions further on,
     * whether its own load succeeded or failed, and the chain ends once the position passes the
     * end of the list.
     */
    private void loadAd(int position) {
        if (position >= items.size()) {
            return;
        }
        // Positions on the 7-step grid must hold ad views; anything else there is reported by the
        // ClassCastException below.
        Object item = items.get(position);
        if (item instanceof NativeExpressAdView) {
            NativeExpressAdView adView = (NativeExpressAdView) item;
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                            + " load the next Native Express ad in the items list.");
                    loadAd(position + 7);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The next Native Express ad in the items list.
                    loadAd(position + 7);
                }
            });

            // Load the Native Express ad.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            throw new ClassCastException(
                    "Expected item at index " + position + " to be a Native Express ad.");
        }
    }

    /**
     * Runs from the list's message queue, after the current layout work. Every grid slot gets a
     * banner size and the unit id read from preferences before loadAd(0) starts the chain.
     */
    private void setupAds() {
        statusList.post(new Runnable() {
            @Override
            public void run() {
                final float scale = context.getResources().getDisplayMetrics().density;

                for (int i = 0; i <= items.size(); i += 7) {
                    final NativeExpressAdView adView = (NativeExpressAdView) items.get(i);
                    final com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(adUnitId);
                }

                // Load the first Native Express ad in the items list.
                loadAd(0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the Context for the views, ads and preferences created
        // later.
        context = getActivity();

        // Without this the fragment's onCreateOptionsMenu is not called, and the search box is
        // never added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("Type status here");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // A tracking event is sent on every change of the query text, not only on submit.
                AppOpen.getInstance().sendEvent("Event Tracking", "Search clicked", "update operation");
                ArrayList<Object> adapterItems;
                if (query != null && query.length() > 0) {
                    Object o;
                    adapterItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        // View type 0 is taken to mark a card row, so only cards are cast and
                        // matched. Matching ignores case because both the title and the query are
                        // upper-cased.
                        if (adapter.getItemViewType(i) == 0 && ((Card) items.get(i)).getTitle().toUpperCase().contains(query.toUpperCase()))
                            adapterItems.add(items.get(i));
                    }
                    // Uses the same 7-step spacing as addAdPlaceholders, so filtered results also
                    // have an ad ahead of each run of six cards.
                    for (int position = 0; position <= adapterItems.size(); position += 7) {
                        o = new NativeExpressAdView(context);
                        adapterItems.add(position, o);
                    }
                    // The query goes to the adapter along with the filtered list, and a fresh
                    // adapter replaces the old one each time.
                    adapter = new MixedStatusAdapter(getActivity(), adapterItems, query);
                    statusList.setAdapter(adapter);
                } else {
                    // A null or empty query restores the full list with an empty query.
                    adapter = new MixedStatusAdapter(getActivity(), items, "");
                    statusList.setAdapter(adapter);
                }
                // Returning false leaves the SearchView free to apply its default handling of the
                // change.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag stored under the "someString" argument selects which statuses are loaded;
        // getArguments must return a Bundle here.
        category = getArguments().getString("someString");

        View rootView = inflater.inflate(R.layout.abc_status_list_all, container, false);

        statusList = rootView.findViewById(R.id.list_status_all);
        statusList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        statusList.setLayoutManager(layoutManager);

        LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_right);
        statusList.setLayoutAnimation(layoutAnimation);

        // Ad settings are read only when the "advertise" key exists; otherwise both strings stay
        // empty and ads stay off.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BS_Ver", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("advertise", null) != null) {
            adUnitId = sharedPreferences.getString("sBid", "");
            adsEnabled = sharedPreferences.getString("advertise", "");
        }

        StatusDao myDao = StatusRmDatabase.getInstance(getActivity()).statusDao();
        // items lives as long as the fragment, so clearing it first keeps a recreated view from
        // appending the same statuses twice.
        items.clear();
        if (null != myDao) {
            items.addAll(myDao.getByTag(category));
        }

        // Placeholders are added whether or not ads are on, so the adapter always sees ad rows at
        // the grid positions.
        addAdPlaceholders();

        // Ads are set up only when the preference reads "true", in any case, and a connected
        // network is present.
        if (adsEnabled.equalsIgnoreCase("true") && AppUtils.isNetworkAvailable(context)) {
            setupAds();
        }

        adapter = new MixedStatusAdapter(getActivity(), items, "");

        statusList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name each time the fragment resumes.
        AppOpen.getInstance().sendScreen("All-live Fragment");
    }
}
