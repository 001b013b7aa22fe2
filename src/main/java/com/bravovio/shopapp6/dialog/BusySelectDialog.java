/*
 * Lets a merchant pick a busy reason and then hands over to a date-time dialog. Ten radio rows are
 * found by resource name. selectRadio records which row is chosen in selectId and shows the
 * free-text box and reason chips only for row 10. The next button turns selectId into a reason
 * text and a reason code and writes both into the BusinessStateUpdateBean passed in. It then opens
 * DateTimeDialog with the same bean and listener and hides this dialog.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.labels.LabelsView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.BusyReasonBean;
import com.bravovio.shopapp6.bean.request.BusinessStateUpdateBean;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

/**
 * 商家忙碌选择原因对话框
 */
public class BusySelectDialog extends Dialog {
	/**
	 * Besides marking the free-text row, this value sets how many radio rows there are (1 to 10).
	 */
	private static int OTHER_REASON_ID = 10;
	private Context context;
	/**
	 * 1-based. onCreate calls selectRadio(1), so selectId is already set by the time next can be
	 * pressed.
	 */
	private Integer selectId;
	public String value;
	private EditText et_reason;
	private List<BusyReasonBean.ReasonEntity> reasonList;
	private BusinessStateUpdateBean businessStateUpdateBean;
	private OnSetBusyListener onSetBusyListener;

	public BusySelectDialog(@NonNull Context context,BusinessStateUpdateBean businessStateUpdateBean, List<BusyReasonBean.ReasonEntity> reasonList, OnSetBusyListener onSetBusyListener) {
		super(context, R.style.BusySelectDialog);
		this.context = context;
		this.onSetBusyListener = onSetBusyListener;
		this.businessStateUpdateBean = businessStateUpdateBean;
        this.reasonList = reasonList;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_business_management_select);
		et_reason = (EditText) findViewById(R.id.et_reason);
		findViewById(R.id.b_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The array is rebuilt on each press so its last entry holds the current text. For
				// example, selectId 3 gives values[2] (设备故障), and selectId 10 gives whatever was
				// typed.
				String values[] = {"无骑手配送","餐厅人手不足","设备故障","平台故障","门店网络故障","门店临时关店","门店停电","门店备货不足","天气原因",et_reason.getText().toString()};
				value = values[selectId - 1];

				// Only the free-text row can produce an empty value. The text is not trimmed here,
				// so input made only of spaces passes this check.
				if (selectId == OTHER_REASON_ID && value.equals("")) {
					Toast.makeText(context,"请填写繁忙原因",Toast.LENGTH_SHORT).show();
					return;
				}

				businessStateUpdateBean.setOtherReason(value);
				// Rows 1 to 9 send their own number as the busy reason, and the free-text row
				// sends 100.
				businessStateUpdateBean.setBusyReason(selectId == OTHER_REASON_ID ? 100 : selectId);
				new DateTimeDialog.Builder(context).create(businessStateUpdateBean, onSetBusyListener).show();
				// The dialog is hidden rather than dismissed, so it and its current selection stay
				// alive while the date-time dialog is open.
				hide();
			}
		});
		// Row ids are looked up by name (b_radio_1 to b_radio_10), so the layout must define all
		// ten, along with matching v_radio_ views.
		for (int i = 1; i <= OTHER_REASON_ID; i++) {
			final int index = i;
			findViewById(getRid("b_radio_" + i)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectRadio(index);
				}
			});
		}
		selectRadio(1);


		LabelsView labelsView = (LabelsView) findViewById(R.id.labelsReason);
		// Chips appear only when a reason list was passed in. Tapping a chip appends its name to
		// the trimmed text with a comma: "A" followed by chip "B" gives "A,B", and an empty box
		// gives just "B".
		if(reasonList!=null) {
			labelsView.setLabels(reasonList, new LabelsView.LabelTextProvider<BusyReasonBean.ReasonEntity>() {
				@Override
				public CharSequence getLabelText(TextView label, int position, BusyReasonBean.ReasonEntity data) {
					return data.getName();
				}
			});
			labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
				@Override
				public void onLabelClick(TextView label, Object data, int position) {
					String context = et_reason.getText().toString().trim();
					context = StringUtils.isEmpty(context) ? context : context + ",";
					context += ((BusyReasonBean.ReasonEntity) data).getName();
					et_reason.setText(context);
					et_reason.setSelection(et_reason.length());
				}
			});

		}
	}
	/**
	 * Resets all ten indicators, then marks the chosen row. Calling it again with the same index
	 * changes nothing visible.
	 */
	public void selectRadio(int index) {
		for (int i = 1; i <= OTHER_REASON_ID; i++) {
			findViewById(getRid("v_radio_" + i)).setBackgroundResource(R.drawable.time_unselect);
		}
		findViewById(getRid("v_radio_" + index)).setBackgroundResource(R.drawable.time_selectd);
		selectId = index;

		if(selectId == OTHER_REASON_ID){ // 其他
			findViewById(R.id.labelsReason).setVisibility(View.VISIBLE);
			et_reason.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.labelsReason).setVisibility(View.GONE);
			et_reason.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resolves a view id from its resource name at run time. Resources.getIdentifier returns 0
	 * when the name is not found.
	 */
	private int getRid(String id) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}
	
	/**
	 * Runs after super.show() has created the window. It then stretches the window to full width,
	 * wraps its height and removes the decor padding.
	 */
	@Override
	public void show() {
		super.show();
		android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(params);
	}
    public interface OnSetBusyListener {
        void OnSetBusyListener(BusinessStateUpdateBean businessStateUpdateBean);
    }
}
