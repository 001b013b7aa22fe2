/*
 * Bottom-anchored wheel picker that lets the user choose one order status label and returns that
 * label with its matching status code. The constructor builds the dialog and fills the wheel from
 * two parallel arrays, one of labels and one of codes. bandListener keeps sendType equal to the
 * wheel's current index, and the OK tap reads both arrays at that index. ShowDialog preselects the
 * wheel by status code before showing it.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class OrderStatusDialog {
	/**
	 * OK reports a choice and closes the dialog only when this listener is set. With no listener,
	 * tapping OK does nothing.
	 */
	public OnOrderStatusListener listener;
	public Context mContext;
	public View view;

	private TextView tv_ok;
	private WheelView wheel_fromtype;
	private TextView tv_dailybill_title;

	OnWheelChangedListener bandListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			sendType = newValue;
		}
	};

	private Dialog dialog;
	private String[] sendTypeArry;
	private int[] statusArry;
	/**
	 * This is the current wheel index. bandListener updates it, and it is used to index both
	 * arrays. It starts at 0, matching the initial wheel position.
	 */
	private int sendType;

	public void setOnOrderStatusListener(OnOrderStatusListener listener) {
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public OrderStatusDialog(Context context, String tilte,String[] sendStatusArry,int[] status) {

		this.mContext = context;
		this.view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		wheel_fromtype = (WheelView) view.findViewById(R.id.wheel_min);
		tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);

		dialog = new Dialog(mContext, R.style.cameraShowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dlgWindow = dialog.getWindow();
		dlgWindow.setWindowAnimations(R.style.camera_animstyle);
		WindowManager.LayoutParams params = dlgWindow.getAttributes();
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		params.x = 0;
		// Setting y to the screen height pushes the window toward the bottom edge. The width
		// matches the parent and the height wraps the content.
		params.y = metrics.heightPixels;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);

		tv_dailybill_title.setText(tilte);

		// The status array must have at least as many entries as the label array, because OK reads
		// statusArry at the same index as the label.
		sendTypeArry = sendStatusArry;
		statusArry  = status;
		wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<>(mContext, sendTypeArry));// 设置适配器;
		wheel_fromtype.setCurrentItem(0);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The index is checked against the label array length before both arrays are
					// read.
					if (sendTypeArry.length > sendType) {
						listener.OnClick(sendTypeArry[sendType],statusArry[sendType]);
					}
					CloseDialog();
				}
			}
		});

		wheel_fromtype.addChangingListener(bandListener);

	}

	public void ShowDialog(Integer brandId) {

		// Preselection is skipped for an empty label array and for a null, zero or negative code.
		// In those cases the wheel stays at its current position.
		if (sendTypeArry.length > 0 && brandId != null && brandId > 0) {
			int index = getIndex(brandId);
			wheel_fromtype.setCurrentItem(index);
		}

		dialog.show();
	}

	/**
	 * This searches the status codes in order and returns the first match. An unmatched code falls
	 * back to index 0. For example, with codes {1, 3, 5}, code 5 gives index 2 and code 4 gives 0.
	 */
	private int getIndex(int brandId) {
		for (int i = 0; i < statusArry.length; i++) {
			if (statusArry[i] == brandId) {
				return i;
			}
		}

		return 0;
	}

	public boolean IsShow() {
		return dialog.isShowing();
	}

	public void CloseDialog() {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface OnOrderStatusListener {
		void OnClick(String name, int status );
	}
}
