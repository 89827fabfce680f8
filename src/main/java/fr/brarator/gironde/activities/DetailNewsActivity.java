/*
 * Shows one news item in full: its title, description and photo. onCreate reads the "position"
 * extra and uses it as an index into the shared list from BraratorLocataireManager.getNews(). The
 * AndroidAnnotations subclass generated for @EActivity sets the layout, injects the @ViewById
 * fields and then calls afterViews. Because onCreate runs first, news is already loaded when
 * afterViews fills the views.
 */
package fr.brarator.gironde.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.gironde.R;
import fr.brarator.gironde.models.NewsModel;
import fr.brarator.gironde.utils.BraratorLocataireManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity displaying the details of a news item
 */
@EActivity(R.layout.detail_news_fragment)
public class DetailNewsActivity extends AppCompatActivity{


    @ViewById(R.id.descriptionNews)
    public TextView descriptionNews;

    @ViewById(R.id.titleNews)
    public TextView titleNews;

    @ViewById(R.id.imgNews)
    public ImageView imgNews;

    private NewsModel news;

    @ViewById(R.id.coordinatorLayout)
    public LinearLayout rootLayout;

    String vrEntrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to index 0 when the extra is absent; the list must contain this index, or get
        // throws.
        int position = getIntent().getIntExtra("position", 0);

        // vrEntrance stays null unless the extra is supplied.
        if (getIntent() != null && getIntent().hasExtra("vrEntrance")) {
            vrEntrance = getIntent().getStringExtra("vrEntrance");
        }

        news = BraratorLocataireManager.getInstance().getNews().get(position);
    }

    @AfterViews
    public void afterViews(){
        imgNews.setVisibility(View.VISIBLE);
        titleNews.setText(news.getTitre());
        descriptionNews.setText(news.getDescription());

        // A null or empty photo URL shows the bundled placeholder. Otherwise the remote image is
        // loaded and center-cropped.
        if (TextUtils.isEmpty(news.getPhoto())) {
            Picasso.with(this).load(R.drawable.nophoto).into(imgNews);
        } else {
            imgNews.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(this).load(news.getPhoto()).into(imgNews);
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
