/*
 * Shows a fixed prompt built from dlg_day_count_not_finish, whose close button hides it. The
 * constructor inflates the view before calling initView, which needs it, and show and hide both
 * act on the one Dialog created there.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

//未结单提示窗
public class DayCountNotFinishDialog {

    private Context context;
    private View view;
    private Dialog dlg;

    private TextView btnClose;

    private void initView() {
        btnClose = (TextView) view.findViewById(R.id.btn_close);

        dlg = new Dialog(context, R.style.cameraShowStyle);
        dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the Dialog instance, so show can display it again later.
                dlg.hide();
            }
        });
    }

    public DayCountNotFinishDialog(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dlg_day_count_not_finish, null);

        initView();
    }

    public void show() {
        dlg.show();
    }

    public void hide() {
        dlg.hide();
    }
}
