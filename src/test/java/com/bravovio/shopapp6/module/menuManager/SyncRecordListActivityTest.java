/*
 * Checks the sync records produced when a sold-out change is pushed to the channels. Both channels
 * are set to refuse, so one sold-out action leaves three failed records. One record is then
 * ignored from the list, one is retried from its detail screen, and one is ignored from its detail
 * screen. A row view built before the list reloaded still carries its old bean and is refused by
 * the server. Last, the search screen filters by the failure status and sends the filter back to
 * the list as an activity result, and the list then reloads.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.SyncBean;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records of what was pushed to the platforms, their retry, ignore and search. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordListActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    /** Opens a record's detail by tapping its row (the list's spinner row comes first). */
    private static SyncRecordActivity detail(SyncRecordListActivity list, int row) {
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.pullToRefreshRecord))
                .getRefreshableView().performItemClick(null, row + 1, 0);
        // The row tapped is shifted by one because position 0 of the list view is the spinner row.
        // The detail screen is built from the intent the list started.
        return Robolectric.buildActivity(SyncRecordActivity.class, AppRun.nextStarted(list, SyncRecordActivity.class)).setup().get();
    }

    /**
     * Looks up the stored record by the bean's id, so each call reflects the latest server-side
     * state.
     */
    private JsonObject record(SyncBean bean) {
        return run.server.state.find("syncRecords", "id", bean.getId());
    }

    @Test
    public void failedPushesAreRetriedOrIgnoredAndTheSearchFindsTheIgnoredOnes() {
        for (int channel : new int[]{20, 31}) { // every platform refuses
            // Setting syncFails on both channel rows before the push makes every sync attempt
            // fail.
            run.server.state.find("channels", "id", channel).addProperty("syncFails", true);
        }
        ProductSoldOutManagerActivity soldOut = ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_soldout_mgr, ProductSoldOutManagerActivity.class);
        ProductStockManagerActivityTest.rows(soldOut, R.id.pullToRefreshListViewProduct, 3)
                .getView(1, null, null).findViewById(R.id.imageViewIsSoldOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnCancel).performClick();
        // One sold-out change on the second product leaves three sync records on the server.
        AppRun.await(() -> run.server.state.rows("syncRecords").size() == 3);
        View product = ProductStockManagerActivityTest.rows(soldOut, R.id.pullToRefreshListViewProduct, 3).getView(1, null, null);
        // The second product's sync-record link opens the record list for it.
        product.findViewById(R.id.textViewSyncRecord).performClick();
        Intent intent = AppRun.nextStarted(soldOut, SyncRecordListActivity.class);
        ActivityController<SyncRecordListActivity> screen = Robolectric.buildActivity(SyncRecordListActivity.class, intent).setup();
        SyncRecordListActivity list = screen.get();
        // The main looper is advanced 600 ms so delayed work posted during setup runs before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListAdapter records = ProductStockManagerActivityTest.rows(list, R.id.pullToRefreshRecord, 3);
        SyncBean ignored = (SyncBean) records.getItem(0);
        SyncBean retried = (SyncBean) records.getItem(1);
        assertEquals("饿了么", retried.getFromTypeName());
        View row = records.getView(1, null, null);
        // A visible bottom bar means the record still offers retry and ignore.
        assertEquals(View.VISIBLE, row.findViewById(R.id.linearLayoutBottom).getVisibility());

        // The list ignores the first; the list is read again.
        records.getView(0, null, null).findViewById(R.id.textViewIgnore).performClick();
        // The confirm dialog is what actually sends the ignore.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewConform).performClick();
        AppRun.await(() -> record(ignored).get("isHandle").getAsBoolean());
        // The bar is read from a freshly made row, because the list reloads after the ignore.
        AppRun.await(() -> AppRun.rows(list.findViewById(R.id.pullToRefreshRecord)).getView(0, null, null)
                .findViewById(R.id.linearLayoutBottom).getVisibility() == View.GONE);

        // The detail of the second retries it; the list's old row then can't ignore it any more.
        SyncRecordActivity detail = detail(list, 1);
        // The detail screen gets the record as a parcelable bean under the bean key.
        assertEquals(retried.getId(), ((SyncBean) detail.getIntent().getParcelableExtra("bean")).getId());
        detail.findViewById(R.id.textViewSyncAgain).performClick();
        // After a retry, the detail screen hides its action bar once the record is marked handled.
        AppRun.await(() -> detail.findViewById(R.id.linearLayoutBottom).getVisibility() == View.GONE);
        assertEquals(2, record(retried).get("syncRs").getAsInt()); // the platform still refuses
        assertTrue(record(retried).get("isHandle").getAsBoolean());
        // The row built before the reload still holds the record as unhandled. Its ignore gets
        // through to the server, which answers with the already-handled toast.
        row.findViewById(R.id.textViewIgnore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewConform).performClick();
        AppRun.await(() -> "该记录已处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The detail of the third ignores it.
        SyncRecordActivity third = detail(list, 2);
        third.findViewById(R.id.textViewIgnore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewConform).performClick();
        AppRun.await(() -> third.findViewById(R.id.linearLayoutBottom).getVisibility() == View.GONE);
        // The record is read back from the detail screen's own intent, not from the list.
        SyncBean last = (SyncBean) third.getIntent().getParcelableExtra("bean");
        assertTrue(record(last).get("isHandle").getAsBoolean());
        // Ignoring leaves syncRs at 2, the same failure value the retried record ended with.
        assertEquals(2, record(last).get("syncRs").getAsInt());

        list.findViewById(R.id.title_ll_right).performClick();
        Intent search = AppRun.nextStarted(list, SyncRecordSearchActivity.class);
        SyncRecordSearchActivity filter = Robolectric.buildActivity(SyncRecordSearchActivity.class, search).setup().get();
        // The status field opens a wheel dialog. Item 2 of that wheel is the failure status, as
        // the label check below confirms.
        filter.findViewById(R.id.linearLayoutStatus).performClick();
        Dialog statuses = ShadowDialog.getLatestDialog();
        ((WheelView) statuses.findViewById(R.id.wheel_min)).setCurrentItem(2);
        statuses.findViewById(R.id.tv_ok).performClick();
        assertEquals(filter.getString(R.string.sync_failure), ((TextView) filter.findViewById(R.id.textViewStatus)).getText().toString());
        filter.findViewById(R.id.btnConform).performClick();
        // The list is paused, given the filter screen's result code and intent, then resumed, so
        // the result arrives the way it would on a return.
        screen.pause();
        shadowOf(list).receiveResult(search, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        screen.resume();
        // The main looper is advanced 600 ms so the reload posted on resume runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppRun.await(() -> AppRun.rows(list.findViewById(R.id.pullToRefreshRecord)).getCount() == 3); // the retried one failed again
        // The ignored record stays first in the filtered list.
        assertEquals(ignored.getId(), ((SyncBean) AppRun.rows(list.findViewById(R.id.pullToRefreshRecord)).getItem(0)).getId());
    }
}
