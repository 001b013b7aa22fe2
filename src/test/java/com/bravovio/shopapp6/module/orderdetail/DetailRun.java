package com.bravovio.shopapp6.module.orderdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.PushCompanyConfUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the order detail opened as an order row opens it, after logging in, and what it shows and starts. */
class DetailRun extends AppRun {

    /**
     * Adds the rider cases' orders (test data: other screens' tests count the data file's orders) and logs in; the
     * main screen it starts is left unopened, as the detail is opened here with its callers' extras.
     */
    @Override
    public void before() throws Exception {
        super.before();
        // Orders are appended to the rows already in the server's state, not put in their place.
        // The reader is closed even if a row fails to parse.
        try (Reader in = new InputStreamReader(DetailRun.class.getResourceAsStream("/backend/detail-orders.json"), StandardCharsets.UTF_8)) {
            for (JsonElement order : JsonParser.parseReader(in).getAsJsonArray()) {
                server.state.list("orders").add(server.state.complete(order.getAsJsonObject()));
            }
        }
        // Logs in through the login screen and requires that it start the main screen. That screen
        // is never built.
        nextStarted(typeLogin("10001", "admin", "shop6688"), com.bravovio.shopapp6.framework.MainNavigationActivity.class);
        // the rider companies' settings come in beside the login's steps
        await(() -> ReflectionHelpers.getStaticField(PushCompanyConfUtil.class, "confList") != null);
    }

    /** Opens the detail with the extras an order row passes, once the stand-in's answer is drawn. */
    OrderDetailActivity open(long orderId) {
        Intent intent = new Intent(app(), OrderDetailActivity.class);
        intent.putExtra("isShowBtn", true);
        intent.putExtra("userId", 0);
        intent.putExtra("orderId", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The header and buttons are filled from the detail answer. Until this field is set, reads
        // of them would see an empty page.
        await(() -> ReflectionHelpers.getField(detail, "detailsBean") != null);
        return detail;
    }

    /** The stand-in's order row. */
    JsonObject order(long orderId) {
        return server.state.find("orders", "orderId", orderId);
    }

    /** A text view of the detail's header (the order's summary above its products). */
    static String header(OrderDetailActivity detail, int id) {
        // The header is a separate view held in this field, so its ids are looked up in it.
        View top = ReflectionHelpers.getField(detail, "topView");
        return ((TextView) top.findViewById(id)).getText().toString();
    }

    /** Taps an item of the "more" menu (or of the latest popup menu). */
    static void menu(OrderDetailActivity detail, int item) {
        detail.findViewById(R.id.btn_print_again3).performClick();
        pick(item);
    }

    static void pick(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // A missing item fails here with a message, instead of handing null to the listener.
        assertNotNull("menu item shown", menu.getMenu().findItem(item));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The view with this id in the latest showing dialog that has one, once one shows it. */
    static View inDialog(int id) {
        // A one-element array, because the lambda can only capture effectively final locals.
        View[] found = new View[1];
        await(() -> {
            idle();
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Newest first, so the latest dialog wins. The shown list also keeps dismissed
            // dialogs, hence the isShowing check.
            for (int k = dialogs.size() - 1; k >= 0 && found[0] == null; k--) {
                View view = dialogs.get(k).findViewById(id);
                if (view != null && dialogs.get(k).isShowing()) {
                    found[0] = view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a view of a list row, as the row drawn for that position. */
    static void tapRow(ListView list, int position, int id) {
        // With no recycled view, the adapter builds a fresh row and attaches its listeners to it.
        // The tap goes to that row, not to one on screen.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    /** Runs the main looper a second ahead, for the answers the app hands on with a delay. */
    static void idle() {
        // Runs every main-looper task due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the screen the activity started, as the app would. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(from, type)).setup().get();
    }
}
