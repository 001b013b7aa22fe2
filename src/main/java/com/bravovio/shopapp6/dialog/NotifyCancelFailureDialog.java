/*
 * Wraps a non-cancelable notice dialog whose layout is picked by an index and may show a serial
 * number. When the close control is tapped, it reports the notice id to a listener. An isShow flag
 * keeps repeated show calls from showing it twice, and hide() resets that flag so the same
 * instance can be shown again.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class NotifyCancelFailureDialog {
    private Context context;
    private TextView btnClose;
    private View view;
    private Dialog dlg;
    private boolean isShow=false;
    private TextView vSn = null;
    private OnNClickListener onClickListener = null;
    private int noticeId;
    public void setOnClickListener(OnNClickListener onClickListener){
        this.onClickListener  = onClickListener;
    }
    public NotifyCancelFailureDialog(Context context, int index){
        this.context = context;


        // Index 1 uses a layout with no serial-number view, leaving vSn null; 2 and any other
        // value load layouts that have one.
        if (index == 1){
            view =   LayoutInflater.from(context).inflate(R.layout.dlg_notify_show1, null);
        }else if (index ==2){
            view =   LayoutInflater.from(context).inflate(R.layout.dlg_notify_show2, null);
            vSn = (TextView) view.findViewById(R.id.v_sn);
        }else {
            view =   LayoutInflater.from(context).inflate(R.layout.dlg_notify_show3, null);
            vSn = (TextView)view.findViewById(R.id.v_sn);
        }



        btnClose = (TextView)view.findViewById(R.id.btn_close);


        dlg = new Dialog(context, R.style.cameraShowStyle);
        dlg.setCanceledOnTouchOutside(false);
        // Neither back nor outside touches close it, so the close control and hide() are the only
        // ways to take it down.
        dlg.setCancelable(false);

        dlg.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null){
                    // Reports the id from the most recent show(sn, noticeId), or 0 if only show()
                    // was ever used.
                    onClickListener.onClick(noticeId);
                }
                hide();
            }
        });
    }

    public void show(String sn, int noticeId){
        // Stored before the isShow check, so a call while already visible still updates the id
        // that close reports, though the serial text stays unchanged.
        this.noticeId = noticeId;
        if (isShow){
            return;
        }
        if (vSn != null){
            vSn.setText("流水号"+sn);
        }
        dlg.show();
        isShow =true;
    }

    public void show(){
        if (isShow){
            return;
        }
        dlg.show();
        isShow =true;
    }

    public void hide(){
        // hide() rather than dismiss() keeps the dialog, so the next show reuses it.
        dlg.hide();

        isShow=false;
    }


    public interface OnNClickListener{
        void onClick(int noticeId);
    }
}
