/*
 * Runs the app's home screen: a drawer menu whose entries each pass an AccountPermissionUtil
 * check, then swap pages inside one content frame through closeFramgent followed by
 * SetCurrentShowFragment. It also drives the top bar (title, search or "more" text, notify icon),
 * the red-point badges fed by intent actions and EventBus events, and the reprinting of cached
 * orders after print broadcasts or printer reconnects. It also handles scanner results,
 * version-update prompts and logout. onCreate wires views, listeners and receivers in a fixed
 * order, and onDestroy stops the socket services, receivers, ring and float windows. The
 * curPosition field records which order list the search control currently acts on.
 */
package com.bravovio.shopapp6.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.MerchantsFunction;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.VersionBean;
import com.bravovio.shopapp6.bean.WebBean;
import com.bravovio.shopapp6.broadcast.FloatWindowStatusReceiver;
import com.bravovio.shopapp6.data.CancelRefundAuditParam;
import com.bravovio.shopapp6.dialog.AutoSettingsPrintDialog;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.dialog.ScanToChangeOrderStatusTipsDialog;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.dialog.WeakPwdHintDialog;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.event.IMRedPointEvent;
import com.bravovio.shopapp6.event.NotifyRedPointEvent;
import com.bravovio.shopapp6.event.PrintReconnectEvent;
import com.bravovio.shopapp6.floatwindow.FloatWindowManager;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.businessManager.BusinessManagementFragment;
import com.bravovio.shopapp6.module.businessManager.BusinessManagerFragment;
import com.bravovio.shopapp6.module.cancelRefund.CancelRefundAuditFragment;
import com.bravovio.shopapp6.module.cancelRefund.CancelRefundAuditSearch;
import com.bravovio.shopapp6.module.horseManage.HorseManageFragment;
import com.bravovio.shopapp6.module.itemmanage.ItemManageFragment;
import com.bravovio.shopapp6.module.menuManage.MenuManageFragment;
import com.bravovio.shopapp6.module.menuManager.MultiBrandMenuFragment;
import com.bravovio.shopapp6.module.message.MessageFragment;
import com.bravovio.shopapp6.module.messageNotify.IMAllStoreActivity;
import com.bravovio.shopapp6.module.messageNotify.MessageNotifyFragment;
import com.bravovio.shopapp6.module.messageNotify.NotifyActivity;
import com.bravovio.shopapp6.module.orderQuery.MoreSearchActivity;
import com.bravovio.shopapp6.module.orderQuery.OrderQueryFragment;
import com.bravovio.shopapp6.module.orderQuery.OrderQueryListFragment;
import com.bravovio.shopapp6.module.orderSystem.OrderListFragment;
import com.bravovio.shopapp6.module.orderSystem.OrderListSearchActivity;
import com.bravovio.shopapp6.module.orderSystem.OrderSystemFragment;
import com.bravovio.shopapp6.module.orderSystem.OrdersEndSearchActivity;
import com.bravovio.shopapp6.module.orderSystem.OrdersPendingSearchActivity;
import com.bravovio.shopapp6.module.orderSystem.OrdersProcessingSearchActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.module.orderinstore.OrderInStoreFragment;
import com.bravovio.shopapp6.module.platformAuthorization.StoreAuthorizationFragment;
import com.bravovio.shopapp6.module.setting.SettingActivity;
import com.bravovio.shopapp6.module.setting.SettingDAO;
import com.bravovio.shopapp6.module.user.UpdatePasswordActivity;
import com.bravovio.shopapp6.module.user.UserLoginActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.receiver.PhoneStateReceiver;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.service.AppointOrderService;
import com.bravovio.shopapp6.service.GHService;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.util.landi.LandiPos;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.KYAnimationUtil;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.bravovio.shopapp6.utils.WifiPrinterUtil.WifiPrinterSocket;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.bravovio.shopapp6.webview.WebViewActivity;
import com.king.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面 侧边栏展示
 */
public class MainNavigationActivity extends BaseFragmentActivity{

	private static final String TAG = "MainNavigationActivity";

	private PrinterManager printerManager;
	/**
	 * Public static handle to the running screen, assigned before super.onCreate so that code
	 * reached during base-class setup can already see it.
	 */
	public static MainNavigationActivity instance;
	/**
	 * Created in init only when a logged-in session exists; static, so it is shared by every
	 * instance of this screen.
	 */
	private static WifiPrinterSocket mWifiPrinterSocket;

	private Context mContext;

    /**广播**/
    private PrintBroadcastReceiver mReceiver = null;
	private IntentFilter mIntentFilter = null;
	/**
	 * Shared printer picker: created in init for a logged-in session, recreated on demand by the
	 * printer menu entry when null, and asked to disconnect the printer in onDestroy.
	 */
	public static SelectPrinterDialog selectPrinterDialog = null;
	/**
	 * Phone-state receiver registered with the system in registerBroadcast and unregistered in
	 * onDestroy.
	 */
	private PhoneStateReceiver psr;

	private DrawerLayout mDrawerLayout;

	private ImageView iv_more;

	private ImageView iv_drawer, iv_blogo, iv_search,iv_logo;//顶部栏，左边图片
	private TextView tv_name, tv_search, textViewLogOut, textViewAllStore;

	private ImageView imageViewRedPointOrder;
	private ImageView imageViewRedPointMessage;
	private ImageView imageViewRedPointCancel;
	private ImageView imageViewRedPointMessageNotify;
	private ImageView imageViewRedPointAll;


	private LinearLayout left_drawer;

    private LinearLayout ll_printer, ll_setting;
	private RelativeLayout ll_drawer;

	//菜单
	private RelativeLayout rlOrderSystem;
	private LinearLayout llOrderInStore;
	private LinearLayout llOrderQuery;
	private LinearLayout llBusySetting;
	private LinearLayout llInventory;
	private LinearLayout llMenuManage;
	private RelativeLayout rlCancelRefund;
	private RelativeLayout rlMessage;
	private LinearLayout llHorseManage;
	private LinearLayout llBluetooth;
	private LinearLayout llMerchandise;
	private LinearLayout llItemListManage;
	private LinearLayout linearLayoutEvaluation;
	private LinearLayout linearLayoutPlatformAuthorization;
	private RelativeLayout rlMessageNotify;


	/**************
	 * 以上菜单
	 *************/

	private View viewDot;
	private FrameLayout frameNotify;

	/**
	 * Mirrors the drawer state. It is written only by the drawer listener's opened and closed
	 * callbacks, so it changes after the slide animation finishes, not when a toggle starts.
	 */
	private boolean isMenuShow = false;
	private BusinessManagerFragment businessManageFragment;
	private BusinessManagementFragment businessManagementFragment;

	/**
	 * Page fragments are created lazily by SetCurrentShowFragment and kept in these fields. A null
	 * field means the next visit builds a new instance; closeFramgent nulls most of them when
	 * leaving their page.
	 */
	private OrderSystemFragment orderSystemFragment;
	private OrderListFragment orderListFragment;
	private OrderQueryFragment orderQueryFragment;
	private CancelRefundAuditFragment cancelRefundAuditFragment;
	private HorseManageFragment horseManageFragment;
	private MultiBrandMenuFragment multiBrandMenuFragment;
	private OrderQueryListFragment orderQueryListFragment;
	/**
	 * Tag of the page last requested through SetCurrentShowFragment; doActionByIntent compares it
	 * with incoming actions to decide whether a badge is needed.
	 */
	private String currentTag;
	private MessageFragment messageFragment;
	private MenuManageFragment menuManageFragment;
	private ItemManageFragment itemManageFragment;
	/**
	 * Second instance of the same class as itemManageFragment, told apart only by the manage type
	 * set when it is created (1 for item manage, 2 for item list manage).
	 */
	private ItemManageFragment itemListManageFragment;
	private StoreAuthorizationFragment storeAuthorizationFragment;
	private MessageNotifyFragment messageNotifyFragment;
	private OrderInStoreFragment orderInStoreFragment;
	private EmptyFragment emptyFragment;

	/**
	 * Each tag is used both as the fragment-manager tag of its page and as the key that
	 * SetCurrentShowFragment and closeFramgent switch on; two pages must not share a value.
	 */
	private static final String MESSAGE_NOTIFY_TAG = "messageNotifyTag";
	private static final String orderSystem_Tag = "orderSystem";
	public static final String orderQuery_Tag = "orderQuery";
	public static final String orderQueryList_Tag = "orderQueryList";
	private static final String cancel_refund_audit_Tag = "cancel_refund_audit";
	private static final String horse_manage_Tag = "horse_manage_Tag";
	private static final String multiBrand_Tag = "multiBrand";
	private static final String businessManage_Tag = "businessManage";
	private static final String business_management_Tag = "business_management";
	private static final String message_Tag = "tvmessage_Tag";
	private static final String menu_manage_Tag = "menu_manage_Tag";
	private static final String empty_Tag = "empty_Tag";

	private static final String ITEM_MANAGE_TAG = "ITEM_MANAGE_TAG";
	private static final String ITEM_LIST_MANAGE_TAG = "itemListManage_Tag";
	private static final String ORDER_IN_STORE_TAG = "orderInStoreTag";

	private static final String PLATFORM_AUTHORIZATION_TAG = "platformAuthorizationTag";

	/**
	 * Intent actions that onNewIntent routes to doActionByIntent to jump to a page or to clear a
	 * badge.
	 */
	public static final String ACTION_TO_REMINDER_SYSTEM = "ACTION_TO_REMINDER_SYSTEM";//前往提醒系统
	public static final String ACTION_TO_CANCEL_SYSTEM = "ACTION_TO_CANCEL_SYSTEM";//前往退款/取消订单
	public static final String ACTION_TO_ORDER_SYSTEM = "ACTION_TO_ORDER_SYSTEM";//前往订单系统
	public static final String ACTION_TO_DOING_ORDER = "ACTION_TO_DOING_ORDER";//前往进行中的订单
	public static final String ACTION_NEW_ORDER_RED_POINT_DISMISS = "ACTION_NEW_ORDER_RED_POINT_DISMISS";
	public static final String ACTION_TO_AUTHORIZATION = "ACTION_TO_AUTHORIZATION";//前往平台授权

	private FloatWindowStatusReceiver floatWindowStatusReceiver;
	private CloseSystemDialogReceiver closeSystemDialogReceiver;
	/**
	 * Badge flags for new orders, reminders and cancel/refund requests. doActionByIntent sets
	 * them, opening the matching page clears them, and switchRedPointOnOrOff renders them.
	 */
	private boolean redPointNewOrder;
	private boolean redPointNewReminder;
	private boolean redPointNewCancel;

	/**
	 * Created in init for a logged-in session; updateHandler message 100 uses it to request the
	 * version check.
	 */
	private MainNavigationDAO mainDAO;

	/**
	 * Codes read by the search control: 1, 2 and 3 are the order-system tabs (pending, processing,
	 * ended search screens), 4 is the order-list search, 8 is cancel/refund and 10 is order query.
	 * lastPosition keeps the order-page tab so returning to the order system restores it.
	 */
	private int curPosition = 1;//选择状态
	private int lastPosition = 1;//订单页点击的哪一状态

	/**
	 * The order of steps matters: findView must fill the view fields before init and initListener
	 * use them. initMenuTabPermission runs last so it can replace the default order page with the
	 * empty page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
		setContentView(R.layout.framework_main);

		InitSettingUtil.uploadPushToken(this, 0);

        mContext = this;
		// The POS device service bound here is unbound at the very end of onDestroy.
		LandiPos.bindDeviceService(this);
		//初始化打印机
		printerManager = new PrinterManager(this);
		FloatWindowManager.init(this);
		findView();
		init();
		initListener();
		registerBroadcast();

		//清除所有通知
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		// The print setting is an optional launch extra; the auto printer setup is offered only
		// when it is present and its brand setting has printer setup turned on.
		PrintSettingBean printSettingBean = (PrintSettingBean) getIntent().getSerializableExtra("printSettingBean");
		if (printSettingBean != null && printSettingBean.getBrandPrintSetting().isOpenSettingPrinter()) {
			checkAndSettingPrinter(printSettingBean);
		}
		checkWeakPwd();

		initMenuTabPermission();
	}

	/**绑定布局*/
	private void findView() {
        // Looks up the drawer, badge, top-bar and footer views, then closes the drawer so the
        // screen starts on the page content.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
        ll_drawer = (RelativeLayout) findViewById(R.id.ll_drawer);

		imageViewRedPointAll = (ImageView) findViewById(R.id.imageViewRedPointAll);
		imageViewRedPointOrder = (ImageView) findViewById(R.id.imageViewRedPointOrder);
		imageViewRedPointMessage = (ImageView) findViewById(R.id.imageViewRedPointMessage);
		imageViewRedPointCancel = (ImageView) findViewById(R.id.imageViewRedPointCancel);
		imageViewRedPointMessageNotify = (ImageView) findViewById(R.id.imageViewRedPointMessageNotify);

		ll_printer = (LinearLayout) findViewById(R.id.ll_printer);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);

		iv_drawer = (ImageView) findViewById(R.id.iv_drawer);
		iv_blogo = (ImageView) findViewById(R.id.iv_blogo);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		textViewLogOut = (TextView) findViewById(R.id.textViewLogOut);

		tv_search = (TextView) findViewById(R.id.tv_search);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_more = (ImageView) findViewById(R.id.iv_more);

		frameNotify = findViewById(R.id.frameNotify);
		viewDot = findViewById(R.id.viewDot);
		textViewAllStore = findViewById(R.id.textViewAllStore);

        // The drawer slides from the start edge; its shadow is drawn on that same edge.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerLayout.closeDrawer(left_drawer);

		findMenuItem();

		Log.d("brandId",Build.BOARD);
		Log.d("brandId",Build.BRAND);
		Log.d("brandId",Build.TYPE);
		Log.d("brandId",Build.MODEL);
		// On one device brand's V1 and V2 models the stored bluetooth_ok preference is forced to
		// false on every launch, whatever it held before.
		if (Build.BRAND.equals("SUNMI") && (Build.MODEL.contains("V1") || Build.MODEL.contains("V2"))) {
			SPUtil.setBoolean("bluetooth_ok", false);
        }
	}

	//查找菜单Item
	private void findMenuItem(){
		// Fills the drawer menu entry fields. initMenuTabPermission and initMenuListener read
		// these fields, so this lookup has to run before both.
		rlOrderSystem = findViewById(R.id.rlOrderSystem);
		llOrderInStore = findViewById(R.id.llOrderInStore);
		llOrderQuery = findViewById(R.id.llOrderQuery);
		llBusySetting = findViewById(R.id.llBusySetting);
		llInventory = findViewById(R.id.llInventory);
		llMenuManage = findViewById(R.id.llMenuManage);
		rlCancelRefund = findViewById(R.id.rlCancelRefund);
		rlMessage = findViewById(R.id.rlMessage);
		llHorseManage = findViewById(R.id.llHorseManage);
		llBluetooth = findViewById(R.id.llBluetooth);
		llMerchandise = findViewById(R.id.llMerchandise);
		llItemListManage = findViewById(R.id.llItemListManage);
		linearLayoutEvaluation = findViewById(R.id.linearLayoutEvaluation);
		linearLayoutPlatformAuthorization = findViewById(R.id.linearLayoutPlatformAuthorization);
		rlMessageNotify = findViewById(R.id.rlMessageNotify);
	}

	/**
	 * Splits on session state: no company info or an empty user token sends the user back to
	 * login; otherwise it builds the session objects and opens the first page.
	 */
	private void init(){
        if(GlobalVariable.companyInfoBean==null || StringUtils.isEmpty(GlobalVariable.userToken))
        {
			Log.e(TAG,"onCreate():没有TOKEN返回登录页重新登录");
            // The logout is posted to uiHandler, not done inline, so the rest of onCreate still
            // runs before message 2 clears the token, starts the login screen and finishes this
            // one.
            uiHandler.sendEmptyMessage(2);
        }
        else
		{
			// These objects exist only for a logged-in session; mainDAO must be set before
			// updateHandler receives message 100.
			selectPrinterDialog = new SelectPrinterDialog(this);
			mWifiPrinterSocket = new WifiPrinterSocket(mContext);
			mainDAO = new MainNavigationDAO(MainNavigationActivity.this);
			//展示订单页
			SetCurrentShowFragment(orderSystem_Tag, true);

		    // Starts the version check 2000 ms later. Message 100 calls mainDAO.UpdateVersion with
		    // updateHandler as the callback, and its answer comes back as message 1 (version data)
		    // or 4 (token lost).
		    Message message = updateHandler.obtainMessage();
	        message.what = 100;
	        updateHandler.sendMessageDelayed(message,2000);
        }
	}

	/**设置菜单显隐**/
	private void initMenuTabPermission(){
		// Hands each drawer entry to its matching read-permission check; what each check does to
		// the view is left to AccountPermissionUtil.
		AccountPermissionUtil.canReadOrderSystem(rlOrderSystem);
		AccountPermissionUtil.canReadOrderQuery(llOrderQuery);
		AccountPermissionUtil.canReadOrderInStore(llOrderInStore);
		AccountPermissionUtil.canReadBusySetting(llBusySetting);
		AccountPermissionUtil.canReadInventory(llInventory);
		AccountPermissionUtil.canReadMenuManage(llMenuManage);
		AccountPermissionUtil.canReadCancelRefund(rlCancelRefund);
		AccountPermissionUtil.canReadMessage(rlMessage);
		AccountPermissionUtil.canReadHorseManage(llHorseManage);
		AccountPermissionUtil.canReadMerchandiseManage(llMerchandise);
		AccountPermissionUtil.canReadItemListManage(llItemListManage);
		AccountPermissionUtil.canReadOrderEvaluation(linearLayoutEvaluation);
		AccountPermissionUtil.canReadPlatformAuthorization(linearLayoutPlatformAuthorization);
		AccountPermissionUtil.canReadMessageNotify(rlMessageNotify);

		// Runs after the permission checks, so on this platform key the message entry is hidden
		// even when the account may read it.
		if ("YOUR_PLATFORM_KEY".equals(GlobalVariable.platformKey)) {
			rlMessage.setVisibility(View.GONE);
		}

		// When the account cannot both read and click the order system, the empty page replaces
		// the order page that init showed.
		if (!(AccountPermissionUtil.canReadOrderSystem() &&
				AccountPermissionUtil.canClickOrderSystem(mContext, false)))
			SetCurrentShowFragment(empty_Tag,true);
	}

    /**
     * Returns true only when some entry of the company's notNeedMerchantsFunctionList has exactly
     * this webCode. A null company info, a null list or no match gives false, and each entry's
     * webCode must be non-null for equals to be called.
     */
    private boolean isShow(String webCode) {
        if (null != GlobalVariable.companyInfoBean && null != GlobalVariable.companyInfoBean.notNeedMerchantsFunctionList) {
            List<MerchantsFunction> merchantsFunctionList = GlobalVariable.companyInfoBean.notNeedMerchantsFunctionList;
            for (MerchantsFunction merchantsFunction : merchantsFunctionList) {
                if (merchantsFunction.webCode.equals(webCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    //扫码改单展示提示框
	private void showScanToChangeOrderStatusTipsDialog() {
		// On confirm, the checkbox value is stored under the preference that showMoreMenu reads,
		// so a ticked box skips this dialog next time; the scanner then opens for the
		// status-change request.
		ScanToChangeOrderStatusTipsDialog dialog = new ScanToChangeOrderStatusTipsDialog(this);
		dialog.setOnConformClickListener(new ScanToChangeOrderStatusTipsDialog.OnConformClickListener() {
			@Override
			public void onConformClickListener(boolean isCheck) {
				SPUtil.setBoolean("NO_SHOW_SCAN_TO_CHANGE_ORDER_STATUS_TIPS",isCheck);
				toScanCode(REQUEST_CODE_SCAN_TO_CHANGE_ORDER_STATUS);
			}
		});
		dialog.show();
	}

	/**
	 * Scanner request codes; onActivityResult tells them apart from the search screens' codes 4,
	 * 8, 10 and 18.
	 */
	private static final int REQUEST_CODE_SCAN_TO_CHANGE_ORDER_STATUS = 568;
	private static final int REQUEST_CODE_SCAN_TO_SEARCH_ORDER_ = 687;

	/**
	 * Opens the zxing capture screen; onActivityResult reads the scanned text from the SCAN_RESULT
	 * extra.
	 */
	private void toScanCode(int requestCode) {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, requestCode);
	}

	//更多按钮
	private void showMoreMenu(View ancher){
		// Popup anchored on the given view with detail search, scan-to-search and
		// scan-to-change-status items. For example, after the tips box was ticked once,
		// scanToChangeOrderStatus opens the scanner straight away.
		PopupMenu popupMenu = new PopupMenu(this,ancher);
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.order_system_more_menu,popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.searchDetail:
						toSearchDetail();
						break;
					case R.id.scanToSearchOrder:
						toScanCode(REQUEST_CODE_SCAN_TO_SEARCH_ORDER_);
						break;
					case R.id.scanToChangeOrderStatus:
						if (SPUtil.getBoolean("NO_SHOW_SCAN_TO_CHANGE_ORDER_STATUS_TIPS", false)) {
							toScanCode(REQUEST_CODE_SCAN_TO_CHANGE_ORDER_STATUS);
						} else {
							showScanToChangeOrderStatusTipsDialog();
						}
						break;
				}
				// Returning false leaves the click unconsumed here; the action has already been
				// started.
				return false;
			}
		});
		popupMenu.show();
	}

	//前往搜索详情
	private void toSearchDetail() {
		// Picks the search screen from curPosition: 1 gives pending, 2 processing and 3 ended, all
		// with request 18. Any other value starts nothing.
		Intent intent = new Intent();
		if (curPosition == 1) {
			intent.setClass(mContext, OrdersPendingSearchActivity.class);
			startActivityForResult(intent, 18);
		} else if (curPosition == 2) {
			intent.setClass(mContext, OrdersProcessingSearchActivity.class);
			startActivityForResult(intent, 18);
		} else if (curPosition == 3) {
			intent.setClass(mContext, OrdersEndSearchActivity.class);
			startActivityForResult(intent, 18);
		}
	}

	/**
	 * 注册点击事件
	 */
	private void initListener(){
		// Wires the top bar, drawer and footer; the drawer menu entries are wired separately in
		// initMenuListener.
		frameNotify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notify icon opens the notification screen only when the account may click
				// message notify.
				if (AccountPermissionUtil.canClickMessageNotify(MainNavigationActivity.this)) {
					Intent intent = new Intent(mContext, NotifyActivity.class);
					startActivity(intent);
				}
			}
		});
		textViewAllStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, IMAllStoreActivity.class);
				startActivity(intent);
			}
		});
		// Acts on curPosition. With 1 to 3 it shows the more popup, with 4 the order-list search
		// (request 4), and with 10 the more-search screen (request 10). With 8 it sends the cancel
		// fragment's current filter to its search screen (request 8).
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (curPosition == 1 || curPosition == 2 || curPosition == 3) {//待确认,进行中，已结束
					showMoreMenu(tv_search);
				} else if (curPosition == 4) {
					intent.setClass(mContext, OrderListSearchActivity.class);
					startActivityForResult(intent, 4);
				} else if (curPosition == 8) {
					//取消/退款订单
					intent.setClass(mContext, CancelRefundAuditSearch.class);
					// Reads the filter from cancelRefundAuditFragment, so curPosition 8 relies on
					// that page having been opened, which is the only path that sets 8.
					intent.putExtra("data", cancelRefundAuditFragment.param);
					startActivityForResult(intent, 8);
					// Returning here skips the slide-in animation for the cancel/refund search
					// only.
					return;
				} else if (curPosition == 10) {
					//订单查询更多搜索
					intent.setClass(mContext, MoreSearchActivity.class);
					startActivityForResult(intent, 10);
				}
				// Also runs when the popup is shown or curPosition matches no branch, where no
				// activity was started.
				overridePendingTransition(R.anim.in_from_right,R.anim.in);
			}
		});

		// Keeps isMenuShow in step with the drawer and animates the drawer icon one way on open
		// and back the reverse way on close.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isMenuShow = true;
				iv_drawer.startAnimation(KYAnimationUtil.getXTranslateAnimation(0, -0.5f, 300));
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isMenuShow = false;
				iv_drawer.startAnimation(KYAnimationUtil.getXTranslateAnimation(-0.5f, 0, 300));
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});

        ll_printer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Printing a test page also closes the drawer through the delayed toggle message.
				Message message = handler.obtainMessage(100);
				handler.sendMessageDelayed(message, 100);
				printerManager.printTestPage();
			}
		});

        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNavigationActivity.this,SettingActivity.class);
				startActivity(intent);
            }
        });

		// An empty click listener makes the drawer panel consume taps, so taps on empty drawer
		// space do not reach the page underneath.
		left_drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
       
		textViewLogOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests logout with empty arguments; logoutHandler receives the answer and
				// calls TokenLose(false) when what is 1.
				new SettingDAO(MainNavigationActivity.this).setLogout("", "", logoutHandler);
			}
		});

		// The drawer header and both logos only toggle the drawer.
		ll_drawer.setOnClickListener(OnLeftMenuClickListener);
		iv_blogo.setOnClickListener(OnLeftMenuClickListener);
		iv_logo.setOnClickListener(OnLeftMenuClickListener);

        initMenuListener();
    }
		
	//菜单点击监听
	private void initMenuListener(){
		// Most entries follow one pattern: permission check, then a drawer toggle posted 100 ms
		// later, then closeFramgent to drop other disposable pages, then SetCurrentShowFragment.
		rlOrderSystem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickOrderSystem(MainNavigationActivity.this, true)) {
					// Restores the tab last chosen on the order page, so the search control acts
					// on that list again.
					curPosition = lastPosition;
					closeFramgent(orderSystem_Tag);
					SetCurrentShowFragment(orderSystem_Tag, true);
				}
			}
		});
		llOrderQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickOrderQuery(MainNavigationActivity.this)) {
					// Code 10 makes the search control open more-search and lets
					// setMoreSearchColor show an active filter.
					curPosition = 10;
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(orderQuery_Tag);
					SetCurrentShowFragment(orderQuery_Tag, true);
				}
			}
		});
		llInventory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickInventory(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(multiBrand_Tag);
					SetCurrentShowFragment(multiBrand_Tag, true);
				}
			}
		});
		llBusySetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickBusySetting(MainNavigationActivity.this)) {
					closeFramgent(business_management_Tag);
					SetCurrentShowFragment(business_management_Tag, true);
				}
			}
		});
		rlCancelRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickCancelRefund(MainNavigationActivity.this)) {
					// Code 8 makes the search control open the cancel/refund search with the
					// page's current filter.
					curPosition = 8;
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(cancel_refund_audit_Tag);
					SetCurrentShowFragment(cancel_refund_audit_Tag, true);
				}
			}
		});
		rlMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickMessage(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(message_Tag);
					SetCurrentShowFragment(message_Tag, true);
				}
			}
		});
		llHorseManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickHorseManage(MainNavigationActivity.this)) {
					// When getHorseStoreList(false) is empty, only a hint is shown: no drawer
					// toggle and no page change.
					if (StoreUtil.getHorseStoreList(false).isEmpty()) {//没有店铺时提示
						showNoHorseStoreDialog();
					} else {
						Message message = handler.obtainMessage(100);
						handler.sendMessageDelayed(message, 100);
						closeFramgent(horse_manage_Tag);
						SetCurrentShowFragment(horse_manage_Tag, true);
					}
				}
			}
		});
		llMenuManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickMenuManage(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(menu_manage_Tag);
					SetCurrentShowFragment(menu_manage_Tag, true);
				}
			}
		});
		llMerchandise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickMerchandiseManage(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(ITEM_MANAGE_TAG);
					SetCurrentShowFragment(ITEM_MANAGE_TAG, true);
				}
			}
		});
		llItemListManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickItemListManage(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(ITEM_LIST_MANAGE_TAG);
					SetCurrentShowFragment(ITEM_LIST_MANAGE_TAG, true);
				}
			}
		});
		linearLayoutEvaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickOrderEvaluation(MainNavigationActivity.this)) {
					// Order evaluation opens a web page rather than a fragment; its base info is
					// the JSON form of a WebBean built around a new, empty StoreBean.
					Intent intent = new Intent(MainNavigationActivity.this, WebViewActivity.class);
					intent.putExtra("URL", "http://203.0.113.10:634/#/comment");
					intent.putExtra("BASE_INFO", JsonUitls.toJson(new WebBean(new StoreBean())));
					startActivity(intent);
				}
			}
		});
		linearLayoutPlatformAuthorization.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickPlatformAuthorization(MainNavigationActivity.this, true)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(PLATFORM_AUTHORIZATION_TAG);
					SetCurrentShowFragment(PLATFORM_AUTHORIZATION_TAG, true);
				}
			}
		});
		rlMessageNotify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickMessageNotify(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(MESSAGE_NOTIFY_TAG);
					SetCurrentShowFragment(MESSAGE_NOTIFY_TAG, true);
				}
			}
		});
		llOrderInStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountPermissionUtil.canClickOrderInStore(MainNavigationActivity.this)) {
					Message message = handler.obtainMessage(100);
					handler.sendMessageDelayed(message, 100);
					closeFramgent(ORDER_IN_STORE_TAG);
					SetCurrentShowFragment(ORDER_IN_STORE_TAG, true);
				}
			}
		});
		//选择打印机
		llBluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the static change-printer flag to 1 before showing the picker. The picker
				// is rebuilt if init never created it, for example on the logout path.
				SelectPrinterDialog.isChangePrinter = 1;
				if(selectPrinterDialog == null) selectPrinterDialog = new SelectPrinterDialog(MainNavigationActivity.this);
				selectPrinterDialog.PopShow(v,1);
			}
		});
	}

	/**注册广播**/
	private void registerBroadcast() {
        // The print receiver and its filter are built only if still null and are registered with
        // LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("print_text_action");
			mIntentFilter.addAction("CALL_CENTER_PRINT");
		}
        if (mReceiver == null) {
			mReceiver = new PrintBroadcastReceiver();
			LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,mIntentFilter);
		}

        // Phone-state and outgoing-call broadcasts come from the system, so this receiver is
        // registered with the context, not locally.
        psr = new PhoneStateReceiver();
		IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(psr, filter);//注册电话状态广播

        // One receiver handles both closing system dialogs and locale changes; see
        // CloseSystemDialogReceiver.
        closeSystemDialogReceiver = new CloseSystemDialogReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		filter1.addAction(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(closeSystemDialogReceiver, filter1);
    }

	/**
	 * Records the order-page tab. Both fields are set so the search control follows the new tab at
	 * once and so later returns to the order system restore it.
	 */
	public void setSystemPostion(int lastPosition) {
		this.lastPosition = lastPosition;
		this.curPosition = lastPosition;
	}

	/**
	 * Message-only hint: the cancel button is hidden, leaving a single confirm.
	 */
	private void showNoHorseStoreDialog() {
		HintDialog dialog = new HintDialog(this);
		dialog.show();
		dialog.setContent(getString(R.string.no_horse_store_hint));
		dialog.hideCancel();
	}

	/**
	 * Back is always consumed. When isZhangBeiPos is true the task is sent to the background and
	 * the activity stays alive; otherwise onKeyDownExit decides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isZhangBeiPos()){
				moveTaskToBack(false);
			}else{
				onKeyDownExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks the session again on each resume: without company info the token is cleared, login
	 * opens and this screen finishes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(GlobalVariable.companyInfoBean==null)
        {
            GlobalVariable.userToken = "";
            Intent intent = new Intent(mContext,UserLoginActivity.class);
            startActivity(intent);
            finish();
        }
		
		// A notice extra opens the reminder page through uiHandler message 101 after 500 ms. The
		// extra is removed so later resumes of the same intent do not repeat it.
		boolean isNeedToSetToDo = getIntent().getBooleanExtra("notice", false);
		if (isNeedToSetToDo){
			uiHandler.sendEmptyMessageDelayed(101, 500);
			getIntent().removeExtra("notice");
		}
	}
	
    /**
     * setIntent makes later getIntent calls, such as the notice check in onResume, see the new
     * extras. The action is then handled by doActionByIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	Log.i(TAG,"onNewIntent()");
    	super.onNewIntent(intent);
		setIntent(intent);

		String action = intent.getAction();
		doActionByIntent(action);
	}

	/**
	 * Releases what this screen started, roughly in reverse: printer connection, the two socket
	 * services, the three receivers, cached request records, float windows, ring, channels and
	 * finally the POS device service.
	 */
	@Override
	protected void onDestroy() {
		Log.e(TAG,"onDestroy");
        super.onDestroy();
		if(selectPrinterDialog != null) selectPrinterDialog.printerDisconnect();
		// Each socket service is disconnected and stopped only if its static instance exists.
		if (SocketService.getScoketService()!=null)
        {
           SocketService scoketService=(SocketService) SocketService.getScoketService();
		   scoketService.disconnectSocket();
		   scoketService.stopSelf();
        }
		if (AppointOrderService.getScoketService() != null)
        {
            AppointOrderService scoketService = (AppointOrderService) AppointOrderService.getScoketService();
            scoketService.disconnectSocket();
            scoketService.stopSelf();
        }
		
        // Receivers are nulled after unregistering so each is released once.
        if(mReceiver!=null){
        	LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (psr!=null)
        {
            unregisterReceiver(psr);
            psr = null;
        }
        if (closeSystemDialogReceiver != null) {
			unregisterReceiver(closeSystemDialogReceiver);
			closeSystemDialogReceiver = null;
		}

        mySQLiteHelper.clearAllLastRequest();
        removeAllFloatWindow();
        RingManager.getInstance().stopAndClearRing();
        ChannelsUtil.clear();
	    LandiPos.unbindDeviceService();
	}

	private Dialog dialog;

	/**
	 * Cannot be cancelled, so the user must press the button; it opens the password screen with
	 * show=false.
	 */
	private void showFristLoginDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(R.string.business_tips);
		builder.setMessage(R.string.first_login);

		builder.setPositiveButton(mContext.getString(R.string.iknow), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(mContext, UpdatePasswordActivity.class);
				intent.putExtra("show", false);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Same as the first-login dialog, plus reset=true on the password screen's intent.
	 */
	private void showResetDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(R.string.business_tips);
		builder.setMessage(R.string.pass_reset);

		builder.setPositiveButton(mContext.getString(R.string.iknow), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(mContext, UpdatePasswordActivity.class);
				intent.putExtra("show", false);
				intent.putExtra("reset", true);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	protected void onPause(){
		Log.e(TAG, "onPause");
		super.onPause();
	}
	
    //侧滑菜单按钮
  	private View.OnClickListener OnLeftMenuClickListener = new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			// Posts message 100 after 100 ms, which handler turns into switchLeftMenu.
  			Message message = handler.obtainMessage(100);
  			handler.sendMessageDelayed(message, 100);
  		}
  	};

	/**
	 * Opens or closes the drawer from isMenuShow. Because that flag changes only after an
	 * animation ends, two calls in quick succession both see the same state and both move the
	 * drawer the same way.
	 */
	public void switchLeftMenu(){
        if (!isMenuShow) {
            mDrawerLayout.openDrawer(left_drawer);
        } else{
            mDrawerLayout.closeDrawer(left_drawer);
        }
	}

	public boolean isShowLeft(){
        Log.e(TAG,"isShowLeft()="+isMenuShow);
        return isMenuShow;
	}

    /***
     * @param title 设置标题
     */
	public void setTitleName(String title) {
		// Sets the top-bar title; hideFragments clears it to empty before each page switch.
		tv_name.setText(title);
	}

    /**
     * Shows the page for tag, creating its fragment on first use and otherwise showing the kept
     * one, inside one transaction that first hides every page. It then adjusts the top bar, clears
     * the badge of the page opened and commits. isOpenMenu false suppresses the drawer toggle;
     * doActionByIntent uses false.
     */
    public void SetCurrentShowFragment(String tag, boolean isOpenMenu){
		currentTag = tag;
		// Null only before any page has been added, which keeps the very first call from toggling
		// the drawer.
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
		hideFragments(bt);

        // For order query, order query list, inventory and message the click handlers post the
        // toggle themselves, so those tags are excluded here.
        if (currentFragment != null && !tag.equals(orderQuery_Tag) && !tag.equals(orderQueryList_Tag) && !tag.equals(multiBrand_Tag) && !tag.equals(message_Tag) && isOpenMenu) {
            Log.e("main", "收起:" + tag);
            Message message = handler.obtainMessage(100);
            handler.sendMessageDelayed(message, 100);
        }

        // The search text shows only on order system, cancel/refund and order query. Order query
        // shows the more-search label and its colour; the other two show a search label for
        // accounts that do not take orders and a "more" label for the rest.
        if (tag.equals(orderSystem_Tag) || tag.equals(cancel_refund_audit_Tag) || tag.equals(orderQuery_Tag)) {
			tv_search.setVisibility(View.VISIBLE);
			if (tag.equals(orderQuery_Tag)) {
				tv_search.setText(R.string.more_search_sort);
				setMoreSearchColor();
			} else {
                if (GlobalVariable.isNotTakingOrderAccount()) {
                    tv_search.setText(R.string.search_sort);

                } else {
                    tv_search.setText(R.string.more);
                }
                tv_search.setTextColor(mContext.getResources().getColor(R.color.color_black_text));
            }
        } else {
            tv_search.setVisibility(View.GONE);
        }

        // The notify icon can appear only on the order page, subject to the message-notify read
        // permission; every other page hides it.
        if (tag.equals(orderSystem_Tag)) {
			AccountPermissionUtil.canReadMessageNotify(frameNotify);
		} else {
        	frameNotify.setVisibility(View.GONE);
        }

        // The all-store link appears only on the message-notify page.
        if (tag.equals(MESSAGE_NOTIFY_TAG)) {
			textViewAllStore.setVisibility(View.VISIBLE);
		} else {
			textViewAllStore.setVisibility(View.GONE);
		}

        // The image search and more buttons stay only on horse manage; every other page hides them
        // and drops their listeners, so a stale listener cannot fire.
        if (!tag.equals(horse_manage_Tag)) {
			iv_search.setVisibility(View.GONE);
			iv_search.setOnClickListener(null);
			iv_more.setVisibility(View.GONE);
			iv_more.setOnClickListener(null);
        }

		// Both order-page variants are stored under the same tag. The account type picks the list
		// fragment or the tabbed order fragment, and the other field stays null.
		if(tag.equals(orderSystem_Tag)){
			if(GlobalVariable.isNotTakingOrderAccount()){
				if(orderListFragment == null){
					orderListFragment = new OrderListFragment();
					bt.add(R.id.content_frame,orderListFragment,orderSystem_Tag);
				}
				else{
					bt.show(orderListFragment);
				}
			}
			else{
				if(orderSystemFragment == null){
					orderSystemFragment = new OrderSystemFragment();
					bt.add(R.id.content_frame,orderSystemFragment,orderSystem_Tag);
				}
				else{
					bt.show(orderSystemFragment);
				}
			}
			setTitleName(mContext.getResources().getString(R.string.left_ordersystem));
		}
		else if(tag.equals(orderQuery_Tag)){
            if(orderQueryFragment == null){
				orderQueryFragment = new OrderQueryFragment();
				bt.add(R.id.content_frame,orderQueryFragment,orderQuery_Tag);
				
			}
			else{
				bt.show(orderQueryFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_orderquery));
		}
		else if(tag.equals(businessManage_Tag)){
			if(businessManageFragment == null){
				businessManageFragment = new BusinessManagerFragment();
				bt.add(R.id.content_frame,businessManageFragment,businessManage_Tag);
			}
			else{
				bt.show(businessManageFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_business));
		}
		else if(tag.equals(multiBrand_Tag)){
			if(multiBrandMenuFragment == null){
				multiBrandMenuFragment = new MultiBrandMenuFragment();
				bt.add(R.id.content_frame,multiBrandMenuFragment,multiBrand_Tag);
			}
			else{
				bt.show(multiBrandMenuFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_inventory_and_sale));
		}
        else if(tag.equals(orderQueryList_Tag)){
            if(orderQueryListFragment == null){
				orderQueryListFragment = new OrderQueryListFragment();
				bt.add(R.id.content_frame,orderQueryListFragment,orderQueryList_Tag);
			}
			else{
				bt.show(orderQueryListFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_orderquerylist));
		}
        else if(tag.equals(business_management_Tag)){
            if(businessManagementFragment == null){
				businessManagementFragment = new BusinessManagementFragment();
				bt.add(R.id.content_frame,businessManagementFragment,business_management_Tag);
			}
			else{
				bt.show(businessManagementFragment);
			}
			// This title is a literal string, not a resource, so it does not follow the app
			// language.
			setTitleName("营业管理");
		}
        else if(tag.equals(cancel_refund_audit_Tag)){
            if(cancelRefundAuditFragment == null){
				cancelRefundAuditFragment = new CancelRefundAuditFragment();
				bt.add(R.id.content_frame,cancelRefundAuditFragment,cancel_refund_audit_Tag);
			}
			else{
				bt.show(cancelRefundAuditFragment);
			}
			setTitleName("取消/退款审核");
		}
		else if(tag.equals(ITEM_MANAGE_TAG)){
		    if(itemManageFragment == null){
                itemManageFragment = new ItemManageFragment();
                // The manage type is set before the fragment is added: 1 for item manage here and
                // 2 for the item list page below.
                itemManageFragment.setManageType(1);
                bt.add(R.id.content_frame,itemManageFragment,ITEM_MANAGE_TAG);
            }
            else{
                bt.show(itemManageFragment);
            }
            setTitleName(getString(R.string.left_item_manage));
        }
        else if(tag.equals(ITEM_LIST_MANAGE_TAG)){
            if(itemListManageFragment == null){
                itemListManageFragment = new ItemManageFragment();
                itemListManageFragment.setManageType(2);
                bt.add(R.id.content_frame,itemListManageFragment,ITEM_LIST_MANAGE_TAG);
            }
            else{
                bt.show(itemListManageFragment);
            }
            setTitleName(getString(R.string.left_item_list_manage));
		} else if(tag.equals(ORDER_IN_STORE_TAG)){
			if (orderInStoreFragment == null) {
				orderInStoreFragment = new OrderInStoreFragment();
				bt.add(R.id.content_frame, orderInStoreFragment, ORDER_IN_STORE_TAG);
			} else {
				bt.show(orderInStoreFragment);
			}
			setTitleName(getString(R.string.left_order_in_store));
		}
		else if(tag.equals(message_Tag)){
			if(messageFragment == null){
				messageFragment = new MessageFragment();
				bt.add(R.id.content_frame,messageFragment,message_Tag);
			}else{
				bt.show(messageFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_message));
			
		}else if(tag.equals(horse_manage_Tag)){
			if(horseManageFragment == null){
				horseManageFragment = new HorseManageFragment();
				bt.add(R.id.content_frame,horseManageFragment,horse_manage_Tag);
			}else{
				bt.show(horseManageFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_horse_manage));
		
		}else if(tag.equals(menu_manage_Tag)){
			if(menuManageFragment == null){
				menuManageFragment = new MenuManageFragment();
				bt.add(R.id.content_frame,menuManageFragment,menu_manage_Tag);
			}else{
				bt.show(menuManageFragment);
			}
			setTitleName(mContext.getResources().getString(R.string.left_menu_manage));
		}else if(tag.equals(empty_Tag)){
			if(emptyFragment == null){
				emptyFragment = new EmptyFragment();
				bt.add(R.id.content_frame, emptyFragment, empty_Tag);
			}else{
				bt.show(emptyFragment);
			}
			setTitleName(getString(R.string.home));
		} else if (tag.equals(PLATFORM_AUTHORIZATION_TAG)) {
			if (storeAuthorizationFragment == null) {
				storeAuthorizationFragment = new StoreAuthorizationFragment();
				bt.add(R.id.content_frame, storeAuthorizationFragment, PLATFORM_AUTHORIZATION_TAG);
			} else {
				bt.show(storeAuthorizationFragment);
			}
			setTitleName(getString(R.string.platform_authorization_title));
		} else if (tag.equals(MESSAGE_NOTIFY_TAG)) {
			if (messageNotifyFragment == null) {
				messageNotifyFragment = new MessageNotifyFragment();
				bt.add(R.id.content_frame, messageNotifyFragment, MESSAGE_NOTIFY_TAG);
			} else {
				bt.show(messageNotifyFragment);
			}
			setTitleName(getString(R.string.left_item_message_notify));
		}

		// Opening a page whose badge is raised clears the flag and sends the matching close action
		// to the float-window receiver; the badges are then redrawn.
		if (tag.equals(orderSystem_Tag)){
			redPointNewOrder = false;
			onFloatWindowStatus(new FloatWindowStatusEvent("ACTION_NEW_ORDER_CLOSE"));
		}
		if (tag.equals(message_Tag)){
			redPointNewReminder = false;
			onFloatWindowStatus(new FloatWindowStatusEvent("ACTION_NEW_REMINDER_CLOSE"));
		}
		if (tag.equals(cancel_refund_audit_Tag)){
			redPointNewCancel = false;
			onFloatWindowStatus(new FloatWindowStatusEvent("ACTION_NEW_CANCEL_CLOSE"));
		}
		switchRedPointOnOrOff();

		// commitAllowingStateLoss lets the switch go through even after the state has been saved.
		// A destroyed activity skips the commit entirely.
		if (!isDestroyed()) {
			bt.commitAllowingStateLoss();
		}
	}

	//更多搜索状态改变
	public void setMoreSearchColor() {
		// Blue only when curPosition is 10 and the shared order query has a non-blank order
		// number, third-party number or external order id. For example, a blank order number with
		// a third-party number of "A1" gives blue; a null query gives black.
		if (curPosition == 10 && OrderQueryFragment.orderQueryBean != null &&
				(!StringUtils.isBlank(OrderQueryFragment.orderQueryBean.getSn())
						|| !StringUtils.isBlank(OrderQueryFragment.orderQueryBean.getThirdSn())
						|| !StringUtils.isBlank(OrderQueryFragment.orderQueryBean.getExtOrderId()))) {
			tv_search.setTextColor(mContext.getResources().getColor(R.color.color_blue_text));
		} else {
			tv_search.setTextColor(mContext.getResources().getColor(R.color.color_black_text));
		}
	}
	
	/**
	 * Removes and nulls every disposable page except the one for Tag, in its own committed
	 * transaction. Order system, order list, order query, order query list and business manager
	 * have no branch here, so they are only ever hidden and keep their state.
	 */
	@SuppressLint("Recycle")
	private void closeFramgent(String Tag){
		// Nothing is removed once the activity is destroyed.
		if (isDestroyed()){
			return;
		}
		FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
		if(!Tag.equals(multiBrand_Tag)){
			if(multiBrandMenuFragment != null){
				bt.remove(multiBrandMenuFragment);
				// Nulling the field makes SetCurrentShowFragment build a fresh instance on the
				// next visit instead of reusing the removed one.
				multiBrandMenuFragment = null;
			}
		}
		if(!Tag.equals(business_management_Tag)){
			if(businessManagementFragment != null){
				bt.remove(businessManagementFragment);
				businessManagementFragment = null;
			}
		}
		//平台授权
		if(!Tag.equals(PLATFORM_AUTHORIZATION_TAG)){
			if (storeAuthorizationFragment != null) {
				bt.remove(storeAuthorizationFragment);
				storeAuthorizationFragment = null;
			}
		}
		
		if(!Tag.equals(cancel_refund_audit_Tag)){
			if(cancelRefundAuditFragment != null){
				bt.remove(cancelRefundAuditFragment);
				cancelRefundAuditFragment = null;
			}
		}
		if(!Tag.equals(message_Tag)){
			if(messageFragment != null){
				bt.remove(messageFragment);
				messageFragment = null;
			}
		}
		if(!Tag.equals(horse_manage_Tag)){
			if(horseManageFragment != null){
				bt.remove(horseManageFragment);
				horseManageFragment = null;
			}
		}
		if(!Tag.equals(menu_manage_Tag)){
			if(menuManageFragment != null){
				bt.remove(menuManageFragment);
				menuManageFragment = null;
			}
		}
		if(!Tag.equals(ITEM_MANAGE_TAG)){
		    if(itemManageFragment != null){
		        bt.remove(itemManageFragment);
		        itemManageFragment = null;
            }
        }
        if(!Tag.equals(ITEM_LIST_MANAGE_TAG)){
            if(itemListManageFragment != null){
                bt.remove(itemListManageFragment);
                itemListManageFragment = null;
            }
        }
		if(!Tag.equals(ORDER_IN_STORE_TAG)){
			if(orderInStoreFragment != null){
				bt.remove(orderInStoreFragment);
				orderInStoreFragment = null;
			}
		}
		//消息提醒
		if(!Tag.equals(MESSAGE_NOTIFY_TAG)){
			if(messageNotifyFragment != null){
				bt.remove(messageNotifyFragment);
				messageNotifyFragment = null;
			}
		}

		if(!Tag.equals(empty_Tag)){
			if(emptyFragment != null){
				bt.remove(emptyFragment);
				emptyFragment = null;
			}
		}
		// Committed before SetCurrentShowFragment's own transaction, so the removals are queued
		// first.
		bt.commitAllowingStateLoss();
	}
	
    /**
     * Adds a hide for every fragment created so far to the caller's transaction and clears the
     * title; a tag matching no branch in SetCurrentShowFragment therefore leaves a blank screen
     * with an empty title.
     */
    private void hideFragments(FragmentTransaction bt){
        if(orderSystemFragment != null){
			bt.hide(orderSystemFragment);
		}
        if(orderListFragment != null){
			bt.hide(orderListFragment);
		}
		if(orderQueryFragment != null){
			bt.hide(orderQueryFragment);
		}
		if(businessManageFragment != null){
			bt.hide(businessManageFragment);
		}
		if(multiBrandMenuFragment != null){
			bt.hide(multiBrandMenuFragment);
		}
		if(cancelRefundAuditFragment != null){
			bt.hide(cancelRefundAuditFragment);
		}
		if(businessManagementFragment != null){
			bt.hide(businessManagementFragment);
		}
		if(orderQueryListFragment != null){
			bt.hide(orderQueryListFragment);
		}
		if(messageFragment != null){
			bt.hide(messageFragment);
		}
		if(horseManageFragment != null){
			bt.hide(horseManageFragment);
		}
		if(menuManageFragment != null){
			bt.hide(menuManageFragment);
		}
		if(itemManageFragment != null){
		    bt.hide(itemManageFragment);
        }
        if(itemListManageFragment != null){
            bt.hide(itemListManageFragment);
        }
        if (orderInStoreFragment != null){
        	bt.hide(orderInStoreFragment);
        }
		if(emptyFragment != null){
			bt.hide(emptyFragment);
		}
		if (storeAuthorizationFragment != null) {
			bt.hide(storeAuthorizationFragment);
		}
		if (messageNotifyFragment != null) {
			bt.hide(messageNotifyFragment);
		}
		setTitleName("");
    }
    
	/**
	 * Message 2 ends the session (empty token, login screen, finish); message 101 opens the
	 * reminder page with the drawer toggle allowed.
	 */
	private Handler uiHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
			}
			else if(msg.what == 2){
				GlobalVariable.userToken = "";
				Intent intent = new Intent(mContext,UserLoginActivity.class);
				startActivity(intent);
				finish();
			}else if (msg.what == 101) {
				closeFramgent(message_Tag);
				SetCurrentShowFragment(message_Tag, true);
			}

		};
	};

	/**
	 * Message 100 toggles the drawer. 1 shows the network-finished toast, 4 treats the token as
	 * lost and sends the user to login, and any other what shows the network-error toast.
	 */
	private Handler handler  = new Handler(){
        public void handleMessage(android.os.Message msg) {
		    if(msg.what == 100){
                switchLeftMenu();
            }
            else if(msg.what == 1){
                LogOut.showToast(MainNavigationActivity.this, getResources().getString(R.string.network_finish));
            }
            else if(msg.what == 4){
				Log.e(TAG, "handler:繁忙回调-Token失效-退出到登录页面");
				TokenLose(true);
			}
            else{
                LogOut.showToast(MainNavigationActivity.this, getResources().getString(R.string.network_error));
            }
            
        };
    };

	/**
	 * Delivered on the main thread by EventBus; resumes printing the local cache after the printer
	 * reconnects.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPrintReconnect(PrintReconnectEvent event) {
		printNextCachedOrderOrIm();
	}
	/**
	 * Prints only the first cached order; the IM cache is tried only when no order is cached. The
	 * next item is printed when the print-finished broadcast arrives, so the cache drains one
	 * entry per print.
	 */
	private void printNextCachedOrderOrIm() {
		Log.e(TAG, "检查还有没有没打印的");
		List<OrderDetailBean6> list = mySQLiteHelper.getCacheOrder();
		if (list != null && list.size() > 0) {
			printerManager.PrintOrder(list.get(0), null, null, null);
		}
		if (list.size() == 0) {
			List<CallCenterIMBean> callCenterIMBeanList = mySQLiteHelper.getCacheIM();
			if (callCenterIMBeanList != null && callCenterIMBeanList.size() > 0) {
				printerManager.PrintOrder(null, callCenterIMBeanList.get(0), null, null, true, 0);
			}
		}
	}

	/**
	 * Each branch checks its own request code. super still runs for every result, including those
	 * of request codes 4 and 18.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replaces the cancel/refund page's filter with the one from its search screen and reloads
		// the page; it is skipped if that page has been removed meanwhile.
		if (requestCode == 8 && resultCode == Activity.RESULT_OK && cancelRefundAuditFragment != null) {
			cancelRefundAuditFragment.param = (CancelRefundAuditParam) data.getSerializableExtra("data");
			cancelRefundAuditFragment.InitPage();
		} else if (requestCode == 10) {//更多搜索返回
			// Recolours the more-search label whatever the result code, since the shared query may
			// have changed.
			setMoreSearchColor();
		} else if (requestCode == REQUEST_CODE_SCAN_TO_CHANGE_ORDER_STATUS && resultCode == Activity.RESULT_OK) {
			// Sends the scanned text as orderNo to the status-change method and toasts the
			// server's message, or the network-error text when the call fails.
			Map<String, String> param = new HashMap<>();
			param.put("orderNo", data.getStringExtra("SCAN_RESULT"));
			HttpUtil.post(MainNavigationActivity.this, JsonUitls.Parameters("candao.orderOwn.bomsScanCodeChangeStatus", param),
					new HttpUtil.WrappedMessageCallBack() {
						@Override
						public void onCallBack(int code, String msg) {
							Toast.makeText(MainNavigationActivity.this, msg, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onNetWorkFail() {
							Toast.makeText(MainNavigationActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
						}
					});
		} else if (requestCode == REQUEST_CODE_SCAN_TO_SEARCH_ORDER_ && resultCode == Activity.RESULT_OK) {
			// The scanned text is used directly as the order number of the detail screen, which
			// opens with its buttons shown.
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderNo", data.getStringExtra("SCAN_RESULT"));
			intent.putExtra("isShowBtn", true);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives only local broadcasts. On either print action it deletes the cached order by
	 * orderNo when present and then starts the next cached print.
	 */
	private  class PrintBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("print_text_action") || action.equals("CALL_CENTER_PRINT")) {
				String orderNo = intent.getStringExtra("orderNo");
				if (orderNo != null) {
					MySQLiteHelper.getInstance(mContext).deleteCacheOrder(orderNo);
				}
				Log.e(TAG,  "删除订单号为：" + orderNo);
				printNextCachedOrderOrIm();
			}
		}
	};

	/**
	 * Acts only when the setting has no ticket printer. On confirm, a copy gets the default
	 * printer appended, with a new list when it had none, and the old and new settings are sent
	 * for update. A failure is toasted, and the order-setting callback is ignored.
	 */
	private void checkAndSettingPrinter(PrintSettingBean printSettingBean) {
    	if (!InitSettingUtil.hasTickerPrinter(printSettingBean)) {
			AutoSettingsPrintDialog dialog = new AutoSettingsPrintDialog(this);
			dialog.setOnConformClickListener(new AutoSettingsPrintDialog.OnConformClickListener() {
				@Override
				public void onConformClick() {
					PrintSettingBean newPrintSettingBean = printSettingBean.copyPrintSettingBean();
					if (newPrintSettingBean.getPrinters() == null) {
						List<PrintSettingBean.Printer> printers = new ArrayList<>();
						printers.add(InitSettingUtil.getDefaultPrinter());
						newPrintSettingBean.setPrinters(printers);
					} else {
						newPrintSettingBean.getPrinters().add(InitSettingUtil.getDefaultPrinter());
					}
					InitSettingUtil.updatePrintSetting(mContext, printSettingBean, newPrintSettingBean, new InitSettingUtil.SettingInitListener() {
						@Override
						public void onPrintSettingComplete(boolean success, PrintSettingBean printSettingBean, String msg) {
							if (!success) {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							}
						}
						@Override
						public void onOrderSettingComplete(boolean success, OrderSettingBean orderSettingBean, String msg) {
						}
					});
				}
			});
			dialog.show();
		}
	}

	/**
	 * The global flag is cleared before the dialog shows, so the prompt appears once for each time
	 * the flag is set.
	 */
	private void checkWeakPwd() {
		if (GlobalVariable.isWeakPwd) {
			GlobalVariable.isWeakPwd = false;
			WeakPwdHintDialog dialog = new WeakPwdHintDialog(this);
			dialog.setOnConformClickListener(new WeakPwdHintDialog.OnConformClickListener() {
				@Override
				public void onConformClick() {
					Intent intent = new Intent();
					intent.setClass(mContext, UpdatePasswordActivity.class);
					startActivity(intent);
				}
			});
			dialog.show();
		}
	}

	/**
	 * Also called directly by SetCurrentShowFragment and CloseSystemDialogReceiver. The
	 * float-window receiver is created on first use and gets the event's action string.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFloatWindowStatus(FloatWindowStatusEvent event) {
    	if (floatWindowStatusReceiver == null) {
			floatWindowStatusReceiver = new FloatWindowStatusReceiver();
		}
		floatWindowStatusReceiver.onReceive(this, event.getAction());
	}

	private void removeAllFloatWindow() {
		FloatWindowManager.removeAllFloatWindow();
	}

	/**
	 * Returns false for a null action, or for a new-item action whose page is already open;
	 * otherwise it returns true. Badge actions only set flags, while the navigation actions switch
	 * pages with the drawer toggle off and then close the drawer explicitly.
	 */
	public boolean doActionByIntent(String action) {
		if (action == null) return false;
		switch (action) {
			// The order badge is skipped only when the order page is current and both the tabbed
			// order fragment and its child list are resumed. Accounts on the plain order list
			// always get the badge, because orderSystemFragment stays null for them.
			case "ACTION_NEW_ORDER":
				//新订单，如果在订单列表页面，则不显示红点
				if (currentTag.equals(orderSystem_Tag)
						&& orderSystemFragment != null && orderSystemFragment.isResumed() && orderSystemFragment.orderChildFragment.isResumed()) {
					redPointNewOrder = false;
					return false;
				} else {
					redPointNewOrder = true;
				}
				break;
			case "ACTION_NEW_REMINDER":
				//新提醒，如果在提醒列表页面，则不显示红点
				if (currentTag.equals(message_Tag)
						&& messageFragment != null && messageFragment.isResumed()) {
					redPointNewReminder = false;
					return false;
				} else {
					redPointNewReminder = true;
				}
				break;
			case "ACTION_NEW_CANCEL":
				//新取消/退款
				if (currentTag.equals(cancel_refund_audit_Tag)
						&& cancelRefundAuditFragment != null && cancelRefundAuditFragment.isResumed()) {
					redPointNewCancel = false;
					return false;
				} else {
					redPointNewCancel = true;
				}
				break;
			case ACTION_TO_ORDER_SYSTEM:
				curPosition = lastPosition;
				closeFramgent(orderSystem_Tag);
				SetCurrentShowFragment(orderSystem_Tag, false);
				// The tabbed fragment is switched to its new-order tab only for accounts that take
				// orders; the list variant has no tabs.
				if (!GlobalVariable.isNotTakingOrderAccount()) {
					if (orderSystemFragment != null) {
						orderSystemFragment.changeToNewOrderFragment();
					}
				}
				mDrawerLayout.closeDrawer(left_drawer);
				redPointNewOrder = false;
				break;
			case ACTION_TO_DOING_ORDER:
				curPosition = lastPosition;
				closeFramgent(orderSystem_Tag);
				SetCurrentShowFragment(orderSystem_Tag, false);
				if (!GlobalVariable.isNotTakingOrderAccount()) {
					if (orderSystemFragment != null) {
						orderSystemFragment.changeToDoingOrderFragment();
					}
				}
				mDrawerLayout.closeDrawer(left_drawer);
				break;
			// Opening the reminder page through SetCurrentShowFragment already clears this flag;
			// it is cleared again here as well.
			case ACTION_TO_REMINDER_SYSTEM:
				closeFramgent(message_Tag);
				SetCurrentShowFragment(message_Tag, false);
				redPointNewReminder = false;
				mDrawerLayout.closeDrawer(left_drawer);
				break;
			case ACTION_TO_CANCEL_SYSTEM:
				curPosition = 8;
				closeFramgent(cancel_refund_audit_Tag);
				SetCurrentShowFragment(cancel_refund_audit_Tag, false);
				redPointNewCancel = false;
				mDrawerLayout.closeDrawer(left_drawer);
				break;
			case ACTION_NEW_ORDER_RED_POINT_DISMISS:
				redPointNewOrder = false;
				break;
			// Returns before the badge refresh below, which SetCurrentShowFragment has already
			// done.
			case ACTION_TO_AUTHORIZATION:
				closeFramgent(PLATFORM_AUTHORIZATION_TAG);
				SetCurrentShowFragment(PLATFORM_AUTHORIZATION_TAG, false);
				return true;
		}
		switchRedPointOnOrOff();
		return true;
	}

	/**
	 * Redraws every badge from the flags and globals. The message-notify badge needs read
	 * permission plus a system message or a new IM message, the top-bar dot follows system
	 * messages alone, and the drawer-button badge shows while any badge is raised. For example, a
	 * system message alone with permission shows the notify badge, the dot and the drawer badge.
	 */
	private void switchRedPointOnOrOff(){
		if (redPointNewOrder) {
			imageViewRedPointOrder.setVisibility(View.VISIBLE);
		} else {
			imageViewRedPointOrder.setVisibility(View.GONE);
		}
		if (redPointNewCancel) {
			imageViewRedPointCancel.setVisibility(View.VISIBLE);
		} else {
			imageViewRedPointCancel.setVisibility(View.GONE);
		}
		if (redPointNewReminder) {
			imageViewRedPointMessage.setVisibility(View.VISIBLE);
		} else {
			imageViewRedPointMessage.setVisibility(View.GONE);
		}
		boolean showMessageNotifyRedPoint = (AccountPermissionUtil.canReadMessageNotify() && (GlobalVariable.hasSystemMessage || GlobalVariable.isExistsIMNewMsg));
		if (showMessageNotifyRedPoint) {
			imageViewRedPointMessageNotify.setVisibility(View.VISIBLE);
		} else {
			imageViewRedPointMessageNotify.setVisibility(View.GONE);
		}
		if (viewDot != null) viewDot.setVisibility(GlobalVariable.hasSystemMessage ? View.VISIBLE : View.GONE);

		if (showMessageNotifyRedPoint || redPointNewReminder || redPointNewCancel || redPointNewOrder) {
			imageViewRedPointAll.setVisibility(View.VISIBLE);//所有二级菜单消失才能消失
		} else {
			imageViewRedPointAll.setVisibility(View.GONE);
		}
	}

	/**
	 * The horse-manage page uses these buttons; SetCurrentShowFragment hides them and clears their
	 * listeners on every other page.
	 */
	public ImageView getSearchButton() {
    	return iv_search;
	}

	public ImageView getMoreButton() {
		return iv_more;
	}

	/**
	 * Stores the system-message flag globally, lets an existing notify page react, then redraws
	 * the badges.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotifyRedPoint(NotifyRedPointEvent event) {
		GlobalVariable.hasSystemMessage = event.getHasNewNotify();
		if (messageNotifyFragment != null) {
			messageNotifyFragment.hasSystemMessageChange();
		}
		switchRedPointOnOrOff();
	}

	/**
	 * The notify page is refreshed only when new IM messages exist; the badges are redrawn either
	 * way.
	 */
	@Subscribe (threadMode = ThreadMode.MAIN)
    public void onIMRedPoint(IMRedPointEvent event) {
    	GlobalVariable.isExistsIMNewMsg = event.isExistsIMNewMsg();
		if (messageNotifyFragment != null && GlobalVariable.isExistsIMNewMsg) messageNotifyFragment.refresh();
		switchRedPointOnOrOff();
	}

	//接收关闭系统对话框和语言切换广播
    class CloseSystemDialogReceiver extends BroadcastReceiver {

		/**
		 * A locale change finishes the screen and ends the whole process. Closing system dialogs
		 * is forwarded to the float-window receiver as an event.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				onFloatWindowStatus(new FloatWindowStatusEvent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
        }
    }

	/**** UI线程 ****/
	//版本更新
	private Handler updateHandler = new Handler() {
		// Message 1 carries version data: it stores the download path and the mandatory flag
		// globally and prompts only when a newer version exists. Message 4 means the token was
		// lost, 400 finishes the screen, and 100 sends the version request.
		public void handleMessage(final android.os.Message msg) {
			if (msg.what == 1) {
				VersionBean mVersionBean = (VersionBean) msg.obj;
				GlobalVariable.downloadPath = mVersionBean.getDownloadUrl();
				GlobalVariable.needMandatoryUpdate = mVersionBean.isNeedMandatoryUpdate();
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				if (mVersionBean.isHaveUpdateVersion()) {
					// A mandatory update cannot be postponed. Updating starts the download service
					// and then logs out on SDK 29 and above or finishes the screen below it; the
					// other button ends the process.
					if (GlobalVariable.needMandatoryUpdate) {
						String message = mVersionBean.getUpdateContent();
						builder.setTitle(mContext.getString(R.string.update_tishi));
						builder.setMessage(message);

						builder.setPositiveButton(mContext.getString(R.string.update_rightnow), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mContext.startService(new Intent(mContext, GHService.class));
								int sdkInt = android.os.Build.VERSION.SDK_INT;
								if (sdkInt >= 29) {
									new SettingDAO(MainNavigationActivity.this).setLogout("", "", logoutHandler);
								} else {
									Message message = updateHandler.obtainMessage(400);
									message.sendToTarget();
								}
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(mContext.getString(R.string.update_exit), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								System.exit(0);
							}
						});
					} else {
						String message = mVersionBean.getUpdateContent();
						builder.setTitle(mContext.getString(R.string.update_tishi));
						builder.setMessage(message);

						builder.setPositiveButton(mContext.getString(R.string.update_rightnow), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// An optional update starts the download service or simply closes
								// the prompt.
								mContext.startService(new Intent(mContext, GHService.class));
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(mContext.getString(R.string.update_later), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
					}
					// Held in the dialog field; it cannot be cancelled and is not shown after the
					// activity is destroyed.
					dialog = builder.create();
					dialog.setCancelable(false);
					if (dialog != null && !dialog.isShowing() && !isDestroyed())
						dialog.show();
				}
			} else if (msg.what == 4) {
				Log.e(TAG, "updateHandler:更新请求回调-Token失效-退出到登录页面");
				TokenLose(true);
			} else if (msg.what == 400) {
				finish();
			} else if (msg.what == 100) {
				// Sends the installed version code with request type 1, and the answer returns to
				// this same handler.
				int versionCode = WindowManagerUtil.getPackageVersionCode(mContext);
				mainDAO.UpdateVersion(1, versionCode, updateHandler);
			}
		}
	};

	//登出时
	public Handler logoutHandler = new Handler() {
		// Message 1 reports a finished logout and ends the session through TokenLose(false);
		// exceptions thrown while handling it are caught and ignored.
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == 1) {
					TokenLose(false);
				}
			} catch (Exception e) {
			}
		}
	};
}
