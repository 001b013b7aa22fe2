/*
 * Tests the settings screen and the screens it opens by changing a setting on screen and then
 * checking up to three places: SharedPreferences through SPUtil, the first account's orderSetting
 * and printSetting in the server state, and what the screen shows when built again. Each test logs
 * in and reaches settings through openSettings; child screens come from open(), which clicks a
 * view and builds the activity from the intent it started. Saves go to the server asynchronously,
 * so every check of saved data polls with AppRun.await. RecyclerView rows only exist after layout,
 * so row() forces a measure and layout before returning a row to tap. The order(), print() and
 * printer() helpers read the stored settings that the assertions compare against.
 */
package com.bravovio.shopapp6.module.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.PrinterBean;
import com.bravovio.shopapp6.bean.request.GetOrderInfoReqBean;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.general.SPKey;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.LogCatHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;

import static backend.State.b;
import static backend.State.d;
import static backend.State.i;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens; what is saved is what the stand-in keeps and what the screens show again. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Provides login, the application context and the server state. JUnit makes a new test
     * instance, and so a new rule, for each test.
     */
    @Rule
    public final AppRun run = new AppRun();
    /**
     * The settings screen under test. openSettings sets it, the first test replaces it after
     * clearing preferences, and click() and choosePrinter use it.
     */
    private SettingActivity setting;

    @Test
    public void togglesAreSavedAndShownWhenTheScreenOpensAgain() {
        openSettings();
        // Waiting on each preference before the next tap means one save has finished before
        // another starts.
        click(R.id.iv_order);
        AppRun.await(() -> SPUtil.getBoolean("isAutoOrder", false));
        click(R.id.img_isprinter);
        AppRun.await(() -> SPUtil.getBoolean("isFreePrint", false));
        click(R.id.img_pay_pop);
        AppRun.await(() -> SPUtil.getBoolean("isPayPop", false));
        click(R.id.imageViewLargeOrderPrint);
        AppRun.await(() -> SPUtil.getBoolean("IS_PRINT_LARGE_ORDER", false));
        // These two switches start on and are turned off, so their awaits expect false and use a
        // default of true.
        click(R.id.imageViewShowDeliveryFee);
        AppRun.await(() -> !SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true));
        click(R.id.imageViewSecondReminder);
        AppRun.await(() -> !SPUtil.getBoolean("ONE_RIDER_COMPANY_SECOND_REMINDER", true));
        click(R.id.ll_print_width);
        // Item 1 of the width list is the 80 mm choice. It is saved locally as print_width 80 and
        // on the server as the first printer's paperWidth.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRun.await(() -> SPUtil.getInt("print_width", 56) == 80);
        click(R.id.ll_large_order);
        Dialog large = ShadowDialog.getLatestDialog();
        ((EditText) large.findViewById(R.id.et_large_order_num)).setText("3x"); // not a number: the dialog stays
        large.findViewById(R.id.btn_conform).performClick();
        // A non-numeric count leaves the dialog showing, and nothing is saved.
        assertTrue(large.isShowing());
        ((EditText) large.findViewById(R.id.et_large_order_num)).setText("30");
        ((EditText) large.findViewById(R.id.et_large_order_money)).setText("200");
        large.findViewById(R.id.btn_conform).performClick();
        // The count of 30 goes to overtPart and the amount of 200 to overMoney on the server.
        AppRun.await(() -> i(order(), "overtPart") == 30);
        click(R.id.ll_wifi);
        AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(wifi).getView()).setText("127.0.0.1");
        // The address is saved locally before the connection is tried. The connection then fails,
        // and the screen toasts about it.
        wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> "127.0.0.1".equals(SPUtil.getString("printerIp", "")));
        AppRun.await(() -> setting.getString(R.string.connect_fail).equals(ShadowToast.getTextOfLatestToast()));

        // Server field names differ from the preference keys; for example, the auto-order switch
        // is autoAccept and the large-order switch is bigPartTip.
        assertTrue(b(order(), "autoAccept") && b(order(), "merchantAccount") && b(order(), "bigPartTip"));
        assertFalse(b(order(), "showEstimatedDeliveryFee") || b(order(), "oneRiderCompanySecondReminder"));
        assertEquals(200, d(order(), "overMoney"), 0);
        assertFalse(b(print(), "immediatePrint"));
        assertTrue(b(print(), "largeOrderPrintSetting"));
        assertEquals(80, i(printer(0), "paperWidth"));

        // Local preferences are cleared before the rebuild. The values the new screen shows
        // therefore come from the server, and orderMaxNum is written back from overtPart as 30.
        PreferenceManager.getDefaultSharedPreferences(AppRun.app()).edit().clear().commit();
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppRun.await(() -> setting.getString(R.string.setting_autoorder).equals(text(setting, R.id.tv_order)));
        assertEquals("80mm", text(setting, R.id.txt_print_width));
        assertEquals(setting.getString(R.string.setting_order_freePrint_yes), text(setting, R.id.txt_isprinter));
        assertEquals(setting.getString(R.string.yes), text(setting, R.id.textViewLargeOrderPrint));
        assertEquals(setting.getString(R.string.close), text(setting, R.id.textViewShowDeliveryFee));
        assertEquals(30, SPUtil.getInt("orderMaxNum", 0));
    }

    @Test
    public void aRefusedSaveIsToastedAndUndone() {
        openSettings();
        // canAccountSet is turned off after the screen has opened. The next save is refused, and
        // the switch, its preference and autoAccept all stay on manual.
        print().addProperty("canAccountSet", false);
        click(R.id.iv_order);
        AppRun.await(() -> "该账号不可修改设置".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtil.getBoolean("isAutoOrder", true));
        assertEquals(setting.getString(R.string.setting_manualorder), text(setting, R.id.tv_order));
        assertFalse(b(order(), "autoAccept"));
    }

    @Test
    public void ringTypeIsSaved() {
        openSettings();
        RingSettingActivity ring = open(setting, R.id.ll_bell, RingSettingActivity.class);
        // The first flag shown and the second hidden is the loaded ring type. Tapping silent moves
        // the flag and saves voiceTime 2 and ring_type 2.
        AppRun.await(() -> ring.findViewById(R.id.imageViewFlag2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ring.findViewById(R.id.imageViewFlag1).getVisibility());
        ring.findViewById(R.id.frameLayoutTypeSilent).performClick();
        AppRun.await(() -> ring.findViewById(R.id.imageViewFlagSilent).getVisibility() == View.VISIBLE);
        assertEquals(2, i(order(), "voiceTime"));
        assertEquals(2, SPUtil.getInt("ring_type", 0));
    }

    @Test
    public void noticePrintAndRingChoicesAreSaved() {
        openSettings();
        NoticeConfigActivity printing = open(setting, R.id.linearLayoutNoticePrintConfig, NoticeConfigActivity.class);
        // Row 1 of the print notice list starts unticked. Ticking it sets printBoxTick on entry 1
        // of the first printer's noticePrintAndRingSettings.
        CheckBox cancelPrint = row(printing.findViewById(R.id.recyclerViewNoticeConfig), 1).findViewById(R.id.checkBoxSelection);
        assertFalse(cancelPrint.isChecked());
        cancelPrint.performClick();
        AppRun.await(() -> b(printer(0).getAsJsonArray("noticePrintAndRingSettings").get(1).getAsJsonObject(), "printBoxTick"));

        NoticeConfigActivity ringing = open(setting, R.id.linearLayoutNoticeRingConfig, NoticeConfigActivity.class);
        // On the ring screen, the second checkbox of row 0 starts ticked. Clearing it turns off
        // messageNotify in the first noticeRingSettings entry.
        CheckBox notify = row(ringing.findViewById(R.id.recyclerViewNoticeConfig), 0).findViewById(R.id.checkBoxSelection2);
        assertTrue(notify.isChecked());
        notify.performClick();
        AppRun.await(() -> !b(order().getAsJsonArray("noticeRingSettings").get(0).getAsJsonObject(), "messageNotify"));
    }

    @Test
    public void mealReadyTimeIsSaved() {
        openSettings();
        PrepareFinishTimeActivity prepare = open(setting, R.id.linearLayoutPrepareFinishTime, PrepareFinishTimeActivity.class);
        // The screen opens showing 10 minutes. The time row appears only after the reminder switch
        // is on.
        AppRun.await(() -> ("10" + prepare.getString(R.string.minute)).equals(text(prepare, R.id.textViewRiderPrepareFinishTimeTimeSetting)));
        prepare.findViewById(R.id.imageViewPrepareFinishTime).performClick();
        AppRun.await(() -> SPUtil.getBoolean("IS_OPEN_PREPARE_FINISH", false));
        prepare.findViewById(R.id.imageViewPrepareFinishTimeNotice).performClick();
        AppRun.await(() -> prepare.findViewById(R.id.linearLayoutPrepareFinishTimeTimeSetting).getVisibility() == View.VISIBLE);
        prepare.findViewById(R.id.linearLayoutPrepareFinishTimeTimeSetting).performClick();
        // On this wheel the item index equals the minutes, so item 15 shows and saves 15.
        pickMinutes(R.id.wheelViewTime, 15, R.id.textViewConfirmed);
        AppRun.await(() -> ("15" + prepare.getString(R.string.minute)).equals(text(prepare, R.id.textViewRiderPrepareFinishTimeTimeSetting)));
        assertTrue(b(order(), "prepareFinishTime") && b(order(), "prepareMealTimeoutReminder"));
        assertEquals(15, i(order(), "prepareMealTimeoutSetting"));
    }

    @Test
    public void riderOverTimeRemindersAreSaved() {
        openSettings();
        RiderOverTimeSettingActivity rider = open(setting, R.id.linearLayoutRiderOverTimeTicketSetting, RiderOverTimeSettingActivity.class);
        // Shows 20 minutes at first. The time row appears once the unsent-rider reminder is
        // switched on.
        AppRun.await(() -> ("20" + rider.getString(R.string.minute)).equals(text(rider, R.id.textViewSecondUnSendRiderTime)));
        rider.findViewById(R.id.imageViewUnSendRemind).performClick();
        AppRun.await(() -> rider.findViewById(R.id.linearLayoutRiderRemind).getVisibility() == View.VISIBLE);
        rider.findViewById(R.id.textViewSecondUnSendRiderTime).performClick();
        // Item 25 shows and saves 25, the same index-to-minutes rule as the meal wheel.
        pickMinutes(R.id.wheelViewTime, 25, R.id.textViewConfirmed);
        AppRun.await(() -> ("25" + rider.getString(R.string.minute)).equals(text(rider, R.id.textViewSecondUnSendRiderTime)));
        assertTrue(b(order(), "unSendRemind"));
        assertEquals(25, i(order(), "secondUnSendRiderTime"));
    }

    @Test
    public void bookingPrintTypeAndTimeAreSaved() {
        openSettings();
        PreOrderPrintSettingActivity booking = open(setting, R.id.ll_print_setting, PreOrderPrintSettingActivity.class);
        // Booking printing starts closed.
        AppRun.await(() -> booking.getString(R.string.close).equals(text(booking, R.id.textViewPrintType)));
        booking.findViewById(R.id.textViewPrintType).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // Picking row 0 of the type dialog turns on printOrderTicketOnConfigTime and shows the
        // shared-time row.
        row(types.findViewById(R.id.recyclerViewPrintType), 0).findViewById(R.id.radioButtonSelect).performClick();
        types.findViewById(R.id.buttonConform).performClick();
        AppRun.await(() -> booking.findViewById(R.id.linearLayoutTheSame).getVisibility() == View.VISIBLE);
        assertTrue(b(print(), "printOrderTicketOnConfigTime"));
        booking.findViewById(R.id.textViewDelayTheSame).performClick();
        // This wheel counts from 1, so item 44 shows and saves 45 minutes before arrival as
        // advanceDeliveryTime.
        pickMinutes(R.id.wheel_min, 44, R.id.btn_finish);
        AppRun.await(() -> booking.getString(R.string.minute_before_arrived, 45).equals(text(booking, R.id.textViewDelayTheSame)));
        assertEquals(45, i(print(), "advanceDeliveryTime"));
    }

    @Test
    public void ticketCountsAndSwitchesAreSaved() {
        openSettings();
        OrderPrintSettingsActivity tickets = open(setting, R.id.orderPrintSetting, OrderPrintSettingsActivity.class);
        OrderPrintingNumberSettingActivity shop = open(tickets, R.id.textViewShopTicket, OrderPrintingNumberSettingActivity.class);
        // The shop ticket starts at two copies with printing on. Choosing three saves
        // merchantStubPrintNum 3 on the first printer.
        AppRun.await(() -> shop.findViewById(R.id.imageViewSelectOneTicket).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.imageViewSelectTwoTicket).getVisibility());
        assertTrue(((CheckBox) shop.findViewById(R.id.checkBoxPrint)).isChecked());
        shop.findViewById(R.id.linearLayoutThreeTicket).performClick();
        AppRun.await(() -> shop.findViewById(R.id.imageViewSelectThreeTicket).getVisibility() == View.VISIBLE);
        assertEquals(3, i(printer(0), "merchantStubPrintNum"));
        // Unticking clears is_print_shop_ticket and leaves no entry containing 2 in the first
        // printer's printType.
        shop.findViewById(R.id.checkBoxPrint).performClick();
        AppRun.await(() -> !SPUtil.getBoolean("is_print_shop_ticket", true));
        assertFalse(printer(0).getAsJsonArray("printType").toString().contains("2"));
        // The rider ticket screen loads its own state: one copy and printing off.
        OrderPrintingNumberSettingActivity rider = open(tickets, R.id.textViewRiderTicket, OrderPrintingNumberSettingActivity.class);
        AppRun.await(() -> rider.findViewById(R.id.imageViewSelectTwoTicket).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, rider.findViewById(R.id.imageViewSelectOneTicket).getVisibility());
        assertFalse(((CheckBox) rider.findViewById(R.id.checkBoxPrint)).isChecked());
    }

    @Test
    public void cupPrinterBusinessTypesAndTagsAreSaved() {
        openSettings();
        AppRun.await(() -> !SPUtil.getString(SPKey.TAG_LIST, "").isEmpty()); // the tags load after the main screen opens
        CupPrintSettingActivity cup = open(setting, R.id.cupPrintSetting, CupPrintSettingActivity.class);
        // The latest dialog is the loading dialog shown on open, and taps wait until it has
        // closed.
        AppRun.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((ListView) cup.findViewById(R.id.listViewBusinessType)).performItemClick(null, 2, 0);
        // Picking business type row 2 adds a second printer with printerType 2 and businessType
        // starting with 3. Its save shows another dialog, which is awaited to close.
        AppRun.await(() -> print().getAsJsonArray("printers").size() == 2);
        assertEquals(2, i(printer(1), "printerType"));
        assertEquals(3, printer(1).getAsJsonArray("businessType").get(0).getAsInt());
        AppRun.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Turning on tag printing reveals the tag list. Picking the first tag gives the new
        // printer one printLabel and sets printerLabelMode 4 locally.
        cup.findViewById(R.id.checkBoxPrintTag).performClick();
        AppRun.await(() -> cup.findViewById(R.id.listViewTag).getVisibility() == View.VISIBLE);
        ((ListView) cup.findViewById(R.id.listViewTag)).performItemClick(null, 0, 0);
        AppRun.await(() -> printer(1).getAsJsonArray("printLabel").size() == 1);
        AppRun.await(() -> SPUtil.getInt("printerLabelMode", 0) == 4);
    }

    @Test
    public void aChannelLeftOutOfPrintingIsSaved() {
        openSettings();
        PrintChannelSettingActivity channels = open(setting, R.id.ll_print_channel, PrintChannelSettingActivity.class);
        // Tapping row 1 puts channel 20 in the first printer's noPrintListChannel, and
        // ChannelsUtil then treats 20 as not printed.
        row(channels.findViewById(R.id.rvChannel), 1).performClick();
        AppRun.await(() -> printer(0).getAsJsonArray("noPrintListChannel").size() == 1);
        assertEquals("20", printer(0).getAsJsonArray("noPrintListChannel").get(0).getAsString());
        AppRun.await(() -> ChannelsUtil.isNoPrintChannel("20"));
    }

    @Test
    public void posDockingIsWhatTheOrderRequestsCarry() {
        openSettings();
        // Without docking, a new request bean carries posId 0. After docking is saved, new beans
        // carry 53.
        assertEquals(0, new GetOrderInfoReqBean().posId);
        DockingManagerActivity docking = open(setting, R.id.linearLayoutDockingManager, DockingManagerActivity.class);
        docking.findViewById(R.id.imageViewDockingStatus).performClick();
        ((EditText) docking.findViewById(R.id.editTextUrl)).setText(" http://pos.local/infrasys ");
        // Saving finishes the screen at once and stores the URL with the surrounding spaces
        // trimmed.
        docking.findViewById(R.id.btnSave).performClick();
        assertTrue(docking.isFinishing());
        assertEquals("http://pos.local/infrasys", SPUtil.getString(SPKey.INFRASYS_URL, ""));
        assertEquals(53, new GetOrderInfoReqBean().posId);
    }

    @Test
    public void riderCompanyIsAuthorisedAndRecharged() {
        openSettings();
        setting.findViewById(R.id.linearLayoutRiderCompanyManage).performClick();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<AuthorizationSelectStoreActivity> controller = Robolectric.buildActivity(
                AuthorizationSelectStoreActivity.class, AppRun.nextStarted(setting, AuthorizationSelectStoreActivity.class)).setup();
        AuthorizationSelectStoreActivity auth = controller.get();
        ListView stores = auth.findViewById(R.id.listViewStore);
        AppRun.await(() -> stores.getAdapter().getCount() > 0);
        stores.performItemClick(null, 0, 0);
        AppRun.await(() -> auth.findViewById(R.id.authorizationItemView).getVisibility() == View.VISIBLE);
        // With no activity able to view the page, the unauthorised button only toasts.
        auth.findViewById(R.id.btnUnauthorized).performClick();
        AppRun.await(() -> auth.getString(R.string.no_browser_hint).equals(ShadowToast.getTextOfLatestToast()));

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(auth.getPackageManager()).addActivityIfNotPresent(browser);
        // Registering an activity for https views gives the button a page to open. Opening it
        // marks the store's riderAuth authorizationStatus as 1.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(auth.getPackageManager()).addIntentFilterForActivity(browser, filter);
        auth.findViewById(R.id.btnUnauthorized).performClick();
        assertEquals("https://rider.example/authorize?sid=70101", browsed(auth));
        assertEquals(1, i(run.server.state.find("stores", "storeId", 101).getAsJsonObject("riderAuth"), "authorizationStatus"));

        // Pausing and resuming makes the screen reload the store. Its status then reads 2, and the
        // recharge button shows.
        controller.pause().resume();
        AppRun.await(() -> auth.findViewById(R.id.btnRecharge).getVisibility() == View.VISIBLE);
        assertEquals(2, i(run.server.state.find("stores", "storeId", 101).getAsJsonObject("riderAuth"), "authorizationStatus"));
        auth.findViewById(R.id.btnRecharge).performClick();
        assertEquals("https://rider.example/recharge?sid=70101", browsed(auth));
    }

    @Test
    public void storeChatChannelIsSwitched() {
        openSettings();
        IMSettingsStoreActivity im = open(setting, R.id.linearLayoutStoreIM, IMSettingsStoreActivity.class);
        // Choosing the first store lists its channels. The first channel's status text is kept so
        // the switch can be seen changing it.
        row(im.findViewById(R.id.rvStore), 0).performClick();
        View first = row(im.findViewById(R.id.rvChannel), 0);
        String before = ((TextView) first.findViewById(R.id.textViewStatus)).getText().toString();
        first.findViewById(R.id.imageViewStatus).performClick();
        // Switching sets channel 20 to 1 in the store's imChannels.
        AppRun.await(() -> run.server.state.find("stores", "storeId", 101).has("imChannels"));
        assertEquals(1, i(run.server.state.find("stores", "storeId", 101).getAsJsonObject("imChannels"), "20"));
        AppRun.await(() -> !before.equals(((TextView) row(im.findViewById(R.id.rvChannel), 0).findViewById(R.id.textViewStatus)).getText().toString()));
    }

    @Test
    public void ticketAndCupPrintersAndTheSunmiTextSizeAreChosen() {
        // The brand and both permissions are set before the screen opens. The two bonded devices
        // become the two entries of the printer list.
        ShadowBuild.setBrand("SUNMI");
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice ticket = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice cup = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(ticket).setName("BT-58");
        shadowOf(cup).setName("LABEL-40");
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(ticket, cup)));
        openSettings();
        String printer = setting.getString(R.string.selectprinter_printer);
        // Ticket and cup printers are picked from the same dialog. The label shown is the device
        // name plus a fixed suffix, and each address is saved under its own key.
        click(R.id.ll_printer);
        choosePrinter("BT-58");
        AppRun.await(() -> ("BT-58" + printer).equals(text(setting, R.id.tv_printer)));
        click(R.id.linearLayoutBTPrinterCup);
        choosePrinter("LABEL-40");
        AppRun.await(() -> ("LABEL-40" + printer).equals(text(setting, R.id.textViewBTPrinterCup)));
        assertEquals("00:11:22:33:44:55", SPUtil.getString("bluetooth_mac", ""));
        assertEquals("00:11:22:33:44:66", SPUtil.getString("bluetooth_mac2", ""));

        click(R.id.linearLayoutTextSize);
        // Text size item 0 saves TEXT_SIZE 0 and sets the print template's line width to 42 bytes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(setting.getResources().getStringArray(R.array.setting_text_size)[0], text(setting, R.id.textViewTextSize));
        assertEquals(0, SPUtil.getInt("TEXT_SIZE", 2));
        assertEquals(42, PrintFormatTemplate.LINE_BYTE_SIZE);
    }

    @Test
    public void theLogsAreZippedAndUploadedToTheStorageService() throws Exception {
        openSettings();
        // Exactly one log file is written where the helper keeps logs, so the uploaded zip has one
        // entry.
        File logs = LogCatHelper.getInstance(setting).getLogDir();
        assertTrue(logs.mkdirs() || logs.isDirectory());
        Files.write(new File(logs, "app.log").toPath(), "started".getBytes(StandardCharsets.UTF_8));
        click(R.id.linearLayoutUploadLog);
        // Uploading is toasted first; completion is reported through the first posted
        // notification's text.
        AppRun.await(() -> setting.getString(R.string.uploading).equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notices = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.await(() -> setting.getString(R.string.finish_upload).contentEquals(
                shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText()));
        JsonObject upload = run.server.state.rows("uploads").get(0);
        // The upload goes to the logs bucket under the log folder, with a 14-digit file name and a
        // .zip ending.
        assertTrue(upload.get("key").getAsString().matches("BOMSAPP/log/adminlog_\\d{14}\\.zip"));
        assertEquals("logs", upload.get("bucket").getAsString());
        assertEquals("[\"app.log\"]", upload.get("entries").toString());
    }

    /** Taps the printer of that name in the printer list on screen; waits for it to connect and the list to close. */
    private void choosePrinter(String name) {
        // The dialog is read by reflection from the screen's selectPrinterDialog field.
        SelectPrinterDialog dialog = ReflectionHelpers.getField(setting, "selectPrinterDialog");
        ListView list = dialog.view.findViewById(R.id.lv_list);
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The two bonded devices may be listed in either order, so the index comes from the name:
        // 0 if the first row matches, else 1.
        int k = ((PrinterBean) list.getAdapter().getItem(0)).getName().equals(name) ? 0 : 1;
        shadowOf(list).performItemClick(k);
        // connectStatus is a static field on the dialog class. Once it reads 1, the main looper is
        // advanced 3 seconds so the dialog has closed before the check.
        AppRun.await(() -> SelectPrinterDialog.connectStatus == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.IsShow());
    }

    /** Logs in, opens the settings from the drawer and waits for both settings to be shown. */
    private void openSettings() {
        setting = open(run.loginToMain(), R.id.ll_setting, SettingActivity.class);
        // Waits for the version label before any test taps, as the settings screen's loaded state.
        AppRun.await(() -> "6.48.00.000".equals(text(setting, R.id.tv_version)));
    }

    /**
     * Clicks the view and builds the activity it started from the same intent. setup() takes it
     * through create, start and resume.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return Robolectric.buildActivity(type, AppRun.nextStarted(from, type)).setup().get();
    }

    private void click(int id) {
        setting.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, once the list has it. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null until the list is laid out. So the list is
        // first measured and laid out at 1080 by 1920, after the adapter has enough items.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the shown dialog's wheel to the item and confirms. */
    private static void pickMinutes(int wheel, int item, int confirm) {
        // The wheel belongs to the dialog shown last, so this must run right after the tap that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(wheel)).setCurrentItem(item);
        dialog.findViewById(confirm).performClick();
    }

    /** The address of the page the activity opens next. */
    private static String browsed(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found. Each call uses up the next
        // started activity.
        AppRun.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getDataString();
    }

    private JsonObject order() {
        // The first account's order settings; every orderSetting check reads through here.
        return run.server.state.rows("accounts").get(0).getAsJsonObject("orderSetting");
    }

    private JsonObject print() {
        // The first account's print settings, which hold the printer list that printer(k) indexes.
        return run.server.state.rows("accounts").get(0).getAsJsonObject("printSetting");
    }

    private JsonObject printer(int k) {
        return print().getAsJsonArray("printers").get(k).getAsJsonObject();
    }
}
