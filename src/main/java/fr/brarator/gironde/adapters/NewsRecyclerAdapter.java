/*
 * Binds news items to card views in a RecyclerView, showing the title, the description capped at
 * four lines, and a photo loaded by Picasso or a placeholder drawable. A tap on a card is passed
 * to the registered OnCardClickListner with the position that was bound. The listener must be set
 * with setOnCardClickListner before the first click.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.NewsModel;

import java.util.ArrayList;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {
    private ArrayList<NewsModel> mDataset;
    private final Context mContext;
    OnCardClickListner onCardClickListner;
    private static final int MAX_LINES = 2;

    public NewsRecyclerAdapter(Context ctx, ArrayList<NewsModel> myDataset) {
        mDataset = myDataset;
        mContext = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        NewsModel building = mDataset.get(position);
        // A new scrolling movement method is attached on every bind, so the title can scroll
        // inside its view.
        holder.txtFooter.setMovementMethod(new ScrollingMovementMethod());
        holder.txtFooter.setText(building.getTitre());
        holder.txtFooter.setText(building.getTitre());
        holder.txtDescription.setText(building.getDescription());
        // TextUtils.isEmpty treats both null and "" as having no photo.
        if (TextUtils.isEmpty(building.getPhoto())) {
            Picasso.with(mContext).load(R.drawable.nophoto).into(holder.img);
        } else {
            // Center-crop is set only when a photo is loaded, so a recycled holder keeps it when
            // it later shows the placeholder.
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(mContext).load(building.getPhoto()).into(holder.img);
        }

        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. With no listener set, the tap
                // throws a NullPointerException.
                onCardClickListner.OnCardClicked(v, position);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The dataset must be non-null. Its size drives how many cards are created.
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtFooter;
        public TextView txtDescription;
        public ImageView img;
        public CardView mCardView;

        public ViewHolder(View v) {
            super(v);
            txtFooter = (TextView) v.findViewById(R.id.title);
            txtDescription = (TextView) v.findViewById(R.id.description);
            // Descriptions longer than four lines are cut at the holder level, once per holder.
            txtDescription.setMaxLines(4);
            img = (ImageView) v.findViewById(R.id.img);
            mCardView = (CardView) v.findViewById(R.id.card_view);
        }
    }

    public void setOnCardClickListner(OnCardClickListner onCardClickListner) {
        this.onCardClickListner = onCardClickListner;
    }

    public interface OnCardClickListner {
        public void OnCardClicked(View v, int position);
    }
}
