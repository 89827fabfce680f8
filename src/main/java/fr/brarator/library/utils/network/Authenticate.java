/*
 * Posts a form-encoded login and password, reads the whole answer as UTF-8 JSON, and on success
 * stores the identity id and both session cookies in the BraratorManager singleton for later
 * requests to reuse. The status string reaches the listener through NetworkProcess.onPostExecute.
 */
package fr.brarator.library.utils.network;

import fr.brarator.library.utils.BraratorManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Login: posts the login and password to the backend's /ws/soap/Authenticate and keeps the session
 * it opens in BraratorManager. Answers "success" or "fail".
 */
public class Authenticate extends NetworkProcess {

    public static final String PATH = "/ws/soap/Authenticate";

    private final String url;
    private final String login;
    private final String password;

    public Authenticate(NetworkResponseListener listener, String url, String login, String password) {
        // The listener is static in NetworkProcess, so this replaces the one of any process
        // created earlier.
        setNetworkListener(listener);
        this.url = url;
        this.login = login;
        this.password = password;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // URLEncoder turns spaces into + and reserved signs into percent escapes, so a
            // password a&b is sent as a%26b and cannot split the form.
            String body = "login=" + URLEncoder.encode(login, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONObject response = new JSONObject(bytes.toString("UTF-8"));
            // A JSON answer carrying an error key means the credentials were refused; the stored
            // session is left as it was.
            if (response.has("error")) {
                return "fail";
            }
            // The session must sit under authenticate with the three string keys; a missing key
            // throws and ends in fail.
            JSONObject session = response.getJSONObject("authenticate");
            BraratorManager.getInstance().setSession(session.getString("identityId"),
                    session.getString("phpSessId"), session.getString("serverId"));
            return "success";
        } catch (Exception e) {
            // Network errors, an HTTP error status raised by getInputStream and unreadable JSON
            // all report fail, so the caller cannot tell them apart.
            return "fail";
        }
    }
}
