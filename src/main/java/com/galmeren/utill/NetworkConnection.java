package com.galmeren.utill;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class to check the internet connection
 *
 */
public class NetworkConnection {

    /**
     * Returns true when the device has an active, connected network.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as offline, as does a network
        // that is not yet connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
