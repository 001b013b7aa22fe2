/*
 * Opens the web modules from the main screen and checks the WebViewActivity they start: the
 * BASE_INFO extra, the URL loaded from the test server, and the answers to bridge calls. A bridge
 * call is made by reflection on the object registered as the BridgeWebViewNative JavaScript
 * interface. Its send method gets a handler name, the data and callback id cb_1, then the main
 * looper is idled so the answer is evaluated in the WebView. storeList polls until a fragment's
 * store list has rows, and content unpacks the JSON string nested in BASE_INFO.
 */
package com.bravovio.shopapp6.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.menuManage.ScanQRCodeActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web modules, from the drawer to the page, whose bridge calls are made as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void merchandiseAndItemListOpenTheStorePageUnderTheStandIn() throws Exception {
        MainNavigationActivity main = run.loginToMain();
        // Type 1 is merchandise, type 2 the item list; each has its own store-list fragment tag
        // and page path.
        for (int type = 1; type <= 2; type++) {
            main.findViewById(type == 1 ? R.id.llMerchandise : R.id.llItemListManage).performClick();
            ListView stores = storeList(main, type == 1 ? "ITEM_MANAGE_TAG" : "itemListManage_Tag");
            // Clicking the first store starts WebViewActivity with store id 101 in BASE_INFO.
            stores.performItemClick(null, 0, 0);
            Intent intent = AppRun.nextStarted(main, WebViewActivity.class);
            assertEquals(101, content(intent).get("storeId").getAsInt());

            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView view = page.findViewById(R.id.webView);
            String address = run.server.url() + (type == 1 ? "/#/product" : "/#/menu");
            AppRun.await(() -> address.equals(shadowOf(view).getLastLoadedUrl()));
            // Loading the page also stores the module's version JSON in preferences.
            assertEquals("{\"version\":\"1\"}", SPUtil.getString("item_manage_h5_version", ""));
            // The answer must carry the user info, including store id 101 and a currency symbol.
            String answer = callBridge(view, "getUserInfo", "[\"0020\"]");
            assertTrue(answer, answer.contains("storeId") && answer.contains(":101") && answer.contains("currencySymbol"));
        }
    }

    @Test
    public void commentsPageAnswersTheBridgeCalls() throws Exception {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.linearLayoutEvaluation).performClick();
        Intent intent = AppRun.nextStarted(main, WebViewActivity.class);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.webView);
        AppRun.await(() -> (run.server.url() + "/#/comment").equals(shadowOf(view).getLastLoadedUrl()));

        callBridge(view, "scanQRCode", "");
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result comes back to the page as a quoted string in the evaluated callback
        // script.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "690000003001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"690000003001\""));

        callBridge(view, "scanQRCode", "");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled scan answers cb_1 with an empty string.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().endsWith("\"cb_1\",\"\");"));

        callBridge(view, "selectImage", "false");
        File image = File.createTempFile("photo", ".jpg");
        // The file holds "abc", whose Base64 begins "YWJj", so the awaited script shows the image
        // reaching the page Base64-encoded; the wait is needed because the answer arrives
        // asynchronously.
        Files.write(image.toPath(), "abc".getBytes());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(image.getPath()))));
        AppRun.await(() -> shadowOf(view).getLastEvaluatedJavascript().contains("\"YWJj"));

        callBridge(view, "toOrderDetails", "{\"orderId\":1001}");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // toOrderDetails opens the order detail screen with the orderId as a long extra.
        assertEquals(1001L, detail.getLongExtra("orderId", 0));

        callBridge(view, "readyPerfectly", "");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After readyPerfectly, Back is handed to the page as javascript:goBack() and the activity
        // stays open.
        assertEquals("javascript:goBack()", shadowOf(view).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        callBridge(view, "finishActivity", "");
        // Only the finishActivity bridge call finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderInStoreHandsThePageTheStoreAndTheUser() throws Exception {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.llOrderInStore).performClick();
        storeList(main, "orderInStoreTag").performItemClick(null, 0, 0);
        Intent intent = AppRun.nextStarted(main, WebViewActivity.class);
        JsonObject ipos = content(intent);
        // The order-in-store content carries store, brand and user ids plus an ipos object with
        // the location and the operator's name.
        assertEquals(201, ipos.get("storeId").getAsInt());
        assertEquals(12, ipos.get("brandId").getAsInt());
        assertEquals(1, ipos.get("userId").getAsInt());
        assertEquals(113.3312, ipos.getAsJsonObject("ipos").get("longitude").getAsDouble(), 0);
        assertEquals("店长", ipos.getAsJsonObject("ipos").get("operatorName").getAsString());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.webView);
        AppRun.await(() -> (run.server.url() + "/#/order_h5").equals(shadowOf(view).getLastLoadedUrl()));
    }

    @Test
    public void withoutThePermissionNoPageOpens() {
        // Removing function code 0007 from the first account before login; the comments entry then
        // only shows the no_permission toast and starts nothing.
        run.server.state.rows("accounts").get(0).getAsJsonArray("functions").remove(new com.google.gson.JsonPrimitive("0007"));
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.linearLayoutEvaluation).performClick();
        // Idling runs the work the click posted, so the toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The fragment's store list under the tag, once the stand-in's stores are in it. */
    public static ListView storeList(MainNavigationActivity main, String tag) {
        // A one-element array lets the lambda hand the list out; it is reassigned on every poll.
        ListView[] list = new ListView[1];
        AppRun.await(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            // Null while the fragment or its view is missing, so polling goes on.
            list[0] = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.listViewStore);
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /** The content of the BASE_INFO the page is handed. */
    private static JsonObject content(Intent intent) {
        // The content field of BASE_INFO is itself a JSON string, so it is parsed twice.
        String content = JsonParser.parseString(intent.getStringExtra("BASE_INFO")).getAsJsonObject().get("content").getAsString();
        return JsonParser.parseString(content).getAsJsonObject();
    }

    /** Calls a bridge handler as the page's script does; returns the script that answers the page's callback. */
    static String callBridge(WebView view, String name, String data) throws Exception {
        Object pageSide = shadowOf(view).getJavascriptInterface("BridgeWebViewNative");
        Method send = pageSide.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even if the interface's class is not
        // public.
        send.setAccessible(true);
        // Every call uses callback id cb_1, which the cancelled-scan check looks for in the
        // answer.
        send.invoke(pageSide, name, data, "cb_1");
        // Idling runs the posted handler work before the last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }
}
