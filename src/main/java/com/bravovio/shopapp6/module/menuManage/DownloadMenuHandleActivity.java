/*
 * Shows a confirmation screen for downloading one menu into a store, using the brand, menu and
 * store ids passed in the intent extra "info". On start it posts a product-name check to the
 * server and fills the list with the returned items. The two buttons open confirmation dialogs:
 * one sends only the ids, and the other also sends, for each item that has same-name products, the
 * first match's uid and field list. A successful download deletes the saved info for that menu id
 * and closes the screen. Failures show a toast and leave the screen open.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.DownloadMenuHandleAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CheckProductBean;
import com.bravovio.shopapp6.bean.DownloadMenuInfoBean;
import com.bravovio.shopapp6.bean.SameNameProductBean;
import com.bravovio.shopapp6.bean.request.DownloadMenuReqBean;
import com.bravovio.shopapp6.bean.request.DownloadReviewReqBean;
import com.bravovio.shopapp6.dialog.MessageDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.DownloadMenuInfoUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.List;

public class DownloadMenuHandleActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; every network callback checks it first, so a reply
     * that arrives after the screen is destroyed does not touch the views.
     */
    private Context context;
    /**
     * Shown at the start of each request and dismissed in every callback branch, so exactly one
     * show is paired with one dismiss per request.
     */
    private LoadingProgressDialog loadingProgressDialog;
    //Titlebar
    private LinearLayout title_ll_left;
    private TextView title_tv_name;

    private RecyclerView rvProduct;
    private Button btnCreate;
    private Button btnQuote;

    /**
     * Read from the intent extra "info"; its brand, menu and store ids feed both the check request
     * and the download request.
     */
    private DownloadMenuInfoBean infoBean;

    /**
     * Holds the items from the check response; its item count gates both buttons, and the quote
     * dialog reads its list.
     */
    private DownloadMenuHandleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_menu_handle);
        infoBean = (DownloadMenuInfoBean)getIntent().getParcelableExtra("info");
        // Without the extra the screen closes before any view or request is set up, so the rest of
        // the class can treat infoBean as non-null.
        if (infoBean == null) {
            finish();
            return;
        }
        context = this;
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        initView();
        title_tv_name.setText(R.string.confirm_the_handle);
        initListener();
        // The adapter must exist before checkProductName runs, because its success callback writes
        // the result into mAdapter.
        initList();
        checkProductName(infoBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);
        rvProduct = findViewById(R.id.rvProduct);
        btnCreate = findViewById(R.id.btnCreate);
        btnQuote = findViewById(R.id.btnQuote);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        btnQuote.setOnClickListener(this);
    }

    private void initList() {
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DownloadMenuHandleAdapter(this);
        rvProduct.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.btnCreate:
                // Both buttons do nothing until the check request has returned at least one item.
                if (infoBean != null && mAdapter.getItemCount() > 0) {
                    showCreateDialog();
                }
                break;
            case R.id.btnQuote:
                if (infoBean != null && mAdapter.getItemCount() > 0) {
                    showQuoteDialog();
                }
                break;
        }
    }

    /**
     * Confirms the plain download; on the right button the request carries only brand, menu and
     * store ids, with ids and the update list left unset.
     */
    private void showCreateDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOnViewClickListener(new MessageDialog.OnViewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                DownloadMenuReqBean reqBean = new DownloadMenuReqBean();
                reqBean.setBrandId(infoBean.getBrandId());
                reqBean.setMenuId(infoBean.getMenuId());
                reqBean.setStoreId(infoBean.getStoreId());
                downloadProductMenu(reqBean);
            }
        });
        dialog.show();
        dialog.setTitle(getString(R.string.create_new_product));
        dialog.setContent(getString(R.string.create_new_product_hint));
        dialog.showClose();
    }

    /**
     * Confirms the quote-and-update download; on the right button the request also carries the
     * products matched by name.
     */
    private void showQuoteDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOnViewClickListener(new MessageDialog.OnViewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                DownloadMenuReqBean reqBean = new DownloadMenuReqBean();
                reqBean.setBrandId(infoBean.getBrandId());
                reqBean.setMenuId(infoBean.getMenuId());
                reqBean.setStoreId(infoBean.getStoreId());
                List<CheckProductBean> list = mAdapter.getList();
                List<Integer> ids = new ArrayList<>();
                List<DownloadMenuReqBean.Field> updateList = new ArrayList<>();
                // For example, with three items where two have same-name products, ids gets two
                // uids and updateList gets two fields; the item with a null or empty match list is
                // skipped.
                for (CheckProductBean checkProductBean : list) {
                    List<SameNameProductBean> sameNameProducts = checkProductBean.getSameNameProducts();
                    if (sameNameProducts != null && !sameNameProducts.isEmpty()) {
                        // Only the first same-name product of each item is used, even when several
                        // were returned.
                        SameNameProductBean productBean = sameNameProducts.get(0);
                        DownloadMenuReqBean.Field field = new DownloadMenuReqBean.Field();
                        field.setPid(productBean.getUid());
                        field.setFields(productBean.getFieldList());
                        updateList.add(field);
                        ids.add(productBean.getUid());
                    }
                }
                reqBean.setIds(ids);
                reqBean.setUpdateList(updateList);
                downloadProductMenu(reqBean);
            }
        });
        dialog.show();
        dialog.setTitle(getString(R.string.quote_and_update_product));
        dialog.setContent(getString(R.string.quote_and_update_product_hint));
        dialog.showClose();
    }

    /**
     * 检查商品信息
     * @param infoBean 下载菜单信息
     */
    private void checkProductName(DownloadMenuInfoBean infoBean) {
        // Sends the three ids with a match type fixed at 0, and the response list is shown as-is
        // in the adapter.
        loadingProgressDialog.show();
        DownloadReviewReqBean reqBean = new DownloadReviewReqBean();
        reqBean.setMenuId(infoBean.getMenuId());
        reqBean.setStoreId(infoBean.getStoreId());
        reqBean.setBrandId(infoBean.getBrandId());
        reqBean.setMatchType(0);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.checkProductName", reqBean), new HttpUtil.WrappedListCallBack<CheckProductBean>(CheckProductBean.class) {

            @Override
            public void onSuccess(List<CheckProductBean> list) {
                // Skips all UI work once onDestroy has cleared context.
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    mAdapter.setList(list);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 处理商品信息
     * @param reqBean 请求数据
     */
    private void downloadProductMenu(DownloadMenuReqBean reqBean) {
        // The response is parsed as a CheckProductBean list, but the success branch does not read
        // it.
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.downloadProductMenu", reqBean), new HttpUtil.WrappedListCallBack<CheckProductBean>(CheckProductBean.class) {

            @Override
            public void onSuccess(List<CheckProductBean> list) {
                if (context != null) {
                    loadingProgressDialog.dismiss();
                    // The saved info for this menu is removed by menu id only after the server
                    // accepts the download, then the screen closes.
                    DownloadMenuInfoUtil.deleteInfo(reqBean.getMenuId());
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the screen stays open with its list intact, so the user can press a
                // button again.
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    loadingProgressDialog.dismiss();
                }
            }
        });
    }


}
