/*
 * Covers sold-out management by menu. The store's single menu is opened and one of its two
 * products is marked sold out. Then a spec, looked up by name, is marked sold out in the products
 * that carry it. The first part checks the adapter's bean, which holds the default reason. The
 * second part goes through a name dialog, a product picker and a confirm dialog, and ends by
 * checking the stored items map of pid 3001.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.SoldOutMenuProductAdapter;
import com.bravovio.shopapp6.bean.ProductStockBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** By menu: the store's menus, a product sold out from its menu type, and a spec sold out in every product. */
@RunWith(RobolectricTestRunner.class)
public class SoldOutMenuActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void soldOutFromTheMenuAndASpecInAllProducts() {
        ProductSoldOutManagerActivity manager = ProductStockManagerActivityTest.openFromInventory(run, R.id.btn_soldout_mgr, ProductSoldOutManagerActivity.class);
        manager.findViewById(R.id.textViewRight).performClick();
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.relativeLayoutChangeMenuMode).performClick();
        SoldOutMenuListActivity menus = Robolectric.buildActivity(SoldOutMenuListActivity.class,
                AppRun.nextStarted(manager, SoldOutMenuListActivity.class)).setup().get();
        ListView list = menus.findViewById(R.id.listViewMenu);
        // The store has exactly one menu, and the test waits for the list to load it before
        // tapping.
        AppRun.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        SoldOutMenuActivity menu = Robolectric.buildActivity(SoldOutMenuActivity.class, AppRun.nextStarted(menus, SoldOutMenuActivity.class)).setup().get();
        RecyclerView products = menu.findViewById(R.id.rvProduct);
        SoldOutMenuProductAdapter adapter = (SoldOutMenuProductAdapter) products.getAdapter();
        AppRun.await(() -> adapter.getItemCount() == 2);
        // Tapping the sold-out icon on the second product starts the same two-step dialog used
        // elsewhere for sold out.
        DiscontinueChannelActivityTest.item(products, 1).findViewById(R.id.imageViewIsSoldOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnCancel).performClick();
        // The item count is checked again with the flag, because the adapter list is rebuilt after
        // the change.
        AppRun.await(() -> adapter.getItemCount() == 2 && adapter.getList().get(1).isSoldOut());
        // With no reason entered, the product's reason is the default sold-out string.
        assertEquals(menu.getString(R.string.product_sold_out_normal), adapter.getList().get(1).getReason());

        menu.findViewById(R.id.textViewMore).performClick();
        // The more pop-up's spec sold-out entry first asks for a spec name in a dialog.
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.relativeLayoutAllStandardSoldOut).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editTextStandardName)).setText("大份");
        // Finishing the name dialog starts the spec screen, which lists products holding that
        // spec.
        name.findViewById(R.id.buttonFinish).performClick();
        ALLStandardSoldOutActivity all = Robolectric.buildActivity(ALLStandardSoldOutActivity.class,
                AppRun.nextStarted(menu, ALLStandardSoldOutActivity.class)).setup().get();
        // The main looper is advanced 600 ms so delayed work posted during setup runs before the
        // list is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        all.findViewById(R.id.textViewUpdateStandardSoldOut).performClick();
        // Updating with no product ticked only raises a toast.
        assertEquals(all.getString(R.string.please_at_lease_select_one_product), ShadowToast.getTextOfLatestToast());
        // Exactly one product carries the spec, and it is ticked.
        ProductStockManagerActivityTest.rows(all, R.id.pullToRefreshListViewProduct, 1).getView(0, null, null)
                .findViewById(R.id.checkBoxProductSelector).performClick();
        all.findViewById(R.id.textViewUpdateStandardSoldOut).performClick();
        // The confirm dialog's finish button sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonFinish).performClick();
        // The stored product gains key 412 in its items map once the write arrives. Waiting on
        // that key orders the reads below after the write.
        AppRun.await(() -> run.server.state.rows("storeProducts").stream().anyMatch(r -> r.get("pid").getAsInt() == 3001
                && r.getAsJsonObject("items").has("412")));
        ProductStockBean beef = (ProductStockBean) AppRun.rows(all.findViewById(R.id.pullToRefreshListViewProduct)).getItem(0);
        assertEquals("牛肉面", beef.getName());
        // The value under that key is true, meaning the spec is sold out.
        assertTrue(run.server.state.rows("storeProducts").stream().filter(r -> r.get("pid").getAsInt() == 3001).findFirst().get()
                .getAsJsonObject("items").get("412").getAsBoolean());
    }
}
