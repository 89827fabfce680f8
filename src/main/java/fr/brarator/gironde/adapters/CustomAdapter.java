/*
 * Spinner adapter that shows contract numbers. The row count comes from the list passed in, but
 * each row's text comes from the contracts of the tenant held by the BraratorLocataireManager
 * singleton.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.ContratModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    int flags[];
    LayoutInflater inflter;
    ArrayList<ContratModel> countryNames;
    private BraratorLocataireManager braratorManager;

    public CustomAdapter(Context applicationContext, ArrayList<ContratModel> countryNames) {
        this.context = applicationContext;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
        // The singleton is fetched once here, and its tenant is read again on every getView call.
        braratorManager = BraratorLocataireManager.getInstance();
    }

    @Override
    public int getCount() {
        // The count follows the constructor's list, while getView indexes the tenant's contracts,
        // so both must hold at least as many entries for each position to resolve.
        return countryNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The tenant's contracts are copied into a new list on every row, so position i follows
        // that collection's iteration order.
        ArrayList<ContratModel> list =
                new ArrayList<ContratModel>(braratorManager.getTenant().getContrats());
        // Each row is inflated anew with no parent, and the recycled view passed in is replaced.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView names = (TextView) view.findViewById(R.id.contratText);
        TextView contratNum = (TextView) view.findViewById(R.id.contratNum);
        contratNum.setText(list.get(i).toString());
        return view;
    }
}
