/*
 * Provides one shared Retrofit instance, with a Gson converter, for the status server's endpoints.
 */
package com.ralsano.beststatus.activity;

import android.util.Base64;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit client;

    public static Retrofit getClient() {
        // The base URL is stored Base64-encoded.
        String urlraw = "aHR0cDovL2FwcHMuZ2FsbGVvbnNvZnQuY29tL2Jlc3RzdGF0dXMv";
        String apiUrl = new String(Base64.decode(urlraw.getBytes(), Base64.DEFAULT));
        // The setting beststatus.api.url, when set, replaces the stored base URL.
        apiUrl = System.getProperty("beststatus.api.url", apiUrl);
        // The instance is built on the first call only, so the base URL in effect then, including
        // any system property override, serves every later call.
        if (client == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(apiUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();

            return client;
        }
        return client;
    }

}
