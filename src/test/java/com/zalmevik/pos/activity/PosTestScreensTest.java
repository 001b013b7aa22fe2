package com.zalmevik.pos.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.com.android.pos.IPosManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The POS test screens drive the scanner, the system functions and the printer of the "pos" device service. */
@RunWith(RobolectricTestRunner.class)
public class PosTestScreensTest {

    @Test
    public void eachScreenDrivesItsDevice() {
        ShadowServiceManager.addBinderService("pos", IPosManager.class, new IPosManager.Stub());
        IPosManager.Stub.SENT.clear();

        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        scanner.findViewById(R.id.btn_scanner_open).performClick();
        assertEquals("打开成功！", ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.btn_scanner_close).performClick();
        assertEquals("关闭成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("open:scanbar", "close:scanbar"), IPosManager.Stub.SENT);

        SystemActivity system = Robolectric.buildActivity(SystemActivity.class).setup().get();
        system.findViewById(R.id.btn_gettime).performClick();
        assertEquals("获取时间成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(7 * 3, ((TextView) system.findViewById(R.id.tvshow)).getText().length());
        // a time that is not 12 digits is refused; the beeps run on a worker while the screen answers, and the stand-in
        // device, which reads nothing back, fails them
        ((EditText) system.findViewById(R.id.et_settime)).setText("160101 12:00");
        system.findViewById(R.id.btn_settime).performClick();
        assertEquals("参数格式不正确", ShadowToast.getTextOfLatestToast());
        long tapped = System.nanoTime();
        system.findViewById(R.id.btn_beep).performClick();
        assertTrue(System.nanoTime() - tapped < 1_000_000_000L);
        AppRun.await(() -> "beep失败！".equals(ShadowToast.getTextOfLatestToast()));

        // The stand-in device answers no printer command: the screen marks the step failed.
        PrinterActivity printer = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        printer.findViewById(R.id.btn_init).performClick();
        CheckBox init = printer.findViewById(R.id.init_result);
        assertEquals("ER", init.getText().toString());
        assertFalse(init.isChecked());
    }

    @Test
    public void withoutTheDeviceServiceTheScannerDoesNotOpen() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        scanner.findViewById(R.id.btn_scanner_open).performClick();
        assertEquals("打开失败！", ShadowToast.getTextOfLatestToast());
    }
}
