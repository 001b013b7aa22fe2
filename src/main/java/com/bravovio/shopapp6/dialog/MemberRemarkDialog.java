/*
 * Lets the user add a remark to a member. The new text is appended to any existing remark, and the
 * combined text goes to a listener once it is non-empty and within a size limit. Outside touches
 * don't close the dialog; only Cancel or a successful OK does.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.StringUtils;

public class MemberRemarkDialog extends Dialog implements View.OnClickListener {

    private EditText editTextRemark;
    private Button buttonCancel, buttonOk;
    private Context context;
    private  OnConformClickListener listener;
    private String oldRemark;

    public MemberRemarkDialog(Context context, String oldRemark) {
        super(context, R.style.Dialog);
        this.context = context;
        this.oldRemark = oldRemark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_remark);
        setCanceledOnTouchOutside(false);
        editTextRemark = (EditText) findViewById(R.id.editTextRemark);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonOk = (Button) findViewById(R.id.buttonOk);
        buttonCancel.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                cancel();
                break;
            case R.id.buttonOk:
                String content = editTextRemark.getText().toString();
                // Empty input shows the field's own hint text as the toast and leaves the dialog
                // open.
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(context, editTextRemark.getHint().toString(), Toast.LENGTH_LONG).show();
                } else {
                    if (!StringUtils.isEmpty(oldRemark)) {
                        // The new text goes after the old with a full-width semicolon, e.g. old
                        // "VIP" and new "likes tea" give "VIP；likes tea".
                        content = oldRemark + "；" + content;
                    }

                    // The limit applies to the combined text as measured by
                    // StringUtils.getBytesLength, so a long old remark can block even a short
                    // addition. The dialog stays open when the text is too long.
                    if (StringUtils.getBytesLength(content) > 400) {
                        Toast.makeText(context, R.string.input_member_remark_length_hint, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (listener != null) {
                        listener.onConformClick(content);
                    }

                    // Closes even when no listener is set, in which case the text goes nowhere.
                    cancel();
                }
                break;
        }
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    public interface OnConformClickListener {
        void onConformClick(String content);
    }
}
