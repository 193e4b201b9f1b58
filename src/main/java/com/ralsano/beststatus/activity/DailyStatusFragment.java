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

import c.d0;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.model.AppOpen;
import com.ralsano.beststatus.model.Card;
import com.google.android.gms.ads.f;

import e.r;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyStatusFragment extends Fragment {

    RecyclerView statusList;
    MixedStatusAdapter adapter;
    List<Object> items;
    Context context;
    String adUnitId = "";

    public DailyStatusFragment() {
    }

    // Inserts an ad view at every 10th position of the list.
    private void addAdPlaceholders() {
        for (int i = 0; i <= items.size(); i += 10) {
            f adView = new f(context);
            items.add(i, adView);
        }
    }

    @SuppressLint("MissingPermission")
    private void loadAd(int position) {
        if (position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof f) {
            f adView = (f) item;
            adView.setAdListener(new com.google.android.gms.ads.b_2() {
                @Override
                public void g(int errorCode) {
                    Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                            + " load the next Native Express ad in the items list.");
                    loadAd(position + 10);
                }

                @Override
                public void j() {
                    super.j();
                    // The next Native Express ad in the items list.
                    loadAd(position + 10);
                }
            });

            // Load the Native Express ad.
            com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2().d();
            adView.b(adRequest);
        } else {
            throw new ClassCastException(
                    "Expected item at index " + position + " to be a Native Express ad.");
        }
    }

    private void setupAds() {
        statusList.post(new Runnable() {
            @Override
            public void run() {
                final float scale = context.getResources().getDisplayMetrics().density;

                for (int i = 0; i <= items.size(); i += 10) {
                    final f adView = (f) items.get(i);
                    final com.google.android.gms.ads.e_2 adSize = com.google.android.gms.ads.e_2.j;
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(adUnitId);
                }

                // Load the first Native Express ad in the items list.
                loadAd(0);
            }
        });
    }

    @Override
    public void b0(Bundle savedInstanceState) {
        super.b0(savedInstanceState);
        context = h();

        i1(true);
    }

    @Override
    public void e0(Menu menu, MenuInflater inflater) {
        super.e0(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("Type status here");
        searchView.setOnQueryTextListener(new SearchView.l() {

            @Override
            public boolean b(String query) {
                return true;
            }

            @Override
            public boolean a(String query) {
                AppOpen.getInstance().trackEvent("Event Tracking", "Search clicked", "update operation");
                ArrayList<Object> adapterItems;
                if (query != null && query.length() > 0) {
                    Object o;
                    adapterItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        if (adapter.getItemViewType(i) == 0 && ((Card) items.get(i)).getTitle().toUpperCase().contains(query.toUpperCase()))
                            adapterItems.add(items.get(i));
                    }
                    for (int position = 0; position <= adapterItems.size(); position += 10) {
                        o = new f(context);
                        adapterItems.add(position, o);
                    }
                    adapter = new MixedStatusAdapter(h(), adapterItems, query);
                } else {
                    adapter = new MixedStatusAdapter(h(), items, "");
                }
                statusList.setAdapter(adapter);
                return false;
            }
        });
    }

    @Override
    public View f0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.b0(savedInstanceState);

        View rootView = inflater.inflate(R.layout.abc_status_list_all, container, false);

        statusList = rootView.findViewById(R.id.list_status_all);
        statusList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        statusList.setLayoutManager(layoutManager);

        SharedPreferences sharedPreferences = h().getSharedPreferences("BS_Ver", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("advertise", null) != null) {
            adUnitId = sharedPreferences.getString("sBid", "");
            String adsEnabled = sharedPreferences.getString("advertise", "");
        }

        if (AppUtils.isNetworkAvailable(context)) {
            String tokenKey = AppUtils.getAppSignature(h());
            StatusApi apiservice = ApiClient.getClient().b(StatusApi.class);
            apiservice.getDailyStatus(tokenKey)
                    .Z(new e.d_2<d0>() {
                        @Override
                        public void a(@NonNull e.b_2<d0> call, @NonNull r<d0> response) {
                            try {
                                List<Object> dailyItems = new ArrayList<>();
                                String rspns = response.a().Z();
                                JSONObject job = new JSONObject(rspns);
                                if (job.getString("success").equalsIgnoreCase("Yes")) {
                                    String st = job.getString("status");
                                    JSONArray arr = new JSONArray(st);
                                    dailyItems.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        String statusString = arr.get(i).toString();
                                        JSONObject jobstatus = new JSONObject(statusString);
                                        dailyItems.add(new Card(jobstatus.getInt("id"), jobstatus.getString("tag"),
                                                jobstatus.getString("status"), 0));
                                    }
                                }
                                items = dailyItems;
                                addAdPlaceholders();
                                setupAds();
                                adapter = new MixedStatusAdapter(h(), items, "");
                                statusList.setAdapter(adapter);
                            } catch (Exception e) {
                                Log.i("onException: ", e.toString());
                            }
                        }

                        @Override
                        public void b(@NonNull e.b_2<d0> call, @NonNull Throwable t) {
                            Log.i("onFailure: ", t.toString());
                        }
                    });
        } else {
            Toast.makeText(context, "Internet connection is required!", Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    @Override
    public void w0() {
        super.w0();
        AppOpen.getInstance().trackScreenView("Daily Fragment");
    }
}
