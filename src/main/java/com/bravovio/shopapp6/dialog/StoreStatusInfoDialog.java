/*
 * Modal notice about store status. It can only be closed from its close button, which reports the
 * notice id given to show and stops a ring through RingManager. show(content, id) stores the id
 * and reformats the text before showing.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.ring.RingManager;

public class StoreStatusInfoDialog
{
	private View view;
	private Dialog dlg;
	private TextView btnClose;

	private boolean isShow = false;
	private Context context;

	private TextView v_text = null;
	private OnNClickListener onClickListener = null;
	private int noticeId;

	public StoreStatusInfoDialog(Context applicationContext)
	{
		this.context = applicationContext;
		view = LayoutInflater.from(context).inflate(R.layout.dlg_store_status_info, null);
		btnClose = (TextView) view.findViewById(R.id.btn_close);
		v_text = (TextView) view.findViewById(R.id.v_text);

		dlg = new Dialog(context, R.style.cameraShowStyle);
		// Neither back nor outside taps close it, so closing depends on the close button or a call
		// to hide().
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if(onClickListener != null){
					onClickListener.onClick(noticeId);
				}
				hide();
            }
        });
	}

	public void setOnClickListener(OnNClickListener listener){
		this.onClickListener = listener;
	}

	public void show(String content,int id){
		noticeId = id;
		if(v_text != null){
			// Full-width commas become line breaks, and ASCII colons become full-width colons.
			content = content.replace("，","\r\n");
			content = content.replace(":","：");
			v_text.setText(content);
		}
		dlg.show();
		isShow = true;
	}
	public void show(){
		dlg.show();
		isShow = true;
	}

	public void hide(){
		// Uses hide() rather than dismiss(), so the same dialog can be shown again; isShow mirrors
		// this state.
		dlg.hide();
		isShow = false;
		//停止铃声
		RingManager.getInstance().stopRingForType(12);
	}

	public interface OnNClickListener{
		public void onClick(int id);
	}
}
