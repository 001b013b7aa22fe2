/*
 * Shows and edits a store's pre-order print setting. loadData posts a get request and hands the
 * returned "data" object to the Handler hand, which parses it into printSettingBean and redraws
 * the switches, delay labels and print-type section. Each click listener changes printSettingBean
 * in place and calls submit, which posts the whole bean back and, on a success response, calls
 * loadData so the screen is redrawn from the server's copy. printSettingBean is the shared state
 * and stays null until the first successful load.
 */
package com.bravovio.shopapp6.module.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.dialog.PreOrderPrintTypeDialog;
import com.bravovio.shopapp6.dialog.SelectDelayDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderPrintSettingActivity extends BaseFragmentActivity {
	// 打印机设置
	private LinearLayout onView;
	private TextView vSet;
	private ImageView btnSet;
	private TextView vPrintSet;
	private ImageView btnPrintSet;
	private TextView txtDelay;
	private LoadingProgressDialog loadingProgressDialog;
	private Context context;
	
	private PrintSettingBean printSettingBean;
	private TextView textViewPrintType;
	private LinearLayout linearLayoutDifferent;
	private TextView textViewDelayNormalOrder;
	private TextView textViewDelayBigOrder;
	private LinearLayout linearLayoutTheSame;
	private TextView textViewDelayTheSame;
	
	/**
	 * Set only in handleMessage and passed to the type dialog as its current choice: a loaded
	 * advance type of 1 shows as 0, any other type as 1, and config-time printing off shows as 2.
	 */
	private int preOrderPrintSelectedType;//0:分配同时间打印    1：分时段打印    2：不配置
	/**
	 * Order matches the dialog positions; the last entry is treated as "no scheduled print", and
	 * every earlier position p is saved as advance type p + 1.
	 */
	private List<String> printTypeList;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pre_order_print_setting);
		context = this;

		printTypeList = Arrays.asList(context.getResources().getStringArray(R.array.pre_order_print_type_list));

		loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

		initView();
		initListener();
		loadData();
	}

	private void initView() {
		onView = (LinearLayout) findViewById(R.id.on_view);
		vSet = (TextView) findViewById(R.id.v_set);
		btnSet = (ImageView) findViewById(R.id.btn_set);
		vPrintSet = (TextView) findViewById(R.id.v_print_set);
		btnPrintSet = (ImageView) findViewById(R.id.btn_print_set);
		txtDelay = (TextView) findViewById(R.id.txt_delay);

		textViewPrintType = (TextView) findViewById(R.id.textViewPrintType);
		linearLayoutDifferent = (LinearLayout) findViewById(R.id.linearLayoutDifferent);
		textViewDelayNormalOrder = (TextView) findViewById(R.id.textViewDelayNormalOrder);
		textViewDelayBigOrder = (TextView) findViewById(R.id.textViewDelayBigOrder);
		linearLayoutTheSame = (LinearLayout) findViewById(R.id.linearLayoutTheSame);
		textViewDelayTheSame = (TextView) findViewById(R.id.textViewDelayTheSame);


	}

	private void initListener() {
		// Every listener reads printSettingBean, which is null until the first load succeeds, so a
		// tap before then is ignored.
		btnSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (printSettingBean == null) return;
				// Turning the main switch on resets the delay to 30 minutes, turns immediate print
				// on and scheduled print off. Turning it off only flips the flag, so the other
				// fields keep their values.
				printSettingBean.setOrderPrintSetting(!printSettingBean.isOrderPrintSetting());
				if (printSettingBean.isOrderPrintSetting()) {
					printSettingBean.setDelayShow(30);
					printSettingBean.setOrderImmediatePrint(true);
					printSettingBean.setPrintOrderTicketOnConfigTime(false);
				}
				submit();
			}
		});

		btnPrintSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (printSettingBean == null) return;
				// While scheduled printing is off, this toggle is refused in both directions, so
				// immediate print cannot be turned off when it is the only print path left.
				if (!printSettingBean.isPrintOrderTicketOnConfigTime()) {
					Toast.makeText(PreOrderPrintSettingActivity.this, R.string.tip_pre_order_print_can_not_close_either, Toast.LENGTH_LONG).show();
					return;
				}
				printSettingBean.setOrderImmediatePrint(!printSettingBean.isOrderImmediatePrint());
				submit();
			}
		});

		textViewPrintType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (printSettingBean == null) return;
				new PreOrderPrintTypeDialog(PreOrderPrintSettingActivity.this, printTypeList, preOrderPrintSelectedType, new PreOrderPrintTypeDialog.PreOrderPrintTypeDialogConformListener() {
					@Override
					public void onButtonConformClick(int position, @NotNull String selectText) {
						textViewPrintType.setText(selectText);
						// Choosing "no scheduled print" is refused while immediate print is off,
						// the mirror of the rule on btnPrintSet, so both print paths are never off
						// together.
						if (position == printTypeList.size() - 1) {//不打印
							if (!printSettingBean.isOrderImmediatePrint()) {
								Toast.makeText(PreOrderPrintSettingActivity.this, R.string.tip_pre_order_print_can_not_close_either, Toast.LENGTH_LONG).show();
								return;
							}
							printSettingBean.setPrintOrderTicketOnConfigTime(false);
						} else {//配置按时段打印
							printSettingBean.setPrintOrderTicketOnConfigTime(true);
							// Position 0 gives type 1, drawn as one shared time; position 1 gives
							// type 2, drawn as separate normal and big-order times. Any type
							// choice resets all three advance times to 30 minutes.
							printSettingBean.setOrderPrintAdvanceDeliveryTimeType(position + 1);
							printSettingBean.setAdvanceDeliveryTime(30);
							printSettingBean.setAdvanceDeliveryTimeByBigOrder(30);
							printSettingBean.setAdvanceDeliveryTimeByOrder(30);
						}
						submit();
					}
				}).show();

			}
		});

		txtDelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (printSettingBean == null) return;
				// The picker opens on the current delay; the chosen minute is written to the bean
				// and submitted at once.
				showSelectTimeDialog(new SelectDelayDialog.OnSelectedListener() {
					@Override
					public void OnClick(int minute) {
						printSettingBean.setDelayShow(minute);
						submit();
					}
				}, printSettingBean.getDelayShow());
			}
		});


		// Edits the single advance time, which handleMessage shows only when the advance type is
		// 1.
		textViewDelayTheSame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (printSettingBean == null) return;
				showSelectTimeDialog(new SelectDelayDialog.OnSelectedListener() {
					@Override
					public void OnClick(int minute) {
						printSettingBean.setAdvanceDeliveryTime(minute);
						submit();
					}
				}, printSettingBean.getAdvanceDeliveryTime());
			}
		});


		// Edits the normal-order advance time, which is shown only when scheduled printing is on
		// with an advance type other than 1.
		textViewDelayNormalOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (printSettingBean == null) return;
				showSelectTimeDialog(new SelectDelayDialog.OnSelectedListener() {
					@Override
					public void OnClick(int minute) {
						printSettingBean.setAdvanceDeliveryTimeByOrder(minute);
						submit();
					}
				}, printSettingBean.getAdvanceDeliveryTimeByOrder());
			}
		});


		// Edits the big-order advance time, shown under the same condition as the normal-order
		// one.
		textViewDelayBigOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (printSettingBean == null) return;
				showSelectTimeDialog(new SelectDelayDialog.OnSelectedListener() {
					@Override
					public void OnClick(int minute) {
						printSettingBean.setAdvanceDeliveryTimeByBigOrder(minute);
						submit();
					}
				}, printSettingBean.getAdvanceDeliveryTimeByBigOrder());
			}
		});

	}

	/**
	 * Receives the what == 1 message that loadData sends with the response's "data" object; other
	 * what values are ignored. The bean is replaced whole, so local edits that were not submitted
	 * are lost.
	 */
	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				JSONObject data = (JSONObject) msg.obj;
				try {
					printSettingBean = JsonUitls.json2Object(data.toString(), PrintSettingBean.class);
					// When the brand does not allow booking-order settings, every control is made
					// unclickable; nothing in this class makes them clickable again, even if a
					// later load allows it.
					if (!printSettingBean.getBrandPrintSetting().isOpenSettingBookingOrder()) {
						removeListener();
					}
					if (printSettingBean.isOrderPrintSetting()) {
						vSet.setText(R.string.open);
						btnSet.setImageResource(R.drawable.left_open);
						onView.setVisibility(View.VISIBLE);
					} else {
						vSet.setText(R.string.close);
						btnSet.setImageResource(R.drawable.left_close);
						onView.setVisibility(View.GONE);
					}
					txtDelay.setText(getString(R.string.minute_before_arrived, printSettingBean.getDelayShow()));

					// Stored true only when both immediate print and the main switch are on, and
					// rewritten on every successful load.
					SPUtil.setBoolean("orderImmediatePrint", printSettingBean.isOrderImmediatePrint() && printSettingBean.isOrderPrintSetting());
					if (printSettingBean.isOrderImmediatePrint()) {
						vPrintSet.setText(R.string.print);
						btnPrintSet.setImageResource(R.drawable.left_open);
					} else {
						vPrintSet.setText(R.string.no_print);
						btnPrintSet.setImageResource(R.drawable.left_close);
					}
					// Config-time printing off takes priority over the advance type. Otherwise
					// type 1 shows the shared-time row and any other type shows the two per-order
					// rows.
					if (!printSettingBean.isPrintOrderTicketOnConfigTime()) {//不打印
						preOrderPrintSelectedType = 2;
						textViewPrintType.setText(R.string.close);
						linearLayoutDifferent.setVisibility(View.GONE);
						linearLayoutTheSame.setVisibility(View.GONE);
					} else if (printSettingBean.getOrderPrintAdvanceDeliveryTimeType() == 1) {//统一配置打印
						preOrderPrintSelectedType = 0;
						textViewPrintType.setText(R.string.pre_order_print_time_same);
						linearLayoutDifferent.setVisibility(View.GONE);
						linearLayoutTheSame.setVisibility(View.VISIBLE);
						textViewDelayTheSame.setText(getString(R.string.minute_before_arrived, printSettingBean.getAdvanceDeliveryTime()));
					} else {//按时段配置不同时间不同打印
						preOrderPrintSelectedType = 1;
						textViewPrintType.setText(R.string.pre_order_print_time_different);
						linearLayoutDifferent.setVisibility(View.VISIBLE);
						linearLayoutTheSame.setVisibility(View.GONE);
						textViewDelayBigOrder.setText(getString(R.string.minute_before_arrived, printSettingBean.getAdvanceDeliveryTimeByBigOrder()));
						textViewDelayNormalOrder.setText(getString(R.string.minute_before_arrived, printSettingBean.getAdvanceDeliveryTimeByOrder()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * setClickable(false) blocks taps on these views without removing their listeners.
	 */
	private void removeListener() {
		btnSet.setClickable(false);
		btnPrintSet.setClickable(false);
		txtDelay.setClickable(false);
		textViewPrintType.setClickable(false);
		textViewDelayTheSame.setClickable(false);
		textViewDelayBigOrder.setClickable(false);
		textViewDelayNormalOrder.setClickable(false);
	}

	private void showSelectTimeDialog(SelectDelayDialog.OnSelectedListener listener, int defaultDelay) {
		SelectDelayDialog dialog = new SelectDelayDialog(this);
		dialog.setOnSelectedListener(listener);
		dialog.show(defaultDelay);
	}

	/**
	 * Sends the whole bean with the edit method name. On success the server's "msg" is shown
	 * whatever its status, then loadData redraws. A missing "msg" throws before loadData, so no
	 * reload happens.
	 */
	private void submit() {
		loadingProgressDialog.show();
		HttpUtil.post(context, JsonUitls.Parameters("candao.account.editPrintSetting", printSettingBean), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
					loadData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("ccc", response.toString());
				loadingProgressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				loadingProgressDialog.dismiss();
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Called from onCreate and after each successful submit. Only a "status" of 1 reaches the
	 * Handler; any other status shows the server's "msg" and leaves the screen unchanged.
	 */
	public void loadData() {
		loadingProgressDialog.show();
		HttpUtil.post(context, JsonUitls.Parameters("candao.account.getPrintSetting", null), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int status = response.getInt("status");
					if (status == 1) {
						Message msg = hand.obtainMessage();
						msg.what = 1;
						msg.obj = response.getJSONObject("data");
						hand.sendMessage(msg);
					} else {
						Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingProgressDialog.dismiss();
				Log.e("ccc", response.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				loadingProgressDialog.dismiss();
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Its View parameter fits the signature Android requires for a layout onClick handler.
	 */
	public void toBack(View v) {
		this.finish();
	}

}
