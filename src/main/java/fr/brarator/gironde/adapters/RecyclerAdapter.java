/*
 * Lays out a row of calendar cells from a label array, colored by the position each cell's Day
 * holds in a DateAdapter. Each cell is a quarter of the screen width less 32dp, and the text
 * shrinks on narrow screens. The screen width is read once in the constructor.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private Context context;
    private final String[] itemsData;
    private DateAdapter dateObject;
    private final int screenWidth;

    public RecyclerAdapter(Context cx, String[] itemsData, DateAdapter obj) {
        context = cx;
        this.itemsData = itemsData;
        this.dateObject = obj;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is captured once, so a rotation later does not resize cells created from this
        // adapter.
        screenWidth = displayMetrics.widthPixels;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(context).
                inflate(R.layout.adapter_calendar_days_list, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.txtViewTitle.setText(itemsData[position]);

        // Looks up the day by the same string key that DateAdapter.addDay uses.
        DateAdapter.Day d = dateObject.getDay("" + position);


        // Because of short-circuit evaluation, cell 0 never reads its Day and is always gray, so
        // it needs no entry. Any other cell needs one or it throws. A day with pos 3 gets the
        // primary color, and one with pos 1 or 7 gets dark gray.
        if ((position != 0) && (d.getPos() != 1 && d.getPos() != 7)) {
            viewHolder.txtViewTitle.setTextColor(context.getResources().getColor(R.color.app_colorPrimary_custom));
        } else {
            viewHolder.txtViewTitle.setTextColor(context.getResources().getColor(R.color.color_dark_gray));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the label array, so DateAdapter needs a day for each index from 1 to
        // length-1.
        return itemsData.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtViewTitle;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.textViewSpinner);
            // The width is a quarter of the screen width minus 32dp, and the height is a fixed 150
            // px. Worked example: 1080 px wide with xdpi 480 gives 32dp as 96 px, so each cell is
            // (1080-96)/4 = 246 px.
            txtViewTitle.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - convertDpToPx(32)) / 4, 150));
            txtViewTitle.setPadding(0, 0, 72, 0);

            // The width in dp is pixels divided by density. 1080 px at density 3 gives 360, which
            // is still small enough to switch to 12sp text.
            float widthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
            if (widthDp <= 360)
                txtViewTitle.setTextSize(12f);
        }
    }

    public int convertDpToPx(int dp) {
        // Scales by the physical horizontal dpi over 160, DENSITY_DEFAULT, not by the display
        // density. With xdpi 480, 32dp gives 96 px.
        float px = dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }
}
