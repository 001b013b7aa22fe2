/*
 * Drives the menu management screens end to end under Robolectric against the local backend server
 * that the AppRun rule starts. Each test logs in, opens the menus drawer item, taps a store's
 * setting and then works through MenuEditActivity and the screens it starts. Activities the app
 * starts are only recorded, so helpers build each one from the intent it was started with
 * (AppRun.nextStarted) and hand results back with receiveResult. Checks read both the UI, through
 * helpers that lay out recycler rows, and the server's JSON state through menu and pids. Waits go
 * through AppRun.await, which runs the main looper until HTTP answers land.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.MenuProductAdapter;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

/** Menu management: drawer item "menus", a store's menus, and the menu editor with its screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuManageFragmentTest {

    /**
     * Before each test the rule clears the app's static session and starts a fresh backend with
     * its data loaded; after each test it stops the backend and cancels requests still in flight.
     */
    @Rule
    public final AppRun run = new AppRun();
    /**
     * Set by openStore; openMenu reads it to find the editor's start intent, so openStore must run
     * first.
     */
    private MainNavigationActivity main;

    /**
     * Advances the main looper's clock by one second, running posted and delayed work such as
     * clicks and long presses. Unlike AppRun.await, it does not wait for HTTP answers that arrive
     * in real time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Logs in, taps the drawer item and a store's setting; returns the menu list. */
    private ListView openStore(int store) {
        main = run.loginToMain();
        main.findViewById(R.id.llMenuManage).performClick();
        idle();
        ListView stores = main.findViewById(R.id.listViewStore);
        // The backend data has three stores; waiting for all of them ensures the store list is
        // filled before a row is built.
        AppRun.await(() -> stores.getAdapter().getCount() == 3);
        // The row view is built straight from the adapter instead of taken from the laid-out
        // ListView, which is enough to fire its setting listener.
        stores.getAdapter().getView(store, null, stores).findViewById(R.id.textViewSetting).performClick();
        ListView menus = main.findViewById(R.id.listViewMenu);
        // Waits for the menu query to fill the list; the stores these tests open each have at
        // least one menu.
        AppRun.await(() -> menus.getAdapter().getCount() > 0);
        return menus;
    }

    /** Opens a menu's editor from the store's menu list. */
    private MenuEditActivity openMenu(ListView menus, int menu) {
        menus.getAdapter().getView(menu, null, menus).findViewById(R.id.textViewMenuInfo).performClick();
        // The editor is built from the intent the fragment started, so it receives the uid,
        // storeId and brandId extras.
        return Robolectric.buildActivity(MenuEditActivity.class, AppRun.nextStarted(main, MenuEditActivity.class)).setup().get();
    }

    /** The row of a recycler view, laid out as on screen. */
    private static View row(RecyclerView list, int position) {
        // The lists fill from HTTP answers, so this waits until the adapter holds the requested
        // position.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition only finds rows that have been laid out; a 1000 by 4000
        // pixel area lays out enough rows for the positions these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a row onto another: a long press, a move, and the finger lifted. */
    private static void drag(RecyclerView list, int from, int to) {
        View fromRow = row(list, from);
        View toRow = row(list, to);
        float x = fromRow.getLeft() + 5;
        float y = (fromRow.getTop() + fromRow.getBottom()) / 2f;
        // The end point is the source row's centre moved by the difference between the two rows'
        // tops, pushed 5 px further in the drag direction. For example, a source row at top 0 with
        // centre 50 and a target at top 100 give an end of 50 + 100 - 0 + 5 = 155.
        float end = y + toRow.getTop() - fromRow.getTop() + (toRow.getTop() < fromRow.getTop() ? -5 : 5);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second of looper time after the down event lets the long press fire before the finger
        // moves.
        idle();
        // Ten steps with 20 ms of looper time each give a gradual move instead of one jump to the
        // target.
        for (int k = 1; k <= 10; k++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (end - y) * k / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
        // The lift ends the drag at the target; the following idle lets the drop's handling run.
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types into the dialog on screen and confirms it. */
    private static void confirm(String input, int field, int button) {
        // Acts on whichever dialog was shown last. A null input skips typing, in which case field
        // is unused and callers pass 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (input != null) {
            ((EditText) dialog.findViewById(field)).setText(input);
        }
        dialog.findViewById(button).performClick();
        idle();
    }

    /** Adds a type on a type screen (its list holds one), then renames it from its row's menu. */
    private static void addSecondAndRename(Activity screen, RecyclerView list, String name, String renamed) {
        screen.findViewById(R.id.relativeLayoutAddClassify).performClick();
        confirm(name, R.id.editTextContent, R.id.buttonConform);
        // row(list, 1) waits for the added type to appear as the second row, so the more menu
        // opens on the new type.
        row(list, 1).findViewById(R.id.imageViewMenuClassifyEditMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewEditClassifyName).performClick();
        confirm(renamed, R.id.editTextContent, R.id.buttonConform);
        // Waits for the rename to show in the list before the caller goes on.
        AppRun.await(() -> renamed.equals(text(row(list, 1), R.id.textViewClassifyName)));
    }

    private JsonObject menu(int uid) {
        // Reads the backend's current JSON for the menu with this uid, so checks see what the
        // server stored rather than what the screen shows.
        return run.server.state.find("menus", "uid", uid);
    }

    /** The name of the type that comes first in the stand-in's list. */
    private static String first(JsonArray types) {
        // Picks the element with the smallest sortIndex; for example, entries with sortIndex 2 and
        // 1 give the second entry's name.
        return types.asList().stream().min((x, y) -> x.getAsJsonObject().get("sortIndex").getAsInt()
                - y.getAsJsonObject().get("sortIndex").getAsInt()).get().getAsJsonObject().get("name").getAsString();
    }

    /** Taps the menu's download and opens the screen it starts. */
    private static <T extends Activity> T tapDownload(MenuEditActivity edit, Class<T> type) {
        // Waits for the editor to make the download entry visible before tapping it.
        AppRun.await(() -> edit.findViewById(R.id.textViewDownload).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.textViewDownload).performClick();
        // Which screen opens depends on the menu: DownloadMenuEditActivity starts a new download,
        // while DownloadMenuActivity opens when a saved download exists.
        return Robolectric.buildActivity(type, AppRun.nextStarted(edit, type)).setup().get();
    }

    /** Starts copying the first store's menu into the editor's menu; returns the task once it is ready. */
    private static DownloadMenuActivity startDownload(MenuEditActivity edit) {
        DownloadMenuEditActivity start = tapDownload(edit, DownloadMenuEditActivity.class);
        start.findViewById(R.id.textViewStore).performClick();
        Intent pick = AppRun.nextStarted(start, DownloadMenuStoreActivity.class);
        DownloadMenuStoreActivity stores = Robolectric.buildActivity(DownloadMenuStoreActivity.class, pick).setup().get();
        row(stores.findViewById(R.id.rvStore), 0).performClick();
        stores.findViewById(R.id.btnConfirm).performClick();
        // The picker's result intent is handed back by hand, since Robolectric only records the
        // start of the picker and does not deliver its result.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        start.findViewById(R.id.btnConfirm).performClick();
        DownloadMenuActivity task = Robolectric.buildActivity(DownloadMenuActivity.class,
                AppRun.nextStarted(start, DownloadMenuActivity.class)).setup().get();
        // Waits until the task's status text reports the copy as finished.
        AppRun.await(() -> text(task.findViewById(android.R.id.content), R.id.textViewStatus).startsWith("Downloaded"));
        return task;
    }

    /** Goes on from the task to its products, checked against the brand's by name. */
    private static DownloadMenuHandleActivity handle(DownloadMenuActivity task) {
        task.findViewById(R.id.btnContinue).performClick();
        DownloadMenuHandleActivity handle = Robolectric.buildActivity(DownloadMenuHandleActivity.class,
                AppRun.nextStarted(task, DownloadMenuHandleActivity.class)).setup().get();
        // The copied store's menu holds three products in this data.
        AppRun.await(() -> ((RecyclerView) handle.findViewById(R.id.rvProduct)).getAdapter().getItemCount() == 3);
        return handle;
    }

    /** The pids of a type of a menu in the stand-in, in their order. */
    private String pids(int menu, int type) {
        // Returns null when the menu has no type with this uid, so an awaiting comparison simply
        // keeps waiting.
        for (JsonElement big : menu(menu).getAsJsonArray("bigs")) {
            if (big.getAsJsonObject().get("uid").getAsInt() == type) {
                JsonArray products = big.getAsJsonObject().getAsJsonArray("products");
                StringBuilder out = new StringBuilder();
                // Products are ordered by sortIndex and joined by commas; for example, pid 3002 at
                // sortIndex 1 and 3001 at sortIndex 0 give "3001,3002".
                products.asList().stream().sorted((x, y) -> x.getAsJsonObject().get("sortIndex").getAsInt() - y.getAsJsonObject().get("sortIndex").getAsInt())
                        .forEach(p -> out.append(out.length() == 0 ? "" : ",").append(p.getAsJsonObject().get("pid").getAsString()));
                return out.toString();
            }
        }
        return null;
    }

    /** The pids that the editor lists, once its reload after a change has come in. */
    private static String listed(RecyclerView products) {
        // Reads the adapter's current list, so the result reflects the last reload the editor
        // received.
        return ((MenuProductAdapter) products.getAdapter()).getList().stream().map(p -> String.valueOf(p.getPid()))
                .collect(java.util.stream.Collectors.joining(","));
    }

    @Test
    public void productsAreAddedPricedScannedSortedAndDeleted() {
        MenuEditActivity edit = openMenu(openStore(0), 0);
        RecyclerView types = edit.findViewById(R.id.rvClassify2);
        RecyclerView products = edit.findViewById(R.id.rvProduct);
        row(types, 0).performClick();
        assertEquals("牛肉面", text(row(products, 0), R.id.textViewProduct));

        // a new price for the second product: the row shows it at once, the reload after the answer replaces the list
        Object shown = ((MenuProductAdapter) products.getAdapter()).getList();
        row(products, 1).findViewById(R.id.textViewPrice).performClick();
        confirm("19.5", R.id.editPrice, R.id.buttonConform);
        // Menu 80 is the menu opened above; the new price shows up in its server JSON once saved.
        AppRun.await(() -> run.server.state.find("menus", "uid", 80).toString().contains("19.5"));
        AppRun.await(() -> ((MenuProductAdapter) products.getAdapter()).getList() != shown);

        // add by searching the brand's products
        ((EditText) edit.findViewById(R.id.editTextSearch)).setText("卤");
        row(edit.findViewById(R.id.rvProductSearch), 0).performClick();
        // The search result is added to type 801, the type tapped above, as its third product.
        AppRun.await(() -> "3001,3002,3003".equals(pids(80, 801)));
        AppRun.await(() -> "3001,3002,3003".equals(listed(products)));

        // scanning the beef noodles' code offers its specs, then the product already listed
        edit.findViewById(R.id.textViewScan).performClick();
        Intent scan = AppRun.nextStarted(edit, ScanQRCodeActivity.class);
        // The scan result is handed back as the SCAN_RESULT extra without running
        // ScanQRCodeActivity.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "690000003001"));
        AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof com.bravovio.shopapp6.dialog.ProductSelectDialog);
        Dialog select = ShadowDialog.getLatestDialog();
        row(select.findViewById(R.id.rvProduct), 0).performClick();
        confirm(null, 0, R.id.buttonConform);
        // The spec dialog's confirm is followed by a second dialog with a differently named
        // button, which accepts the already listed product; it is then added as a fourth entry.
        confirm(null, 0, R.id.ButtonConform);
        AppRun.await(() -> "3001,3002,3003,3001".equals(pids(80, 801)));
        AppRun.await(() -> "3001,3002,3003,3001".equals(listed(products)));

        // the sort screen puts the egg on top
        edit.findViewById(R.id.title_tv_save).performClick();
        ((PopupWindow) ReflectionHelpers.getField(edit, "popupWindow")).getContentView().findViewById(R.id.relativeLayoutSetting).performClick();
        Intent sort = AppRun.nextStarted(edit, ProductSortActivity.class);
        ProductSortActivity sorter = Robolectric.buildActivity(ProductSortActivity.class, sort).setup().get();
        // Sticks the third row (3003) to the top.
        row(sorter.findViewById(R.id.rvProduct), 2).findViewById(R.id.imageViewStick).performClick();
        sorter.findViewById(R.id.title_tv_save).performClick();
        AppRun.await(sorter::isFinishing);
        // The sorter saves the order itself before finishing; the editor only reloads once it
        // receives the result below.
        assertEquals("3003,3001,3002,3001", pids(80, 801));
        shadowOf(edit).receiveResult(sort, Activity.RESULT_OK, null);
        AppRun.await(() -> "卤蛋".equals(text(row(products, 0), R.id.textViewProduct)));

        // the preview deletes the second product
        row(products, 1).performClick();
        Intent preview = AppRun.nextStarted(edit, ProductPreviewActivity.class);
        ProductPreviewActivity previewer = Robolectric.buildActivity(ProductPreviewActivity.class, preview).setup().get();
        AppRun.await(() -> "牛肉面".equals(text(previewer.findViewById(android.R.id.content), R.id.textViewName)));
        previewer.findViewById(R.id.title_ll_right).performClick();
        confirm(null, 0, R.id.textViewConform);
        AppRun.await(previewer::isFinishing);
        // Row 1 after sorting is the first 3001, so deleting it turns "3003,3001,3002,3001" into
        // "3003,3002,3001".
        assertEquals("3003,3002,3001", pids(80, 801));
    }

    @Test
    public void typesAreAddedRenamedAndDeletedAndTheMenuSynced() {
        // Store 2's second menu, uid 82, starts empty, which lets its level be changed below.
        ListView menus = openStore(2);
        MenuEditActivity edit = openMenu(menus, 1);
        edit.findViewById(R.id.textViewManageClassify).performClick();
        Intent manage = AppRun.nextStarted(edit, MenuFirstClassifyManageActivity.class);
        MenuFirstClassifyManageActivity types = Robolectric.buildActivity(MenuFirstClassifyManageActivity.class, manage).setup().get();
        RecyclerView list = types.findViewById(R.id.classifyRecyclerView);

        // an empty menu may become a two-level one; then a first level and a second level type
        AppRun.await(() -> types.findViewById(R.id.relativeLayoutChangeMenuLevel).hasOnClickListeners());
        types.findViewById(R.id.relativeLayoutChangeMenuLevel).performClick();
        AppRun.await(() -> menu(82).get("level").getAsInt() == 2);
        types.findViewById(R.id.relativeLayoutAddClassify).performClick();
        confirm("热饮", R.id.editTextContent, R.id.buttonConform);
        AppRun.await(() -> row(list, 0).findViewById(R.id.relativeLayoutBackground) != null); // not the empty list's row
        row(list, 0).findViewById(R.id.relativeLayoutBackground).performClick();
        Intent second = AppRun.nextStarted(types, MenuSecondClassifyManageActivity.class);
        MenuSecondClassifyManageActivity smalls = Robolectric.buildActivity(MenuSecondClassifyManageActivity.class, second).setup().get();
        RecyclerView small = smalls.findViewById(R.id.classifyRecyclerView);
        smalls.findViewById(R.id.relativeLayoutAddClassify).performClick();
        confirm("奶茶", R.id.editTextContent, R.id.buttonConform);
        AppRun.await(() -> menu(82).toString().contains("奶茶"));
        AppRun.await(() -> row(small, 0).findViewById(R.id.relativeLayoutBackground) != null); // listed: no reload is left to land mid-drag

        // a second one is renamed, the first dragged below it and deleted
        addSecondAndRename(smalls, small, "果茶", "鲜果茶");
        // Read once and checked again by later awaits, which look at this same array object.
        JsonArray teas = menu(82).getAsJsonArray("bigs").get(0).getAsJsonObject().getAsJsonArray("smalls");
        // Dragging 奶茶 below 鲜果茶 should put the renamed type first, both on the server and in the
        // list.
        drag(small, 0, 1);
        AppRun.await(() -> "鲜果茶".equals(first(teas)));
        AppRun.await(() -> "鲜果茶".equals(text(row(small, 0), R.id.textViewClassifyName)));
        row(small, 1).findViewById(R.id.imageViewMenuClassifyEditMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewDeleteClassify).performClick();
        confirm(null, 0, R.id.ButtonConform);
        // Deleting the lower row leaves only 鲜果茶 among the second-level types.
        AppRun.await(() -> teas.size() == 1);
        assertEquals("鲜果茶", first(teas));

        // rename the second type, drag it first, then delete the other one
        addSecondAndRename(types, list, "冷饮", "冰饮");
        // Dragging 热饮 below 冰饮 makes 冰饮 first; row 1 is then 热饮, which is deleted next.
        drag(list, 0, 1);
        AppRun.await(() -> "冰饮".equals(first(menu(82).getAsJsonArray("bigs"))));
        AppRun.await(() -> "冰饮".equals(text(row(list, 0), R.id.textViewClassifyName)));
        row(list, 1).findViewById(R.id.imageViewMenuClassifyEditMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewDeleteClassify).performClick();
        confirm(null, 0, R.id.ButtonConform);
        AppRun.await(() -> menu(82).getAsJsonArray("bigs").size() == 1);
        assertTrue(!menu(82).toString().contains("奶茶"));

        // the store's menu goes to the platforms
        menus.getAdapter().getView(0, null, menus).findViewById(R.id.textViewSync).performClick();
        confirm(null, 0, R.id.textViewConform);
        AppRun.await(() -> menu(81).has("syncs"));
    }

    @Test
    public void anotherStoresMenuIsCopiedIntoAnEmptyMenu() {
        // Copies the first store's menu into store 2's empty menu 82 and opens the product check.
        DownloadMenuHandleActivity handle = handle(startDownload(openMenu(openStore(2), 1)));
        RecyclerView checked = handle.findViewById(R.id.rvProduct);
        // The third copied product is 卤蛋, which the brand already has, so its check shows a
        // result.
        assertEquals("卤蛋", text(row(checked, 2), R.id.textViewName));
        assertTrue(text(row(checked, 2), R.id.textViewResult).length() > 0);

        // quoting keeps the brand's egg (now at the copied price) and adds the two noodles
        handle.findViewById(R.id.btnQuote).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRight).performClick();
        AppRun.await(handle::isFinishing);
        // Quoting keeps the brand's product 3102 at the copied price of 3.0 and puts only 3103 and
        // 3104 in the menu's first type.
        assertEquals(3.0, run.server.state.find("products", "pid", 3102).get("price").getAsDouble(), 0);
        assertEquals("3103,3104", pids(82, menu(82).getAsJsonArray("bigs").get(0).getAsJsonObject().get("uid").getAsInt()));
        // The saved download for menu 82 ends with status 2.
        assertEquals(2, run.server.state.find("menuDownloads", "menuId", 82).get("status").getAsInt());
    }

    @Test
    public void aSavedDownloadIsShownAgainOrGivenUpAndItsProductsMadeNew() {
        MenuEditActivity edit = openMenu(openStore(2), 1);
        // Leaves the finished download saved without continuing.
        startDownload(edit);

        // left ready, the menu's download shows the saved task again; given up, it is gone
        DownloadMenuActivity task = tapDownload(edit, DownloadMenuActivity.class);
        AppRun.await(() -> text(task.findViewById(android.R.id.content), R.id.textViewStatus).startsWith("Downloaded"));
        task.findViewById(R.id.btnGiveUp).performClick();
        AppRun.await(task::isFinishing);
        // Giving up deletes the server's download record for menu 82.
        assertNull(run.server.state.find("menuDownloads", "menuId", 82));

        // a new download whose products are all created anew, the brand's egg kept apart
        DownloadMenuHandleActivity handle = handle(startDownload(edit));
        handle.findViewById(R.id.btnCreate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRight).performClick();
        AppRun.await(handle::isFinishing);
        // After creating anew, the menu's second type holds the new product 3105.
        assertEquals("3105", pids(82, menu(82).getAsJsonArray("bigs").get(1).getAsJsonObject().get("uid").getAsInt()));
        // Brand 12 now has two products named 卤蛋: its own and the newly created one.
        assertEquals(2, run.server.state.rows("products").stream().filter(p -> "卤蛋".equals(p.get("name").getAsString())
                && p.get("brandId").getAsInt() == 12).count());
    }

    @Test
    public void aFailedMenuQueryShowsNoOtherStoresMenusAndNoCrashOnceTheAppIsLeft() throws Exception {
        ListView menus = openStore(0);
        ListView stores = main.findViewById(R.id.listViewStore);
        // With the server stopped, choosing store 2 fails after store 0's menus were listed.
        run.server.stop();
        stores.getAdapter().getView(2, null, stores).findViewById(R.id.textViewSetting).performClick();
        AppRun.await(() -> main.getString(R.string.network_httperror).equals(ShadowToast.getTextOfLatestToast()));
        // The menu list was emptied by the setting tap, so none of store 0's menus remain after
        // the failure.
        assertEquals(0, menus.getAdapter().getCount());

        // the user leaves the app while a query is still open; it fails afterwards
        run.leaveWhileOpen(() -> stores.getAdapter().getView(0, null, stores).findViewById(R.id.textViewSetting).performClick());
    }

    @Test
    public void emptyOrDuplicateNamesUnknownCodesAndEmptyMenusAreRefused() {
        // Store 2's first menu is opened here; its row 1 is the empty menu used for the sync check
        // below.
        ListView menus = openStore(2);
        MenuEditActivity edit = openMenu(menus, 0);
        edit.findViewById(R.id.textViewManageClassify).performClick();
        MenuFirstClassifyManageActivity types = Robolectric.buildActivity(MenuFirstClassifyManageActivity.class,
                AppRun.nextStarted(edit, MenuFirstClassifyManageActivity.class)).setup().get();
        row(types.findViewById(R.id.classifyRecyclerView), 0);
        types.findViewById(R.id.relativeLayoutAddClassify).performClick();
        // A blank name is refused on the client at once, without a request, so the toast can be
        // asserted without waiting.
        confirm(" ", R.id.editTextContent, R.id.buttonConform);
        assertEquals(types.getString(R.string.please_input_classify_name), ShadowToast.getTextOfLatestToast());
        confirm("茶饮", R.id.editTextContent, R.id.buttonConform);
        // A name that already exists is refused by the server, whose message arrives as a toast.
        AppRun.await(() -> "分类名称已存在".equals(ShadowToast.getTextOfLatestToast()));

        edit.findViewById(R.id.textViewScan).performClick();
        shadowOf(edit).receiveResult(AppRun.nextStarted(edit, ScanQRCodeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "123"));
        // An unknown code finds no product, and the editor toasts that nothing was scanned.
        AppRun.await(() -> edit.getString(R.string.did_not_scan_the_food).equals(ShadowToast.getTextOfLatestToast()));

        menus.getAdapter().getView(1, null, menus).findViewById(R.id.textViewSync).performClick();
        confirm(null, 0, R.id.textViewConform);
        // Syncing the empty menu is refused by the server with this message.
        AppRun.await(() -> "菜单没有商品，不能同步".equals(ShadowToast.getTextOfLatestToast()));

        // Built without an intent; confirming before any store is picked is refused at once with
        // the select-store hint.
        DownloadMenuEditActivity start = Robolectric.buildActivity(DownloadMenuEditActivity.class).setup().get();
        start.findViewById(R.id.btnConfirm).performClick();
        assertEquals(start.getString(R.string.select_store_hint), ShadowToast.getTextOfLatestToast());
    }
}
