/*
 * The constructor fixes two things: which message is shown (isBatch) and whether the difference
 * box appears (canSell). onCreate builds the views and points both buttons at this dialog's own
 * onClick. The listener is read only at click time.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * Confirms putting products back on sale. When the product may get a sale difference in this
 * store (canSell, from checkProductCanSell; always for a batch), a box offers it; confirming
 * reports the update type: 1 with the difference, 0 without.
 */
public class ProductSoldSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Both flags are final and set only in the constructor, so the layout choices cannot change
     * after creation.
     */
    private final boolean isBatch;
    private final boolean canSell;
    private CheckBox checkBoxDifference;
    private OnConformListener onConformListener;

    public ProductSoldSettingDialog(Context context, boolean isBatch, boolean canSell) {
        super(context, R.style.Dialog);
        this.isBatch = isBatch;
        this.canSell = canSell;
    }

    /**
     * Can be set before or after show(), because it is read only on click; with null, confirm just
     * closes the dialog.
     */
    public void setOnConformListener(OnConformListener onConformListener) {
        this.onConformListener = onConformListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_sold_setting);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.tips);
        ((TextView) findViewById(R.id.textViewContent)).setText(isBatch
                ? R.string.product_sold_setting_message_batch : R.string.product_sold_setting_message);
        checkBoxDifference = (CheckBox) findViewById(R.id.checkBoxDifference);
        checkBoxDifference.setVisibility(canSell ? View.VISIBLE : View.GONE);
        // Unticked on every creation, so selling with the difference is always an explicit choice.
        checkBoxDifference.setChecked(false);
        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        Button buttonConform = (Button) findViewById(R.id.buttonConform);
        buttonCancel.setText(R.string.cancel_confirmed);
        buttonConform.setText(R.string.busysetting_conform);
        buttonCancel.setOnClickListener(this);
        buttonConform.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonConform && onConformListener != null) {
            // Example: canSell true and box ticked gives 1; canSell false gives 0 whatever the box
            // state, because the hidden box is ignored.
            onConformListener.onConformClick(canSell && checkBoxDifference.isChecked() ? 1 : 0);
        }
        // Runs for both buttons and after the callback, so the listener sees the dialog still
        // showing.
        dismiss();
    }

    public interface OnConformListener {
        void onConformClick(int updateType);
    }
}
