/*
 * Builds a full-width dialog that reports an order's item count and amount, showing each row only
 * when its configured limit is reached. setLimitData must run before create(). create() reads the
 * limits and order values to fill the two text views and to decide whether each row is visible.
 * The confirm and close buttons forward BUTTON_POSITIVE and BUTTON_NEGATIVE to their listeners,
 * and neither button dismisses the dialog itself.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.general.CommonFunction;

public class LargeOrderDialog extends Dialog {
    /**
     * Public, so the dialog can also be built without the Builder; in that case no layout or
     * listeners are applied.
     */
    public LargeOrderDialog(Context context) {
        super(context);
    }

    public LargeOrderDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Limit and order values from setLimitData. They all start at 0, which hides both rows
         * because each limit must be at least 1.
         */
        private int maxnum, ordernum;
        private float maxmoney;
        private int ordermoney;
        private View contentView;
        /**
         * Passed to CommonFunction.getCurrencyType to get the prefix for the amount text.
         */
        private byte currencyType;

        public void setLimitData(int maxnum, float maxmoney, int ordernum, int ordermoney, byte currencyType) {
            this.maxnum = maxnum;
            this.maxmoney = maxmoney;
            this.ordernum = ordernum;
            this.ordermoney = ordermoney;
            this.currencyType = currencyType;
        }

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        public LargeOrderDialog create() {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LargeOrderDialog dialog = new LargeOrderDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dlg_large_orders, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT));
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            ((TextView) layout.findViewById(R.id.tv_max_num)).setText(ordernum + context.getResources().getString(R.string.order_large_fen));
            ((TextView) layout.findViewById(R.id.tv_max_money)).setText(CommonFunction.getCurrencyType(currencyType) + ordermoney);


            // The count row shows only when 1 <= maxnum <= ordernum. For example, with 12 items a
            // limit of 10 shows it, while a limit of 0 or 15 hides it.
            if (maxnum > ordernum || maxnum < 1) {
                layout.findViewById(R.id.tv_max_num_title).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_max_num).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.tv_max_num_title).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.tv_max_num).setVisibility(View.VISIBLE);
            }

            // The amount row follows the same rule, with the int ordermoney widened to float for
            // the comparison. With ordermoney 500, maxmoney 500.0 shows the row and 500.5 hides
            // it.
            if (!(maxmoney <= ordermoney && maxmoney >= 1)) {
                layout.findViewById(R.id.tv_max_money_title).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_max_money).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.tv_max_money_title).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.tv_max_money).setVisibility(View.VISIBLE);
            }


            layout.findViewById(R.id.btn_conform).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveButtonClickListener != null) {
                        // Only forwards the click; closing is left to the listener.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.txt_audit_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeButtonClickListener != null) {
                        // The close button also only forwards, with BUTTON_NEGATIVE.
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            // A view set before create() replaces the children of ll_content.
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.ll_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_content)).addView(contentView,
                        new LayoutParams(LayoutParams.FILL_PARENT,
                                LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
