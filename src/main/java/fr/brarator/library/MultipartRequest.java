/*
 * Builds the whole body in memory when Volley asks for it: params first, then bitmaps compressed
 * to JPEG at quality 75, then the raw bytes of each file, each wrapped by writePart and closed by
 * the final delimiter. The session cookies come from SimpleRequest.sessionHeaders, and the answer
 * is decoded with SimpleRequest.decode and handed to the listener on delivery.
 */
package fr.brarator.library;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import fr.brarator.library.utils.network.SimpleRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * multipart/form-data POST to the backend with the session cookies: each param is a field, each
 * bitmap a JPEG part named "picture" and each file a part named "file", under the map's key as
 * file name.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Separates the parts; the same text must appear in the Content-Type header and in the body,
     * and must never occur inside any part's data.
     */
    private static final String BOUNDARY = "----BraratorBoundary7MA4YWxkTrZu0gW";

    private final Response.Listener<String> listener;
    private final String phpSessId;
    private final String serverId;
    private final Map<String, String> params;
    private final Map<String, Bitmap> bitmaps;
    private final Map<String, File> files;

    public MultipartRequest(String url, String phpSessId, String serverId, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, Map<String, String> params,
                            Map<String, Bitmap> bitmaps, Map<String, File> files) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.phpSessId = phpSessId;
        this.serverId = serverId;
        this.params = params;
        this.bitmaps = bitmaps;
        this.files = files;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return SimpleRequest.sessionHeaders(phpSessId, serverId);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Each of the three maps may be null and is then skipped.
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // String.valueOf turns a null value into the text null rather than failing.
                    writePart(body, "form-data; name=\"" + param.getKey() + "\"", null,
                            String.valueOf(param.getValue()).getBytes("UTF-8"));
                }
            }
            if (bitmaps != null) {
                for (Map.Entry<String, Bitmap> bitmap : bitmaps.entrySet()) {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    bitmap.getValue().compress(Bitmap.CompressFormat.JPEG, 75, jpeg);
                    // Every bitmap shares the field name picture; the map key only sets the file
                    // name, so two keys give two picture parts.
                    writePart(body, "form-data; name=\"picture\"; filename=\"" + bitmap.getKey() + "\"",
                            "image/jpeg", jpeg.toByteArray());
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    // Each file is read whole into memory before it is written to the body.
                    writePart(body, "form-data; name=\"file\"; filename=\"" + file.getKey() + "\"",
                            "application/octet-stream", Files.readAllBytes(file.getValue().toPath()));
                }
            }
            // The boundary followed by two dashes tells the server no part follows.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a failed file read or write is wrapped
            // in it.
            throw new AuthFailureError("multipart body", e);
        }
        return body.toByteArray();
    }

    private static void writePart(ByteArrayOutputStream body, String disposition, String type, byte[] data) throws IOException {
        // A part reads: two dashes and the boundary, the Content-Disposition line, an optional
        // Content-Type line, an empty line, the data and a CRLF; a param a with value 1 gives the
        // boundary line, Content-Disposition: form-data; name="a", a blank line and 1.
        StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                .append("Content-Disposition: ").append(disposition).append("\r\n");
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        body.write(head.append("\r\n").toString().getBytes("UTF-8"));
        body.write(data);
        body.write("\r\n".getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(SimpleRequest.decode(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
