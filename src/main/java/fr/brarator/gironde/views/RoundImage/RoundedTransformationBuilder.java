/*
 * Builder settings are read once by build, which copies them into an anonymous Picasso
 * transformation; that transformation draws the source through a clamped shader, either as an oval
 * filling its bounds or as a rectangle with rounded corners, on a new bitmap of the same size.
 */
package fr.brarator.gironde.views.RoundImage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.squareup.picasso.Transformation;

/**
 * Builds the Picasso transformation that rounds a picture's corners, or draws it as an oval.
 */
public class RoundedTransformationBuilder {

    private float cornerRadius;
    private boolean oval;

    /**
     * Converts density-independent pixels to pixels with the system display metrics: 8 dp on a
     * screen of density 2 gives a radius of 16 px.
     */
    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                Resources.getSystem().getDisplayMetrics());
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        // Copied so that later calls on the builder do not change a transformation already built.
        final float radius = cornerRadius;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
                Canvas canvas = new Canvas(rounded);
                if (isOval) {
                    canvas.drawOval(bounds, paint);
                } else {
                    canvas.drawRoundRect(bounds, radius, radius, paint);
                }
                // The result is always a new bitmap, so the source is no longer needed; Picasso
                // expects a transformation that returns a new bitmap to recycle its source.
                source.recycle();
                return rounded;
            }

            @Override
            public String key() {
                // Radius and shape are both in the key, so Picasso caches the oval and each radius
                // separately; with no radius set the key holds 0.0 and the corners stay sharp.
                return "rounded_radius_" + radius + "_oval_" + isOval;
            }
        };
    }
}
