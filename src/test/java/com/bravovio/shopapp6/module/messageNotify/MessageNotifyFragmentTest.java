/*
 * Robolectric tests that drive the message centre from a logged-in main screen, with the AppRun
 * rule supplying the server whose state MessageActions seeds with customer chats and notices. The
 * first test opens the message fragment and checks the store rows its RecyclerView adapter builds.
 * It then follows taps into the chat web view, the all-stores screen and the notice list, whose
 * row buttons start the order detail or the stock screen depending on the notice type. The other
 * two tests start SocketService and watch the red-point views react to changes in
 * run.server.state. They make those changes inside a block synchronized on the state object while
 * the service is running.
 */
package com.bravovio.shopapp6.module.messageNotify;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.menuManager.ProductStockManagerActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.MessageActions;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre: the stores' chat windows and the notice history. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyFragmentTest {

    /**
     * The rule supplies run.server, whose state the app reads, and the login and service helpers
     * every test here uses.
     */
    @Rule
    public final AppRun run = new AppRun();

    /** The list's row at the position, as its adapter makes and binds it. */
    private static View item(RecyclerView list, int position) {
        // The adapter creates a holder for the view type of that position and binds it, so the
        // row's views and click listeners can be used without relying on the RecyclerView's own
        // layout pass.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theStoresChatsOpenTheirPageAndTheNoticesOpenTheirOrderOrStock() {
        // Seeds chat data with 201 as its argument, then two notices for store 101. The type-25
        // notice carries 1002, which the loop at the end expects as the orderId extra.
        MessageActions.customerChats(run.server.state, 201);
        MessageActions.notice(run.server.state, 25, 101, 1002, "打印提醒", "订单已打印");
        MessageActions.notice(run.server.state, 33, 101, 0, "库存提醒", "牛肉面库存不足");
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.rlMessageNotify).performClick();
        // The fragment may not be attached right after the click, so the test waits for the tag
        // before reading the fragment's view.
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("messageNotifyTag") != null);
        RecyclerView stores = main.getSupportFragmentManager().findFragmentByTag("messageNotifyTag").getView().findViewById(R.id.rvStore);
        // The system row, then the three stores with a chat window; the tea shop has one unread message.
        AppRun.await(() -> stores.getAdapter().getItemCount() == 4);
        // Position 3 is the last of the four rows, and item() binds a fresh row for it on each
        // call; its unread count text must read "1".
        View tea = item(stores, 3);
        assertEquals("天河店", ((TextView) tea.findViewById(R.id.textViewStoreName)).getText().toString());
        assertEquals("1", ((TextView) tea.findViewById(R.id.textViewNumber)).getText().toString());
        tea.performClick();
        // nextStarted returns the intent main started for WebViewActivity; its URL must end with
        // "#/im" and its BASE_INFO must carry the store name.
        Intent chat = AppRun.nextStarted(main, WebViewActivity.class);
        assertTrue(chat.getStringExtra("URL").endsWith("#/im"));
        assertTrue(chat.getStringExtra("BASE_INFO").contains("天河店"));

        // The title bar's all-stores entry lists the same windows a page at a time.
        main.findViewById(R.id.textViewAllStore).performClick();
        // The started intent is replayed through buildActivity(...).setup() so the all-stores
        // screen runs its lifecycle and loads its list, which must reach 3 rows, one fewer than
        // the fragment's list with its system row.
        IMAllStoreActivity all = Robolectric.buildActivity(IMAllStoreActivity.class,
                AppRun.nextStarted(main, IMAllStoreActivity.class)).setup().get();
        RecyclerView allStores = all.findViewById(R.id.rvStore);
        AppRun.await(() -> allStores.getAdapter().getItemCount() == 3);

        // The system row opens today's notices: type 25 opens its order, type 33 the store's stock.
        item(stores, 0).performClick();
        NotifyActivity notices = Robolectric.buildActivity(NotifyActivity.class,
                AppRun.nextStarted(main, NotifyActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.lvNotify)).getRefreshableView();
        // The count of 4 includes two entries besides the notices, which the loop reads at
        // positions 1 and 2.
        AppRun.await(() -> list.getAdapter().getCount() == 4);
        for (int k = 1; k <= 2; k++) {
            CallCenterIMBean notice = (CallCenterIMBean) list.getAdapter().getItem(k);
            // getView with a null convertView inflates and binds a new row; the branch tests the
            // notice type, so the order of the two notices in the list does not matter.
            list.getAdapter().getView(k, null, list).findViewById(R.id.btnBottom).performClick();
            if (notice.getType() == 25) {
                // 1002 is the third argument of the type-25 notice, and the default 0 makes an
                // absent extra fail.
                assertEquals(1002, AppRun.nextStarted(notices, OrderDetailActivity.class).getLongExtra("orderId", 0));
            } else {
                // 101 is the store both notices were seeded for.
                assertEquals(101, AppRun.nextStarted(notices, ProductStockManagerActivity.class).getIntExtra("storeId", 0));
            }
        }
    }

    @Test
    public void theRedPointsFollowTheHeartbeatsUnreadChatsAndNotices() {
        MainNavigationActivity main = run.loginToMain();
        // The three red points are the menu item's, the drawer's and the bell's (viewDot).
        View menu = main.findViewById(R.id.imageViewRedPointMessageNotify);
        View drawer = main.findViewById(R.id.imageViewRedPointAll);
        View bell = main.findViewById(R.id.viewDot);
        // The red points only follow the server while this service runs, so it is started after
        // the views are captured and before the state changes.
        run.startService(SocketService.class);

        // An unread chat (existsIMNewMsg) lights the menu item and the drawer, not the bell; once read, they go out.
        synchronized (run.server.state) {
            // Writes to the shared state are synchronized on the state object, the same lock every
            // change in this test takes while the service runs.
            MessageActions.customerChats(run.server.state, 201);
        }
        AppRun.awaitEach(() -> menu.getVisibility() == View.VISIBLE && drawer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bell.getVisibility());
        synchronized (run.server.state) {
            // Setting noReadCount to 0 on store 201's imWindow marks the chat as read in the
            // server data, after which both points must go out.
            run.server.state.find("stores", "storeId", 201).getAsJsonObject("imWindow").addProperty("noReadCount", 0);
        }
        AppRun.awaitEach(() -> menu.getVisibility() == View.GONE && drawer.getVisibility() == View.GONE);

        // A stock notice (type 33) lights the bell too, until the bell's notice list is opened.
        JsonObject stock;
        synchronized (run.server.state) {
            // notice returns the added JSON object, kept so the wait can also check that its
            // "acked" flag has turned true.
            stock = MessageActions.notice(run.server.state, 33, 101, 0, "库存提醒", "牛肉面库存不足");
        }
        AppRun.awaitEach(() -> bell.getVisibility() == View.VISIBLE && State.b(stock, "acked"));
        // With the chat already read, the menu and drawer points are lit by the notice alone.
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        main.findViewById(R.id.frameNotify).performClick();
        // Running the notice screen's setup is what clears the bell, and the menu and drawer
        // points go out with it.
        Robolectric.buildActivity(NotifyActivity.class, AppRun.nextStarted(main, NotifyActivity.class)).setup();
        AppRun.awaitEach(() -> bell.getVisibility() == View.GONE && menu.getVisibility() == View.GONE && drawer.getVisibility() == View.GONE);
    }

    @Test
    public void anAccountThatMayNotReadTheMessageCentreGetsNoRedPoint() {
        // The function code "0025" is removed from account 1's functions before login, so the
        // login reads the reduced list.
        State.a(run.server.state.find("accounts", "aid", 1), "functions").remove(new JsonPrimitive("0025"));
        MainNavigationActivity main = run.loginToMain();
        run.startService(SocketService.class);
        synchronized (run.server.state) {
            MessageActions.customerChats(run.server.state, 201);
        }
        // Waiting for the global flag proves the chat was reported, so the GONE checks that follow
        // cannot pass just by running too early.
        AppRun.awaitEach(() -> GlobalVariable.isExistsIMNewMsg);
        assertEquals(View.GONE, main.findViewById(R.id.imageViewRedPointMessageNotify).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imageViewRedPointAll).getVisibility());
    }
}
