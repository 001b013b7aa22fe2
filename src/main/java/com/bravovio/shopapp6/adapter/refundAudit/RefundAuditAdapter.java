/*
 * Binds refund records, held as JSON objects, to list rows where a merchant can open details,
 * approve a pending refund or reject it. Rejecting opens a reason dialog and posts refund status 4
 * with the typed text at once. Approving first fetches cancel reasons for the brand IDs kept in
 * preferences and hands them through a Handler to a selection dialog. It then posts status 3 with
 * the chosen parent and child reason IDs. Between the fetch and the post, the order and refund IDs
 * wait in fields. After either post succeeds, the owning fragment's InitPage is called.
 */
package com.bravovio.shopapp6.adapter.refundAudit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CancelReason;
import com.bravovio.shopapp6.bean.request.CancelReasonRequestBean;
import com.bravovio.shopapp6.dialog.ComRefundAuditDialog;
import com.bravovio.shopapp6.dialog.RefundRejectDialog;
import com.bravovio.shopapp6.module.cancelRefund.CancelRefundAuditFragment;
import com.bravovio.shopapp6.module.cancelRefund.CancelRefundAuditInfo;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundAuditAdapter extends BaseAdapter {
	public Context context;
	/**
	 * addList and clearList do not call notifyDataSetChanged, so callers must do so after changing
	 * the rows.
	 */
	public List<JSONObject> list = new ArrayList<JSONObject>();

	public CancelRefundAuditFragment mainObj;

	public RefundAuditAdapter(CancelRefundAuditFragment main, Context context) {
		this.context = context;
		this.mainObj = main;
		// One loading dialog is created here and shared by the approve fetch and the approve post;
		// the reject path never shows it.
		loadingProgressDialog = LoadingProgressDialog.createDialog(context, false);
	}

	public void addList(JSONObject obj) {
		list.add(obj);
	}

	public void clearList() {
		list.clear();
	}
	
	/**
	 * Built without a Looper argument, this Handler uses the Looper of the thread that creates the
	 * adapter. Only message what 1, which carries the fetched reason list, is handled; it opens
	 * the reason dialog on that thread.
	 */
	@SuppressLint("HandlerLeak") Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked") List<CancelReason> data = (List<CancelReason>) msg.obj;
				showCancelReasonDialog(data);
			}
		}
	};

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The row position doubles as the item id.
		return id;
	}

	/**
	 * id and orderId hold the refund being approved from requestCancelReasons until
	 * postDataToServer. A later pass click before a reason is chosen overwrites them.
	 */
	private long id;
	private int orderId;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the recycled view argument is ignored, so no
		// visibility or text carries over from another record.
		view = View.inflate(context, R.layout.item_refund_audit, null);
		final JSONObject row = list.get(position);
		// Any get call on a missing key throws JSONException, which ends binding at that point;
		// the row is still returned with whatever was already set.
		try {
			TextView v;
			v = ((TextView) view.findViewById(R.id.v_sn));
			v.setText(row.getString("sn"));

			v = ((TextView) view.findViewById(R.id.v_brand_name));
			v.setText(row.getString("brandName") + "（" + row.getString("storeName") + "）");

			v = ((TextView) view.findViewById(R.id.v_refund_type));
			v.setText(row.getString("refundTypeName"));

			// 退款状态
			v = ((TextView) view.findViewById(R.id.v_refund_status));
			v.setText(row.getString("refundStatusName"));

			// Status 1 and 7 share one colour, 2, 3, 5 and 8 a second, and 4, 6 and 9 a third; any
			// other code keeps the layout's background.
			switch (Integer.valueOf(row.getInt("refundStatus"))) {
			case 1:
				v.setBackgroundColor(Color.parseColor("#ff9933"));
				break;
			case 7:
				v.setBackgroundColor(Color.parseColor("#ff9933"));
				break;
			case 2:
				v.setBackgroundColor(Color.parseColor("#339933"));
				break;
			case 3:
				v.setBackgroundColor(Color.parseColor("#339933"));
				break;

			case 4:
				v.setBackgroundColor(Color.parseColor("#FFcc33"));
				break;
			case 6:
				v.setBackgroundColor(Color.parseColor("#FFcc33"));
				break;
			case 9:
				v.setBackgroundColor(Color.parseColor("#FFcc33"));
				break;

			case 5:
				v.setBackgroundColor(Color.parseColor("#339933"));
				break;
			case 8:
				v.setBackgroundColor(Color.parseColor("#339933"));
				break;
			}

			// isNull is also true for an absent key, so optional fields left out of the record
			// keep the layout's default text.
			if (!row.isNull("refundReason"))
				((TextView) view.findViewById(R.id.v_refund_reason))
						.setText(row.getString("refundReason"));

			if (!row.isNull("orderRefundProducts")) {
				JSONArray refundProducts = row.getJSONArray("orderRefundProducts");
				if (refundProducts.length() > 0) {
					// Product names are joined, each followed by a full-width comma, and the total
					// is appended. Products "A" and "B" with refundPrice 12.5 give "A，B，总价:12.5元".
					// The goods row is shown only when there is at least one product.
					String goodsInfo = "";
					for (int i = 0; i < refundProducts.length(); i++) {
						goodsInfo += refundProducts.getJSONObject(i).getString("pname") + "，";
					}

					if (!row.isNull("refundPrice")) {
						goodsInfo += "总价:" + row.getString("refundPrice") + "元";
					}

					((TextView) view.findViewById(R.id.v_good_info)).setText(goodsInfo);

					View goodsInfoRow = view.findViewById(R.id.b_good_info);
					goodsInfoRow.setVisibility(View.VISIBLE);
				}
			}

			if (!row.isNull("extRefundId"))
				((TextView) view.findViewById(R.id.v_qty)).setText(row
						.getString("extRefundId"));

			if (!row.isNull("refundCreateTime"))
				((TextView) view.findViewById(R.id.v_date_time)).setText(row
						.getString("refundCreateTime"));

			// When no refusal or agreement reason exists, its whole container is hidden rather
			// than left blank.
			if (!row.isNull("refuseReason"))
				((TextView) view.findViewById(R.id.v_refund_no)).setText(row
						.getString("refuseReason"));
			else
				view.findViewById(R.id.l_refund_no)
						.setVisibility(View.GONE);
			
			if (!row.isNull("agreeReason"))
				((TextView) view.findViewById(R.id.v_agreeReason)).setText(row
						.getString("agreeReason"));
			else
				view.findViewById(R.id.l_agreeReason)
						.setVisibility(View.GONE);

			Button b = ((Button) view.findViewById(R.id.btn_refund_detail));
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The permission is checked again at click time, in addition to the canRead
					// calls made on the buttons below.
					if (AccountPermissionUtil.canClickCancelRefundDetails(context)) {
						Intent intent = new Intent(context,
								CancelRefundAuditInfo.class);
						intent.putExtra("data", row.toString());
						context.startActivity(intent);
					}
				}
			});
			
			b = ((Button) view.findViewById(R.id.btn_order_detail));
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (AccountPermissionUtil.canClickCancelRefundOrderDetails(context)) {
						try {
							Intent intent = new Intent();
							intent.setClass(context, OrderDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("isShowBtn", true);
							// orderId is read as an int and widened to long for the bundle.
							bundle.putLong("orderId", row.getInt("orderId"));
							intent.putExtras(bundle);
							context.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

			AccountPermissionUtil.canReadCancelRefundDetails((Button) view.findViewById(R.id.btn_refund_detail));
			AccountPermissionUtil.canReadCancelRefundOrderDetails((Button) view.findViewById(R.id.btn_order_detail));

			// Only status 1 rows keep the pass and reject buttons, and only they get click
			// handlers.
			if (row.getInt("refundStatus") != 1) {
				((Button) view.findViewById(R.id.btn_pass)).setVisibility(View.GONE);
				((Button) view.findViewById(R.id.btn_reject)).setVisibility(View.GONE);
			} else {
				b = ((Button) view.findViewById(R.id.btn_pass));
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AccountPermissionUtil.canClickCancelRefundAgree(context)) {
							try {
								// Pass does not post the approval directly; it starts the reason
								// fetch, and the post happens after a reason is picked.
								requestCancelReasons(row.getInt("orderId"), row.getLong("id"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

				b = ((Button) view.findViewById(R.id.btn_reject));
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (AccountPermissionUtil.canClickCancelRefundReject(context)) {
							RefundRejectDialog.Builder builder = new RefundRejectDialog.Builder(context);
							builder.setOnReasonListener(new RefundRejectDialog.Builder.OnReasonListener() {
								public void OnClick(String reason, DialogInterface dialog) {
									// Rejection leaves both cancel reason IDs at their default of
									// 0 and carries the typed text instead.
									OrderRequestParam param = new OrderRequestParam();
									try {
										param.orderId = row.getInt("orderId");
										param.rid = row.getLong("id");
										param.refundStatus = 4;
										param.refuseReason = reason;

										HttpUtil.post(context,
												JsonUitls.Parameters("candao.orderOwn.merchantsDealOrderRefund", param),
												new JsonHttpResponseHandler() {
											@Override
											public void onSuccess(int status, Header[] headers, JSONObject response) {
												super.onSuccess(status, headers, response);
												try {
													// A response status of 1 counts as success; anything
													// else shows the server's msg field.
													if (response.getInt("status") == 1) {
														mainObj.InitPage();
														Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
													} else {
														Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The dialog closes as soon as the request is sent, even if
									// reading the row failed; the outcome arrives later as a
									// toast.
									dialog.dismiss();
								}
							});
							builder.setNegativeButton(new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});

				AccountPermissionUtil.canReadCancelRefundAgree((Button) view.findViewById(R.id.btn_pass));
				AccountPermissionUtil.canReadCancelRefundReject((Button) view.findViewById(R.id.btn_reject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Request body for candao.orderOwn.merchantsDealOrderRefund. rid is the refund record's id and
	 * orderId its order. Reject fills refuseReason, and approve fills the two cancel reason IDs.
	 */
	class OrderRequestParam {
		public long rid;
		public Integer orderId;
		public Integer refundStatus;
		public String refuseReason;
		public int cancelBigReason;
		public int cancelSmallReason;
	}

	private LoadingProgressDialog loadingProgressDialog;
// 获取退单原因
	private void requestCancelReasons(final int orderId,final long id) {
		List<Integer> brandList = new ArrayList<Integer>();
		// BrandIDS is read as a JSON array of objects with a brandId key; the "[]" default yields
		// an empty list. A parse error keeps the IDs read before it.
		String brandIDS = SPUtil.getString("BrandIDS", "[]");
		try {
			JSONArray jsonArray = new JSONArray(brandIDS);
			for (int i = 0; i < jsonArray.length(); i++) {
				int brandId = jsonArray.getJSONObject(i).getInt("brandId");
				brandList.add(brandId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Saved for postDataToServer, which runs only after the user picks a reason in the dialog.
		this.orderId=orderId;
		this.id=id;
		loadingProgressDialog.show();
		CancelReasonRequestBean mCancelReasonRequestBean = new CancelReasonRequestBean();
		mCancelReasonRequestBean.setBrandIds(brandList);
		HttpUtil.post(context, JsonUitls.Parameters("candao.storeOwn.getCancelReasons", mCancelReasonRequestBean), new HttpUtil.WrappedListCallBack<CancelReason>(CancelReason.class) {
			@Override
			public void onSuccess(List<CancelReason> data) {
				loadingProgressDialog.hide();
				// The list reaches the dialog through the Handler rather than being shown from
				// inside this callback.
				Message msg=hand.obtainMessage();
				msg.what=1;
				msg.obj=data;
				hand.sendMessage(msg);
			}

			@Override
			public void onFailure(int errCode, String errDesc) {
				// On both failure paths the loading dialog is hidden and no reason dialog opens,
				// so nothing is posted.
				loadingProgressDialog.hide();
				Toast.makeText(context, errDesc, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNetWorkFail() {
				loadingProgressDialog.hide();
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void showCancelReasonDialog(List<CancelReason> data) {
		//创建对话框
		ComRefundAuditDialog.Builder dialogBuilder = new ComRefundAuditDialog.Builder(context);
		dialogBuilder.setCancelReasons(data);
		dialogBuilder.setOnSelectedListener(new ComRefundAuditDialog.Builder.OnSelectedListener() {
			@Override
			public void selected(int parentId, int childId) {
				postDataToServer(parentId,childId);
			}
		});
		 Dialog dialog =  dialogBuilder.create();
		// Back presses and outside touches do not close the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}
// 审核退款并选择退单原因
	private void postDataToServer(final int cancelBigReason, final int cancelSmallReason) {
		// The loading dialog stays up until one of the three callbacks below hides it.
		loadingProgressDialog.show();
		OrderRequestParam param = new OrderRequestParam();
		param.orderId = orderId;
		param.rid = id;
		// Status 3 marks approval; refuseReason is sent empty and the two chosen reason IDs go
		// with it.
		param.refundStatus = 3;
		param.refuseReason = "";
		param.cancelBigReason=cancelBigReason;
		param.cancelSmallReason=cancelSmallReason;

		HttpUtil.post(context, JsonUitls.Parameters("candao.orderOwn.merchantsDealOrderRefund", param), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				super.onSuccess(status, headers, response);
				try {
					if (response.getInt("status") == 1) {
						mainObj.InitPage();
						Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
					} else {
						// The server message is logged as well as shown, so a rejected approval
						// leaves a trace in the log.
						Log.e("ccc", response.getString("msg"));
						Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block hides the loading dialog whether the status check passes,
					// fails or the response cannot be read.
					loadingProgressDialog.hide();
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable throwable, JSONObject response) {
				super.onFailure(status, headers, throwable, response);
				loadingProgressDialog.hide();
				Toast.makeText(context,R.string.network_error,Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int status, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(status, headers, responseString, throwable);
				loadingProgressDialog.hide();
				Toast.makeText(context,R.string.network_error,Toast.LENGTH_LONG).show();
			}
		});
	}
}
