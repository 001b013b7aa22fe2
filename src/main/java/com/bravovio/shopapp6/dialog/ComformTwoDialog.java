/*
 * Wraps a plain Dialog built around a two-button layout. Cancel hides the dialog. Confirm passes 1
 * to the caller's listener but does not close the dialog, so the listener decides whether to call
 * hide(). Everything is inflated in the constructor, so show() and hide() only toggle that single
 * window.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * 确认按钮对话框
 *
 */
public class ComformTwoDialog {

	private View view;
	private Dialog dlg;
	private Context context;
	private TextView btn_cancel;
	private TextView btn_conform;
	private OnConformClickListener onConformClickListener;

	public interface OnConformClickListener {
		void onClick(int i);
	}

	public void setOnConformClickListener(OnConformClickListener onConformClickListener){
		this.onConformClickListener = onConformClickListener;
	}

	public ComformTwoDialog(Context context) {
		this.context = context;
		view = LayoutInflater.from(this.context).inflate(
				R.layout.dlg_conform_two, null);

		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// hide() keeps the dialog and its views, so a later show() reuses them.
				dlg.hide();
			}
		});

		btn_conform = (TextView) view.findViewById(R.id.btn_conform);
		btn_conform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read when confirm is tapped, so it must be set before the dialog
				// is shown.
				onConformClickListener.onClick(1);
			}
		});

		// The dialog is created after both click handlers are attached. The handlers reach it
		// through the field, so they only run after it exists.
		dlg = new Dialog(context, R.style.cameraShowStyle);
		dlg.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		dlg.show();
	}

	public void hide() {
		dlg.hide();
	}
}
