package fr.brarator.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Small helpers of the library.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    /**
     * Encodes a text for transport in a form field (Base64 of its UTF-8 bytes).
     */
    public static String encode(String text) {
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * A random int from min (included) to max (excluded).
     */
    public static int randInt(int min, int max) {
        // max must exceed min, or nextInt throws IllegalArgumentException; e.g. randInt(1, 7)
        // gives 1 to 6.
        return min + RANDOM.nextInt(max - min);
    }

    /**
     * The text, or "" for null.
     */
    public static String nullFilter(String text) {
        return text == null ? "" : text;
    }
}
