/*
 * Pauses and resumes the shared ring queue around phone calls. Each broadcast fetches the
 * TelephonyManager and registers the listener field for call-state changes. The listener pauses
 * playback while a call is ringing or off-hook, and starts it again when the line goes idle. The
 * listener lives in a field, so every broadcast registers the same object.
 */
package com.bravovio.shopapp6.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bravovio.shopapp6.ring.RingManager;

/**
 * <p>描述：是否正在电话中的广播接收器</p>
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Once registered, call states arrive through onCallStateChanged on their own, apart from
        // any later broadcast.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**  电话状态监听器   */
    private PhoneStateListener listener = new PhoneStateListener() {

        // RingManager's start and pause do nothing unless a ring is loaded, so an idle callback
        // with an empty queue has no effect.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.e("ccc", "电话监听："+state+":"+incomingNumber);
            /**
             * TelephonyManager 管理类
             * 1. CALL_STATE_RINGING  响铃
             * 2.CALL_STATE_OFFHOOK  接听状态
             * 3.CALL_STATE_IDLE  默认状态
             */
            if (state == TelephonyManager.CALL_STATE_IDLE){
                //挂断状态，可以进行相应的操作
                RingManager.getInstance().start();
            }else if (state == TelephonyManager.CALL_STATE_RINGING){
                //响铃状态，可以进行相应的操作
                RingManager.getInstance().pause();
            }else if (state == TelephonyManager.CALL_STATE_OFFHOOK){
                //接听状态，可以进行相应的操作
                RingManager.getInstance().pause();
            }
        }
    };
}
