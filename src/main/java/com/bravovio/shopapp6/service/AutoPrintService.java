/*
 * Prints order tickets one request at a time on the IntentService worker thread. startActionPrint
 * packs an OrderDetailBean6 into an intent, and handleActionPrint prints it through
 * GlobalVariable.containsAndPrintOrder when a printer is available. Printed orders of types 4 and
 * 2 get a row in the local order_print.db log. For other results, the bomsOrderCallBack request is
 * sent when the order is already in GlobalVariable.printIdSet or printing succeeded. Both the log
 * and the callback are skipped when the printerType preference is 6, and an unavailable printer
 * produces a toast on the main thread instead.
 */
package com.bravovio.shopapp6.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.request.SetChangeOrdersReqBean;
import com.bravovio.shopapp6.data.SQLiteHelper;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;

/**
 * 订单自动打印服务
 */
public class AutoPrintService extends IntentService {

    /**
     * Action checked in onHandleIntent; intents with any other action are ignored.
     */
    private static final String ACTION_PRINT = "com.bravovio.shopapp.service.action.print";
    private static final String ORDER_DETAIL = "com.bravovio.shopapp.service.extra.OrderDetail";

    private PrinterManager printerManager;
    private PowerManager.WakeLock wakeLock = null;

    public AutoPrintService() {
        super("AutoPrintService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per instance; the IntentService keeps this instance and its printer manager
        // while its queue has work.
        printerManager = new PrinterManager(this);
        acquire();
    }

    /**
     * 出单
     *
     * @param context
     * @param orderDetail
     */
    public static void startActionPrint(Context context, OrderDetailBean6 orderDetail) {
        Intent intent = new Intent(context, AutoPrintService.class);
        intent.setAction(ACTION_PRINT);
        // The detail travels as a Serializable extra, which onHandleIntent reads back with
        // getSerializableExtra.
        intent.putExtra(ORDER_DETAIL, orderDetail);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // No-op while the lock from onCreate is still held, because acquire only creates a lock
        // when the field is null.
        acquire();
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PRINT.equals(action)) {
                final OrderDetailBean6 orderDetail = (OrderDetailBean6) intent.getSerializableExtra(ORDER_DETAIL);
                handleActionPrint(orderDetail);
            }
        }
    }

    private void handleActionPrint(OrderDetailBean6 orderDetail) {
        if (printerManager.isAvailable()) {
            //若是用户单已经出单了再次出单
            boolean isPrintSuccess = GlobalVariable.containsAndPrintOrder(printerManager, orderDetail);
            // A type 4 or 2 order that printed goes only to the local log; if it failed to print,
            // it falls to the else branch and is called back only when its ID is already in
            // printIdSet.
            if ((orderDetail.getOrder().getOrderType() == 4 || orderDetail.getOrder().getOrderType() == 2)
                    && isPrintSuccess) {
                //用户单本地记录打印
                if (SPUtil.getInt("printerType",0)!=6){
                    addPrintLog(orderDetail.getOrder().getOrderId());
                }
            } else {
                //已记录过的单子发送打印回调
                if (GlobalVariable.printIdSet.contains(orderDetail.getOrder().getOrderId()) || isPrintSuccess) {
                    if (SPUtil.getInt("printerType",0)!=6){
                        // Adding to the set makes later prints of the same order send the callback
                        // even when printing fails; adding an existing ID leaves the set
                        // unchanged.
                        GlobalVariable.printIdSet.add(orderDetail.getOrder().getOrderId());
                        SetChangeOrdersReqBean body = new SetChangeOrdersReqBean();
                        body.getOrderIds().add(orderDetail.getOrder().getOrderId());
                        body.setType(1);
			// The callback's result is ignored and not retried.
			HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", body), new HttpUtil.WrappedSingleCallBack<Object>(null) {
				@Override
				public void onSuccess(Object data) {

				}

                        @Override
                        public void onFailure(int code, String msg) {

                        }

                        @Override
                        public void onNetWorkFail() {

                        }
                                                });
                    }
                            }
            }
        } else {
            // onHandleIntent runs on a worker thread without a looper, so the toast is posted to
            // the main looper to be shown.
            new Handler(Looper.getMainLooper()).post(new
                    Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AutoPrintService.this, R.string.left_printter_connect, Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        release();
        // The IntentService stops itself once its queue is empty, so the wake lock is released
        // after the last queued print.
        super.onDestroy();
    }

    private void acquire() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void release() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void addPrintLog(long orderId){
        // A helper and database are opened per call and closed at the end of this method.
        SQLiteDatabase db = new SQLiteHelper(this, "order_print.db", null, 1).getReadableDatabase();
        String[] columns = {"order_id", "time", "is_print"};
        String selection = "order_id=?";
        // The ID goes in as a bound string argument for the order_id=? selection.
        String[] selectionArgs = {orderId + ""};
        Cursor cursor = db.query("order_print_log", columns, selection, selectionArgs, null, null,
                null);
        // The order is looked up first so repeated prints of one order leave a single log row.
        boolean isExist = cursor.getCount() > 0;
        // The cursor is closed before the insert.
        cursor.close();
        if (!isExist) {
            ContentValues values = new ContentValues();
            values.put("order_id", orderId);
            // New rows start with an empty time and is_print 0.
            values.put("time", "");
            values.put("is_print", 0);
            db.insert("order_print_log", null, values);
        }
        db.close();
    }
}
