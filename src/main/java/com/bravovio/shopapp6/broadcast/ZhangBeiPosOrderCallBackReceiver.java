/*
 * Handles print callbacks from the Zhangbei POS broadcast. For each order id and callback type, it
 * updates the shared print-tracking sets. For every type except 0 and 4, it also reports the type
 * to the server through bomsOrderCallBack.
 */
package com.bravovio.shopapp6.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.SetChangeOrdersReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.util.zhangbei.ZhangBeiPosPrintActivity;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.JsonUitls;

public class ZhangBeiPosOrderCallBackReceiver extends BroadcastReceiver {
        public static final String ACTION_ZHANG_BEI_ORDER_CALL_BACK = "ACTION_ZHANG_BEI_ORDER_CALL_BACK";
        public static final String ORDER_ID = "ORDER_ID";
        public static final String CALLBACK_TYPE = "CALLBACK_TYPE";
        //    type 100全部 1:接单：2:配送:3:出餐:4:完成:5:预订单接单:6:故障打印:7:尝试打印（先上传订单接口）:8:修改金额:9:修改状态:10:刷新
        private MySQLiteHelper mySQLiteHelper;

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("bomsOrderCallBack", "get");
            // A missing ORDER_ID becomes 0 and a missing CALLBACK_TYPE becomes 1, so an intent
            // without a type is handled as type 1.
            long orderId = intent.getLongExtra(ORDER_ID, 0);
            int type = intent.getIntExtra(CALLBACK_TYPE, 1);
            if (type == 0) {//上传故障单不需要回调
                return;
            }

            // Type 4 logs the print, deletes the cached order from the local database and marks
            // the id in printIdSet, then returns before any network call.
            if (type == 4) {//完成状态直接回调，不经过接口
                BaseFragmentActivity.addPrintLog(orderId);
                // The database helper is fetched once per receiver instance and then reused.
                if (mySQLiteHelper == null) {
                    mySQLiteHelper = MySQLiteHelper.getInstance(context);
                }
                mySQLiteHelper.deleteOcrmOrder(orderId);
                GlobalVariable.printIdSet.add(orderId);
                return;
            }
            GlobalVariable.printIdSet.add(orderId);
            // Type 5 is recorded in printBookingIdSet and then sent as type 1. For example,
            // orderId 42 with type 5 adds 42 to both sets and posts type 1 with orderIds [42].
            if (type == 5) {//预订单接单按接单回调
                ZhangBeiPosPrintActivity.printBookingIdSet.add(orderId);
                type = 1;
            }
            SetChangeOrdersReqBean reqBean = new SetChangeOrdersReqBean();
            reqBean.getOrderIds().add(orderId);
            reqBean.setType(type);
            // The callbacks are empty, so a failed report is neither retried nor undone in
            // printIdSet.
            HttpUtil.post(context, JsonUitls.Parameters("candao.orderOwn.bomsOrderCallBack", reqBean),
                    new HttpUtil.WrappedSingleCallBack<Object>(null) {
                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(Object responseData) {
                        }

                        @Override
                        public void onNetWorkFail() {
                        }
                    });
        }
}
