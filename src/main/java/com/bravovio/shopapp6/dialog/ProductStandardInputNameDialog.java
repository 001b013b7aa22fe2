/*
 * Asks for a standard name and passes it, trimmed, to a listener together with the sold-out flag
 * given at construction. The close text and cancel button only dismiss. The finish button reports
 * and dismisses only when the field is not empty; otherwise it reveals an error tip and stays
 * open. show() resizes the window to full width and a fixed 213 dp height after it appears.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

public class ProductStandardInputNameDialog extends Dialog{
    private TextView textViewClose;
    private TextView textViewErrorTip;
    private Button buttonCancel;
    private Button buttonFinish;
    private EditText editTextStandardName;

    private Context context;
    /**
     * Passed back unchanged with the name; the dialog itself never reads it.
     */
    private boolean isSoldOut;
    private ProductStandardInputNameDialog.OnButtonFinishClickListener onButtonFinishClickListener;
    public ProductStandardInputNameDialog(Context context, ProductStandardInputNameDialog.OnButtonFinishClickListener onButtonFinishClickListener,
                                          boolean isSoldOut) {
        super(context, R.style.Dialog);
        this.context=context;
        this.isSoldOut = isSoldOut;
        this.onButtonFinishClickListener = onButtonFinishClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_standard_input_name);

        textViewClose = findViewById(R.id.textViewClose);
        textViewErrorTip = findViewById(R.id.textViewErrorTip);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonFinish = findViewById(R.id.buttonFinish);
        editTextStandardName = findViewById(R.id.editTextStandardName);

        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length test uses the untrimmed text, so a field of only spaces passes and
                // the listener receives an empty string.
                if (editTextStandardName.getText().length()>0){
                    onButtonFinishClickListener.onButtonFinishClick(editTextStandardName.getText().toString().trim(),isSoldOut);
                    dismiss();
                }else {
                    textViewErrorTip.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  -1;
        // The height is 213 dp converted to pixels, so it keeps the same physical size across
        // screen densities. The decor padding is 20 pixels on each side, and -1 width is
        // MATCH_PARENT.
        p.height = (int)WindowManagerUtil.dp2Px(context,213);
        getWindow().getDecorView().setPadding(20, 0, 20, 0);
        getWindow().setAttributes(p);     //设置生效
    }

    public interface OnButtonFinishClickListener {

        void onButtonFinishClick(String standardName,boolean isSoldOut);

    }
}
