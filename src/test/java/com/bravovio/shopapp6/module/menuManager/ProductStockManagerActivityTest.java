/*
 * Holds the shared route into the drawer's inventory screens, which the other menu manager tests
 * use, and tests the stock setting dialog. openFromInventory logs in, waits for the store list,
 * clicks an entry button in one store's row and builds the screen that click starts. rows() waits
 * for a pull-to-refresh list to hold a given count. The tests set stock through the dialog, then
 * check the reloaded row, the server's storeProducts and notices rows, and the float window the
 * socket service shows for the notice. The second test checks that bad input is refused with
 * toasts.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.floatwindow.StockRemindFloatWindow;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.service.SocketServiceTest;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Stock quantities, from the drawer's inventory entry. */
@RunWith(RobolectricTestRunner.class)
public class ProductStockManagerActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    /** Logs in, opens the drawer's inventory, taps the entry of the first store's row and opens the screen it starts. */
    static <T extends Activity> T openFromInventory(AppRun run, int entry, Class<T> screen) {
        // Delegates with store position 0.
        return openFromInventory(run, 0, entry, screen);
    }

    /** The same from the row of the store at that position. */
    static <T extends Activity> T openFromInventory(AppRun run, int store, int entry, Class<T> screen) {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.llInventory).performClick();
        // The inventory list is awaited first to exist and then to have rows, before any row is
        // bound.
        AppRun.await(() -> main.findViewById(R.id.lst_multibrand) != null);
        ListView stores = main.findViewById(R.id.lst_multibrand);
        AppRun.await(() -> stores.getAdapter().getCount() > 0);
        // Binds a fresh row view for that store position. Clicking its entry button records the
        // intent that nextStarted then picks up.
        View row = stores.getAdapter().getView(store, null, stores);
        row.findViewById(entry).performClick();
        T opened = Robolectric.buildActivity(screen, AppRun.nextStarted(main, screen)).setup().get();
        // Idles 600 ms of fake time, so work the new screen posts within that span runs before the
        // caller reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return opened;
    }

    /** The rows of the first pull-to-refresh list shown in the screen, once it has n rows. */
    static ListAdapter rows(Activity screen, int listId, int n) {
        // Fails by timeout in the await when the list never reaches n rows; an equal count is
        // required, not at least n.
        PullToRefreshListView list = screen.findViewById(listId);
        AppRun.await(() -> AppRun.rows(list).getCount() == n);
        return AppRun.rows(list);
    }

    private static ListAdapter rows(Activity screen) {
        return AppRun.rows(screen.findViewById(R.id.lvPullRefresh));
    }

    @Test
    public void stockSetInTheDialogShowsWhenReadAgain() {
        ProductStockManagerActivity stock = openFromInventory(run, R.id.btn_stock_mgr, ProductStockManagerActivity.class);
        ListAdapter products = rows(stock, R.id.lvPullRefresh, 3);
        // productChanged starts false for store 101, before the dialog save runs.
        assertFalse(run.server.state.find("stores", "storeId", 101).get("productChanged").getAsBoolean());
        products.getView(0, null, null).findViewById(R.id.TextViewSettingStock).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        ((EditText) setting.findViewById(R.id.editTextInitNum)).setText("10");
        ((EditText) setting.findViewById(R.id.editTextNum)).setText("4");
        ((EditText) setting.findViewById(R.id.etRemindNum)).setText("5");
        // Initial 10, current 4 and remind 5 are saved. The row is then expected to show 10 and 4
        // and a visible tvDeficiency, and the server row remindNum 5.
        setting.findViewById(R.id.buttonFinish).performClick();
        // The reloaded row is polled until its current stock reads 4.
        AppRun.await(() -> rows(stock).getView(0, null, null) != null
                && "4".equals(((TextView) rows(stock).getView(0, null, null).findViewById(R.id.textViewNowNum)).getText().toString()));
        View row = rows(stock).getView(0, null, null);
        assertEquals("10", ((TextView) row.findViewById(R.id.textViewInitNum)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvDeficiency).getVisibility());
        JsonObject kept = run.server.state.rows("storeProducts").get(0);
        assertEquals(3001, kept.get("pid").getAsInt());
        assertEquals(5, kept.get("remindNum").getAsInt());
        // Saving also adds a notice of type 33 to the server's notices rows.
        JsonObject notice = run.server.state.rows("notices").get(0);
        assertEquals(33, notice.get("type").getAsInt());

        // The heartbeat brings the notice: its float window names the product and opens this screen for its store.
        run.startService(SocketService.class);
        // With SocketService started, SocketServiceTest.tap yields the StockRemindFloatWindow
        // shown for the notice.
        StockRemindFloatWindow window = SocketServiceTest.tap(StockRemindFloatWindow.class);
        assertEquals(stock.getString(R.string.notify_stock_product, "牛肉面"),
                ((TextView) window.findViewById(R.id.textViewMessage)).getText().toString());
        // The window's context is an activity; the intent the window starts carries storeId 101.
        assertEquals(101, AppRun.nextStarted((Activity) window.getContext(), ProductStockManagerActivity.class).getIntExtra("storeId", 0));
    }

    @Test
    public void emptyOrLargerCurrentStockIsRefusedInTheDialog() {
        ProductStockManagerActivity stock = openFromInventory(run, R.id.btn_stock_mgr, ProductStockManagerActivity.class);
        rows(stock, R.id.lvPullRefresh, 3).getView(1, null, null).findViewById(R.id.TextViewSettingStock).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        // Finishing with both fields empty gives the toast asking for initial and current stock.
        setting.findViewById(R.id.buttonFinish).performClick();
        assertEquals(stock.getString(R.string.stock_input_init_and_num_toast), ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.editTextInitNum)).setText("3");
        ((EditText) setting.findViewById(R.id.editTextNum)).setText("8");
        // A current stock of 8 above an initial stock of 3 is refused with its own toast.
        setting.findViewById(R.id.buttonFinish).performClick();
        assertEquals(stock.getString(R.string.initnum_must_bigger_than_num), ShadowToast.getTextOfLatestToast());
        // The count of rows with initNum at least 0 stays 0, so neither refused attempt changed
        // any server row.
        assertEquals(0, run.server.state.rows("storeProducts").stream().filter(r -> r.get("initNum").getAsInt() >= 0).count());
    }
}
