/*
 * Feeds a grid from a list of Month objects, showing each month's toString text and painting its
 * frame from the Month's selected flag, which is read again on every bind.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;

import java.util.List;

/**
 * Month cells of the rent receipts grid; a selected month is drawn on the blue background.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MonthListAdapter.Month> months;

    public GridAdapter(Context context, List<MonthListAdapter.Month> months) {
        this.context = context;
        this.months = months;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public MonthListAdapter.Month getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the Month's own id rather than the position, so an item keeps its id if the list is
        // reordered.
        return months.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_grid_month, parent, false);
        }
        MonthListAdapter.Month month = getItem(position);
        ((TextView) convertView.findViewById(R.id.grid_adapter_textView)).setText(month.toString());
        View frame = convertView.findViewById(R.id.frame_grid_adapter);
        // Both branches set a background because rows are recycled; without the else, a row last
        // drawn selected would keep the blue background when rebound to an unselected month.
        if (month.isSelected()) {
            frame.setBackgroundResource(R.drawable.bg_button_blue_radius);
        } else {
            frame.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        return convertView;
    }
}
