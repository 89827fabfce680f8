package fr.brarator.gironde.utils;

/**
 * The application's shared preferences, with the keys of the registration.
 */
public class SharedPrefs extends fr.brarator.library.utils.SharedPrefs {

    /**
     * These keys are written during registration and read back to activate the account.
     */
    public static final String TOKEN = "token";
    public static final String SECURITY_CODE = "security_code";
}
