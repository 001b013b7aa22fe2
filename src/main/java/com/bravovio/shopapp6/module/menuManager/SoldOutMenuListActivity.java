/*
 * Shows the current store's menu items for sold-out management and lets the user open one item's
 * sold-out screen or switch to another management mode. onCreate reads brandId and storeId from
 * the intent and builds the views, the list adapter and the "more" popup. It then calls queryMenu,
 * which posts a queryBrandCategoryAndMenu request and fills the adapter from the response. The
 * context field doubles as an alive flag: onDestroy clears it, and every network callback does
 * nothing while it is null. Item clicks and the popup's mode switch pass brandId and storeId on to
 * the next activity.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.SoldOutMenuAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CategorysBean;
import com.bravovio.shopapp6.bean.MenuCategoryBean;
import com.bravovio.shopapp6.bean.StoreMenuBean;
import com.bravovio.shopapp6.bean.request.QueryMenuReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

import java.util.List;

/**
 * 菜品沽清列表
 */

public class SoldOutMenuListActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreate and cleared in onDestroy; the network callbacks test it for null to skip
	 * toasts, list updates and dialog dismissal once the screen is gone.
	 */
	private Context context;

	private LinearLayout title_ll_left;
	private TextView title_tv_name;

	private ListView listViewMenu;
	private LoadingProgressDialog loadingProgressDialog;

	/**
	 * Both ids come from intent extras and default to 0 when absent; they go into the menu query
	 * and are passed to every activity opened from here.
	 */
	private int brandId;
	private int storeId;

	private TextView textViewMore;
	private PopupWindow popupWindow;

	/**
	 * Popup size and drop-down offset in dp, converted with WindowManagerUtil.dp2Px before use.
	 * The negative x offset places the 121-wide popup 80 to the left of the "more" button's left
	 * edge, and the y offset puts it 6 below the button.
	 */
	private int popupWindowWidth = 121;
	private int popupWindowHeight = 40;
	private int popupWindowXOff = -80;
	private int popupWindowYOff = 6;

	/**
	 * Bulk sold-out and on-sale rows of the popup; createPopupWindow hides all four, so only the
	 * mode-switch row is visible.
	 */
	private RelativeLayout relativeLayoutAllSoldOut;
	private RelativeLayout relativeLayoutAllOnSale;
	private RelativeLayout relativeLayoutAllStandardSoldOut;
	private RelativeLayout relativeLayoutAllStandardOnSale;
	private RelativeLayout relativeLayoutChangeMenuMode;

	private SoldOutMenuAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sold_out_menu_list);

		context = this;
		brandId = getIntent().getIntExtra("brandId", 0);
		storeId = getIntent().getIntExtra("storeId", 0);
		loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

		initView();
		
		title_tv_name.setText(R.string.soldout_mgr);

		adapter = new SoldOutMenuAdapter(this);
		listViewMenu.setAdapter(adapter);
		listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are the StoreMenuBean entries set from getMenuList. Only status 1 opens
				// the per-item sold-out screen with that item's uid; any other status shows a
				// toast instead.
				StoreMenuBean storeMenuBean = (StoreMenuBean) adapter.getItem(position);
				if (storeMenuBean.getStatus() == 1) {
					Intent intent = new Intent(SoldOutMenuListActivity.this, SoldOutMenuActivity.class);
					intent.putExtra("uid", storeMenuBean.getUid());
					intent.putExtra("storeId", storeId);
					intent.putExtra("brandId", brandId);
					startActivity(intent);
				}else{
					Toast.makeText(context, R.string.disused_menu_cannot_be_sold_out, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Created before queryMenu and before any user input, because the "more" click handler
		// uses popupWindow without a null check.
		createPopupWindow();

		// Runs once per creation; nothing reloads the list on resume.
		queryMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
	}

	/**
	 * 初始化UI
	 */
	private void initView(){
		title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		listViewMenu = (ListView) findViewById(R.id.listViewMenu);

		title_ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//更多
		textViewMore = (TextView) findViewById(R.id.textViewMore);
		textViewMore.setTextColor(getResources().getColor(R.color.black));
		textViewMore.setText(R.string.more);
		textViewMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The offsets are converted at click time, using the context field that onDestroy
				// later clears.
				popupWindow.showAsDropDown(v, (int) WindowManagerUtil.dp2Px(context, popupWindowXOff),
						(int) WindowManagerUtil.dp2Px(context, popupWindowYOff));
			}
		});

	}

	/**
	 * 创建更多弹框
	 */
	private void createPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_more, null);
		relativeLayoutAllSoldOut = (RelativeLayout) view.findViewById(R.id.relativeLayoutAllSoldOut);
		relativeLayoutAllOnSale = (RelativeLayout) view.findViewById(R.id.relativeLayoutAllOnSale);
		relativeLayoutAllStandardSoldOut = (RelativeLayout) view.findViewById(R.id.relativeLayoutAllStandardSoldOut);
		relativeLayoutAllStandardOnSale = (RelativeLayout) view.findViewById(R.id.relativeLayoutAllStandardOnSale);
		relativeLayoutChangeMenuMode = (RelativeLayout) view.findViewById(R.id.relativeLayoutChangeMenuMode);
		TextView textViewMode = (TextView) view.findViewById(R.id.textViewMode);
		textViewMode.setText(R.string.change_standard_mode);
		relativeLayoutChangeMenuMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoldOutMenuListActivity.this, ProductSoldOutManagerActivity.class);
				intent.putExtra("brandId", brandId);
				intent.putExtra("storeId", storeId);
				startActivity(intent);
				// Passing 0 for both animations disables the transition, and finish removes this
				// screen so Back does not return to it.
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// 创建PopupWindow实例
		popupWindow = new PopupWindow(view);
		// A non-null background is what lets older platform versions dismiss the popup on an
		// outside touch or the Back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth((int) WindowManagerUtil.dp2Px(this, popupWindowWidth));
		popupWindow.setHeight((int) WindowManagerUtil.dp2Px(this, popupWindowHeight));

		// 设置点击窗口外关闭
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		
		// All bulk actions are hidden here, after the mode-switch listener is attached, so the
		// popup offers only the mode change.
		relativeLayoutAllSoldOut.setVisibility(View.GONE);
		relativeLayoutAllOnSale.setVisibility(View.GONE);
		relativeLayoutAllStandardSoldOut.setVisibility(View.GONE);
		relativeLayoutAllStandardOnSale.setVisibility(View.GONE);
	}
	
	
	/**
	 * 获取当前店铺的菜品列表
	 */
	private List<StoreMenuBean> getMenuList(List<MenuCategoryBean> list){
		// Returns the menus of the first category row whose currentStoreId equals storeId. With no
		// match it falls back to the first row, so the list must not be empty; onSuccess checks
		// this before calling.
		for(MenuCategoryBean bean : list){
			if(bean.getCurrentStoreId() == storeId){
				return bean.getMenus();
			}
		}
		return list.get(0).getMenus();
	}
	
	/**
	 * 获取菜品数据
	 */
	public void queryMenu() {
		// The dialog shown here is dismissed by whichever callback runs, but only while context is
		// still set.
		loadingProgressDialog.show();
		QueryMenuReqBean queryMenuReqBean = new QueryMenuReqBean();
		queryMenuReqBean.setBrandId(brandId);
		queryMenuReqBean.setCurrentStoreId(storeId);
		HttpUtil
				.post(this, JsonUitls.Parameters("candao.product.queryBrandCategoryAndMenu", queryMenuReqBean),
						new HttpUtil.WrappedSingleCallBack<CategorysBean>(CategorysBean.class) {

							@Override
							public void onSuccess(CategorysBean t) {
								if (context != null) {
									// Any null level or an empty rows list clears the adapter with
									// null rather than leaving the previous data on screen.
									if (t != null && t.getCategorys() != null && t.getCategorys().getRows() != null && !t.getCategorys().getRows().isEmpty()) {
										adapter.setList(getMenuList(t.getCategorys().getRows()));
									} else {
										adapter.setList(null);
									}
									
									loadingProgressDialog.dismiss();
								}
							}

							@Override
							public void onNetWorkFail() {
								if (context != null) {
									Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
									loadingProgressDialog.dismiss();
								}
							}

							@Override
							public void onFailure(int code, String message) {
								if (context != null) {
									Toast.makeText(context, message, Toast.LENGTH_LONG).show();
									loadingProgressDialog.dismiss();
								}
							}
						});
	}
	
}
