/*
 * Reports whether the device currently has a connected network, through the system connectivity
 * service.
 */
package com.syroria.transportbn.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GenUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, hence false.
        return info != null && info.isConnected();
    }
}
