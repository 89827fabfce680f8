package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.PoiModel;

import java.util.ArrayList;

/**
 * Feeds PoiModel rows into a list view, showing each item's title and description in a recycled
 * item_add_poi row.
 */
public class AddPoiListAdapter extends BaseAdapter {

    private ArrayList<PoiModel> mListRequest;
    private LayoutInflater mInflater;
    private final Context mContext;

    /**
     * Constructor
     *
     * @param aList    list of points of interest
     * @param aContext context of view
     */
    public AddPoiListAdapter(Context aContext, ArrayList<PoiModel> aList) {
        mListRequest = aList;
        mContext = aContext;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list counts as empty, so the view shows nothing instead of throwing before any
        // list is set.
        if (mListRequest != null && mListRequest.size() > 0) {
            count = mListRequest.size();
        }
        return count;
    }

    @Override
    public PoiModel getItem(int position) {
        // Unlike getCount, this does not guard against a null list; it is only reached when
        // getCount is above zero.
        return mListRequest.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        ViewHolder viewHolder;
        PoiModel contact = getItem(aPosition);

        if (aConvertView == null) {
            // Inflate the good view for result list
            mInflater = LayoutInflater.from(mContext);
            // Passing false attaches layout params from the parent without adding the row to it,
            // which the list does itself.
            aConvertView = mInflater.inflate(R.layout.item_add_poi, aParent, false);
            viewHolder = saveViewHolder(aConvertView);
        } else {
            // the view has been recycled
            viewHolder = retrieveViewHolder(aConvertView);
        }
        // Set datas in view
        viewHolder.firstNameTextView.setText(contact.getTitle());
        viewHolder.lastNameTextView.setText(contact.getDescription());
        return aConvertView;
    }

    /**
     * Save view holder into the tag
     *
     * @param aView the view
     * @return recycled view holder
     */
    protected ViewHolder saveViewHolder(View aView) {
        // Create a view holder and insert it into the tag
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.firstNameTextView = (TextView) aView.findViewById(R.id.title);
        viewHolder.lastNameTextView = (TextView) aView.findViewById(R.id.description);
        // The tag is what retrieveViewHolder reads back, so every inflated row must pass through
        // here first.
        aView.setTag(viewHolder);

        return viewHolder;
    }

    /**
     * Retrieve view holder into the tag
     *
     * @param aView the view
     * @return recycled view holder
     */
    private ViewHolder retrieveViewHolder(View aView) {
        return (ViewHolder) aView.getTag();
    }

    /**
     * Set the new POI list
     *
     * @param aContactRequestList the new POI list
     */
    public void setPoistList(ArrayList<PoiModel> aContactRequestList) {
        mListRequest = aContactRequestList;
        // Without this notification the list keeps drawing the old rows and count.
        notifyDataSetChanged();
    }

    /**
     * Represent a View holder
     */
    protected static class ViewHolder {
        TextView firstNameTextView;
        TextView lastNameTextView;
    }
}
