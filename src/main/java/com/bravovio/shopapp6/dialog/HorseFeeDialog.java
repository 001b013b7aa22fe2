/*
 * Builds a full-width dialog where the user enters a new horse fee that must be higher than a
 * previous value. setInit supplies the previous fee and a config bean. create() reads both to fill
 * the last-fee label, pick the hint and set the validation rules. A TextWatcher on the input trims
 * it to one decimal place, checks it against the lower bounds and the config's limit, and stores
 * the result in isOk. The OK button acts only when isOk is true; it repeats the checks on the
 * parsed number and then passes that number to the positive listener.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.PushCompanyConfBean;
import com.bravovio.shopapp6.general.GlobalVariable;

/**
 * 骑手费用弹框
 *
 * 编辑骑手费用
 */
public class HorseFeeDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create(), which applies the layout and the
     * window size.
     */
    private HorseFeeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private PositiveClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private View contentView;
        /**
         * Previous fee from setInit. It is shown in tv_last_fee, and every entered fee is checked
         * against it.
         */
        private double last;
        private TextView tv_last_fee;
        private EditText et_now;
        /**
         * Result of the latest watcher check. It stays false until the user types text that
         * passes, so OK does nothing on an untouched field.
         */
        private boolean isOk;
        /**
         * Must be set through setInit before create(), because create() calls its getters without
         * a null check.
         */
        private PushCompanyConfBean confBean;
        private TextView tv_input_error;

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

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * last:上一次价格
         */
        public void setInit(double last, PushCompanyConfBean confBean) {
            // Both values are read only inside create(), so call this before create().
            this.last = last;
            this.confBean = confBean;
        }

        @SuppressLint("InflateParams")
        public HorseFeeDialog create() {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HorseFeeDialog dialog = new HorseFeeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_horse_fee, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            Window window = dialog.getWindow();
            // Zero decor padding and a MATCH_PARENT width let the dialog span the screen width,
            // and the height follows the content. setAttributes applies the changed attributes.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            et_now = (EditText) layout.findViewById(R.id.et_now);
            tv_last_fee = (TextView) layout.findViewById(R.id.tv_last_fee);
            tv_input_error = (TextView) layout.findViewById(R.id.tv_input_error);
            // Shows the currency symbol followed by the double's default text, so a last fee of 12
            // appears as 12.0.
            tv_last_fee.setText(GlobalVariable.currencySymbol + last);
            if(confBean.getFeeType() == 2) {
                et_now.setHint(context.getString(R.string.shan_song_horse_fee_hint, GlobalVariable.currencySymbol));
            }else{
                et_now.setHint(context.getString(R.string.horse_fee_hint, GlobalVariable.currencySymbol));
            }
            // Runs after the fee-type hint, so when isMeiTuan() is true its hint replaces either
            // of those.
            if(confBean.isMeiTuan())
                et_now.setHint(context.getString(R.string.horse_fee_hint_meituan, GlobalVariable.currencySymbol));
            et_now.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // keep at most one decimal place
                    if (charSequence.toString().contains(".")) {
                        // Counts the characters after the first dot. For example, "12.345" has
                        // length 6 and the dot at index 2, so 6 - 1 - 2 = 3 > 1, and the text is
                        // cut to subSequence(0, 4), which is "12.3".
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".")
                                > 1) {
                            charSequence = charSequence.toString()
                                .          subSequence(0,
                                            charSequence.toString().indexOf(".") + 2);
                            // setText runs this watcher again on the shortened text, and
                            // setSelection keeps the cursor at the end.
                            et_now.setText(charSequence);
                            et_now.setSelection(charSequence.length());
                        }
                    }
                    // A lone dot becomes "0." with the cursor after it, so the parse below sees a
                    // number.
                    if (charSequence.toString().trim().equals(".")) {
                        charSequence = "0" + charSequence;
                        et_now.setText(charSequence);
                        et_now.setSelection(2);
                    }

                    // Reads the field rather than charSequence, so it sees any text rewritten
                    // above. An empty field counts as 0.
                    String s = et_now.getText().toString();
                    if(s.length()<=0){
                        s ="0";
                    }
                    double price = Double.parseDouble(s);
                    // The checks run in order and the first match sets the message. The fee must
                    // exceed last; then it must be above 0 when isMeiTuan() is true, or at least 1
                    // otherwise. For example, with last 5 an input of 5 shows the more-than-last
                    // message. With last 0 an input of 0.5 passes when isMeiTuan() is true and
                    // fails the at-least-1 rule otherwise.
                    if (price <= last) {
                        tv_input_error.setText(R.string.please_enter_more_than_last);
                        tv_input_error.setVisibility(View.VISIBLE);
                        isOk = false;
                    } else if(confBean.isMeiTuan() && price <= 0){
                        tv_input_error.setText(R.string.please_enter_more_than_0);
                        tv_input_error.setVisibility(View.VISIBLE);
                        isOk = false;
                    }else if(!confBean.isMeiTuan() && price < 1){
                        tv_input_error.setText(R.string.please_enter_more_than_1);
                        tv_input_error.setVisibility(View.VISIBLE);
                        isOk = false;
                    }else {
                        tv_input_error.setVisibility(View.GONE);
                        isOk = true;
                    }
                    // A limit of 0 means there is no upper cap.
                    if(confBean.getLimitFee() == 0){
                        return;
                    }
                    // An entry above the limit is replaced by the limit's text, with the cursor at
                    // the end. That setText runs the watcher again, so isOk is recomputed for the
                    // capped value.
                    if(price>confBean.getLimitFee()){
                        et_now.setText(""+confBean.getLimitFee());
                        Editable ea = et_now.getText();
                        if (ea != null) {
                            Selection.setSelection(ea, ea.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            layout.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a positive listener the click does nothing, and isOk gates it
                    // further.
                    if (positiveButtonClickListener != null) {
                        if(!isOk)
                            return;

                        try {
                            // Parses again because the watcher stored text, not a number. A
                            // NumberFormatException goes to the catch below and shows a format
                            // toast.
                            double num = Double.parseDouble(et_now.getText().toString());

                            if (num < last) {
                                Toast.makeText(context, R.string.please_enter_more_than_last,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }else if(confBean.isMeiTuan() && num <= 0){
                                tv_input_error.setText(R.string.please_enter_more_than_0);
                                tv_input_error.setVisibility(View.VISIBLE);
                                return;
                            }else if(!confBean.isMeiTuan() && num < 1){
                                Toast.makeText(context, R.string.please_enter_more_than_1,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }else if(confBean.getFeeType() == 2 && num > Math.floor(num)){
                                Toast.makeText(context, R.string.please_enter_integer,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Hands over the dialog and the parsed fee. This code does not dismiss
                            // the dialog, so the listener has to.
                            positiveButtonClickListener.onClick(dialog, num);
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, R.string.format_error_please_re_enter,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            });
            layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeButtonClickListener != null) {
                        // Only notifies the negative listener, which also decides whether the
                        // dialog closes.
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            // A view given to setContentView before create() replaces whatever ll_content holds in
            // the layout.
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.ll_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Callback for a fee that passed every check, given as a double.
         */
        public interface PositiveClickListener {
            void onClick(DialogInterface dialog, double num);
        }
    }
}
