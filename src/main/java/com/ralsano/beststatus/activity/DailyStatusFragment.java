/*
 * Shows the day's statuses fetched from the server, in the same searchable, ad-mixed list layout
 * as the tag lists. onCreateView sends the app's signature hash as the token. The response
 * callback parses the JSON into Card objects, replaces items, inserts ad placeholders, posts
 * setupAds and installs a new adapter. Ads then load one after another through loadAd, each
 * listener moving on 7 positions. Search filters items into a fresh adapter on each query change.
 * Without a network no request is made and a toast is shown instead.
 */
package com.ralsano.beststatus.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.MixedStatusAdapter;

import okhttp3.ResponseBody;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.model.AppOpen;
import com.ralsano.beststatus.model.Card;
import com.google.android.gms.ads.NativeExpressAdView;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyStatusFragment extends Fragment {

    RecyclerView statusList;
    MixedStatusAdapter adapter;
    /**
     * Replaced by a new list object when the server answers, so any reference to the old list
     * keeps the old contents.
     */
    List<Object> items = new ArrayList<>();
    Context context;
    /**
     * Set from the "sBid" preference only when the "advertise" key exists; otherwise it stays
     * empty.
     */
    String adUnitId = "";

    public DailyStatusFragment() {
    }

    // Inserts an ad view at every 7th position of the list.
    private void addAdPlaceholders() {
        // The bound is read again after each insert. With 3 cards an ad goes in at 0 (size 4), and
        // 7 > 4 ends the loop. With 14 cards, ads land at 0, 7 and 14 (size 17), and 21 ends the
        // loop.
        for (int i = 0; i <= items.size(); i += 7) {
            NativeExpressAdView adView = new NativeExpressAdView(context);
            items.add(i, adView);
        }
    }

    @SuppressLint("MissingPermission")
    private void loadAd(int position) {
        if (position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof NativeExpressAdView) {
            NativeExpressAdView adView = (NativeExpressAdView) item;
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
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
     * Posted to the list's queue, so it runs after the current callback and layout work. Each grid
     * slot gets a banner size and the unit id before loadAd(0) starts the chain.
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
        // The hosting activity serves as the Context for the views, ads, toasts and network checks
        // created later.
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
                // A tracking event is sent on every change of the query text.
                AppOpen.getInstance().sendEvent("Event Tracking", "Search clicked", "update operation");
                ArrayList<Object> adapterItems;
                if (query != null && query.length() > 0) {
                    Object o;
                    adapterItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        // View type 0 is taken to mark a card row, so only cards are cast. Titles
                        // are matched without regard to case by upper-casing both sides.
                        if (adapter.getItemViewType(i) == 0 && ((Card) items.get(i)).getTitle().toUpperCase().contains(query.toUpperCase()))
                            adapterItems.add(items.get(i));
                    }
                    // Uses the same 7-step ad spacing as addAdPlaceholders, applied to the
                    // filtered copy.
                    for (int position = 0; position <= adapterItems.size(); position += 7) {
                        o = new NativeExpressAdView(context);
                        adapterItems.add(position, o);
                    }
                    adapter = new MixedStatusAdapter(getActivity(), adapterItems, query);
                } else {
                    adapter = new MixedStatusAdapter(getActivity(), items, "");
                }
                // A single setAdapter call serves both the filtered branch and the full-list
                // branch.
                statusList.setAdapter(adapter);
                // Returning false lets the SearchView apply its default handling.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.abc_status_list_all, container, false);

        statusList = rootView.findViewById(R.id.list_status_all);
        statusList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        statusList.setLayoutManager(layoutManager);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BS_Ver", Context.MODE_PRIVATE);
        // adUnitId is taken from "sBid" only when the "advertise" key exists.
        if (sharedPreferences.getString("advertise", null) != null) {
            adUnitId = sharedPreferences.getString("sBid", "");
            String adsEnabled = sharedPreferences.getString("advertise", "");
        }

        if (AppUtils.isNetworkAvailable(context)) {
            // The Base64 SHA-1 hash of the signing certificate is sent as token_key; it is null if
            // reading the signature failed.
            String tokenKey = AppUtils.getAppSignature(getActivity());
            StatusApi apiservice = ApiClient.getClient().create(StatusApi.class);
            // enqueue runs the request in the background, and Retrofit on Android delivers the
            // callbacks on the main thread, so onResponse may touch the views.
            apiservice.getDailyStatus(tokenKey)
                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                List<Object> dailyItems = new ArrayList<>();
                                // body() is null for a non-success HTTP reply, and that case ends
                                // in the catch below with a failure toast.
                                String rspns = response.body().string();
                                JSONObject job = new JSONObject(rspns);
                                // Expects "success" equal to Yes in any case. The "status" value
                                // is read as text and parsed again as a JSON array whose elements
                                // each hold an id, a tag and a status.
                                if (job.getString("success").equalsIgnoreCase("Yes")) {
                                    String st = job.getString("status");
                                    JSONArray arr = new JSONArray(st);
                                    dailyItems.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        String statusString = arr.get(i).toString();
                                        JSONObject jobstatus = new JSONObject(statusString);
                                        // The fourth Card argument is 0 for every daily card.
                                        dailyItems.add(new Card(jobstatus.getInt("id"), jobstatus.getString("tag"),
                                                jobstatus.getString("status"), 0));
                                    }
                                }
                                // Also reached when "success" is not Yes; the list is then empty
                                // apart from the single ad that addAdPlaceholders puts at 0.
                                items = dailyItems;
                                addAdPlaceholders();
                                // Runs after every parsed response, with no check of the ad
                                // preference.
                                setupAds();
                                // A new adapter is needed because items now refers to a different
                                // list object.
                                adapter = new MixedStatusAdapter(getActivity(), items, "");
                                statusList.setAdapter(adapter);
                            } catch (Exception e) {
                                // Any thrown error, such as a null body or a missing JSON field,
                                // is logged here and shown to the user as a toast.
                                Log.i("onException: ", e.toString());
                                Toast.makeText(context, "Loading status failed!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
                            // Connection-level failures are only logged; the user gets no message
                            // and the list is left as it was.
                            Log.i("onFailure: ", t.toString());
                        }
                    });
        } else {
            // No request is made, and the list gets no adapter.
            Toast.makeText(context, "Internet connection is required!", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name each time the fragment resumes.
        AppOpen.getInstance().sendScreen("Daily Fragment");
    }
}
