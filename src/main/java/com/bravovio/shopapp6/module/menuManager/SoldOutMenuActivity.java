/*
 * Lets staff mark one store's menu products as sold out or back on sale. The menu, store and brand
 * ids come from the launching intent, and the menu's category tree is fetched from the server.
 * Picking a category pages its products into a list. Category picks, the search button and
 * onResume all go through loadProduct, which resets paging to page one. Load-more asks for the
 * next page with the same category and name filter. Per-product buttons, a batch popup and spec
 * dialogs build update requests, post them, and reload page one afterwards. The context field
 * doubles as a liveness flag: onDestroy clears it, and the network callbacks check it before
 * showing toasts, reloading or opening dialogs.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassify1Adapter;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassify2Adapter;
import com.bravovio.shopapp6.adapter.menuManager.ProductSaleAdapter;
import com.bravovio.shopapp6.adapter.menuManager.SoldOutMenuProductAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.MenuBean;
import com.bravovio.shopapp6.bean.MenuClassifyBean;
import com.bravovio.shopapp6.bean.MenuProductStockRowsBean;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.request.MenuClassifyRequestBean;
import com.bravovio.shopapp6.bean.request.MenuProductReqBean;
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
import com.bravovio.shopapp6.utils.SoldOutPostUtil;
import com.bravovio.shopapp6.utils.ToastKt;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The activity is its own click listener for back, search and More. It is also the finish listener
 * of the spec-name dialog, whose result opens the all-spec sold-out screen.
 */
public class SoldOutMenuActivity extends BaseFragmentActivity implements View.OnClickListener, ProductStandardInputNameDialog.OnButtonFinishClickListener {
    private LinearLayout title_ll_left;
    private TextView textViewMenuName;
    private EditText editTextSearch;
    private Button buttonSearch;
    private RecyclerView rvClassify1;
    private RecyclerView rvClassify2;
    private RecyclerView rvProduct;
    private MenuClassify1Adapter classify1Adapter;
    private MenuClassify2Adapter classify2Adapter;
    private SoldOutMenuProductAdapter productAdapter;
    private ProductStandardSoldOutDialog productStandardSoldOutDialog;
    private TextView title_tv_name;
    private TextView textViewMore;

    private RelativeLayout relativeLayoutAllSoldOut;
    private RelativeLayout relativeLayoutAllOnSale;
    private RelativeLayout relativeLayoutAllStandardSoldOut;
    private RelativeLayout relativeLayoutAllStandardOnSale;
    private RelativeLayout relativeLayoutChangeMenuMode;
    private PopupWindow popupWindow;
    /**
     * Popup size in dp; dp2Px converts it to pixels when the window is created.
     */
    private int popupWindowWidth = 121;
    private int popupWindowHeight = 130;
    /**
     * Drop-down offset in dp, applied each time the popup is shown: -80 moves it left of the More
     * label and 6 moves it down.
     */
    private int popupWindowXOff = -80;
    private int popupWindowYOff = 6;

    private SmartRefreshLayout refreshLayout;

    private Context context;
    private MenuBean menuBean;
    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Set in setMenuBean from level == 2. It decides whether the top list shows big categories and
     * the side list their small ones.
     */
    private boolean hasSecondLevel;//具有二级菜单
    /**
     * The category whose products are listed. It is null until the user picks one, so loadProduct
     * and load-more send no request before then.
     */
    private MenuClassifyBean currentClassify;
    /**
     * The next page to request. loadProduct resets it to 1, and it only advances after a page
     * comes back with rows.
     */
    private int pageNow = 1;//当前页数

    /**
     * The ids are read from the intent and default to 0 when absent.
     */
    private int uid;//菜单id
    private int storeId;//店铺id
    private int brandId;//品牌id

    /**
     * The last search text. It is null until search is pressed, then sent with every page request,
     * including load-more and reloads after updates.
     */
    private String productName;//商品名称

    private View lint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_out_menu);
        context = this;
        // One loading dialog is created here and shared by every request on this screen.
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        uid = getIntent().getIntExtra("uid", 0);
        storeId = getIntent().getIntExtra("storeId", 0);
        brandId = getIntent().getIntExtra("brandId", 0);
        // Views must be bound before the title and More label are set below.
        initView();
        title_tv_name.setText(R.string.soldout_mgr);
        textViewMore.setTextColor(getResources().getColor(R.color.black));
        textViewMore.setText(R.string.more);
        // The More label is handed to the account permission helper for batch sold-out editing.
        AccountPermissionUtil.canReadProductSoldOutEditBatch(textViewMore);
        // The adapters must exist before loadData, because setMenuBean fills all three of them.
        initRecyclerView();
        initListener();
        createPopupWindow();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新商品列表
        loadProduct();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context marks the screen as gone; late callbacks test it and skip UI work.
        context = null;
    }

    private void initView() {
        title_ll_left = findViewById(R.id.ll_back);
        title_tv_name = findViewById(R.id.title_tv_name);
        textViewMenuName = findViewById(R.id.textViewMenuName);
        editTextSearch = findViewById(R.id.editTextSearch);
        buttonSearch = findViewById(R.id.buttonSearch);
        rvClassify1 = findViewById(R.id.rvClassify1);
        rvClassify2 = findViewById(R.id.rvClassify2);
        rvProduct = findViewById(R.id.rvProduct);
        lint = findViewById(R.id.lint);

        textViewMore = findViewById(R.id.textViewMore);
        refreshLayout = findViewById(R.id.refreshLayout);

    }

    private void initRecyclerView() {
        initClassifyList();
        initProductList();
    }

    private void initClassifyList() {
        // Top-level categories scroll horizontally.
        rvClassify1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        classify1Adapter = new MenuClassify1Adapter(this);
        classify1Adapter.setOnSelectListener(new MenuClassify1Adapter.OnSelectListener() {
            @Override
            public void onSelect(int position, MenuClassifyBean item) {
                // With two levels, picking a top category only clears the products and fills the
                // side list with its small categories; products wait for a second-level pick. With
                // one level, the picked item becomes current and loads at once.
                if (hasSecondLevel) {
                    productAdapter.setList(null);
                    classify2Adapter.setList(item.getSmalls());
                } else {
                    currentClassify = item;
                    productAdapter.setList(null);
                    loadProduct();
                }
            }
        });
        rvClassify1.setAdapter(classify1Adapter);

        // The second-level (or single-level) category list scrolls vertically.
        rvClassify2.setLayoutManager(new LinearLayoutManager(this));
        classify2Adapter = new MenuClassify2Adapter(this);
        classify2Adapter.setOnSelectListener(new MenuClassify2Adapter.OnSelectListener() {
            @Override
            public void onSelect(int position, MenuClassifyBean item) {
                // Selecting here always sets the current category, clears the stale rows and loads
                // page one.
                currentClassify = item;
                productAdapter.setList(null);
                loadProduct();
            }
        });
        rvClassify2.setAdapter(classify2Adapter);
    }

    private void initProductList() {
        // Pull-to-refresh is off; only the load-more footer is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a category there is nothing to page, so the footer is finished at once
                // to stop its spinner.
                if (currentClassify != null) {
                    getMenuProductPage(true, currentClassify.getUid());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new SoldOutMenuProductAdapter(this, new ProductSaleAdapter.OnProudctClickListener() {
            @Override
            public void onSoldOutButtonClick(ProductStockBean item) {
                // A sold-out product is put back on sale here; an on-sale product goes to the
                // sold-out setting dialog.
                if (item.isSoldOut()) {
                    // For a product with spec data, the server is first asked whether it can sell.
                    // The answer is passed to the setting dialog as canSell, with isBatch false.
                    if (item.getProperty()!=null){
                        //如果有标准数据的情况，需要特殊处理
                        loadingProgressDialog.show();
                        SoldOutPostUtil.checkProductCanSell(context, storeId, item.getPid(), new OnCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean canSell) {
                                if (context!=null){
                                    loadingProgressDialog.hide();
                                    showProductSoldSettingDialog(false,canSell, item);
                                }
                            }

                            @Override
                            public void onFailure(@NotNull String s) {
                                if (context!=null){
                                    ToastKt.toast(context,s);
                                    loadingProgressDialog.hide();
                                }
                            }
                        });
                    }else {
                        // A product without spec data goes back on sale at once, with update type
                        // 0 and only its own pid.
                        selectProductToOnSale(0,item);
                    }
                } else {
                    // The sold-out setting dialog builds the update request itself and hands it
                    // back to updateProductSoldOut.
                    selectProductToSoldOut(item);
                }
            }

            @Override
            public void onStandardSoutOutSettingClick(ProductStockBean item) {
                showStandardSoldOutDialog(item);
            }

            @Override
            public void onSyncRecordClick(ProductStockBean item) {
                // Opens the sync records for this product in the current store.
                Intent intent = new Intent(context, SyncRecordListActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("pid", item.getPid());
                startActivity(intent);
            }

            // Select-all changes need no handling here; batch actions read the selection from the
            // adapter when run.
            @Override
            public void onSelectAllChange(boolean allSelect) {

            }
        });
        productAdapter.setOnItemClickListener(new SoldOutMenuProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductStockBean bean) {
                // menuBean is set once the category list has loaded, and rows only exist after
                // that, so its uid is available here.
                Intent intent = new Intent(context, SoldOutGroupActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("menuId", menuBean.getUid());
                intent.putExtra("pid", bean.getPid());
                intent.putExtra("type", bean.getType());
                context.startActivity(intent);

            }
        });
        rvProduct.setAdapter(productAdapter);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        textViewMore.setOnClickListener(this);

    }

    private void createPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_more, null);
        relativeLayoutAllSoldOut = popupView.findViewById(R.id.relativeLayoutAllSoldOut);
        relativeLayoutAllOnSale = popupView.findViewById(R.id.relativeLayoutAllOnSale);
        relativeLayoutAllStandardSoldOut = popupView.findViewById(R.id.relativeLayoutAllStandardSoldOut);
        relativeLayoutAllStandardOnSale = popupView.findViewById(R.id.relativeLayoutAllStandardOnSale);
        relativeLayoutChangeMenuMode = popupView.findViewById(R.id.relativeLayoutChangeMenuMode);

        relativeLayoutAllSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup row runs its action and then closes the popup.
                setAllSoldOut(true);
                popupWindow.dismiss();
            }
        });
        relativeLayoutAllOnSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllSoldOut(false);
                popupWindow.dismiss();
            }
        });
        relativeLayoutAllStandardSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two spec-wide actions first ask for a spec name; the result arrives in
                // onButtonFinishClick.
                showAllStandardSoldOutDialog();
                popupWindow.dismiss();
            }
        });
        relativeLayoutAllStandardOnSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllStandardOnSold();
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupView);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth((int) WindowManagerUtil.dp2Px(this, popupWindowWidth));
        popupWindow.setHeight((int) WindowManagerUtil.dp2Px(this, popupWindowHeight));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The menu-mode row of the shared popup layout is hidden on this screen.
        relativeLayoutChangeMenuMode.setVisibility(View.GONE);
    }

    private void loadData() {
        // Only the category tree is fetched here; products follow once a category is picked.
        getMenuProductTypeList();
    }

    private void loadProduct() {
        if (currentClassify != null) {
            // Every fresh load starts again from page one.
            pageNow = 1;
            getMenuProductPage(false, currentClassify.getUid());
        }
    }

    private void setMenuBean(MenuBean menu) {
        // Selection and all three lists are reset before refilling, so rows from a previous menu
        // cannot stay visible.
        this.menuBean = menu;
        textViewMenuName.setText(menu.getName());
        currentClassify = null;
        classify1Adapter.setList(null);
        classify2Adapter.setList(null);
        productAdapter.setList(null);

        // Level 2 menus show big categories on top and their small ones in the side list.
        hasSecondLevel = menuBean.getLevel() == 2;
        if (hasSecondLevel) {
            rvClassify1.setVisibility(View.VISIBLE);
            lint.setVisibility(View.VISIBLE);

            classify1Adapter.setList(menu.getBigs());
        } else {
            rvClassify1.setVisibility(View.GONE);
            lint.setVisibility(View.GONE);

            // Single-level menus list their big categories directly in the side list; the top row
            // and its divider are hidden.
            classify2Adapter.setList(menu.getBigs());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.textViewMore:
                // The popup only opens when the permission check passes.
                if (AccountPermissionUtil.canClickProductSoldOutEditBatch(context, true)) {
                    popupWindow.showAsDropDown(v, (int) WindowManagerUtil.dp2Px(context, popupWindowXOff), (int) WindowManagerUtil.dp2Px(context, popupWindowYOff));
                }
                break;
            case R.id.buttonSearch:
                // The search text is stored even if no category is selected yet, so the next
                // category pick uses it.
                productName = editTextSearch.getText().toString();
                loadProduct();
                break;

        }
    }

    /**
     * 一键下架和一键上架
     */
    public void setAllSoldOut(boolean isSoldOut) {
        // Only rows flagged as selected count: with 3 of 10 rows ticked, the array holds those 3.
        ProductStockBean[] selectedProducts = listSelectedProductStockBean();
        if (selectedProducts.length > 0) {
            if (isSoldOut) {
                //一键下架
                selectProductToSoldOut(selectedProducts);
            } else {
                //一键上架
                showProductSoldSettingDialog(true,true, listSelectedProductStockBean());
            }
        } else {
            if (context != null) {
                Toast.makeText(context, R.string.please_at_lease_select_one_product, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects the ticked rows from the product adapter; the result is an empty array when the
     * list is null or nothing is ticked.
     */
    private ProductStockBean[] listSelectedProductStockBean() {
        List<ProductStockBean> items = new ArrayList<>();
        List<ProductStockBean> list = productAdapter.getList();
        if (list != null) {
            for (ProductStockBean temp : list) {
                if (temp.isSelect()) {
                    items.add(temp);
                }
            }
        }
        return items.toArray(new ProductStockBean[items.size()]);
    }

    /**
     * 全部下架
     */
    public void showAllStandardSoldOutDialog() {
        // The third argument picks the direction: true for sold out here, false for on sale below.
        // Both report back through onButtonFinishClick.
        ProductStandardInputNameDialog dialog = new ProductStandardInputNameDialog(context, this, true);
        dialog.show();
    }

    /**
     * 全部上架
     */
    public void showAllStandardOnSold() {
        ProductStandardInputNameDialog dialog = new ProductStandardInputNameDialog(context, this, false);
        dialog.show();
    }


    @Override
    public void onButtonFinishClick(String standardName, boolean isSoldOut) {
        // The chosen spec name and direction are passed to the all-spec screen, which handles that
        // change for this store.
        Intent intent = new Intent(context, ALLStandardSoldOutActivity.class);
        intent.putExtra("STORE_ID", storeId);
        intent.putExtra("STANDARD_NAME", standardName);
        intent.putExtra("SOLD_OUT", isSoldOut);
        startActivity(intent);
    }

    /**
     * isBatch and canSell only configure the dialog; the update type the user picks is applied to
     * every product passed in.
     */
    private void showProductSoldSettingDialog(boolean isBatch,boolean canSell, ProductStockBean... productStockBeans) {
        ProductSoldSettingDialog dialog = new ProductSoldSettingDialog(context,isBatch,canSell);
        dialog.setOnConformListener(new ProductSoldSettingDialog.OnConformListener() {
            @Override
            public void onConformClick(int updateType) {
                selectProductToOnSale(updateType, productStockBeans);
            }
        });
        dialog.show();
    }

    /**
     * Builds one on-sale request for all given products, with their pids added in order and the
     * chosen update type.
     */
    public void selectProductToOnSale(int updateType, ProductStockBean... productStockBeans) {
        UpdateProductSoldOutBean bean = new UpdateProductSoldOutBean();
        bean.setStoreId(storeId);
        bean.setUpdateType(updateType);
        bean.setSoldOut(false);
        for (int i = 0; i < productStockBeans.length; i++) {
            bean.getPids().add(productStockBeans[i].getPid());
        }
        updateProductSoldOut(bean);
    }

    /**
     * The dialog receives the store id and products and returns a finished request, which is
     * posted as is.
     */
    public void selectProductToSoldOut(ProductStockBean... productBeans) {
        ProductSoldOutSettingDialog dialog = new ProductSoldOutSettingDialog(context, new ProductSoldOutSettingDialog.OnFinishButtonClickListener() {
            @Override
            public void onFinishButtonClick(UpdateProductSoldOutBean bean) {
                updateProductSoldOut(bean);
            }
        }, storeId, productBeans);
        dialog.show();
    }

    private void showStandardSoldOutDialog(ProductStockBean item) {
        // Kept in a field so that getMenuProductPage can refresh it while it is showing.
        productStandardSoldOutDialog = new ProductStandardSoldOutDialog(context, new ProductStandardSoldOutDialog.OnButtonClickListener() {
            @Override
            public void onItemIsSoldOutClick(ProductStockBean productBean, ProductPropertyBean.PropertyItemBean.ItemsBean itemBean, boolean isSoldOut) {
                // Each tap sends one spec option. It carries the product pid, the option's uid and
                // name, and the new sold-out flag.
                UpdatePropertySoldOutBean bean = new UpdatePropertySoldOutBean();
                bean.setStoreId(storeId);
                UpdatePropertySoldOutBean.Item item = new UpdatePropertySoldOutBean.Item();
                item.setName(itemBean.getName());
                item.setUid(itemBean.getUid());
                item.setSoldOut(isSoldOut);
                item.setPid(productBean.getPid());
                bean.getItems().add(item);
                updateProductStandardSoldOut(bean);
            }
        }, item);
        productStandardSoldOutDialog.show();
    }

    /**
     * 获取一级和二级菜单数据
     * candao.product.getMenuProductTypeList
     **/
    public void getMenuProductTypeList() {
        // The category tree is requested by menu id and brand id.
        MenuClassifyRequestBean bean = new MenuClassifyRequestBean();
        bean.setMenuId(uid);
        bean.setBrandId(brandId);
        String json = JsonUitls.Parameters("candao.product.getMenuProductTypeList", bean);
        HttpUtil.post(this, json, new HttpUtil.WrappedSingleCallBack<MenuBean>(MenuBean.class) {
            @Override
            public void onSuccess(MenuBean bean) {
                // A null body is ignored, leaving the lists empty.
                if (context == null || bean == null) {
                    return;
                }
                setMenuBean(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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

    /**
     * 获取商品分页列表,接口：candao.product.getMenuProductPage
     */
    public void getMenuProductPage(final boolean ifLoadmore, int typeId) {
        // The spinner is only shown for fresh loads. Load-more relies on the refresh footer, which
        // every callback finishes.
        if (!ifLoadmore) {
            loadingProgressDialog.show();
        }
        MenuProductReqBean req = new MenuProductReqBean();
        req.setMenuId(uid);
        //商品名称
        req.setProductName(productName);
        req.setTypeId(typeId);
        req.setStoreId(storeId);
        req.setPageNow(pageNow);
        // Up to 200 products are requested per page.
        req.setPageSize(200);//请求200条数据
        String json = JsonUitls.Parameters("candao.product.getMenuProductPage", req);
        HttpUtil.post(this, json, new HttpUtil.WrappedSingleCallBack<MenuProductStockRowsBean>(MenuProductStockRowsBean.class) {
            @Override
            public void onSuccess(MenuProductStockRowsBean obj) {
                if (SoldOutMenuActivity.this.context == null) {
                    return;
                }
                loadingProgressDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (obj == null) {
                    return;
                }
                // Page one replaces the list; later pages are appended. After a replace, the
                // adapter is refreshed a second time 50 ms later.
                if (pageNow == 1) {
                    productAdapter.setList(obj.getRows());
                    rvProduct.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            productAdapter.notifyDataSetChanged();
                        }
                    }, 50);

                } else {
                    productAdapter.addList(obj.getRows());
                }
                // An empty page leaves pageNow unchanged. For example, page 1 returns 200 rows and
                // pageNow becomes 2. If page 2 then comes back empty, the toast says there is no
                // more data, and the next load-more asks for page 2 again.
                if (obj.getRows() == null || obj.getRows().isEmpty()) {
                    if (pageNow == 1) {
                        Toast.makeText(SoldOutMenuActivity.this.context, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SoldOutMenuActivity.this.context, getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                    }
                } else {
                    pageNow++;
                }

                //如果规格弹窗正在显示，刷新数据
                if (productStandardSoldOutDialog != null && productStandardSoldOutDialog.isShowing()) {
                    productStandardSoldOutDialog.notifyDateChange();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (SoldOutMenuActivity.this.context == null) {
                    return;
                }
                Toast.makeText(SoldOutMenuActivity.this.context, msg, Toast.LENGTH_LONG).show();
                // Both the spinner and the footer are stopped, whichever one started the request.
                loadingProgressDialog.dismiss();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onNetWorkFail() {
                if (SoldOutMenuActivity.this.context == null) {
                    return;
                }
                Toast.makeText(SoldOutMenuActivity.this.context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                loadingProgressDialog.dismiss();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 批量更新商品售罄状态
     */
    private void updateProductSoldOut(UpdateProductSoldOutBean bean) {
        // The spinner stays until the update answers; a successful update then reloads page one.
        loadingProgressDialog.show();
        String json = JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PRODUCT_SOLD_OUT, bean);
        HttpUtil.post(context, json, new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object obj) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    loadProduct();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    //失败也刷新商品
                    loadProduct();
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                // A network failure only shows a toast; unlike a server failure, the list is not
                // reloaded.
                loadingProgressDialog.dismiss();
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    public void updateProductStandardSoldOut(final UpdatePropertySoldOutBean bean) {
        // The request is posted straight from the spec dialog's callback, and page one is reloaded
        // on success.
        String json = JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PROPERTY_SOLD_OUT, bean);
        HttpUtil.post(context, json, new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object obj) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    //刷新商品
                    loadProduct();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingProgressDialog.dismiss();
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
