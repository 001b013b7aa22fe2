/*
 * Generic dialog for entering a name: it shows a title and a text box, strips punctuation as it is
 * typed, caps the text length and returns the result through OnConformClickListener. The views are
 * found in onCreate, so setTitle, setHint and setContent work only after the dialog has been
 * created, for example after show(). Empty or blank input is refused, and the hint is shown as a
 * toast.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * 通用 编辑名称弹窗
 */
public class EditNameDialog extends Dialog implements View.OnClickListener {

    private TextView textViewTitle;
    private EditText editTextContent;
    private Button ButtonCancel;
    private Button ButtonConform;
    private OnConformClickListener listener;
    /**
     * Upper limit compared against StringUtils.getBytesLength of the text, not against its
     * character count.
     */
    private int TEXT_LENGTH = 32;//编辑框内容长度限制
    private Context context;

    public EditNameDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_name);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        textViewTitle = findViewById(R.id.textViewTitle);
        editTextContent = findViewById(R.id.editTextContent);
        ButtonCancel = findViewById(R.id.buttonCancel);
        ButtonConform = findViewById(R.id.buttonConform);

        ButtonCancel.setOnClickListener(this);
        ButtonConform.setOnClickListener(this);

        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                // Removes every character matched by stringFilter. Setting the filtered text fires
                // this watcher again, but the second pass finds nothing to remove, so the loop
                // ends there.
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    editTextContent.setText(str);
                }
                // Moves the cursor back to the end after a replacement.
                editTextContent.setSelection(editTextContent.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deletes characters from the end, one at a time, until the reported byte length
                // is at most TEXT_LENGTH; this also trims pasted text.
                while (StringUtils.getBytesLength(s.toString()) > TEXT_LENGTH) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        });
    }

    /**
     * Needs onCreate to have run, because textViewTitle is null before it.
     */
    public void setTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setHint(String hint) {
        editTextContent.setHint(hint);
    }

    public void setContent(String content) {
        editTextContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                cancel();
                break;
            case R.id.buttonConform:
                if (listener != null) {
                    String content = editTextContent.getText().toString();
                    // Whitespace-only input counts as empty. The hint doubles as the error
                    // message, and the dialog stays open.
                    if (content.trim().isEmpty()) {
                        Toast.makeText(context, editTextContent.getHint().toString(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    listener.onConformClick(content);
                }
                // Closes after a valid submit, or at once when no listener is set.
                cancel();
                break;
        }
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    public interface OnConformClickListener {
        void onConformClick(String content);

    }

    // 校验特殊字符
    public String stringFilter(String str) {
        // Character class made of ASCII and full-width punctuation; each character it matches is
        // replaced with nothing.
        String regex = "[`~!@#$%^&*()_\\-+=<>?:\"{}|,.\\/;'\\\\[\\\\]·~！@#￥%……&*（）——\\-+={}|《》？：“”【】、；‘’，。、]";
        return Pattern.compile(regex).matcher(str).replaceAll("");
    }
}
