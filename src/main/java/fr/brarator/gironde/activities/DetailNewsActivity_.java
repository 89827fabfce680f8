package fr.brarator.gironde.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the detail_news_fragment layout, binds the annotated view fields and calls
 * afterViews once the content view is set.
 */
public final class DetailNewsActivity_
    extends DetailNewsActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so init_ registers on it; the previous notifier is
        // restored once super.onCreate returns, so later registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs the override below, so views are bound and afterViews is called at the end of
        // onCreate, after the parent's onCreate.
        setContentView(R.layout.detail_news_fragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The activity's own findViewById is generic since API 26, so the lookups go through
        // this adapter instead of the activity implementing HasViews.
        onViewChangedNotifier_.notifyViewChanged(new HasViews() {
            @Override
            public View findViewById(int id) {
                return DetailNewsActivity_.this.findViewById(id);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        descriptionNews = ((TextView) hasViews.findViewById(R.id.descriptionNews));
        titleNews = ((TextView) hasViews.findViewById(R.id.titleNews));
        imgNews = ((ImageView) hasViews.findViewById(R.id.imgNews));
        // In detail_news_fragment, R.id.coordinatorLayout must be a LinearLayout or this cast
        // throws ClassCastException. A missing id leaves the field null.
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.coordinatorLayout));
        afterViews();
    }

}
