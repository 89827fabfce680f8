/*
 * Each request adds the session cookies through sessionHeaders and decodes its answer with decode;
 * both helpers are static so MultipartRequest builds the same headers and text. The priority can
 * be raised before the request is queued, and Volley serves higher priorities first.
 */
package fr.brarator.library.utils.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * String request to the backend carrying the session cookies; a POST sends the form of getParams.
 */
public class SimpleRequest extends StringRequest {

    private final String phpSessId;
    private final String serverId;
    /**
     * Read by Volley when ordering queued requests; NORMAL unless setPriority is called before
     * enqueueing.
     */
    private Priority priority = Priority.NORMAL;

    public SimpleRequest(int method, String url, String phpSessId, String serverId,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.phpSessId = phpSessId;
        this.serverId = serverId;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return sessionHeaders(phpSessId, serverId);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(decode(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * The cookies of the session opened at login.
     */
    public static HashMap<String, String> sessionHeaders(String phpSessId, String serverId) {
        HashMap<String, String> headers = new HashMap<>();
        // Both cookies share one header, as in PHPSESSID=abc; SERVERID=s1.
        headers.put("Cookie", "PHPSESSID=" + phpSessId + "; SERVERID=" + serverId);
        return headers;
    }

    /**
     * The body as text, in the charset the answer names, UTF-8 otherwise.
     */
    public static String decode(NetworkResponse response) {
        try {
            // parseCharset reads the charset parameter of Content-Type, so text/html;
            // charset=ISO-8859-1 decodes as Latin-1 and a header without one as UTF-8.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform's default charset.
            return new String(response.data);
        }
    }
}
