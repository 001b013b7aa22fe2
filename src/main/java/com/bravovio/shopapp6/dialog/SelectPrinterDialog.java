/*
 * Shows a full-screen popup that finds Bluetooth printers, connects to the one the user taps, and
 * sends print jobs to whichever printer backend the saved "printerType" preference names. The
 * constructor builds the view and the printer helpers, detects built-in POS hardware, and on the
 * first dialog only schedules an automatic reconnect to saved Bluetooth printers. Connection state
 * lives in static fields shared by every instance. Search and connect callbacks update these
 * fields and call changeConnectStatus to redraw the view from them. After each connect result,
 * bleHandler either closes the popup or falls back to the printer list, two seconds later.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.printer.SelectPrinterAdapter;
import com.bravovio.shopapp6.application.ShopApplication;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderPrintCommon;
import com.bravovio.shopapp6.bean.PrinterBean;
import com.bravovio.shopapp6.printerManager.PrintTicketMgr;
import com.bravovio.shopapp6.util.hisense.HisensePrinter;
import com.bravovio.shopapp6.util.landi.LandiPos;
import com.bravovio.shopapp6.util.woyou.WoyouPrinter;
import com.bravovio.shopapp6.util.zhangbei.ZhangBeiPos;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.LabelPrinter;
import com.bravovio.shopapp6.utils.KYPosPrinterUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.SerialPortPrinterUtil.SerialPortPrinterUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.sellato.printlib.HardwareUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPrinterDialog {

    public View view;
    public PopupWindow pop;
    public Context mContext;
    public View parentView = null;
    /**
     * Created on the first PopShow and bound to printerBeans, so the notifyDataSetChanged calls in
     * the search callbacks show newly found printers.
     */
    private SelectPrinterAdapter adapter = null;
    ListView lv_list;
    ImageView iv_close;
    TextView tv_title;
    LinearLayout ll_status;
    ImageView iv_status;
    TextView tv_status;
    ProgressBar progressBar;
    ProgressBar search_bar;
    /**
     * Printers found by search, unique by MAC address; selectPos indexes into this list.
     */
    private List<PrinterBean> printerBeans = new ArrayList<>();
    private boolean isAutoConnect = false;
    /**
     * Set by PopShow: 1 routes list taps to printerUtil, any other value routes them to
     * labelPrinter.
     */
    public int bluetoothType;

    /**
     * Created per dialog instance, unlike the static helpers below, which are built once and
     * shared by all dialogs.
     */
    public BluetoothPrinterUtil printerUtil;
    public LabelPrinter labelPrinter;//第二台蓝牙打印机
    /**
     * Built once, with the posHandler of the first dialog constructed, so later dialogs'
     * posHandler fields never receive its messages.
     */
    public static KYPosPrinterUtil posPrinterUtil;

    public static SerialPortPrinterUtil serialPrinterUtil;
    public static WoyouPrinter woyouPrinter;
    public static HisensePrinter hisensePrinter;
    public static ZhangBeiPos zhangBeiPos;//掌贝pos打印
    public static LandiPos landiPos;//联迪pos打印机

    /**
     * Holds the connected main printer's name from the list, or a fixed label ("pos", "商米",
     * "Hisense") set by the hardware handlers.
     */
    public static String selectName = "";// 选中的名称
    /**
     * Name of the connected second (label) Bluetooth printer, filled in by labelPrinter's connect
     * callback.
     */
    public static String bluetoothPrinter2 = "";// 选中的名称
    /**
     * Shared by both Bluetooth printers; -1 means nothing selected. Only indices below
     * printerBeans.size() are used to read names.
     */
    public static int selectPos = -1;
    public static int connectStatus = -1;//状态：-1还没选择 0正在连接 1连接成功 2连接失败
    public static int isChangePrinter = 0;//是否重新选择打印机的标记
    public static int printerNum = 1;//两台打印机发送打印广播的标记

    /**
     * Static, so the delayed auto-reconnect is scheduled only by the first dialog constructed
     * while this is false.
     */
    public static boolean isInit = false;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private CloseListener closeListener;

    public interface CloseListener {
        void onclose();
    }

    public SelectPrinterDialog(Context mContext) {
        this.mContext = mContext;

        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_selectprinter, null);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        search_bar = (ProgressBar) view.findViewById(R.id.search_bar);
        // Same view and popup are reused across shows; PopShow only sets the options and displays
        // it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (printerUtil == null) {
            printerUtil = new BluetoothPrinterUtil(mContext);
        }
        if (labelPrinter == null) {
            labelPrinter = new LabelPrinter(mContext);
        }

        if (posPrinterUtil == null) {
            // posHandler is already set here because instance field initializers run before the
            // constructor body. The same holds for woyouHandler and hisenseHandler.
            posPrinterUtil = new KYPosPrinterUtil(mContext, posHandler);
        }

        if (serialPrinterUtil == null) {
            serialPrinterUtil = new SerialPortPrinterUtil(mContext);
        }

        if (woyouPrinter == null) {
            woyouPrinter = new WoyouPrinter(mContext, woyouHandler);
        }

        if (hisensePrinter == null) {
            hisensePrinter = new HisensePrinter(mContext, hisenseHandler);
        }

        // isZhangBeiPos also stores printerType 6 and sets connectStatus to 1 when the device
        // model matches.
        if (isZhangBeiPos()) {
            if (zhangBeiPos == null) {
                zhangBeiPos = new ZhangBeiPos(mContext);
            }
        }

        // This check runs after the ZhangBei one, so on a device matching both, printerType ends
        // as 7. It is written only when landiPos is first created.
        if (LandiPos.isLandiPos() && LandiPos.isDeviceService()) {
            if (landiPos == null) {
                landiPos = new LandiPos(mContext);
                SPUtil.setInt("printerType", 7);
                connectStatus = 1;
            }
        }
        initListener();

        if (!isInit) {
            isInit = true;
            // Waits two seconds before autoConnectBlueTooth runs, on the thread that built this
            // dialog.
            autoHandler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopClose();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Before connecting, the previous printer of the same kind is disconnected if the
                // shared status says connected, and its stored name is cleared. The view then
                // shows the connecting state until onConnectListenr reports back.
                if (bluetoothType == 1) {
                    if (connectStatus == 1) {
                        printerUtil.Disconnect();
                    }
                    isChangePrinter = 0;

                    selectPos = i;
                    selectName = "";
                    connectStatus = 0;
                    changeConnectStatus();
                    // Name and MAC come from the tapped row i, which matches printerBeans because
                    // the adapter is built over the same list.
                    printerUtil.StartConnect(printerBeans.get(i).getName(), printerBeans.get(i).getMacAddress());
                } else {
                    if (connectStatus == 1) {
                        labelPrinter.Disconnect();
                    }
                    isChangePrinter = 0;
                    selectPos = i;
                    bluetoothPrinter2 = "";
                    connectStatus = 0;
                    changeConnectStatus();
                    labelPrinter.StartConnect(printerBeans.get(i).getName(), printerBeans.get(i).getMacAddress());
                }

            }
        });

        printerUtil.setOnPrinterListener(new BluetoothPrinterUtil.onPrinterListener() {

            @Override
            public void onSearchListenr(String name, String mac) {

                // Linear scan by MAC so repeated discovery events add a printer only once.
                boolean isExist = false;
                for (int i = 0; i < printerBeans.size(); i++) {
                    if ((printerBeans.get(i).getMacAddress()).equals(mac)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    PrinterBean printerBean = new PrinterBean();
                    // An empty name falls back to the MAC, so every row has visible text.
                    if (!StringUtils.isEmpty(name)) {
                        printerBean.setName(name);
                    } else {
                        printerBean.setName(mac);
                    }
                    printerBean.setMacAddress(mac);
                    printerBeans.add(printerBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    changeConnectStatus();
                }
            }

            @Override
            public void onConnectListenr(int flag) {
                Log.e("SelectPrinterDialog", "onConnectListenr()=StatusCode:" + flag);
                // A failed connect shows the fail state. changeConnectStatus may still switch
                // connectStatus to 1 when another printer is connected or on V1, V2 or HI98
                // models, and then the delayed message closes the popup.
                if (flag != 1) {
                    connectStatus = 2;
                    changeConnectStatus();
                    Message message = new Message();
                    message.what = 1;
                    bleHandler.sendMessageDelayed(message, 2000);
                } else if (flag == 1) {
                    connectStatus = 1;
                    // Any Bluetooth success stores printerType 1, which PrintTextWithBean uses to
                    // pick its Bluetooth branch.
                    SPUtil.setInt("printerType", 1);

                    // selectPos + 1 <= size is the same as selectPos < size. During auto-reconnect
                    // selectPos is 0, so a non-empty list replaces the saved name with the first
                    // row's name.
                    if (selectPos >= 0 && selectPos + 1 <= printerBeans.size()) {
                        selectName = printerBeans.get(selectPos).getName();
                    }
                    changeConnectStatus();

                    Message message = new Message();
                    message.what = 1;
                    // bleHandler reads connectStatus when it runs, two seconds later, not the
                    // value at send time.
                    bleHandler.sendMessageDelayed(message, 2000);
                }

            }

            @Override
            public void onWriterResultListenr(int flag) {
                Log.e("SelectPrintDialog", "onWriterResultListenr()=StatusCode:" + flag);
                // The broadcast goes out only while printerNum is 1. The increment blocks later
                // results until something resets it to 1.
                if (printerNum == 1) {
                    printerNum++;
                    //打印返回结果广播
                    Intent intent = new Intent();
                    intent.setAction("print_text_action");
                    // The result code is sent as a string extra, e.g. flag 1 becomes "1".
                    intent.putExtra("print_text_result", flag + "");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

            }
        });

        // Mirrors printerUtil's listener, but success fills bluetoothPrinter2, and write results
        // are not broadcast.
        labelPrinter.setOnPrinterListener(new LabelPrinter.onPrinterListener() {

            @Override
            public void onSearchListenr(String name, String mac) {
                boolean isExist = false;
                for (int i = 0; i < printerBeans.size(); i++) {
                    if ((printerBeans.get(i).getMacAddress()).equals(mac)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    PrinterBean printerBean = new PrinterBean();
                    if (!StringUtils.isEmpty(name)) {
                        printerBean.setName(name);
                    } else {
                        printerBean.setName(mac);
                    }
                    printerBean.setMacAddress(mac);
                    printerBeans.add(printerBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    changeConnectStatus();
                }
            }

            @Override
            public void onConnectListenr(int flag) {
                if (flag != 1) {
                    connectStatus = 2;
                    changeConnectStatus();
                    Message message = new Message();
                    message.what = 1;
                    bleHandler.sendMessageDelayed(message, 2000);
                } else if (flag == 1) {
                    connectStatus = 1;
                    SPUtil.setInt("printerType", 1);

                    if (selectPos >= 0 && selectPos + 1 <= printerBeans.size()) {
                        bluetoothPrinter2 = printerBeans.get(selectPos).getName();
                    }
                    changeConnectStatus();

                    Message message = new Message();
                    message.what = 1;
                    bleHandler.sendMessageDelayed(message, 2000);
                }

            }

            @Override
            public void onWriterResultListenr(int flag) {
            }
        });

    }

    /**
     * Type 2 is shown as connected at once and closes after two seconds. Type 3 only schedules the
     * close, which succeeds only if connectStatus is already 1, otherwise the list is shown. Any
     * other type starts a Bluetooth scan.
     */
    public void printerSearch() {
        if (SPUtil.getInt("printerType", 0) == 2) {
            selectName = "pos";
            connectStatus = 1;
            changeConnectStatus();
            Message message = new Message();
            message.what = 1;
            bleHandler.sendMessageDelayed(message, 2000);
        } else if (SPUtil.getInt("printerType", 0) == 3) {
            Message message = new Message();
            message.what = 1;
            bleHandler.sendMessageDelayed(message, 2000);
        } else {
            printerUtil.StartSearch();
        }
    }

    /**
     * Sends a test page to the backend chosen by printerType. Types 0, 1 and unknown values print
     * on each Bluetooth printer that reports connected, possibly both. The result is always true.
     */
    public boolean PrintTextWithTestString() {
        Log.e("----------", "======" + SPUtil.getInt("printerType", 0));
        if (SPUtil.getInt("printerType", 0) == 2) {
            posPrinterUtil.PrintTextWithTestString();
        } else if (SPUtil.getInt("printerType", 0) == 3) {
            serialPrinterUtil.PrintTextWithTestString();
        } else if (SPUtil.getInt("printerType", 0) == 4) {
            woyouPrinter.PrintTextWithTestString();
        } else if (SPUtil.getInt("printerType", 0) == 5) {
            hisensePrinter.PrintTextWithTestString();
        } else if (SPUtil.getInt("printerType", 0) == 6) {
            zhangBeiPos.PrintTextWithTestString();
        } else if (SPUtil.getInt("printerType", 0) == 7) {
            landiPos.printTextWithTestString();
        } else {
            if (printerUtil.getConnectStatus()) {
                printerUtil.PrintTextWithTestString();
            }
            if (labelPrinter.getConnectStatus()) {
                labelPrinter.PrintTextWithTestString();
            }
        }
        return true;
    }

    /**
     * Returns false when all four beans are null. Otherwise the job goes to the backend chosen by
     * printerType, and the result reports whether the job counts as printed by that branch.
     */
    public boolean PrintTextWithBean(OrderDetailBean6 orderDetailBean6, CallCenterIMBean callCenterIMBean,
                                     DailyDataBean dailyDataBean, OrderPrintCommon orderPrintCommon,
                                     int type, int printNum, boolean isNeedCallback, int serialNo) {

        if (orderDetailBean6 == null && callCenterIMBean == null && dailyDataBean == null && orderPrintCommon == null) {
            return false;
        }

        // Call-center and daily reports force type 1, whatever the caller passed.
        if (callCenterIMBean != null || dailyDataBean != null) {
            type = 1;
        }
        boolean isSuccess = true;
        Log.e("print", "打印机类型" + SPUtil.getInt("printerType", 0));
        Log.e("print", "打印需要回调" + isNeedCallback);
        if (SPUtil.getInt("printerType", 0) == 2) {
            // Types 2 and 3 are not given orderPrintCommon, and they leave isSuccess true.
            posPrinterUtil.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, type, printNum);
        } else if (SPUtil.getInt("printerType", 0) == 3) {
            serialPrinterUtil.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, type, printNum);
        } else if (SPUtil.getInt("printerType", 0) == 1) {
            boolean isShang = false;
            boolean isMy6000 = false;
            // In the Bluetooth branch, success starts false and becomes printerUtil's own result
            // only if it is connected. The label printer receives only the order detail and does
            // not affect the result.
            isSuccess = false;

            if (printerUtil != null && printerUtil.getConnectStatus()) {
                isSuccess = printerUtil.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum);
            }
            if (labelPrinter != null && labelPrinter.getConnectStatus()) {
                labelPrinter.PrintTextWithBean(orderDetailBean6);
            }
            if (Build.MODEL.contains("HI98")) {
                hisensePrinter.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum);
                isMy6000 = true;
            }

            if (Build.BRAND.equals("SUNMI") && (Build.MODEL.contains("V1") || Build.MODEL.contains("V2"))) {
                woyouPrinter.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum);
                isShang = true;
            }
            // On HI98 or SUNMI V1/V2 devices the built-in printer also prints and the result is
            // forced true. Example: no Bluetooth printer connected on a SUNMI V2 gives false from
            // Bluetooth, then true.
            if (isShang || isMy6000) {
                isSuccess = true;
            }

        } else if (SPUtil.getInt("printerType", 0) == 4) {
            isSuccess = true;
            woyouPrinter.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum);
        } else if (SPUtil.getInt("printerType", 0) == 5) {
            isSuccess = true;
            hisensePrinter.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum);
        } else if (SPUtil.getInt("printerType", 0) == 6) {
            // Types 6 and 7 return false even after dispatching. Only type 6 receives
            // isNeedCallback and serialNo.
            isSuccess = false;
            zhangBeiPos.PrintTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum, isNeedCallback, serialNo);
        } else if (SPUtil.getInt("printerType", 0) == 7) {
            landiPos.printTextWithBean(orderDetailBean6, callCenterIMBean, dailyDataBean, orderPrintCommon, type, printNum);
            isSuccess = false;
        } else {
            isSuccess = false;
        }

        return isSuccess;


    }

    public void printerDisconnect() {

    }

    /**
     * Static and independent of dialog state. The stored CUSTOMER_TICKET_PRODUCT_NAME_TYPE
     * preference (0 when unset) decides the answer together with the ticket index.
     */
    public static boolean isPrintProductName(int printSetting, int ticketNumber) {
        int customer_ticket_product_name_type = SPUtil.getInt("CUSTOMER_TICKET_PRODUCT_NAME_TYPE", 0);
        // ticketNumber is 1-based here and shifted to 0-based for PrintTicketMgr; for example,
        // ticketNumber 1 checks index 0.
        return PrintTicketMgr.isPrintProductName(customer_ticket_product_name_type, ticketNumber - 1);
    }

    /**
     * Redraws from shared state: every optional view is hidden first, then only those for the
     * current connectStatus are shown. isChangePrinter 1 adds the picker view on top of any state.
     */
    public void changeConnectStatus() {
        if (selectPos >= 0 && selectPos + 1 <= printerBeans.size()) {
            // This connecting title is replaced by the picker title only when the status is -1 or
            // isChangePrinter is 1.
            tv_title.setText(mContext.getResources().getString(R.string.connecting) + printerBeans.get(selectPos).getName() + mContext.getResources().getString(R.string.selectprinter_printer) + "...");
        }
        iv_close.setVisibility(View.GONE);
        ll_status.setVisibility(View.GONE);
        lv_list.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        search_bar.setVisibility(View.GONE);

        if (connectStatus == -1) {
            iv_close.setVisibility(View.VISIBLE);
            tv_title.setText(mContext.getResources().getString(R.string.selectprinter_text));
            if (printerBeans.size() >= 1) {
                lv_list.setVisibility(View.VISIBLE);
            } else {
                search_bar.setVisibility(View.VISIBLE);
            }
        } else if (connectStatus == 0) {
            ll_status.setVisibility(View.VISIBLE);
            // The connecting state reuses the success icon, with the progress bar instead of a
            // text.
            iv_status.setBackgroundResource(R.drawable.selectprinter_connectok);
            progressBar.setVisibility(View.VISIBLE);
        } else if (connectStatus == 1) {
            Log.e("连接打印机", "连接成功");
            Log.e("打印机类型", SPUtil.getInt("printerType", 0) + "");
            ll_status.setVisibility(View.VISIBLE);
            iv_status.setBackgroundResource(R.drawable.selectprinter_connectok);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(mContext.getResources().getString(R.string.connect_ok));
        } else if (connectStatus == 2) {
            ll_status.setVisibility(View.VISIBLE);
            iv_status.setBackgroundResource(R.drawable.selectprinter_connectfail);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(mContext.getResources().getString(R.string.connect_fail));
            // Sets the status to 1 without redrawing, so the fail text stays visible until
            // bleHandler closes the popup.
            if (printerUtil.getConnectStatus() || labelPrinter.getConnectStatus()
                    || Build.MODEL.contains("V1")
                    || Build.MODEL.contains("HI98")
                    || Build.MODEL.contains("V2")) {
                connectStatus = 1;
            }
        }
        if (isChangePrinter == 1) {
            iv_close.setVisibility(View.VISIBLE);
            tv_title.setText(mContext.getResources().getString(R.string.selectprinter_text));
            if (printerBeans.size() >= 1) {
                lv_list.setVisibility(View.VISIBLE);
            } else {
                search_bar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * what 1 is the delayed follow-up to a connect or search step: close on success, otherwise
     * reset to -1 and show the list or the search spinner. what 3 resets and closes.
     */
    public Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (connectStatus == 1) {
                    PopClose();
                } else {
                    connectStatus = -1;
                    changeConnectStatus();
                }
            } else if (msg.what == 3) {
                connectStatus = -1;
                PopClose();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler posHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 100 with no POS printer clears printerType to 0 and falls through to the serial
            // port check via message 50.
            if (msg.what == 100) {
                if (posPrinterUtil.printer == null) {

                    SPUtil.setInt("printerType", 0);

                    posHandler.sendEmptyMessage(50);
                } else {
                    selectName = "pos";
                    connectStatus = 1;
                    SPUtil.setInt("printerType", 2);
                }
            } else {
                if (msg.what == 50) {
                    // Serial printing is selected only when the application holds an open serial
                    // port; otherwise nothing changes.
                    if (ShopApplication.getInstance().getSerialPort() != null) {
                        SPUtil.setInt("printerType", 3);
                        selectName = "pos";
                        connectStatus = 1;
                        changeConnectStatus();
                    }
                }
            }
        }
    };

    private Handler woyouHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 marks the built-in printer as connected with type 4 and redraws the view.
            if (msg.what == 1) {
                // 连接打印机
                selectName = "商米";
                connectStatus = 1;
                SPUtil.setInt("printerType", 4);
                changeConnectStatus();
            }
        }
    };

    private Handler hisenseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same as woyouHandler, but stores type 5.
            if (msg.what == 1) {
                // 连接打印机
                selectName = "Hisense";
                connectStatus = 1;
                SPUtil.setInt("printerType", 5);
                changeConnectStatus();
            }
        }
    };

    /**
     * 掌贝pos
     */
    private boolean isZhangBeiPos() {
        // Matching models also store printerType 6 and connectStatus 1 as side effects, so calling
        // this method changes state, not just reads it.
        switch (HardwareUtils.getProductModel()) {
            case "full_z501":
            case "full_br6735m_65u_s_l1":
            case "zb_z3_C":
            case "VPOS":
            case "Y935QD":
            case "full_testdd6737m_35g_m0":
            case "VPosMealOrder":
            case "X990":
            case "Z500CH/A":
            case "P2000L":
                SPUtil.setInt("printerType", 6);
                connectStatus = 1;
                return true;
            default:
        }

        return false;
    }

    /**
     * 首次进入APP时自动重连
     */
    private void autoConnectBlueTooth() {
        // Both reconnects read the name and MAC saved under the bluetooth_* keys. selectPos is set
        // to 0 because the scanned list may be empty at this point.
        if (SPUtil.getBoolean("bluetooth_ok", false)) {
            if (connectStatus == 1) {
                printerUtil.Disconnect();
            }
            isChangePrinter = 0;
            selectPos = 0;
            selectName = SPUtil.getString("bluetooth_name", "");
            connectStatus = 0;
            changeConnectStatus();
            // Set here but not read anywhere in this class.
            isAutoConnect = true;
            Log.e("-----", SPUtil.getString("bluetooth_mac", ""));
            printerUtil.StartConnect(SPUtil.getString("bluetooth_name", ""), SPUtil.getString("bluetooth_mac", ""));
        }

        // The first block has already set connectStatus to 0 when both flags are set, so
        // labelPrinter.Disconnect is skipped then. This block does not redraw the view.
        if (SPUtil.getBoolean("bluetooth_ok2", false)) {
            if (connectStatus == 1) {
                labelPrinter.Disconnect();
            }
            isChangePrinter = 0;
            selectPos = 0;
            bluetoothPrinter2 = SPUtil.getString("bluetooth_name2", "");
            connectStatus = 0;
            labelPrinter.StartConnect(SPUtil.getString("bluetooth_name2", ""), SPUtil.getString("bluetooth_mac2", ""));
        }
    }

    private Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            autoConnectBlueTooth();

        }
    };

    public boolean IsShow() {
        return pop.isShowing();
    }

    /**
     * type is kept in bluetoothType to route later list taps. A background drawable is set, which
     * PopupWindow needs for outside touches to dismiss it on older Android versions.
     */
    public void PopShow(View parentView, int type) {
        bluetoothType = type;
        this.parentView = parentView;
        int location[] = new int[2];
        this.parentView.getLocationOnScreen(location);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.showAtLocation(this.parentView, Gravity.CENTER, 0, 0);
        if (adapter == null) {
            adapter = new SelectPrinterAdapter(mContext, printerBeans);
            lv_list.setAdapter(adapter);
        }
        // Draws the current state first, then printerSearch may start a scan or schedule the
        // close.
        changeConnectStatus();
        printerSearch();
    }

    public void PopClose() {
        // Only acts when the popup is showing, so repeated calls from the close button and
        // bleHandler notify closeListener once per show. Any running Bluetooth scan is cancelled.
        if (pop != null && pop.isShowing()) {
            pop.setFocusable(false);
            pop.dismiss();
            parentView = null;

            printerUtil.CancelSearch();
            isChangePrinter = 0;
            if (closeListener != null) {
                closeListener.onclose();
            }
        }
    }

}
