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

/** J34b: the records of what was pushed to the platforms, their retry, ignore and search. */
@RunWith(RobolectricTestRunner.class)
public class SyncRecordListActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aFailedPushIsRetriedAndTheSearchFindsNoMoreFailures() {
        ProductSoldOutManagerActivity soldOut = ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_soldout_mgr, ProductSoldOutManagerActivity.class);
        ProductStockManagerActivityTest.rows(soldOut, R.id.pullToRefreshListViewProduct, 3)
                .getView(1, null, null).findViewById(R.id.imageViewIsSoldOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnCancel).performClick();
        AppRun.await(() -> run.server.state.rows("syncRecords").size() == 3);
        View product = ProductStockManagerActivityTest.rows(soldOut, R.id.pullToRefreshListViewProduct, 3).getView(1, null, null);
        product.findViewById(R.id.textViewSyncRecord).performClick();
        Intent intent = AppRun.nextStarted(soldOut, SyncRecordListActivity.class);
        ActivityController<SyncRecordListActivity> screen = Robolectric.buildActivity(SyncRecordListActivity.class, intent).setup();
        SyncRecordListActivity list = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListAdapter records = ProductStockManagerActivityTest.rows(list, R.id.pullToRefreshRecord, 3);
        int failed = ((SyncBean) records.getItem(1)).getSyncRs() == 2 ? 1 : 0;
        SyncBean bean = (SyncBean) records.getItem(failed);
        assertEquals("饿了么", bean.getFromTypeName());
        View row = records.getView(failed, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.linearLayoutBottom).getVisibility());

        // The detail retries it; the list's row, not read again, then can't ignore it any more.
        SyncRecordActivity detail = Robolectric.buildActivity(SyncRecordActivity.class,
                new Intent(list, SyncRecordActivity.class).putExtra("bean", bean)).setup().get();
        detail.findViewById(R.id.textViewSyncAgain).performClick();
        AppRun.await(() -> detail.findViewById(R.id.linearLayoutBottom).getVisibility() == View.GONE);
        JsonObject kept = run.server.state.find("syncRecords", "id", bean.getId());
        assertEquals(1, kept.get("syncRs").getAsInt());
        assertTrue(kept.get("isHandle").getAsBoolean());
        row.findViewById(R.id.textViewIgnore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewConform).performClick();
        AppRun.await(() -> "该记录已处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        list.findViewById(R.id.title_ll_right).performClick();
        Intent search = AppRun.nextStarted(list, SyncRecordSearchActivity.class);
        SyncRecordSearchActivity filter = Robolectric.buildActivity(SyncRecordSearchActivity.class, search).setup().get();
        filter.findViewById(R.id.linearLayoutStatus).performClick();
        Dialog statuses = ShadowDialog.getLatestDialog();
        ((WheelView) statuses.findViewById(R.id.wheel_min)).setCurrentItem(2);
        statuses.findViewById(R.id.tv_ok).performClick();
        assertEquals(filter.getString(R.string.sync_failure), ((TextView) filter.findViewById(R.id.textViewStatus)).getText().toString());
        filter.findViewById(R.id.btnConform).performClick();
        screen.pause();
        shadowOf(list).receiveResult(search, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppRun.await(() -> list.getString(R.string.no_data).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, AppRun.rows(list.findViewById(R.id.pullToRefreshRecord)).getCount());
    }
}
