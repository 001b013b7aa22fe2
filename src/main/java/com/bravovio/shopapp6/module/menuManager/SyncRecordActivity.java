/*
 * Shows the details of one sync record passed in the intent as a Parcelable under "bean", and lets
 * the user retry or ignore it while it is unhandled and has a result of 2. onCreate binds the
 * views, builds one shared callback for both server actions, and then fills the views through
 * setBean. Retry and ignore each show the progress dialog and call SyncRecordDAO with the stored
 * id. A successful reply hides the bottom action bar. The isRunning flag stops callbacks from
 * touching the screen after onDestroy.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.SyncBean;
import com.bravovio.shopapp6.dialog.IgnoreDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;

public class SyncRecordActivity extends BaseFragmentActivity implements View.OnClickListener{
    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private TextView textViewName;
    private TextView textViewStatus;
    private TextView textViewSyncOperate;
    private TextView textViewOperateRemark;
    private TextView textViewSyncResult;
    private TextView textViewResultRemark;
    private TextView textViewSyncType;
    private TextView textViewOperator;
    private TextView textViewSyncTime;
    private TextView textViewSyncAgain;
    private TextView textViewIgnore;
    private LinearLayout linearLayoutBottom;

    /**
     * Copied from the bean in setBean and sent by both retry and ignore; if the intent carries no
     * bean it stays 0.
     */
    private long id;

    /**
     * Set false in onDestroy so a reply arriving after the screen closes does not touch
     * the views.
     */
    private boolean isRunning = false;
    /**
     * Created once in onCreate, shown before each request and cancelled by every callback branch
     * while the screen is running.
     */
    private LoadingProgressDialog progressDialog;
    /**
     * One callback instance serves both retry and ignore, because both replies are handled the
     * same way.
     */
    private HttpUtil.WrappedSingleCallBack<Object> callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_record);

        initView();
        initListener();

        title_tv_name.setText(R.string.sync_record);

        // Set before the callback is built and before any request can be sent, so the first reply
        // is never dropped.
        isRunning = true;
        progressDialog = LoadingProgressDialog.createDialog(this,true);
        // Every outcome cancels the progress dialog and shows a toast; only success changes the
        // screen.
        callBack = new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object object) {
                // Every path checks isRunning so nothing touches the dialog or views after destroy.
                if (isRunning) {
                    progressDialog.cancel();
                    Toast.makeText(SyncRecordActivity.this, R.string.processed, Toast.LENGTH_LONG).show();

                    // Hiding the bar after success stops the same record from being retried or
                    // ignored again from this screen.
                    setHandle(true);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (isRunning) {
                    progressDialog.cancel();
                    Toast.makeText(SyncRecordActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (isRunning) {
                    progressDialog.cancel();
                    Toast.makeText(SyncRecordActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        };

        // Must run after initView because setBean writes into the views; a missing extra gives
        // null, and nothing is filled in.
        setBean((SyncBean) getIntent().getParcelableExtra("bean"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
        textViewSyncOperate = (TextView) findViewById(R.id.textViewSyncOperate);
        textViewOperateRemark = (TextView) findViewById(R.id.textViewOperateRemark);
        textViewSyncResult = (TextView) findViewById(R.id.textViewSyncResult);
        textViewResultRemark = (TextView) findViewById(R.id.textViewResultRemark);
        textViewSyncType = (TextView) findViewById(R.id.textViewSyncType);
        textViewOperator = (TextView) findViewById(R.id.textViewOperator);
        textViewSyncTime = (TextView) findViewById(R.id.textViewSyncTime);
        textViewSyncAgain = (TextView) findViewById(R.id.textViewSyncAgain);
        textViewIgnore = (TextView) findViewById(R.id.textViewIgnore);
        linearLayoutBottom = (LinearLayout) findViewById(R.id.linearLayoutBottom);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);

        textViewSyncAgain.setOnClickListener(this);
        textViewIgnore.setOnClickListener(this);
    }

    /**
     * Fills every detail view from the bean and decides whether the retry/ignore bar is offered; a
     * null bean leaves the layout defaults.
     */
    private void setBean(SyncBean bean) {
        if (bean != null) {
            id = bean.getId();
            // The bar is shown only for result 2 when not yet handled: result 2 and unhandled
            // gives false (bar visible); result 1, or result 2 already handled, gives true (bar
            // gone).
            setHandle(bean.getSyncRs() != 2 || bean.isHandle());

            // Result 1 and 3 use the black text colour, 2 uses red, and any other value blanks
            // both status fields.
            switch (bean.getSyncRs()) {
                case 1:
                    textViewStatus.setText(R.string.sync_success);
                    textViewStatus.setTextColor(getResources().getColor(R.color.color_black_text));

                    textViewSyncResult.setText(R.string.sync_success);
                    break;
                case 2:
                    textViewStatus.setText(R.string.sync_failure);
                    textViewStatus.setTextColor(getResources().getColor(R.color.red));

                    textViewSyncResult.setText(R.string.sync_failure);
                    break;
                case 3:
                    textViewStatus.setText(R.string.in_the_sync);
                    textViewStatus.setTextColor(getResources().getColor(R.color.color_black_text));

                    textViewSyncResult.setText(R.string.in_the_sync);
                    break;
                default:
                    textViewStatus.setText("");
                    textViewStatus.setTextColor(getResources().getColor(R.color.color_black_text));

                    textViewSyncResult.setText("");
                    break;
            }

            textViewName.setText(bean.getFromTypeName());
            textViewSyncOperate.setText(bean.getSyncTypeName());
            textViewOperateRemark.setText(bean.getOpRemark());
            textViewResultRemark.setText(bean.getRsRemark());
            // The auto flag picks between the auto and manual sync label; there is no third state.
            if (bean.isAuto()) {
                textViewSyncType.setText(R.string.auto_sync);
            } else {
                textViewSyncType.setText(R.string.manual_sync);
            }
            textViewOperator.setText(bean.getOpName());
            textViewSyncTime.setText(bean.getOpTime());
        }
    }

    /**
     * True hides the bar with GONE, so it takes no layout space; false shows it.
     */
    private void setHandle(boolean isHandle) {
        linearLayoutBottom.setVisibility(isHandle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.textViewSyncAgain:
                syncAgain();
                break;
            case R.id.textViewIgnore:
                ignore();
                break;
        }
    }

    /**
     * The dialog is shown first so it is up before any reply can cancel it.
     */
    private void syncAgain() {
        progressDialog.show();
        SyncRecordDAO.repeatSync(this,id,callBack);
    }

    /**
     * Nothing is sent until the dialog's confirm listener fires.
     */
    private void ignore() {
        IgnoreDialog dialog = new IgnoreDialog(this);
        dialog.setOnConformClickListener(new IgnoreDialog.OnConformClickListener() {
            @Override
            public void onConformClick() {
                progressDialog.show();
                // The long id is boxed to Long here, and the DAO wraps it in a one-item list.
                SyncRecordDAO.batchIgnoreFail(SyncRecordActivity.this,id,callBack);
            }
        });
        dialog.show();
    }
}
