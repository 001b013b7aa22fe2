/*
 * A float window for cancellation notices: it shows the cancel message, opens
 * MainNavigationActivity with the ACTION_TO_CANCEL_SYSTEM action when the text is tapped, and
 * reports closing through an EventBus event.
 */
package com.bravovio.shopapp6.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.event.FloatWindowStatusEvent;
import com.bravovio.shopapp6.framework.MainNavigationActivity;

import org.greenrobot.eventbus.EventBus;

public class CancelMessageFloatWindow extends FloatWindow {
    public CancelMessageFloatWindow(Context context) {
        super(context);
    }

    @Override
    protected void initFloatWindowMessage(Context context) {
        textViewMessage.setText(R.string.float_window_message_cancel);
    }

    @Override
    protected void closeFloatWindow(Context context) {
        // Only the close event is posted; nothing here detaches the view from the window manager.
        EventBus.getDefault().post(new FloatWindowStatusEvent("ACTION_NEW_CANCEL_CLOSE"));
    }

    @Override
    protected void toPage(Context context) {
        Intent intent = new Intent(context, MainNavigationActivity.class);
        intent.setAction("ACTION_TO_CANCEL_SYSTEM");
        context.startActivity(intent);
    }
}
