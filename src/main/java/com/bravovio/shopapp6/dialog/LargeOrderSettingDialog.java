/*
 * Builds a dialog in which the user enters a maximum count and a maximum amount, optionally
 * pre-filled. Callers configure a Builder with a context, listeners, initial values and an
 * optional replacement body, then call create(). create() inflates the layout, sizes the window,
 * fills the two fields and wires the confirm and close controls. Confirm parses both fields and
 * hands the numbers to the PositiveClickListener, and close forwards to the standard negative
 * listener. Neither control dismisses the dialog itself, so dismissing is left to the listeners.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravovio.shopapp6.R;

public class LargeOrderSettingDialog extends Dialog {


    /**
     * Private so instances come only from Builder.create(), which applies the layout and the
     * window settings.
     */
    private LargeOrderSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private OnClickListener negativeButtonClickListener;
        /**
         * Initial values from setInitData; a zero in either one leaves its field empty.
         */
        private int num;
        private float money;


        /**
         * Assigned in create() and read by the confirm handler at tap time.
         */
        private EditText et_max_num,et_max_money;

        public Builder setNegativeButton(OnClickListener listener){
            this.negativeButtonClickListener = listener;
            return this;
        }

        private View contentView;
        private PositiveClickListener positiveButtonClickListener;

        /**
         * Receives the parsed count as x and the amount as y; either one is 0 when its field was
         * left empty.
         */
        public interface PositiveClickListener{
            void onClick(DialogInterface dialog, int x, float y);
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained. The confirm handler
         * reads this field at tap time, so a listener set after create() still takes effect.
         */
        public void setPositiveClickListener(PositiveClickListener listener){
            this.positiveButtonClickListener = listener;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Read only in create(), so it must be called before create(); values set later do not
         * reach the fields.
         */
        public void setInitData(int num, float money){
            this.num = num;
            this.money = money;
        }

        /**
         * Create the custom dialog
         */
        @SuppressLint("InflateParams")
        public LargeOrderSettingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LargeOrderSettingDialog dialog = new LargeOrderSettingDialog(context, R.style.Dialog);
            // Inflated with no parent, so the root takes the layout params passed to
            // addContentView instead of any from its XML parent.
            View layout = inflater.inflate(R.layout.dlg_large_orders_setting, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            Window window = dialog.getWindow();
            View view = window.getDecorView();
            // Zero decor padding plus MATCH_PARENT width lets the dialog span the full window
            // width, while WRAP_CONTENT height keeps it only as tall as its content.
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            et_max_num = (EditText) layout.findViewById(R.id.et_large_order_num);
            et_max_money = (EditText) layout.findViewById(R.id.et_large_order_money);
            // Same test as num != 0: a zero count leaves the field blank instead of showing "0".
            if (!("0").equals(String.valueOf(num))){
                et_max_num.setText(String.valueOf(num));
            }
            // A float prints with a decimal point, e.g. 250 becomes "250.0" and 12.5 stays "12.5".
            if (money != 0){
                et_max_money.setText(String.valueOf(money));
            }
            // set the confirm button  
            layout.findViewById(R.id.btn_conform)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {



                            // Without a positive listener the tap does nothing, not even parsing.
                            if (positiveButtonClickListener != null) {

                                String str_num = et_max_num.getText().toString();

                                float fl_money;
                                int in_num;
                                // Only the empty string maps to 0; any other text that is not an
                                // integer, or is beyond int range, makes parseInt throw and the
                                // tap is ignored.
                                if (!("").equals(str_num)){
                                    try {
                                        in_num = Integer.parseInt(str_num);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }else {
                                    in_num = 0;
                                }

                                String str_money = et_max_money.getText().toString();
                                if (!("").equals(str_money)){
                                    // Text that is not a number makes parseFloat throw and the
                                    // tap is ignored; "" is mapped to 0 instead.
                                    try {
                                        fl_money = Float.parseFloat(str_money);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }else {
                                    fl_money = 0;
                                }

                                // Example: fields "5" and "" give onClick(dialog, 5, 0.0f). The
                                // dialog stays open until the listener dismisses it.
                                positiveButtonClickListener.onClick(dialog, in_num, fl_money);
                            }
                        }
                    });
            // set the cancel button  
            layout.findViewById(R.id.txt_audit_close).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {

                            if (negativeButtonClickListener != null) {
                                // Passes BUTTON_NEGATIVE as the which value, as platform dialogs
                                // do; the dialog is not dismissed here.
                                negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });

            // A caller-supplied view replaces everything inside ll_content and is sized to fill
            // it.
            if (contentView != null) {
                // add the contentView to the dialog body  
                ((LinearLayout) layout.findViewById(R.id.ll_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }


    }
}
