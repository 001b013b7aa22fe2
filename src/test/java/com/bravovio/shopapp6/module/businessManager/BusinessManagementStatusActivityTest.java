/*
 * Robolectric tests for the per-store channel status screen, reached from the main screen's busy
 * setting through the store list. openFirstStore logs in, opens the first store and waits until
 * its three channels and the busy reasons have loaded. channelRow then picks rows by channel type
 * rather than position. The tests set channels busy through the reason dialog and its confirm
 * dialog, check the row texts and the server's storeBusiness rows, and filter through
 * BusinessSearchActivity, whose result is delivered back by hand with receiveResult.
 */
package com.bravovio.shopapp6.module.businessManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.BusinessStateBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open, busy or resting per store and channel. */
@RunWith(RobolectricTestRunner.class)
public class BusinessManagementStatusActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    /** Logs in, opens the drawer's busy setting and the first store's channel states. */
    private BusinessManagementStatusActivity openFirstStore() {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.llBusySetting).performClick();
        // The list view exists only after the busy-setting screen has been attached, so its
        // presence is awaited first.
        AppRun.await(() -> main.findViewById(R.id.list) != null);
        ListAdapter stores = AppRun.rows((PullToRefreshListView) main.findViewById(R.id.list));
        AppRun.await(() -> stores.getCount() > 0);
        View row = stores.getView(0, null, null);
        assertEquals("人民路店", ((TextView) row.findViewById(R.id.v_store)).getText().toString());
        row.findViewById(R.id.b_set_status).performClick();
        Intent intent = AppRun.nextStarted(main, BusinessManagementStatusActivity.class);
        BusinessManagementStatusActivity status = Robolectric.buildActivity(BusinessManagementStatusActivity.class, intent).setup().get();
        // Advancing 600 ms lets the screen's delayed work run before its requests are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppRun.await(() -> channels(status).getCount() == 3);
        // the busy reasons come in on their own request
        AppRun.await(() -> ReflectionHelpers.getField(status, "reasonList") != null);
        return status;
    }

    private static ListAdapter channels(BusinessManagementStatusActivity status) {
        return AppRun.rows((PullToRefreshListView) status.findViewById(R.id.listViewBusinessState));
    }

    /** The row view of the channel of that type. */
    private static View channelRow(BusinessManagementStatusActivity status, int channelType) {
        ListAdapter adapter = channels(status);
        for (int k = 0; k < adapter.getCount(); k++) {
            if (((BusinessStateBean) adapter.getItem(k)).getChannelType() == channelType) {
                return adapter.getView(k, null, null);
            }
        }
        throw new AssertionError("no channel " + channelType);
    }

    @Test
    public void busyWithAReasonShowsWhenReadAgainAndTheSearchFiltersIt() {
        BusinessManagementStatusActivity status = openFirstStore();
        channelRow(status, 4).findViewById(R.id.imageViewBusy).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // This option needs typed text, which the label click below fills in.
        reasons.findViewById(R.id.b_radio_10).performClick();
        TextView label = (TextView) ((android.view.ViewGroup) reasons.findViewById(R.id.labelsReason)).getChildAt(1);
        label.performClick();
        assertEquals("厨师休息", ((EditText) reasons.findViewById(R.id.et_reason)).getText().toString());
        reasons.findViewById(R.id.b_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnOK).performClick();
        // Channel type 4 is expected at adapter position 2 of the three rows.
        AppRun.await(() -> ((BusinessStateBean) channels(status).getItem(2)).isBusy());

        View row = channelRow(status, 4);
        assertEquals(status.getString(R.string.business_state_busy), ((TextView) row.findViewById(R.id.textViewBusy)).getText().toString());
        assertEquals("厨师休息", ((TextView) row.findViewById(R.id.textViewReason)).getText().toString());
        JsonObject kept = run.server.state.rows("storeBusiness").stream()
                .filter(r -> r.get("storeId").getAsInt() == 101 && r.get("channelType").getAsInt() == 4).findFirst().get();
        // The server keeps 100 as the reason code for the typed reason, and the logged-in user's
        // name as operator.
        assertEquals(100, kept.get("busyReason").getAsInt());
        assertEquals("店长", kept.get("operateName").getAsString());

        status.onSearchClick(null);
        Intent search = AppRun.nextStarted(status, BusinessSearchActivity.class);
        BusinessSearchActivity filter = Robolectric.buildActivity(BusinessSearchActivity.class, search).setup().get();
        filter.findViewById(R.id.radioBusy).performClick();
        filter.findViewById(R.id.btnOk).performClick();
        // Robolectric does not return activity results by itself, so the search screen's result is
        // handed to the status screen manually.
        shadowOf(status).receiveResult(search, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Filtering on busy leaves only the channel just set busy.
        AppRun.await(() -> channels(status).getCount() == 1);
        assertEquals(4, ((BusinessStateBean) channels(status).getItem(0)).getChannelType());
    }

    @Test
    public void otherReasonMustBeTypedAndOpeningAgainClearsTheReason() {
        BusinessManagementStatusActivity status = openFirstStore();
        channelRow(status, 2).findViewById(R.id.imageViewBusy).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.b_radio_10).performClick();
        reasons.findViewById(R.id.b_next).performClick();
        // Idling posts the toast that refuses the empty typed reason, and the dialog stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写繁忙原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());

        // A preset reason needs no typing.
        reasons.findViewById(R.id.b_radio_3).performClick();
        reasons.findViewById(R.id.b_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnCancel).performClick();
        AppRun.await(() -> ((BusinessStateBean) channels(status).getItem(1)).isBusy());
        assertEquals("设备故障", ((TextView) channelRow(status, 2).findViewById(R.id.textViewReason)).getText().toString());

        // Clicking busy on a channel that is already busy asks for confirmation to open it again.
        channelRow(status, 2).findViewById(R.id.imageViewBusy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConform).performClick();
        AppRun.await(() -> !((BusinessStateBean) channels(status).getItem(1)).isBusy());
        // Opening again resets the server row's busyReason to 0.
        assertEquals(0, run.server.state.rows("storeBusiness").get(1).get("busyReason").getAsInt());
    }
}
