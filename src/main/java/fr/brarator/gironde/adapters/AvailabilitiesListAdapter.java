/*
 * Shows one row per entry of a position-keyed map of calendar days, each row giving the day's
 * label and date and its chosen hours. getItem looks up the map with the list position as the key,
 * so the keys must run from 0 to size-1 for every row to find its day. A missing key gives a null
 * day, and getView then fails.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;

import java.util.Map;

public class AvailabilitiesListAdapter extends BaseAdapter {

    private Context context;

    private Map<Integer, DateAdapter.Day> items;

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public DateAdapter.Day getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public AvailabilitiesListAdapter(Context context, Map<Integer, DateAdapter.Day> items) {

        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so nothing from
        // an earlier row can carry over.
        View rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_availabilities, parent, false);

        DateAdapter.Day currentDay = getItem(position);

        TextView day = (TextView) rowView.findViewById(R.id.availabilities_day);
        // The stored month is zero-based, hence the +1, and both numbers are zero-padded. For
        // example, number 5 with month 2 prints "05/03" after the name.
        day.setText(currentDay.getName() + " " + String.format("%02d", currentDay.getNumber()) + "/" + String.format("%02d", (currentDay.getMonth() + 1)));

        TextView hours = (TextView) rowView.findViewById(R.id.availabilities_hours);
        hours.setText(currentDay.getHoursStr());


        return rowView;
    }


}
