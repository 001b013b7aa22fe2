/*
 * Checks sold-out handling on the sold-out manager screen, reached from the inventory entry
 * through the shared helper. Marking a product goes through a reason dialog and then a
 * confirmation; taking it off sold-out goes through a single confirmation. After each step the
 * test waits for the reloaded list to show the new state, then reads the server's storeProducts
 * row through kept(). The second test also marks one spec of a product sold out through the spec
 * dialog and checks the server's per-spec map.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sold out and back on sale, per product and per spec. */
@RunWith(RobolectricTestRunner.class)
public class ProductSoldOutManagerActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    private ProductSoldOutManagerActivity open() {
        return ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_soldout_mgr, ProductSoldOutManagerActivity.class);
    }

    private static ListAdapter rows(ProductSoldOutManagerActivity screen) {
        // Fetches the adapter afresh on each call, so the awaits see the list as it stands after a
        // reload.
        return AppRun.rows(screen.findViewById(R.id.pullToRefreshListViewProduct));
    }

    private static ProductStockBean product(ProductSoldOutManagerActivity screen, int k) {
        return (ProductStockBean) rows(screen).getItem(k);
    }

    private JsonObject kept(int pid) {
        // Throws NoSuchElementException when no storeProducts row has that pid.
        return run.server.state.rows("storeProducts").stream().filter(r -> r.get("pid").getAsInt() == pid).findFirst().get();
    }

    @Test
    public void soldOutWithAReasonThenBackOnSale() {
        ProductSoldOutManagerActivity screen = open();
        ProductStockManagerActivityTest.rows(screen, R.id.pullToRefreshListViewProduct, 3)
                .getView(0, null, null).findViewById(R.id.imageViewIsSoldOut).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Reason option 2 is chosen; the server row must then hold reasonType 2 and a non-empty
        // restore time.
        reason.findViewById(R.id.b_radio_2).performClick();
        reason.findViewById(R.id.b_next).performClick();
        // food_btnOK confirms the second dialog. The row then shows the chosen reason text and a
        // failed sync status.
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnOK).performClick();
        AppRun.await(() -> rows(screen).getCount() == 3 && product(screen, 0).isSoldOut());
        View row = rows(screen).getView(0, null, null);
        assertEquals(screen.getString(R.string.product_sold_out_no_product), ((TextView) row.findViewById(R.id.textViewProductSoldOutReason)).getText().toString());
        assertEquals(screen.getString(R.string.sync_failure), ((TextView) row.findViewById(R.id.textViewSyncStatus)).getText().toString());
        assertEquals(2, kept(3001).get("reasonType").getAsInt());
        assertFalse(kept(3001).get("restoreTime").getAsString().isEmpty());

        // The product has specs and a restore time: the confirmation comes without the sale difference.
        row.findViewById(R.id.imageViewIsSoldOut).performClick();
        // Waits for a dialog other than the reason dialog that holds the difference checkbox,
        // which is how the confirmation dialog is recognised.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != reason && ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxDifference) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, confirm.findViewById(R.id.checkBoxDifference).getVisibility());
        confirm.findViewById(R.id.buttonConform).performClick();
        // Putting the product back on sale clears soldOut in the server row.
        AppRun.await(() -> rows(screen).getCount() == 3 && !product(screen, 0).isSoldOut());
        assertFalse(kept(3001).get("soldOut").getAsBoolean());
    }

    @Test
    public void specSoldOutAndTheOtherReasonMustBeTyped() {
        ProductSoldOutManagerActivity screen = open();
        ListAdapter products = ProductStockManagerActivityTest.rows(screen, R.id.pullToRefreshListViewProduct, 3);
        products.getView(1, null, null).findViewById(R.id.imageViewIsSoldOut).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // Option 5 needs typed text: pressing next without it gives the hint toast, and the same
        // dialog stays in use.
        reason.findViewById(R.id.b_radio_5).performClick();
        reason.findViewById(R.id.b_next).performClick();
        assertEquals(screen.getString(R.string.product_sold_out_other_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("原料断货");
        reason.findViewById(R.id.b_next).performClick();
        // Even through food_btnCancel the product ends up sold out, with reasonType 100 and the
        // typed reason stored on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnCancel).performClick();
        AppRun.await(() -> rows(screen).getCount() == 3 && product(screen, 1).isSoldOut());
        assertEquals(100, kept(3002).get("reasonType").getAsInt());
        assertEquals("原料断货", kept(3002).get("reason").getAsString());

        // The spec dialog lists the first product's specs; the spec at position 1 is marked and
        // saved with buttonFinish.
        rows(screen).getView(0, null, null).findViewById(R.id.textViewStandardSoutOutSetting).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        android.widget.ListView list = specs.findViewById(R.id.listViewProductStandard);
        list.getAdapter().getView(1, null, list).findViewById(R.id.imageViewIsSoldOut).performClick();
        specs.findViewById(R.id.buttonFinish).performClick();
        AppRun.await(() -> rows(screen).getCount() == 3 && product(screen, 0).getProperty().getStandard().getItems().get(1).isSoldOut());
        // Spec 412 of product 3001 is true in the server's items map.
        assertTrue(kept(3001).getAsJsonObject("items").get("412").getAsBoolean());
    }
}
