package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.brarator.gironde.R;

/**
 * Cells of the availability grid: one checkbox each, checked and enabled by the claim form as
 * days and hours are chosen.
 */
public class CalendarGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] cells;

    /**
     * The array is used as given, and its length fixes the number of cells.
     */
    public CalendarGridAdapter(Context context, String[] cells) {
        this.context = context;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells.length;
    }

    @Override
    public Object getItem(int position) {
        return cells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Nothing is bound to the cell here. A recycled convertView keeps whatever checked or enabled
     * state it had, and the cell strings are never shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_calendar_grid, parent, false);
        }
        return convertView;
    }
}
