/*
 * Keeps a static, process-wide list of listeners and passes order status changes to them. When an
 * OrderIdentifyMsg is supplied, it also reports the change to the server. Both onOrderStatusChange
 * overloads lead into onReceive, which notifies the listeners first and posts afterwards.
 */
package com.bravovio.shopapp6.broadcast;

import android.content.Context;

import com.bravovio.shopapp6.bean.OrderIdentifyMsg;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusChangeListener {

    public interface OnOrderStatusChangeListener{

        void onOrderStatusChange();

    }

    private static List<OnOrderStatusChangeListener> list = new ArrayList<>();

    /**
     * There is no duplicate check: a listener added twice is called twice, and each removeListener
     * call drops one entry.
     */
    public static void addListener(OnOrderStatusChangeListener listener){
        list.add(listener);
    }

    public static void removeListener(OnOrderStatusChangeListener listener){
        list.remove(listener);
    }

    public static void onOrderStatusChange(Context context){
        onOrderStatusChange(context, null);
    }

    public static void onOrderStatusChange(Context context, OrderIdentifyMsg orderIdentifyMsg){
        onReceive(context, orderIdentifyMsg);
    }

    public static void onReceive(Context context, OrderIdentifyMsg orderIdentifyMsg) {
        if (list != null && !list.isEmpty()) {
            // Listeners run synchronously in registration order on the caller's thread. A listener
            // that adds or removes a listener during this loop causes a
            // ConcurrentModificationException.
            for (OnOrderStatusChangeListener listener : list) {
                listener.onOrderStatusChange();
            }
        }

        if (orderIdentifyMsg != null) {

            // The message goes to bomsComfirmChangeCallBack, and the callback ignores failure,
            // success and network errors, so nothing is retried.
            HttpUtil.post(context, JsonUitls.Parameters("candao.orderOwn.bomsComfirmChangeCallBack", orderIdentifyMsg),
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

}
