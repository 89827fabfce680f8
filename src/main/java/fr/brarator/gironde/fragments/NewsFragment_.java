/*
 * Extends NewsFragment to bind eight views of news_fragment and to send clicks on the login and
 * register buttons to btnLoginClicked and registerClicked. In onCreate the instance registers with
 * its own OnViewChangedNotifier, and onCreateView records the root view. onViewCreated fires the
 * notifier, and onViewChanged does the lookups through the overridden findViewById. onViewChanged
 * ends after setting the two listeners and calls no afterViews method.
 */
package fr.brarator.gironde.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.gironde.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the annotated view fields and click handlers and calls the AfterViews
 * method once the view exists; NewsFragment_.builder() creates it with arguments attached.
 */
public final class NewsFragment_
    extends NewsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes through the static current notifier, so this one is installed only for
        // the span of init_ and super.onCreate, and the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation of news_fragment when the superclass returns no view;
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            contentView_ = inflater.inflate(R.layout.news_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the eight fields releases the old views while the fragment instance lives on
        // without a view; a later view creation binds new ones.
        register = null;
        login = null;
        thumbnail = null;
        info_text = null;
        rootLayout = null;
        news_progress = null;
        recycler_view = null;
        card_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsFragment_.FragmentBuilder_ builder() {
        return new NewsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        register = ((Button) hasViews.findViewById(R.id.register));
        login = ((Button) hasViews.findViewById(R.id.login));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.thumbnail));
        info_text = ((TextView) hasViews.findViewById(R.id.info_text));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rootLayout));
        news_progress = ((ProgressBar) hasViews.findViewById(R.id.news_progress));
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        card_view = ((CardView) hasViews.findViewById(R.id.card_view));
        // A missing login id leaves the field null and no listener is set; the anonymous listener
        // reaches the fragment through NewsFragment_.this, so it holds the fragment for as long as
        // the button lives.
        if (login!= null) {
            login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsFragment_.this.btnLoginClicked();
                }
            }
            );
        }
        if (register!= null) {
            register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NewsFragment_.this.registerClicked();
                }
            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsFragment_.FragmentBuilder_, NewsFragment>
    {

        @Override
        public NewsFragment build() {
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
