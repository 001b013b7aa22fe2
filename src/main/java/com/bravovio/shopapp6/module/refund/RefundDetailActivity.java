/*
 * Shows the details of one refund request, read once when the screen opens. onCreate sets up the
 * window and binds the views, then reqData posts a request keyed by the "orderId" intent extra.
 * The HTTP callback turns the JSON reply into a Message for mHandler. A message with what 1
 * carries a RefundDetailBean that updateData copies into the views. Any other message shows its
 * text as a toast and closes the activity. The loading dialog opened by reqData is dismissed when
 * the first message reaches the handler.
 */
package com.bravovio.shopapp6.module.refund;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.RefundDetailBean;
import com.bravovio.shopapp6.bean.request.RefundOptReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 退款详情
 * 
 */
public class RefundDetailActivity extends BaseFragmentActivity{
	/**
	 * Holds this activity; it is used as the context for toasts, the loading dialog, resources and
	 * HTTP calls.
	 */
	private Context mContext;
	private View mView;
	/**
	 * Created on the first showLoadingPop call and reused after that.
	 */
	private LoadingProgressDialog loadingPop;

	private TextView tv_orderid;// 订单ID
	private TextView tv_third_orderid;// 第三方订单号
	private TextView tv_storename;// 门店名称
	
	private TextView tv_phone;// 手机号
	private TextView tv_fromtype;// 来源
	private TextView tv_status;// 状态
	
	private TextView tv_time;// 创建时间
	private TextView tv_reason;// 退款原因
	private TextView tv_store_reject;// 门店驳回原因
	
	private TextView tv_times;// 退款次数
	private TextView tv_operator;// 操作人
	private TextView tv_refundtype;// 退款类型
	
	private TextView tv_refund_food;// 退款商品
	/**
	 * Row that holds tv_refund_food; updateData hides it when the refund food text is blank.
	 */
	private LinearLayout ll_refund_food;

	/**
	 * Receives the messages that the reqData callbacks build, so all view updates go through
	 * handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before branching, so the dialog closes on success and on error alike.
			if (loadingPop != null && loadingPop.isShowing()) {
				loadingPop.dismiss();
			}
			// what holds the server "status" field; only 1 means msg.obj is a RefundDetailBean.
			if (msg.what == 1) {
				RefundDetailBean obj = (RefundDetailBean) msg.obj;

				updateData(obj);
			} else {
				LogOut.showToast(mContext, (String) msg.obj);
				finish();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of the
		// inflate below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mContext = this;

		mView = LayoutInflater.from(mContext).inflate(R.layout.activity_refund_detail, null);
		setContentView(mView);

		findViews();
		// Runs after findViews, because the reply handler calls updateData, which writes into the
		// view fields bound there.
		reqData();
	}

	private void findViews() {
		TextView tv_titlename = (TextView)findViewById(R.id.tv_titlename);
		tv_titlename.setText(getResources().getString(R.string.refund_detail));
		
		tv_orderid = (TextView) findViewById(R.id.tv_orderid);
		tv_third_orderid = (TextView) findViewById(R.id.tv_third_orderid);
		tv_storename = (TextView) findViewById(R.id.tv_storename);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_fromtype = (TextView) findViewById(R.id.tv_fromtype);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_store_reject = (TextView) findViewById(R.id.tv_store_reject);
		tv_times = (TextView) findViewById(R.id.tv_times);
		tv_operator = (TextView) findViewById(R.id.tv_operator);
		tv_refundtype = (TextView) findViewById(R.id.tv_refundtype);
		ll_refund_food = (LinearLayout) findViewById(R.id.ll_refund_food);
		tv_refund_food = (TextView) findViewById(R.id.tv_refund_food);

		View btn_back = findViewById(R.id.tv_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showLoadingPop() {
		if (loadingPop == null) {
			loadingPop = LoadingProgressDialog.createDialog(mContext, false);
		}
		loadingPop.show();
	}

	/**
	 * Returns with the views untouched when data is null; orderRefundApply is read without a
	 * check, so it must be present.
	 */
	private void updateData(RefundDetailBean data) {
		if (data == null) {
			return;
		}
		// The "" prefix turns numbers and null into text; a null field shows as the word "null".
		tv_orderid.setText(""+data.orderRefundApply.orderId);
		tv_third_orderid.setText(""+data.orderRefundApply.extOrderId);
		tv_storename.setText(""+data.orderRefundApply.storeName);
		
		tv_phone.setText(""+data.orderRefundApply.consigneePhone);
		tv_fromtype.setText(""+data.fromTypeName);
		tv_status.setText(data.orderRefundApply.refundStatusName);
		// Maps refundStatus to one of three backgrounds: 2, 4, 6 and 9 get refund_pass; 3, 5 and 8
		// get refund_cancel; 1, 7 and any other value get refund_processing. For example, status 6
		// gets refund_pass and status 10 gets refund_processing.
		switch (data.orderRefundApply.refundStatus) {
		case 1:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_processing));
			break;
		case 2:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_pass));
			break;
		case 3:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_cancel));
			break;
		case 4:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_pass));
			break;
		case 5:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_cancel));
			break;
		case 6:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_pass));
			break;
		case 7:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_processing));
			break;	
		case 8:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_cancel));
			break;
		case 9:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_pass));
			break;
		default:
			tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_processing));
			break;
		}
		// Applied after the background, because setting a background drawable can replace the
		// view's padding with the drawable's own padding; the values are 5 pixels on each side.
		tv_status.setPadding(5, 0, 5, 0);
		tv_refundtype.setText(data.orderRefundApply.refundTypeName);
		tv_time.setText(data.orderRefundApply.refundCreateTime);
		tv_reason.setText(""+data.orderRefundApply.refundReason);
		// The whole row is hidden rather than left showing an empty label.
		if (StringUtils.isBlank(data.orderRefundApply.refundFood)) {
			ll_refund_food.setVisibility(View.GONE);
		}else{
			ll_refund_food.setVisibility(View.VISIBLE);
			tv_refund_food.setText(""+data.orderRefundApply.refundFood);
		}
		
		// The reject-reason row is looked up on each call instead of being kept in a field.
		if (StringUtils.isBlank(data.orderRefundApply.refuseReason)) {
			findViewById(R.id.ll_store_reject).setVisibility(View.GONE);
		}else{
			findViewById(R.id.ll_store_reject).setVisibility(View.VISIBLE);
			tv_store_reject.setText(""+data.orderRefundApply.refuseReason);
		}
		
		tv_times.setText(""+data.orderRefundApply.refundTimes);
		// The text is set before the visibility check, so a hidden row's TextView still holds the
		// value.
		tv_operator.setText(""+data.orderRefundApply.operatorName);
		if (StringUtils.isBlank(data.orderRefundApply.operatorName)) {
			findViewById(R.id.ll_opt).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_opt).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A missing "orderId" extra sends orderId 0; no other field of the request bean is set here.
	 */
	private void reqData() {
		showLoadingPop();
		RefundOptReqBean orderlistrequestbean = new RefundOptReqBean();
		orderlistrequestbean.orderId = getIntent().getIntExtra("orderId", 0);

		HttpUtil.post(mContext, JsonUitls.Parameters(7, 15, orderlistrequestbean), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg = mHandler.obtainMessage();
				try {
					// The status is stored before parsing, so a reply whose status is not 1 goes
					// to the handler's toast branch.
					msg.what = response.getInt("status");
					if (response.getInt("status") == 1) {
						Gson gson = new Gson();
						// Gson parses the "data" field as a string into the detail bean.
						RefundDetailBean data = gson.fromJson(response.getString("data"), RefundDetailBean.class);
						
						msg.obj = data;
						
					} else {
						msg.obj = response.getString("msg");
					}
				} catch (Exception e) {
					// The same Message is still sent after the helper gets it, so the handler runs
					// even when parsing fails.
					HttpUtil.httpClientExceptionMsg(mContext, msg);
				}
				mHandler.sendMessage(msg);
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Both failure overloads, one for a JSON error body and one for a string error
				// body, use the same helper with mHandler.
				HttpUtil.httpClientFailedMsg(mContext, mHandler);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtil.httpClientFailedMsg(mContext, mHandler);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
}
