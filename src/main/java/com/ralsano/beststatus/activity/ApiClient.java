package com.ralsano.beststatus.activity;

import android.util.Base64;

import e.s;

public class ApiClient {
    private static s client;

    public static s getClient() {
        // The base URL is stored Base64-encoded.
        String urlraw = "aHR0cDovL2FwcHMuZ2FsbGVvbnNvZnQuY29tL2Jlc3RzdGF0dXMv";
        String apiUrl = new String(Base64.decode(urlraw.getBytes(), Base64.DEFAULT));
        if (client == null) {
            s.b_2 builder = new s.b_2();
            builder.b(apiUrl);
            builder.a(e.v.a.a_2.f());
            client = builder.d();

            return client;
        }
        return client;
    }

}
