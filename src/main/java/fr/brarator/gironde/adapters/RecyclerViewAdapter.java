/*
 * Shows an array of strings as a RecyclerView list, one row per string, each row carrying the
 * string as its title and an icon chosen by matching that string. The layout manager calls
 * onCreateViewHolder to inflate a row and wrap its title and image views in a ViewHolder. It then
 * calls onBindViewHolder for each position to fill that row from the array, and getItemCount to
 * learn how many rows exist. The array and the Context come in through the constructor and are
 * shared by the callbacks; the Context is only used to read the string resources that drive the
 * icon matching.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.gironde.R;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    /**
     * Kept by reference; getItemCount reports its length, so a null array throws on the first
     * layout pass.
     */
    private String[] mDataset;
    /**
     * Read in onBindViewHolder to fetch the string resources that decide which icon a row gets.
     */
    private Context mContext;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView title;
        public ImageView img;
        /**
         * Looks up the two child views once per inflated row, so later binds do not search the
         * view tree again; both ids must exist in the row layout, or the fields stay null and
         * binding throws.
         */
        public ViewHolder(View v) {
            super(v);
            title =  (TextView) v.findViewById(R.id.title);
            img = (ImageView)v.findViewById(R.id.img);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RecyclerViewAdapter(String[] myDataset, Context aContext) {
        mDataset = myDataset;
        mContext = aContext;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_info, parent, false);

        // The row was inflated with attachToRoot false because RecyclerView adds it to the parent
        // itself.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.title.setText(mDataset[position]);
        // The row text is compared, ignoring case, against localized string resources in order,
        // and the first match sets the image; if two resources share the same text, the earlier
        // branch wins. A row that matches nothing here or below keeps whatever image its recycled
        // holder showed before.
        if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_rent_title))){
            holder.img.setImageResource(R.drawable.portefeuille);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_contracts_title))){
            holder.img.setImageResource(R.drawable.contrat);
        }else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_occupant))){
            holder.img.setImageResource(R.drawable.occupants);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_insurance_activity_title))){
            holder.img.setImageResource(R.drawable.insurance);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_information_activity_title))){
            holder.img.setImageResource(R.drawable.information);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_housing))){
            holder.img.setImageResource(R.drawable.maisondrap);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_parking))){
            holder.img.setImageResource(R.drawable.parking);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_billing))){
            holder.img.setImageResource(R.drawable.address);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_contact_details))){
            holder.img.setImageResource(R.drawable.icone_phone_white);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_information))){
            holder.img.setImageResource(R.drawable.information);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_profession))){
            holder.img.setImageResource(R.drawable.job);
        }else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_settings))){
            holder.img.setImageResource(R.drawable.settings);
        }
            // A second match runs after the resource chain and overrides its result. It compares
            // exactly, case included, against fixed French labels; for example, a row reading
            // "Logement" gets maisondrap here whatever the chain above set.
            switch (mDataset[position]){
                case "":
                    holder.img.setImageResource(R.drawable.portefeuille);

                    break;
                case "Mes Contrats":
                    holder.img.setImageResource(R.drawable.contrat);

                    break;
                case "Mes Occupants":
                    holder.img.setImageResource(R.drawable.occupants);
                    break;
                case "Mon Assurance":
                    holder.img.setImageResource(R.drawable.insurance);
                    break;
                case "Mes Informations":
                    holder.img.setImageResource(R.drawable.information);
                    break;
                case "Logement":
                    holder.img.setImageResource(R.drawable.maisondrap);
                    break;
                case "Stationnement":
                    holder.img.setImageResource(R.drawable.parking);
                    break;
                case "Adresse de facturation":
                    holder.img.setImageResource(R.drawable.address);
                    break;
                case "Coordonnées":
                    holder.img.setImageResource(R.drawable.icone_phone_white);
                    break;
                case "Informations":
                    holder.img.setImageResource(R.drawable.information);
                    break;
                case "Profession":
                    holder.img.setImageResource(R.drawable.job);
                    break;
                case "Paramètres":
                    holder.img.setImageResource(R.drawable.settings);
                    break;
            }



    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The list only redraws after a notify call on the adapter, so changing the array contents
        // in place is not enough.
        return mDataset.length;
    }
    /**
     * Returns the array itself rather than a copy, so writes through it show up in later binds.
     */
    public String[] getmDataset() {
        return mDataset;
    }
}
