/*
 * Drives the on-sale and off-sale screens through the UI and checks the server-side rows they
 * write. The first test sets one product off sale in one channel, hands the result back to the
 * channel list so it reloads, then saves the same channel again. The second test runs the batch
 * path: it needs at least one product and one channel, and on a repeat run it sends only the
 * products not yet off sale in that channel. Each test opens the inventory screen through the
 * shared rule. Every assertion on stored data goes through the channel helper, which reads the
 * rule's server state fresh on each call.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On sale / off sale per channel, one product or a batch. */
@RunWith(RobolectricTestRunner.class)
public class SaleOrDiscontinueActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    /**
     * Looks up the stored product whose pid matches, then scans its channels array for the given
     * channelType. It reads live state, so two calls made around a save see different values. A
     * pid with no row fails at get() with NoSuchElementException, and a product without that
     * channel fails with an AssertionError that names the type.
     */
    private JsonObject channel(int pid, int channelType) {
        JsonObject kept = run.server.state.rows("storeProducts").stream().filter(r -> r.get("pid").getAsInt() == pid).findFirst().get();
        for (com.google.gson.JsonElement c : kept.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("channelType").getAsInt() == channelType) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no channel " + channelType);
    }

    @Test
    public void oneProductOffSaleInOneChannelShowsWhenReadAgain() {
        SaleOrDiscontinueActivity sale = ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_shelves, SaleOrDiscontinueActivity.class);
        // The list is expected to hold three products. Tapping the settings view on the first row,
        // pid 3001, starts the per-channel screen for that product.
        ProductStockManagerActivityTest.rows(sale, R.id.lv_pullRefresh, 3).getView(0, null, null).findViewById(R.id.textViewSetting).performClick();
        DiscontinueItemActivity item = Robolectric.buildActivity(DiscontinueItemActivity.class,
                AppRun.nextStarted(sale, DiscontinueItemActivity.class)).setup().get();
        ListView channels = item.findViewById(R.id.listViewItem);
        // Four channels are listed for this product. Position 0 is the one the later checks read
        // as channel type 20.
        assertEquals(4, channels.getAdapter().getCount());
        channels.performItemClick(null, 0, 0);
        Intent intent = AppRun.nextStarted(item, DiscontinueSettingsActivity.class);
        DiscontinueSettingsActivity settings = Robolectric.buildActivity(DiscontinueSettingsActivity.class, intent).setup().get();
        // The title frame is tapped before the reason is typed. Afterwards isDiscontinue reads
        // true, so the tap is what marks the channel off sale for the save.
        settings.findViewById(R.id.frameLayoutDiscontinueTitle).performClick();
        ((EditText) settings.findViewById(R.id.editTextReason)).setText("临时缺货");
        settings.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after the save has gone through, so waiting on isFinishing
        // orders the state checks after the write.
        AppRun.await(settings::isFinishing);
        assertTrue(channel(3001, 20).get("isDiscontinue").getAsBoolean());
        assertEquals("临时缺货", channel(3001, 20).get("reason").getAsString());

        // Separately built activities do not pass results to each other, so the settings screen's
        // result code is delivered to the channel list by hand. That is what makes the list
        // reload.
        shadowOf(item).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        // The reload runs asynchronously, so the test polls the adapter's first item until it
        // reports off sale before reading the status label.
        AppRun.await(() -> ((DiscontinueBean.Item) channels.getAdapter().getItem(0)).isDiscontinue());
        assertEquals(item.getString(R.string.sale_down), ((TextView) channels.getAdapter().getView(0, null, channels)
                .findViewById(R.id.textViewStatus)).getText().toString());

        // Off sale again in the same channel changes nothing: the hint says so and nothing is sent.
        settings = Robolectric.buildActivity(DiscontinueSettingsActivity.class, new Intent(item, DiscontinueSettingsActivity.class)
                .putExtra("item", (DiscontinueBean.Item) channels.getAdapter().getItem(0)).putExtra("pid", 3001).putExtra("storeId", 101)).setup().get();
        // The item passed in is already off sale in this channel, so saving again produces a
        // dialog instead of a request.
        settings.findViewById(R.id.btnSave).performClick();
        // The dialog is matched by its content view being present, not just by any dialog showing,
        // because an earlier dialog can still be the latest one.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent) != null);
        // The dialog text begins with a count of one product, the single product that already had
        // this state.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent)).getText().toString().startsWith("1个商品"));
    }

    @Test
    public void batchOnSaleNeedsProductsAndAChannelAndSkipsThoseAlreadyOnSale() {
        SaleOrDiscontinueActivity sale = ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_shelves, SaleOrDiscontinueActivity.class);
        ListAdapter products = ProductStockManagerActivityTest.rows(sale, R.id.lv_pullRefresh, 3);
        // The right-hand title button opens a pop-up menu, which is read back as the app's latest
        // PopupWindow.
        sale.findViewById(R.id.title_ll_right).performClick();
        PopupWindow more = shadowOf(AppRun.app()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.relativeLayoutBatchSale).performClick();
        // Starting a batch on sale with nothing ticked only raises a toast and opens no screen.
        assertEquals(sale.getString(R.string.please_at_lease_select_one_product), ShadowToast.getTextOfLatestToast());

        // The first two products are ticked, pids 3001 and 3002.
        products.getView(0, null, null).findViewById(R.id.checkBoxProductSelector).performClick();
        products.getView(1, null, null).findViewById(R.id.checkBoxProductSelector).performClick();
        sale.findViewById(R.id.title_ll_right).performClick();
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.relativeLayoutBatchDiscontinue).performClick();
        Intent intent = AppRun.nextStarted(sale, BatchDiscontinueSettingsActivity.class);
        BatchDiscontinueSettingsActivity batch = Robolectric.buildActivity(BatchDiscontinueSettingsActivity.class, intent).setup().get();
        // A save with no channel chosen is refused with the channel hint toast.
        batch.findViewById(R.id.btnSave).performClick();
        assertEquals(batch.getString(R.string.select_channel_hint), ShadowToast.getTextOfLatestToast());
        batch.findViewById(R.id.relativeLayoutChannel).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        ListView list = select.findViewById(R.id.listViewChannel);
        // Position 1 in the channel dialog's list is the channel the assertions below read as type
        // 21.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cbxSelect).performClick();
        select.findViewById(R.id.btnOk).performClick();
        batch.findViewById(R.id.btnSave).performClick();
        AppRun.await(batch::isFinishing);
        // Batch off sale for 3001 and 3002 in channel 21 writes the flag onto 3002's channel
        // entry.
        assertTrue(channel(3002, 21).get("isDiscontinue").getAsBoolean());

        // Handing the batch result back makes the product list show the sale-or-discontinue tip
        // dialog.
        shadowOf(sale).receiveResult(intent, shadowOf(batch).getResultCode(), null);
        assertEquals(sale.getString(R.string.sale_or_discontinue_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent)).getText().toString());

        // All three off sale in that channel: only the third is sent, after the hint.
        products.getView(2, null, null).findViewById(R.id.checkBoxProductSelector).performClick();
        // All three products are now ticked, the first two still from the earlier run.
        sale.findViewById(R.id.title_ll_right).performClick();
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.relativeLayoutBatchDiscontinue).performClick();
        BatchDiscontinueSettingsActivity again = Robolectric.buildActivity(BatchDiscontinueSettingsActivity.class,
                AppRun.nextStarted(sale, BatchDiscontinueSettingsActivity.class)).setup().get();
        again.findViewById(R.id.relativeLayoutChannel).performClick();
        select = ShadowDialog.getLatestDialog();
        list = select.findViewById(R.id.listViewChannel);
        // The same channel, position 1 and so type 21, is chosen again.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cbxSelect).performClick();
        select.findViewById(R.id.btnOk).performClick();
        again.findViewById(R.id.btnSave).performClick();
        // This time save raises a confirm dialog, because two of the three are already off sale in
        // that channel.
        AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewConform) != null);
        // The count at the start of the text is two, the products that will be skipped.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent)).getText().toString().startsWith("2个商品"));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewConform).performClick();
        AppRun.await(again::isFinishing);
        // Only after confirming is 3003, the one product not yet off sale, flagged in channel 21.
        assertTrue(channel(3003, 21).get("isDiscontinue").getAsBoolean());
    }
}
