/*
 * Feeds a list widget from a list of File records, inflating the download row only when no
 * recycled row is passed in and writing each record's label into it.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.File;

import java.util.List;

/**
 * Maturity notices of a contract, one download row each with the notice's label.
 */
public class EcheanceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show once the widget
     * is told the data changed.
     */
    private final List<File> files;

    public EcheanceAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_download_list, parent, false);
        }
        File file = getItem(position);
        ((TextView) convertView.findViewById(R.id.adapter_download_list_txt))
                .setText(file.getLibelle() != null ? file.getLibelle() : file.getNom());
        return convertView;
    }
}
