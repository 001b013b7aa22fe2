/*
 * Bottom-anchored wheel picker for choosing how a processing list is sorted; it returns a
 * SortTypeBean and its position. The labels come from the processing_sorttype string array. The
 * constructor turns each label into a SortTypeBean whose sort direction and field are derived from
 * its index, feeds the beans to the wheel, and tracks the wheel index in sendType. ShowDialog
 * preselects the row whose label equals the given text and otherwise resets to the first row.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.bean.SortTypeBean;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

@SuppressLint("InflateParams")
public class ProcessingSortDialog {
	public OnSortTypeListener listener;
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
	/**
	 * This is the current wheel index, kept in sync by bandListener. It is used both to look up
	 * the bean and as the reported position.
	 */
	private int sendType;

	public void setOnSortTypeListener(OnSortTypeListener listener) {
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public ProcessingSortDialog(Context context, String tilte) {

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
		// Setting y to the screen height pushes the window toward the bottom edge, with full width
		// and wrapped height.
		params.y = metrics.heightPixels;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);

		tv_dailybill_title.setText(tilte);

		// Only the labels are kept in a field, for bounds checks and for matching in ShowDialog.
		sendTypeArry = this.mContext.getResources().getStringArray(R.array.processing_sorttype);
		SortTypeBean[] sortTypeBeans = new SortTypeBean[sendTypeArry.length];
		for (int i = 0; i < sendTypeArry.length; i++){
			sortTypeBeans[i] = new SortTypeBean(sendTypeArry[i]);

			// Even indexes sort ascending and odd indexes sort descending. Indexes 0 and 1 use
			// sendTime, and 2 and 3 use createTime. Later indexes get a direction but no field.
			// For example, index 3 becomes createTime desc.
			if (i % 2 == 0) {
				sortTypeBeans[i].setOrderByType("asc");
			} else {
				sortTypeBeans[i].setOrderByType("desc");
			}

			if(i < 2) {
				sortTypeBeans[i].setOrderByField("sendTime");
			}else if(i < 4){
				sortTypeBeans[i].setOrderByField("createTime");
			}
		}

		// The wheel is built from the bean array, so wheel positions map directly to indexes in
		// sortTypeBeans.
		wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<>(mContext, sortTypeBeans));// 设置适配器;
		wheel_fromtype.setCurrentItem(0);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The bean array has the same length as the label array, so this check keeps
					// the bean lookup in range.
					if (sendTypeArry.length > sendType) {
						listener.OnClick(sortTypeBeans[sendType],sendType);
					}
					CloseDialog();
				}
			}
		});

		wheel_fromtype.addChangingListener(bandListener);

	}

	/**
	 * storeId is compared for exact equality with each label. The first match is selected and the
	 * dialog shown. With no match, or with empty text, the wheel resets to index 0. For example,
	 * passing the third label selects index 2.
	 */
	public void ShowDialog(String storeId) {

		if (sendTypeArry.length > 0 && !TextUtils.isEmpty(storeId)) {
			for (int i = 0; i < sendTypeArry.length; i++){
				if(sendTypeArry[i].equals(storeId)){
					wheel_fromtype.setCurrentItem(i);
					dialog.show();
					return;
				}
			}
		}

		wheel_fromtype.setCurrentItem(0);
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

	public interface OnSortTypeListener {
		void OnClick(SortTypeBean bean, int position);
	}
}
