/*
 * Shows the state of a saved menu-download task and lets the user continue with it or abandon it.
 * onCreate takes a DownloadMenuInfoBean from the intent and closes at once if there is none;
 * otherwise it queries the server for the task's state. post sends either that query or the
 * give-up action, with the task's brand, menu and store ids. A state answer updates the bean and
 * its saved copy in DownloadMenuInfoUtil and shows the status text. A successful give-up removes
 * the saved task, returns RESULT_OK and closes. Continue passes the same bean to
 * DownloadMenuHandleActivity and closes this screen.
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
import com.bravovio.shopapp6.bean.request.DownloadReviewReqBean;
import com.bravovio.shopapp6.general.MenuManageEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.DownloadMenuInfoUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

/**
 * A saved menu download: shows its state from the server, then goes on to handle the products
 * (DownloadMenuHandleActivity) or gives the download up.
 */
public class DownloadMenuActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The task read from the intent's "info" extra. Each state answer overwrites its status, and
     * the bean is then saved again under its menu id.
     */
    private DownloadMenuInfoBean info;
    private TextView textViewStatus;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_menu);
        info = (DownloadMenuInfoBean) getIntent().getParcelableExtra("info");
        // Without a task there are no ids to send, so the screen closes before any view or request
        // is set up.
        if (info == null) {
            finish();
            return;
        }
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.download_menu);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        findViewById(R.id.btnContinue).setOnClickListener(this);
        findViewById(R.id.btnGiveUp).setOnClickListener(this);
        getDownloadProductMenuReview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.btnContinue:
                // Continue neither waits for nor checks the status. The bean, carrying whatever
                // status was loaded last, goes to the handle screen, and this screen closes so
                // going back does not return to it.
                startActivity(new Intent(this, DownloadMenuHandleActivity.class).putExtra("info", info));
                finish();
                break;
            case R.id.btnGiveUp:
                // Giving up is sent directly, without a confirmation step.
                post(MenuManageEntry.ACTION_GIVE_UP_DOWNLOAD_PRODUCT_MENU_REVIEW);
                break;
        }
    }

    private void getDownloadProductMenuReview() {
        post(MenuManageEntry.ACTION_GET_DOWNLOAD_PRODUCT_MENU_REVIEW);
    }

    /**
     * Both actions take the task's menu, brand and store. The state query answers with the task
     * (its status is kept); giving up deletes the saved task and closes the screen.
     */
    private void post(final String action) {
        DownloadReviewReqBean reqBean = new DownloadReviewReqBean();
        reqBean.setBrandId(info.getBrandId());
        reqBean.setMenuId(info.getMenuId());
        reqBean.setStoreId(info.getStoreId());
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters(action, reqBean),
                new HttpUtil.WrappedSingleCallBack<DownloadMenuInfoBean>(DownloadMenuInfoBean.class) {
                    @Override
                    public void onSuccess(DownloadMenuInfoBean data) {
                        loadingProgressDialog.dismiss();
                        // One callback serves both actions, and the action string captured by the
                        // closure picks the branch. For give-up the response body is not read, so
                        // a null body still deletes the saved task and closes the screen.
                        if (MenuManageEntry.ACTION_GIVE_UP_DOWNLOAD_PRODUCT_MENU_REVIEW.equals(action)) {
                            DownloadMenuInfoUtil.deleteInfo(info.getMenuId());
                            setResult(RESULT_OK);
                            finish();
                        } else if (data != null) {
                            // Only the status is taken from the answer; the brand, menu and store
                            // ids in info stay as they came from the intent.
                            info.setStatus(data.getStatus());
                            DownloadMenuInfoUtil.saveInfo(info.getMenuId(), info);
                            // Status 0: being prepared, 1: ready to handle, 2: finished.
                            String[] texts = getResources().getStringArray(R.array.download_menu_status);
                            // This bounds check stops an unknown status from indexing past the
                            // array. If the array holds three texts, status 2 shows the third one,
                            // while 3 or -1 leave the earlier text on screen.
                            if (info.getStatus() >= 0 && info.getStatus() < texts.length) {
                                textViewStatus.setText(texts[info.getStatus()]);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(DownloadMenuActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(DownloadMenuActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
