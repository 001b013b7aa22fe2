/*
 * Feeds a ViewPager from two parallel lists: the fragment at a position is that page, and the
 * title at the same index is its tab label.
 */
package com.bravovio.shopapp6.adapter.horseManage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a TabLayout + ViewPager: one fragment per tab, titles and fragments in the same order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<String> tabs;
    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> tabs, List<Fragment> fragments) {
        super(fm);
        this.tabs = tabs;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments only, so tabs needs at least as many entries or
        // getPageTitle throws.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }
}
