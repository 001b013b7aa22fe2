/*
 * Shows one store's products as a paged list with their sold-out state, and sends the changes the
 * user makes back to the server. A pull, a search or a page switch goes through
 * checkProductChange, which asks ProductChange whether cached product data is stale and then calls
 * getProductStock to load or append a page. productStockRequestBean holds the shared query state
 * (store, filter, name, current page), and productStockBeanList is the list the adapter displays.
 * Single-product, batch and property-item changes are posted through HttpUtil and then trigger a
 * list reload. Every async callback checks context, which onDetach nulls, before touching the UI.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.ProductSaleAdapter;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.ProductStockResultBean;
import com.bravovio.shopapp6.bean.request.ProductStockRequestBean;
import com.bravovio.shopapp6.bean.request.UpdateProductRequestBean;
import com.bravovio.shopapp6.bean.request.UpdateProductSoldOutBean;
import com.bravovio.shopapp6.bean.request.UpdatePropertySoldOutBean;
import com.bravovio.shopapp6.dialog.ProductSoldOutSettingDialog;
import com.bravovio.shopapp6.dialog.ProductSoldSettingDialog;
import com.bravovio.shopapp6.dialog.ProductStandardInputNameDialog;
import com.bravovio.shopapp6.dialog.ProductStandardSoldOutDialog;
import com.bravovio.shopapp6.general.MenuServiceEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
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
 * Acts as the listener for the host activity's search, page-change and more-menu events, for the
 * adapter's row actions, and for the results of the sold-out, property and name-input dialogs.
 */
public class ProductSoldOutFragment extends Fragment implements ProductSoldOutManagerActivity.OnSearchClickListener, ProductSoldOutManagerActivity.OnViewPagerChangeListener, ProductSaleAdapter.OnProudctClickListener, ProductSoldOutSettingDialog.OnFinishButtonClickListener, ProductSoldOutManagerActivity.OnMoreMenuClickListener, ProductStandardSoldOutDialog.OnButtonClickListener, ProductStandardInputNameDialog.OnButtonFinishClickListener {


    private PullToRefreshListView pullToRefreshListViewProduct;
    /**
     * The adapter is given this same list instance, so the code only clears and appends to it and
     * never replaces it.
     */
    private List<ProductStockBean> productStockBeanList = new ArrayList<>();
    private ProductSaleAdapter productSaleAdapter;
    private Context context;
    /**
     * Built in onCreate from the fragment arguments; every list request and most update requests
     * read the store id and paging state from it.
     */
    private ProductStockRequestBean productStockRequestBean;

    private LoadingProgressDialog loadingProgressDialog;
    private TextView textViewUpdateProduct;

    private RelativeLayout relativeLayoutAllOrCancelAll;
    private TextView textViewSelectAllProduct;
    private TextView textViewCancelAllProduct;
    private ProductChange productChange;
    /**
     * Used only by updateProduct, and carries just the store id.
     */
    private UpdateProductRequestBean updateProductRequestBean;
    /**
     * Kept so that a list reload can push fresh data into the property dialog while it is open.
     */
    private ProductStandardSoldOutDialog productStandardSoldOutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the arguments STORE_ID, SOLD_OUT and PRODUCT_NAME; SOLD_OUT selects which sold-out
        // state the list queries.
        if (getArguments() != null) {
            productStockRequestBean = new ProductStockRequestBean();
            productStockRequestBean.setStoreId(getArguments().getInt("STORE_ID"));
            productStockRequestBean.setSoldOut(getArguments().getInt("SOLD_OUT"));
            productStockRequestBean.setName(getArguments().getString("PRODUCT_NAME"));
            // Pages hold 20 rows and start at 1; after page 1 returns rows, pageNow becomes 2 for
            // the next pull-up.
            productStockRequestBean.setPageSize(20);
            productStockRequestBean.setPageNow(1);

            updateProductRequestBean = new UpdateProductRequestBean();
            updateProductRequestBean.setStoreId(getArguments().getInt("STORE_ID"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_sale, container, false);
        // context was already set by onAttach, which runs before onCreateView.
        productSaleAdapter = new ProductSaleAdapter(productStockBeanList, context, this);
        pullToRefreshListViewProduct = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListViewProduct);
        // BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
        pullToRefreshListViewProduct.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListViewProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes getProductStock clear the list instead of appending to
                // it.
                productStockRequestBean.setPageNow(1);
                checkProductChange();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps pageNow as it is, which getProductStock advanced after the last page that
                // had rows.
                checkProductChange();
            }
        });
        pullToRefreshListViewProduct.setAdapter(productSaleAdapter);
        loadingProgressDialog = LoadingProgressDialog.createDialog(context, false);


        relativeLayoutAllOrCancelAll = (RelativeLayout) view.findViewById(R.id.relativeLayoutAllOrCancelAll);
        textViewSelectAllProduct = (TextView) view.findViewById(R.id.textViewSelectAllProduct);
        textViewCancelAllProduct = (TextView) view.findViewById(R.id.textViewCancelAllProduct);
        textViewUpdateProduct = (TextView) view.findViewById(R.id.textViewUpdateProduct);
        textViewSelectAllProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection changes only when the batch-edit permission check passes.
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(context, true)) {
                    for (ProductStockBean bean : productStockBeanList) {
                        bean.setSelect(true);
                    }
                    // Swaps the select-all button for the cancel-all button.
                    showCancelAllProduct();
                    productSaleAdapter.notifyDataSetChanged();
                }
            }
        });
        textViewCancelAllProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(context, true)) {
                    for (ProductStockBean bean : productStockBeanList) {
                        bean.setSelect(false);
                    }
                    showSelectAllProduct();
                    productSaleAdapter.notifyDataSetChanged();
                }
            }
        });


        textViewUpdateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountPermissionUtil.canClickSoldOutUpdateProduct(context)) {
                    updateProduct();
                }
            }
        });


        // Both checks are stored in variables before the OR, so both always run; the action bar
        // shows if either one passes.
        boolean canReadProduct = AccountPermissionUtil.canReadProductSoldOutEditBatch(textViewSelectAllProduct, textViewCancelAllProduct);
        boolean canReadUpdate = AccountPermissionUtil.canReadSoldOutUpdateProduct(textViewUpdateProduct);
        if (canReadProduct || canReadUpdate) {
            relativeLayoutAllOrCancelAll.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutAllOrCancelAll.setVisibility(View.GONE);
        }
        // The bar starts with select-all visible; cancel-all appears only after everything is
        // selected.
        textViewCancelAllProduct.setVisibility(View.GONE);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every async callback in this class tests this field to skip UI work once the fragment
        // has been detached.
        this.context = context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        // Releases the change checker; checkProductChange creates a new one the next time it is
        // needed.
        if (productChange != null) {
            productChange.destroy();
            productChange = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Returns the selected beans in list order, or an empty array when none are selected.
     */
    private ProductStockBean[] listSelectedProductStockBean() {
        List<ProductStockBean> list = new ArrayList<>();
        for (ProductStockBean bean : productStockBeanList) {
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        return list.toArray(new ProductStockBean[list.size()]);
    }


    private void showSelectAllProduct() {
        textViewSelectAllProduct.setVisibility(View.VISIBLE);
        textViewCancelAllProduct.setVisibility(View.GONE);
    }

    private void showCancelAllProduct() {
        textViewCancelAllProduct.setVisibility(View.VISIBLE);
        textViewSelectAllProduct.setVisibility(View.GONE);
    }


    /**
     * Starts a header refresh only when no refresh is already running.
     */
    private void refreshProductList() {
        if (!pullToRefreshListViewProduct.isRefreshing()) {
            pullToRefreshListViewProduct.setHeaderRefreshing();
        }
    }


    /**
     * Creates the checker lazily with the activity and store id, and reuses it for later checks.
     */
    private void checkProductChange() {
        if (productChange == null) {
            productChange = new ProductChange(getActivity(), productStockRequestBean.getStoreId());
        }
        productChange.checkStoreProductChange(new ProductChange.CheckProductChangeCallback() {
            @Override
            public void onSuccess(boolean needCleanProductInfo) {
                if (context != null) {
                    // When cached product info must be cleaned, the load restarts from page 1, so
                    // a pull-up on page 3 also reloads from the first page.
                    if (needCleanProductInfo && (productStockRequestBean.getPageNow() != 1)) {
                        productStockRequestBean.setPageNow(1);
                    }
                    getProductStock();
                }
            }

            @Override
            public void onError(String message) {
                if (context != null) {
                    // Ends the refresh animation, because getProductStock, which would normally
                    // end it, is not called on this path.
                    pullToRefreshListViewProduct.onRefreshComplete();
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Fetches the page given by pageNow, then appends it, or replaces the list when it is page 1.
     */
    private void getProductStock() {
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_QUERY_STOCK, productStockRequestBean), new HttpUtil.WrappedSingleCallBack<ProductStockResultBean>(ProductStockResultBean.class) {
            @Override
            public void onSuccess(ProductStockResultBean productStockResultBean) {
                if (context != null) {
                    // A first-page load drops the old rows, and resets the button to select-all
                    // because the new rows come in with their own selection state.
                    if (productStockRequestBean.getPageNow() == 1) {
                        productStockBeanList.clear();
                        if (AccountPermissionUtil.canReadProductSoldOutEditBatch(textViewCancelAllProduct, textViewSelectAllProduct)) {
                            showSelectAllProduct();
                        }
                    }
                    // The page advances only when rows arrive: with pageNow 3 and 20 rows it
                    // becomes 4, but with an empty page it stays 3, so the next pull-up asks for
                    // page 3 again.
                    if (productStockResultBean.getRows() != null && !productStockResultBean.getRows().isEmpty()) {
                        productStockBeanList.addAll(productStockResultBean.getRows());
                        productStockRequestBean.setPageNow(productStockRequestBean.getPageNow() + 1);
                    }
                    productSaleAdapter.notifyDataSetChanged();
                    // Keeps the open property dialog in step with the reloaded beans.
                    if (productStandardSoldOutDialog != null && productStandardSoldOutDialog.isShowing()) {
                        productStandardSoldOutDialog.notifyDateChange();
                    }
                }
                // Ends the refresh animation even when detached, so the list never stays in a
                // refreshing state.
                pullToRefreshListViewProduct.onRefreshComplete();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (context != null) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                }
                pullToRefreshListViewProduct.onRefreshComplete();
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
                pullToRefreshListViewProduct.onRefreshComplete();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the page the user can see reloads on resume; the 500 ms post delays the refresh
        // until after resume.
        if (getUserVisibleHint()) {
            pullToRefreshListViewProduct.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshProductList();
                }
            }, 500);
        }
    }

    /**
     * 顯示在最前面
     */
    @Override
    public void onSearchButtonClickWhenShow(String productName) {
        // Stores the search term and reloads right away, because this page is the one on screen.
        productStockRequestBean.setName(productName);
        refreshProductList();
    }

    @Override
    public void onSearchButtonClickWhenHidden(String productName) {
        // Stores the term only; it is applied when onViewPagerChange refreshes this page.
        productStockRequestBean.setName(productName);
    }

    @Override
    public void onViewPagerChange() {
        refreshProductList();
    }


    @Override
    public void onSoldOutButtonClick(final ProductStockBean productStockBean) {
        // Clicks are ignored while a reload is running, because the clicked bean may be about to
        // be replaced.
        if (pullToRefreshListViewProduct.isRefreshing()) {
            return;
        }
        //已下架，上架
        if (productStockBean.isSoldOut()) {
            //如果规格不为空
            if (productStockBean.getProperty() != null) {
                // For a product with properties, the server is asked whether it can be sold, and
                // the answer sets up the sale dialog; without properties, the product goes on sale
                // right away with update type 0.
                loadingProgressDialog.show();
                SoldOutPostUtil.checkProductCanSell(context, productStockBean.getStoreId(), productStockBean.getPid(), new OnCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean canSell) {
                        if (context != null) {
                            loadingProgressDialog.hide();
                            showProductSoldSettingDialog(false, canSell, productStockBean);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull String error) {
                        if (context != null) {
                            loadingProgressDialog.hide();
                            ToastKt.toast(context, error);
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

    /**
     * 展示售卖提醒
     *
     * @param isBatch
     * @param canSell
     * @param productStockBean
     */
    private void showProductSoldSettingDialog(boolean isBatch, boolean canSell, final ProductStockBean... productStockBean) {
        // The dialog reports the sale type the user chose, and that type is applied to every bean
        // passed in, whether one or many.
        ProductSoldSettingDialog productSoldSettingDialog = new ProductSoldSettingDialog(context, isBatch, canSell);
        productSoldSettingDialog.setOnConformListener(new ProductSoldSettingDialog.OnConformListener() {
            @Override
            public void onConformClick(int soldType) {
                // soldType comes from the dialog, and the same type is used for every product in
                // the request.
                selectProductToOnSale(soldType, productStockBean);
            }
        });
        productSoldSettingDialog.show();
    }

    /**
     * 选择商品上架
     *
     * @param soldType
     * @param productStockBean
     */
    public void selectProductToOnSale(int soldType, ProductStockBean... productStockBean) {
        // Builds one request for all the given products, with soldOut false meaning they go on
        // sale.
        UpdateProductSoldOutBean soldOutBean = new UpdateProductSoldOutBean();
        soldOutBean.setStoreId(productStockRequestBean.getStoreId());
        soldOutBean.setUpdateType(soldType);
        soldOutBean.setSoldOut(false);
        for (int i = 0; i < productStockBean.length; i++) {
            // Collects product ids in argument order; one bean gives a single-id request.
            soldOutBean.getPids().add(productStockBean[i].getPid());
        }
        updateProductSoldOut(soldOutBean);
    }

    /**
     * 选择商品下架
     *
     * @param productStockBean
     */
    public void selectProductToSoldOut(ProductStockBean... productStockBean) {
        // The dialog builds the sold-out request itself and hands it back through
        // onFinishButtonClick.
        new ProductSoldOutSettingDialog(context, this, productStockRequestBean.getStoreId(), productStockBean).show();
    }


    @Override
    public void onStandardSoutOutSettingClick(ProductStockBean productStockBean) {

        // Stored in a field so getProductStock can refresh it when a reload finishes while it is
        // open.
        productStandardSoldOutDialog = new ProductStandardSoldOutDialog(context, this, productStockBean);
        productStandardSoldOutDialog.show();
    }

    @Override
    public void onSyncRecordClick(ProductStockBean productStockBean) {
        Intent intent = new Intent(context, SyncRecordListActivity.class);
        intent.putExtra("storeId", productStockBean.getStoreId());
        intent.putExtra("pid", productStockBean.getPid());
        startActivity(intent);
    }

    @Override
    public void onSelectAllChange(boolean selectAll) {
        // Buttons swap only when the batch-edit controls are readable; otherwise the bar is left
        // unchanged.
        if (AccountPermissionUtil.canReadProductSoldOutEditBatch(textViewCancelAllProduct, textViewSelectAllProduct)) {
            if (selectAll) {
                showCancelAllProduct();
            } else {
                showSelectAllProduct();
            }
        }
    }


    /**
     * 更新规格售卖状态
     */
    public void updateProductStandardSoldOut(UpdatePropertySoldOutBean soldOutBean) {
        // Does not show the loading dialog itself; onItemIsSoldOutClick shows it before calling
        // this, and every outcome here dismisses it.
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PROPERTY_SOLD_OUT, soldOutBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object o) {
                loadingProgressDialog.dismiss();
                // Reloads from the first page so the list shows the property's new state.
                refreshProductList();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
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


    /**
     * 更新商品售卖状态
     *
     * @param updateProductSoldOutBean
     */
    private void updateProductSoldOut(UpdateProductSoldOutBean updateProductSoldOutBean) {
        // The dialog stays up until the request ends; all three callbacks dismiss it.
        loadingProgressDialog.show();
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PRODUCT_SOLD_OUT, updateProductSoldOutBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object o) {
                loadingProgressDialog.dismiss();
                refreshProductList();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    // The list is reloaded after a server error too, so rows show the server's
                    // state and not what the user tried; a network failure does not reload.
                    refreshProductList();
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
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

    @Override
    public void onFinishButtonClick(UpdateProductSoldOutBean soldOutBean) {
        // Receives the request that the sold-out setting dialog built and posts it.
        updateProductSoldOut(soldOutBean);
    }

    @Override
    public void onAllSoldOutClickListener() {
        // Batch sold-out needs at least one selected product; with none selected the user sees a
        // short prompt.
        if (listSelectedProductStockBean().length > 0) {
            selectProductToSoldOut(listSelectedProductStockBean());
        } else {
            if (context != null) {
                Toast.makeText(context, R.string.please_at_lease_select_one_product, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAllOnSaleClickListener() {
        if (listSelectedProductStockBean().length > 0) {
            // The batch path passes canSell as true and skips the per-product sell check used for
            // single products.
            showProductSoldSettingDialog(true, true, listSelectedProductStockBean());
        } else {
            if (context != null) {
                Toast.makeText(context, R.string.please_at_lease_select_one_product, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAllStandardSoldOutClickListener() {
        // true asks for a property name to mark sold out; the dialog returns the name to
        // onButtonFinishClick.
        new ProductStandardInputNameDialog(context, this, true).show();
    }

    @Override
    public void onAllStandardOnSaleClickListener() {
        // false asks for a property name to put back on sale, through the same callback.
        new ProductStandardInputNameDialog(context, this, false).show();
    }


    @Override
    public void onButtonFinishClick(String inputName, boolean soldOut) {
        // Opens a separate screen to apply the change to every product property with the entered
        // name, passing the store id and the sold-out direction.
        Intent intent = new Intent(context, ALLStandardSoldOutActivity.class);
        intent.putExtra("STORE_ID", productStockRequestBean.getStoreId());
        intent.putExtra("STANDARD_NAME", inputName);
        intent.putExtra("SOLD_OUT", soldOut);
        startActivity(intent);
    }


    @Override
    public void onItemIsSoldOutClick(ProductStockBean productStockBean, ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean, boolean isSoldOut) {
        // Shown here and dismissed by updateProductStandardSoldOut when its request ends.
        loadingProgressDialog.show();
        UpdatePropertySoldOutBean soldOutBean = new UpdatePropertySoldOutBean();
        soldOutBean.setStoreId(productStockRequestBean.getStoreId());
        UpdatePropertySoldOutBean.Item item = new UpdatePropertySoldOutBean.Item();
        item.setName(itemsBean.getName());
        item.setUid(itemsBean.getUid());
        item.setSoldOut(isSoldOut);
        item.setPid(productStockBean.getPid());
        // Sends a single item: the property item's name and uid, its product's pid, and the new
        // state.
        soldOutBean.getItems().add(item);
        updateProductStandardSoldOut(soldOutBean);
    }


    private void updateProduct() {
        // Asks the server to reload the store's product list; no loading dialog is shown, and on
        // success the list reloads from the first page.
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.initStoreProductList", updateProductRequestBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {

            @Override
            public void onSuccess(Object o) {
                if (context != null) {
                    Toast.makeText(context, R.string.network_finish, Toast.LENGTH_LONG).show();
                    refreshProductList();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (context != null) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
