/*
 * Walks from sold-out management into menu mode, opens a set meal's parts screen and marks one
 * part sold out. Menu mode is reached through the manager's pop-up. The set meal row in the menu
 * is tapped on the row itself, not on its icon, which starts the parts screen with a type extra.
 * The check at the end reads the stored row for the part's pid.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.SoldOutMenuProductAdapter;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a set meal: its parts listed with the store's state, one of them sold out from there. */
@RunWith(RobolectricTestRunner.class)
public class SoldOutGroupActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aPartOfASetMealSoldOut() {
        // The extra argument 2 is passed through to the shared opener unchanged.
        ProductSoldOutManagerActivity manager = ProductStockManagerActivityTest.openFromInventory(run, 2, R.id.btn_soldout_mgr, ProductSoldOutManagerActivity.class);
        manager.findViewById(R.id.textViewRight).performClick();
        // This pop-up entry swaps the manager into menu mode and starts the menu list screen.
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.relativeLayoutChangeMenuMode).performClick();
        SoldOutMenuListActivity menus = Robolectric.buildActivity(SoldOutMenuListActivity.class,
                AppRun.nextStarted(manager, SoldOutMenuListActivity.class)).setup().get();
        ListView list = menus.findViewById(R.id.listViewMenu);
        AppRun.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        SoldOutMenuActivity menu = Robolectric.buildActivity(SoldOutMenuActivity.class, AppRun.nextStarted(menus, SoldOutMenuActivity.class)).setup().get();
        RecyclerView products = menu.findViewById(R.id.rvProduct);
        SoldOutMenuProductAdapter adapter = (SoldOutMenuProductAdapter) products.getAdapter();
        AppRun.await(() -> adapter.getItemCount() == 2);
        // Tapping the second product's row itself, not its sold-out icon, opens the set meal's
        // parts.
        DiscontinueChannelActivityTest.item(products, 1).performClick();
        Intent intent = AppRun.nextStarted(menu, SoldOutGroupActivity.class);
        // The set meal screen is started with type 2.
        assertEquals(2, intent.getIntExtra("type", 0));
        SoldOutGroupActivity group = Robolectric.buildActivity(SoldOutGroupActivity.class, intent).setup().get();
        RecyclerView parts = group.findViewById(R.id.rvGroup);
        AppRun.await(() -> parts.getAdapter().getItemCount() == 2);
        assertEquals("柠檬茶", ((TextView) DiscontinueChannelActivityTest.item(parts, 1).findViewById(R.id.textViewProductName)).getText().toString());
        // The second part's sold-out icon is tapped, and it must be the expected product by name.
        DiscontinueChannelActivityTest.item(parts, 1).findViewById(R.id.imageViewIsSoldOut).performClick();
        // Two dialog steps follow the icon tap, first b_next and then food_btnCancel. Only after
        // both does the sold-out flag reach the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.food_btnCancel).performClick();
        AppRun.await(() -> run.server.state.rows("storeProducts").stream().anyMatch(r -> r.get("pid").getAsInt() == 3101 && r.get("soldOut").getAsBoolean()));
        JsonObject kept = run.server.state.rows("storeProducts").stream().filter(r -> r.get("pid").getAsInt() == 3101).findFirst().get();
        // No reason was typed, yet a non-empty reason is stored with the part.
        assertTrue(kept.get("reason").getAsString().length() > 0);
    }
}
