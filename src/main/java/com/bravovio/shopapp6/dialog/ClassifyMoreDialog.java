/*
 * Shows a full-width sheet at the bottom of the screen for one menu category. The sheet shows the
 * category's name with edit, delete and close actions. The category and the listener both come in
 * through the constructor. Edit and delete pass that same category back to the listener, and every
 * action then dismisses the sheet.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MenuClassifyBean;

/**
 * 菜单分类更多对话框
 */
public class ClassifyMoreDialog extends Dialog implements View.OnClickListener{

	public interface OnItemClickListener{
		void onEditClassifyNameClick(MenuClassifyBean menuClassifyBean);
		void onDeleteClassifyClick(MenuClassifyBean menuClassifyBean);
	}

	private Context context;
	private TextView textViewClassifyName, textViewClose, textViewEditClassifyName , textViewDeleteClassify;
	private MenuClassifyBean menuClassifyBean;
	private OnItemClickListener onItemClickListener;
	
	public ClassifyMoreDialog(@NonNull Context context, MenuClassifyBean menuClassifyBean, OnItemClickListener onItemClickListener) {
		super(context, R.style.Dialog);
		this.context = context;
		this.menuClassifyBean = menuClassifyBean;
		this.onItemClickListener = onItemClickListener;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_classify_more);
		// Tapping outside also closes the sheet, without calling the listener.
		setCanceledOnTouchOutside(true);

		// Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the window a
		// full-width panel sized to its content.
		Window window = getWindow();//设置底部显示
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		textViewClassifyName = (TextView) findViewById(R.id.textViewClassifyName);
		textViewClose = (TextView) findViewById(R.id.textViewClose);
		textViewEditClassifyName = (TextView) findViewById(R.id.textViewEditClassifyName);
		textViewDeleteClassify = (TextView) findViewById(R.id.textViewDeleteClassify);

		// The title comes from the category passed to the constructor, so it must not be null.
		textViewClassifyName.setText(menuClassifyBean.getName());

		textViewEditClassifyName.setOnClickListener(this);
		textViewDeleteClassify.setOnClickListener(this);
		textViewClose.setOnClickListener(this);
	}

	/**
	 * The listener is called with no null check, so the constructor needs a non-null listener.
	 * Close skips the listener, and every branch falls through to the single dismiss() at the end.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.textViewEditClassifyName:
				onItemClickListener.onEditClassifyNameClick(menuClassifyBean);
				break;
			case R.id.textViewDeleteClassify:
				onItemClickListener.onDeleteClassifyClick(menuClassifyBean);
				break;
			case R.id.textViewClose:
				break;
		}
		dismiss();
	}


}
