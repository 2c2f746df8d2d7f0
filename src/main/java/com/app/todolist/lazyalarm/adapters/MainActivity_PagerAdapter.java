/*
 * Supplies the main screen's pager with fragments from a list the caller builds, position for
 * position.
 */
package com.app.todolist.lazyalarm.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the main screen's pages to the pager in list order.
 */
public class MainActivity_PagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept, not copied, so the page count always equals its size.
     */
    private final List<Fragment> fragments;

    public MainActivity_PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
