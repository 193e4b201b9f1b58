/*
 * Shows a splash screen for 4000 ms, then starts MainActivity and finishes itself. Meanwhile, if a
 * network is available, it fetches a RemoteConfig through StatusApi and copies its version, ad
 * flags, ad unit ids and Base64-decoded token into the "BS_Ver" preferences that MainActivity
 * reads in its onCreate.
 */
package com.ralsano.beststatus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsano.beststatus.R;
import com.ralsano.beststatus.model.RemoteConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WellcomeActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);
        // Without a network no request is made, and MainActivity uses whatever "BS_Ver" already
        // holds.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            StatusApi api = ApiClient.getClient().create(StatusApi.class);
            Call<RemoteConfig> call = api.checkVersion();

            call.enqueue(new Callback<RemoteConfig>() {
                @Override
                public void onResponse(Call<RemoteConfig> call, Response<RemoteConfig> response) {
                    try {
                        RemoteConfig config = response.body();
                        if (config != null) {
                            // getToken() must be non-null and valid Base64; otherwise the
                            // exception is caught before any editor call and nothing is saved.
                            byte[] hashKey = config.getToken().getBytes();
                            byte[] decodeKey = Base64.decode(hashKey, Base64.DEFAULT);
                            String realToken = new String(decodeKey);

                            SharedPreferences config_file = getSharedPreferences("BS_Ver", MODE_PRIVATE);
                            SharedPreferences.Editor editor = config_file.edit();
                            editor.putString("version", config.getVersion());
                            editor.putString("advertise", config.getAdvertise());
                            editor.putString("banner_advertise", config.getBannerAdvertise());
                            editor.putString("full_advertise", config.getFullAdvertise());
                            editor.putString("video_advertise", config.getVideoAdvertise());
                            editor.putString("token", realToken);
                            editor.putString("sBid", config.getSmartBannerId());
                            editor.putString("sInterid", config.getInterstitialId());
                            editor.putString("sVideoid", config.getRewardedVideoId());
                            // apply() saves in the background; a response that comes after the
                            // 4000 ms timer is stored only after MainActivity has already read the
                            // older values.
                            editor.apply();
                        } else {
                            Log.i("onResponse: ", "WelcomeCheck Exception");
                        }
                    } catch (Exception e) {
                        Log.i("onResponse: ", "Exception");
                    }
                }

                @Override
                public void onFailure(Call<RemoteConfig> call, Throwable t) {
                    Log.i("onFailure: ", t.toString());
                }
            });
        }
        // The timer is separate from the request and fires whether or not the response has
        // arrived.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(WellcomeActivity.this.getApplicationContext(), MainActivity.class);
                startActivity(intent);
                WellcomeActivity.this.finish();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending launch, so MainActivity does not start after this screen has been
        // closed early.
        handler.removeCallbacksAndMessages(null);
    }
}
