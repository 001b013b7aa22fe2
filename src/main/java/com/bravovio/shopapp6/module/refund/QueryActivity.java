/*
 * Lets the user edit the refund list filters: brand, store, refund status, order source, start and
 * end date, order number, third-party order number and phone. Edits go into a clone of the shared
 * GlobalVariable.refundListReqBean, so leaving by the back view discards them; only the OK button
 * writes the clone back and returns RESULT_OK. Each picker dialog reports its choice through a
 * listener that updates both the request bean and the matching label, and initData redraws every
 * field from the bean. Choosing a brand clears the store, and choosing a start date clears the end
 * date.
 */
package com.bravovio.shopapp6.module.refund;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.RefundListReqBean;
import com.bravovio.shopapp6.dialog.DailyBillFromTypeDialog;
import com.bravovio.shopapp6.dialog.RefundBrandDialog;
import com.bravovio.shopapp6.dialog.RefundStatusDialog;
import com.bravovio.shopapp6.dialog.RefundStoreDialog;
import com.bravovio.shopapp6.dialog.SelectTimeDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.StringUtils;

/**
 * 搜索条件Activity
 * 
 * 
 */
public class QueryActivity extends BaseFragmentActivity {

	private Context mContext;
	private View mView;

	/****************************************************** 控件区 ************************************************************/
	/** 品牌名称选择 */
	private LinearLayout ll_selectBrand;
	private TextView txt_selectBrand;
	private RefundBrandDialog dailyBillBrandDialog;

	/** 门店选择 */
	private LinearLayout ll_selectStore;
	private TextView txt_selectStore;
	private RefundStoreDialog dailyBillStoreDialog;

	/** 状态选择 */
	private LinearLayout ll_refund_status;
	private TextView txt_refund_status;
	private RefundStatusDialog refundStatusDialog;

	/** 订单来源选择 */
	private LinearLayout ll_selectFromType;
	private TextView txt_selectFromType;
	private DailyBillFromTypeDialog dailyBillFromTypeDialog;

	/** 时间选择 */
	private LinearLayout ll_ordertime_from;
	private TextView text_timefrom;
	private SelectTimeDialog selectTimeDialogFrom;//起始
	private LinearLayout ll_ordertime_to;
	private TextView text_timeto;
	private SelectTimeDialog selectTimeDialogTo;//终止

	/** 订单,客户电话 */
	private EditText edit_ordernumber, edit_phonenumber, edit_thirdnumber;

	/** 确定,重置按钮 */
	private Button btn_ok, btn_reset;

	/**
	 * Working copy of the filters; replaced by a fresh bean on reset and published to
	 * GlobalVariable only when OK is pressed.
	 */
	private RefundListReqBean reqBean;


	/****************************************************** 初始化 ************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		mView = LayoutInflater.from(mContext).inflate(R.layout.activity_refund_query, null);
		setContentView(mView);

		// Creates the shared bean on first use so the clone below always has a source.
		if (GlobalVariable.refundListReqBean == null) {
			GlobalVariable.refundListReqBean = new RefundListReqBean();
		}
		// Cloned so that changes made on this screen do not reach the shared filters until the
		// user confirms.
		reqBean = GlobalVariable.refundListReqBean.clone();
		// findViews must run first, because initData and initListener both use the views it looks
		// up.
		findViews();
		initData();
		initListener();

	}
	
	private void findViews() {
		TextView tv_title = (TextView) findViewById(R.id.text_title);
		tv_title.setText(getResources().getString(R.string.search_sort));

		ll_selectBrand = (LinearLayout) findViewById(R.id.ll_selectBrand);
		ll_selectStore = (LinearLayout) findViewById(R.id.ll_selectStore);
		ll_selectFromType = (LinearLayout) findViewById(R.id.ll_selectFromType);
		ll_refund_status = (LinearLayout) findViewById(R.id.ll_refund_status);
		ll_ordertime_from = (LinearLayout) findViewById(R.id.ll_ordertime_from);
		ll_ordertime_to = (LinearLayout) findViewById(R.id.ll_ordertime_to);
		txt_selectBrand = (TextView) findViewById(R.id.txt_selectBrand);
		txt_selectStore = (TextView) findViewById(R.id.txt_selectStore);
		txt_selectFromType = (TextView) findViewById(R.id.txt_selectFromType);
		txt_refund_status = (TextView) findViewById(R.id.txt_refund_status);

		text_timefrom = (TextView) findViewById(R.id.text_timefrom);
		text_timeto = (TextView) findViewById(R.id.text_timeto);
		edit_ordernumber = (EditText) findViewById(R.id.edit_ordernumber);
		edit_thirdnumber = (EditText) findViewById(R.id.edit_thirdnumber);
		edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);

		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_reset = (Button)findViewById(R.id.btn_reset);

	}
	/****************************************************** 监听器及回调 ************************************************************/
	private void initListener() {
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The dialogs are created here, before their selection listeners are attached further
		// down.
		dailyBillBrandDialog = new RefundBrandDialog(mContext,getString(R.string.orderquery_select_brand));
		dailyBillStoreDialog = new RefundStoreDialog(mContext,getString(R.string.orderquery_select_store));
		dailyBillFromTypeDialog = new DailyBillFromTypeDialog(mContext,getString(R.string.select_order_from));

		selectTimeDialogFrom = new SelectTimeDialog(mContext);
		selectTimeDialogTo = new SelectTimeDialog(mContext);
		refundStatusDialog = new RefundStatusDialog(mContext,getString(R.string.refund_status_n));

		ll_selectBrand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The IsShow check stops a second copy opening on repeated taps; the current label
				// text is passed in as the preselected choice.
				if (dailyBillBrandDialog != null && !dailyBillBrandDialog.IsShow()) {
					dailyBillBrandDialog.ShowDialog(txt_selectBrand.getText().toString());
				}
			}
		});
		dailyBillBrandDialog.setOnSelectedDateListener(
				new RefundBrandDialog.OnSelectedBrandListener() {
					@Override
					public void OnClick(String brandName, int brandId) {
						reqBean.brandId = brandId;
						reqBean.brandName = brandName;
						txt_selectBrand.setText(brandName);
						// 重置选取的门店
						reqBean.storeId = 0;
						reqBean.storeName = "";
						txt_selectStore.setText(R.string.all);
					}
				});
		ll_selectStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dailyBillStoreDialog != null && !dailyBillStoreDialog.IsShow()) {
					// The store dialog receives the current brand id, which is 0 while no brand
					// has been picked.
					dailyBillStoreDialog.ShowDialog(reqBean.brandId,txt_selectStore.getText().toString());
				}
			}
		});
		dailyBillStoreDialog.setOnSelectedStoreListener(
				new RefundStoreDialog.OnSelectedStoreListener() {
					@Override
					public void OnClick(String storeName, int storeId) {
						txt_selectStore.setText(storeName);
						reqBean.storeId = storeId;
						reqBean.storeName = storeName;
					}
				});
		ll_refund_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refundStatusDialog != null && !refundStatusDialog.IsShow()) {
					refundStatusDialog.ShowDialog(reqBean.refundStatus);
				}
			}
		});
		refundStatusDialog.setOnSelectedListener(
				new RefundStatusDialog.OnSelectedListener() {
					@Override
					public void OnClick(String refundStatusS, int refundStatus) {
						reqBean.refundStatus = refundStatus;
						reqBean.refundStatusS = refundStatusS;
						txt_refund_status.setText(refundStatusS);
					}
				});
		
		ll_selectFromType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dailyBillFromTypeDialog != null && !dailyBillFromTypeDialog.IsShow()) {
					dailyBillFromTypeDialog.ShowDialog(txt_selectFromType.getText().toString());
				}
			}
		});
		dailyBillFromTypeDialog.setOnSelectedTypeListener(
				new DailyBillFromTypeDialog.OnSelectedFromTypeListener() {
					@Override
					public void OnClick(String fromTypeS, int fromType) {
						reqBean.fromType = fromType;
						reqBean.fromTypeS = fromTypeS;
						txt_selectFromType.setText(fromTypeS);
					}
				});

		ll_ordertime_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTimeDialogFrom.ShowDialog(false);

			}
		});
		selectTimeDialogFrom.setOnSelectedDateListener(new SelectTimeDialog.OnSelectedTimeListener() {
			@Override
			public void SelectedTime(int mSelectFromYear,int mSelectFromMonth,int mSelectFromDay) {
				// Builds a year-month-day string with two-digit padding, so month 5 and day 7
				// become "05" and "07".
				reqBean.startTime = mSelectFromYear
						+ "-" + String.format("%02d", mSelectFromMonth)
						+ "-" + String.format("%02d", mSelectFromDay);
				text_timefrom.setText(reqBean.startTime);

				// The chosen start is stored in SelectTimeDialog's static fields, which are shared
				// by every SelectTimeDialog and are what the end-date click handler checks.
				SelectTimeDialog.mSelectFromYear = mSelectFromYear;
				SelectTimeDialog.mSelectFromMonth = mSelectFromMonth;
				SelectTimeDialog.mSelectFromDay = mSelectFromDay;

				// 重置结束日期
				reqBean.endTime = "";
				text_timeto.setText("");
			}
		});
		ll_ordertime_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The end-date picker opens only once a start date has been recorded in the static
				// fields; until then a tap does nothing.
				if (SelectTimeDialog.mSelectFromYear != 0 && SelectTimeDialog.mSelectFromMonth != 0
						&& SelectTimeDialog.mSelectFromDay != 0) {
					selectTimeDialogTo.ShowDialog(true);
				}
			}
		});
		selectTimeDialogTo.setOnSelectedDateListener(new SelectTimeDialog.OnSelectedTimeListener() {
			@Override
			public void SelectedTime(int year,int month,int day) {
				reqBean.endTime = year + "-" + String.format("%02d", month) + "-"
						+ String.format("%02d", day);
				text_timeto.setText(reqBean.endTime);
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank order number is stored as 0, which initData treats as no order filter
				// and shows as an empty field; otherwise the trimmed text is parsed as an int.
				if(!StringUtils.isBlank(edit_ordernumber.getText().toString().trim())){
					reqBean.orderId = Integer.parseInt(edit_ordernumber.getText().toString().trim());
				}else {
					reqBean.orderId = 0;
				}
				reqBean.extOrderId = edit_thirdnumber.getText().toString().trim();//外卖单号
				reqBean.consigneePhone = edit_phonenumber.getText().toString().trim();
				// 保存数据
				GlobalVariable.refundListReqBean = reqBean;
				setResult(RESULT_OK);
				finish();
			}
		});
		btn_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset only clears this copy and redraws the fields; the shared filters keep
				// their old values unless OK is pressed afterwards.
				reqBean = new RefundListReqBean();
				initData();
			}
		});

	}

	/**
	 * Pushes every filter from reqBean into its view, using the all text for a blank brand, store
	 * or status, the all-sources text for a blank source, and empty text for a blank order number,
	 * phone or date.
	 */
	private void initData() {
		// 品牌名称/门店名称
		if (!StringUtils.isBlank(reqBean.brandName)) {
			txt_selectBrand.setText(reqBean.brandName);
		} else {
			txt_selectBrand.setText(R.string.all);
		}
		if (!StringUtils.isBlank(reqBean.storeName)) {
			txt_selectStore.setText(reqBean.storeName);
		} else {
			txt_selectStore.setText(R.string.all);
		}
		// An order id of 0 or less means no order filter and leaves the field empty.
		if (reqBean.orderId>0) {
			edit_ordernumber.setText(""+reqBean.orderId);
		} else {
			edit_ordernumber.setText("");
		}
		if (!StringUtils.isBlank(reqBean.extOrderId)) {
			edit_thirdnumber.setText(reqBean.extOrderId);
		} else {
			edit_thirdnumber.setText("");
		}
		if (!StringUtils.isBlank(reqBean.consigneePhone)) {
			edit_phonenumber.setText(reqBean.consigneePhone);
		} else {
			edit_phonenumber.setText("");
		}
		if (!StringUtils.isBlank(reqBean.fromTypeS)) {
			txt_selectFromType.setText(reqBean.fromTypeS);
		} else {
			txt_selectFromType.setText(getString(R.string.orderquery_select_fromtype_all));
		}
		if (!StringUtils.isBlank(reqBean.refundStatusS)) {
			txt_refund_status.setText(reqBean.refundStatusS);
		} else {
			txt_refund_status.setText(getString(R.string.all));
		}
		if (!StringUtils.isBlank(reqBean.startTime)) {
			text_timefrom.setText(reqBean.startTime);
		} else {
			text_timefrom.setText("");
		}
		if (!StringUtils.isBlank(reqBean.endTime)) {
			text_timeto.setText(reqBean.endTime);
		} else {
			text_timeto.setText("");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Overridden so the closing animation is applied on each exit path, whether from the back
		// view or the OK button.
		overridePendingTransition(R.anim.out, R.anim.out_to_left);
	}

}
