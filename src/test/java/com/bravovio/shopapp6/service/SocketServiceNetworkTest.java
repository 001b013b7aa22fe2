/*
 * Logs in, points the HTTP base at port 1 on the local host so the socket service's heartbeat
 * requests fail, and starts the service. It then waits for the network-error toast and checks that
 * a dialog is showing whose texts contain the timeout tip followed by the service phone number.
 * The texts helper flattens the dialog's view tree into one string, so the check does not depend
 * on which TextView holds the message.
 */
package com.bravovio.shopapp6.service;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.floatwindow.NewOrderFloatWindow;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heartbeat brings new orders and notices to the main screen, and the stand-in gets the acknowledgements. */
/** Error path, in its own process: three failed heartbeats leave the app's network state behind. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceNetworkTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void threeFailedHeartbeatsShowTheNetworkErrorWithTheServicePhone() {
        MainNavigationActivity main = run.loginToMain();
        HttpUtil.serverBase = "http://127.0.0.1:1";
        run.startService(SocketService.class);
        // Polls until the latest toast is the HTTP-error string; the dialog is read only after
        // that holds.
        AppRun.await(() -> main.getString(R.string.network_httperror).equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.neterror_tips_timeout) + "400-800-1234"));
    }

    private static String texts(View view) {
        // A TextView starts the builder with its own text, any other view with nothing; e.g. a
        // layout holding a title and a message yields "|title|message", the empty first segment
        // being the layout's.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        // The instanceof test sits in the loop condition, so a plain view skips the loop and
        // returns only its own text.
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            out.append('|').append(texts(((ViewGroup) view).getChildAt(k)));
        }
        return out.toString();
    }
}
