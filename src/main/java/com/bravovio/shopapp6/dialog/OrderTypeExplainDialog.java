/*
 * Dialog that shows the order type explanation layout and closes when its single button is tapped.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.bravovio.shopapp6.R;

public class OrderTypeExplainDialog extends Dialog {

    private Button btn_understand;

    public OrderTypeExplainDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_type_explain);
        // Touches outside the dialog do not dismiss it. The button calls cancel(), which also
        // fires any cancel listener set on this dialog.
        setCanceledOnTouchOutside(false);

        btn_understand = findViewById(R.id.btn_understand);

        btn_understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
