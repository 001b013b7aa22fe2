// Stand-in for ZXingLite's CaptureActivity (a camera is a device, not rebuilt): takes the code from a keyboard-wedge scanner or typing, returns it as "SCAN_RESULT".
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public static final String KEY_RESULT = "SCAN_RESULT";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Scanners that act as a keyboard end the code with Enter.
        codeInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onResult(codeInput.getText().toString().trim());
                return true;
            }
            return false;
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onResult(codeInput.getText().toString().trim()));
        root.addView(codeInput);
        root.addView(ok);
        setContentView(root);
        codeInput.requestFocus();
    }

    /** Returns a read code to the caller; an empty one is ignored. */
    public void onResult(String code) {
        if (code.isEmpty()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, code));
        finish();
    }
}
