/*
 * Asks the user to confirm setting one standard either sold out or back on sale, showing its name
 * and a title picked by the isSoldOut flag. Only the finish button calls the listener, which takes
 * no arguments, before dismissing. The close text and cancel button just dismiss. show() then
 * sizes the window like the name-input dialog: full width and 213 dp high.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

public class ProductStandardMakeSureDialog extends Dialog{
    private TextView textViewTitle;
    private TextView textViewClose;
    private TextView textViewStandardName;
    private Button buttonCancel;
    private Button buttonFinish;

    private Context context;
    private boolean isSoldOut;
    private String standardName;
    private ProductStandardMakeSureDialog.OnButtonFinishClickListener onButtonFinishClickListener;
    public ProductStandardMakeSureDialog(Context context, String standardName,
                                         boolean isSoldOut, ProductStandardMakeSureDialog.OnButtonFinishClickListener onButtonFinishClickListener) {
        super(context, R.style.Dialog);
        this.context=context;
        this.isSoldOut = isSoldOut;
        this.standardName = standardName;
        this.onButtonFinishClickListener = onButtonFinishClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_standard_make_sure);

        textViewTitle = findViewById(R.id.textViewTitle);
        textViewClose = findViewById(R.id.textViewClose);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonFinish = findViewById(R.id.buttonFinish);
        // The flag only chooses the title text and is not passed to the listener, so the caller
        // has to keep track of which change it asked to confirm.
        if (isSoldOut) {
            textViewTitle.setText(R.string.setting_standard_sold_out);
        } else {
            textViewTitle.setText(R.string.setting_standard_on_sale);
        }
        textViewStandardName = findViewById(R.id.textViewStandardName);
        textViewStandardName.setText(standardName);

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
                // The listener is called before dismiss and is used without a null check, so the
                // constructor must receive a non-null one.
                onButtonFinishClickListener.onButtonFinishClick();
                dismiss();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // -1 is MATCH_PARENT. The height is 213 dp in pixels, and 20 pixels of side padding is
        // applied to the decor view.
        p.width =  -1;
        p.height = (int)WindowManagerUtil.dp2Px(context,213);
        getWindow().getDecorView().setPadding(20, 0, 20, 0);
        getWindow().setAttributes(p);     //设置生效
    }

    public interface OnButtonFinishClickListener {

        void onButtonFinishClick();

    }
}
