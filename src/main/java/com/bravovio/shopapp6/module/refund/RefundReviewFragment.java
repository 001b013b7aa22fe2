/*
 * Lists refund requests awaiting review in pages and lets the user pass or reject each one.
 * requestData posts the shared GlobalVariable.refundListReqBean with the current pageNo, and the
 * handler fills dataSource. Pulling down reloads page 1 and pulling up asks for the next page.
 * pageNo is stepped back after a failed load, so a pull-up can retry the same page. Pass and
 * reject from the adapter call optRefundOrder, and its success message with what 5 reloads page 1.
 */
package com.bravovio.shopapp6.module.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.refund.RefundReviewAdapter;
import com.bravovio.shopapp6.bean.RefundOrderListDetail;
import com.bravovio.shopapp6.bean.request.RefundListReqBean;
import com.bravovio.shopapp6.bean.request.RefundOptReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 待审核
 * 
 */
public class RefundReviewFragment extends Fragment {
	private Context mContext;
	private View mView;
	private LoadingProgressDialog loadingPop;

	/**
	 * Pages are counted from 1; this is raised before a pull-up request and stepped back if that
	 * request fails.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Set from the "pages" field of the last successful list reply and compared with pageNo in the
	 * handler.
	 */
	private int totalpages = 0;

	/**
	 * The adapter gets this same list, so the handler changes it in place and then notifies the
	 * adapter.
	 */
	private List<RefundOrderListDetail> dataSource = new ArrayList<RefundOrderListDetail>();
	private RefundReviewAdapter adapter;

	private PullToRefreshListView lv_pullRefresh;


	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if (loadingPop != null && loadingPop.isShowing()) {
				loadingPop.dismiss();
			}
			// Called for every message, so the pull indicator also stops after errors and after
			// pass or reject results.
			lv_pullRefresh.onRefreshComplete();
			if (msg.what == 1) {

				List<RefundOrderListDetail> data = (List<RefundOrderListDetail>) msg.obj;

				// Page 1 replaces the list, and later pages are added after it: with 20-row pages,
				// loading page 1 and then pulling up for page 2 leaves 40 rows.
				if (pageNo == 1) {
					dataSource.clear();
				}
				dataSource.addAll(data);

				// Pull-up is only offered while pages remain: with pages=2, reaching pageNo 2
				// switches to pull-down only, while pages=3 keeps BOTH.
				if (totalpages == pageNo) {
					lv_pullRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}else{
					lv_pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
				}
				adapter.notifyDataSetChanged();
			}else if (msg.what == 5) {	//操作成功
				pageNo = 1;
				requestData();
			}else {
				LogOut.showToast(mContext, (String) msg.obj);
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.activity_refund_review, null);
		mContext = getActivity();

		findViews();
		// The adapter must exist before initListener, which registers the pass and reject
		// callbacks on it.
		adapter = new RefundReviewAdapter(mContext, dataSource);
		initListener();
		lv_pullRefresh.setAdapter(adapter);

		return mView;
	}

	@Override
	public void onResume() {
		// Reloads from page 1 every time the fragment resumes, including its first display.
		pageNo = 1;
		requestData();
		super.onResume();
	}

	private void findViews() {
		lv_pullRefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
		lv_pullRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
	}

	private void showLoadingPop() {
		if (loadingPop == null) {
			loadingPop = LoadingProgressDialog.createDialog(getActivity(), false);
		}
		loadingPop.show();
	}

	/**
	 * Reloads page 1 using whatever the shared request bean holds at the time of the call.
	 */
	public void updateQuery() {
		pageNo = 1;
		requestData();
	}

	@Override
	public void onDestroyView() {
		mView = null;
		// Dismisses the dialog so it does not stay open after the fragment's view is destroyed.
		if (loadingPop != null && loadingPop.isShowing()) {
			loadingPop.dismiss();
		}
		super.onDestroyView();
	}

	private void initListener() {
		
		adapter.setOnOptListener(new RefundReviewAdapter.OnOptListener() {
			
			@Override
			public void OnReject(String reason, int orderId) {
				// Reject sends refundStatus 4 with the entered reason, and pass sends 3 with no
				// reason.
				optRefundOrder(orderId, 4, reason);
			}
			
			@Override
			public void OnPass(int orderId) {
				optRefundOrder(orderId, 3, null);
			}
		});

		 lv_pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					pageNo = 1;
					requestData();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Raised before the request; the reply callbacks step it back if the page does
					// not load.
					pageNo++;
					requestData();
				}
			});
	}

	@SuppressLint("SimpleDateFormat")
	private void requestData() {
		showLoadingPop();
		// On the first call the shared bean is created with both start and end set to today's date
		// in yyyy-MM-dd form; later calls reuse whatever values it holds.
		if (GlobalVariable.refundListReqBean == null) {
			GlobalVariable.refundListReqBean = new RefundListReqBean();
			Date date = new Date();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
			GlobalVariable.refundListReqBean.startTime = today;
			GlobalVariable.refundListReqBean.endTime = today;
		}
		GlobalVariable.refundListReqBean.page = pageNo;
		// Fixed at 20 here, whatever the pageSize field holds.
		GlobalVariable.refundListReqBean.pageSize = 20;

		HttpUtil.post(mContext, JsonUitls.Parameters(7, 13, GlobalVariable.refundListReqBean), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg = mHandler.obtainMessage();
				try {
					msg.what = response.getInt("status");
					if (response.getInt("status") == 1) {
						Gson gson = new Gson();
						JSONObject Obj = response.getJSONObject("data");
						
						// A TypeToken is needed because Gson cannot recover the element type of a
						// generic List from the class alone.
						List<RefundOrderListDetail> data = gson.fromJson(Obj.getString("rows"), new TypeToken<List<RefundOrderListDetail>>() {
						}.getType());
						
						totalpages = Obj.getInt("pages");
						
						msg.obj = data;
						
					} else {
						// Steps back a page that did not load so the next pull-up asks for it
						// again; page 1 never goes below 1.
						if (pageNo > 1) pageNo--;
						msg.obj = response.getString("msg");
					}
				} catch (Exception e) {
					if (pageNo > 1) pageNo--;
					HttpUtil.httpClientExceptionMsg(mContext, msg);
				}
				mHandler.sendMessage(msg);
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if (pageNo > 1) pageNo--;
				HttpUtil.httpClientFailedMsg(mContext, mHandler);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (pageNo > 1) pageNo--;
				HttpUtil.httpClientFailedMsg(mContext, mHandler);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	/**
	 * Sends a pass or reject for one order; a success reply makes the handler reload the list
	 * rather than change a single row.
	 */
	private void optRefundOrder(int orderId, int refundStatus, String reason) {
		showLoadingPop();
		RefundOptReqBean optbean = new RefundOptReqBean();
		optbean.orderId = orderId;
		optbean.refundStatus = refundStatus;
		optbean.refuseReason = reason;
		
		HttpUtil.post(mContext, JsonUitls.Parameters(7, 14, optbean), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Message msg = mHandler.obtainMessage();
				try {
					msg.what = response.getInt("status");
					if (response.getInt("status") == 1) {
						// Replaces the server status with 5, so the handler reloads the list
						// instead of treating the message as list data.
						msg.what = 5;
					} else {
						msg.obj = response.getString("msg");
					}
				} catch (Exception e) {
					HttpUtil.httpClientExceptionMsg(mContext, msg);
				}
				mHandler.sendMessage(msg);
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
