/*
 * Edits the products of one menu: it loads the menu's classification tree, shows the products of
 * the selected lowest-level classification page by page, and lets the user add products found by
 * name search or barcode scan, change a product's price, or open the sort, preview,
 * classification-management and download screens. The fields carry shared state: menuBean and
 * hasSecondLevel describe the loaded menu, currentClassify is the classification whose products
 * are listed, and pageNow drives paging. Each network call posts through HttpUtil, and its
 * callbacks first check that context is non-null; onDestroy clears context, so responses that
 * arrive late do nothing. Every add goes through checkedAndAddProduct, which looks for a duplicate
 * in the loaded rows before the add request. Successful adds and updates, and returns from the
 * preview, sort, classification and download screens, reload data from the server.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassify1Adapter;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassify2Adapter;
import com.bravovio.shopapp6.adapter.menuManage.MenuProductAdapter;
import com.bravovio.shopapp6.adapter.menuManage.ProductSearchAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.DownloadMenuInfoBean;
import com.bravovio.shopapp6.bean.MenuBean;
import com.bravovio.shopapp6.bean.MenuClassifyBean;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.bean.MenuProductRowsBean;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.bean.request.MenuClassifyRequestBean;
import com.bravovio.shopapp6.bean.request.MenuProductReqBean;
import com.bravovio.shopapp6.bean.request.QueryProductReqBean;
import com.bravovio.shopapp6.dialog.AddProductDialog;
import com.bravovio.shopapp6.dialog.EditPriceDialog;
import com.bravovio.shopapp6.dialog.ProductSelectDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.DownloadMenuInfoUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Iterator;
import java.util.List;

public class MenuEditActivity extends BaseFragmentActivity implements View.OnClickListener {


    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private TextView textViewMenuName;
    private EditText editTextSearch;
    private Button buttonSearch;
    private RecyclerView rvClassify1;
    private RecyclerView rvClassify2;
    private RecyclerView rvProduct;
    private TextView textViewManageClassify;
    private TextView textViewScan;
    private TextView textViewDownload;
    private View lint;
    private LinearLayout linearLayoutProductSearch;
    private RecyclerView rvProductSearch;
    private SmartRefreshLayout refreshLayout;

    private Context context;
    private LoadingProgressDialog loadingProgressDialog;
    private MenuClassify1Adapter classify1Adapter;
    private MenuClassify2Adapter classify2Adapter;
    private MenuProductAdapter productAdapter;
    private ProductSearchAdapter productSearchAdapter;

    /**
     * Menu id taken from the intent (0 when the extra is missing). Requests and child screens
     * receive it as the menu id, except the classification screen, which gets it as "menu_id".
     */
    private int uid;
    private int storeId;
    private int brandId;
    private MenuBean menuBean;
    /**
     * 菜单是否为两级分类
     */
    private boolean hasSecondLevel;
    /**
     * Classification whose products fill rvProduct. It stays null until one is picked, and while
     * it is null loadProduct, load-more and price edits do nothing and the sort entry shows a hint
     * instead.
     */
    private MenuClassifyBean currentClassify;

    /**
     * Request codes that onActivityResult dispatches on. The sort screen also uses
     * PRODUCT_PREVIEW_CODE, so returning from either the preview or the sort screen reloads the
     * product list.
     */
    private static final int SCAN_REQUEST_CODE = 10;
    private static final int PRODUCT_PREVIEW_CODE = 11;
    private static final int MANAGE_CLASSIFY_CODE = 12;
    private static final int DOWNLOAD_MENU_CODE = 13;

    private TextView textViewMore;
    private PopupWindow popupWindow;
    /**
     * Popup size and drop-down offsets are in dp and go through dp2Px before use. The negative x
     * offset places the popup to the left of the "more" anchor.
     */
    private int popupWindowWidth = 121;
    private int popupWindowHeight = 40;
    private int popupWindowXOff = - 80;
    private int popupWindowYOff = 6;

    /**
     * Next page number for getMenuProductPage. loadProduct resets it to 1, and it only advances
     * when a page comes back with rows.
     */
    private int pageNow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_edit);
        // context doubles as a liveness flag: onDestroy sets it to null, and every request
        // callback checks it before touching views.
        this.context = this;
        loadingProgressDialog = LoadingProgressDialog.createDialog(this,false);
        // getIntExtra returns 0 when an id is absent, so a screen opened without extras sends 0
        // for these ids.
        uid = getIntent().getIntExtra("uid",0);
        storeId = getIntent().getIntExtra("storeId",0);
        brandId = getIntent().getIntExtra("brandId",0);
        // Views must be bound before the adapters, listeners and popup that use them. loadData
        // runs last because its response fills those adapters.
        initView();
        title_tv_name.setText(R.string.menu_edit);

        initRecyclerView();
        initListener();
        createPopupWindow();
        loadData();
    }

    private void createPopupWindow() {
        // Builds the "more" popup once. Its single entry opens product sorting for the current
        // classification.
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_window_product_sort,null);
        popupWindowView.findViewById(R.id.relativeLayoutSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting needs a chosen classification. Without one, the popup stays open and a
                // hint is shown.
                if(currentClassify != null) {
                    Intent intent = new Intent(context,ProductSortActivity.class);
                    intent.putExtra("menuId",uid);
                    intent.putExtra("typeId",currentClassify.getUid());
                    intent.putExtra("name",currentClassify.getName());
                    // Started with PRODUCT_PREVIEW_CODE so that the product list is reloaded on
                    // return.
                    startActivityForResult(intent, PRODUCT_PREVIEW_CODE);
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(context,R.string.please_select_classify,Toast.LENGTH_LONG).show();
                }
            }
        });
        popupWindow = new PopupWindow(popupWindowView);
        // A background drawable is set so that, with outside touch enabled, taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth((int) WindowManagerUtil.dp2Px(this,popupWindowWidth));
        popupWindow.setHeight((int) WindowManagerUtil.dp2Px(this,popupWindowHeight));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone for the pending request callbacks, which all test context
        // before acting.
        context = null;
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);
        textViewMenuName = findViewById(R.id.textViewMenuName);
        editTextSearch = findViewById(R.id.editTextSearch);
        buttonSearch = findViewById(R.id.buttonSearch);
        rvClassify1 = findViewById(R.id.rvClassify1);
        rvClassify2 = findViewById(R.id.rvClassify2);
        rvProduct = findViewById(R.id.rvProduct);
        textViewManageClassify = findViewById(R.id.textViewManageClassify);
        textViewScan = findViewById(R.id.textViewScan);
        textViewDownload = findViewById(R.id.textViewDownload);
        lint = findViewById(R.id.lint);
        linearLayoutProductSearch = findViewById(R.id.linearLayoutProductSearch);
        rvProductSearch = findViewById(R.id.rvProductSearch);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The title bar's save slot is reused as the "more" button that opens the popup.
        textViewMore = findViewById(R.id.title_tv_save);
        textViewMore.setTextColor(getResources().getColor(R.color.black));
        textViewMore.setText(R.string.more);
    }

    private void initRecyclerView() {
        initClassifyList();
        initProductList();
        initSearchList();
    }

    private void initClassifyList() {
        // For two-level menus the top-level classifications sit in this horizontal list, and the
        // second level goes in rvClassify2. For one-level menus this list is hidden.
        rvClassify1.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        classify1Adapter = new MenuClassify1Adapter(this);
        classify1Adapter.setOnSelectListener(new MenuClassify1Adapter.OnSelectListener() {
            @Override
            public void onSelect(int position, MenuClassifyBean menuClassifyBean) {
                // On a two-level menu, picking a top-level item only fills the second-level list
                // with its getSmalls(). Products are cleared and are not fetched until a
                // second-level item is chosen.
                if(hasSecondLevel) {
                    currentClassify = null;
                    productAdapter.setList(null);
                    classify2Adapter.setList(menuClassifyBean.getSmalls());
                } else {
                    // On a one-level menu, the top-level item is itself the product
                    // classification, so its first page loads at once.
                    currentClassify = menuClassifyBean;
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
            public void onSelect(int position, MenuClassifyBean menuClassifyBean) {
                // Selecting here always sets the listed classification and restarts paging from
                // page 1. The product list scrolls back to the top for the new rows.
                currentClassify = menuClassifyBean;
                productAdapter.setList(null);
                loadProduct();
                rvProduct.scrollToPosition(0);
            }
        });
        rvClassify2.setAdapter(classify2Adapter);
    }

    private void initProductList() {
        // Only load-more is enabled. A full reload goes through loadProduct instead of
        // pull-to-refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more continues with the current pageNow. With no classification, it only
                // ends the load-more animation.
                if(currentClassify != null) {
                    getMenuProductPage(true,currentClassify.getUid());
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new MenuProductAdapter(this);
        productAdapter.setOnViewClickListener(new MenuProductAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int position, MenuProductBean product) {
                Intent intent = new Intent(context,ProductPreviewActivity.class);
                intent.putExtra("product",product);
                intent.putExtra("menuId",uid);
                intent.putExtra("typeId",currentClassify.getUid());
                intent.putExtra("brandId",brandId);
                intent.putExtra("categoryId",menuBean.getCategoryId());
                // The row position is passed as sortIndex for the preview screen, and that
                // screen's return reloads the list.
                intent.putExtra("sortIndex",position);
                startActivityForResult(intent,PRODUCT_PREVIEW_CODE);
            }

            @Override
            public void onEditClick(int position, MenuProductBean product) {
                showEditPriceDialog(product);
            }
        });
        rvProduct.setAdapter(productAdapter);
    }

    private void initSearchList() {
        rvProductSearch.setLayoutManager(new LinearLayoutManager(this));
        productSearchAdapter = new ProductSearchAdapter(this);
        productSearchAdapter.setOnSelectedListener(new ProductSearchAdapter.OnSelectedListener() {
            @Override
            public void onSelected(MenuProductBean product) {
                // A product picked from the name-search results goes through the same duplicate
                // check as a scanned one.
                checkedAndAddProduct(product);
            }
        });
        rvProductSearch.setAdapter(productSearchAdapter);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        textViewManageClassify.setOnClickListener(this);
        textViewScan.setOnClickListener(this);
        textViewDownload.setOnClickListener(this);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the search panel. Any other text fires a silent search
                // (isHint false), but only after the menu has loaded.
                String name = s.toString();
                if(StringUtils.isEmpty(name)) {
                    linearLayoutProductSearch.setVisibility(View.GONE);
                    productSearchAdapter.setList(null);
                } else if(menuBean != null){
                    queryProductList(name,false);
                }
            }
        });
        textViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup below the "more" button, shifted by the dp offsets converted to
                // pixels.
                popupWindow.showAsDropDown(v,(int) WindowManagerUtil.dp2Px(context,popupWindowXOff),(int) WindowManagerUtil.dp2Px(context,popupWindowYOff));
            }
        });
    }

    private void loadData() {
        // Reloads the whole menu. Its response resets the selection and all lists through
        // setMenuBean.
        getMenuProductTypeList();
    }

    private void loadProduct() {
        if(currentClassify != null) {
            // Restarts paging, so the response replaces the list rather than appending.
            pageNow = 1;
            getMenuProductPage(false, currentClassify.getUid());
        }
    }

    /**
     * Applies a freshly loaded menu: it clears the selection and hands null to all three adapters
     * before filling the classification lists.
     */
    private void setMenuBean(MenuBean menu) {
        this.menuBean = menu;
        textViewMenuName.setText(menuBean.getName());

        currentClassify = null;
        classify1Adapter.setList(null);
        classify2Adapter.setList(null);
        productAdapter.setList(null);

        List<MenuClassifyBean> classifys = menuBean.getBigs();
        // The download entry is shown only when the menu has no top-level classifications.
        if(classifys == null || classifys.isEmpty()){
            textViewDownload.setVisibility(View.VISIBLE);
        } else {
            textViewDownload.setVisibility(View.GONE);
        }
        // Only level 2 counts as two-level. Any other level value is treated as one-level, and its
        // top classifications go straight into the second list.
        this.hasSecondLevel = (menuBean.getLevel() == 2);
        if(hasSecondLevel){
            rvClassify1.setVisibility(View.VISIBLE);
            lint.setVisibility(View.VISIBLE);
            classify1Adapter.setList(classifys);
        } else {
            rvClassify1.setVisibility(View.GONE);
            lint.setVisibility(View.GONE);
            classify2Adapter.setList(classifys);
        }
    }

    /**
     * Linear search of the loaded product rows by pid. It returns the row index, or -1 when
     * nothing matches or no rows are loaded. Only pages already fetched are searched.
     */
    public int getProductIndexForClassify(MenuProductBean menuProductBean) {
        List<MenuProductBean> list = productAdapter.getList();
        if(list != null && !list.isEmpty()) {
            int count = list.size();
            for(int i = 0; i < count; i ++) {
                if(list.get(i).getPid() == menuProductBean.getPid()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void showEditPriceDialog(MenuProductBean product) {
        EditPriceDialog dialog = new EditPriceDialog(this);
        dialog.setOnConformClickListener(new EditPriceDialog.OnConformClickListener() {
            @Override
            public void onConformClick(double price) {
                // The new price is set on the row and shown at once, then sent to the server; with
                // no current classification the edit is dropped.
                if(currentClassify != null) {
                    product.setPrice(price);
                    productAdapter.notifyDataSetChanged();
                    updateMenuProduct(currentClassify.getUid(),product);
                }
            }
        });
        dialog.show();
        dialog.setTitle(getString(R.string.edit_price_title));
    }

    private void checkedAndAddProduct(MenuProductBean menuProductBean) {
        // Candidate products are compared by pid, so the candidate's uid is copied into pid before
        // the lookup against the loaded rows.
        menuProductBean.setPid(menuProductBean.getUid());
        int pIndex = getProductIndexForClassify(menuProductBean);
        // A new product is added straight away. A product already in the list triggers a dialog
        // that asks whether to add it again or jump to the existing row.
        if(pIndex == -1) {
            linearLayoutProductSearch.setVisibility(View.GONE);
            //可以直接加-------------------------
            addProduct(menuProductBean);
        } else {
            //是否加到这个分类下面--------显示dialog-------------
            showAddProductDialog(pIndex,menuProductBean);
        }
    }

    private void showProductSelectDialog(List<MenuProductBean> productBeans) {
        // Used when a scan matches several products, or one product that isShowProduct flags. The
        // product the user confirms then goes through the duplicate check.
        ProductSelectDialog dialog = new ProductSelectDialog(this,productBeans);
        dialog.setOnConformClickListener(new ProductSelectDialog.OnConformClickListener() {
            @Override
            public void onConformClick(MenuProductBean menuProductBean) {
                checkedAndAddProduct(menuProductBean);
            }
        });
        dialog.show();
    }

    private void showAddProductDialog(int pIndex, MenuProductBean menuProductBean) {
        AddProductDialog addProductDialog = new AddProductDialog(this);
        addProductDialog.setOnViewClickListener(new AddProductDialog.OnViewClickListener() {
            @Override
            public void onConformClick() {
                linearLayoutProductSearch.setVisibility(View.GONE);
                try {
                    // On confirm, the new entry copies price, meal fee and commission from the
                    // existing row at pIndex. If that lookup throws, the error is printed and the
                    // add still goes ahead with the product's own values.
                    MenuProductBean menuProductBean1 = productAdapter.getList().get(pIndex);
                    if(menuProductBean1 != null) {
                        menuProductBean.setPrice(menuProductBean1.getPrice());
                        menuProductBean.setMealFee(menuProductBean1.getMealFee());
                        menuProductBean.setCommission(menuProductBean1.getCommission());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addProduct(menuProductBean);
            }

            @Override
            public void onSeeClick() {
                linearLayoutProductSearch.setVisibility(View.GONE);
                // "See" hands the pid to the adapter and scrolls to the existing row instead of
                // adding.
                productAdapter.setSeeProductPid(menuProductBean.getPid());
                rvProduct.scrollToPosition(pIndex);
            }
        });
        addProductDialog.show();
    }

    private void addProduct(MenuProductBean menuProductBean) {
        // The target is always the selection in the second list. For one-level menus that list
        // holds the top-level classifications, so one selection is enough.
        MenuClassifyBean classify2 = classify2Adapter.getSelectedClassify();
        if(hasSecondLevel) {
            MenuClassifyBean classify1 = classify1Adapter.getSelectedClassify();
            // Two-level menus need both a top-level and a second-level selection, and each missing
            // one has its own hint.
            if(classify1 == null) {
                Toast.makeText(context,R.string.add_classify_hint,Toast.LENGTH_LONG).show();
                return;
            }
            if(classify2 == null) {
                Toast.makeText(context,R.string.add_classify_2_hint,Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if(classify2 == null) {
                Toast.makeText(context,R.string.add_classify_hint,Toast.LENGTH_LONG).show();
                return;
            }
        }
        addMenuProduct(classify2.getUid(),menuProductBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.buttonSearch:
                // The button search differs from typing in that it warns on empty input and passes
                // isHint true, so failures and empty results are shown to the user.
                String name = editTextSearch.getText().toString();
                if(StringUtils.isEmpty(name)) {
                    Toast.makeText(context,R.string.input_product_name_hint,Toast.LENGTH_LONG).show();
                    return;
                }
                if(menuBean != null) {
                    queryProductList(name,true);
                }
                break;
            case R.id.textViewManageClassify:
                Intent intent = new Intent(this,MenuFirstClassifyManageActivity.class);
                intent.putExtra("menu_id",uid);
                intent.putExtra("brand_id",brandId);
                startActivityForResult(intent,MANAGE_CLASSIFY_CODE);
                break;
            case R.id.textViewScan:
                startActivityForResult(new Intent(context,ScanQRCodeActivity.class), SCAN_REQUEST_CODE);
                break;
            case R.id.textViewDownload:
                toDownloadMenu();
                break;
            default:
                break;
        }
    }

    private void toDownloadMenu() {
        // The choice depends on the stored download info: with no info or status 2, the user sets
        // up a new download from brand and menu ids; otherwise the stored info is shown.
        DownloadMenuInfoBean info = DownloadMenuInfoUtil.getInfo(uid);
        Intent downloadIntent;
        if(info == null || info.getStatus() == 2) {
            downloadIntent = new Intent(this, DownloadMenuEditActivity.class);
            downloadIntent.putExtra("brandId",brandId);
            downloadIntent.putExtra("menuId",uid);
        } else {
            downloadIntent = new Intent(this, DownloadMenuActivity.class);
            downloadIntent.putExtra("info",info);
        }
        startActivityForResult(downloadIntent,DOWNLOAD_MENU_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A scan only proceeds when the result intent exists and the
        // menu is loaded.
        if(requestCode == SCAN_REQUEST_CODE && data != null){
            String barcode = data.getStringExtra("SCAN_RESULT");
            if(menuBean != null) {
                queryProductByUpc(barcode);
            }
        } else if(requestCode == PRODUCT_PREVIEW_CODE) {
            // The preview or sort screen may have changed products, so page 1 of the current
            // classification is fetched again.
            loadProduct();
        } else if(requestCode == MANAGE_CLASSIFY_CODE || requestCode == DOWNLOAD_MENU_CODE) {
            // Classification changes or a finished download can change the tree itself, so the
            // whole menu is reloaded.
            loadData();
        }
    }

    /**
     * Decides whether a single scan match still needs the selection dialog. It checks the
     * standard-property items: no items, or no item with a UPC, means false; more than one item
     * means true. With one item, the result is true only when the product's own UPC is non-empty
     * and differs from that item's UPC. Example: one item "A" with product UPC "A" gives false, so
     * the product is added directly.
     */
    private boolean isShowProduct(MenuProductBean menuProductBean) {
        List<ProductPropertyBean.PropertyItemBean.ItemsBean> items = null;
        if(menuProductBean != null && menuProductBean.getProperty()!= null &&
                menuProductBean.getProperty().getStandard() != null){
            items = menuProductBean.getProperty().getStandard().getItems();

        }
        if(items == null || items.isEmpty()) {
            return false;
        }
        boolean hasUpc = false;
        for(ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean : items) {
            if((!StringUtils.isEmpty(itemsBean.getUpc()))) {
                hasUpc = true;
                break;
            }
        }
        if(!hasUpc) {
            return false;
        }
        if(items.size() > 1) {
            return true;
        }
        if(StringUtils.isEmpty(menuProductBean.getUpc())) {
            return false;
        }
        return !menuProductBean.getUpc().equals(items.get(0).getUpc());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search panel and consumes the key; only a second back press
        // reaches the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(linearLayoutProductSearch.getVisibility() == View.VISIBLE) {
                linearLayoutProductSearch.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //******************************接口*********************************//
    /**
     * 获取菜单的分类列表
     */
    public void getMenuProductTypeList(){
        // The response replaces the menu through setMenuBean. A null body is ignored, and failures
        // only show a toast.
        MenuClassifyRequestBean reqBean = new MenuClassifyRequestBean();
        reqBean.setMenuId(uid);
        reqBean.setBrandId(brandId);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getMenuProductTypeList",reqBean),new HttpUtil.WrappedSingleCallBack<MenuBean>(MenuBean.class) {
            @Override
            public void onSuccess(MenuBean menuBean) {
                if(context != null && menuBean != null) {
                    setMenuBean(menuBean);
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if(context != null) {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context != null) {
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 查询菜单下面的产品
     */
    public void getMenuProductPage(boolean isLoadMore,int typeId){
        // The blocking loading dialog is shown only for a fresh load; load-more relies on the
        // refresh layout's own indicator.
        if(!isLoadMore) {
            loadingProgressDialog.show();
        }
        MenuProductReqBean menuProductReqBean = new MenuProductReqBean();
        menuProductReqBean.setMenuId(uid);
        menuProductReqBean.setTypeId(typeId);
        menuProductReqBean.setPageNow(pageNow);
        // Pages are 200 rows. For example, a first page of 200 rows sets pageNow to 2. If the next
        // load-more returns an empty page, "no more data" is shown and pageNow stays at 2.
        menuProductReqBean.setPageSize(200);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getMenuProductPage",menuProductReqBean),new HttpUtil.WrappedSingleCallBack<MenuProductRowsBean>(MenuProductRowsBean.class) {
            @Override
            public void onSuccess(MenuProductRowsBean menuProductRowsBean) {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    refreshLayout.finishLoadMore();
                    if(menuProductRowsBean != null) {
                        // Page 1 replaces the adapter's rows, and later pages append to them.
                        if(pageNow == 1) {
                            productAdapter.setList(menuProductRowsBean.getRows());
                        } else {
                            productAdapter.addList(menuProductRowsBean.getRows());
                        }
                        if(menuProductRowsBean.getRows() != null && ! menuProductRowsBean.getRows().isEmpty()) {
                            pageNow ++ ;
                        } else {
                            // An empty page only shows a message. "No data" is shown on page 1 and
                            // "no more data" on later pages.
                            if(pageNow == 1) {
                                Toast.makeText(context,getString(R.string.no_data),Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context,getString(R.string.no_more_data),Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if(context != null) {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context != null) {
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 通过名称查询品牌下面的产品
     */
    public void queryProductList(final String name, final boolean isHint){
        // Searches every product of the brand, not just this menu. Responses are shown only while
        // the search text still equals the query, so answers to earlier keystrokes that arrive
        // late are dropped.
        QueryProductReqBean queryProductReqBean = new QueryProductReqBean();
        queryProductReqBean.setBrandId(brandId);
        queryProductReqBean.setName(name);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.queryProductList",queryProductReqBean),new HttpUtil.WrappedListCallBack<MenuProductBean>(MenuProductBean.class) {
            @Override
            public void onSuccess(List<MenuProductBean> menuProductBeans) {
                if(context != null) {
                    if(name.equals(editTextSearch.getText().toString())) {
                        if(menuProductBeans != null && !menuProductBeans.isEmpty()) {
                            linearLayoutProductSearch.setVisibility(View.VISIBLE);
                            productSearchAdapter.setList(menuProductBeans);
                        } else {
                            linearLayoutProductSearch.setVisibility(View.GONE);
                            productSearchAdapter.setList(null);
                            // Silent searches from typing hide the panel without a message; only
                            // the button search reports an empty result.
                            if(isHint) {
                                Toast.makeText(context,R.string.no_product,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if(context != null) {
                    if(isHint) {
                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context != null) {
                    if(isHint) {
                        Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * 通过uPC查询产品列表
     */
    public void queryProductByUpc(String upc){
        // Looks up a scanned code among the brand's products. A single match that isShowProduct
        // does not flag goes straight to the duplicate check, and anything else opens the
        // selection dialog.
        loadingProgressDialog.show();
        QueryProductReqBean queryProductReqBean = new QueryProductReqBean();
        queryProductReqBean.setBrandId(brandId);
        queryProductReqBean.setUpc(upc);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.queryProductByUpc",queryProductReqBean),new HttpUtil.WrappedListCallBack<MenuProductBean>(MenuProductBean.class) {
            @Override
            public void onSuccess(List<MenuProductBean> menuProductBeans) {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    if(menuProductBeans != null && !menuProductBeans.isEmpty()) {
                        if(menuProductBeans.size() == 1 && !isShowProduct(menuProductBeans.get(0))) {
                            checkedAndAddProduct(menuProductBeans.get(0));
                        } else {
                            showProductSelectDialog(menuProductBeans);
                        }
                    } else {
                        Toast.makeText(context,R.string.did_not_scan_the_food,Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if(context != null) {
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context != null) {
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 新增菜单产品
     */
    public void addMenuProduct(int typeId, MenuProductBean menuProductBean){
        // Requires a loaded menuBean for the category id. The request carries the copyBean result,
        // filled with brand, menu, category and the target classification id.
        final MenuProductBean menuProductBean1 = menuProductBean.copyBean();
        menuProductBean1.setBrandId(brandId);
        menuProductBean1.setMenuId(uid);
        menuProductBean1.setCategoryId(menuBean.getCategoryId());
        menuProductBean1.setTypeId(typeId);
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.addMenuProduct",menuProductBean1),new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
            @Override
            public void onSuccess(Object menuProductRowsBean) {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    // A successful add reloads page 1 of the current classification so the new row
                    // appears.
                    loadProduct();
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same request shape as addMenuProduct, sent to the update call. On success the first page is
     * reloaded, so the locally set price is replaced by the server's data.
     */
    public void updateMenuProduct(int typeId, MenuProductBean menuProductBean){
        final MenuProductBean menuProductBean1 = menuProductBean.copyBean();
        menuProductBean1.setBrandId(brandId);
        menuProductBean1.setMenuId(uid);
        menuProductBean1.setCategoryId(menuBean.getCategoryId());
        menuProductBean1.setTypeId(typeId);
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.updateMenuProduct",menuProductBean1),new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
            @Override
            public void onSuccess(Object menuProductRowsBean) {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    loadProduct();
                }
            }

            @Override
            public void onFailure(int errorType, String message) {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(context,R.string.network_httperror,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
