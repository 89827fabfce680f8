package fr.brarator.gironde.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import fr.brarator.gironde.R;

/**
 * The hour slots shown beside the availability grid, one row each.
 */
public class HoursListAdapter extends ArrayAdapter<String> {

    public HoursListAdapter(Context context, String[] hours) {
        // adapter_hours_list needs a TextView root; each hour string becomes its text.
        super(context, R.layout.adapter_hours_list, hours);
    }
}
