/*
 * Sets one part of a set meal off sale in a channel through the sub-menu screen, then checks the
 * stored channel flag for that part's pid. The path runs from the channel list to the channel's
 * menu, then the set meal's sub-menu, then the part's discontinue settings.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In a set meal: one of its parts off sale in the channel. */
@RunWith(RobolectricTestRunner.class)
public class SubMenuSettingsActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aPartOfASetMealOffSaleInTheChannel() {
        // The extra argument 2 is passed to the shared opener. The channel button used here starts
        // the channel list, and its first entry is tapped next.
        DiscontinueChannelActivity channels = ProductStockManagerActivityTest.openFromInventory(run, 2, R.id.btn_channel_2, DiscontinueChannelActivity.class);
        ((ListView) channels.findViewById(R.id.listViewChannel)).performItemClick(null, 0, 0);
        DiscontinueMenuActivity menu = Robolectric.buildActivity(DiscontinueMenuActivity.class,
                AppRun.nextStarted(channels, DiscontinueMenuActivity.class)).setup().get();
        RecyclerView products = menu.findViewById(R.id.rvProduct);
        AppRun.await(() -> products.getAdapter().getItemCount() == 2);
        // The sub-menu frame of the second menu product opens that set meal's parts.
        DiscontinueChannelActivityTest.item(products, 1).findViewById(R.id.frameLayoutSubMenu).performClick();
        SubMenuSettingsActivity sub = Robolectric.buildActivity(SubMenuSettingsActivity.class,
                AppRun.nextStarted(menu, SubMenuSettingsActivity.class)).setup().get();
        RecyclerView parts = sub.findViewById(R.id.rvProduct);
        AppRun.await(() -> parts.getAdapter().getItemCount() > 0);
        // The part under test is the last row, found from the count, not from a fixed position.
        int last = parts.getAdapter().getItemCount() - 1;
        assertEquals("柠檬茶", ((TextView) DiscontinueChannelActivityTest.item(parts, last).findViewById(R.id.textViewProduct)).getText().toString());
        DiscontinueChannelActivityTest.item(parts, last).findViewById(R.id.frameLayoutDiscontinue).performClick();
        Intent intent = AppRun.nextStarted(sub, DiscontinueSettingsActivity.class);
        // The settings screen receives the part's pid 3101, not the set meal's pid.
        assertEquals(3101, intent.getIntExtra("pid", 0));
        DiscontinueSettingsActivity settings = Robolectric.buildActivity(DiscontinueSettingsActivity.class, intent).setup().get();
        // Tapping the title marks off sale, and saving sends it with no reason typed.
        settings.findViewById(R.id.frameLayoutDiscontinueTitle).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        AppRun.await(settings::isFinishing);
        // The flag lands on the first entry of 3101's channels array.
        assertTrue(run.server.state.rows("storeProducts").stream().filter(r -> r.get("pid").getAsInt() == 3101).findFirst().get()
                .getAsJsonArray("channels").get(0).getAsJsonObject().get("isDiscontinue").getAsBoolean());
    }
}
