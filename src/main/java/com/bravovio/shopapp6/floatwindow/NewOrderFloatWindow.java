/*
 * A float window for new orders: it shows the new-order message and, when its text is tapped,
 * opens MainNavigationActivity with the ACTION_TO_ORDER_SYSTEM action.
 */
package com.bravovio.shopapp6.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.framework.MainNavigationActivity;

import org.greenrobot.eventbus.EventBus;

public class NewOrderFloatWindow extends FloatWindow {
    public NewOrderFloatWindow(Context context) {
        super(context);
    }

    @Override
    protected void initFloatWindowMessage(Context context) {
        textViewMessage.setText(R.string.float_window_message_new_order);
    }

    @Override
    protected void closeFloatWindow(Context context) {
        // The close action differs from NewAutoOrderFloatWindow's, so subscribers can tell the two
        // banners apart although their text is the same.
        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_ORDER_CLOSE"));
    }

    @Override
    protected void toPage(Context context) {
        Intent intent = new Intent(context, MainNavigationActivity.class);
        intent.setAction("ACTION_TO_ORDER_SYSTEM");
        context.startActivity(intent);
    }
}
