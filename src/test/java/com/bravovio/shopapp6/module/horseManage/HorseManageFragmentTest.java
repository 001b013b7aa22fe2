/*
 * Exercises the riders drawer item through its list tab and its settlement tab, against the fake
 * server rows held by AppRun. Helpers find fragments by type at the top level or one child manager
 * down, wait for pull-to-refresh lists to settle, read row texts past the header, tap popup menu
 * items and confirm pickers. Each screen the fragment starts is built by hand from its captured
 * intent. Its result is then fed back with receiveResult, and the list is awaited again
 * afterwards. The tests check both the rendered rows and the server's horsemen and orders rows to
 * see what was saved.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.dialog.HorseInfoDialog;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store's riders and their settlement: drawer item "riders" with its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class HorseManageFragmentTest {

    @Rule
    public final AppRun run = new AppRun();
    /**
     * Set by openRiders(); fragment() and tapMore read it, so openRiders must run first in each
     * test.
     */
    private MainNavigationActivity main;

    /** Logs in and taps the drawer item. */
    private void openRiders() {
        main = run.loginToMain();
        main.findViewById(R.id.llHorseManage).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper by one second of fake time, so work posted with a delay within
        // that second runs too, not only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches the activity's fragments and, one level down, each one's child fragments. The first
     * match wins, and a missing type fails the test with an AssertionError.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment page : f.getChildFragmentManager().getFragments()) { // the tabs' pages
                if (type.isInstance(page)) {
                    return type.cast(page);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment f) {
        // PullToRefreshListView wraps a plain ListView; adapters, clicks and row views are all
        // taken from that inner view.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_pullRefresh)).getRefreshableView();
    }

    /** The list's rows less its header and footer, once it holds that many and its refresh has ended. */
    private static ListView awaitRows(Fragment f, int rows) {
        ListView list = list(f);
        // For rows = 2 the adapter must report 4. idle() runs inside the polled condition so
        // delayed refresh work keeps progressing between checks.
        AppRun.await(() -> {
            idle();
            return list.getAdapter() != null && list.getAdapter().getCount() == rows + 2
                    && !((PullToRefreshListView) f.getView().findViewById(R.id.lv_pullRefresh)).isRefreshing();
        });
        return list;
    }

    private static String rowText(ListView list, int row, int id) {
        // Data row 0 is adapter position 1, because position 0 is the header. A fresh view is
        // bound on each call, so it reflects the adapter's current data.
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    private void tapMore(HorseListFragment f, int item) {
        main.getMoreButton().performClick();
        ((PopupWindow) ReflectionHelpers.getField(f, "popupWindow")).getContentView().findViewById(item).performClick();
        // Lets whatever the menu item starts run before the test goes on.
        idle();
    }

    /** Confirms the picker dialog on screen. */
    private static void pick() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the picker's choice reach the screen before the
        // next click.
        idle();
    }

    private static JsonObject rider(AppRun run, String name) {
        // Looks a rider up by name in the server rows and returns null when none matches. The
        // validation test relies on that null to show nothing was saved.
        for (JsonObject r : run.server.state.rows("horsemen")) {
            if (name.equals(r.get("horsemanName").getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void ridersAreListedAddedDisabledAndDeleted() {
        openRiders();
        HorseListFragment f = fragment(HorseListFragment.class);
        // The seed has two riders, and the list is expected to show them in seed order.
        ListView list = awaitRows(f, 2);
        assertEquals("张师傅", rowText(list, 0, R.id.textViewName));

        // add one through the more menu
        tapMore(f, R.id.relativeLayoutAdd);
        // The add item records an EditHorseActivity intent. The editor is built from it, and its
        // own result is later delivered to main by hand.
        Intent edit = AppRun.nextStarted(main, EditHorseActivity.class);
        EditHorseActivity editor = Robolectric.buildActivity(EditHorseActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.editTextHorseName)).setText("王师傅");
        ((EditText) editor.findViewById(R.id.editTextPhone)).setText("13900000503");
        editor.findViewById(R.id.frameLayoutStoreName).performClick();
        // Confirming the store picker with its preselected entry chooses a store, which the server
        // row then carries as dmsStoreId 9201.
        pick();
        editor.findViewById(R.id.btnSave).performClick();
        AppRun.await(editor::isFinishing);
        assertEquals(9201, rider(run, "王师傅").get("dmsStoreId").getAsInt());
        // Delivering RESULT_OK to main with the editor's intent is followed by the list reloading
        // to three rows.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        awaitRows(f, 3);

        // the info dialog switches the first rider to quit
        list.performItemClick(null, 1, 0);
        // The click just above was at position 1, which is the first rider because position 0 is
        // the header. It opens the info dialog read here.
        HorseInfoDialog info = (HorseInfoDialog) ShadowDialog.getLatestDialog();
        info.findViewById(R.id.imageViewStatus).performClick();
        // The status text changes only after the server answers, so it is polled; the server row
        // is then expected to hold status 0.
        AppRun.await(() -> main.getString(R.string.horse_quit).equals(((TextView) info.findViewById(R.id.textViewStatus)).getText().toString()));
        assertEquals(0, rider(run, "张师傅").get("status").getAsInt());

        // its edit button opens the rider in the editor, which saves a new phone
        info.findViewById(R.id.buttonEdit).performClick();
        Intent change = AppRun.nextStarted(main, EditHorseActivity.class);
        EditHorseActivity changer = Robolectric.buildActivity(EditHorseActivity.class, change).setup().get();
        // The editor opened from the dialog is prefilled with this rider, including the quit state
        // set just before.
        assertEquals("张师傅", ((EditText) changer.findViewById(R.id.editTextHorseName)).getText().toString());
        assertTrue(((RadioButton) changer.findViewById(R.id.radioQuit)).isChecked());
        ((EditText) changer.findViewById(R.id.editTextPhone)).setText("13900000509");
        changer.findViewById(R.id.btnSave).performClick();
        AppRun.await(changer::isFinishing);
        assertEquals("13900000509", rider(run, "张师傅").get("horsemanPhone").getAsString());
        // Changing only the phone leaves the rider's store and quit status unchanged on the
        // server.
        assertEquals(9101, rider(run, "张师傅").get("dmsStoreId").getAsInt());
        assertEquals(0, rider(run, "张师傅").get("status").getAsInt());
        shadowOf(main).receiveResult(change, Activity.RESULT_OK, null);
        awaitRows(f, 3);

        // select the second rider, delete it through the more menu
        list.getAdapter().getView(2, null, list).findViewById(R.id.imageViewSelector).performClick();
        // The row at adapter position 2, the second rider, was marked through its selector just
        // above, so delete acts on it alone.
        tapMore(f, R.id.relativeLayoutDelete);
        ((HintDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.textViewConform).performClick();
        awaitRows(f, 2);
        // The deleted rider stays among the server rows with status 2 but drops out of the list,
        // which goes back to two rows.
        assertEquals(2, rider(run, "李师傅").get("status").getAsInt());

        // search the riders in use: only the new one
        main.getSearchButton().performClick();
        Intent search = AppRun.nextStarted(main, HorseSearchActivity.class);
        HorseSearchActivity searcher = Robolectric.buildActivity(HorseSearchActivity.class, search).setup().get();
        // Only the in-use filter is set. The search screen's result intent is handed to main as if
        // it had finished, and only the newly added rider remains.
        searcher.findViewById(R.id.textViewUsing).performClick();
        searcher.findViewById(R.id.btnSearch).performClick();
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, shadowOf(searcher).getResultIntent());
        awaitRows(f, 1);
        assertEquals("王师傅", rowText(list, 0, R.id.textViewName));
    }

    @Test
    public void editingARiderNeedsNameStoreAndAFreePhone() {
        openRiders();
        EditHorseActivity editor = Robolectric.buildActivity(EditHorseActivity.class).setup().get();
        // Saving with every field empty stops at the input error toast, before the store check is
        // reached.
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(editor.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.editTextHorseName)).setText("王师傅");
        ((EditText) editor.findViewById(R.id.editTextPhone)).setText("13900000501");
        editor.findViewById(R.id.btnSave).performClick();
        // With name and phone filled, the missing store is the next check.
        assertEquals(editor.getString(R.string.select_store_hint), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.frameLayoutStoreName).performClick();
        pick();
        editor.findViewById(R.id.btnSave).performClick();
        // The phone already belongs to a seeded rider, so the save answers with a toast naming
        // that rider. The editor stays open and no row is added.
        AppRun.await(() -> ShadowToast.getTextOfLatestToast().contains("张师傅"));
        assertTrue(!editor.isFinishing() && rider(run, "王师傅") == null);
    }

    @Test
    public void withoutRiderStoresTheDrawerItemOnlyHints() {
        // Every store is marked without riders before login, so the drawer tap finds no store to
        // manage riders for.
        for (JsonObject store : run.server.state.rows("stores")) {
            store.addProperty("storeRider", false);
        }
        openRiders();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof HorseManageFragment));
    }

    @Test
    public void settlementSumsTheDeliveredOrdersOfEachRider() {
        // order 1002 was delivered today by 张师傅 and paid in cash, as the order detail's rider assignment leaves it
        JsonObject order = run.server.state.find("orders", "orderId", 1002);
        // These fields are set before openRiders, so the settlement's first load already sees the
        // delivered order.
        order.addProperty("horsemanId", 501);
        order.addProperty("status", 100);
        order.addProperty("payType", 1);
        order.addProperty("completeTime", run.server.state.now());
        openRiders();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 was just selected; idling lets its page fragment be created before fragment()
        // searches the child managers for it.
        idle();
        HorseSettleFragment f = fragment(HorseSettleFragment.class);
        ListView list = awaitRows(f, 2);
        assertEquals("张师傅", rowText(list, 0, R.id.textViewName));
        // The first rider has one counted order totalling 23.0, shown with the currency sign; the
        // second rider has a count of 0.
        assertEquals("1", rowText(list, 0, R.id.textViewUnderLinePayCount));
        assertEquals("¥23.0", rowText(list, 0, R.id.textViewTotalCash));
        assertEquals("0", rowText(list, 1, R.id.textViewUnderLinePayCount));

        // a new start day clears the end day, which the search then asks for
        main.getSearchButton().performClick();
        Intent search = AppRun.nextStarted(main, HorseSettleSearchActivity.class);
        HorseSettleSearchActivity searcher = Robolectric.buildActivity(HorseSettleSearchActivity.class, search).setup().get();
        searcher.findViewById(R.id.frameLayoutStartTime).performClick();
        pick();
        searcher.findViewById(R.id.btnSearch).performClick();
        // Search stops on the missing end day with this toast and sets no result intent, so main
        // gets nothing to reload with.
        assertEquals("End time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(searcher).getResultIntent());

        // After an end day is picked and a partial name is typed, the settlement is filtered down
        // to the one matching rider.
        searcher.findViewById(R.id.frameLayoutEndTim).performClick();
        pick();
        ((EditText) searcher.findViewById(R.id.editTextHorseName)).setText("李");
        searcher.findViewById(R.id.btnSearch).performClick();
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, shadowOf(searcher).getResultIntent());
        awaitRows(f, 1);
        assertEquals("李师傅", rowText(list, 0, R.id.textViewName));
    }
}
