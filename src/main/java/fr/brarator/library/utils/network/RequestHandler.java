package fr.brarator.library.utils.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared handling of failed requests.
 */
public class RequestHandler {

    /**
     * An error listener that logs the failure under the caller's tag.
     */
    public static Response.ErrorListener errorListener(final String tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs; the caller gets no retry and the user is shown nothing from here.
                Log.e(tag, "request failed: " + error);
            }
        };
    }
}
