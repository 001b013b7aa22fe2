/*
 * Wheel picker for a sort type. It shows the string array sorttype under a caller-supplied title
 * and reports the chosen label and its index when OK is tapped. The wheel's change listener keeps
 * sendType equal to the current position, and the OK handler uses it to index sendTypeArry. The
 * dialog is built once in the constructor; ShowDialog can move the wheel before showing it.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

public class SortTypeDialog {
	public Context mContext;

	public OnSortTypeListener listener;

	public View view;

	private TextView tv_ok;

	private WheelView wheel_fromtype;

	private String[] sendTypeArry;

	private int sendType;

	private TextView tv_dailybill_title;

	private Dialog dialog;

	public interface OnSortTypeListener {
		public void OnClick(String brandName, int id);
	}

	public void setOnSortTypeListener(OnSortTypeListener listener) {
		this.listener = listener;
	}

	public SortTypeDialog(Context context, String dialogTitle) {
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.dlg_dailybill_selectbrand, null);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		wheel_fromtype = (WheelView) view.findViewById(R.id.wheel_min);
		tv_dailybill_title = (TextView) view
				.findViewById(R.id.tv_dailybill_title);

		dialog = new Dialog(mContext, R.style.cameraShowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.camera_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full-width, content-height window whose vertical offset equals the display height in
		// pixels.
		DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
		lp.x = 0;
		lp.y = dm.heightPixels;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		tv_dailybill_title.setText(dialogTitle);
		sendTypeArry = this.mContext.getResources().getStringArray(
				R.array.sorttype);
		wheel_fromtype
				.setViewAdapter(new ArrayWheelAdapter<>(mContext, sendTypeArry));
		// Position 0 matches the initial sendType of 0, since the listener is only added at the
		// end of the constructor.
		wheel_fromtype.setCurrentItem(0);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, OK does nothing and the dialog stays open.
				if (listener != null) {
					// Guards the index: with an empty array, sendType 0 skips the callback, but
					// the dialog still closes.
					if (sendTypeArry.length > sendType) {
						listener.OnClick(sendTypeArry[sendType], sendType);
					}

					CloseDialog();
				}
			}
		});
		wheel_fromtype.addChangingListener(bandListener);
	}

	/**
	 * 排序类型监听
	 */
	OnWheelChangedListener bandListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			sendType = newValue;
		}

	};

	public void ShowDialog(int sendTimeType) {
		// Only positive values move the wheel; 0 or a negative value keeps the previous position,
		// and an empty array skips the move.
		if (sendTypeArry.length > 0 && sendTimeType > 0) {
			wheel_fromtype.setCurrentItem(sendTimeType);
		}
		dialog.show();
	}

	public boolean IsShow() {
		return dialog.isShowing();
	}

	public void CloseDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
