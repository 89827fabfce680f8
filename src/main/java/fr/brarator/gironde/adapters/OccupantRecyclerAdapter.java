/*
 * Supplies a RecyclerView with one row per OccupantSignataires entry. Each ViewHolder looks up its
 * two TextViews once, when the row is inflated, and binding only sets their text, so a row reused
 * for another position gets new text without new lookups.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.OccupantSignataires;

import java.util.List;

/**
 * Occupants of a lease, one row each with the occupant's name and kinship.
 */
public class OccupantRecyclerAdapter extends RecyclerView.Adapter<OccupantRecyclerAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, so the rows follow later changes to this list once the adapter is
     * notified.
     */
    private final List<OccupantSignataires> occupants;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
        }
    }

    public OccupantRecyclerAdapter(Context context, List<OccupantSignataires> occupants) {
        this.context = context;
        this.occupants = occupants;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OccupantSignataires occupant = occupants.get(position);
        // First name, a space, then last name: PRENOM "X" and NOM "Y" give the title "X Y"; a null
        // part is concatenated as the text null.
        holder.title.setText(occupant.getPRENOM() + " " + occupant.getNOM());
        holder.description.setText(occupant.getLIBELLEPARENTE());
    }

    @Override
    public int getItemCount() {
        return occupants.size();
    }
}
