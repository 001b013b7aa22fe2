/*
 * Hosts the horsemen screens as tabs over a pager. The list tab and the settlement tab are each
 * added only when the account's permission for it is granted. getTabs and getFragments build the
 * titles and the pages separately, and the adapter receives both. The TabLayout is linked to the
 * pager after the adapter is set, and dividers are then added between the tab views.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.horseManage.TabPagerAdapter;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HorseManageFragment extends Fragment {

    private FragmentActivity activity;

    private View mView;
    private NoScrollViewPager viewpagerFragment;
    private TabLayout tabLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the pager and its child fragments
        // are built only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_horse_manage, container, false);
            initView();
        }
        return mView;
    }

    private void initView() {
        tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        viewpagerFragment = (NoScrollViewPager) mView.findViewById(R.id.viewpagerFragment);

        initViewPager();
        addTabDividers();
    }

    private void initViewPager() {
        // getTabs and getFragments must check the same permissions in the same order so that
        // titles and pages line up. The pager uses the child fragment manager, not the activity's
        // manager.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getTabs(), getFragments());

        viewpagerFragment.setAdapter(adapter);
        viewpagerFragment.setFocusable(true);
        viewpagerFragment.setFocusableInTouchMode(true);

        // Linking after setAdapter lets the TabLayout build one tab per adapter page.
        tabLayout.setupWithViewPager(viewpagerFragment);
    }

    private List<String> getTabs() {
        List<String> tabs = new ArrayList<>();
        // With neither permission, both lists are empty and the pager has no pages.
        if (AccountPermissionUtil.canReadHorseManageList(activity)) {
            tabs.add(getString(R.string.horse_manage));
        }
        if (AccountPermissionUtil.canReadHorseManageSettle(activity)) {
            tabs.add(getString(R.string.horse_settle));
        }
        return tabs;
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (AccountPermissionUtil.canReadHorseManageList(activity)) {
            fragments.add(new HorseListFragment());
        }
        if (AccountPermissionUtil.canReadHorseManageSettle(activity)) {
            fragments.add(new HorseSettleFragment());
        }
        return fragments;
    }

    private void addTabDividers() {
        // The TabLayout's first child is the internal LinearLayout that holds the tab views.
        // Dividers set on it with SHOW_DIVIDER_MIDDLE fall between tabs only, not at the ends.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.tab_divider));
    }

}
