/*
 * Walks the planned off-sale flow for one product in one channel. The path goes from the inventory
 * entry to the channel list, then that channel's product menu, then the settings screen that saves
 * a down time. Each screen is built by hand from the intent the previous one recorded. After
 * saving, the menu is paused and resumed and awaited until its list and the server row agree on
 * the planned time. The planned time is then cancelled from a fresh settings screen.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.DiscontinueMenuProductAdapter;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Off sale per channel through the channel's menu, with a planned time that can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DiscontinueChannelActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    /** The bound view of one row of a RecyclerView. */
    @SuppressWarnings("unchecked")
    static View item(RecyclerView list, int k) {
        // Creates and binds a new holder for position k, so the returned view shows the adapter's
        // current data. The click listeners bound for that row are attached to it too.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(k));
        adapter.bindViewHolder(holder, k);
        return holder.itemView;
    }

    @Test
    public void plannedOffSaleInTheChannelsMenuThenCancelled() {
        // Opens through the first store's channel button, using the helper shared from
        // ProductStockManagerActivityTest.
        DiscontinueChannelActivity channels = ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_channel_2, DiscontinueChannelActivity.class);
        ListView list = channels.findViewById(R.id.listViewChannel);
        list.performItemClick(null, 0, 0);
        ActivityController<DiscontinueMenuActivity> screen = Robolectric.buildActivity(DiscontinueMenuActivity.class,
                AppRun.nextStarted(channels, DiscontinueMenuActivity.class)).setup();
        DiscontinueMenuActivity menu = screen.get();
        RecyclerView products = menu.findViewById(R.id.rvProduct);
        // The channel's products load asynchronously; two are expected before any row is read.
        AppRun.await(() -> products.getAdapter().getItemCount() == 2);
        assertEquals("牛肉面", ((TextView) item(products, 0).findViewById(R.id.textViewProduct)).getText().toString());
        item(products, 0).findViewById(R.id.frameLayoutDiscontinue).performClick();
        Intent intent = AppRun.nextStarted(menu, DiscontinueSettingsActivity.class);
        DiscontinueSettingsActivity settings = Robolectric.buildActivity(DiscontinueSettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.frameLayoutDiscontinueTitle).performClick();
        ((EditText) settings.findViewById(R.id.editTextReason)).setText("这是一个非常非常长的下架原因文字");
        // A reason this long is refused with a toast and the screen stays open; the shorter reason
        // typed next passes.
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("Reason", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.editTextReason)).setText("装修");
        // The down time picker is confirmed with its default. The text it fills in is read back,
        // and the server must store exactly that text.
        settings.findViewById(R.id.relativeLayoutDiscontinueDownTime).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String downTime = ((TextView) settings.findViewById(R.id.textViewDiscontinueDownTime)).getText().toString();
        settings.findViewById(R.id.btnSave).performClick();
        // A separate local is needed because settings is reassigned below, and a lambda may only
        // capture effectively final locals.
        DiscontinueSettingsActivity saved = settings;
        AppRun.await(saved::isFinishing);
        JsonObject channel = run.server.state.rows("storeProducts").get(0).getAsJsonArray("channels").get(0).getAsJsonObject();
        assertEquals(downTime, channel.get("downTime").getAsString());
        // The down time must be non-empty, and the channel must not be off sale yet, since the
        // off-sale is only planned.
        assertFalse(downTime.isEmpty() || channel.get("isDiscontinue").getAsBoolean());

        // Pause and resume make the menu read its products again. The await checks that the
        // reloaded adapter carries the same down time.
        screen.pause().resume();
        AppRun.await(() -> products.getAdapter().getItemCount() == 2
                && downTime.equals(((DiscontinueMenuProductAdapter) products.getAdapter()).getList().get(0).getChanleDicontinueData().getDownTime()));
        item(products, 0).findViewById(R.id.frameLayoutDiscontinue).performClick();
        settings = Robolectric.buildActivity(DiscontinueSettingsActivity.class, AppRun.nextStarted(menu, DiscontinueSettingsActivity.class)).setup().get();
        View cancel = settings.findViewById(R.id.btnCancelDiscontinueDown);
        // A planned time makes the cancel button visible. Cancelling hides it and sets the
        // server's downTime to an empty string.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        AppRun.await(() -> cancel.getVisibility() == View.GONE);
        assertEquals("", channel.get("downTime").getAsString());
    }
}
