/*
 * Replacement for the maker's utility library (in.prak.lib.android.util), which is not served:
 * only the calls the app makes, written from how it uses them.
 */
package in.prak.lib.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidDeviceUtils {

    /**
     * True when the device has a connected network (WiFi or mobile).
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Like isNetworkConnected, but shows an alert to the user when there is no network.
     */
    public static boolean isNetworkConnectedElseAlert(Activity activity, Class<?> cls) {
        boolean connected = isNetworkConnected(activity);
        if (!connected) {
            new AlertDialog.Builder(activity)
                    .setMessage("No internet connection. Please check your network and try again.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        return connected;
    }
}
