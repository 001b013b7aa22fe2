/*
 * Edits three extra search fields kept in the static OrderQueryFragment.orderQueryBean: external
 * order id, third-party sn and sn. The fields are filled from the bean on open. Confirm writes
 * them back and closes the screen; reset blanks them in the bean and refills the fields. When the
 * bean is null, neither button changes anything.
 */
package com.bravovio.shopapp6.module.orderQuery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;

public class MoreSearchActivity extends BaseFragmentActivity implements View.OnClickListener{
    private LinearLayout title_ll_left;
    private TextView title_tv_name;

    private EditText editThirdOrderNumber;
    private EditText editThirdOrderSn;
    private EditText editOrderSn;
    private Button btnConform;
    private Button btnReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_search);
        initView();
        initListener();
        initData();

        title_tv_name.setText(R.string.more_search_sort);
    }

    private void initView(){
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);

        editThirdOrderNumber=(EditText)findViewById(R.id.editThirdOrderNumber);
        editThirdOrderSn=(EditText)findViewById(R.id.editThirdOrderSn);
        editOrderSn=(EditText)findViewById(R.id.editOrderSn);
        btnConform=(Button)findViewById(R.id.btnConform);
        btnReset=(Button)findViewById(R.id.btnReset);
    }

    private void initListener(){
        title_ll_left.setOnClickListener(this);
        btnConform.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    /**
     * Fills the edit fields from the shared bean. Reset also calls it so the fields show the
     * values just cleared.
     */
    private void initData() {
        if(OrderQueryFragment.orderQueryBean!=null) {
            editThirdOrderNumber.setText(OrderQueryFragment.orderQueryBean.getExtOrderId());
            editThirdOrderSn.setText(OrderQueryFragment.orderQueryBean.getThirdSn());
            editOrderSn.setText(OrderQueryFragment.orderQueryBean.getSn());
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.btnConform:
                // With no bean, confirm neither saves nor closes the screen.
                if(OrderQueryFragment.orderQueryBean!=null) {
                    OrderQueryFragment.orderQueryBean.setExtOrderId(editThirdOrderNumber.getText().toString());
                    OrderQueryFragment.orderQueryBean.setThirdSn(editThirdOrderSn.getText().toString());
                    OrderQueryFragment.orderQueryBean.setSn(editOrderSn.getText().toString());
                    finish();
                }
                break;
            case R.id.btnReset:
                if(OrderQueryFragment.orderQueryBean!=null) {
                    OrderQueryFragment.orderQueryBean.setExtOrderId("");
                    OrderQueryFragment.orderQueryBean.setThirdSn("");
                    OrderQueryFragment.orderQueryBean.setSn("");
                    // Refills the fields from the bean, whose three values are now empty.
                    initData();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.out, R.anim.out_to_left);
    }
}
