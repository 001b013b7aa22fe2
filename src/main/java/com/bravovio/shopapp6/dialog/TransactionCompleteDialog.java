/*
 * Builds a full-width dialog that shows a finished payment: source, payment method, amount due,
 * amount received and change. The Builder stores the values, and create() copies them into the
 * inflated views, so setters called after create() have no effect. Editing the received field
 * recomputes the change from the amount due. An image toggles a flag that starts from the
 * "isPayPop" preference. Confirm parses both amount fields as floats and passes them, with the
 * flag, to PositiveClickListener. Neither button dismisses the dialog itself.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

public class TransactionCompleteDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private TransactionCompleteDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings and, after create(), the views whose listeners read them.
     */
    public static class Builder {
        private Context context;
        /**
         * 实收
         */
        private TextView tv_trans_actual;
        /**
         * 找零
         */
        private TextView tv_trans_change;
        /**
         * Image that flips isSupport on each tap.
         */
        private ImageView iv_no_remind;

        /**
         * Called by the close control with BUTTON_NEGATIVE.
         */
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private PositiveClickListener positiveButtonClickListener;
        private boolean isShowSelect;
        /**
         * Loaded from the "isPayPop" preference in create(), flipped by iv_no_remind, and passed
         * to the confirm listener.
         */
        private boolean isSupport;
        private String title;
        private String payMethods;
        private String fromType;
        /**
         * Placed in the received-amount field as its starting text.
         */
        private double orderPrice;
        /**
         * 找零
         */
        private double change;
        /**
         * 应收
         */
        private double shouldGive;
        private View contentView;

        public void setPositiveClickListener(PositiveClickListener positiveButtonClickListener) {
            this.positiveButtonClickListener = positiveButtonClickListener;
        }

        public void setFromType(String fromType) {
            this.fromType = fromType;
        }

        public void setPayMethods(String payMethods) {
            this.payMethods = payMethods;
        }

        public void setOrderPrice(double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setChange(double change) {
            this.change = change;
        }

        public void setShouldGive(double shouldGive) {
            this.shouldGive = shouldGive;
        }

        public void setIsShowSelect(boolean isShowSelect) {
            this.isShowSelect = isShowSelect;
        }

        /**
         * Only the context is fixed here; every other value has a default until its setter is
         * called.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 取消键监听器
         *
         * @param listener
         * @return
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public TransactionCompleteDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TransactionCompleteDialog dialog = new TransactionCompleteDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dlg_transaction_complete, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            // Clears the decor view's padding so the MATCH_PARENT width below reaches the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // A blank title leaves the layout's own title text in place.
            if (!StringUtils.isBlank(title))
                ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_from)).setText("" + fromType);
            ((TextView) layout.findViewById(R.id.tv_paytype)).setText("" + payMethods);
            // isShowSelect only controls whether the tips view is visible.
            if (isShowSelect) {
                layout.findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.tv_tips).setVisibility(View.GONE);
            }
            tv_trans_actual = (TextView) layout.findViewById(R.id.tv_trans_actual);
            tv_trans_change = (TextView) layout.findViewById(R.id.tv_trans_change);
            ((TextView) layout.findViewById(R.id.tv_trans_orderprice)).setText("" + shouldGive);
            // Doubles print through Java string conversion, so an unset amount shows as "0.0".
            tv_trans_actual.setText("" + orderPrice);
            tv_trans_change.setText("" + change);
            // Moves the cursor to the end of each field's text; this relies on these views being
            // editable.
            Selection.setSelection(tv_trans_actual.getEditableText(), tv_trans_actual.getText().length());
            Selection.setSelection(tv_trans_change.getEditableText(), tv_trans_change.getText().length());
            //是否弹框
            iv_no_remind = (ImageView) layout.findViewById(R.id.iv_no_remind);
            // Falls back to false when the preference has never been saved.
            isSupport = SPUtil.getBoolean("isPayPop", false);
            // Runs after both amount fields and iv_no_remind are found, since it uses them. It
            // also runs after the fields are filled, so the initial change text is not recomputed.
            inputListener();
            layout.findViewById(R.id.btn_conform).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        try {
                            // An empty or non-numeric field makes parseFloat throw. The catch then
                            // shows a toast and the dialog stays open; an exception from the
                            // listener itself is caught the same way.
                            positiveButtonClickListener.onClick(dialog, Float.parseFloat(tv_trans_actual.getText().toString()),
                                    Float.parseFloat(tv_trans_change.getText().toString()), isSupport);
                        } catch (Exception e) {
                            LogOut.showToast(context, context.getResources().getString(R.string.transaction_right));
                        }
                    }
                }
            });
            layout.findViewById(R.id.txt_audit_close).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        // The dialog is not closed here, so the listener must dismiss it if
                        // needed.
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            if (contentView != null) {
                // 如果设置了contentview，则使用它
                ((LinearLayout) layout.findViewById(R.id.ll_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_content)).addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Wires live change calculation and the reminder toggle; create() must call it after the
         * views are assigned.
         */
        private void inputListener() {
            tv_trans_actual.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    try {
                        // The local change shadows the field. For example, received 100 with
                        // shouldGive 87.35 gives 12.65, which rounds below to 12.7.
                        double change = (Double.parseDouble(s.toString()) - shouldGive);
                        // Rounds to one decimal: 12.65 * 10 = 126.5, Math.round gives 127, then
                        // 127 / 10.0 = 12.7.
                        change = Math.round(change * 10) / 10.0;
                        // A negative result, meaning too little received, blanks the change field
                        // instead of showing a minus value.
                        tv_trans_change.setText("" + ((change < 0) ? "" : change));
                    } catch (Exception e) {

                    }
                }
            });
            iv_no_remind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap swaps the image and inverts isSupport, so the drawable and the flag
                    // change together.
                    if (isSupport) {
                        iv_no_remind.setBackgroundResource(R.drawable.time_selectd);
                        isSupport = false;
                    } else {
                        iv_no_remind.setBackgroundResource(R.drawable.time_unselect);
                        isSupport = true;
                    }

                }
            });
        }

        /**
         * The amounts arrive as floats parsed from the field text, not as the doubles given to the
         * Builder.
         */
        public interface PositiveClickListener {
            void onClick(DialogInterface dialog, float money, float change,
                         boolean isSupport);
        }
    }
}
