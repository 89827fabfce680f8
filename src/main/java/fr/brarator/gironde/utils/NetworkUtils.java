/*
 * Holds one eagerly created instance that checks the active network through ConnectivityManager,
 * plus a static helper that shows a long network-error snackbar. getInstance stores the
 * application context of any non-null argument in a static field shared by all callers. A null
 * argument keeps whatever context was stored before.
 */
package fr.brarator.gironde.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import fr.brarator.gironde.R;

/**
 * Checks the network connectivity and shows the network error snackbar.
 */
public class NetworkUtils {
    private static NetworkUtils instance = new NetworkUtils();
    static Context context;
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static NetworkUtils getInstance(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        return instance;
    }

    /**
     * If no context was ever stored, the lookup throws and the exception is logged. The method
     * then returns the last computed value of connected, or false if none has been computed.
     */
    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
    public static void showNetworkSnackBar(View aRootView){
        Snackbar snackbar = Snackbar.make(aRootView,R.string.network_error,Snackbar.LENGTH_LONG);
        snackbar.setDuration(Snackbar.LENGTH_LONG);
        snackbar.show();

    }
}
