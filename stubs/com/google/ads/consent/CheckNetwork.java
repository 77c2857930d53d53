package com.google.ads.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the consent helper's network check: a(context).a() is true when the device has a
 * connected network.
 */
public class CheckNetwork {
    private final Context context;

    private CheckNetwork(Context context) {
        this.context = context;
    }

    public static CheckNetwork a(Context context) {
        return new CheckNetwork(context);
    }

    public boolean a() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
