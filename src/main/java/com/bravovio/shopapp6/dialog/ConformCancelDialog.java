/*
 * Shows a fixed message in a modal dialog with cancel and confirm buttons; the view is built in
 * onCreate, and one click handler serves both buttons and closes the dialog, calling the optional
 * confirm callback first when confirm is pressed.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * 确认/取消 对话框
 */
public class ConformCancelDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private OnViewClickListener listener;
	private TextView textViewContent;
	private Button ButtonCancel;
	private Button ButtonConform;
	private String content;

	public ConformCancelDialog(@NonNull Context context, String content,
			OnViewClickListener listener) {
		super(context, R.style.Dialog);
		this.context = context;
		this.content = content;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups below depend on this layout being set first; before that findViewById
		// finds nothing to wire.
		setContentView(R.layout.dialog_comform_cancel);
		// Touching outside does not dismiss this dialog, so the user leaves it through the two
		// buttons.
		setCanceledOnTouchOutside(false);
		textViewContent = (TextView) findViewById(R.id.textViewContent);
		ButtonCancel = (Button) findViewById(R.id.ButtonCancel);
		ButtonConform = (Button) findViewById(R.id.ButtonConform);
		ButtonCancel.setOnClickListener(this);
		ButtonConform.setOnClickListener(this);
		textViewContent.setText(content);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonCancel:
			ConformCancelDialog.this.cancel();
			break;
		case R.id.ButtonConform:
			// The callback runs before cancel() and is skipped when no listener was passed or set.
			if (listener != null)
				listener.onConformClick();
			ConformCancelDialog.this.cancel();
			break;
		}
	}
	
	public void setOnViewClickListener(OnViewClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnViewClickListener  {
		public void onConformClick();
	}
}
