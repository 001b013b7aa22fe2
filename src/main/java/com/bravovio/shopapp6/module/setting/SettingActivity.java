/*
 * Shows and edits the store's settings: order and print toggles, printer selection, a WiFi printer
 * address, the version check, logout, and links to sub-screens. On each resume, initSetting asks
 * InitSettingUtil for the order and print setting beans and passes settingInitListener. That
 * listener stores each bean and calls loadSetting, which fills the screen only once both beans are
 * present, reading the shown values from SPUtil, and then attaches the click handlers. Each toggle
 * copies the current bean, changes one field and sends the old and new beans back with the same
 * listener, so replies return through the same path. Logout and version-check replies arrive on
 * two Handlers, and a WiFi printer address is tried on an AsyncTask.
 */
package com.bravovio.shopapp6.module.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.bean.SettingValueBean;
import com.bravovio.shopapp6.bean.UploadAccountBean;
import com.bravovio.shopapp6.bean.VersionBean;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.dialog.LargeOrderSettingDialog;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.framework.MainNavigationDAO;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.user.UpdatePasswordActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.UploadLogTask;
import com.bravovio.shopapp6.utils.WifiPrinterUtil.WifiPrinterSocket;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

public class SettingActivity extends BaseFragmentActivity{

    private TextView textViewShowUserName;

    private LinearLayout ll_printer, title_ll_left, ll_wifi, ll_large_order, ll_print_setting, ll_print_channel, ll_version, ll_pass;

    private ImageView img_singleMode, img_isFreePrint, img_pay_pop;
    private LinearLayout  cupPrintSetting, orderPrintSetting, ll_bell, ll_print_width;
    private LinearLayout linearLayoutBTPrinterCup, linearLayoutRiderOverTimeTicketSetting, linearLayoutPrepareFinishTime;

    private LinearLayout linearLayoutDockingManager;
    private LoadingProgressDialog loadingPop = null;
    private TextView tv_printer, tv_version, tv_logout, title_tv_name;
    private TextView textViewTextSize, textViewShowDeliveryFee, textViewSecondReminder, textViewLargeOrderPrint;
    private TextView textViewBTPrinterCup;
    private ImageView imageViewShowDeliveryFee, imageViewSecondReminder, imageViewLargeOrderPrint;
    private SelectPrinterDialog selectPrinterDialog;
    /**
     * Working copies of stored switches. loadSetting reloads each of them from SPUtil every time
     * it runs, so a flip made in a click handler only decides what is sent and is then replaced by
     * the stored value.
     */
    boolean isAutoOrder = false;
    boolean isFreePrint = false;
    boolean isRecoverySell = false;
    boolean isPayPop = false;
    private boolean isPrintRemindTicket = false;

    private TextView txt_singleMode, txt_isFreePrint, txt_pay_pop, txt_bell,
    txt_print_width, txt_remindticket;

    private Dialog dialog;

    private LinearLayout  linearLayoutTextViewBig, linearLayoutTextSize;

    /**
     * Set by loadSetting to 2 when free print is on and 1 when it is off.
     */
    int freePrint = 1;
    /**
     * printWidth and sunmiTextSize tell showDialog which list the user picked from. Each caller
     * sets one true and the other false before opening the list.
     */
    private boolean printWidth;
    private boolean sunmiTextSize;
    /**
     * Both beans start null and are filled by the settingInitListener callbacks. loadSetting and
     * every toggle that sends an update do nothing until the bean they need is non-null.
     */
    private PrintSettingBean printSettingBean;
    private OrderSettingBean orderSettingBean;
    private String[] sunmiTextSizeArray;
    /**
     * A single listener instance is shared by the initial loads and by every update call, so every
     * outcome ends in the same bean-store-then-redraw path.
     */
    private InitSettingUtil.SettingInitListener settingInitListener;

    private LinearLayout linearLayoutRiderCompanyManage;
    private LinearLayout linearLayoutNoticePrintConfig, linearLayoutNoticeRingConfig;

    private LinearLayout linearLayoutStoreIM;
    private LinearLayout linearLayoutUploadLog;

    private boolean isPrintLargeOrder;

    /**
     * settingDAO and mainDAO are created anew in initSetting on every resume. The logout and
     * version handlers use whichever instance is current.
     */
    public SettingDAO settingDAO;
    public MainNavigationDAO mainDAO;

    private Context mContext;

    /**
     * Created in onCreate after init and used only by SocketContent. disconnect is called on it
     * before each new connection attempt.
     */
    private WifiPrinterSocket mWifiPrinterSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init runs, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        init();
        mWifiPrinterSocket = new WifiPrinterSocket(getApplicationContext());
    }

    /**
     * Binds every view field, decides whether the text-size row is shown, and builds the settings
     * listener. No click handlers are attached here; loadSetting attaches them only after both
     * setting beans are known.
     */
    private void init() {
        textViewShowUserName = (TextView) findViewById(R.id.textViewShowUserName);
        //定义控件
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        ll_printer = (LinearLayout) findViewById(R.id.ll_printer);
        linearLayoutBTPrinterCup = (LinearLayout) findViewById(R.id.linearLayoutBTPrinterCup);
        ll_wifi = (LinearLayout) findViewById(R.id.ll_wifi);
        ll_large_order = (LinearLayout) findViewById(R.id.ll_large_order);
        ll_print_setting = (LinearLayout) findViewById(R.id.ll_print_setting);
        cupPrintSetting = (LinearLayout) findViewById(R.id.cupPrintSetting);
        orderPrintSetting = (LinearLayout) findViewById(R.id.orderPrintSetting);

        ll_print_channel = (LinearLayout) findViewById(R.id.ll_print_channel);
        ll_version = (LinearLayout) findViewById(R.id.ll_version);
        ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
        ll_bell = (LinearLayout) findViewById(R.id.ll_bell);
        ll_print_width = (LinearLayout) findViewById(R.id.ll_print_width);

        linearLayoutRiderOverTimeTicketSetting = (LinearLayout) findViewById(R.id.linearLayoutRiderOverTimeTicketSetting);
        linearLayoutDockingManager = (LinearLayout) findViewById(R.id.linearLayoutDockingManager);
        linearLayoutPrepareFinishTime = (LinearLayout) findViewById(R.id.linearLayoutPrepareFinishTime);

        img_singleMode = (ImageView) findViewById(R.id.iv_order);
        img_isFreePrint = (ImageView) findViewById(R.id.img_isprinter);
        img_pay_pop = (ImageView) findViewById(R.id.img_pay_pop);

        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        txt_remindticket = (TextView) findViewById(R.id.txt_remindticket);
        textViewLargeOrderPrint = (TextView) findViewById(R.id.textViewLargeOrderPrint);
        imageViewLargeOrderPrint = (ImageView) findViewById(R.id.imageViewLargeOrderPrint);

        txt_singleMode = (TextView) findViewById(R.id.tv_order);
        txt_isFreePrint = (TextView) findViewById(R.id.txt_isprinter);
        txt_pay_pop = (TextView) findViewById(R.id.txt_pay_pop);
        txt_bell = (TextView) findViewById(R.id.txt_bell);
        txt_print_width = (TextView) findViewById(R.id.txt_print_width);
        tv_printer = (TextView) findViewById(R.id.tv_printer);


        textViewBTPrinterCup = (TextView) findViewById(R.id.textViewBTPrinterCup);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_logout = (TextView) findViewById(R.id.tv_logout);


        linearLayoutTextViewBig = (LinearLayout) findViewById(R.id.linearLayoutTextViewBig);
        linearLayoutTextSize = (LinearLayout) findViewById(R.id.linearLayoutTextSize);

        textViewTextSize = (TextView) findViewById(R.id.textViewTextSize);
        textViewShowDeliveryFee = (TextView) findViewById(R.id.textViewShowDeliveryFee);
        imageViewShowDeliveryFee = (ImageView) findViewById(R.id.imageViewShowDeliveryFee);

        textViewSecondReminder = (TextView) findViewById(R.id.textViewSecondReminder);
        imageViewSecondReminder = (ImageView) findViewById(R.id.imageViewSecondReminder);

        linearLayoutRiderCompanyManage = (LinearLayout) findViewById(R.id.linearLayoutRiderCompanyManage);

        linearLayoutNoticePrintConfig = (LinearLayout) findViewById(R.id.linearLayoutNoticePrintConfig);
        linearLayoutNoticeRingConfig = (LinearLayout) findViewById(R.id.linearLayoutNoticeRingConfig);

        linearLayoutStoreIM = (LinearLayout) findViewById(R.id.linearLayoutStoreIM);

        // Build.BRAND is compared exactly and case-sensitively. The text-size row is shown only on
        // devices whose brand string is "SUNMI"; on every other brand it is gone, so its handler
        // can never be reached.
        if(android.os.Build.BRAND.equals("SUNMI")){
            linearLayoutTextViewBig.setVisibility(View.VISIBLE);
        }else {
            linearLayoutTextViewBig.setVisibility(View.GONE);
        }

        linearLayoutUploadLog = (LinearLayout) findViewById(R.id.linearLayoutUploadLog);

        // Display names for the text-size choices. The index of the chosen entry is what is stored
        // under TEXT_SIZE, so the order of this array must match what PrintFormatTemplate expects.
        sunmiTextSizeArray = getResources().getStringArray(R.array.setting_text_size);

        // Both callbacks follow the same steps: store the bean even when the call failed, show the
        // error text on failure, and reload only when a bean came back. Because loadSetting needs
        // both beans, the screen fills in only after the second of the two callbacks has delivered
        // a non-null bean.
        settingInitListener = new InitSettingUtil.SettingInitListener() {
            @Override
            public void onPrintSettingComplete(boolean isSuccess, PrintSettingBean bean, String errorMessage) {
                printSettingBean = bean;
                if(!isSuccess){
                    Toast.makeText(SettingActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                if(printSettingBean != null){
                    loadSetting();
                }
            }

            @Override
            public void onOrderSettingComplete(boolean isSuccess, OrderSettingBean orderSettingBeanLocal, String errorMessage) {
                orderSettingBean = orderSettingBeanLocal;
                if(!isSuccess){
                    Toast.makeText(SettingActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
                if(orderSettingBean != null){
                    loadSetting();
                }
            }
        };
    }

    /**
     * Refreshes every switch and label from SPUtil values and then rebinds the click handlers. It
     * returns at once until both beans exist, so the first resume normally draws nothing. Drawing
     * happens when the second callback arrives.
     */
    private void loadSetting(){

        if(orderSettingBean == null || printSettingBean == null){
            return;
        }

        // Clears five click handlers before the redraw. initListener then sets these and all the
        // others again.
        removeListener();
        tv_version.setText("6.48.00.000");
        title_tv_name.setText(R.string.setting_title);
        // Each switch state is read with its own key and default. The delivery-fee and
        // second-reminder switches default to on, and the others default to off.
        isAutoOrder = SPUtil.getBoolean("isAutoOrder", false);
        isFreePrint = SPUtil.getBoolean("isFreePrint", false);
        isPrintRemindTicket = SPUtil.getBoolean("is_print_remind_ticket", false);
        isRecoverySell = SPUtil.getBoolean("isRecoverySell", false);
        isPayPop = SPUtil.getBoolean("isPayPop", false);
        isPrintLargeOrder = SPUtil.getBoolean("IS_PRINT_LARGE_ORDER", false);
        // Any stored width other than 80 is shown as 56mm. For example, a stored value of 58 still
        // shows "56mm".
        int mmWidth = SPUtil.getInt("print_width", 56);
        if (!isAutoOrder) {
            img_singleMode.setBackgroundResource(R.drawable.left_close);
            txt_singleMode.setText(mContext.getResources().getString(R.string.setting_manualorder));
        } else if (isAutoOrder) {
            img_singleMode.setBackgroundResource(R.drawable.left_open);
            txt_singleMode.setText(mContext.getResources().getString(R.string.setting_autoorder));
        }

        // The freePrint number follows the flag: on gives 2, off gives 1. The click handler on
        // this switch sends the opposite of isFreePrint as the immediate-print value.
        if (isFreePrint) {
            freePrint = 2;
            img_isFreePrint.setBackgroundResource(R.drawable.left_open);
            txt_isFreePrint.setText(mContext.getResources().getString(R.string.setting_order_freePrint_yes));
        } else if (!isFreePrint) {
            freePrint = 1;
            img_isFreePrint.setBackgroundResource(R.drawable.left_close);
            txt_isFreePrint.setText(mContext.getResources().getString(R.string.setting_order_freePrint_no));
        }
        if (isPayPop) {
            img_pay_pop.setBackgroundResource(R.drawable.left_open);
            txt_pay_pop.setText(mContext.getResources().getString(R.string.setting_recovery_sell_yes));
        } else {
            img_pay_pop.setBackgroundResource(R.drawable.left_close);
            txt_pay_pop.setText(mContext.getResources().getString(R.string.setting_recovery_sell_no));
        }
        if (mmWidth == 80){
            txt_print_width.setText("80mm");
        }else {
            txt_print_width.setText("56mm");
        }

        // The stored value is used as an index into sunmiTextSizeArray, with 2 as the default. It
        // must stay within the array's length, or this line throws.
        textViewTextSize.setText(sunmiTextSizeArray[SPUtil.getInt("TEXT_SIZE", 2)]);

        if(SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true)){
            textViewShowDeliveryFee.setText(R.string.open);
            imageViewShowDeliveryFee.setBackgroundResource(R.drawable.left_open);
        }else{
            textViewShowDeliveryFee.setText(R.string.close);
            imageViewShowDeliveryFee.setBackgroundResource(R.drawable.left_close);
        }

        if(SPUtil.getBoolean("ONE_RIDER_COMPANY_SECOND_REMINDER", true)){
            textViewSecondReminder.setText(R.string.open);
            imageViewSecondReminder.setBackgroundResource(R.drawable.left_open);
        }else{
            textViewSecondReminder.setText(R.string.close);
            imageViewSecondReminder.setBackgroundResource(R.drawable.left_close);
        }

        // The large-order switch sets its drawable with setImageResource, while the other switches
        // set a background resource.
        if(isPrintLargeOrder){
            textViewLargeOrderPrint.setText(R.string.yes);
            imageViewLargeOrderPrint.setImageResource(R.drawable.left_open);
        }else{
            textViewLargeOrderPrint.setText(R.string.no);
            imageViewLargeOrderPrint.setImageResource(R.drawable.left_close);
        }

        // Handlers are attached last, so no toggle can fire before both beans and every label are
        // in place.
        initListener();

    }

    /**
     * Runs on every resume. It builds new loading, DAO and printer-picker objects and starts both
     * setting loads, whose results come back through settingInitListener. It must run before
     * loadSetting, because initListener adds a dismiss listener to selectPrinterDialog.pop.
     */
    private void initSetting() {
        loadingPop = LoadingProgressDialog.createDialog(mContext, false, mContext.getResources().getString(R.string.gpconnecting));

        settingDAO = new SettingDAO(this);
        mainDAO = new MainNavigationDAO(this);
        selectPrinterDialog = new SelectPrinterDialog(this);
        InitSettingUtil.setOrderSetting(this, settingInitListener);
        InitSettingUtil.setPrintSetting(this, settingInitListener);

        // The WiFi label is set only when a connection is already open. Nothing here resets it
        // when there is none.
        if(WifiPrinterSocket.isConnected()){
            TextView tv_wifi = (TextView) findViewById(R.id.tv_wifi);
            tv_wifi.setText(mContext.getResources().getString(R.string.printter_connected));
        }
        textViewShowUserName.setText(SPUtil.getString("showUserName", ""));
    }

    /**
     * Clears only the print-width row, the ring row, and the auto-order, free-print and pay-popup
     * switches. The rest are simply overwritten by initListener.
     */
    private void removeListener(){
        ll_print_width.setOnClickListener(null);
        ll_bell.setOnClickListener(null);
        img_singleMode.setOnClickListener(null);
        img_isFreePrint.setOnClickListener(null);
        img_pay_pop.setOnClickListener(null);
    }

    /**
     * Binds every row and switch. The switches change settings through InitSettingUtil. The rows
     * open other activities, the printer picker, or dialogs. Runs each time loadSetting completes,
     * so each handler is rebuilt after every setting update.
     */
    private void initListener() {

        ll_print_width.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag pair makes showDialog apply the pick to the first ticket printer's
                // paper width instead of the text size.
                printWidth = true;
                sunmiTextSize = false;
                String[] arr = {"56mm", "80mm"};
                showDialog(arr);
            }
        });

        linearLayoutRiderOverTimeTicketSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, RiderOverTimeSettingActivity.class);
                startActivity(intent);
            }
        });

        linearLayoutPrepareFinishTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PrepareFinishTimeActivity.class);
                startActivity(intent);
            }
        });

        // Turning free print on sends immediate print off, and the reverse. The new state reaches
        // the screen only when the update reply leads to a reload.
        img_isFreePrint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(printSettingBean != null){
                    isFreePrint = !isFreePrint;
                    // The current bean is copied so the original can be passed unchanged next to
                    // the edited copy.
                    PrintSettingBean printSettingBeanNew = printSettingBean.copyPrintSettingBean();
                    printSettingBeanNew.setImmediatePrint(!isFreePrint);
                    InitSettingUtil.updatePrintSetting(SettingActivity.this, printSettingBean, printSettingBeanNew, settingInitListener);
                }
            }
        });

        title_ll_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        ll_bell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, RingSettingActivity.class);
                startActivity(intent);
            }
        });


        // Flips the auto-accept flag in a copy of the order bean and sends both beans. loadSetting
        // later redraws from the stored isAutoOrder value, not from this field.
        img_singleMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderSettingBean != null){
                    isAutoOrder = !isAutoOrder;
                    OrderSettingBean orderSettingBeanNew = orderSettingBean.copyOrderSettingBean();
                    orderSettingBeanNew.setAutoAccept(isAutoOrder);
                    InitSettingUtil.updateOrderSetting(SettingActivity.this, orderSettingBean, orderSettingBeanNew, settingInitListener);
                }
            }
        });


        // The pay-popup switch is sent as the merchant-account field of the order bean.
        img_pay_pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderSettingBean != null){
                    isPayPop = !isPayPop;
                    OrderSettingBean orderSettingBeanNew = orderSettingBean.copyOrderSettingBean();
                    orderSettingBeanNew.setMerchantAccount(isPayPop);
                    InitSettingUtil.updateOrderSetting(SettingActivity.this, orderSettingBean, orderSettingBeanNew, settingInitListener);
                }
            }
        });


        // Both printer rows set the static isChangePrinter to 1 before opening the shared picker.
        // The second argument picks the slot: 1 for the main printer, 2 for the cup printer.
        ll_printer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPrinterDialog.isChangePrinter = 1;
                selectPrinterDialog.PopShow(v, 1);
            }
        });

        linearLayoutBTPrinterCup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPrinterDialog.isChangePrinter = 1;//可以点开
                selectPrinterDialog.PopShow(v, 2);
            }
        });

        imageViewLargeOrderPrint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(printSettingBean != null){
                    isPrintLargeOrder = !isPrintLargeOrder;
                    PrintSettingBean printSettingBeanNew = printSettingBean.copyPrintSettingBean();
                    printSettingBeanNew.setLargeOrderPrintSetting(isPrintLargeOrder);
                    InitSettingUtil.updatePrintSetting(SettingActivity.this, printSettingBean, printSettingBeanNew, settingInitListener);
                }
            }
        });


        // Prefills the box with the saved printer IP or a built-in default. On confirm, it saves
        // the text and then reads it back from SPUtil as the address for SocketContent. The
        // entered text is not checked before it is saved.
        ll_wifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText inputServer = new EditText(SettingActivity.this);
                inputServer.setText(SPUtil.getString("printerIp", "192.168.43.250"));
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("设置打印机IP地址").setIcon(android.R.drawable.ic_dialog_info).setView(
                        inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.setString("printerIp", inputServer.getText().toString());
                        new SocketContent().execute(SPUtil.getString("printerIp", "192.168.43.250"));
                    }
                });
                builder.show();
            }
        });

        ll_pass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen only if AccountPermissionUtil allows it. Otherwise the
                // tap does nothing here.
                if (AccountPermissionUtil.canEditPassword(SettingActivity.this)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, UpdatePasswordActivity.class);
                    startActivity(intent);
                }

            }
        });

        linearLayoutDockingManager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, DockingManagerActivity.class);
                startActivity(intent);
            }
        });

        // Shows the loading dialog, then asks for version info using this app's version code. The
        // reply goes to updateHandler, which dismisses the dialog.
        ll_version.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingPop.show();
                int versionCode = WindowManagerUtil.getPackageVersionCode(mContext);
                mainDAO.UpdateVersion(1, versionCode, updateHandler);
            }
        });

        // Sends the logged-in name and token only when company info is loaded, and empty strings
        // otherwise. mHandler gets the reply and dismisses the loading dialog.
        tv_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingPop.show();
                if (GlobalVariable.companyInfoBean != null) {
                    settingDAO.setLogout(GlobalVariable.loginName, GlobalVariable.userToken, mHandler);
                } else {
                    settingDAO.setLogout("", "", mHandler);
                }

            }
        });

        // Prefills the large-order dialog with the saved part limit and money limit, each
        // defaulting to 0. It is stored in the shared dialog field.
        ll_large_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final LargeOrderSettingDialog.Builder builder = new LargeOrderSettingDialog.Builder(mContext);
                builder.setInitData(SPUtil.getInt("orderMaxNum", 0), SPUtil.getFloat("orderMaxMoney", 0));
                dialog = builder.create();
                builder.setPositiveClickListener(new LargeOrderSettingDialog.Builder.PositiveClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int maxPart, float maxMoney) {
                        // orderSettingBean is checked for null here, as the toggles check it.
                        // Any value above 0 turns its tip on, and 0 or a negative value turns it
                        // off. For example, maxPart 20 and maxMoney 0 enable only the part-count
                        // tip.
                        if(orderSettingBean == null){
                            dialog.dismiss();
                            return;
                        }
                        // The copy receives both limits and both tip flags, so one confirm always
                        // sends both thresholds together.
                        OrderSettingBean orderSettingBeanNew = orderSettingBean.copyOrderSettingBean();
                        if(maxPart > 0){
                            orderSettingBeanNew.setBigPartTip(true);
                        }else{
                            orderSettingBeanNew.setBigPartTip(false);
                        }
                        orderSettingBeanNew.setOvertPart(maxPart);

                        if(maxMoney > 0){
                            orderSettingBeanNew.setBigMoneyTip(true);
                        }else{
                            orderSettingBeanNew.setBigMoneyTip(false);
                        }
                        orderSettingBeanNew.setOverMoney(maxMoney);
                        InitSettingUtil.updateOrderSetting(SettingActivity.this, orderSettingBean, orderSettingBeanNew,
                                settingInitListener);

                        // The limits are saved locally right after the update is sent, without
                        // waiting for its reply. The next opening of the dialog shows these values
                        // even if the update fails.
                        SPUtil.setInt("orderMaxNum", maxPart);
                        SPUtil.setFloat("orderMaxMoney", maxMoney);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Shown only if creation gave a dialog that is not already showing.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }

            }
        });

        ll_print_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PreOrderPrintSettingActivity.class);
                startActivity(intent);
            }
        });

        cupPrintSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, CupPrintSettingActivity.class);
                startActivity(intent);
            }
        });

        orderPrintSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, OrderPrintSettingsActivity.class);
                startActivity(intent);
            }
        });

        ll_print_channel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The print channel screen gets the current print bean as an extra. The row does
                // nothing until that bean has loaded.
                if (printSettingBean != null) {
                    Intent intent = new Intent(SettingActivity.this, PrintChannelSettingActivity.class);
                    intent.putExtra("printSettingBean", printSettingBean);
                    startActivity(intent);
                }
            }
        });

        linearLayoutTextSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverse flag pair from the width row, so showDialog stores the text-size index
                // and does not touch the printer.
                printWidth = false;
                sunmiTextSize = true;
                showDialog(sunmiTextSizeArray);
            }
        });

        // Closing the printer picker always refreshes both printer labels, whether or not a
        // printer was chosen.
        selectPrinterDialog.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updatePrinter();
            }
        });

        linearLayoutUploadLog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // First gets upload account details, then starts an upload task only if none is
                // running. The uploading toast shows in both cases. Any exception thrown while
                // starting the task is caught and printed.
                HttpUtil.getUpLoadUrl(SettingActivity.this, new HttpUtil.WrappedSingleCallBack<UploadAccountBean>(UploadAccountBean.class) {
                    @Override
                    public void onSuccess(UploadAccountBean arg) {
                        Log.e(TAG, arg.toString());
                        try {
                            if (!UploadLogTask.isUploading) {
                                new UploadLogTask(getApplicationContext(), arg).execute();
                            }
                            Toast.makeText(SettingActivity.this, R.string.uploading, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(SettingActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

        // Unlike the other switches, this one and the second-reminder switch keep no field. The
        // value sent is the opposite of the stored SPUtil value, with the same true default that
        // loadSetting uses.
        imageViewShowDeliveryFee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderSettingBean != null){
                    OrderSettingBean orderSettingBeanNew = orderSettingBean.copyOrderSettingBean();
                    orderSettingBeanNew.setShowEstimatedDeliveryFee(!SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true));
                    InitSettingUtil.updateOrderSetting(SettingActivity.this, orderSettingBean, orderSettingBeanNew,
                            settingInitListener);
                }
            }
        });

        imageViewSecondReminder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderSettingBean != null){
                    OrderSettingBean orderSettingBeanNew = orderSettingBean.copyOrderSettingBean();
                    orderSettingBeanNew.setOneRiderCompanySecondReminder(!SPUtil.getBoolean("ONE_RIDER_COMPANY_SECOND_REMINDER", true));
                    InitSettingUtil.updateOrderSetting(SettingActivity.this, orderSettingBean, orderSettingBeanNew,
                            settingInitListener);
                }
            }
        });

        linearLayoutRiderCompanyManage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AuthorizationSelectStoreActivity.class);
                startActivity(intent);
            }
        });

        // Both notice rows open the same screen. The NOTICE_CONFIG_TYPE extra tells it which to
        // show: 1 for the print row and 2 for the ring row.
        linearLayoutNoticePrintConfig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, NoticeConfigActivity.class);
                intent.putExtra("NOTICE_CONFIG_TYPE", 1);
                startActivity(intent);
            }
        });

        linearLayoutNoticeRingConfig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, NoticeConfigActivity.class);
                intent.putExtra("NOTICE_CONFIG_TYPE", 2);
                startActivity(intent);
            }
        });

        linearLayoutStoreIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, IMSettingsStoreActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows arr as a pick list. printWidth and sunmiTextSize decide where the pick goes. Index 0
     * of the width list means 56 and any other index means 80, so the array order "56mm", "80mm"
     * must match that rule.
     */
    private void showDialog(final String[] arr) {

        new AlertDialog.Builder(SettingActivity.this).setItems(arr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(SettingActivity.this, arr[which], Toast.LENGTH_SHORT).show();
                if(printWidth){
                    if(printSettingBean != null){
                        // The width label changes before the update is sent. If no ticket printer
                        // is found, the label still shows the pick, but nothing is sent.
                        txt_print_width.setText(arr[which]);
                        PrintSettingBean printSettingBeanNew = printSettingBean.copyPrintSettingBean();
                        PrintSettingBean.Printer printer = InitSettingUtil.getFirstTickerPrinter(printSettingBeanNew);
                        if(printer != null){
                            if (which == 0) {
                                printer.setPaperWidth(56);
                            } else {
                                printer.setPaperWidth(80);
                            }
                            InitSettingUtil.updatePrintSetting(SettingActivity.this, printSettingBean, printSettingBeanNew,
                                    settingInitListener);
                        }
                    }
                }
                // The text size is applied only locally: the index is saved under TEXT_SIZE and
                // PrintFormatTemplate is told to reload it. No server update is made. For example,
                // picking the first entry stores 0.
                if(sunmiTextSize){
                    textViewTextSize.setText(arr[which]);
                    SPUtil.setInt("TEXT_SIZE", which);
                    PrintFormatTemplate.setSUNMITextSize();
                }
            }
        }).show();
    }

    /**
     * The bean passed in is not read. Any settings reply only triggers a full redraw from stored
     * values, which still needs both beans.
     */
    private void setSettingValue(SettingValueBean settingValueBean) {
        loadSetting();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (loadingPop != null && loadingPop.isShowing()) {
                    loadingPop.dismiss();
                }
                if (msg.what == 1) {
                    TokenLose(false);
                } else if (msg.what == 2 || msg.what == 3) {
                    SettingValueBean settingValueBean = (SettingValueBean) msg.obj;
                    setSettingValue(settingValueBean);
                } else if (msg.what == 4) {
                    Log.e("SettingActivity", "mHandler:注销回调-Token失效-退出到登录页面");
                    TokenLose(true);
                } else {
                    LogOut.showToast(mContext, (String) msg.obj);//错误提示
                }
            } catch (Exception e) {

            }

        }

    };
    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (loadingPop != null && loadingPop.isShowing()) {
                loadingPop.dismiss();
            }
            if (msg.what == 1) {
                VersionBean infoBean = (VersionBean) msg.obj;
                // The download path and the mandatory flag are stored globally before any dialog
                // opens.
                GlobalVariable.downloadPath = infoBean.getDownloadUrl();
                GlobalVariable.needMandatoryUpdate = infoBean.isNeedMandatoryUpdate();

                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                // This first dialog exists only so these window settings can be made. It is
                // replaced at the create() call below, which gets the non-cancelable flag only for
                // a mandatory update and never the window type.
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                // When no newer version exists, only a toast shows, and the first dialog is
                // created but never shown.
                if (infoBean.isHaveUpdateVersion()) {
                    if (GlobalVariable.needMandatoryUpdate) {
                        String remindStr = infoBean.getUpdateContent();
                        builder.setTitle(mContext.getString(R.string.update_tishi));
                        builder.setMessage(remindStr);
                        builder.setPositiveButton(mContext.getString(R.string.update_rightnow),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //更新操作
                                        mContext.startService(new Intent(mContext,
                                                com.bravovio.shopapp6.service.GHService.class));
                                        // On API level 29 and up, a mandatory update also logs out
                                        // with empty name and token, and the reply goes to
                                        // mHandler. Below that, the update sends itself code 400
                                        // to close this screen.
                                        if (Build.VERSION.SDK_INT >= 29) {

                                            new SettingDAO(SettingActivity.this).setLogout("", "", mHandler);
                                        } else {
                                            updateHandler.sendEmptyMessage(400);
                                        }
                                        dialog.dismiss();

                                    }
                                });
                        builder.setNegativeButton(mContext.getString(R.string.update_exit),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Refusing a mandatory update closes this activity and
                                        // then ends the whole process.
                                        finish();
                                        System.exit(0);
                                    }
                                });
                    } else {
                        String remindStr = infoBean.getUpdateContent();
                        builder.setTitle(mContext.getString(R.string.update_tishi));
                        builder.setMessage(remindStr);
                        builder.setPositiveButton(mContext.getString(R.string.update_rightnow),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        //更新操作
                                        mContext.startService(new Intent(mContext,
                                                com.bravovio.shopapp6.service.GHService.class));
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(mContext.getString(R.string.update_later),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    dialog = builder.create();
                    // An optional update can be dismissed with back, but a mandatory one cannot.
                    // The shared dialog field now refers to this dialog.
                    dialog.setCancelable(!GlobalVariable.needMandatoryUpdate);
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    LogOut.showToast(mContext, mContext.getResources().getString(R.string.new_version));// 已经是最新版本
                }
            } else if (msg.what == 4) {
                Log.e("SettingActivity", "mHandler:更新请求回调-Token失效-退出到登录页面");
                TokenLose(true);
            } else if (msg.what == 400) {
                finish();
            } else {
                LogOut.showToast(mContext, (String) msg.obj);//错误提示
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        updatePrinter();
        initSetting();
        loadSetting();
    }

    /**
     * The main printer label is cleared first and filled only if a printer type above 0 is saved
     * and a name was picked. The cup printer label is never cleared, so it keeps its last text
     * when the check fails.
     */
    private void updatePrinter(){
        tv_printer.setText("");
        if (SPUtil.getInt("printerType", 0) > 0 && !SelectPrinterDialog.selectName.equals("")) {
            tv_printer.setText(SelectPrinterDialog.selectName + mContext.getResources().getString(R.string.selectprinter_printer));
        }
        if (SPUtil.getInt("printerType", 0) > 0 && !SelectPrinterDialog.bluetoothPrinter2.equals("")) {
            textViewBTPrinterCup.setText(SelectPrinterDialog.bluetoothPrinter2 + mContext.getResources().getString(R.string.selectprinter_printer));
        }
    }

    /**
     * Tries to connect to a WiFi printer at the address passed as the first parameter, off the
     * main thread. A result of true means connected.
     */
    class SocketContent extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... p) {
            try {
                // The old connection is closed and there is a 700 ms pause before connecting to
                // the new address on port 9100. Any exception during these steps makes the task
                // return false.
                mWifiPrinterSocket.disconnect();
                Thread.sleep(700);//延时作用
                return mWifiPrinterSocket.ContentPrinter(p[0], 9100);//成功返回true
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            // The result is unboxed here, so null would throw. doInBackground only returns true or
            // false, though. On success the screen closes after the toast.
            if (false == flag) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_ok), Toast.LENGTH_SHORT).show();
                finish();
            }
            super.onPostExecute(flag);
        }

    }
}
