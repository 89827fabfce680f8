package fr.brarator.gironde.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fr.brarator.gironde.fragments.ClaimMonitorFragment;
import fr.brarator.gironde.fragments.ClaimMonitorFragments;

/**
 * Pager over a fixed PAGES count of claim monitor fragments, optionally in history mode.
 */
public class ClaimMonitorAdapter extends FragmentPagerAdapter {

    private Context context;
    private float scale;
    private boolean isHistory;

    /**
     * Create fragment adapter
     * @param context
     * @param fm
     */
    public ClaimMonitorAdapter(Context context, FragmentManager fm, boolean aIsHistory) {
        super(fm);
        this.context = context;
        this.isHistory = aIsHistory;
    }

    /**
     * Create fragment adapter
     * @param context
     * @param fm
     */
    public ClaimMonitorAdapter(Context context, FragmentManager fm) {
        // This constructor leaves isHistory false.
        super(fm);
        this.context = context;
    }

    /**
     * Return fragment at pos
     * @param position
     * @return
     */
    @Override
    public Fragment getItem(int position) {
        // The scale values set here are not passed on; every fragment gets SMALL_SCALE.
        if (position == ClaimMonitorFragment.FIRST_PAGE) {
            scale = ClaimMonitorFragment.BIG_SCALE;
            scale = ClaimMonitorFragment.SMALL_SCALE;
        } else {
            scale = ClaimMonitorFragment.SMALL_SCALE;
            scale = 0.5f;
        }

        // Since getCount returns PAGES, positions are already in range and the modulo leaves them
        // unchanged.
        position = position % ClaimMonitorFragment.PAGES;
        return ClaimMonitorFragments.newInstance(context, position, ClaimMonitorFragment.SMALL_SCALE, isHistory);
    }

    @Override
    public int getCount() {
        return ClaimMonitorFragment.PAGES;
    }
}
