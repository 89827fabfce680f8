package fr.brarator.gironde;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as a device makes it for an app that targets SDK 27: with its text view, which
 * the app recolours. Robolectric's own toast has no view.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Gives the toast the platform's text view, so code that takes the toast's view to
        // recolour it finds one under Robolectric instead of none.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
