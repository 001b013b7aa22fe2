package com.bravovio.shopapp6.module.orderSystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.view.KYViewPagerTitleBar;

import java.util.Arrays;

/**
 * The order page: pending, processing and ended orders as three tabs. Each tab change tells
 * MainNavigationActivity which list is shown (1, 2 or 3), which decides what its search button does.
 */
public class OrderSystemFragment extends Fragment {

    public OrdersPendingChild orderChildFragment = new OrdersPendingChild();
    /**
     * The array order is the tab order: 0 pending, 1 processing, 2 ended. getItem hands out these
     * same instances, so orderChildFragment is always the pending list.
     */
    private final Fragment[] fragments = {orderChildFragment, new OrdersProcessingFragment(), new OrdersEndFragment()};

    private KYViewPagerTitleBar titleBar;
    private ViewPager viewPager;
    /**
     * The tab asked for before the view exists; MainNavigationActivity may ask right after adding
     * this fragment, while the transaction is still pending.
     */
    private int currentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_system, container, false);
        titleBar = (KYViewPagerTitleBar) view.findViewById(R.id.titleBar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        titleBar.setTotalTitle(Arrays.asList(getString(R.string.tv_dcl), getString(R.string.tv_pro),
                getString(R.string.order_system_tab_ended)));
        // The tab views follow the title order above, so tab i moves the pager to page i, and
        // onPageSelected then updates the title bar and the activity.
        View[] tabs = {titleBar.tv_name1, titleBar.tv_name2, titleBar.tv_name3};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }

        // All three lists stay alive, so the pending list keeps receiving orders on the other tabs.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept so that a view created again opens on the same tab.
                currentItem = position;
                titleBar.setCurrentPos(position);
                ((MainNavigationActivity) getActivity()).setSystemPostion(position + 1);
            }
        });
        // Applies a tab asked for through changeTo before the view existed. Moving to the page
        // that is already current raises no onPageSelected, so the title bar is also set directly
        // below.
        viewPager.setCurrentItem(currentItem);
        titleBar.setCurrentPos(currentItem);
        setOrderCount();
        return view;
    }

    public void changeToNewOrderFragment() {
        changeTo(0);
    }

    public void changeToDoingOrderFragment() {
        changeTo(1);
    }

    /**
     * Before onCreateView only the request is stored, and onCreateView applies it.
     */
    private void changeTo(int position) {
        currentItem = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Shows GlobalVariable.pendingOderCount on the pending tab.
     */
    public void setOrderCount() {
        // titleBar is null until onCreateView, which calls this method itself, so the count still
        // appears once the view exists.
        if (titleBar != null) {
            titleBar.tv_name1.setText(getString(R.string.tv_dcl) + "(" + GlobalVariable.pendingOderCount + ")");
        }
    }
}
