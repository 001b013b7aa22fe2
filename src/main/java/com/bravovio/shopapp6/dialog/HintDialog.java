/*
 * General prompt with content text and cancel and confirm buttons. Each button calls the matching
 * OnConformClickListener method, if a listener is set, and then cancels the dialog. setContent and
 * hideCancel touch views found in onCreate, so call them after the dialog is created.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * 通用提示弹窗
 */
public class HintDialog extends Dialog implements View.OnClickListener {

    private TextView textViewCancel;
    private TextView textViewConform;
    private TextView textViewContent;
    private OnConformClickListener listener;

    public HintDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        textViewCancel = findViewById(R.id.textViewCancel);
        textViewConform = findViewById(R.id.textViewConform);
        textViewContent = findViewById(R.id.textViewContent);
        textViewCancel.setOnClickListener(this);
        textViewConform.setOnClickListener(this);
    }

    public void setContent(String content) {
        textViewContent.setText(content);
    }

    public void hideCancel() {
        textViewCancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewCancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                cancel();
                break;
            case R.id.textViewConform:
                if (listener != null) {
                    listener.onConformClick();
                }
                cancel();
                break;
        }
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    /**
     * An abstract class rather than an interface, so callers need to override only onConformClick;
     * onCancelClick does nothing by default.
     */
    public abstract static class OnConformClickListener {

        /**
         * Runs only from the cancel button, not when the dialog is cancelled in other ways.
         */
        public void onCancelClick() {
        }

        public abstract void onConformClick();
    }

}
