/*
 * Calls the library classes directly against app.backend, without logging in through the screens.
 * Authenticate reports a status string to its callback; after success, BraratorManager holds the
 * identity, PHP session and server ids that SimpleRequest and MultipartRequest are built with.
 * Volley queues run the requests, and waitFor polls the shared answer slot until a callback fills
 * it.
 */
package fr.brarator.gironde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.Authenticate;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.library.utils.network.SimpleRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The maker's library against the backend stand-in: the login's session and the multipart body.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private App app;
    /**
     * One-element array so lambdas can write a result; it is reset to null before each wait.
     */
    private final String[] answer = new String[1];

    @Before
    public void start() throws Exception {
        app = new App().launch();
    }

    @After
    public void stop() {
        app.backend.stop();
    }

    /**
     * Returns "fail" for a wrong password and "success" for the right one.
     */
    private String login(String password) {
        answer[0] = null;
        new Authenticate(status -> answer[0] = status, app.backend.url(), "jean.dupont@example.fr", password).execute();
        app.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void loginKeepsTheSessionThatRequestsSend() {
        assertEquals("fail", login("faux"));
        assertEquals("success", login("loyer2024"));
        answer[0] = null;
        BraratorManager session = BraratorManager.getInstance();
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        // Reads the tenant's contracts by identity id with the saved session, and the reply must
        // hold the tenant's name.
        queue.add(new SimpleRequest(Request.Method.GET, app.backend.url() + "/ws/soap/get/object/tenantElementsContracts/id/"
                + session.getIdentityId(), session.getPhpSessId(), session.getServerId(), s -> answer[0] = s, RequestHandler.errorListener("test")));
        app.waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"NOM\":\"Dupont\""));
    }

    @Test
    public void multipartCarriesFieldsAndPicture() {
        login("loyer2024");
        answer[0] = null;
        Map<String, String> params = new HashMap<>();
        params.put("idDemand", "4001");
        params.put("comments", "Toujours une fuite");
        BraratorManager session = BraratorManager.getInstance();
        // Sends two text fields and an 8 by 8 bitmap named claim_img.jpeg; the backend records the
        // fields, keeps the file as "file:claim_img.jpeg" and adds the comment to claim d1's
        // follows.
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new MultipartRequest(app.backend.url() + "/ws/soap/AddFollow",
                session.getPhpSessId(), session.getServerId(), s -> answer[0] = s, RequestHandler.errorListener("test"), params,
                Collections.singletonMap("claim_img.jpeg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), null));
        app.waitFor(() -> answer[0] != null);
        assertEquals("Toujours une fuite", app.backend.received.get("/ws/soap/AddFollow").get("comments"));
        assertTrue(app.backend.files.get("file:claim_img.jpeg").length > 0);
        assertTrue(app.backend.state.at("/claims/1001/d1/FOLLOWS").toString().contains("Toujours une fuite"));
    }
}
