/*
 * Asks for a price, checks its digit counts and number format, and passes it as a double to
 * OnConformClickListener. Invalid input shows a toast and keeps the dialog open. The overridden
 * dismiss hides the soft keyboard first, and because cancel() ends in dismiss(), both buttons hide
 * it.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;

/**
 * 改价弹窗
 */
public class EditPriceDialog extends Dialog implements View.OnClickListener {

    private TextView textViewTitle;
    private EditText editPrice;
    private Button ButtonCancel;
    private Button ButtonConform;
    private OnConformClickListener listener;
    private Context context;

    public EditPriceDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_price);
        setCanceledOnTouchOutside(false);
        textViewTitle = findViewById(R.id.textViewTitle);
        editPrice = findViewById(R.id.editPrice);
        ButtonCancel = findViewById(R.id.buttonCancel);
        ButtonConform = findViewById(R.id.buttonConform);
        ButtonCancel.setOnClickListener(this);
        ButtonConform.setOnClickListener(this);

    }

    /**
     * Works only after onCreate, which finds textViewTitle.
     */
    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                cancel();
                break;
            case R.id.buttonConform:
                if (listener != null) {
                    String content = editPrice.getText().toString();
                    //校验位数：小数最多2位，整数最多9位
                    int i = content.length();
                    int index = content.indexOf(".");
                    // index is the position of the first dot, so i - index - 1 is the number of
                    // decimal places. "12.345" gives 6 - 2 = 4, which is more than 3, so it is
                    // rejected; "12.34" gives 5 - 2 = 3 and passes.
                    if (index != -1 && i - index > 3) {
                        Toast.makeText(context, R.string.two_decimal_hint, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Allows nine integer digits at most. Without a dot the whole length counts;
                    // with one, the dot's index equals the number of digits before it.
                    // "1234567890" (length 10) fails, and "123456789.5" (index 9) passes.
                    if ((index == -1 && i > 9) || index > 9) {
                        Toast.makeText(context, R.string.nine_integers_hint, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Text that passes the digit checks but is not a number, such as "" or ".",
                    // makes Double.valueOf throw; the toast shows and the dialog stays open.
                    try {
                        listener.onConformClick(Double.valueOf(content));
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, R.string.input_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Reached after a successful submit or when no listener is set.
                cancel();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard tied to the price field's window before the dialog closes.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editPrice.getWindowToken(), 2);
        }
        super.dismiss();
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    public interface OnConformClickListener {
        void onConformClick(double price);

    }

}
