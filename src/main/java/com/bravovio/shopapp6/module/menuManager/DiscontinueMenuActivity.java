/*
 * Lets a store operator browse one channel's menu products, filter them, and open per-product
 * sub-menu or discontinue settings. At startup it reads the channel, store and brand ids from the
 * launching intent and, for self channels, picks an order type. It then chains two requests: one
 * gets the menu id for that channel and order type, and the next gets the menu's category tree,
 * which setMenuBean loads into one or two category lists. Choosing a leaf category stores it in
 * currentClassify and fetches its products page by page, with the search text, status tab and
 * order type all sent in that request. Network responses are dropped once onDestroy has cleared
 * mContext.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassify1Adapter;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassify2Adapter;
import com.bravovio.shopapp6.adapter.menuManager.DiscontinueMenuProductAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.bean.MenuBean;
import com.bravovio.shopapp6.bean.MenuClassifyBean;
import com.bravovio.shopapp6.bean.MenuIdBean;
import com.bravovio.shopapp6.bean.MenuProductStockRowsBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.request.GetMenuIdReqBean;
import com.bravovio.shopapp6.bean.request.MenuClassifyRequestBean;
import com.bravovio.shopapp6.bean.request.MenuProductReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the title-bar back button, the search button and the order-type selector itself through
 * onClick.
 */
public class DiscontinueMenuActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; every network callback checks it for null so late
     * responses do not touch a destroyed screen.
     */
    private Context mContext;

    private EditText editTextSearch;
    private Button buttonSearch;
    private RecyclerView rvClassify1, rvClassify2, rvProduct;
    private MenuClassify1Adapter classify1Adapter;
    private MenuClassify2Adapter classify2Adapter;
    private DiscontinueMenuProductAdapter productAdapter;
    private TabLayout tabLayout;
    private LoadingProgressDialog loadingProgressDialog;

    private TextView title_tv_name, textViewOrderType;
    private View lint;
    private LinearLayout title_ll_left;
    private SmartRefreshLayout refreshLayout;

    /**
     * Last category tree loaded by getMenuProductTypeList; its uid is passed to the sub-menu
     * settings screen.
     */
    private MenuBean menuBean;
    /**
     * channelId comes from the "id" extra and is sent as fromType. sendType stays 0 for channels
     * that are not self channels and is 1 to 4 otherwise, matching orderTypeList positions shifted
     * by one.
     */
    private int channelId, storeId, brandId, sendType = 0;
    /**
     * Filled from the menu-id response and sent in both the category and product requests, so it
     * must be set before either of them runs.
     */
    private int menuId;
    /**
     * True when the menu's level is 2: big categories then sit in the horizontal list and their
     * small categories in the vertical one.
     */
    private boolean hasSecondLevel;
    /**
     * Next page to request; loadProduct resets it to 1, and it advances only when a page comes
     * back non-empty.
     */
    private int pageNow = 1;
    /**
     * Category whose products are shown. It is null until one is picked and again after each new
     * menu loads, and while it is null both loadProduct and load-more do nothing.
     */
    private MenuClassifyBean currentClassify;
    /**
     * Search text kept across category and tab changes; it is replaced only when the search button
     * is pressed.
     */
    private String productName;
    /**
     * Boxed so that null can mean no filter; the tab listener sets at most one of the two.
     */
    private Boolean isSoldOut, isDiscontinue;
    /**
     * Built only for self channels; position i holds the label for sendType i + 1.
     */
    private List<String> orderTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discontinue_menu);

        mContext = DiscontinueMenuActivity.this;
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

        Intent intent = getIntent();
        channelId = intent.getIntExtra("id", 0);
        storeId = intent.getIntExtra("storeId", 0);
        brandId = intent.getIntExtra("brandId", 0);

        // Views must be bound before listeners, dividers and adapters are set up, and the adapters
        // must exist before the menu request can fill them.
        initView();
        initListener();
        addTabDividers();
        title_tv_name.setText(intent.getStringExtra("name"));
        initRecyclerView();
        initOrderType();
        // Starts the chain: menu id, then category tree, then products once a category is chosen.
        getMenuByFromTypeAndOrderType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume, but currentClassify is still null then, so nothing is
        // fetched. After returning from a settings screen it reloads page 1 of the current
        // category.
        loadProduct();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the pending HTTP callbacks below that the activity is gone.
        mContext = null;
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);
        textViewOrderType = findViewById(R.id.textViewOrderType);

        editTextSearch = findViewById(R.id.editTextSearch);
        buttonSearch = findViewById(R.id.buttonSearch);
        rvClassify1 = findViewById(R.id.rvClassify1);
        rvClassify2 = findViewById(R.id.rvClassify2);
        rvProduct = findViewById(R.id.rvProduct);
        lint = findViewById(R.id.lint);
        refreshLayout = findViewById(R.id.refreshLayout);
        tabLayout = findViewById(R.id.tabLayout);
    }

    private void initRecyclerView() {
        initClassifyList();
        initProductList();
    }

    private void initClassifyList() {
        rvClassify1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        classify1Adapter = new MenuClassify1Adapter(this);
        classify1Adapter.setOnSelectListener(new MenuClassify1Adapter.OnSelectListener() {
            @Override
            public void onSelect(int position, MenuClassifyBean item) {
                // With two levels, a big category only fills the second list with its small
                // categories, and products load once one of those is chosen. Old products are
                // cleared either way so they are not shown under the new selection.
                if (hasSecondLevel) {
                    productAdapter.setList(null);
                    classify2Adapter.setList(item.getSmalls());
                } else {
                    // With one level the big categories are themselves the leaves, so picking one
                    // loads its products directly.
                    currentClassify = item;
                    productAdapter.setList(null);
                    loadProduct();
                }
            }
        });
        rvClassify1.setAdapter(classify1Adapter);

        rvClassify2.setLayoutManager(new LinearLayoutManager(this));
        classify2Adapter = new MenuClassify2Adapter(this);
        classify2Adapter.setOnSelectListener(new MenuClassify2Adapter.OnSelectListener() {
            @Override
            public void onSelect(int position, MenuClassifyBean item) {
                currentClassify = item;
                productAdapter.setList(null);
                loadProduct();
            }
        });
        rvClassify2.setAdapter(classify2Adapter);
    }

    private void initProductList() {
        // Pull-to-refresh is off; the list is reloaded through loadProduct and grows only by
        // load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a chosen category there is nothing to page, so the footer spinner is
                // stopped at once.
                if (currentClassify != null){
                    // Uses the current pageNow, which the last successful non-empty page has
                    // already advanced.
                    getMenuProductPage(true, currentClassify.getUid());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new DiscontinueMenuProductAdapter(this);
        productAdapter.setOnViewClickListener(new DiscontinueMenuProductAdapter.OnViewClickListener() {
            @Override
            public void onSubMenuClick(ProductStockBean item) {
                Intent intent = new Intent(mContext, SubMenuSettingsActivity.class);
                intent.putExtra("storeId", storeId);
                // menuBean is already set here, because products are only fetched after
                // setMenuBean has run.
                intent.putExtra("menuId", menuBean.getUid());
                intent.putExtra("pid", item.getPid());
                intent.putExtra("type", item.getType());
                intent.putExtra("fromType", channelId);
                startActivity(intent);
            }

            @Override
            public void onDiscontinueClick(ProductStockBean item) {
                Intent intent = new Intent(mContext, DiscontinueSettingsActivity.class);
                DiscontinueBean.Item chanleDicontinueData = item.getChanleDicontinueData();
                // A product with no channel discontinue data gets a fresh item tagged with this
                // channel. Storing it back on the product means later clicks on the same row reuse
                // that object.
                if (chanleDicontinueData == null) {
                    chanleDicontinueData = new DiscontinueBean.Item();
                    chanleDicontinueData.setChannelType(channelId);
                    item.setChanleDicontinueData(chanleDicontinueData);
                }
                intent.putExtra("item", chanleDicontinueData);
                intent.putExtra("pid", item.getPid());
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
        rvProduct.setAdapter(productAdapter);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        textViewOrderType.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both filters are reset first so switching tabs never combines them, and position
                // 0 leaves both null to list everything. For example, tab 2 sends soldOut true and
                // discontinue null.
                isDiscontinue = null;
                isSoldOut = null;
                switch (tab.getPosition()) {
                    case 1:
                        isSoldOut = false;
                        break;
                    case 2:
                        isSoldOut = true;
                        break;
                    case 3:
                        isDiscontinue = false;
                        break;
                    case 4:
                        isDiscontinue = true;
                        break;
                }
                // Moves the selection back to the first entry of whichever list holds the
                // top-level categories for this menu's level.
                if (hasSecondLevel) {
                    classify1Adapter.setSelectIndex(0);
                } else {
                    classify2Adapter.setSelectIndex(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void addTabDividers() {
        // The first child of a TabLayout is the strip that holds the tab views, so middle dividers
        // on it are drawn only between tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.tab_divider));
    }


    private void initOrderType() {
        // Only self channels have order types. For other channels the selector is hidden and
        // sendType stays 0, so orderTypeList is never read.
        if (ChannelsUtil.isSelfChannel(channelId)) {
            textViewOrderType.setVisibility(View.VISIBLE);
            Resources res = getResources();
            Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.down_arrow);
            Drawable drawable = new BitmapDrawable(res, bmp);
            // setCompoundDrawables uses the drawable's bounds as they are, so the arrow's size
            // must be set here for it to show.
            drawable.setBounds(0, 0, res.getDimensionPixelSize(R.dimen.dp_6), res.getDimensionPixelSize(R.dimen.dp_5));
            textViewOrderType.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.dp_3));
            textViewOrderType.setCompoundDrawables(null, null, drawable, null);
            textViewOrderType.setTextColor(res.getColor(R.color.color_black_text));

            orderTypeList = new ArrayList<>();
            orderTypeList.add(getString(R.string.business_type_delivery));
            orderTypeList.add(getString(R.string.business_type_take));
            orderTypeList.add(getString(R.string.business_type_dine));
            orderTypeList.add(getString(R.string.business_type_delivery_booking));
            // Starts on the first entry of the list.
            setOrderType(1);
        } else {
            textViewOrderType.setVisibility(View.GONE);
        }
    }

    private void setOrderType(int sendType) {
        this.sendType = sendType;
        // The index is sendType - 1, so sendType must be between 1 and orderTypeList.size(); for
        // example, sendType 3 shows the third label.
        textViewOrderType.setText(orderTypeList.get(this.sendType - 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.buttonSearch:// 搜索
                // The box is read only here, so editing it without pressing search keeps the
                // current filter; the new text applies from page 1 of the current category.
                productName = editTextSearch.getText().toString();
                loadProduct();
                break;
            case R.id.textViewOrderType:
                showOrderTypeDialog();
                break;
        }
    }

    // 展示订单类型弹框
    private void showOrderTypeDialog() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picker positions are 0-based and sendType is 1-based, so choosing the third row
                // gives options1 2 and sendType 3. Picking the type already in use does nothing
                // and avoids a reload that would clear the lists.
                if (sendType != options1 + 1) {
                    setOrderType(options1 + 1);
                    // A new order type can map to a different menu, so the whole menu is fetched
                    // again, not just the products.
                    getMenuByFromTypeAndOrderType();
                }
            }
        }).setCancelColor(getResources().getColor(R.color.color_black_text))
                .setSubmitText(getString(R.string.business_finish))
                .setSubmitColor(getResources().getColor(R.color.color_blue_text)).build();
        pvNoLinkOptions.setPicker(orderTypeList);
        pvNoLinkOptions.setTitleText(getString(R.string.select_order_type_title));
        pvNoLinkOptions.show();
    }

    private void loadProduct() {
        if (currentClassify != null) {
            // Every call restarts paging at page 1, and the success handler then replaces the list
            // instead of appending to it.
            pageNow = 1;
            getMenuProductPage(false, currentClassify.getUid());
        }
    }

    private void setMenuBean(MenuBean menuBean) {
        this.menuBean = menuBean;

        // Everything from the previous menu is cleared first, so no category or product from it
        // stays visible or selectable after the order type changes.
        currentClassify = null;
        classify1Adapter.setList(null);
        classify2Adapter.setList(null);
        productAdapter.setList(null);

        // Any level other than 2 is treated as a single level.
        hasSecondLevel = this.menuBean.getLevel() == 2;
        if (hasSecondLevel) {
            rvClassify1.setVisibility(View.VISIBLE);
            lint.setVisibility(View.VISIBLE);
            // Only the top level is filled here; the second list is filled later from the chosen
            // big category's smalls.
            classify1Adapter.setList(menuBean.getBigs());
        } else {
            rvClassify1.setVisibility(View.GONE);
            lint.setVisibility(View.GONE);
            // Single-level menus put their only level in the vertical list and hide the horizontal
            // list and the line between the two.
            classify2Adapter.setList(menuBean.getBigs());
        }
    }

    /***
     * 根据渠道和订单类型获取 菜单Id
     */
    private void getMenuByFromTypeAndOrderType() {
        GetMenuIdReqBean getMenuIdReqBean = new GetMenuIdReqBean();
        getMenuIdReqBean.setStoreId(storeId);
        getMenuIdReqBean.setFromType(channelId);
        getMenuIdReqBean.setSendType(sendType);

        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getMenubyFromTypeAndOrderType", getMenuIdReqBean), new HttpUtil.WrappedSingleCallBack<MenuIdBean>(MenuIdBean.class) {
            @Override
            public void onSuccess(MenuIdBean responseBean) {
                if (mContext == null) return;
                // A null body is ignored, which leaves the previous menu and its lists on screen.
                if (null != responseBean) {
                    // menuId is stored before the category request, which reads it.
                    menuId = responseBean.getUid();
                    getMenuProductTypeList();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (mContext == null) return;
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                if (mContext == null) return;
                Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 根据菜单Id获取菜单分类
     */
    public void getMenuProductTypeList() {
        MenuClassifyRequestBean requestBean = new MenuClassifyRequestBean();
        requestBean.setMenuId(menuId);
        requestBean.setBrandId(brandId);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getMenuProductTypeList", requestBean), new HttpUtil.WrappedSingleCallBack<MenuBean>(MenuBean.class) {
            @Override
            public void onSuccess(MenuBean responseBean) {
                if (mContext == null) return;
                if (null != responseBean) {
                    setMenuBean(responseBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (mContext == null) return;
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                if (mContext == null) return;
                Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 根据菜单Id和分类获取商品
     */
    public void getMenuProductPage(boolean isLoadMore, int typeId) {
        // The blocking dialog appears only for a fresh first-page load, and load-more relies on
        // the footer spinner instead. Both indicators are closed in every callback below unless
        // the activity is gone.
        if (!isLoadMore) {
            loadingProgressDialog.show();
        }
        MenuProductReqBean reqBean = new MenuProductReqBean();
        reqBean.setMenuId(menuId);
        reqBean.setProductName(productName);
        reqBean.setTypeId(typeId);
        reqBean.setStoreId(storeId);
        reqBean.setFromType(channelId);
        reqBean.setSendType(sendType);
        reqBean.setDiscontinue(isDiscontinue);
        reqBean.setSoldOut(isSoldOut);
        reqBean.setPageNow(pageNow);
        // Each page holds up to 200 products.
        reqBean.setPageSize(200);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getMenuProductPage", reqBean), new HttpUtil.WrappedSingleCallBack<MenuProductStockRowsBean>(MenuProductStockRowsBean.class) {
            @Override
            public void onSuccess(MenuProductStockRowsBean responseBean) {
                if (mContext == null) return;
                // Both indicators are closed even when the body is null.
                loadingProgressDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (null != responseBean) {
                    // pageNow 1 means a fresh load, so the rows replace the list; later pages are
                    // appended to it.
                    if (pageNow == 1) {
                        productAdapter.setList(responseBean.getRows());
                        // A second full redraw is posted 50 ms after the list is replaced.
                        rvProduct.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                productAdapter.notifyDataSetChanged();
                            }
                        }, 50);
                    } else {
                        productAdapter.addList(responseBean.getRows());
                    }

                    // pageNow advances only past non-empty pages. A first load of 200 rows sets it
                    // to 2; an empty page 2 then keeps it at 2 and shows the no-more-data message,
                    // so the next load-more asks for page 2 again.
                    if (null != responseBean.getRows() && !responseBean.getRows().isEmpty()) {
                        pageNow++;
                    } else {
                        if (pageNow == 1) {
                            // An empty first page means the category and filters together match no
                            // product.
                            Toast.makeText(mContext, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (mContext == null) return;
                // A failure leaves the list and pageNow as they were, so a later load-more asks
                // for the same page again.
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                loadingProgressDialog.dismiss();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onNetWorkFail() {
                if (mContext == null) return;
                Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                loadingProgressDialog.dismiss();
                refreshLayout.finishLoadMore();
            }
        });
    }

}
