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

/** J7, J25: the heartbeat brings new orders and notices to the main screen, and the stand-in gets the acknowledgements. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Rule
    public final AppRun run = new AppRun();

    private JsonObject arrive(String table, String json) {
        synchronized (run.server.state) {
            JsonObject row = JsonParser.parseString(json).getAsJsonObject();
            if (table.equals("orders")) {
                return run.server.state.addPlatformOrder(row);
            }
            run.server.state.list(table).add(row);
            return row;
        }
    }

    /** The dialog on screen (StoreStatusInfoDialog, NotifyCancelFailureDialog) that holds the view. */
    private static Dialog shown(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewOrderIsPendingAndShowsItsRedPointFloatWindowAndNotification() {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.llOrderQuery).performClick();
        run.startService(SocketService.class);
        JsonObject order = arrive("orders", "{\"storeId\":102,\"fromType\":21,\"orderType\":1,\"thirdPartyPending\":true,"
                + "\"orderProducts\":[{\"pid\":3002,\"name\":\"酸辣粉\",\"num\":2,\"price\":18.0}]}");

        AppRun.await(() -> GlobalVariable.pendingOderCount == 2 && !State.b(order, "thirdPartyPending"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewRedPointOrder).getVisibility());
        WindowManager windows = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof NewOrderFloatWindow));
        assertFalse(shadowOf(main.getSystemService(android.app.NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void storeStatusAndDeliveryCancelNoticesOpenTheirDialogsAndAreAcknowledged() {
        MainNavigationActivity main = run.loginToMain();
        JsonObject status = arrive("notices", "{\"noticeId\":\"5001\",\"type\":11,\"storeId\":101,\"orderId\":0,\"title\":\"门店状态\","
                + "\"text\":\"门店已暂停营业\",\"createTime\":\"2024-01-01 12:00:00\"}");
        JsonObject cancel = arrive("notices", "{\"noticeId\":\"5002\",\"type\":13,\"storeId\":101,\"orderId\":1003,\"sn\":\"3\","
                + "\"title\":\"平台配送\",\"text\":\"平台配送取消失败\",\"createTime\":\"2024-01-01 12:00:00\"}");
        run.startService(SocketService.class);

        AppRun.await(() -> shown(R.id.v_text) != null && shown(R.id.v_sn) != null);
        assertTrue(((TextView) shown(R.id.v_text).findViewById(R.id.v_text)).getText().toString().endsWith("门店已暂停营业"));
        assertEquals("流水号3", ((TextView) shown(R.id.v_sn).findViewById(R.id.v_sn)).getText().toString());
        shown(R.id.v_text).findViewById(R.id.btn_close).performClick();
        shown(R.id.v_sn).findViewById(R.id.btn_close).performClick();
        AppRun.await(() -> State.b(status, "acked") && State.b(cancel, "acked"));
    }
}
