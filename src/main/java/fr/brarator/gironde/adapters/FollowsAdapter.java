/*
 * Shows follow-up entries, each with its comment and its date. The date text is parsed with the
 * pattern "yyyy-MM-dd HH:mm:ss" and shown again as day/month/year first.
 */
package fr.brarator.gironde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.FollowModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FollowsAdapter extends BaseAdapter {

    private Context context;

    private List<FollowModel> follows;

    @Override
    public long getItemId(int i) {

        // The item id is the claim id parsed as a long, so a non-numeric claim id throws
        // NumberFormatException.
        return Long.parseLong(follows.get(i).getClaimId());
    }

    @Override
    public FollowModel getItem(int i) {
        return follows.get(i);
    }

    @Override
    public int getCount() {

        // A null list counts as empty.
        return follows != null ? follows.size() : 0;
    }

    public FollowsAdapter(Context context, List<FollowModel> follows) {

        this.context = context;
        this.follows = follows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adapterView;
        if (convertView == null) {
            adapterView = mInflater.inflate(R.layout.adapter_follows_list, null);
        } else {
            adapterView = convertView;
        }
        // Bind the row every time, recycled views included
        TextView textView = (TextView) adapterView.findViewById(R.id.adapter_follows_list_comment);
        FollowModel followModel = getItem(position);
        textView.setText(followModel.getComment());
        TextView date = (TextView) adapterView.findViewById(R.id.adapter_follows_list_date);
        // The formatters are built on each bind with the default locale. A SimpleDateFormat is not
        // shared across threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat frFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        String dateStr = followModel.getDate();
        // A date that fails to parse, including null, has its exception swallowed, and the date
        // view keeps the text it already held. On a recycled row that is the previous entry's
        // date.
        try {
            Date d = formatter.parse(dateStr);
            date.setText(frFormatter.format(d));
        } catch (Exception e) {
        }

        return adapterView;
    }


}
