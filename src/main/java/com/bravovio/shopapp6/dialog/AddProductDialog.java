/*
 * Shows a dialog with cancel, confirm and see buttons. Confirm and see are forwarded to a listener
 * the caller sets. onCreate inflates the layout and routes all three buttons to onClick. The
 * listener is read only when a button is tapped, so it can be set before or after the dialog is
 * shown.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.bravovio.shopapp6.R;

/**
 * 添加商品对话框
 */
public class AddProductDialog extends Dialog implements View.OnClickListener{
	public interface OnViewClickListener {
		void onConformClick();
		void onSeeClick();
	}
	private OnViewClickListener listener;
	private Button buttonSee,ButtonCancel,ButtonConform;
	private Context context;

	public AddProductDialog(@NonNull Context context) {
		super(context, R.style.Dialog);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_product);
		// Tapping outside does not close the dialog, but the back key still can, because
		// cancelable is left at its default.
		setCanceledOnTouchOutside(false);
		ButtonCancel=(Button) findViewById(R.id.ButtonCancel);
		ButtonConform=(Button) findViewById(R.id.ButtonConform);
		buttonSee=(Button) findViewById(R.id.buttonSee);
		ButtonCancel.setOnClickListener(this);
		ButtonConform.setOnClickListener(this);
		buttonSee.setOnClickListener(this);
	}

	/**
	 * Each branch ends in cancel(), and confirm and see call the listener first when one is set,
	 * so with a null listener every button just closes the dialog.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ButtonCancel:
				cancel();
				break;
			case R.id.ButtonConform:
				if (listener != null) {
					listener.onConformClick();
				}
				cancel();
				break;
			case R.id.buttonSee:
				if (listener != null) {
					listener.onSeeClick();
				}
				cancel();
				break;
		}
	}
	public void setOnViewClickListener(OnViewClickListener listener) {
		this.listener = listener;
	}
}
