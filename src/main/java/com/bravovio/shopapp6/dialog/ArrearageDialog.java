package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * Told when calling a rider failed because the delivery account is in arrears (result code -4):
 * shows the server's message with one "I know" button.
 */
public class ArrearageDialog extends Dialog {
    private TextView textViewContent;

    public ArrearageDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        // Only the button closes it on touch. Back still cancels, since setCancelable is left as
        // is.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.arrearage_dialog_title);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        // dialog_tip holds both button rows. This dialog shows only the single-button one.
        findViewById(R.id.linearLayoutTwoButton).setVisibility(View.GONE);
        findViewById(R.id.relativeLayoutOneButton).setVisibility(View.VISIBLE);
        TextView buttonOne = (TextView) findViewById(R.id.buttonOne);
        buttonOne.setText(R.string.iknow);
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Call after show(). isFromOrderList: true from the pending order list, false from the order
     * detail; the dialog reads the same in both.
     */
    public void setNumber(String message, boolean isFromOrderList) {
        // textViewContent stays null until onCreate, which runs on the first show(). Calling this
        // earlier throws a NullPointerException.
        textViewContent.setText(message);
    }
}
