/*
 * Feeds a view pager two fixed pages, the 2D and the 3D shape menus, each titled from TAB_TITLES
 * at the same index.
 */
package com.ixdetra.jegwancal.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public static final String[] TAB_TITLES = new String[]{
            "2D",
            "3D"
    };
    private final Context mContext;

    /**
     * Both fragments are created once with the adapter, and getItem hands back these same
     * instances; their order must match TAB_TITLES.
     */
    private final Fragment[] mFragments = { new Shape2DFragment(), new Shape3DFragment() };

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return mFragments.length;
    }
}
