/*
 * Asks the user to confirm with two text buttons. Confirm calls the optional listener and then
 * cancels the dialog; the other button only cancels it.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class IgnoreDialog extends Dialog implements View.OnClickListener {

    private TextView textViewCancel,textViewConform;
    private OnConformClickListener listener;

    public IgnoreDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ignore);
        // Taps outside the dialog leave it open, so one of the two buttons closes it.
        setCanceledOnTouchOutside(false);
        textViewCancel = findViewById(R.id.textViewCancel);
        textViewConform = findViewById(R.id.textViewConform);
        textViewCancel.setOnClickListener(this);
        textViewConform.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textViewCancel:
                cancel();
                break;
            case R.id.textViewConform:
                // The listener runs before cancel(), while the dialog is still showing.
                if(listener != null) listener.onConformClick();
                cancel();
                break;
        }
    }

    public void setOnConformClickListener(OnConformClickListener listener){
        this.listener = listener;
    }

    public interface OnConformClickListener{
        void onConformClick();
    }
}
