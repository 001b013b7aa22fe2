/*
 * Builds a full-width dialog with two number fields for an item's initial and remaining inventory.
 * setInit stores the current counts, and create() prefills any count that is not 0. OK parses both
 * fields into ints for the positive listener, and cancel forwards to the negative listener. A view
 * passed to setContentView before create() replaces the children of the layout's ll_content.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravovio.shopapp6.R;

/**
 * 商品库存配置弹框
 *
 */
public class InventorySettingDialog extends Dialog {

    /**
     * Private, so the dialog is built only through Builder.create().
     */
    private InventorySettingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private PositiveClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private View contentView;
        /**
         * Values from setInit, read only in create() to prefill the fields. The OK handler parses
         * the fields into its own locals with the same names, so these fields never reach the
         * listener.
         */
        private int init;
        private int left;
        private EditText et_init_inventory;
        private EditText et_left_inventory;

        public void setPositiveClickListener(PositiveClickListener positiveButtonClickListener) {
            this.positiveButtonClickListener = positiveButtonClickListener;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * init:初始库存
         * left：剩余库存
         */
        public void setInit(int init, int left) {
            // Call this before create(); later changes do not reach a dialog that is already
            // built.
            this.init = init;
            this.left = left;
        }

        @SuppressLint("InflateParams")
        public InventorySettingDialog create() {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final InventorySettingDialog dialog = new InventorySettingDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dlg_inventory_setting, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            et_init_inventory = layout.findViewById(R.id.et_init_inventory);
            et_left_inventory = layout.findViewById(R.id.et_left_inventory);
            // Compares the text form with "0", so only a count of exactly 0 leaves the field
            // blank. For example, setInit(0, 5) gives an empty first field and "5" in the second.
            // Negative counts are filled in too.
            if(!"0".equals(String.valueOf(init))){
                et_init_inventory.setText(String.valueOf(init));
            }
            if(!"0".equals(String.valueOf(left))){
                et_left_inventory.setText(String.valueOf(left));
            }
            layout.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a positive listener OK does nothing, and the dialog stays open.
                    if (positiveButtonClickListener != null) {
                        String init_str =  et_init_inventory.getText().toString();
                        // An empty field is sent as 0, the reverse of the prefill above. Input
                        // that is not a whole number, or is beyond int range, leaves the
                        // dialog open without calling the listener.
                        String left_str =  et_left_inventory.getText().toString();
                        int init;
                        int left;
                        try {
                            init = "".equals(init_str) ? 0 : Integer.parseInt(init_str);
                            left = "".equals(left_str)? 0 : Integer.parseInt(left_str);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The dialog is not dismissed here, so the listener decides whether to
                        // close it.
                        positiveButtonClickListener.onClick(dialog, init, left);
                    }
                }
            });
            layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeButtonClickListener != null) {
                        // Cancel only forwards BUTTON_NEGATIVE and also leaves dismissal to the
                        // listener.
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.ll_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_content)).addView(contentView,
                        new LayoutParams(LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Receives the dialog and the two parsed counts.
         */
        public interface PositiveClickListener {
            void onClick(DialogInterface dialog, int init, int left);
        }
    }

}
