/*
 * Shows a store's products page by page with their sale or discontinue status, filtered by search
 * name, source type and status, and lets the user select products for batch changes. A load goes
 * from refreshProductList to checkProductChange, which asks ProductChange whether the store's
 * products changed, and then to queryDiscontinuePaging, which posts reqBean and fills the adapter.
 * reqBean is shared state: it carries both the filters and the next page number, which successful
 * loads advance and resets set back to 1. requestSeq tags each load so that callbacks of a
 * superseded load do nothing, and mContext is cleared on destroy so that late callbacks skip UI
 * work.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.SaleOrDiscontinueAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.bean.DiscontinueResultBean;
import com.bravovio.shopapp6.bean.request.DiscontinuePagingReqBean;
import com.bravovio.shopapp6.bean.request.UpdateProductRequestBean;
import com.bravovio.shopapp6.dialog.DiscontinueStatusDialog;
import com.bravovio.shopapp6.dialog.FromTypeDialog;
import com.bravovio.shopapp6.dialog.TipDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.ProductChange;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @Description : 沽清管理页面
 */
public class SaleOrDiscontinueActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set to the activity in onCreate and nulled in onDestroy; every network callback checks it
     * for null before touching views or showing toasts.
     */
    private Context mContext;
    private LinearLayout title_ll_left, title_ll_right;
    private TextView textViewMore;

    private EditText editTextSearch;
    private Button buttonSearch;
    private PullToRefreshListView lv_pullRefresh;
    private TextView textViewSelectAllProduct;
    private TextView textViewCancelAllProduct;
    private TextView textViewUpdateProduct;
    private LinearLayout linearLayoutFromType;
    private TextView textViewFromType;
    private LinearLayout linearLayoutStatus;
    private TextView textViewStatus;
    private RelativeLayout relativeLayoutAllOrCancelAll;

    /**
     * Holds the current filters and the page cursor: pageNow is the next page to request, starting
     * at 1 and advanced by one after each non-empty page.
     */
    private DiscontinuePagingReqBean reqBean;
    private SaleOrDiscontinueAdapter adapter;

    private PopupWindow popupWindow;
    private RelativeLayout relativeLayoutBatchSale, relativeLayoutBatchDiscontinue;
    /**
     * Popup size and offsets are in dp and are converted to pixels with dp2Px when used; the
     * negative x offset moves the popup left of the More text it drops from.
     */
    private int popupWindowWidth = 121;
    private int popupWindowHeight = 70;
    private int popupWindowXOff = -80;
    private int popupWindowYOff = 6;
    /**
     * Request code for the batch settings screen; onActivityResult reacts to RESULT_OK alone.
     */
    private static int TO_BATCH_SETTING_REQUEST_CODE = 1001;
    /**
     * Both ids default to 0 when the launching intent lacks them; storeId is forwarded to the
     * detail, sync record and batch screens, and brandId only to the detail screen.
     */
    private int brandId;
    private int storeId;

    /**
     * Carries only the store id and is posted by updateProduct.
     */
    private UpdateProductRequestBean updateProductRequestBean;

    /**
     * Created lazily on the first load with storeId and released in onDestroy.
     */
    private ProductChange productChange;

    // Identifies the latest load. Responses from an older load are ignored.
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_or_discontinue);
        mContext = this;

        // Views must be bound before listeners and the adapter use them, and reqBean is built
        // here, before onResume can start the first load that reads it.
        initView();
        initListener();
        initList();
        initReqBean();

        createPopupWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the detail, sync record and batch
        // screens, so the list reloads each time the page becomes visible; the load is deferred by
        // 500 ms.
        lv_pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProductList();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the context is what makes pending callbacks skip their work once the activity
        // is gone.
        mContext = null;

        if (productChange != null) {
            productChange.destroy();
            productChange = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a screen started for result shows the tip; the batch settings
        // screen is the one started that way here.
        if (resultCode == RESULT_OK) {
            TipDialog dialog = new TipDialog(SaleOrDiscontinueActivity.this);
            dialog.show();
            dialog.setTitle(getString(R.string.tips));
            dialog.setContent(getString(R.string.sale_or_discontinue_tip));
            dialog.setContentGravity(Gravity.LEFT);
            dialog.showOneButton(true);
        }
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_ll_right = (LinearLayout) findViewById(R.id.title_ll_right);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.sale_or_discontinue));

        textViewMore = (TextView) findViewById(R.id.textViewMore);
        textViewMore.setTextColor(getResources().getColor(R.color.black));
        textViewMore.setText(R.string.more);

        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        lv_pullRefresh = (PullToRefreshListView) findViewById(R.id.lv_pullRefresh);
        textViewSelectAllProduct = (TextView) findViewById(R.id.textViewSelectAllProduct);
        textViewCancelAllProduct = (TextView) findViewById(R.id.textViewCancelAllProduct);
        textViewUpdateProduct = (TextView) findViewById(R.id.textViewUpdateProduct);
        linearLayoutFromType = (LinearLayout) findViewById(R.id.linearLayoutFromType);
        textViewFromType = (TextView) findViewById(R.id.textViewFromType);
        linearLayoutStatus = (LinearLayout) findViewById(R.id.linearLayoutStatus);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
        relativeLayoutAllOrCancelAll = (RelativeLayout) findViewById(R.id.relativeLayoutAllOrCancelAll);
        AccountPermissionUtil.canReadProductUpDownEditBatch(title_ll_right);
        AccountPermissionUtil.canReadProductUpDownUpdateProduct(textViewUpdateProduct);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        title_ll_right.setOnClickListener(this);

        buttonSearch.setOnClickListener(this);
        textViewSelectAllProduct.setOnClickListener(this);
        textViewCancelAllProduct.setOnClickListener(this);
        textViewUpdateProduct.setOnClickListener(this);
        linearLayoutFromType.setOnClickListener(this);
        linearLayoutStatus.setOnClickListener(this);

        // BOTH enables a pull-down that reloads from page 1 and a pull-up that loads the next
        // page.
        lv_pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lv_pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the check makes the query replace the adapter's rows instead of
                // appending to them.
                reqBean.setPageNow(1);
                checkProductChange();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps pageNow as the last successful page left it, so the next page is appended;
                // after an empty page it was not advanced, so the same page is asked for again.
                checkProductChange();
            }
        });
    }

    private void initList() {
        adapter = new SaleOrDiscontinueAdapter(SaleOrDiscontinueActivity.this,
                new SaleOrDiscontinueAdapter.OnProductClickListener() {
                    @Override
                    public void onSettingClick(DiscontinueBean discontinueBean) {
                        // The detail screen gets the product plus the brand and store ids; nothing
                        // is read back, and the list reloads in onResume instead.
                        Intent intent = new Intent(mContext, DiscontinueItemActivity.class);
                        intent.putExtra("bean", discontinueBean);
                        intent.putExtra("brandId", brandId);
                        intent.putExtra("storeId", storeId);
                        startActivity(intent);
                    }

                    @Override
                    public void onSyncRecordClick(DiscontinueBean discontinueBean) {
                        Intent intent = new Intent(mContext, SyncRecordListActivity.class);
                        intent.putExtra("storeId", storeId);
                        intent.putExtra("pid", discontinueBean.getPid());
                        startActivity(intent);
                    }

                    @Override
                    public void onSelectAllChange(boolean isSelectAll) {
                        // The adapter reports whether all rows are selected, so the bottom toggle
                        // can switch between select-all and cancel-all.
                        setSelectAll(isSelectAll);
                    }
                });
        lv_pullRefresh.setAdapter(adapter);

    }

    private void initReqBean() {
        reqBean = new DiscontinuePagingReqBean();
        // A missing extra gives 0 for either id, and that 0 is sent as is in the request.
        brandId = getIntent().getIntExtra("brandId", 0);
        storeId = getIntent().getIntExtra("storeId", 0);
        reqBean.setBrandId(brandId);
        reqBean.setStoreId(storeId);
        reqBean.setPageNow(1);
        // Twenty rows per page; together with pageNow this sets the window of rows each query
        // returns.
        reqBean.setPageSize(20);
        reqBean.setName("");

        updateProductRequestBean = new UpdateProductRequestBean();
        updateProductRequestBean.setStoreId(getIntent().getIntExtra("storeId", 0));
    }

    /**
     * 创建批量设置的弹窗
     */
    private void createPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_discontinue_more, null);
        relativeLayoutBatchSale = (RelativeLayout) view.findViewById(R.id.relativeLayoutBatchSale);
        relativeLayoutBatchDiscontinue = (RelativeLayout) view.findViewById(R.id.relativeLayoutBatchDiscontinue);

        relativeLayoutBatchSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only products selected in the adapter are sent; with none, a toast is shown and
                // no screen opens, and the popup closes in both cases.
                ArrayList<Integer> selectedPids = adapter.getSelected();
                if (selectedPids.isEmpty()) {
                    Toast.makeText(mContext, R.string.please_at_lease_select_one_product, Toast.LENGTH_SHORT).show();
                } else {
                    toBatchSettings(selectedPids, false);
                }
                popupWindow.dismiss();
            }
        });
        // Same flow as batch sale, but it opens the settings screen with isDiscontinue set to
        // true.
        relativeLayoutBatchDiscontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> selectedPids = adapter.getSelected();
                if (selectedPids.isEmpty()) {
                    Toast.makeText(mContext, R.string.please_at_lease_select_one_product, Toast.LENGTH_SHORT).show();
                } else {
                    toBatchSettings(selectedPids, true);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view);
        // On older Android versions a PopupWindow needs a background for outside touches to
        // dismiss it; together with setOutsideTouchable this lets a tap outside close the menu.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth((int) WindowManagerUtil.dp2Px(this, popupWindowWidth));
        popupWindow.setHeight((int) WindowManagerUtil.dp2Px(this, popupWindowHeight));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    private void toBatchSettings(ArrayList<Integer> pids, boolean isDiscontinue) {
        Intent intent = new Intent(mContext, BatchDiscontinueSettingsActivity.class);
        // pids travels as a serializable ArrayList of product ids, and isDiscontinue tells the
        // screen whether the batch comes from the discontinue entry (true) or the sale entry
        // (false).
        intent.putExtra("pids", pids);
        intent.putExtra("isDiscontinue", isDiscontinue);
        intent.putExtra("storeId", storeId);
        startActivityForResult(intent, TO_BATCH_SETTING_REQUEST_CODE);
    }

    /**
     * 刷新沽清管理列表
     */
    private void refreshProductList() {
        // While a refresh is already running, the load restarts from page 1 without a second
        // header refresh, so the latest filter is the one that gets loaded.
        if (!lv_pullRefresh.isRefreshing()) {
            // When the list is idle, it shows its header refresh instead of querying from here.
            lv_pullRefresh.setHeaderRefreshing();
        } else {
            reqBean.setPageNow(1);
            checkProductChange();
        }
    }

    private void showMoreWindow() {
        // Anchors the batch menu below the More text, using the dp offsets converted to pixels.
        popupWindow.showAsDropDown(textViewMore, (int) WindowManagerUtil.dp2Px(this, popupWindowXOff), (int) WindowManagerUtil.dp2Px(this, popupWindowYOff));
    }

    private void setSelectAll(boolean selectAll) {
        // Without batch edit permission neither toggle is shown, whatever the selection; otherwise
        // the visible toggle is the action that inverts the current state, so with all rows
        // selected only cancel-all shows.
        if (!AccountPermissionUtil.canReadProductUpDownEditBatch()) {
            textViewSelectAllProduct.setVisibility(View.GONE);
            textViewCancelAllProduct.setVisibility(View.GONE);
        } else if (selectAll) {
            textViewCancelAllProduct.setVisibility(View.VISIBLE);
            textViewSelectAllProduct.setVisibility(View.GONE);
        } else {
            textViewCancelAllProduct.setVisibility(View.GONE);
            textViewSelectAllProduct.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.title_ll_right:
                if (AccountPermissionUtil.canClickProductUpDownEditBatch(mContext, true)) {
                    showMoreWindow();
                }
                break;
            case R.id.buttonSearch:
                // The search text replaces the name filter and paging restarts at 1, so results
                // begin at the first page for the new filter.
                reqBean.setName(editTextSearch.getText().toString());
                reqBean.setPageNow(1);
                refreshProductList();
                break;
            case R.id.textViewSelectAllProduct:
                if (AccountPermissionUtil.canClickProductUpDownEditBatch(mContext, true)) {
                    // The selection is held in the adapter, and getSelected reads it later for the
                    // batch actions.
                    adapter.setSelectAll(true);
                }
                break;
            case R.id.textViewCancelAllProduct:
                if (AccountPermissionUtil.canClickProductUpDownEditBatch(mContext, true)) {
                    adapter.setSelectAll(false);
                }
                break;
            case R.id.textViewUpdateProduct:
                if (AccountPermissionUtil.canClickProductUpDownUpdateProduct(mContext)) {
                    updateProduct();
                }
                break;
            case R.id.linearLayoutFromType:
                // A null fromType is shown to the dialog as 0, and a chosen id of 0 is stored back
                // as null, so 0 in the dialog and null in the request stand for the same choice.
                FromTypeDialog fromTypeDialog = new FromTypeDialog(SaleOrDiscontinueActivity.this, reqBean.getFromType() != null ? reqBean.getFromType() : 0);
                fromTypeDialog.setOnConfirmListener(new FromTypeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfigInfoBean.PlatformChannel platformChannel) {
                        textViewFromType.setText(platformChannel.getName());
                        reqBean.setFromType(platformChannel.getId() == 0 ? null : platformChannel.getId());
                        refreshProductList();
                    }
                });
                fromTypeDialog.show();
                break;
            case R.id.linearLayoutStatus:
                // The status filter is a Boolean that may be null; it is passed to the dialog, and
                // the confirmed value, null included, replaces it.
                DiscontinueStatusDialog discontinueStatusDialog = new DiscontinueStatusDialog(SaleOrDiscontinueActivity.this, reqBean.getDisContinue());
                discontinueStatusDialog.setOnConfirmListener(new DiscontinueStatusDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String statusName, Boolean status) {
                        textViewStatus.setText(statusName);
                        reqBean.setDisContinue(status);
                        refreshProductList();
                    }
                });
                discontinueStatusDialog.show();
                break;
            default:
                break;
        }
    }

    private void checkProductChange() {
        if (productChange == null) {
            productChange = new ProductChange(this, storeId);
        }
        // Incrementing here marks every earlier load as stale: if a pull-up took seq 3 and a
        // search then takes seq 4, the late seq 3 callbacks see 3 != 4 and do nothing.
        final int seq = ++requestSeq;
        productChange.checkStoreProductChange(new ProductChange.CheckProductChangeCallback() {
            @Override
            public void onSuccess(boolean isHasProductChange) {
                if (mContext != null && seq == requestSeq) {
                    if (isHasProductChange) {
                        // When the store's products changed, paging restarts at 1, so the query
                        // replaces the list instead of appending a page of data that may have
                        // shifted.
                        if (reqBean.getPageNow() != 1) {
                            reqBean.setPageNow(1);
                        }
                    }

                    queryDiscontinuePaging();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mContext != null && seq == requestSeq) {
                    // A failed change check sends no query; the refresh indicator is stopped so
                    // the list can be used again.
                    lv_pullRefresh.onRefreshComplete();
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void queryDiscontinuePaging() {
        // Reads requestSeq without incrementing it, so the query shares the number of the
        // checkProductChange call that issued it and is dropped by the same later load.
        final int seq = requestSeq;
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.queryDiscontinuePaging",
                reqBean), new HttpUtil.WrappedSingleCallBack<DiscontinueResultBean>(DiscontinueResultBean.class) {

            @Override
            public void onSuccess(DiscontinueResultBean resultBean) {
                if (mContext != null && seq == requestSeq) {

                    // Page 1 replaces the adapter's rows and later pages append. With a page size
                    // of 20: page 1 returns 20 rows and pageNow becomes 2; a pull-up appends page
                    // 2 and sets pageNow to 3; an empty page 3 shows no_more_data and leaves
                    // pageNow at 3.
                    if (reqBean.getPageNow() == 1) {
                        adapter.setList(resultBean.getRows());
                    } else {
                        adapter.addAll(resultBean.getRows());
                    }
                    if (resultBean.getRows() != null && !resultBean.getRows().isEmpty()) {
                        reqBean.setPageNow(reqBean.getPageNow() + 1);
                    } else {
                        Toast.makeText(mContext, getString(R.string.no_more_data), Toast.LENGTH_LONG).show();
                    }
                    // The refresh indicator is stopped on success and on both failure paths, but
                    // only for the current load.
                    lv_pullRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (mContext != null && seq == requestSeq) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    lv_pullRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null && seq == requestSeq) {
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    lv_pullRefresh.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 快捷业务刷新商品列表
     */
    private void updateProduct() {
        // Posts only the store id, and on success reloads the list through refreshProductList; its
        // callbacks check mContext alone, not requestSeq.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.initStoreProductList",
                updateProductRequestBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {

            @Override
            public void onSuccess(Object result) {
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.network_finish, Toast.LENGTH_LONG).show();
                    refreshProductList();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (mContext != null) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
