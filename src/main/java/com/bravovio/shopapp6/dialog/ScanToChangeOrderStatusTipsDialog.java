/*
 * Shows a confirmation prompt that can be closed only through its two buttons, and on confirm
 * passes the checkbox state to a registered listener.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * 设置扫码修改订单状态的提示弹框
 */
public class ScanToChangeOrderStatusTipsDialog extends Dialog {
    private CheckBox checkBox;
    private TextView textViewOk;
    private TextView textViewCancel;
    private OnConformClickListener listener;

    public ScanToChangeOrderStatusTipsDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_to_change_order_status_tip);
        // With both flags off, neither the back key nor a touch outside closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        checkBox=findViewById(R.id.checkBoxNoMoreTips);
        textViewOk=findViewById(R.id.textViewOk);
        textViewCancel=findViewById(R.id.textViewCancel);

        // Cancel dismisses without calling the listener, so the checkbox state is not reported.
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener has to be set before the button is pressed; the checked state is
                // reported before the dialog is dismissed.
                if (listener!=null){
                    listener.onConformClickListener(checkBox.isChecked());
                }
                dismiss();
            }
        });
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    public interface OnConformClickListener {
        void onConformClickListener(boolean isChecked);
    }

}
