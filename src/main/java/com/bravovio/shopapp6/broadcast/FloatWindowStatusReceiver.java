/*
 * Turns an action string into float window and ringtone changes on the main screen. onReceive is
 * called directly with the action rather than through Android's broadcast system, and it works on
 * the MainNavigationActivity passed as context. The new-order, reminder and cancel show actions
 * first ask the activity through doActionByIntent, then add the matching window through
 * FloatWindowManager. Each close action removes its window, and the reminder, cancel and
 * auto-order closes also stop their ring types through RingManager.
 */
package com.bravovio.shopapp6.broadcast;

import android.content.Context;
import android.content.Intent;

import com.bravovio.shopapp6.floatwindow.CancelMessageFloatWindow;
import com.bravovio.shopapp6.floatwindow.FloatWindowManager;
import com.bravovio.shopapp6.floatwindow.NewAutoOrderFloatWindow;
import com.bravovio.shopapp6.floatwindow.NewOrderFloatWindow;
import com.bravovio.shopapp6.floatwindow.ReminderFloatWindow;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.ring.RingManager;

public class FloatWindowStatusReceiver {
        public static final String ACTION_NEW_ORDER = "ACTION_NEW_ORDER";//新订单
        public static final String ACTION_NEW_ORDER_CLOSE = "ACTION_NEW_ORDER_CLOSE";//关闭新订单
        public static final String ACTION_NEW_REMINDER = "ACTION_NEW_REMINDER";//催单
        public static final String ACTION_NEW_REMINDER_CLOSE = "ACTION_NEW_REMINDER_CLOSE";//关闭催单
        public static final String ACTION_NEW_CANCEL = "ACTION_NEW_CANCEL";//取消订单
        public static final String ACTION_NEW_CANCEL_CLOSE = "ACTION_NEW_CANCEL_CLOSE";//关闭取消订单
        public static final String ACTION_NEW_AUTO_ORDER = "ACTION_NEW_AUTO_ORDER";//自动接单
        public static final String ACTION_NEW_AUTO_ORDER_CLOSE = "ACTION_NEW_AUTO_ORDER_CLOSE";//关闭自动接单

        /**
         * Precondition: context must be null or a MainNavigationActivity, because the unchecked
         * cast throws ClassCastException for any other type. intentAction must be non-null,
         * because switching on a null String throws NullPointerException. A null context or a
         * finishing activity makes the call do nothing.
         */
        public void onReceive(Context context, String intentAction) {
            MainNavigationActivity mainNavigationActivity = (MainNavigationActivity)context;
            if (context == null || mainNavigationActivity.isFinishing()) {
                return;
            }

            String action = intentAction;
            switch (action) {
                case ACTION_NEW_ORDER: //订单消息
                    // The window is added only when the activity's doActionByIntent returns true
                    // for this action.
                    if (mainNavigationActivity.doActionByIntent(ACTION_NEW_ORDER)) {
                        FloatWindowManager.addFloatWindow(NewOrderFloatWindow.class);
                    }
                    break;
                case ACTION_NEW_ORDER_CLOSE: //关闭订单弹窗
                    FloatWindowManager.removeFloatWindow(NewOrderFloatWindow.class);
                    break;
                case ACTION_NEW_REMINDER:    //催单
                    if (mainNavigationActivity.doActionByIntent(ACTION_NEW_REMINDER)) {
                        FloatWindowManager.addFloatWindow(ReminderFloatWindow.class);
                    }
                    break;
                case ACTION_NEW_REMINDER_CLOSE: //关闭催单
                    FloatWindowManager.removeFloatWindow(ReminderFloatWindow.class);
                    // Closing a reminder stops ring types 3, 4 and 5 together, while closing a new
                    // order stops none.
                    RingManager.getInstance().stopRingForType(3);
                    RingManager.getInstance().stopRingForType(4);
                    RingManager.getInstance().stopRingForType(5);
                    break;
                case ACTION_NEW_CANCEL:   //取消消息
                    if (mainNavigationActivity.doActionByIntent(ACTION_NEW_CANCEL)) {
                        FloatWindowManager.addFloatWindow(CancelMessageFloatWindow.class);
                    }
                    break;
                case ACTION_NEW_CANCEL_CLOSE://关闭取消消息
                    FloatWindowManager.removeFloatWindow(CancelMessageFloatWindow.class);
                    RingManager.getInstance().stopRingForType(10);
                    break;
                // Unlike the other show actions, auto-order is not gated by doActionByIntent and
                // always adds its window.
                case ACTION_NEW_AUTO_ORDER:
                    FloatWindowManager.addFloatWindow(NewAutoOrderFloatWindow.class);
                    break;
                case ACTION_NEW_AUTO_ORDER_CLOSE:
                    FloatWindowManager.removeFloatWindow(NewAutoOrderFloatWindow.class);
                    RingManager.getInstance().stopRingForType(2);
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS: //如果按下homekey,要隐藏弹窗
                    FloatWindowManager.setAllViewVisibilityGone();
                    break;
                // The activity handles this action itself; its boolean result is ignored and no
                // window changes.
                case "ACTION_NEW_ORDER_RED_POINT_DISMISS":
                    mainNavigationActivity.doActionByIntent("ACTION_NEW_ORDER_RED_POINT_DISMISS");
                    break;
                default:
                    break;
            }
        }
}
