package fr.brarator.gironde.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists lines of text (attachment names, payments in progress, receipts), one row each of the
 * given TextView layout.
 */
public class AttachementArrayAdapter extends ArrayAdapter<String> {

    public AttachementArrayAdapter(Context context, int resource, List<String> items) {
        // The resource must be a layout whose root is a TextView; each string becomes that view's
        // text.
        super(context, resource, items);
    }
}
