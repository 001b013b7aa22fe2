/*
 * Covers customer messages in the main screen's message drawer. Setup stores a complaint for order
 * 1003 and logs in. The first test filters the list by type and replies to a reminder with a
 * canned phrase. It then opens a complaint's order, tries to print with no printer, sends a blank
 * reply, and replies to a message removed from state. The second test runs the socket service: a
 * reminder shows the float window and red points, the window leads back to the list, and a
 * reminder arriving while the list is on screen shows neither.
 */
package com.bravovio.shopapp6.module.message;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MessageList;
import com.bravovio.shopapp6.floatwindow.ReminderFloatWindow;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.service.SocketService;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.MessageActions;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customers' reminders and complaints, and the stores' replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Rule
    public final AppRun run = new AppRun();
    /**
     * The main screen reached by logging in during setup, shared by both tests.
     */
    private MainNavigationActivity main;

    @Before
    public void start() throws Exception {
        // Stored before login, so the complaint, type 2 for order 1003, is already present when
        // either test opens the list.
        MessageActions.customerWarns(run.server.state, 1003, 2, "汤洒了");
        main = run.loginToMain();
    }

    /** The list's row at the position, as its adapter makes and binds it. */
    private static View item(RecyclerView list, int position) {
        // Creates a holder for the item's own view type and binds it at that position, so click
        // listeners set in binding are live on the returned view.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Taps the drawer's message item, waits for the fragment tagged tvmessage_Tag, and returns the
     * inner list of its pull-to-refresh view.
     */
    private ListView openReminders() {
        main.findViewById(R.id.rlMessage).performClick();
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("tvmessage_Tag") != null);
        return ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("tvmessage_Tag").getView()
                .findViewById(R.id.lv_pullRefresh)).getRefreshableView();
    }

    @Test
    public void theRemindersAreFilteredAndOneIsRepliedWithACannedPhrase() {
        // Type 1 for order 1002, the reminder that is replied to below.
        JsonObject reminder = MessageActions.customerWarns(run.server.state, 1002, 1, "怎么还没送到");

        // The drawer item lists both; its type pop-up keeps the reminders only.
        ListView list = openReminders();
        // With the complaint and the reminder both present, the list reports four entries.
        AppRun.await(() -> list.getAdapter().getCount() == 4);
        main.getSupportFragmentManager().findFragmentByTag("tvmessage_Tag").getView().findViewById(R.id.ll_messagetype).performClick();
        PopupWindow types = shadowOf(AppRun.app()).getLatestPopupWindow();
        ListView typeList = types.getContentView().findViewById(R.id.lst_select);
        // Entry 1 of the type pop-up keeps the reminders, which drops the count to three.
        typeList.getAdapter().getView(1, null, typeList).findViewById(R.id.ll_select_brandORstore).performClick();
        AppRun.await(() -> list.getAdapter().getCount() == 3);

        // The reminder's page: a canned phrase from the brand's replies is sent.
        list.performItemClick(null, 1, 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                AppRun.nextStarted(main, MessageDetailActivity.class)).setup().get();
        RecyclerView classes = detail.findViewById(R.id.recyclerViewReasonClassify);
        // The brand's canned replies come in two groups. Checking the second group shows its one
        // phrase.
        AppRun.await(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        item(classes, 1).findViewById(R.id.checkBoxReasonClassify).performClick();
        RecyclerView phrases = detail.findViewById(R.id.recyclerViewReasonContent);
        assertEquals(1, phrases.getAdapter().getItemCount());
        item(phrases, 0).findViewById(R.id.textViewReasonContent).performClick();
        // Picking the phrase puts it in the input with a trailing space.
        assertEquals("骑手正在配送，请耐心等待 ", ((EditText) detail.findViewById(R.id.edit_send)).getText().toString());
        detail.findViewById(R.id.btn_send).performClick();
        AppRun.await(detail::isFinishing);
        assertEquals(detail.getString(R.string.reply_suc), ShadowToast.getTextOfLatestToast());
        JsonObject reply = State.a(reminder, "replyList").get(0).getAsJsonObject();
        // The stored reply text has no trailing space, so the text is trimmed before it is sent.
        assertEquals("骑手正在配送，请耐心等待", State.s(reply, "replyText"));
        assertEquals("店长", State.s(reply, "operaterName"));
        // The reply also adds one warning record to order 1002.
        assertEquals(1, State.a(run.server.state.find("orders", "orderId", 1002), "orderWarningRecords").size());

        // The complaint's page opens its order; printing needs a printer.
        main.getSupportFragmentManager().findFragmentByTag("tvmessage_Tag").getView().findViewById(R.id.ll_messagetype).performClick();
        // Entry 2 of the type pop-up keeps the complaints.
        typeList.getAdapter().getView(2, null, typeList).findViewById(R.id.ll_select_brandORstore).performClick();
        AppRun.await(() -> list.getAdapter().getCount() == 3 && "汤洒了".equals(((MessageList) list.getAdapter().getItem(1)).getText()));
        list.performItemClick(null, 1, 0);
        detail = Robolectric.buildActivity(MessageDetailActivity.class, AppRun.nextStarted(main, MessageDetailActivity.class)).setup().get();
        detail.findViewById(R.id.tv_info).performClick();
        // The info link opens the complaint's order, 1003, passed as a long extra.
        assertEquals(1003, AppRun.nextStarted(detail, OrderDetailActivity.class).getLongExtra("orderId", 0));
        detail.findViewById(R.id.tv_print).performClick();
        // The print path reports its result through the main looper, so it is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.left_printter_connect), ShadowToast.getTextOfLatestToast());

        // A blank reply is not sent; a reply to a message the stand-in no longer has is refused.
        int sent = run.server.state.received.size();
        // The input is empty after the earlier reply, so nothing reaches the server, as the
        // unchanged received count shows.
        detail.findViewById(R.id.btn_send).performClick();
        assertEquals(sent, run.server.state.received.size());
        run.server.state.list("warnings").remove(0);
        ((EditText) detail.findViewById(R.id.edit_send)).setText("马上处理");
        detail.findViewById(R.id.btn_send).performClick();
        // The server's error text is shown as a toast, and the screen stays open.
        AppRun.await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!detail.isFinishing());
    }

    /** The reminder float window on screen, or null. */
    private ReminderFloatWindow floatWindow() {
        // Reads the views the shadowed window manager holds and returns the first
        // ReminderFloatWindow among them.
        WindowManager windows = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
        return (ReminderFloatWindow) ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(v -> v instanceof ReminderFloatWindow).findFirst().orElse(null);
    }

    @Test
    public void aReminderInTheHeartbeatShowsItsFloatWindowWhichOpensTheReminders() {
        // The socket service's heartbeat is what carries notices to the app in this test.
        run.startService(SocketService.class);
        // The warning is added while holding the state's monitor, so a thread that takes the same
        // lock never sees it half written.
        synchronized (run.server.state) {
            MessageActions.customerWarns(run.server.state, 1002, 1, "怎么还没送到");
        }

        // The next heartbeat brings the reminder's notice (type 1): the float window, the drawer's red points.
        AppRun.awaitEach(() -> floatWindow() != null);
        // It is drawn (attached) at the next frame, when the looper's clock moves on.
        ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
        // Presence alone is not enough: the window must be attached before its views are read.
        AppRun.awaitEach(() -> floatWindow().isAttachedToWindow());
        TextView message = floatWindow().findViewById(R.id.textViewMessage);
        assertEquals(main.getString(R.string.float_window_message_remind), message.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewRedPointMessage).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewRedPointAll).getVisibility());
        // The red dot tied to viewDot stays hidden for a reminder.
        assertEquals(View.GONE, main.findViewById(R.id.viewDot).getVisibility());

        // Tapping it brings the main screen back on its reminder list, without the window and the red point.
        message.performClick();
        // The tap starts the main screen again. That intent is fed to the running instance by
        // hand, because the started activity is only recorded, not launched.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, AppRun.nextStarted(main, MainNavigationActivity.class));
        AppRun.awaitEach(() -> main.getSupportFragmentManager().findFragmentByTag("tvmessage_Tag") != null);
        ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("tvmessage_Tag").getView()
                .findViewById(R.id.lv_pullRefresh)).getRefreshableView();
        AppRun.awaitEach(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The new reminder may sit at position 1 or 2, so either is accepted.
        assertTrue("怎么还没送到".equals(((MessageList) list.getAdapter().getItem(1)).getText())
                || "怎么还没送到".equals(((MessageList) list.getAdapter().getItem(2)).getText()));
        assertNull(floatWindow());
        assertEquals(View.GONE, main.findViewById(R.id.imageViewRedPointMessage).getVisibility());

        // A reminder that comes while the list is on screen shows neither.
        JsonObject second;
        synchronized (run.server.state) {
            MessageActions.customerWarns(run.server.state, 1003, 1, "还要多久");
            // The notice just added is the last row of notices, and it is read under the same
            // lock.
            second = run.server.state.rows("notices").get(run.server.state.rows("notices").size() - 1);
        }
        // The notice being acked shows the heartbeat delivered it before the window and red point
        // are checked.
        AppRun.awaitEach(() -> State.b(second, "acked"));
        assertNull(floatWindow());
        assertEquals(View.GONE, main.findViewById(R.id.imageViewRedPointMessage).getVisibility());
    }
}
