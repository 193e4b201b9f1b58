/*
 * Static helpers. One hashes the app's signing certificate into a Base64 string that is sent as
 * the API token, and the other checks for a connected active network.
 */
package com.ralsano.beststatus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class AppUtils {
    @SuppressLint("PackageManagerGetSignatures")
    public static String getAppSignature(Activity activity) {
        String keyHash = null;
        try {
            String packageName = activity.getApplicationContext().getPackageName();
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Each signature overwrites keyHash, so with several signers the last one's hash is
            // returned. "SHA" selects SHA-1, and Base64.DEFAULT adds a trailing line break.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        // Null when no signature was read or when any step threw.
        return keyHash;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the connectivity service is missing, when no network is active, or when the
        // active network is not connected.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
