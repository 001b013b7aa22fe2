/*
 * Drives the daily settlement screen under Robolectric against the fake server held by the AppRun
 * rule. Setup stamps one seeded order with the current time. open() walks from login through the
 * ended-orders tab to the settlement screen and confirms the store dialog, and the tests then
 * query and print. Results and printer output arrive asynchronously, so the tests poll them with
 * AppRun.await instead of asserting at once. The second test checks the toasts given when no store
 * is chosen, and the dialog shown when the store still has an unfinished order.
 */
package com.bravovio.shopapp6.module.daily;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderSystem.OrderSystemFragment;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.State;

import static com.bravovio.shopapp6.AppRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily settlement, from the ended orders' button, shown and printed. */
@RunWith(RobolectricTestRunner.class)
public class DayCountActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own rule and server
     * state.
     */
    @Rule
    public final AppRun run = new AppRun();

    /**
     * Runs before each test, so order 1004's creation time is the moment the test runs and falls
     * within the current day.
     */
    @Before
    public void start() throws Exception {
        // a dine-in order of the tea shop, paid at the counter and finished today
        run.server.state.find("orders", "orderId", 1004).addProperty("createTime", run.server.state.now());
    }

    /** From the main screen's ended tab to the settlement screen, its store chosen. */
    private DayCountActivity open() {
        MainNavigationActivity main = run.loginToMain();
        OrderSystemFragment orders = (OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem");
        // The settlement button belongs to the ended tab's view, so that tab is clicked first.
        // Idling the main looper lets the pending tab change run before the button is clicked.
        orders.getView().findViewById(R.id.tv_name3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        orders.getView().findViewById(R.id.btn_daysettlement).performClick();
        // Robolectric records startActivity calls without launching anything, so the settlement
        // activity is built here from the intent captured by nextStarted.
        DayCountActivity day = Robolectric.buildActivity(DayCountActivity.class,
                AppRun.nextStarted(main, DayCountActivity.class)).setup().get();
        day.findViewById(R.id.linearLayoutStore).performClick();
        // The store dialog's data is filled asynchronously. Its mBean field is read by reflection
        // and polled until non-null, so the confirm click below never hits an empty dialog.
        Object storeDialog = ReflectionHelpers.getField(day, "storeDialog");
        AppRun.await(() -> ReflectionHelpers.getField(storeDialog, "mBean") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        return day;
    }

    @Test
    public void theDaysBillIsComputedShownAndPrinted() throws Exception {
        DayCountActivity day = open();
        // The store chosen in open() must be shown by name before the query runs.
        assertTrue(((TextView) day.findViewById(R.id.textViewStore)).getText().toString().contains("天河"));
        day.findViewById(R.id.btnQuery).performClick();
        TextView result = day.findViewById(R.id.textViewResult);
        // The query result appears later, so the text is polled until it contains 30 instead of
        // being read once.
        AppRun.await(() -> result.getText().toString().contains("30"));

        // The printer buffer is obtained before the print click; the await then polls it for the
        // store name.
        StringBuffer ticket = run.wifiPrinter();
        day.findViewById(R.id.btnPrint).performClick();
        AppRun.await(() -> ticket.toString().contains("天河"));
    }

    @Test
    public void noStoreNoDataOrUnfinishedOrdersGiveNoBill() throws Exception {
        // Built directly, without open(), so no store is chosen and nothing has been queried. Both
        // buttons must refuse with a toast and leave the screen as it is.
        DayCountActivity day = Robolectric.setupActivity(DayCountActivity.class);
        day.findViewById(R.id.btnQuery).performClick();
        assertEquals(app().getString(R.string.select_store_hint), ShadowToast.getTextOfLatestToast());
        day.findViewById(R.id.btnPrint).performClick();
        assertEquals(app().getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

        // a new order arrives for the store and is not finished yet
        run.server.state.addPlatformOrder(JsonParser.parseString("{storeId:201, fromType:31, orderType:3}").getAsJsonObject());
        // The unfinished order makes the query show a dialog instead of a result. The previous
        // dialog is remembered so the await can tell when a new one has appeared.
        day = open();
        Dialog before = ShadowDialog.getLatestDialog();
        day.findViewById(R.id.btnQuery).performClick();
        AppRun.await(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The result text stays empty, so no bill was produced for the store.
        assertEquals("", ((TextView) day.findViewById(R.id.textViewResult)).getText().toString());
    }
}
