/*
 * Handles Huawei push callbacks: a new token is saved to GlobalVariable.pushToekn and then
 * uploaded through InitSettingUtil, and push messages are logged and handed to the base
 * PushReceiver.
 */
package com.bravovio.shopapp6.broadcast;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiMessageReceiver extends PushReceiver {
        @Override
        public void onToken(Context context, String token, Bundle extras) {
            Log.d("onToken", token);
            Log.d("onToken", "belongId:" + extras.getString("belongId"));
            // The token is saved before the upload, so code that reads the global later, such as
            // RegisterPushBean's constructor, sees the new token.
            GlobalVariable.pushToekn=token;
            InitSettingUtil.uploadPushToken(context,0);
        }

        @Override
        public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
            Log.d("onToken", "接收推送成功");
            return super.onPushMsg(context, msg, bundle);
        }

}
