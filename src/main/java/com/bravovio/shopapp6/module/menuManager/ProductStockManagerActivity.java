/*
 * Shows a stock list in three tabs (all, normal stock, low stock), each backed by a
 * ProductStockFragment built from a copy of this activity's Intent extras plus its own filter
 * values. Tab titles and fragments are paired by list index in TabPagerAdapter. The search button
 * sends the typed text to every fragment.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.horseManage.TabPagerAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品库存界面。
 */
public class ProductStockManagerActivity extends BaseFragmentActivity {
    private static final String TAG = "com.bravovio.shopapp6.module.menuManager.ProductStockManagerActivity";
    private Context mContext;

    private View close;// 关闭
    private EditText editTextSearch;// 搜索的商品名称
    private Button buttonSearch;// 搜索
    private ViewPager viewpagerFragment;
    private TabLayout tabLayout;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_stock_manager);
        // mContext must be set before findViews, which uses it to load the title string. findViews
        // must run before initListener and initViewPager, which use the views it finds.
        mContext = this;
        findViews();
        initListener();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    /**
     * 获得控件
     */
    @SuppressLint("ResourceAsColor")
    private void findViews() {
        close = findViewById(R.id.viewLeft);// 关闭

        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);// 标题
        textViewTitle.setText(mContext.getResources().getString(R.string.inventory_manager));

        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpagerFragment = (ViewPager) findViewById(R.id.viewpagerFragment);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 搜索
        buttonSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without action when the adapter has not been created yet.
                if (pagerAdapter == null) {
                    return;
                }
                int count = pagerAdapter.getCount();
                // Unlike the sold-out screen, the raw text is sent untrimmed to every page, shown
                // or not. Each item must be a ProductStockFragment, or the cast fails.
                for (int i = 0; i < count; i++) {
                    ((ProductStockFragment) pagerAdapter.getItem(i)).onSearch(editTextSearch.getText().toString());
                }
            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getTabs(), getFragments());

        viewpagerFragment.setAdapter(pagerAdapter);

        // 让ViewPager可获取焦点
        viewpagerFragment.setFocusable(true);
        viewpagerFragment.setFocusableInTouchMode(true);

        // With three tabs, a limit of 2 keeps all three fragments alive whichever tab is shown.
        viewpagerFragment.setOffscreenPageLimit(2);
        // tabLayout和viewPager关联
        tabLayout.setupWithViewPager(viewpagerFragment);
    }

    /**
     * The order here must match getFragments, because titles and pages are paired by index.
     */
    private List<String> getTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.stock_all));
        tabs.add(getString(R.string.stock_normal));
        tabs.add(getString(R.string.stock_deficiency));
        return tabs;
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(getFragment(0));
        fragments.add(getFragment(1));
        fragments.add(getFragment(2));
        return fragments;
    }

    private ProductStockFragment getFragment(int category) {
        ProductStockFragment fragment = new ProductStockFragment();
        // Each fragment gets its own copy, so the per-tab values below never leak into another
        // tab's arguments.
        Bundle bundle = new Bundle(getIntent().getExtras());// 拷贝intent中的所有值
        // The categories map as follows. 1 (normal) gets soldOut 2 and isStockEnough true. 2 (low
        // stock) gets soldOut 2 and isStockEnough false. Any other value, including 0 (all), gets
        // soldOut 0 and isStockEnough false.
        if (category == 1) {
            bundle.putInt("soldOut", 2);// 2是不售罄
            bundle.putBoolean("isStockEnough", true);//搜索库存充足的
        } else if (category == 2) {
            bundle.putInt("soldOut", 2);// 2是不售罄
            bundle.putBoolean("isStockEnough", false);
        } else {
            bundle.putInt("soldOut", 0);// 0是所有
            bundle.putBoolean("isStockEnough", false);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
