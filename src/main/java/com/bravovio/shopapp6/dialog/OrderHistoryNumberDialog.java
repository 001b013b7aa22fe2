/*
 * Dialog that shows an order history entry's pre-bill number and trade number, each after its
 * label, with a close button that cancels the dialog. Its views are looked up in onCreate, so
 * setData works only once the dialog has been created, for example after show().
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderHistoryBean;
import com.bravovio.shopapp6.utils.StringUtils;

public class OrderHistoryNumberDialog extends Dialog {

    private Context       context;

    private Button        btnClose;             //关闭

    private TextView      textViewPreBillNo;    //预计单号
    private TextView      textViewTradeNo;      //账单号

    public OrderHistoryNumberDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_history_number);
        // Touches outside the dialog do not close it, so the close button is the visible way out.
        setCanceledOnTouchOutside(false);
        // The window layout is set after setContentView, so the dialog fills the screen width and
        // wraps its content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        btnClose = findViewById(R.id.btnClose);

        textViewPreBillNo = findViewById(R.id.textViewPreBillNo);
        textViewTradeNo = findViewById(R.id.textViewTradeNo);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setData(OrderHistoryBean data) {
        // An empty number, as judged by StringUtils.isEmpty, is shown as the "none" string after
        // the label instead.
        textViewPreBillNo.setText(context.getString(R.string.pre_bill_no) + (StringUtils.isEmpty(data.getPreBillNo()) ? context.getString(R.string.none) : data.getPreBillNo()));
        textViewTradeNo.setText(context.getString(R.string.trade_no) + (StringUtils.isEmpty(data.getTradeNo()) ? context.getString(R.string.none) : data.getTradeNo()));
    }
}
