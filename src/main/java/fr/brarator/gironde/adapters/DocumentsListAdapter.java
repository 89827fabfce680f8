/*
 * Lists documents by their text form. The list is handed in after construction through
 * setDocumentModels, and until then the count is 0.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.DocumentModel;

import java.util.List;

public class DocumentsListAdapter extends BaseAdapter {

    private Context context;

    private List<DocumentModel> documents;

    @Override
    public long getItemId(int i) {

        // The document id string is parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(documents.get(i).getId());
    }

    @Override
    public DocumentModel getItem(int i) {
        return documents.get(i);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the view can be attached before the documents arrive.
        return documents != null ? documents.size() : 0;
    }

    public DocumentsListAdapter(Context context) {

        this.context = context;
    }

    public void setDocumentModels(List<DocumentModel> documentModels) {
        // Only the reference is swapped here, and the list view is not notified. A caller that
        // changes the data after attaching must call notifyDataSetChanged itself.
        documents = documentModels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adapterView;
        // A recycled row is reused as is, and the text is set again below.
        if (convertView == null) {
            adapterView = mInflater.inflate(R.layout.adapter_download_list, null);
        } else {
            adapterView = convertView;
        }
        // Bind the row every time, recycled views included
        TextView textView = (TextView) adapterView.findViewById(R.id.adapter_download_list_txt);
        DocumentModel documentModel = getItem(position);
        textView.setText(documentModel.toString());
        return adapterView;
    }


}
