/*
 * Each test logs in, changes the server's state (a new order, a cancel request, notices, or an
 * order finished elsewhere), starts SocketService and waits until the heartbeat's effects reach
 * the main screen. Those effects are float windows, red points, notifications, dialogs and
 * refreshed lists. It then waits for the server rows to show the acknowledgements. Edits to
 * run.server.state are made inside blocks synchronized on it, so they do not interleave with the
 * server reading it. Float windows are found among the views of Robolectric's shadow window
 * manager. A tapped window starts a MainNavigationActivity intent, which opens delivers back to
 * the main activity through onNewIntent.
 */
package com.bravovio.shopapp6.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.floatwindow.CancelMessageFloatWindow;
import com.bravovio.shopapp6.floatwindow.FloatWindow;
import com.bravovio.shopapp6.floatwindow.NewAutoOrderFloatWindow;
import com.bravovio.shopapp6.floatwindow.NewOrderFloatWindow;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.MessageActions;
import backend.QueryActions;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heartbeat brings new orders and notices to the main screen (float windows, red points,
 * notifications, refreshed lists), and the stand-in gets the acknowledgements. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    @Rule
    public final AppRun run = new AppRun();

    /**
     * Orders go through addPlatformOrder and the row it returns is handed back; other tables get
     * the parsed row appended as is. Either way the caller keeps the object whose flags, such as
     * acked, it later reads.
     */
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
        // Only dialogs still showing that contain the view id count; the first such is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        // Null lets awaitEach callers keep polling until the dialog is up.
        return null;
    }

    @Test
    public void aNewOrderIsPendingAndShowsItsRedPointFloatWindowsAndNotificationWhichOpenItsTabs() {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.llOrderQuery).performClick();
        run.startService(SocketService.class);
        JsonObject order = arrive("orders", "{\"storeId\":102,\"fromType\":21,\"orderType\":1,\"thirdPartyPending\":true,"
                + "\"orderProducts\":[{\"pid\":3002,\"name\":\"酸辣粉\",\"num\":2,\"price\":18.0}]}");

        // Waits both for the pending count to reach 2 and for thirdPartyPending to be cleared on
        // the arrived order's row.
        AppRun.awaitEach(() -> GlobalVariable.pendingOderCount == 2 && !State.b(order, "thirdPartyPending"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewRedPointOrder).getVisibility());
        assertFalse(shadowOf(main.getSystemService(android.app.NotificationManager.class)).getAllNotifications().isEmpty());

        // The new order's window opens the pending tab, the third-party (auto-accepted) one's the processing tab.
        opens(main, NewOrderFloatWindow.class);
        // The ViewPager is looked up once here and reused for both tab checks.
        ViewPager tabs = main.getSupportFragmentManager().findFragmentByTag("orderSystem").getView().findViewById(R.id.viewPager);
        AppRun.awaitEach(() -> main.getSupportFragmentManager().findFragmentByTag("orderSystem").isVisible());
        // The pending window's tap leaves the pager on tab 0 and hides the order red point.
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.imageViewRedPointOrder).getVisibility());
        opens(main, NewAutoOrderFloatWindow.class);
        // The auto window's tap moves the pager to tab 1; after both taps neither window is left
        // on screen.
        assertEquals(1, tabs.getCurrentItem());
        assertNull(floatWindow(NewOrderFloatWindow.class));
        assertNull(floatWindow(NewAutoOrderFloatWindow.class));
    }

    /** The float window of that class on screen, or null. */
    public static <T extends FloatWindow> T floatWindow(Class<T> type) {
        // With two windows of one class, only the first in the shadow's view list is returned.
        WindowManager windows = (WindowManager) AppRun.app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** Waits for the float window the heartbeat brings, lets it be drawn (attached at the next frame), taps its message; returns it. */
    public static <T extends FloatWindow> T tap(Class<T> type) {
        AppRun.awaitEach(() -> floatWindow(type) != null);
        // Advancing the clock by one frame delay lets the Choreographer run the frame that
        // attaches the window; without it isAttachedToWindow stays false and the next wait would
        // time out.
        ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
        AppRun.awaitEach(() -> floatWindow(type).isAttachedToWindow());
        T window = floatWindow(type);
        window.findViewById(R.id.textViewMessage).performClick();
        return window;
    }

    /** Taps the float window and brings the main screen back with the intent it starts. */
    private static void opens(MainNavigationActivity main, Class<? extends FloatWindow> type) {
        tap(type);
        // nextStarted gives the MainNavigationActivity intent the tap started; handing it to
        // onNewIntent lets the main activity handle it as it does when brought back to the front.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, AppRun.nextStarted(main, MainNavigationActivity.class));
    }

    @Test
    public void aCancelRequestShowsItsFloatWindowWhichOpensTheAuditPage() {
        MainNavigationActivity main = run.loginToMain();
        run.startService(SocketService.class);
        JsonObject request;
        synchronized (run.server.state) {
            // The returned request row's id is later matched against the first row of the audit
            // list.
            request = QueryActions.customerApplies(run.server.state, 1002, 1, "不想要了");
        }

        // The notice (type 8) of the next heartbeat: the window and the drawer's red point.
        AppRun.awaitEach(() -> floatWindow(CancelMessageFloatWindow.class) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewRedPointCancel).getVisibility());
        assertEquals(main.getString(R.string.float_window_message_cancel),
                ((TextView) floatWindow(CancelMessageFloatWindow.class).findViewById(R.id.textViewMessage)).getText().toString());
        opens(main, CancelMessageFloatWindow.class);
        // Waits for the fragment and for its view, since the view can still be null just after the
        // fragment is added and reading it early would throw.
        AppRun.awaitEach(() -> main.getSupportFragmentManager().findFragmentByTag("cancel_refund_audit") != null
                && main.getSupportFragmentManager().findFragmentByTag("cancel_refund_audit").getView() != null);
        PullToRefreshListView list = main.getSupportFragmentManager().findFragmentByTag("cancel_refund_audit").getView().findViewById(R.id.list);
        // The list fills asynchronously; exactly one row, the request just made, is expected.
        AppRun.awaitEach(() -> AppRun.rows(list).getCount() == 1);
        assertEquals(State.l(request, "id"), ((JSONObject) AppRun.rows(list).getItem(0)).optLong("id"));
        // Opening the audit page removes the cancel window and hides the drawer's cancel red
        // point.
        assertNull(floatWindow(CancelMessageFloatWindow.class));
        assertEquals(View.GONE, main.findViewById(R.id.imageViewRedPointCancel).getVisibility());
    }

    @Test
    public void noticesPostTheirNotificationsAndAChangeMadeElsewhereRefreshesTheLists() {
        MainNavigationActivity main = run.loginToMain();
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("orderSystem");
        orders.getView().findViewById(R.id.tv_name2).performClick();
        // The processing list is taken from the pager's child at index 1, after tv_name2 is
        // clicked.
        PullToRefreshListView processing = ((ViewPager) orders.getView().findViewById(R.id.viewPager)).getChildAt(1).findViewById(R.id.lv_pullRefresh);
        // Two processing orders are listed before the service starts.
        AppRun.await(() -> AppRun.rows(processing).getCount() == 2);
        JsonObject changed = run.server.state.find("orders", "orderId", 1003);
        String orderNo = State.s(changed, "orderNo");
        // Seven notices, type 23 twice; types and texts line up index by index.
        int[] types = {6, 18, 26, 19, 20, 23, 23};
        String[] texts = {"顾客已评价", "配送已完成", "订单已退款", "等待骑手：10\n请关注", "等待骑手：20\n请关注", "系统公告\n明日\n维护", "停电"}; // a notice of one line too
        JsonObject[] notices = new JsonObject[types.length];
        synchronized (run.server.state) {
            for (int k = 0; k < types.length; k++) {
                // Each notice's title is "通知" plus its type, which its notification title must
                // equal.
                notices[k] = MessageActions.notice(run.server.state, types[k], 101, 1003, "通知" + types[k], texts[k]);
            }
            // the order was finished from another device
            changed.addProperty("status", 100);
            // The wait below expects the server to remove this flag from the row, alongside the
            // processing list dropping to one row.
            changed.addProperty("statusChangedElsewhere", true);
            changed.addProperty("statusUpdateTime", run.server.state.now());
        }
        // Started only after every edit, so the heartbeat sees all of them at once.
        run.startService(SocketService.class);
        AppRun.awaitEach(() -> AppRun.rows(processing).getCount() == 1 && !changed.has("statusChangedElsewhere") && State.b(notices[1], "acked"));
        String[] expected = {texts[0], texts[1], texts[2], main.getString(R.string.rider_first_over_time_tip, orderNo, "10"),
                main.getString(R.string.rider_second_over_time_tip, orderNo, "20"), "系统公告明日维护", "停电"};
        ShadowNotificationManager shown = shadowOf(main.getSystemService(NotificationManager.class));
        for (int k = 0; k < types.length; k++) {
            // Notifications are posted under their numeric noticeId, so the string is parsed to
            // find each one.
            Notification n = shown.getNotification(Integer.parseInt(State.s(notices[k], "noticeId")));
            assertEquals("通知" + types[k], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(expected[k], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void storeStatusAndDeliveryCancelNoticesOpenTheirDialogsAndAreAcknowledged() {
        MainNavigationActivity main = run.loginToMain();
        JsonObject status = arrive("notices", "{\"noticeId\":\"5001\",\"type\":11,\"storeId\":101,\"orderId\":0,\"title\":\"门店状态\","
                + "\"text\":\"门店已暂停营业\",\"createTime\":\"2024-01-01 12:00:00\"}");
        JsonObject cancel = arrive("notices", "{\"noticeId\":\"5002\",\"type\":13,\"storeId\":101,\"orderId\":1003,\"sn\":\"3\","
                + "\"title\":\"平台配送\",\"text\":\"平台配送取消失败\",\"createTime\":\"2024-01-01 12:00:00\"}");
        run.startService(SocketService.class);

        // The two dialogs are told apart by a view only one holds: v_text for the store status,
        // v_sn for the delivery-cancel failure.
        AppRun.awaitEach(() -> shown(R.id.v_text) != null && shown(R.id.v_sn) != null);
        assertTrue(((TextView) shown(R.id.v_text).findViewById(R.id.v_text)).getText().toString().endsWith("门店已暂停营业"));
        assertEquals("流水号3", ((TextView) shown(R.id.v_sn).findViewById(R.id.v_sn)).getText().toString());
        // The acknowledgements are awaited only after both dialogs are closed with their close
        // buttons.
        shown(R.id.v_text).findViewById(R.id.btn_close).performClick();
        shown(R.id.v_sn).findViewById(R.id.btn_close).performClick();
        AppRun.awaitEach(() -> State.b(status, "acked") && State.b(cancel, "acked"));
    }
}
