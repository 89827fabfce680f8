package fr.brarator.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers: a thumbnail of a picture and its Base64 JPEG text.
 */
public class ImageHelper {

    private static final int THUMBNAIL_SIZE = 640;

    /**
     * The picture at uri, scaled down by a power of two so that its longest side is at most 640
     * pixels; null when it cannot be decoded.
     */
    public static Bitmap getThumbnail(Uri uri, Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            // This pass reads only the size and decodes no pixels. The stream is consumed, so it
            // is opened again below.
            BitmapFactory.decodeStream(input, null, bounds);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits, e.g. 3000 px gives inSampleSize 8
        // and 375 px. An undecodable source leaves a size of -1 and a sample size of 1.
        while (longest / options.inSampleSize > THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 75; NO_WRAP keeps the Base64 text free of line breaks.
        image.compress(Bitmap.CompressFormat.JPEG, 75, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }
}
