/*
 * Lets the user pick a rider for an order and assigns it through two chained requests. On open, it
 * loads the riders available for the store id from the intent into the list adapter. Confirm takes
 * the adapter's selected id, asks for the order's delivery numbers, picks one of them, and sends
 * the assignment with that number and the rider id. The context field is the shared guard:
 * onDestroy clears it, and every callback skips its UI work once it is null. The progress dialog
 * opened for the first request stays up through the second and is cancelled by the failure
 * callbacks and when the assignment completes.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.horseManage.SelectHorseAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.AvailableHorseBean;
import com.bravovio.shopapp6.bean.SpecialDeliveryInfoBean;
import com.bravovio.shopapp6.bean.request.AssignHorseReqBean;
import com.bravovio.shopapp6.bean.request.GetAssignReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.List;

public class SelectHorseActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private ListView listViewHorse;
    private Button btnConfirm;
    private SelectHorseAdapter adapter;
    private LoadingProgressDialog progressDialog;

    private int dmsStoreId;//dms门店Id
    private long orderId;//订单Id
    /**
     * Flag from the caller, defaulting to false. It decides which delivery number
     * getSpecialDeliveryInfo uses and is echoed back in the result intent.
     */
    private boolean changeHorse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_horse);
        // Missing extras fall back to 0, 0L and false; a store id of 0 is still sent to the rider
        // query.
        dmsStoreId = getIntent().getIntExtra("dmsStoreId",0);
        orderId = getIntent().getLongExtra("orderId",0L);
        changeHorse = getIntent().getBooleanExtra("changeHorse",false);
        // Created once here and reused across both chained requests.
        progressDialog = LoadingProgressDialog.createDialog(this,true);
        this.context = this;
        initView();

        initListener();
        title_tv_name.setText(R.string.select_horse);
        // The adapter must exist before getAssignList runs, since that request's success callback
        // fills it.
        adapter = new SelectHorseAdapter(this);
        listViewHorse.setAdapter(adapter);
        //获取可用跑马列表
        getAssignList(dmsStoreId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context marks the screen as gone for late network callbacks, which all check it
        // before touching views, toasts or the dialog.
        context = null;
    }

    private void initView(){
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        listViewHorse = (ListView) findViewById(R.id.listViewHorse);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    private void  initListener(){
        title_ll_left.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.btnConfirm:
                int horseId = adapter.getSelectId();
                // A selected id of 0 is treated as no rider chosen, so no request is sent.
                if (horseId == 0){
                    Toast.makeText(this,R.string.select_horse_hint,Toast.LENGTH_LONG).show();
                    return;
                }
                getSpecialDeliveryInfo(orderId,horseId);
                break;
        }
    }

    /** 获取可用跑马列表*/
    private void getAssignList(int dmsStoreId){
        GetAssignReqBean reqBean = new GetAssignReqBean();
        reqBean.setStoreId(dmsStoreId);
        HttpUtil.postDms(this, "horseman-service/external/getAssignListByBoms6", reqBean, new HttpUtil.WrappedListCallBack<AvailableHorseBean>(AvailableHorseBean.class) {
            @Override
            public void onSuccess(List<AvailableHorseBean> availableHorseBeans) {
                // The list is set even when it is null or empty, which replaces any old rows, and
                // a no-data toast follows in that case.
                if(context!=null) {
                    adapter.setList(availableHorseBeans);
                    if (availableHorseBeans == null || availableHorseBeans.isEmpty()) {
                        Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(context!=null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context!=null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** 获取加急信息接口*/
    private void getSpecialDeliveryInfo(long orderId,final int horseId){
        // Shown here and left open on success, because assignHorseman continues the same operation
        // and cancels the dialog itself.
        progressDialog.show();
        AssignHorseReqBean reqBean = new AssignHorseReqBean();
        reqBean.setOrderId(orderId);
        HttpUtil.post(this, JsonUitls.Parameters("candao.rider.getSpecialDeliveryInfo",reqBean),new HttpUtil.WrappedSingleCallBack<SpecialDeliveryInfoBean>(SpecialDeliveryInfoBean.class) {
            @Override
            public void onSuccess(SpecialDeliveryInfoBean specialDeliveryInfoBean) {
                if(context!=null) {
                    try {
                        long orderNo;
                        // dmsExtraNo is used only when it is non-empty and changeHorse is false;
                        // otherwise extraNo is used. For example, an empty dmsExtraNo, or any
                        // value while changeHorse is true, falls back to extraNo.
                        if (specialDeliveryInfoBean.getDmsExtraNo() != null
                                && !specialDeliveryInfoBean.getDmsExtraNo().isEmpty()
                                && !changeHorse) {
                            orderNo = Long.valueOf(specialDeliveryInfoBean.getDmsExtraNo());
                        } else {
                            orderNo = Long.valueOf(specialDeliveryInfoBean.getExtraNo());
                        }
                        assignHorseman(orderNo, horseId);
                    }catch (NumberFormatException e){
                        progressDialog.cancel();
                        Toast.makeText(context, R.string.get_dms_logistics_no_failure, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(context!=null) {
                    progressDialog.cancel();
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if(context!=null) {
                    progressDialog.cancel();
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** 指定跑马*/
    private void assignHorseman(long orderNo,int horseId){
        AssignHorseReqBean reqBean = new AssignHorseReqBean();
        reqBean.setHorsemanId(horseId);
        // The order field carries the delivery number chosen above, not the orderId from the
        // intent.
        reqBean.setOrderId(orderNo);
        HttpUtil.postDms(this, "horseman-service/external/assignHorsemanForBoms",reqBean, new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
                if (context != null) {
                    progressDialog.cancel();
                    Toast.makeText(context, R.string.opt_success, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // The caller gets back the same changeHorse flag it passed in, together with
                    // RESULT_OK.
                    intent.putExtra("changeHorse",changeHorse);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (context != null) {
                    progressDialog.cancel();
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    progressDialog.cancel();
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                // Adds one more cancel of the dialog besides the ones in each outcome callback,
                // still guarded by context.
                super.onFinish();
                if (context != null) {
                    progressDialog.cancel();
                }
            }
        });
    }
}
