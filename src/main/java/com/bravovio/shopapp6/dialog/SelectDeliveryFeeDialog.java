/*
 * Presents four delivery fee choices and returns the one the user taps. The views are looked up
 * and given click handlers in onCreate, which the Dialog runs before it is first shown. One shared
 * onClick maps the tapped view to a type code from 0 to 3, passes the code with that view's label
 * to the listener if one is set, and then closes the dialog. Setting a listener is optional, since
 * each choice still closes the dialog without one.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class SelectDeliveryFeeDialog extends Dialog implements View.OnClickListener {

    private TextView textViewAll; //全部费用
    private TextView textViewPrepaid; //预付
    private TextView textViewNonPrepaid; //非预付
    private TextView textViewNotDelivery; //非送餐


    private OnSelectedListener mListener;

    private Context context;

    public SelectDeliveryFeeDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_delivery_fee);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        textViewAll = (TextView) findViewById(R.id.textViewAll);
        textViewPrepaid = (TextView) findViewById(R.id.textViewPrepaid);
        textViewNonPrepaid = (TextView) findViewById(R.id.textViewNonPrepaid);
        textViewNotDelivery = (TextView) findViewById(R.id.textViewNotDelivery);

        textViewAll.setOnClickListener(this);
        textViewPrepaid.setOnClickListener(this);
        textViewNonPrepaid.setOnClickListener(this);
        textViewNotDelivery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The type codes are fixed: textViewAll gives 0, textViewPrepaid 1, textViewNonPrepaid 2
        // and textViewNotDelivery 3.
        switch (v.getId()) {
            case R.id.textViewAll:
                if (mListener != null) mListener.onSelected(
                        textViewAll.getText().toString(), 0);
                // The listener runs before cancel(), so it sees the selection while the dialog is
                // still open.
                cancel();
                break;

            case R.id.textViewPrepaid:
                if (mListener != null) mListener.onSelected(
                        textViewPrepaid.getText().toString(), 1);
                cancel();
                break;

            case R.id.textViewNonPrepaid:
                if (mListener != null) mListener.onSelected(
                        textViewNonPrepaid.getText().toString(), 2);
                cancel();
                break;

            case R.id.textViewNotDelivery:
                if (mListener != null) mListener.onSelected(
                        textViewNotDelivery.getText().toString(), 3);
                cancel();
                break;
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * desc is the tapped view's current label text, and type is its code from 0 to 3 as set in
     * onClick.
     */
    public interface OnSelectedListener {
        /**
         * 返回选择的配送费类型
         *
         */
        void onSelected(String desc, int type);
    }
}
