/*
 * Presents a wheel picker of brand names loaded from the server and reports the chosen name with
 * its id. ShowDialog stores the name to preselect, starts the asynchronous request and shows the
 * dialog at once. The network callback packs the parsed result into a Message, and the handler
 * fills the wheel and picks the default. The wheel's change listener keeps bandName in step with
 * the selection, and the OK click maps that name back to an id through the loaded bean.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.bean.BrandBean;
import com.bravovio.shopapp6.bean.BrandListBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 日账单选择品牌列表
 * 
 */
public class DailyBillBrandDialog {
	/**
	 * Brand names in reverse order of the loaded list; array indexes are wheel positions.
	 */
	private String[] brandArry;
	private Dialog dialog;
	public Context mContext;
	private OnSelectedBrandListener selectedBrandListener;
	/**
	 * The response status is used directly as the message code, so only these three values have
	 * any effect in the handler.
	 */
	private final int GETBRANDLIST_SUCCESS = 1;
	private final int GETBRANDLIST_EXCEPTION = 404;
	private final int GETBRANDLIST_FAILED = 405;
	private WheelView wheel_brand;
	private TextView tv_ok;
	private TextView tv_dailybill_title;
	/**
	 * Currently selected brand name; null until the list loads or the wheel moves.
	 */
	private String bandName;
	/**
	 * Copies the entry at the new wheel position, so brandArry must be built before the adapter is
	 * attached.
	 */
	OnWheelChangedListener bandListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			bandName = brandArry[newValue];
		}
	};
	private BrandListBean mBean;
	public View view;
	private String lastBrandName;

	public interface OnSelectedBrandListener {
		public void OnClick(String brandName, int brandId);
	}

	public void setOnSelectedDateListener(OnSelectedBrandListener selectedBrandListener) {
		this.selectedBrandListener = selectedBrandListener;
	}

	@SuppressLint("InflateParams")
	public DailyBillBrandDialog(Context mContext, String dialogTitle) {
		this.mContext = mContext;
		view = LayoutInflater.from(this.mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		wheel_brand = (WheelView) view.findViewById(R.id.wheel_min);
		tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);

		dialog = new Dialog(this.mContext, R.style.cameraShowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.camera_animstyle);
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
		params.x = 0;
		params.y = dm.heightPixels;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(params);
		// A touch outside closes this picker without reporting a choice.
		dialog.setCanceledOnTouchOutside(true);
		tv_dailybill_title.setText(dialogTitle);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedBrandListener != null) {
					// brandId stays 0 if no loaded brand has this name; with duplicate names the
					// last match wins because the loop never stops early.
					int brandId = 0;
					// Before the list arrives mBean is null: nothing is reported, but the dialog
					// still closes.
					if (mBean != null) {
						for (int i = 0; i < mBean.getData().size(); i++) {
							if (bandName.equals(mBean.getData().get(i).getBrandName())) {
								brandId = mBean.getData().get(i).getBrandId();
							}
						}
						selectedBrandListener.OnClick(bandName, brandId);
					}
					// With no listener set, the click does nothing and the dialog stays open.
					CloseDialog();
				}
				
			}
		});
		wheel_brand.addChangingListener(bandListener);
	}

	/** 获取品牌 */
	private void getBrandList() {
		TokenReqBean tr = new TokenReqBean();
		tr.token = GlobalVariable.userToken;
		// Sends the user's token with the method name; results go to the handler as Messages, so
		// view updates happen in handleMessage.
		HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", tr),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						Message msg = handler.obtainMessage();
						try {
							Log.e("BrandDialog", "response:" + response.toString());
							Gson gson = new Gson();
							// This local shadows the mBean field; the field is assigned only when
							// the handler receives the message.
							BrandListBean mBean = gson.fromJson(response.toString(), BrandListBean.class);
							mBean.removeTheSameBrand();
							// The server status becomes the message code, so any status other than
							// 1, 404 or 405 is ignored.
							msg.what = mBean.getStatus();
							msg.obj = mBean;
						} catch (Exception e) {
							// On a parse error the same message is passed to HttpUtil and is still
							// sent below.
							HttpUtil.httpClientExceptionMsg(mContext, msg);
						}
						handler.sendMessage(msg);
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Both failure overloads, for JSON and plain-text error bodies, report
						// through HttpUtil with the handler.
						HttpUtil.httpClientFailedMsg(mContext, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						HttpUtil.httpClientFailedMsg(mContext, handler);
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETBRANDLIST_SUCCESS:
				mBean = (BrandListBean) msg.obj;
				brandArry = new String[mBean.getData().size()];
				// Reverses the list: with three brands, data index 2 goes to array slot 0 and data
				// index 0 to slot 2.
				for (int i = mBean.getData().size() - 1; i >= 0; i--) {
					brandArry[mBean.getData().size() - 1 - i] = mBean.getData().get(i).getBrandName();
				}
				wheel_brand.setViewAdapter(new ArrayWheelAdapter<String>(mContext, brandArry));
				// 设置默认选中项
				if (brandArry != null && brandArry.length > 0) {
					int index = 0;
					for (int i = 0; i < brandArry.length; i++) {
						// lastBrandName must be non-null here; with no match index stays 0, the
						// last brand in the server list, and with duplicates the last match wins.
						if (lastBrandName.trim().equals(brandArry[i])) {
							index = i;
						}
					}
					// bandName is set here so OK works even if the user never turns the wheel.
					bandName = brandArry[index];
					wheel_brand.setCurrentItem(index);
				}
				break;
			case GETBRANDLIST_EXCEPTION:
				LogOut.showToast(mContext, (String) msg.obj);
				CloseDialog();
				break;
			case GETBRANDLIST_FAILED:
				LogOut.showToast(mContext, (String) msg.obj);
				CloseDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void ShowDialog(String lastBrandName) {
		// Stored before the request starts because the handler reads it when the list arrives.
		this.lastBrandName = lastBrandName;
		getBrandList();
		// Shown immediately; the wheel stays empty until the response is handled.
		dialog.show();
	}

	public boolean IsShow() {
		return dialog.isShowing();
	}

	public void CloseDialog() {
		// Guarded so a close from the handler after the user already dismissed the dialog does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
