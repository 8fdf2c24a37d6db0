/*
 * Keeps the main screen's pages and tab titles in two collections given at construction. Position
 * i returns fragments.get(i) as its page and titles[i] as its title.
 */
package com.fenvaro.tools.applock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's tab pages, with titles[i] as the title of page i.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count comes from this list alone. titles needs at least as many entries, or
     * getPageTitle throws for the extra positions.
     */
    List<Fragment> fragments;
    String[] titles;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
