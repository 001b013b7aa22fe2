/*
 * Message dialog with a title, content text and either a cancel/confirm pair or a single button,
 * chosen through showOneButton. All views are looked up in onCreate, which Dialog runs on the
 * first show, so the text, visibility and gravity setters only work after that. Each button calls
 * its own optional listener and then cancels the dialog. Listeners are read when a button is
 * clicked, so they can be set before or after the dialog is shown.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class TipDialog extends Dialog implements View.OnClickListener {
    private Button buttonCancel;
    private Button buttonConform;
    private Button buttonOne;
    private OnViewClickListener listener;
    private OnViewClickListener cancelListener;
    private OnViewClickListener oneListener;
    private TextView textViewContent;
    private TextView textViewTitle;
    private LinearLayout linearLayoutTwoButton;
    private RelativeLayout relativeLayoutOneButton;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        // Outside taps are ignored, so the dialog closes only through its buttons or the back key.
        setCanceledOnTouchOutside(false);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonConform = (Button) findViewById(R.id.buttonConform);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        linearLayoutTwoButton = (LinearLayout) findViewById(R.id.linearLayoutTwoButton);
        relativeLayoutOneButton = (RelativeLayout) findViewById(R.id.relativeLayoutOneButton);
        buttonOne = (Button) findViewById(R.id.buttonOne);
        // One shared onClick handles all three buttons and tells them apart by view id.
        buttonCancel.setOnClickListener(this);
        buttonConform.setOnClickListener(this);
        buttonOne.setOnClickListener(this);
    }

    /**
     * Needs onCreate to have run first, since textViewContent is null until then.
     */
    public void setContent(String content) {
        textViewContent.setText(content);
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setConformText(String str) {
        buttonConform.setText(str);
    }

    public void setCancelText(String str) {
        buttonCancel.setText(str);
    }

    public void setOneText(String str) {
        buttonOne.setText(str);
    }

    /**
     * true shows the single-button row and hides the pair, and false does the reverse; both rows
     * are always set so only one is visible.
     */
    public void showOneButton(boolean isOne) {
        if (isOne) {
            relativeLayoutOneButton.setVisibility(View.VISIBLE);
            linearLayoutTwoButton.setVisibility(View.GONE);
        } else {
            relativeLayoutOneButton.setVisibility(View.GONE);
            linearLayoutTwoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // In each case the listener runs before cancel(), so it sees the dialog still open.
        switch (v.getId()) {
            case R.id.buttonCancel:
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                cancel();
                break;
            case R.id.buttonConform:
                if (listener != null) {
                    listener.onClick();
                }
                cancel();
                break;
            case R.id.buttonOne:
                if (oneListener != null) {
                    oneListener.onClick();
                }
                cancel();
                break;
            // Any other id still closes the dialog.
            default:
                cancel();
                break;
        }
    }

    /**
     * Callback for the confirm button; null means the button only closes the dialog.
     */
    public void setOnConformClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setOnCancelClickListener(OnViewClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnOneClickListener(OnViewClickListener oneListener) {
        this.oneListener = oneListener;
    }

    public interface OnViewClickListener {
        void onClick();
    }

    /**
     * 设置说明文字的对齐方式
     * @param i
     */
    public void setContentGravity(int i) {
        // Takes an android.view.Gravity value such as Gravity.CENTER or Gravity.START.
        textViewContent.setGravity(i);
    }
}
