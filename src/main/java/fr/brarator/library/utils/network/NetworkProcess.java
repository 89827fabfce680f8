package fr.brarator.library.utils.network;

import android.os.AsyncTask;

/**
 * Base of the library's network processes: the work runs in the background and its status is
 * handed on the main thread to the listener registered last.
 */
public abstract class NetworkProcess extends AsyncTask<Void, Void, String> {

    /**
     * One listener serves all processes; registering a new one redirects the results of processes
     * still running.
     */
    private static NetworkResponseListener networkListener;

    public static void setNetworkListener(NetworkResponseListener listener) {
        networkListener = listener;
    }

    @Override
    protected void onPostExecute(String status) {
        // This runs on the main thread.
        if (networkListener != null) {
            networkListener.onAuthenticationResponse(status);
        }
    }
}
