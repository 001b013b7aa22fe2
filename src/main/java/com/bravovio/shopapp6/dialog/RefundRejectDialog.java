/*
 * Builds a refund-rejection dialog whose confirm button turns the checked radio button, or the
 * typed hint text, into a reason string. Builder.create inflates the layout, wires the confirm,
 * cancel and close views, and then looks up the two radio groups and four reason buttons that
 * those click handlers read later. Toggling a reason button clears one of the two groups. Confirm
 * passes the reason and the dialog to OnReasonListener, while cancel and close both go to the
 * negative listener, and none of these handlers dismisses the dialog itself.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.StringUtils;

public class RefundRejectDialog extends Dialog {
    public RefundRejectDialog(Context context) {
        super(context);
    }

    public RefundRejectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The click handlers made by create() read this Builder's view fields when they run, not when
     * they are built, so a second create() on the same Builder would point the first dialog's
     * confirm at the newer views; use one Builder per dialog.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private View layout;
        private RadioGroup radioGroup;
        private RadioGroup radioGroup2;
        private RadioButton setting_reason1;
        private RadioButton setting_reason2;
        private RadioButton setting_reason3;
        private RadioButton setting_reason4;
        private EditText setting_hint;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Called only with a non-blank reason, together with the dialog, which stays open unless
         * the listener dismisses it.
         */
        public interface OnReasonListener {
            void OnClick(String reason, DialogInterface which);
        }

        public OnReasonListener onReasonListener;

        public void setOnReasonListener(OnReasonListener onReasonListener) {
            this.onReasonListener = onReasonListener;
        }

        /**
         * The same listener serves both the cancel button and the close text and is called with
         * BUTTON_NEGATIVE; without one, both views do nothing.
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public RefundRejectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // After applying R.style.Dialog, the window is stretched to full width and content
            // height, and the decor view's padding is zeroed so it does not inset the layout.
            final RefundRejectDialog dialog = new RefundRejectDialog(context, R.style.Dialog);
            layout = inflater.inflate(R.layout.dlg_refund_cancel_reason, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            Window dialogWindow = dialog.getWindow();
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(p);
            layout.findViewById(R.id.btn_conform).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a reason listener confirm does nothing; the field is read at click
                    // time, so the listener may be set after create().
                    if (onReasonListener == null)
                        return;
                    // The reason starts empty so that nothing checked ends in the toast;
                    // getCheckedRadioButtonId returns -1 when nothing is checked, hence the > 0
                    // tests.
                    String reason = "";
                    int rgId = radioGroup.getCheckedRadioButtonId();
                    if (rgId > 0)
                        reason = ((RadioButton) layout.findViewById(rgId)).getText().toString();
                    // The second group is read last and overrides the first, and its
                    // setting_reason4 option yields the typed hint instead of a label: checking it
                    // and typing "wrong size" gives "wrong size", while leaving the box empty
                    // gives "" and the toast, even if the first group has a choice.
                    int rgId2 = radioGroup2.getCheckedRadioButtonId();
                    if (rgId2 > 0 && rgId2 == setting_reason4.getId()) {
                        reason = setting_hint.getText().toString();
                    } else if (rgId2 > 0) {
                        reason = ((RadioButton) layout.findViewById(rgId2)).getText().toString();
                    }
                    if (!StringUtils.isBlank(reason))
                        onReasonListener.OnClick(reason, dialog);
                    else
                        Toast.makeText(context, "请选择/填写“拒绝原因”", Toast.LENGTH_LONG).show();
                }
            });
            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null)
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            layout.findViewById(R.id.txt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null)
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // These lookups run after the click handlers are attached, which works because the
            // handlers only touch the fields on a click, after create() has returned.
            radioGroup = (RadioGroup) layout.findViewById(R.id.rg1);
            radioGroup2 = (RadioGroup) layout.findViewById(R.id.rg2);
            setting_reason4 = (RadioButton) layout.findViewById(R.id.setting_reason4);
            setting_reason3 = (RadioButton) layout.findViewById(R.id.setting_reason3);
            setting_reason2 = (RadioButton) layout.findViewById(R.id.setting_reason2);
            setting_reason1 = (RadioButton) layout.findViewById(R.id.setting_reason1);
            setting_hint = (EditText) layout.findViewById(R.id.setting_hint);
            // This fires on unchecking as well as checking, so radioGroup is cleared either way;
            // the hint field is visible only while this option is checked.
            setting_reason4.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    radioGroup.clearCheck();
                    if (isChecked)
                        setting_hint.setVisibility(View.VISIBLE);
                    else
                        setting_hint.setVisibility(View.GONE);
                }
            });
            setting_reason3.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    radioGroup.clearCheck();
                }
            });
            // Unlike setting_reason3 and setting_reason4, which clear radioGroup, this button and
            // setting_reason1 clear radioGroup2 whenever their state changes.
            setting_reason2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    radioGroup2.clearCheck();
                }
            });
            setting_reason1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    radioGroup2.clearCheck();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
