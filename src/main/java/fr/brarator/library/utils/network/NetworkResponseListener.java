package fr.brarator.library.utils.network;

/**
 * Answered by the library's network processes.
 */
public interface NetworkResponseListener {

    /**
     * @param status "success" when the login opened a session, "fail" otherwise
     */
    void onAuthenticationResponse(String status);
}
