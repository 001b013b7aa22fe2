/*
 * Shows a dialog with a single OK button. The button notifies an optional listener the caller
 * sets, then cancels the dialog.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.bravovio.shopapp6.R;

/**
 *自动设置打印对话框
 *
 */
public class AutoSettingsPrintDialog extends Dialog{

    public interface OnConformClickListener {
        void onConformClick();
    }

    private OnConformClickListener listener;
    
    public AutoSettingsPrintDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_settings_print);
        setCanceledOnTouchOutside(false);
        // Outside taps and the back key are both disabled, so the OK button is the only user input
        // that closes the dialog.
        setCancelable(false);
        Button btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onConformClick();
                }
                // cancel() runs whether or not a listener is set, so pressing OK always closes the
                // dialog.
                cancel();
            }
        });
    }
    public void setOnConformClickListener(OnConformClickListener listener){
        this.listener = listener;
    }
}
