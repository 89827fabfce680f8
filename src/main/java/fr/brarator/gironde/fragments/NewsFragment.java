/*
 * Shows a news page that fetches its list each time it resumes and fills a header card and a
 * recycler from the result. onResume registers with EventBus and calls callWS. callWS queues the
 * news request on a Volley queue when the device is online; when offline it shows a Snackbar with
 * a retry action. The reply arrives as a NetworkTaskDone event, and the list is read from the
 * BraratorLocataireManager singleton rather than from the event. Tapping the header card or any
 * recycler card opens DetailNewsActivity_ with that item's position. The login and register
 * buttons post ChangeFragment events for the host to act on.
 */
package fr.brarator.gironde.fragments;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import fr.brarator.gironde.R;
import fr.brarator.gironde.activities.DetailNewsActivity_;
import fr.brarator.gironde.adapters.NewsRecyclerAdapter;
import fr.brarator.gironde.events.ApplicationEvents;
import fr.brarator.gironde.models.NewsModel;
import fr.brarator.gironde.network.NetworkTasks;
import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.Constants;
import fr.brarator.gironde.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.news_fragment)
public class NewsFragment extends Fragment implements NewsRecyclerAdapter.OnCardClickListner {
    /**
     * Matched case-insensitively against each NetworkTaskDone destination, so events aimed at
     * other screens are ignored here.
     */
    public static String TAG = "NewsFragment";
    @ViewById(R.id.register)
    public Button register;
    @ViewById(R.id.login)
    public Button login;
    @ViewById(R.id.thumbnail)
    public ImageView thumbnail;
    @ViewById(R.id.info_text)
    public TextView info_text;
    @ViewById(R.id.rootLayout)
    public  RelativeLayout rootLayout;
    @ViewById(R.id.news_progress)
    public ProgressBar news_progress;
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.card_view)
    public CardView card_view;
    public static final String VR_PHOTO_ENTRANCE = "vr_photo";
    public static final String VR_VIDEO_ENTRANCE = "vr_video";
    public boolean isAdded = false;
    /**
     * Replaced by the singleton's list on every matching event and handed to a fresh adapter.
     */
    ArrayList<NewsModel> news = new ArrayList<>();
    RequestQueue requestQueue;
    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the shared list first, so the null check in onEvent skips drawing until a new list
     * has been stored.
     */
    public static NewsFragment_ newInstance() {
        BraratorLocataireManager.getInstance().setNews(null);
        NewsFragment_ newsFragment = new NewsFragment_();

        return newsFragment;
    }

    @Click(R.id.login)
    protected void btnLoginClicked() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(LoginFragment.newInstance()));
    }

    @Click(R.id.register)
    protected void registerClicked() {
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegistrationFragment.newInstance()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the page, and EventBus throws if the same subscriber is
        // registered twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        isAdded=false;
        // Fetching on every resume refreshes the list each time the page comes back into view.
        callWS();
    }

    private void callWS(){
        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            // The spinner stays visible until a matching NetworkTaskDone event hides it.
            news_progress.setVisibility(View.VISIBLE);

            // Instantiate the RequestQueue once; later calls reuse it.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getContext());
            // The request's reply comes back only through the EventBus event handled in onEvent,
            // not through this call.
            requestQueue.add(NetworkTasks.getNewsRequest());
        } else {
            news_progress.setVisibility(View.GONE);
            // When offline, no request is queued and the user is offered a manual retry instead.
            final Snackbar snack = Snackbar.make(rootLayout, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG);
            snack.setAction(getResources().getString(R.string.network_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying runs the whole check again, so if the device is still offline a new
                    // Snackbar replaces this one.
                    callWS();
                    snack.dismiss();
                }
            });
            snack.show();
        }

    }
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone event) {
        // NetworkTaskDone is shared by several requests; only those addressed to this fragment's
        // TAG update the page.
        if (event.destination.equalsIgnoreCase(TAG)) {
            news_progress.setVisibility(View.GONE);
            Log.i("getNews", Constants.COMPANY_URL+BraratorLocataireManager.getInstance().getNews());

            // The first item fills the header card, so an empty or missing list leaves the page
            // as it is.
            if (BraratorLocataireManager.getInstance().getNews() == null || BraratorLocataireManager.getInstance().getNews().isEmpty())
                return;
            // The photo field holds a path relative to COMPANY_URL; for example, a photo value of
            // img/a.jpg is loaded from COMPANY_URL followed by img/a.jpg.
            Picasso.with(getContext()).load(Constants.COMPANY_URL+BraratorLocataireManager.getInstance().getNews().get(0).getPhoto()).into(thumbnail);

            info_text.setText(BraratorLocataireManager.getInstance().getNews().get(0).getTitre());
            news=BraratorLocataireManager.getInstance().getNews();


            // A new adapter and layout manager are set on every matching event, so each refresh
            // replaces the whole list rather than appending to it.
            NewsRecyclerAdapter recyclerAdapter = new NewsRecyclerAdapter(getContext(), news);
            recycler_view.setAdapter(recyclerAdapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerAdapter.setOnCardClickListner(this);

            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewsFragment.this.getContext(), DetailNewsActivity_.class);
                    // The header card always shows the first item, so it passes position 0, the
                    // same index that a recycler card at the top passes.
                    intent.putExtra("position", 0);
                    Pair <View, String> p0 = Pair.create((View) thumbnail, "imgTransition");
                    Pair <View, String> p1 = Pair.create((View) info_text, "txtToMove");

                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), thumbnail, "imgTransition");

                    startActivity(intent);
                }
            });
        }

    }




    @Override
    public void OnCardClicked(View view, int position) {
        // Runs on the host activity, so the fragment must still be attached when a card is tapped.
        FragmentManager fm= getActivity().getSupportFragmentManager();
        fm.beginTransaction();
        Intent intent = new Intent(getContext(), DetailNewsActivity_.class);
        Log.e("positionposition",position+"");
        Log.e("yass","enter default"+position);

        // The adapter's position is sent as-is; for example, tapping the third card sends position
        // 2.
        intent.putExtra("position", position);
        Pair <View, String> p0 = Pair.create((View) thumbnail, "imgTransition");
        Pair <View, String> p1 = Pair.create((View) info_text, "txtToMove");

        ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), thumbnail, "imgTransition");
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the guarded registration in onResume, so events that arrive while paused are
        // not delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
