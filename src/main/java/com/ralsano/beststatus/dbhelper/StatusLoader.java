/*
 * Fetches the daily status list from the remote API when the device has a network connection, and
 * stores each status whose text is not yet in the local table. All the work starts in the
 * constructor. It hides the main layout behind a loading layout and enqueues the Retrofit call.
 * The callback compares the response with dao.getAllStatuses(), inserts the new Cards in one
 * batch, restores the layouts and reports the count in a snackbar. Without a connection, it only
 * shows a snackbar whose action opens the Wi-Fi settings.
 */
package com.ralsano.beststatus.dbhelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.activity.ApiClient;
import com.ralsano.beststatus.activity.AppUtils;
import com.ralsano.beststatus.activity.StatusApi;
import com.ralsano.beststatus.model.Card;
import com.ralsano.beststatus.model.Status;
import com.ralsano.beststatus.model.StatusResponse;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class StatusLoader {

    private List<Status> statuses = new ArrayList<>();
    private Activity activity;
    private RelativeLayout mainLayout;
    private LinearLayout loadingLayout;

    /**
     * Counts the cards queued from this loader's response. It starts at 0 for each instance and
     * feeds the snackbar text.
     */
    private int addedCount = 0;

    public StatusLoader(final Activity activity) {
        this.activity = activity;

        // Both views must already exist in the activity's layout, because the constructor changes
        // their visibility at once.
        mainLayout = activity.findViewById(R.id.main_relative);
        loadingLayout = activity.findViewById(R.id.main_linear);

        if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
            String mApiKey = AppUtils.getAppSignature(activity);
            StatusApi apiService = ApiClient.getClient().create(StatusApi.class);

            mainLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);

            statuses.clear();
            Call<StatusResponse> callList = apiService.getDailyStatusList(mApiKey);

            // Retrofit delivers enqueue callbacks on the Android main thread, so the DAO calls
            // below depend on allowMainThreadQueries in StatusRmDatabase.
            callList.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                    // A null body throws here and is only logged. statuses then keeps the empty
                    // list from before the call, so nothing is added.
                    try {
                        statuses = response.body().getStatuses();
                    } catch (Exception e) {
                        Log.i("onResponse: ", "Bad response");
                    }

                    final StatusDao dao = StatusRmDatabase.getInstance(activity).statusDao();

                    List<Card> cards = new ArrayList<>();

                    // Snapshot of the stored status texts, taken before inserting. Duplicates are
                    // judged by status text alone, not by tag. Example: stored A and B with a
                    // response of B and C queues only C, and addedCount becomes 1.
                    ArrayList<String> names = new ArrayList<>(dao.getAllStatuses());

                    if(statuses != null) {
                        for (int i = 0; i < statuses.size(); i++) {
                            if (!names.contains(statuses.get(i).getStatus())) {
                                // Id 0 lets SQLite assign the next `_id`, so no stored row is
                                // replaced.
                                cards.add(new Card(0, statuses.get(i).getTag(),
                                        statuses.get(i).getStatus(), 0));
                                addedCount = addedCount + 1;
                            }
                        }
                    }
                    // Skipping the empty case avoids opening a transaction with nothing to write.
                    if (!cards.isEmpty()) {
                        dao.insertAll(cards);
                    }

                    mainLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);

                    View parentLayout = activity.findViewById(android.R.id.content);
                    Snackbar.make(parentLayout, addedCount + " Status added ", Snackbar.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    Log.i("onFailure: ", t.toString());
                    mainLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(activity, " Status added ", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            View parentLayout = activity.findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(parentLayout, "No internet connection! \nPlease enable mobile data or wifi.", Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.RED);
            // The action button opens the system Wi-Fi settings screen from this activity.
            snackbar.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code to show internet settings
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    activity.startActivity(intent);
                }
            });
            snackbar.show();
        }
    }
}
