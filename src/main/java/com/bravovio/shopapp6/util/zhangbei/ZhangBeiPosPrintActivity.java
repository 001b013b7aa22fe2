/*
 * Queues print jobs from the rest of the app and prints them one at a time through the screen
 * returned by PrintUtils.bindIntent. Other code adds jobs with addBeanToPrintList and then starts
 * this activity. onCreate calls tryToPrint, which peeks at the head job and starts printing with
 * startActivityForResult. onActivityResult removes the job on success, records it in the static
 * printed-id sets shared with GlobalVariable and BaseFragmentActivity, and sends broadcasts before
 * moving on. The activity finishes when the queue is empty or a print does not return RESULT_OK.
 */
package com.bravovio.shopapp6.util.zhangbei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.sellato.printlib.PrintUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;

public class ZhangBeiPosPrintActivity extends Activity {
    public static final String PRINT_DATA_STRING = "PRINT_DATA_STRING";
    private static final int REQUEST_PRINT_CODE = 689;
    private MySQLiteHelper mySQLiteHelper;
    /**
     * Static handle to the live activity, set in onCreate and reset to null in onDestroy.
     */
    private static ZhangBeiPosPrintActivity instance;
    private Gson gson = new Gson();

    public static ZhangBeiPosPrintActivity getInstance() {
        return instance;
    }

    //打印队列
    private static volatile ConcurrentLinkedQueue<ZhangBeiPrintBean> printList = new ConcurrentLinkedQueue<>();

    //call_center 小票打印id队列data.
    public static ConcurrentSkipListSet<String> printNoticeIdSet = new ConcurrentSkipListSet<>();

    //booking 小票打印orderId队列data.
    public static ConcurrentSkipListSet<Long> printBookingIdSet = new ConcurrentSkipListSet<>();


    //外卖 打印队列data.
    public static ConcurrentLinkedQueue<Long> orderIdInPrintList = new ConcurrentLinkedQueue<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_zhang_bei_pos_print);
        mySQLiteHelper = MySQLiteHelper.getInstance(this);
        // Draining starts at once, so an empty queue finishes the activity straight away.
        tryToPrint();
    }

    /**
     * Set from launching the print screen until onActivityResult; tryToPrint returns early while
     * it is true, so at most one job is in flight.
     */
    private boolean isPrinting = false;

    /**
     * A null intent means the job cannot be printed, so the head is dropped with no callback or
     * broadcast and the next job is tried; otherwise the head stays queued until its result
     * arrives.
     */
    private void print(ZhangBeiPrintBean zhangBeiPrintBean) {

        Intent intent = PrintUtils.bindIntent(zhangBeiPrintBean.getPrintData());
        if (intent == null) {
            printList.poll();
            tryToPrint();
        } else {
            isPrinting = true;
            startActivityForResult(intent, REQUEST_PRINT_CODE);
        }

    }

    /**
     * 取出要打印的list中的电文, 并调用打印
     */
    private void tryToPrint() {
        if (isPrinting) {
            //正在打印, 等待打印结果的回调
            return;
        }
        if (printList.size() > 0) {
            ZhangBeiPrintBean zhangBeiPrintBean = printList.peek();
            // An already printed job is printed again only when it needs no order callback; a
            // callback job seen again just fires its callback, is removed, and the method recurses
            // to the next head.
            if (isPrinted(zhangBeiPrintBean)) {
                //已经打印过的单子
                if (!zhangBeiPrintBean.isNeedOrderCallBack()) {
                    //不需要回调, 打印
                    print(zhangBeiPrintBean);
                } else {
                    //需要回调, 不打印, 直接回调
                    callBackOrder(printList.poll());
                    tryToPrint();
                }
            } else {
                //没打印过的单子, 直接打印, 回调在打印后掉
                print(zhangBeiPrintBean);
            }
        } else {
            // tryToPrint is private, so jobs queued after this point wait for a new start of the
            // activity.
            finish();
        }
    }

    /**
     * @param bean
     * @return 是否已经被打印
     */
    public static boolean isPrinted(ZhangBeiPrintBean bean) {
        if (bean != null) {
            // Order jobs are looked up by order id in a store chosen by callback type: 4 uses
            // BaseFragmentActivity's print log, 5 the booking set, anything else
            // GlobalVariable.printIdSet; notice jobs need a non-blank id in printNoticeIdSet; null
            // beans and other print types count as unprinted.
            if (bean.getPrintType() == 1) {
                if (bean.getCallbackType() == 4) {
                    return BaseFragmentActivity.isHasPrint(bean.getOrderId());
                } else if (bean.getCallbackType() == 5) {
                    return printBookingIdSet.contains(bean.getOrderId());
                } else {
                    return GlobalVariable.printIdSet.contains(bean.getOrderId());
                }
            } else if (bean.getPrintType() == 2) {
                return !StringUtils.isBlank(bean.getNoticeId()) && printNoticeIdSet.contains(bean.getNoticeId());
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("PosPrintActivity", "onActivityResult");
        Log.d("PosPrintActivity", "onActivityResult  " + resultCode);
        // Cleared before the result is checked, so a cancelled or failed print leaves the same
        // head bean queued for the next start of this activity.
        isPrinting = false;
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful print removes the head; order ids are recorded only at the last
            // user copy, so earlier copies of the same order still count as unprinted.
            ZhangBeiPrintBean bean = printList.poll();
            if (bean.getPrintType() == 1 && isTheLastUserTicket(bean)) {
                GlobalVariable.printIdSet.add(bean.getOrderId());
            } else if (bean.getPrintType() == 2) {
                printNoticeIdSet.add(bean.getNoticeId());
            }

            // For the last user copy, callback type 4 logs the order and deletes it from the local
            // database, and type 5 marks the booking as printed.
            if (bean.getCallbackType() == 4 && isTheLastUserTicket(bean)) {
                BaseFragmentActivity.addPrintLog(bean.getOrderId());
                mySQLiteHelper.deleteOcrmOrder(bean.getOrderId());
            }
            if (bean.getCallbackType() == 5 && isTheLastUserTicket(bean)) {
                printBookingIdSet.add(bean.getOrderId());
            }

            //组装广播
            Intent broadcastIntent = new Intent();
            String orderNo = bean.getOrderNo();
            // A non-blank notice id selects the call-center broadcast, which carries the notice id
            // in its orderNo extra; order jobs broadcast only at the last user copy, and
            // LocalBroadcastManager keeps both inside this app's process.
            if (!StringUtils.isBlank(bean.getNoticeId())) {
                broadcastIntent.setAction("CALL_CENTER_PRINT");
                broadcastIntent.putExtra("print_text_result", "1");
                broadcastIntent.putExtra("orderNo", bean.getNoticeId());
                broadcastIntent.putExtra("storeId", bean.getStoreId());
                broadcastIntent.putExtra("noticeId", bean.getNoticeId());
                broadcastIntent.putExtra("type", bean.getNoticeType());
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
            } else {
                if (isTheLastUserTicket(bean)) {
                    broadcastIntent.setAction("print_text_action");
                    broadcastIntent.putExtra("print_text_result", "1");
                    broadcastIntent.putExtra("orderNo", orderNo);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                }
            }

            // Runs after the bookkeeping above, so callback receivers already find the order in
            // the printed sets.
            callBackOrder(bean);

            if (printList.isEmpty()) {
                finish();
            } else {
                tryToPrint();
            }

        } else {
            finish();
        }

    }

    /**
     * With the default ticket_Num_USER of 1, the last user copy is ticket type 300; with 3 copies
     * it is 302; jobs without an order callback never qualify.
     */
    private static boolean isTheLastUserTicket(ZhangBeiPrintBean bean) {
        return bean.isNeedOrderCallBack() && (bean.getTicketType() == ((300) + SPUtil.getInt("ticket_Num_USER", 1)) - 1); //小票type为一个区间 300开始,用户联有2张则为300和301
    }

    /**
     * Sends a global broadcast only for the last user copy; longValue() requires a non-null order
     * id.
     */
    private void callBackOrder(ZhangBeiPrintBean bean) {
        if (isTheLastUserTicket(bean)) {
            Intent intent = new Intent();
            intent.setAction("ACTION_ZHANG_BEI_ORDER_CALL_BACK");
            intent.putExtra("ORDER_ID", bean.getOrderId().longValue());
            intent.putExtra("CALLBACK_TYPE", bean.getCallbackType());
            ZhangBeiPosPrintActivity.this.sendBroadcast(intent);
        }
    }

    /**
     * Returns true only when the job was appended; null jobs, jobs already queued and callback
     * jobs already printed are refused, and queuing alone does not start printing.
     */
    public static boolean addBeanToPrintList(ZhangBeiPrintBean zhangBeiPrintBean) {
        if (zhangBeiPrintBean != null
                && !isPrintBeanInPrintList(zhangBeiPrintBean)) {
            if (!zhangBeiPrintBean.isNeedOrderCallBack()) {
                return printList.add(zhangBeiPrintBean);
            } else {
                //需要回调

                if (!isPrinted(zhangBeiPrintBean)) {
                    //没打印过 加入队列
                    return printList.add(zhangBeiPrintBean);
                } else {
                    //打印过 不加入队列
                    return false;
                }
            }
        } else {
            //要被添加的bean 不存在 或已经在队列中
            return false;
        }
    }

    /**
     * Parses the PRINT_DATA_STRING extra as JSON with Gson; a missing extra yields null.
     */
    private ZhangBeiPrintBean changeIntentDataToBean(Intent broadcastIntent) {
        return gson.fromJson(broadcastIntent.getStringExtra(PRINT_DATA_STRING), ZhangBeiPrintBean.class);

    }

    private static boolean isPrintBeanInPrintList(ZhangBeiPrintBean bean) {
        if (bean != null) {
            // Callback jobs match by order id alone: type 5 against the printed booking set, the
            // rest against orderIdInPrintList.
            if (bean.isNeedOrderCallBack() && ((orderIdInPrintList.contains(bean.getOrderId())
                    && bean.getCallbackType() != 5)
                    || (printBookingIdSet.contains(bean.getOrderId()) && bean.getCallbackType() == 5))) {
                return true;
            }
            // Side effect of the check: the order id is recorded, so later callback jobs for that
            // order are refused by the test above even after this one leaves printList.
            if ((bean.isNeedOrderCallBack() || bean.getCallbackType() == 4) && isTheLastUserTicket(bean)) {
                orderIdInPrintList.add(bean.getOrderId());
            }

            // An order job with ticket type 100 or more matches a queued job with the same order
            // id and ticket type; below 100 nothing matches.
            if (bean.getPrintType() == 1) { //订单
                if (bean.getTicketType() >= 300) {
                    for (ZhangBeiPrintBean printBean : printList) {
                        if (isSameOrderId(bean.getOrderId(), printBean.getOrderId()) && printBean.getTicketType() == bean.getTicketType()) {
                            return true;
                        }
                    }
                    return false;
                } else if (bean.getTicketType() >= 200) {
                    for (ZhangBeiPrintBean printBean : printList) {
                        if (isSameOrderId(bean.getOrderId(), printBean.getOrderId()) && printBean.getTicketType() == bean.getTicketType()) {
                            return true;
                        }
                    }
                    return false;
                } else if (bean.getTicketType() >= 100) {
                    for (ZhangBeiPrintBean printBean : printList) {
                        if (isSameOrderId(bean.getOrderId(), printBean.getOrderId()) && printBean.getTicketType() == bean.getTicketType()) {
                            return true;
                        }
                    }
                    return false;
                }
            } else if (bean.getPrintType() == 2) {
                // Notice jobs match a queued job with an equal, non-blank notice id.
                for (ZhangBeiPrintBean printBean : printList) {
                    if (!StringUtils.isBlank(bean.getNoticeId())
                            && bean.getNoticeId().equals(printBean.getNoticeId())) {
                        return true;
                    }
                }
                return false;
            }

        }
        return false;
    }

    // 按值比较订单id
    private static boolean isSameOrderId(Long orderId, Long otherOrderId) {
        // Compares by value, since == on two Long objects compares references; two null ids count
        // as equal.
        return orderId == null ? otherOrderId == null : orderId.equals(otherOrderId);
    }


    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
