/*
 * Shows a store's products in three swipeable tabs (all, on sale, sold out) and passes the
 * header's search and "more" menu actions on to the tab fragments. onCreate reads storeId and
 * brandId from the Intent, builds the tabs, wires the listeners and then builds the popup menu.
 * The fragments get their filter through argument bundles. Later events reach them through the
 * three nested interfaces, which each page object is cast to. The popup's batch sold-out and
 * on-sale rows act only on the page being shown, and only when AccountPermissionUtil allows it.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 产品售罄/起售界面。
 */
public class ProductSoldOutManagerActivity extends BaseFragmentActivity {

    /**
     * The three keys below are shared with the fragments, which read their store, search text and
     * sold-out filter from their argument bundle under these names.
     */
    public static final String STORE_ID = "STORE_ID";// 用于fragment获取产品列表的参数名
    public static final String PRODUCT_NAME = "PRODUCT_NAME";// 用于fragment获取产品列表的产品名称参数名
    public static final String SOLD_OUT = "SOLD_OUT";// 用于fragment获取产品售罄状态列表的参数名


    private Context mContext;
    /**
     * Read from the Intent in onCreate, defaulting to 0 when the extra is absent, and copied into
     * every tab fragment's arguments.
     */
    private int storeId;// 用于获取产品页面的参数
    /**
     * Not used by this screen's own lists. It is only passed on, with storeId, when switching to
     * SoldOutMenuListActivity.
     */
    private int brandId;// 打开切换目录排序模式界面时传递

    private View close;// 关闭
    private EditText editTextSearch;// 搜索的产品名称
    private Button buttonSearch;// 搜索
    private SmartTabLayout smartTabLayout;// tab
    private ViewPager viewPager;
    private FragmentPagerItemAdapter adapter;// viewpager 的adpater

    private PopupWindow popupWindow;
    /**
     * The popup sizes and offsets are in dp and are converted with WindowManagerUtil.dp2Px each
     * time they are used. The full height fits all menu rows, while the minimum height is used
     * when the batch-edit rows are hidden.
     */
    private int popupWindowWidth = 121;// 单位dp
    private int popupWindowHeight = 160;// 单位dp
    private int popupWindowMinHeight = 40;// 单位dp
    /**
     * A negative x offset moves the popup left of the "more" anchor's left edge.
     */
    private int popupWindowXOff = -80;// 单位dp
    private int popupWindowYOff = 6;// 单位dp
    private TextView textViewMore;// 更多
    private RelativeLayout relativeLayoutAllSoldOut;// 全部售罄
    private RelativeLayout relativeLayoutAllOnSale;// 全部起售
    private RelativeLayout relativeLayoutAllStandardSoldOut;// 所有规格售罄
    private RelativeLayout relativeLayoutAllStandardOnSale;// 所有规格起售
    private RelativeLayout relativeLayoutChangeMenuMode;// 切换目录排序模式

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sold_out_manager);
        mContext = this;
        // These must be read before initFindViews, because that method copies storeId into the
        // fragment bundles.
        storeId = getIntent().getIntExtra("storeId", 0);
        brandId = getIntent().getIntExtra("brandId", 0);


        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);// 标题
        textViewTitle.setText(mContext.getResources().getString(R.string.soldout_mgr));

        textViewMore = (TextView) findViewById(R.id.textViewRight);
        textViewMore.setTextColor(getResources().getColor(R.color.black));
        textViewMore.setText(R.string.more);

        // Views and the adapter must exist before initListener attaches handlers to them. The
        // popup is built last because its row handlers only touch the adapter and pager when
        // clicked.
        initFindViews();
        initListener();
        createPopupWindow();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @SuppressLint("InflateParams")
    private void createPopupWindow() {
        // The inflated rows are found inside the popup's own content view, not the activity
        // layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_more, null);
        relativeLayoutAllSoldOut = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutAllSoldOut);
        relativeLayoutAllOnSale = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutAllOnSale);
        relativeLayoutAllStandardSoldOut = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutAllStandardSoldOut);
        relativeLayoutAllStandardOnSale = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutAllStandardOnSale);
        relativeLayoutChangeMenuMode = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutChangeMenuMode);

        // 全部售罄
        relativeLayoutAllSoldOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check gates only the batch action. The popup is dismissed whether
                // or not it passes.
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(ProductSoldOutManagerActivity.this, true)) {
                    // The loop only acts on the index equal to the current item, so exactly one
                    // page, the visible one, is told. That page must implement
                    // OnMoreMenuClickListener, or the cast throws ClassCastException.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (viewPager.getCurrentItem() == i) {
                            OnMoreMenuClickListener listener = (OnMoreMenuClickListener) adapter.getPage(i);
                            listener.onAllSoldOutClickListener();
                        }
                    }
                }
                popupWindow.dismiss();
            }
        });

        // 全部起售
        relativeLayoutAllOnSale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(ProductSoldOutManagerActivity.this, true)) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (viewPager.getCurrentItem() == i) {
                            OnMoreMenuClickListener listener = (OnMoreMenuClickListener) adapter.getPage(i);
                            listener.onAllOnSaleClickListener();
                        }
                    }
                }
                popupWindow.dismiss();
            }
        });

        // 所有规格售罄
        relativeLayoutAllStandardSoldOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(ProductSoldOutManagerActivity.this, true)) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (viewPager.getCurrentItem() == i) {
                            OnMoreMenuClickListener listener = (OnMoreMenuClickListener) adapter.getPage(i);
                            listener.onAllStandardSoldOutClickListener();
                        }
                    }
                }
                popupWindow.dismiss();
            }
        });

        // 所有规格起售
        relativeLayoutAllStandardOnSale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(ProductSoldOutManagerActivity.this, true)) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (viewPager.getCurrentItem() == i) {
                            OnMoreMenuClickListener listener = (OnMoreMenuClickListener) adapter.getPage(i);
                            listener.onAllStandardOnSaleClickListener();
                        }
                    }
                }
                popupWindow.dismiss();
            }
        });


        // 切换目录排序模式
        relativeLayoutChangeMenuMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen rather than stacking on it. The target gets the same
                // brandId and storeId, and this activity finishes right after starting it, with no
                // transition animation.
                Intent intent = new Intent(ProductSoldOutManagerActivity.this, SoldOutMenuListActivity.class);
                intent.putExtra("brandId", brandId);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                overridePendingTransition(0, 0);// 没动画效果
                finish();
            }
        });

        popupWindow = new PopupWindow(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popupWindow设置一个背景才有效
        popupWindow.setWidth((int) WindowManagerUtil.dp2Px(this, popupWindowWidth));


        // 权限
        if (AccountPermissionUtil.canReadProductSoldOutEditBatch()) {// 有读按钮的批量编辑权限
            popupWindow.setHeight((int) WindowManagerUtil.dp2Px(this, popupWindowHeight));
        } else {// 没有读按钮的批量编辑权限，弹窗变小
            popupWindow.setHeight((int) WindowManagerUtil.dp2Px(this, popupWindowMinHeight));
            relativeLayoutAllSoldOut.setVisibility(View.GONE);
            relativeLayoutAllOnSale.setVisibility(View.GONE);
            relativeLayoutAllStandardSoldOut.setVisibility(View.GONE);
            relativeLayoutAllStandardOnSale.setVisibility(View.GONE);
        }


        // Lets a touch outside the popup close it, which works together with the background
        // drawable set above.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * 获得控件
     */
    private void initFindViews() {
        close = findViewById(R.id.viewLeft);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps the neighbours on both sides. From any page the
        // other two stay alive, which lets search and page-change callbacks reach fragments that
        // are not shown.
        viewPager.setOffscreenPageLimit(2);
        smartTabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);

        // 拼接fragment需要的数据
        Bundle bundle = new Bundle();
        bundle.putInt(STORE_ID, storeId);
        // The product name is taken from the search box at creation time. Later searches reach the
        // fragments through OnSearchClickListener instead of these arguments.
        bundle.putString(PRODUCT_NAME, editTextSearch.getText().toString());


        // The type codes map to tabs by index: 0 all products, 2 on sale, 1 sold out. So the
        // second tab, titled on sale, gets SOLD_OUT = 2.
        int type[] = {
                0,// 所有产品
                2,// 起售
                1// 售罄
        };
        int title[] = {
                R.string.product_all,
                R.string.product_on_sale,
                R.string.product_sold_out
        };


        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        Bundle bundle1;
        for (int i = 0; i < 3; i++) {// 加入产品，起售，售罄
            // Each page needs its own copy because SOLD_OUT differs per page. Without the clone
            // all three fragments would share one bundle and end up with the last value written,
            // 1.
            bundle1 = (Bundle) bundle.clone();
            bundle1.putInt(SOLD_OUT, type[i]);
            creator.add(title[i], ProductSoldOutFragment.class, bundle1);
        }

        adapter =
                new FragmentPagerItemAdapter(
                        getSupportFragmentManager(),
                        creator.create()
                );

        viewPager.setAdapter(adapter);

        smartTabLayout.setViewPager(viewPager);

        // 切换viewpager后刷新页面列表数据
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("position", position + "");
                // getPage returns null for a page whose fragment does not exist yet. In that case
                // no refresh is sent. Otherwise the page must implement OnViewPagerChangeListener.
                if (adapter != null
                        && adapter.getPage(position) != null) {
                    OnViewPagerChangeListener listener = (OnViewPagerChangeListener) adapter.getPage(position);
                    listener.onViewPagerChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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
        // 搜索，分别通知当前展示的页面和其他页面
        buttonSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is trimmed before it is sent, so surrounding spaces never reach
                // the fragments.
                String productName = editTextSearch.getText().toString().trim();

                // Every page hears about the search. The shown page is told through the show
                // callback so it can reload at once, and the other pages through the hidden
                // callback. Each page must implement OnSearchClickListener.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (viewPager.getCurrentItem() == i) {
                        OnSearchClickListener listener = (OnSearchClickListener) adapter.getPage(i);
                        listener.onSearchButtonClickWhenShow(productName);
                    } else {
                        OnSearchClickListener listener = (OnSearchClickListener) adapter.getPage(i);
                        listener.onSearchButtonClickWhenHidden(productName);
                    }
                }
            }
        });
        // 更多
        textViewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens below the "more" text, shifted 80dp left and 6dp down, with the
                // offsets converted from dp on each click.
                popupWindow.showAsDropDown(v, (int) WindowManagerUtil.dp2Px(ProductSoldOutManagerActivity.this, popupWindowXOff), (int) WindowManagerUtil.dp2Px(ProductSoldOutManagerActivity.this, popupWindowYOff));
            }
        });


    }

    // 搜索点击到fragment
    public interface OnSearchClickListener {
        void onSearchButtonClickWhenShow(String s);// 通知正在展示的fragment

        void onSearchButtonClickWhenHidden(String s);// 通知未展示的fragment
    }

    // 一些view点击后到fragment
    public interface OnMoreMenuClickListener {
        void onAllSoldOutClickListener();

        void onAllOnSaleClickListener();

        void onAllStandardSoldOutClickListener();

        void onAllStandardOnSaleClickListener();
    }

    // 切换viewpager页面刷新相应fragment
    public interface OnViewPagerChangeListener {
        void onViewPagerChange();
    }


}
