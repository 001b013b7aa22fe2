/*
 * Starts a menu download: the user picks a source store in DownloadMenuStoreActivity, then Confirm
 * asks the server to prepare the download. brandId and menuId come from the intent, and the chosen
 * store comes back as JSON through onActivityResult. On success the task is saved in
 * DownloadMenuInfoUtil under the menu id and DownloadMenuActivity is opened on it. This screen
 * then closes with RESULT_OK.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.DownloadMenuInfoBean;
import com.bravovio.shopapp6.bean.StoreInfoBean;
import com.bravovio.shopapp6.bean.request.DownloadReviewReqBean;
import com.bravovio.shopapp6.general.MenuManageEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.DownloadMenuInfoUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

/**
 * Starts a menu download into an empty menu: pick the store whose menu is copied, then the server
 * prepares the download and the task is kept (DownloadMenuInfoUtil) until it is handled or given up.
 */
public class DownloadMenuEditActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * This request code marks the store picker's result so onActivityResult can recognise it.
     */
    private static final int SELECT_STORE_CODE = 1;

    /**
     * Set to 0 when the intent has no "brandId" extra; menuId below works the same way. Either
     * zero would then be sent as it is.
     */
    private int brandId;
    private int menuId;
    /**
     * Stays null until a store is picked. Confirm refuses to send while it is null, which is why
     * downloadProductMenuReview reads it without a check.
     */
    private StoreInfoBean store;
    private TextView textViewStore;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_menu_edit);
        brandId = getIntent().getIntExtra("brandId", 0);
        menuId = getIntent().getIntExtra("menuId", 0);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.download_menu);
        textViewStore = (TextView) findViewById(R.id.textViewStore);
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        textViewStore.setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.textViewStore:
                startActivityForResult(new Intent(this, DownloadMenuStoreActivity.class), SELECT_STORE_CODE);
                break;
            case R.id.btnConfirm:
                if (store == null) {
                    Toast.makeText(this, R.string.select_store_hint, Toast.LENGTH_LONG).show();
                } else {
                    downloadProductMenuReview();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or another request code leaves the earlier store
        // choice unchanged.
        if (requestCode == SELECT_STORE_CODE && resultCode == RESULT_OK && data != null) {
            store = JsonUitls.json2Object(data.getStringExtra("store"), StoreInfoBean.class);
            textViewStore.setText(store.getStoreName());
        }
    }

    private void downloadProductMenuReview() {
        // info and reqBean carry the same three ids. info is the copy saved locally and handed on;
        // reqBean is the one sent to the server.
        final DownloadMenuInfoBean info = new DownloadMenuInfoBean();
        info.setBrandId(brandId);
        info.setMenuId(menuId);
        info.setStoreId(store.getStoreId());
        DownloadReviewReqBean reqBean = new DownloadReviewReqBean();
        reqBean.setBrandId(brandId);
        reqBean.setMenuId(menuId);
        reqBean.setStoreId(store.getStoreId());
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters(MenuManageEntry.ACTION_DOWNLOAD_PRODUCT_MENU_REVIEW, reqBean),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object o) {
                        loadingProgressDialog.dismiss();
                        // The task is saved only after the server accepts the request, so a failed
                        // request leaves nothing saved.
                        DownloadMenuInfoUtil.saveInfo(menuId, info);
                        startActivity(new Intent(DownloadMenuEditActivity.this, DownloadMenuActivity.class).putExtra("info", info));
                        // RESULT_OK is set before finish so the screen that opened this one learns
                        // that a download was started.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(DownloadMenuEditActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(DownloadMenuEditActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
