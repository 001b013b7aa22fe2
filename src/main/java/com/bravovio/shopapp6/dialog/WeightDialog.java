/*
 * Dialog for editing a weight with up to two decimals. setCurrentWeight writes a formatted value
 * into both the edit field and the label. A text watcher trims extra decimals and turns a lone "."
 * into "0.". Confirm parses the field, passes the value to the optional listener and then cancels
 * the dialog. Views are found in onCreate, so setCurrentWeight works only after the dialog has
 * been shown once.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WeightDialog extends Dialog implements View.OnClickListener {
    private Button btnConfirm;
    private Button btnClose;
    private EditText editTextWeight;
    private TextView textViewWeight;
    private OnConfirmListener mListener;
    private Context context;
    /**
     * With US symbols the decimal separator is always "."; for example, 2.0 formats as "2", 1.5 as
     * "1.5" and 3.456 as "3.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US));

    public WeightDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weight);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Stretches the window to full width and lets its height fit the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        editTextWeight = (EditText) findViewById(R.id.editTextWeight);
        textViewWeight = (TextView) findViewById(R.id.textViewWeight);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnConfirm.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        editTextWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot; "12.345" has length 6 and the dot at 2, so
                    // 6 - 1 - 2 = 3, which is over 2.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // Keeps the text up to two places after the dot, turning "12.345" into
                        // "12.34". The resulting setText runs the watcher again, but the new text
                        // passes the check, so it does not loop.
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editTextWeight.setText(s);
                        editTextWeight.setSelection(s.length());
                    }
                }
                // A field holding only "." becomes "0.", with the cursor placed after the dot at
                // index 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editTextWeight.setText(s);
                    editTextWeight.setSelection(2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Needs onCreate to have run first, because the two views are assigned there.
     */
    public void setCurrentWeight(double weight) {
        editTextWeight.setText(decimalFormat.format(weight));
        textViewWeight.setText(decimalFormat.format(weight));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                cancel();
                break;
            case R.id.btnConfirm:
                if (mListener != null) {
                    // Empty text reports 0. A parse failure shows a toast but still reports 0 and
                    // closes the dialog.
                    double weight = 0;
                    String text = editTextWeight.getText().toString();
                    if (!StringUtils.isEmpty(text)) {
                        try {
                            weight = Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, R.string.format_error_please_re_enter, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    mListener.onConfirm(weight);
                }
                // Closes the dialog whether or not a listener is set.
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * The listener is read on each confirm click, so it can be set at any time before that.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(double weight);
    }
}
