package com.zalmevik.pos.activity;

import android.os.Environment;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.zalmevik.pos.PosTerminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The test screens that keep the terminal busy from threads of their own, which end with the screen. */
@RunWith(RobolectricTestRunner.class)
public class PosTerminalScreensTest {

    /** One per process: the processor's link keeps the first "pos" service it binds. */
    private static final PosTerminal TERMINAL = new PosTerminal();

    @Before
    public void plugIn() {
        TERMINAL.status = 0;
        TERMINAL.plugIn();
    }

    private static String log() {
        File log = new File(Environment.getExternalStorageDirectory(), "Hi98Comm.log");
        try {
            return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void theCommunicationTestCountsAndLogsTheHandshakes() throws Exception {
        ActivityController<TestCommunicateActivity> screen = Robolectric.buildActivity(TestCommunicateActivity.class).setup();
        Thread reader = ReflectionHelpers.getField(screen.get(), "cthd");
        TextView shown = screen.get().findViewById(R.id.tv_comm_show);
        screen.get().findViewById(R.id.btn_comm_start).performClick();
        AppRun.await(() -> "总次数：1".contentEquals(shown.getText()));
        assertTrue(log().endsWith("  测试开始...\r\n"));

        TERMINAL.status = 1; // the processor refuses the next handshake: logged at once with the successes so far
        AppRun.await(() -> log().contains("  失败 1/1\r\n"));

        screen.get().findViewById(R.id.btn_comm_stop).performClick();
        assertTrue(log().endsWith("  测试结束...\r\n"));
        screen.destroy();
        reader.join(5000);
        assertFalse(reader.isAlive());
    }

    @Test
    public void theRfTestPrintsWhileItReadsTheCard() throws Exception {
        TERMINAL.status = 1; // the processor refuses the printer's and the reader's start
        ActivityController<TestRFActivity> screen = Robolectric.buildActivity(TestRFActivity.class).setup();
        assertEquals("打印机初始化失败！", ShadowToast.getTextOfLatestToast());
        Thread printing = ReflectionHelpers.getField(screen.get(), "thd");
        Thread polling = ReflectionHelpers.getField(screen.get(), "rftd");
        screen.get().findViewById(R.id.btn_openrf).performClick();
        assertEquals("非接初始化失败！", ShadowToast.getTextOfLatestToast());

        TERMINAL.status = 0;
        screen.get().findViewById(R.id.btn_openrf).performClick();
        // the card's info as the screen shows it: its type byte, then the rest of the buffer
        AppRun.await(() -> "A\0\0\0\0".equals(ShadowToast.getTextOfLatestToast()));
        screen.get().findViewById(R.id.btn_printstart).performClick();
        AppRun.await(() -> TERMINAL.paper.toString().contains("示例公司"));

        screen.get().findViewById(R.id.btn_printstop).performClick();
        assertEquals("打印停止！", ShadowToast.getTextOfLatestToast());
        screen.get().findViewById(R.id.btn_closerf).performClick();
        assertEquals("非接关闭！", ShadowToast.getTextOfLatestToast());
        screen.get().findViewById(R.id.btn_printstart).performClick();
        screen.get().findViewById(R.id.btn_openrf).performClick();
        screen.destroy(); // left while printing and reading
        printing.join(5000);
        polling.join(5000);
        assertFalse(printing.isAlive() || polling.isAlive());
    }
}
