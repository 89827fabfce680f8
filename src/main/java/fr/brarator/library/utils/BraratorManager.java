package fr.brarator.library.utils;

/**
 * Session kept by the login: the tenant's identity id and the session and server cookies that
 * every request sends back to the backend.
 */
public class BraratorManager {

    private static BraratorManager instance;

    private String identityId;
    private String phpSessId;
    private String serverId;

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized BraratorManager getInstance() {
        if (instance == null) {
            instance = new BraratorManager();
        }
        return instance;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getPhpSessId() {
        return phpSessId;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Keeps the session that the backend opened at login.
     */
    public void setSession(String identityId, String phpSessId, String serverId) {
        // These fields stay null until a login succeeds; Authenticate sets all three together.
        this.identityId = identityId;
        this.phpSessId = phpSessId;
        this.serverId = serverId;
    }
}
