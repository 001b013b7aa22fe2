/*
 * Lets the user pick one additional rider for an order and submits the choice. onCreate reads the
 * order, store and brand ids from the intent and builds the views and adapter. It then fetches the
 * riders that can be added for that brand and store, keeps them in mList and shows them through
 * filter. The search button narrows the loaded list by name without a new request. The OK button
 * sends the selected rider with the order id and closes the screen on success. Every callback
 * first checks mContext, which onDestroy sets to null, so nothing is shown after the activity is
 * destroyed.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.AssignRiderAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.ChasingRiderBean;
import com.bravovio.shopapp6.bean.request.BrandIdReqBean;
import com.bravovio.shopapp6.bean.request.ChasingRiderReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AssignRiderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout title_ll_left;

    private Button buttonSearch, btnOk;
    private EditText editTextSearch;
    private ListView lvRider;

    private Context mContext;

    /**
     * Read from a long extra and narrowed to int for the request bean.
     */
    private int orderId;

    private int brandId;
    private int storeId;

    private AssignRiderAdapter adapter;
    /**
     * Full rider list from the server. It stays null until the first request succeeds, and filter
     * always starts from it.
     */
    private List<ChasingRiderBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_rider);
        Intent intent = getIntent();
        orderId = (int) intent.getLongExtra("orderId", 0);
        storeId = intent.getIntExtra("storeId", 0);
        brandId = intent.getIntExtra("brandId", 0);

        mContext = this;
        initView();
        // initListener creates the adapter, so it must run before getCanChasingRiderList, whose
        // success callback calls adapter.setList.
        initListener();

        getCanChasingRiderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null mContext is the signal every network callback checks before touching the UI.
        mContext = null;
    }


    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);

        TextView title_tv_middle = (TextView) findViewById(R.id.title_tv_middle);
        title_tv_middle.setText(R.string.select_additional_rider);

        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        buttonSearch = (Button) findViewById(R.id.buttonSearch);
        lvRider = (ListView) findViewById(R.id.lvRider);
        btnOk = (Button) findViewById(R.id.btnOk);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        adapter = new AssignRiderAdapter(this);
        lvRider.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.buttonSearch:
                // Filters the list already loaded and sends no new request.
                adapter.setList(filter(editTextSearch.getText().toString()));
                break;
            case R.id.btnOk:
                // The adapter tracks the selected row; with nothing selected, the user is asked to
                // pick a rider.
                ChasingRiderBean selectBean = adapter.getSelectBean();
                if (selectBean != null) {
                    chasingOrCancelChasingOrder(selectBean.getId());
                } else {
                    Toast.makeText(mContext, R.string.please_select_rider, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new list from mList. A null mList gives an empty list, and an empty query gives
     * every rider. Otherwise it keeps names that contain the query, matching case-sensitively and
     * dropping riders with empty names. With names AB1 and CD2, the query B keeps only AB1, while
     * b keeps none.
     */
    private List<ChasingRiderBean> filter(String arg) {
        List<ChasingRiderBean> list = new ArrayList<>();
        if (mList != null) {
            if (StringUtils.isEmpty(arg)) {
                list.addAll(mList);
            } else {
                for (ChasingRiderBean bean : mList) {
                    if (!StringUtils.isEmpty(bean.getName()) && bean.getName().contains(arg)) {
                        list.add(bean);
                    }
                }
            }
        }
        return list;
    }

    private void getCanChasingRiderList() {
        BrandIdReqBean reqBean = new BrandIdReqBean();
        reqBean.setBrandId(brandId);
        reqBean.setStoreId(storeId);

        HttpUtil.post(this, JsonUitls.Parameters("candao.rider.getCanChasingRiderList", reqBean), new HttpUtil.WrappedListCallBack<ChasingRiderBean>(ChasingRiderBean.class) {
            @Override
            public void onSuccess(List<ChasingRiderBean> t) {
                if (mContext != null) {
                    mList = t;
                    // filter("") shows every rider. A null or empty result shows an empty list and
                    // the no-data toast.
                    adapter.setList(filter(""));
                    if (t == null || t.isEmpty()) {
                        Toast.makeText(mContext, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int what, String msg) {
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

    private void chasingOrCancelChasingOrder(int riderId) {
        ChasingRiderReqBean reqBean = new ChasingRiderReqBean();
        reqBean.setOrderId(orderId);
        reqBean.setOperateType(1); //增加追单骑手
        reqBean.setRiderId(riderId);

        HttpUtil.post(this, JsonUitls.Parameters("candao.rider.chasingOrCancelChasingOrder", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
            @Override
            public void onSuccess(Object t) {
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.opt_success, Toast.LENGTH_LONG).show();
                    // The screen closes only on success; on failure it stays open so the user can
                    // try again.
                    finish();
                }
            }

            @Override
            public void onFailure(int what, String msg) {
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
