package fr.brarator.library;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog shown while a request runs; it cannot be cancelled by the user.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        // Because it is not cancellable, the back key and outside taps leave it open until the
        // task dismisses it.
        setCancelable(false);
        setMessage("Chargement...");
    }
}
