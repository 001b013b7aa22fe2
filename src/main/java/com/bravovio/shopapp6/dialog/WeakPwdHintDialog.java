/*
 * Hint dialog with a change button and a close image; the change button calls the optional
 * listener and then cancels, and the close image just cancels. Outside taps do not close it.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bravovio.shopapp6.R;

public class WeakPwdHintDialog extends Dialog {
    /**
     * Optional; when null the change button only closes the dialog.
     */
    private OnConformClickListener listener;

    public WeakPwdHintDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weak_pwd_hint);
        setCanceledOnTouchOutside(false);
        Button btnChange = (Button) findViewById(R.id.btnChange);
        // The close control is an ImageView even though its id is btnCancel.
        ImageView imageViewClose = (ImageView) findViewById(R.id.btnCancel);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConformClick();
                }
                // Runs after the listener, so the listener sees the dialog still open.
                cancel();
            }
        });
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    public interface OnConformClickListener {
        void onConformClick();
    }
}
