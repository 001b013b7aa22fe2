/*
 * Lists one store's products for a single spec name taken from the intent, and switches that spec
 * between sold out and on sale on the selected products. Each load starts with a header refresh.
 * The refresh listeners call checkProductChange, which asks ProductChange whether the store's data
 * changed and, if so, moves paging back to page 1. getProductStock then posts the paged query, and
 * the rows it returns go into the shared list that the adapter shows. Each ProductStockBean holds
 * its own selection flag, and the select-all label switches its text and its action between two
 * states. The bulk button opens a confirmation, then posts the matching spec items and closes the
 * page on success; per-product actions from the adapter open dialogs and then post updates that
 * refresh the list.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.ProductSaleAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.ProductStockResultBean;
import com.bravovio.shopapp6.bean.request.ProductStockRequestBean;
import com.bravovio.shopapp6.bean.request.UpdateProductSoldOutBean;
import com.bravovio.shopapp6.bean.request.UpdatePropertySoldOutBean;
import com.bravovio.shopapp6.dialog.ProductSoldOutSettingDialog;
import com.bravovio.shopapp6.dialog.ProductSoldSettingDialog;
import com.bravovio.shopapp6.dialog.ProductStandardMakeSureDialog;
import com.bravovio.shopapp6.dialog.ProductStandardSoldOutDialog;
import com.bravovio.shopapp6.general.MenuServiceEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.OnCallBack;
import com.bravovio.shopapp6.utils.ProductChange;
import com.bravovio.shopapp6.utils.SoldOutPostUtil;
import com.bravovio.shopapp6.utils.ToastKt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 全部规格沽清页面
 */

public class ALLStandardSoldOutActivity extends BaseFragmentActivity
        implements ProductSaleAdapter.OnProudctClickListener,
        ProductSoldOutSettingDialog.OnFinishButtonClickListener,
        ProductStandardSoldOutDialog.OnButtonClickListener,
        ProductStandardMakeSureDialog.OnButtonFinishClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; the network callbacks check it for null so they
     * skip UI work once the activity is gone.
     */
    private Context context;  //当前上下文
    private View close;  //关闭按键

    private TextView textViewSelectAll;  //全选制空/全选取消

    private PullToRefreshListView pullToRefreshListViewProduct;//下拉加载商品列表
    /**
     * Backs the adapter and is changed in place with clear and addAll, so the adapter keeps the
     * same reference; the selection state lives on each bean.
     */
    private List<ProductStockBean> productStockBeanList = new ArrayList<>();//商品列表信息
    private ProductSaleAdapter productSaleAdapter;//商品列表适配器

    /**
     * Holds the query and the paging state; pageNow is the next page to fetch, not the last one
     * loaded.
     */
    private ProductStockRequestBean productStockRequestBean;//商品库存请求参数
    /**
     * Created on first use in checkProductChange and released in onDestroy.
     */
    private ProductChange productChange;//商品库存变更判断

    /**
     * Kept so that a list reload can tell the open dialog to redraw.
     */
    private ProductStandardSoldOutDialog productStandardSoldOutDialog;//商品规格沽清设置对话框

    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Comes from the SOLD_OUT extra and picks the title, the bulk button text, and the soldOut
     * value sent for every bulk item.
     */
    private boolean isSoldOut; //是否为全部沽清
    /**
     * Only onButtonFinishClick sets this to true, just before it posts, so that a successful
     * update closes the page instead of refreshing it; every failure path resets it.
     */
    private boolean isOnAllSoldOutClick = false;

    private TextView textViewUpdateStandardSoldOut;  //全部规格制空/全部规格售卖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allstandard_sold_out);
        initValue();
        initView();
        // Assigned after initView, but the listeners built there only run later, so context is
        // already set whenever they read it.
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this is what the pending network callbacks test before they touch the views.
        context = null;
        if (productChange != null) {
            productChange.destroy();
            productChange = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from SyncRecordListActivity, so the list
        // reloads each time the page comes back into view.
        pullToRefreshListViewProduct.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProductList();
            }
        }, 500);
    }

    //初始化信息
    public void initValue() {
        // A missing extra defaults to false, which puts the page in on-sale mode.
        isSoldOut = getIntent().getBooleanExtra("SOLD_OUT", false);
        productStockRequestBean = new ProductStockRequestBean();
        // A missing store id defaults to 0.
        productStockRequestBean.setStoreId(getIntent().getIntExtra("STORE_ID", 0));
        productStockRequestBean.setStandard(getIntent().getStringExtra("STANDARD_NAME"));
        // Paging starts at page 1 with 20 rows per page.
        productStockRequestBean.setPageSize(20);
        productStockRequestBean.setPageNow(1);

    }

    //初始化界面
    public void initView() {
        close = findViewById(R.id.back);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        TextView title = findViewById(R.id.textViewTitle);
        if (isSoldOut) {
            title.setText(getResources().getString(R.string.product_sold_out_more_menu_all_standard_sold_out));
        } else {
            title.setText(getResources().getString(R.string.product_sold_out_more_menu_all_standard_on_sale));
        }

        //全选
        textViewSelectAll = findViewById(R.id.textViewSelectAll);
        textViewSelectAll.setTextColor(getResources().getColor(R.color.black));
        // Starts in the select-all state; getProductStock resets to this state whenever page 1
        // reloads.
        setToSelectAll();
        textViewUpdateStandardSoldOut = findViewById(R.id.textViewUpdateStandardSoldOut);
        if(isSoldOut){
            textViewUpdateStandardSoldOut.setText(R.string.product_sold_out_more_menu_all_standard_sold_out);
        } else {
            textViewUpdateStandardSoldOut.setText(R.string.product_sold_out_more_menu_all_standard_on_sale);
        }
        textViewUpdateStandardSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is skipped until at least one product is selected.
                if(listSelectedProductStockBean().length == 0){
                    Toast.makeText(ALLStandardSoldOutActivity.this, R.string.please_at_lease_select_one_product,Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation dialog reports its finish button through onButtonFinishClick,
                // because this activity is passed in as the listener.
                ProductStandardMakeSureDialog productStandardMakeSureDialog = new ProductStandardMakeSureDialog(ALLStandardSoldOutActivity.this,
                        productStockRequestBean.getStandard(), isSoldOut,ALLStandardSoldOutActivity.this);
                productStandardMakeSureDialog.show();
            }
        });
        //商品列表
        productSaleAdapter = new ProductSaleAdapter(productStockBeanList, this, this);
        pullToRefreshListViewProduct = findViewById(R.id.pullToRefreshListViewProduct);
        pullToRefreshListViewProduct.setAdapter(productSaleAdapter);
        // BOTH lets the user pull down to reload from page 1 and pull up to load the next page.
        pullToRefreshListViewProduct.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListViewProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNow is reset before the change check, so the following query asks for page 1
                // and the list is rebuilt.
                productStockRequestBean.setPageNow(1);
                checkProductChange();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses pageNow as the last successful load left it; for example, after page 1
                // returned rows, pageNow is 2.
                checkProductChange();
            }
        });
    }


    /**
     * 设置为全选
     */
    public void setToSelectAll() {
        // setToSelectAll and setToCancelAll each replace the label and the click listener, so the
        // same view alternates between the two actions on every tap.
        textViewSelectAll.setText(R.string.product_select_all);
        textViewSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProductStockBean productStockBean : productStockBeanList) {
                    productStockBean.setSelect(true);
                }
                productSaleAdapter.notifyDataSetChanged();
                setToCancelAll();
            }
        });
    }

    /**
     * 设置为取消
     */
    public void setToCancelAll() {
        textViewSelectAll.setText(R.string.product_cancel_all);
        textViewSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ProductStockBean productStockBean : productStockBeanList) {
                    productStockBean.setSelect(false);
                }
                productSaleAdapter.notifyDataSetChanged();
                setToSelectAll();
            }
        });
    }

    //刷新商品列表
    private void refreshProductList() {
        // Starts a header refresh only when none is already running, so calls from resume and from
        // updates don't overlap.
        if (!pullToRefreshListViewProduct.isRefreshing()) {
            pullToRefreshListViewProduct.setHeaderRefreshing();
        }
    }

    //获取选择的商品
    private ProductStockBean[] listSelectedProductStockBean() {
        List<ProductStockBean> productStockBeen = new ArrayList<>();
        for (ProductStockBean productStockBean : productStockBeanList) {
            if (productStockBean.isSelect()) {
                productStockBeen.add(productStockBean);
            }
        }
        // Returns the selected beans in list order, or an empty array when none is selected.
        return productStockBeen.toArray(new ProductStockBean[productStockBeen.size()]);
    }

    /**
     * 查询商品列表的变更
     */
    private void checkProductChange() {
        if (productChange == null) {
            // The store id is fixed here on first use; later calls reuse the same checker.
            productChange = new ProductChange(this, productStockRequestBean.getStoreId());
        }
        productChange.checkStoreProductChange(new ProductChange.CheckProductChangeCallback() {
            @Override
            public void onSuccess(boolean hasChange) {
                if (context != null) {
                    if (hasChange) {
                        // If the store's products changed, paging restarts at page 1 so the query
                        // clears the list instead of appending rows that may no longer line up.
                        if (productStockRequestBean.getPageNow() != 1) {
                            productStockRequestBean.setPageNow(1);
                        }
                    }
                    getProductStock();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (context != null) {
                    pullToRefreshListViewProduct.onRefreshComplete();
                    Toast.makeText(ALLStandardSoldOutActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getProductStock() {
        HttpUtil.post(this, JsonUitls.Parameters(MenuServiceEntry.ACTION_QUERY_STOCK,
                productStockRequestBean), new HttpUtil.WrappedSingleCallBack<ProductStockResultBean>(ProductStockResultBean.class) {
            @Override
            public void onSuccess(ProductStockResultBean result) {
                if (context != null) {
                    // A page-1 result replaces the whole list and resets the select-all label to
                    // match the new rows.
                    if (productStockRequestBean.getPageNow() == 1) {
                        productStockBeanList.clear();
                        setToSelectAll();
                    }
                    // pageNow advances only when rows come back. For example, with 45 products:
                    // pages 1, 2 and 3 return 20, 20 and 5 rows and pageNow becomes 4; page 4
                    // returns nothing, so pageNow stays 4 and the next pull-up asks for page 4
                    // again.
                    if (result.getRows() != null && !result.getRows().isEmpty()) {
                        productStockBeanList.addAll(result.getRows());
                        productStockRequestBean.setPageNow(productStockRequestBean.getPageNow() + 1);
                    }
                    productSaleAdapter.notifyDataSetChanged();
                    if (productStandardSoldOutDialog != null && productStandardSoldOutDialog.isShowing()) {
                        productStandardSoldOutDialog.notifyDateChange();
                    }
                }
                // The refresh indicator is stopped whether or not the activity still exists.
                pullToRefreshListViewProduct.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (context != null) {
                    Toast.makeText(ALLStandardSoldOutActivity.this, msg, Toast.LENGTH_LONG).show();
                }
                pullToRefreshListViewProduct.onRefreshComplete();
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(ALLStandardSoldOutActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
                pullToRefreshListViewProduct.onRefreshComplete();
            }
        });
    }

    /**
     * 修改商品沽清与售卖
     */
    private void updateProductSoldOut(UpdateProductSoldOutBean updateProductSoldOutBean) {
        // The loading dialog is dismissed in each of the three callbacks below.
        loadingProgressDialog.show();
        HttpUtil.post(ALLStandardSoldOutActivity.this,
                JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PRODUCT_SOLD_OUT, updateProductSoldOutBean),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object result) {
                        loadingProgressDialog.dismiss();
                        // On success and on a server failure the list reloads to match the server;
                        // on a network failure it does not.
                        refreshProductList();
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        loadingProgressDialog.dismiss();
                        refreshProductList();
                        Toast.makeText(ALLStandardSoldOutActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(ALLStandardSoldOutActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 修改商品规格的沽清/售卖状态
     */
    public void updateProductStandardSoldOut(UpdatePropertySoldOutBean updatePropertySoldOutBean) {
        HttpUtil.post(ALLStandardSoldOutActivity.this,
                JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PROPERTY_SOLD_OUT, updatePropertySoldOutBean),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object result) {
                        loadingProgressDialog.dismiss();
                        // When the bulk action sent this request, a success closes the page.
                        if(isOnAllSoldOutClick){
                            //全部规格售卖与全部规格沽清
                            finish();
                        } else {
                            refreshProductList();
                            // In this branch the flag was already false, so this line leaves it
                            // unchanged.
                            isOnAllSoldOutClick = false;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        loadingProgressDialog.dismiss();
                        isOnAllSoldOutClick = false;
                        Toast.makeText(ALLStandardSoldOutActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        isOnAllSoldOutClick = false;
                        Toast.makeText(ALLStandardSoldOutActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 展示商品差异售卖的对话框
     *
     * @param isSinglePrdouctMulSpecSoldOut 是否是多规格商品沽清按钮事件
     * @param canAddSingleProductMulSpec    单品多规格是否能够添加差异售卖
     * @param productStockBeen              选择的商品
     */
    private void showProductSoldSettingDialog(boolean isSinglePrdouctMulSpecSoldOut,
                                              boolean canAddSingleProductMulSpec,
                                              final ProductStockBean... productStockBeen) {

        // The caller passes whether this comes from the multi-spec sold-out button and whether
        // differential selling can be added.
        ProductSoldSettingDialog productSoldSettingDialog = new ProductSoldSettingDialog(context,
                isSinglePrdouctMulSpecSoldOut, canAddSingleProductMulSpec);
        productSoldSettingDialog.setOnConformListener(new ProductSoldSettingDialog.OnConformListener() {
            @Override
            public void onConformClick(int isSettingDifference) {
                // The dialog's choice is passed through unchanged and becomes the update type of
                // the on-sale request.
                selectProductToOnSale(isSettingDifference, productStockBeen);
            }
        });
        productSoldSettingDialog.show();
    }

    /**
     * 商品恢复提交
     *
     * @param isSettingDifference 是否开启上架某门店设置差异售卖
     */
    public void selectProductToOnSale(int isSettingDifference, ProductStockBean... productStockBeen) {
        UpdateProductSoldOutBean updateProductSoldOutBean = new UpdateProductSoldOutBean();
        updateProductSoldOutBean.setStoreId(productStockRequestBean.getStoreId());
        // Single products without property data reach this with 0 from onSoldOutButtonClick.
        updateProductSoldOutBean.setUpdateType(isSettingDifference);
        // This path only ever restores sale; marking products sold out goes through
        // ProductSoldOutSettingDialog.
        updateProductSoldOutBean.setSoldOut(false);
        // Each product contributes its pid, so a request can cover several products at once.
        for (int i = 0; i < productStockBeen.length; i++) {
            updateProductSoldOutBean.getPids().add(productStockBeen[i].getPid());
        }
        updateProductSoldOut(updateProductSoldOutBean);
    }


    /**
     * 商品沽清操作
     */
    public void selectProductToSoldOut(ProductStockBean... productStockBeen) {
        // The dialog builds the update bean itself and hands it back through onFinishButtonClick.
        ProductSoldOutSettingDialog productSoldOutSettingDialog = new ProductSoldOutSettingDialog(this,
                this, productStockRequestBean.getStoreId(), productStockBeen);
        productSoldOutSettingDialog.show();
    }

    /**
     * 商品沽清到期的设置
     */
    @Override
    public void onSoldOutButtonClick(final ProductStockBean productStockBean) {
        // Taps are ignored during a refresh, because the list, and the bean behind the tapped row,
        // may be about to be replaced.
        if (pullToRefreshListViewProduct.isRefreshing()) {
            return;
        }
        // A sold-out product is put back on sale. Products with property data first ask the server
        // whether they can sell, and that answer decides whether the dialog allows differential
        // selling. Other products are posted at once.
        if (productStockBean.isSoldOut()) {
            if (productStockBean.getProperty() != null) {
                //展示商品规格名称对话框
                loadingProgressDialog.show();
                SoldOutPostUtil.checkProductCanSell(context, productStockBean.getStoreId(), productStockBean.getPid(), new OnCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        if (context != null) {
                            // The loading dialog is hidden here, not dismissed, on both callbacks.
                            loadingProgressDialog.hide();
                            showProductSoldSettingDialog(false, isSuccess, productStockBean);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull String msg) {
                        if (context != null) {
                            ToastKt.toast(context, msg);
                            loadingProgressDialog.hide();
                        }
                    }
                });
            } else {
                //单品直接提交售卖
                selectProductToOnSale(0, productStockBean);
            }
        } else {
            //沽清
            selectProductToSoldOut(productStockBean);
        }
    }

    /**
     * 显示规格标签的沽清对话框
     */
    @Override
    public void onStandardSoutOutSettingClick(ProductStockBean productStockBean) {
        // The reference is stored so that a list reload made while the dialog is open can call
        // notifyDateChange on it.
        productStandardSoldOutDialog = new ProductStandardSoldOutDialog(this, this, productStockBean);
        productStandardSoldOutDialog.show();
    }

    @Override
    public void onFinishButtonClick(UpdateProductSoldOutBean updateProductSoldOutBean) {
        updateProductSoldOut(updateProductSoldOutBean);
    }

    @Override
    public void onSyncRecordClick(ProductStockBean productStockBean) {
        // SyncRecordListActivity receives the product's store id and pid under the keys "storeId"
        // and "pid".
        Intent syncRecordListActivityIntent = new Intent(this, SyncRecordListActivity.class);
        syncRecordListActivityIntent.putExtra("storeId", productStockBean.getStoreId());
        syncRecordListActivityIntent.putExtra("pid", productStockBean.getPid());
        startActivity(syncRecordListActivityIntent);
    }

    @Override
    public void onSelectAllChange(boolean isSelectAll) {
        // The adapter reports whether every row is now selected, and the label is switched to
        // match, so row taps and the select-all view stay in step.
        if (isSelectAll) {
            setToCancelAll();
        } else {
            setToSelectAll();
        }
    }

    @Override
    public void onButtonFinishClick() {
        // Reads the selection at confirmation time, so rows that were selected and then cleared
        // before confirming are left out.
        ProductStockBean[] productStockBeen = listSelectedProductStockBean();
        UpdatePropertySoldOutBean updatePropertySoldOutBean = new UpdatePropertySoldOutBean();
        updatePropertySoldOutBean.setStoreId(productStockRequestBean.getStoreId());
        for (int i = 0; i < productStockBeen.length; i++) {
            ProductStockBean psb = productStockBeen[i];
            // A selected product without property data has no standard spec group.
            ProductPropertyBean.PropertyItemBean propertyItemBean = psb.getProperty() == null ? null : psb.getProperty().getStandard();
            if (propertyItemBean != null && propertyItemBean.getItems() != null) {
                for (ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean : propertyItemBean.getItems()) {
                    // The match is a substring match: with the spec name "Large", the items
                    // "Large" and "Extra Large" are both sent.
                    if (itemsBean.getName().contains(productStockRequestBean.getStandard())) {
                        UpdatePropertySoldOutBean.Item item = new UpdatePropertySoldOutBean.Item();
                        item.setName(itemsBean.getName());
                        item.setUid(itemsBean.getUid());
                        // Every matched item gets the same state, taken from the intent's SOLD_OUT
                        // value.
                        item.setSoldOut(isSoldOut);
                        item.setPid(psb.getPid());
                        updatePropertySoldOutBean.getItems().add(item);
                    }
                }
            }
        }
        // Must be set before the post so that the success callback knows to close the page.
        isOnAllSoldOutClick = true;
        updateProductStandardSoldOut(updatePropertySoldOutBean);
    }

    @Override
    public void onItemIsSoldOutClick(ProductStockBean productStockBean, ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean, boolean isSelectAll) {
        // Unlike the bulk path, this one shows the loading dialog itself;
        // updateProductStandardSoldOut dismisses it in every callback.
        loadingProgressDialog.show();
        UpdatePropertySoldOutBean updatePropertySoldOutBean = new UpdatePropertySoldOutBean();
        updatePropertySoldOutBean.setStoreId(productStockRequestBean.getStoreId());
        UpdatePropertySoldOutBean.Item item = new UpdatePropertySoldOutBean.Item();
        item.setName(itemsBean.getName());
        item.setUid(itemsBean.getUid());
        // The dialog's isSelectAll flag is used as the sold-out state of this one spec item.
        item.setSoldOut(isSelectAll);
        item.setPid(productStockBean.getPid());
        updatePropertySoldOutBean.getItems().add(item);
        // The request carries a single item, and the flag stays false, so a success refreshes the
        // list instead of closing the page.
        updateProductStandardSoldOut(updatePropertySoldOutBean);
    }
}
