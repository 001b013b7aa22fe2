/*
 * Shows a two-button message dialog with a title, body text and an optional close control. The
 * views are looked up in onCreate, so the text, gravity and visibility setters work only after the
 * dialog has been created, e.g. after show(). Each button notifies the listener and then cancels
 * the dialog.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private TextView textViewTitle, textViewContent,b_close;
    private Button buttonLeft, buttonRight;
    private
    OnViewClickListener listener;

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        setCanceledOnTouchOutside(false);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        b_close = (TextView) findViewById(R.id.b_close);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        buttonLeft = (Button) findViewById(R.id.buttonLeft);
        buttonRight = (Button) findViewById(R.id.buttonRight);
        b_close.setOnClickListener(this);
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
    }

    public void setContent(String content) {
        textViewContent.setText(content);
    }

    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
     * to the layout's own title view rather than the window title.
     */
    public void setTitle(String title){
        textViewTitle.setText(title);
    }

    /**
     * Makes the close control visible; nothing in this class hides it again.
     */
    public void showClose(){
        b_close.setVisibility(View.VISIBLE);
    }

    public void setLeftText(String text) {
        buttonLeft.setText(text);
    }

    public void setRightText(String text) {
        buttonRight.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close control cancels without calling the listener.
            case R.id.b_close:
                cancel();
                break;
            case R.id.buttonLeft:
                if (listener != null) {
                    listener.onLeftClick();
                }
                // The listener runs before cancel(), so the dialog is still open while it runs.
                cancel();
                break;
            case R.id.buttonRight:
                if (listener != null) {
                    listener.onRightClick();
                }
                cancel();
                break;
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setContentGravity(int gravity) {
        textViewContent.setGravity(gravity);
    }

    public interface OnViewClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
