package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.text.DecimalFormat;

/**
 * Told when calling a rider failed because the delivery balance is too low (result code -3):
 * shows the balance with one "I know" button.
 */
public class InsufficientFundsDialog extends Dialog {
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private TextView textViewContent;

    public InsufficientFundsDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the tip layout; only its one-button row is shown below.
        setContentView(R.layout.dialog_tip);
        // Touching outside does not close it; the button or Back does.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.insufficient_funds_dialog_title);
        // Stays null until onCreate, which show() triggers, so setBalance must come after show().
        textViewContent = (TextView) findViewById(R.id.textViewContent);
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
     * Call after show(); shows the balance label (dada_balance) and the amount with two decimals.
     * isFromOrderList: true from the pending order list, false from the order detail; the dialog
     * reads the same in both.
     */
    public void setBalance(double balance, boolean isFromOrderList) {
        // A null symbol becomes empty so the label never prints "null".
        String symbol = GlobalVariable.currencySymbol == null ? "" : GlobalVariable.currencySymbol;
        // "#0.00" keeps at least one whole digit and two decimals: 12.5 gives "12.50", 0.5 gives
        // "0.50".
        textViewContent.setText(getContext().getString(R.string.dada_balance, symbol) + decimalFormat.format(balance));
    }
}
