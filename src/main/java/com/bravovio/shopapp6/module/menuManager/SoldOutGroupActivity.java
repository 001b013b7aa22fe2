/*
 * Runs a sold-out management screen for one product and the items grouped under it, with the
 * store, product, menu and type read from the launching intent. Each resume runs a store change
 * check, and its success callback calls loadData. loadData sends two requests at once: a stock
 * query for the product, plus either group data or combination data depending on type. Each reply
 * sets its own flag and calls refresh, which fills the adapter only once both flags are set.
 * Adapter clicks open sold-out dialogs or post updates directly, and updates that succeed run the
 * change check again, which reloads the screen.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.ProductSaleAdapter;
import com.bravovio.shopapp6.adapter.menuManager.SoldOutGroupAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.GroupDataBean;
import com.bravovio.shopapp6.bean.ProductCombinationBean;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.ProductStockResultBean;
import com.bravovio.shopapp6.bean.request.GroupDataReqBean;
import com.bravovio.shopapp6.bean.request.ProductStockRequestBean;
import com.bravovio.shopapp6.bean.request.UpdateProductSoldOutBean;
import com.bravovio.shopapp6.bean.request.UpdatePropertySoldOutBean;
import com.bravovio.shopapp6.dialog.ProductSoldOutSettingDialog;
import com.bravovio.shopapp6.dialog.ProductSoldSettingDialog;
import com.bravovio.shopapp6.dialog.ProductStandardSoldOutDialog;
import com.bravovio.shopapp6.general.MenuServiceEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.OnCallBack;
import com.bravovio.shopapp6.utils.ProductChange;
import com.bravovio.shopapp6.utils.SoldOutPostUtil;
import com.bravovio.shopapp6.utils.ToastKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SoldOutGroupActivity extends BaseFragmentActivity {
    /**
     * Set to null in onDestroy, and every network and dialog callback tests it before touching
     * views, so it also acts as the "activity still alive" check for late replies.
     */
    private Context context;
    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private RecyclerView rvGroup;
    private SoldOutGroupAdapter adapter;
    /**
     * Built once in initReqBean and sent unchanged by both getGroupData and getProductCombination.
     */
    private GroupDataReqBean groupDataReqBean;
    /**
     * Stock query for the single product pid with page size 20 and soldOut 0; getProduct only uses
     * the first returned row.
     */
    private ProductStockRequestBean productStockRequestBean;

    /**
     * First row of the latest stock reply; if a reply has no rows it keeps the value from the
     * previous load, or stays null on the first load.
     */
    private ProductStockBean productStockBean;
    /**
     * Flattened item list from the latest group or combination reply, replaced as a whole on each
     * successful reply.
     */
    private List<ProductStockBean> productList;
    private int storeId;
    /**
     * Intent extra "type" with a default of 0; the value 2 selects getGroupData and is passed to
     * the adapter as true, and every other value selects getProductCombination.
     */
    private int type;

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Kept after showStandardSoldOutDialog so refresh can push reloaded data into the dialog while
     * it is still open.
     */
    private ProductStandardSoldOutDialog productStandardSoldOutDialog;
    /**
     * Both flags are cleared at the start of loadData and set by the two replies; if either
     * request fails, its flag stays false and that round never reaches the adapter.
     */
    private boolean isGetProduct = false;
    private boolean isGetGroup = false;
    /**
     * Created lazily in checkProductChange and released in onDestroy.
     */
    private ProductChange productChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_out_group);
        context = this;
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        initView();
        title_tv_name.setText(R.string.soldout_mgr);

        // initReqBean must run before initList, because initList reads the type field when
        // building the adapter; in the other order type would still be 0 and the adapter would
        // always get false.
        initReqBean();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading starts here rather than in onCreate, so returning from another screen such as
        // the sync record list also rechecks and reloads.
        checkProductChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling context makes replies that arrive after destruction skip their UI work.
        context = null;
        if(productChange!=null){
            productChange.destroy();
            productChange = null;
        }
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        rvGroup = (RecyclerView) findViewById(R.id.rvGroup);

        title_ll_left.setOnClickListener(v -> finish());
    }

    private void initList() {
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        // The boolean tells the adapter whether this screen is in group mode (type 2); the
        // listener routes row actions back into this activity.
        adapter = new SoldOutGroupAdapter(this, type == 2, new ProductSaleAdapter.OnProudctClickListener() {
            @Override
            public void onSoldOutButtonClick(ProductStockBean productStockBean) {
                // For a product that is already sold out: if it has properties, first ask whether
                // it can sell and show the setting dialog with that answer; with no properties it
                // is put back on sale directly with update type 0. A product that is not sold out
                // opens the sold-out settings dialog instead.
                if (productStockBean.isSoldOut()) {
                    if (productStockBean.getProperty() != null) {
                        loadingProgressDialog.show();
                        SoldOutPostUtil.checkProductCanSell(context, storeId, productStockBean.getPid(), new OnCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The dialog is shown only if the activity still exists when the
                                // check returns.
                                if (context != null) {
                                    loadingProgressDialog.hide();
                                    // The result of the check is passed as canSell, and the dialog
                                    // is opened in its not-sold-out mode (false).
                                    showProductSoldSettingDialog(false, aBoolean, productStockBean);
                                }
                            }

                            @Override
                            public void onFailure(@NotNull String message) {
                                if (context != null) {
                                    ToastKt.toast(context, message);
                                    loadingProgressDialog.hide();
                                }
                            }
                        });
                    } else {
                        selectProductToOnSale(0, productStockBean);
                    }

                } else {
                    selectProductToSoldOut(productStockBean);
                }
            }

            @Override
            public void onStandardSoutOutSettingClick(ProductStockBean bean) {
                showStandardSoldOutDialog(bean);
            }

            @Override
            public void onSyncRecordClick(ProductStockBean bean) {
                Intent intent = new Intent(context, SyncRecordListActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("pid", bean.getPid());
                SoldOutGroupActivity.this.startActivity(intent);
            }

            // Select-all changes are ignored on this screen.
            @Override
            public void onSelectAllChange(boolean isSelectAll) {
            }
        });
        rvGroup.setAdapter(adapter);
    }

    private void initReqBean() {
        Intent intent = getIntent();
        // Missing extras default to 0 for storeId, type, menuId and pid.
        storeId = intent.getIntExtra("storeId", 0);
        type = intent.getIntExtra("type", 0);
        groupDataReqBean = new GroupDataReqBean();
        groupDataReqBean.setStoreId(storeId);
        groupDataReqBean.setMenuId(intent.getIntExtra("menuId", 0));
        // The same intent pid fills pid and productId here and also pid in the stock request, so
        // all three queries refer to one product.
        groupDataReqBean.setPid(intent.getIntExtra("pid", 0));
        groupDataReqBean.setProductId(intent.getIntExtra("pid", 0));
        groupDataReqBean.setCheckSoldOut(true);

        productStockRequestBean = new ProductStockRequestBean();
        productStockRequestBean.setStoreId(storeId);
        productStockRequestBean.setPid(intent.getIntExtra("pid", 0));
        productStockRequestBean.setPageSize(20);
        productStockRequestBean.setSoldOut(0);

    }

    /**
     * The ProductChange helper is built once with the store id and reused on every resume and
     * after every update.
     */
    private void checkProductChange() {
        if (productChange == null) {
            productChange = new ProductChange(this, productStockRequestBean.getStoreId());
        }
        productChange.checkStoreProductChange(new ProductChange.CheckProductChangeCallback() {
            @Override
            public void onSuccess(boolean isChange) {
                // The isChange result is not consulted, so a successful check always reloads; on
                // error only a toast is shown and the current data stays.
                loadData();
            }

            @Override
            public void onError(String message) {
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void loadData() {
        // Clearing the flags first stops a true left over from the previous round from letting
        // refresh render after only one new reply.
        isGetGroup = false;
        isGetProduct = false;
        loadingProgressDialog.show();
        // Both requests are sent back to back without waiting, so either reply may arrive first;
        // refresh sorts out the order.
        getProduct();
        if (type == 2) {
            getGroupData();
        } else {
            getProductCombination();
        }
    }

    private void refresh() {
        // Example: the stock reply arrives first, so isGetProduct is true and isGetGroup is false
        // and nothing happens; when the group reply then sets isGetGroup, this branch runs once
        // and renders both results.
        if (isGetGroup && isGetProduct) {
            loadingProgressDialog.dismiss();
            adapter.setGroup(productStockBean, productList);

            // The range notification is queued on the view's message queue rather than called
            // inline, so it runs after the current setGroup pass has finished.
            rvGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyGroupRangeChanged(0, adapter.getGroupCount());
                }
            }, 0);
            // An open standard sold-out dialog is told to redraw, so a property toggle made in it
            // shows the reloaded state.
            if (productStandardSoldOutDialog != null && productStandardSoldOutDialog.isShowing()) {
                productStandardSoldOutDialog.notifyDateChange();
            }
        }
    }

    /**
     * Products with a null entry are skipped, and each kept product has its pid copied from its
     * uid, because the update requests later send getPid values. A null bean or empty product list
     * gives an empty list.
     */
    private List<ProductStockBean> getCombinationProduct(ProductCombinationBean combinationBean) {
        List<ProductStockBean> productList = new ArrayList<>();
        if (combinationBean != null) {
            List<ProductCombinationBean.ProductsBean> products = combinationBean.getProducts();
            if (products != null && !products.isEmpty()) {
                for (ProductCombinationBean.ProductsBean product : products) {
                    ProductStockBean productBean = product.getProduct();
                    if (productBean != null) {
                        productBean.setPid(productBean.getUid());
                        productList.add(productBean);
                    }
                }
            }
        }
        return productList;
    }

    /**
     * The list is built in a fixed order: main food area items first, then extra area items; a
     * null bean gives an empty list.
     */
    private List<ProductStockBean> getGroupProduct(GroupDataBean groupDataBean) {
        List<ProductStockBean> productList = new ArrayList<>();
        if (groupDataBean != null) {
            getMainFoodAreasProduct(productList, groupDataBean.getMainFoodAreas());
            getExtFoodProduct(productList, groupDataBean.isHasExtArea(), groupDataBean.getExtFoodArea());
        }
        return productList;
    }

    private void getMainFoodAreasProduct(List<ProductStockBean> productList, List<GroupDataBean.MainFoodAreasBean> mainFoodAreas) {
        if (mainFoodAreas != null && !mainFoodAreas.isEmpty()) {
            // Only the first main food area is read, and any further areas are not added.
            GroupDataBean.MainFoodAreasBean mainFoodAreasBean = mainFoodAreas.get(0);
            getMainFoodProduct(productList, mainFoodAreasBean);
        }
    }

    private void getMainFoodProduct(List<ProductStockBean> productList, GroupDataBean.MainFoodAreasBean areaBean) {
        // Items are appended in the order: groupA cells, then the groupB, groupC and groupD items
        // of the first associated group.
        GroupDataBean.GroupBean groupA = areaBean.getGroupA();
        if (groupA != null) {
            List<ProductStockBean> cells = groupA.getCells();
            if (cells != null) {
                productList.addAll(cells);
            }
        }
        Map<String, GroupDataBean.FoodAreaBean> associatedGroups = areaBean.getAssociatedGroups();
        if (associatedGroups != null && !associatedGroups.isEmpty()) {
            // Only the first value the map's iterator returns is used, so which associated group
            // is read depends on the map's iteration order.
            Iterator<GroupDataBean.FoodAreaBean> iterator = associatedGroups.values().iterator();
            if (iterator.hasNext()) {
                GroupDataBean.FoodAreaBean foodArea = iterator.next();
                setFixedCollocation(productList, foodArea.getGroupB());
                setChoiceCollocation(productList, foodArea.getGroupC());
                setChoiceMaterial(productList, foodArea.getGroupD());
            }
        }
    }

    private void getExtFoodProduct(List<ProductStockBean> productList, boolean hasExtArea, GroupDataBean.FoodAreaBean extFoodArea) {
        // The extra area is added only when the bean flags it with hasExtArea and the area object
        // is present.
        if (hasExtArea && extFoodArea != null) {
            setFixedCollocation(productList, extFoodArea.getGroupB());
            setChoiceCollocation(productList, extFoodArea.getGroupC());
            setChoiceMaterial(productList, extFoodArea.getGroupD());
        }
    }

    /**
     * Group B holds its cells directly, while groups C and D hold a list of items, each with its
     * own cells; that is why C and D need the inner loop.
     */
    private void setFixedCollocation(List<ProductStockBean> productList, GroupDataBean.GroupBean groupB) {
        if (groupB != null) {
            List<ProductStockBean> cells = groupB.getCells();
            if (cells != null) {
                productList.addAll(cells);
            }
        }
    }

    private void setChoiceCollocation(List<ProductStockBean> productList, GroupDataBean.GroupBean groupC) {
        if (groupC != null) {
            List<GroupDataBean.ItemBean> items = groupC.getItems();
            if (items != null) {
                // Items with null cells are skipped, and the cells of the rest are appended in
                // item order.
                for (GroupDataBean.ItemBean item : items) {
                    List<ProductStockBean> cells = item.getCells();
                    if (cells != null) {
                        productList.addAll(cells);
                    }
                }
            }
        }
    }

    /**
     * Same shape as group C: every item's cells are appended in order.
     */
    private void setChoiceMaterial(List<ProductStockBean> productList, GroupDataBean.GroupBean groupD) {
        if (groupD != null) {
            List<GroupDataBean.ItemBean> items = groupD.getItems();
            if (items != null) {
                for (GroupDataBean.ItemBean item : items) {
                    List<ProductStockBean> cells = item.getCells();
                    if (cells != null) {
                        productList.addAll(cells);
                    }
                }
            }
        }
    }

    /**
     * The beans are captured by the listener, and the status picked in the dialog becomes the
     * update type sent by selectProductToOnSale.
     */
    private void showProductSoldSettingDialog(boolean isSoldOut, boolean canSell, ProductStockBean... beans) {
        ProductSoldSettingDialog productSoldSettingDialog = new ProductSoldSettingDialog(context, isSoldOut, canSell);
        productSoldSettingDialog.setOnConformListener(new ProductSoldSettingDialog.OnConformListener() {
            @Override
            public void onConformClick(int status) {
                selectProductToOnSale(status, beans);
            }
        });
        productSoldSettingDialog.show();
    }

    /**
     * The parameter type shadows the field of the same name, so the update type sent is the
     * caller's value and not the screen's intent type.
     */
    public void selectProductToOnSale(int type, ProductStockBean... beans) {
        UpdateProductSoldOutBean reqBean = new UpdateProductSoldOutBean();
        reqBean.setStoreId(storeId);
        reqBean.setUpdateType(type);
        reqBean.setSoldOut(false);
        // Each bean adds its pid to one request, so several products go in a single call.
        for (int i = 0; i < beans.length; i++) {
            reqBean.getPids().add(beans[i].getPid());
        }
        updateProductSoldOut(reqBean);
    }

    /**
     * The dialog builds the full UpdateProductSoldOutBean itself from storeId and the beans, and
     * it is posted unchanged.
     */
    public void selectProductToSoldOut(ProductStockBean... beans) {
        ProductSoldOutSettingDialog productSoldOutSettingDialog =
                new ProductSoldOutSettingDialog(context, new ProductSoldOutSettingDialog.OnFinishButtonClickListener() {
                    @Override
                    public void onFinishButtonClick(UpdateProductSoldOutBean type) {
                        updateProductSoldOut(type);
                    }
                }, storeId, beans);
        productSoldOutSettingDialog.show();
    }

    private void showStandardSoldOutDialog(ProductStockBean bean) {
        // A new dialog replaces the stored one on every click, so refresh only updates the most
        // recent dialog.
        productStandardSoldOutDialog = new ProductStandardSoldOutDialog(context, new ProductStandardSoldOutDialog.OnButtonClickListener() {
            @Override
            public void onItemIsSoldOutClick(ProductStockBean bean, ProductPropertyBean.PropertyItemBean.ItemsBean itemBean, boolean isSoldOut) {
                // Each property toggle sends one request with a single item, keyed by the property
                // uid and the owning product's pid.
                UpdatePropertySoldOutBean reqBean = new UpdatePropertySoldOutBean();
                reqBean.setStoreId(storeId);
                UpdatePropertySoldOutBean.Item item = new UpdatePropertySoldOutBean.Item();
                item.setName(itemBean.getName());
                item.setUid(itemBean.getUid());
                item.setSoldOut(isSoldOut);
                item.setPid(bean.getPid());
                reqBean.getItems().add(item);
                updateProductStandardSoldOut(reqBean);
            }
        }, bean);
        productStandardSoldOutDialog.show();
    }

    private void getProduct() {
        // The reply is parsed into ProductStockResultBean by the wrapped callback before onSuccess
        // runs.
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_QUERY_STOCK, productStockRequestBean), new HttpUtil.WrappedSingleCallBack<ProductStockResultBean>(ProductStockResultBean.class) {
            @Override
            public void onSuccess(ProductStockResultBean bean) {
                if (context != null) {
                    if (bean != null) {
                        List<ProductStockBean> rows = bean.getRows();
                        if (rows != null && !rows.isEmpty()) {
                            productStockBean = rows.get(0);
                        }
                    }
                    // The flag is set even when the reply is null or empty, so the round still
                    // finishes, using the earlier productStockBean.
                    isGetProduct = true;
                    refresh();
                }
            }

            @Override
            public void onFailure(int msgType, String error) {
                if (context != null) {
                    // On failure the loading dialog closes but isGetProduct stays false, so the
                    // other reply cannot render this round.
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getGroupData() {
        // Group mode request, sent with the same request bean as the combination query.
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.getGroupData", groupDataReqBean), new HttpUtil.WrappedSingleCallBack<GroupDataBean>(GroupDataBean.class) {
            @Override
            public void onSuccess(GroupDataBean bean) {
                if (context != null) {
                    // getGroupProduct returns an empty list rather than null for a null reply.
                    productList = getGroupProduct(bean);
                    isGetGroup = true;
                    refresh();
                }
            }

            @Override
            public void onFailure(int msgType, String error) {
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getProductCombination() {
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.getProductCombination", groupDataReqBean), new HttpUtil.WrappedSingleCallBack<ProductCombinationBean>(ProductCombinationBean.class) {
            @Override
            public void onSuccess(ProductCombinationBean bean) {
                if (context != null) {
                    // Same as group mode, except the combination products are flattened and have
                    // their pids taken from their uids.
                    productList = getCombinationProduct(bean);
                    isGetGroup = true;
                    refresh();
                }
            }

            @Override
            public void onFailure(int msgType, String error) {
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void updateProductSoldOut(UpdateProductSoldOutBean reqBean) {
        // The loading dialog stays up until the update reply arrives.
        loadingProgressDialog.show();
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PRODUCT_SOLD_OUT, reqBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object bean) {
                // The dialog is dismissed before the context check, so it closes even if the
                // activity has been destroyed in the meantime.
                loadingProgressDialog.dismiss();
                if (context != null) {
                    checkProductChange();
                }
            }

            @Override
            public void onFailure(int msgType, String error) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    // A rejected update still rechecks and reloads, so the list matches the server
                    // again before the error toast is shown.
                    checkProductChange();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    // On a network failure there is no reload, only the error toast.
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Unlike updateProductSoldOut, this does not show the loading dialog before posting; only a
     * successful reply triggers checkProductChange and the reload.
     */
    public void updateProductStandardSoldOut(UpdatePropertySoldOutBean reqBean) {
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PROPERTY_SOLD_OUT, reqBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object bean) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    checkProductChange();
                }
            }

            @Override
            public void onFailure(int msgType, String error) {
                loadingProgressDialog.dismiss();
                // A rejected property update shows the error but does not reload, so the dialog
                // keeps whatever state it showed.
                if (context != null) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
