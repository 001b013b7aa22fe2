/*
 * Runs a manual test screen for an SPI printer: each button calls one SpiPrinter method on the UI
 * thread and records the outcome in its own check box. A single SpiPrinter is created in onCreate
 * and shared by every handler. A zero return marks the box "OK", and any other code marks it "ER"
 * and goes to showMsgInfo, which shows a toast for two known codes. The reCheck button only clears
 * the boxes. The screen does not enforce any order of calls, such as running init before printing.
 */
package com.zalmevik.pos.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.pos.spiprinter.SpiPrinter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PrinterActivity extends Activity {
    /**
     * Build label written into txVersion in onCreate.
     */
    private static final String VERSION = "Version:2016_0504_1634";
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x008000;
    /**
     * Each action button below has a matching check box: its handler writes OK and checks the box
     * on a zero result, or writes ER and unchecks it otherwise.
     */
    private Button btn_init;
    private Button btn_setgray;
    private Button btn_getstatus;
    private Button btn_prnstr;
    private Button btn_prnpic;
    private Button btn_feedpaper;
    private Button btn_cut;
    private Button btn_reCheck;
    private CheckBox cb_init;
    private CheckBox cb_gray;
    private CheckBox cb_stat;
    private CheckBox cb_str;
    private CheckBox cb_pic;
    private CheckBox cb_feed;
    private CheckBox cb_cut;
    /**
     * Created once in onCreate and used by every click handler, so all printer calls share this
     * one instance.
     */
    private SpiPrinter printer = null;
    private TextView txVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        btn_init = (Button) findViewById(R.id.btn_init);
        btn_setgray = (Button) findViewById(R.id.btn_setgray);
        btn_getstatus = (Button) findViewById(R.id.btn_getstatus);
        btn_prnstr = (Button) findViewById(R.id.btn_str);
        btn_prnpic = (Button) findViewById(R.id.btn_pic);
        btn_feedpaper = (Button) findViewById(R.id.btn_feedpaper);
        btn_cut = (Button) findViewById(R.id.btn_cut);
        btn_reCheck = (Button) findViewById(R.id.reCheck);
        cb_init = (CheckBox) findViewById(R.id.init_result);
        cb_gray = (CheckBox) findViewById(R.id.gray_result);
        cb_stat = (CheckBox) findViewById(R.id.status_result);
        cb_str = (CheckBox) findViewById(R.id.str_result);
        cb_pic = (CheckBox) findViewById(R.id.pic_result);
        cb_feed = (CheckBox) findViewById(R.id.feed_result);
        cb_cut = (CheckBox) findViewById(R.id.cut_result);
        txVersion =(TextView) findViewById(R.id.tv_Version);
        txVersion.setText(VERSION);
        printer = new SpiPrinter();
        btn_reCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Resets every result box to unchecked and blank so a new round of tests starts
                // from an empty display; no printer call is made.
                cb_init.setChecked(false);
                cb_init.setText("");
                cb_gray.setChecked(false);
                cb_gray.setText("");
                cb_stat.setChecked(false);
                cb_stat.setText("");
                cb_str.setChecked(false);
                cb_str.setText("");
                cb_pic.setChecked(false);
                cb_pic.setText("");
                cb_feed.setChecked(false);
                cb_feed.setText("");
                cb_cut.setChecked(false);
                cb_cut.setText("");
            }
        });
        btn_init.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Zero means success here and in every handler below; any other code goes to
                // showMsgInfo, which reacts only to -4 and -6.
                int nRet = printer.Printer_init();
                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_init.setText("OK");
                    cb_init.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    cb_init.setText("ER");
                    cb_init.setChecked(false);
                }
            }
        });

        btn_setgray.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The fixed argument 99 is passed unchanged; the handler reads no user input.
                int nRet = printer.Printer_setGray(99);
                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_gray.setText("OK");
                    cb_gray.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    cb_gray.setText("ER");
                    cb_gray.setChecked(false);
                }
            }
        });

        btn_getstatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int nRet = printer.Printer_getStatus();
                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_stat.setText("OK");
                    cb_stat.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    cb_stat.setText("ER");
                    cb_stat.setChecked(false);
                }
            }
        });

        btn_prnstr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Starts at -1 so that if an encoding exception is thrown before Printer_Start
                // runs, the box still shows ER; -1 triggers no toast in showMsgInfo.
                int nRet = -1;

                try {
                     // Each line is sent with three int arguments, with headings such as this one
                     // using 1, 0, 1 and highlighted values using 2, 0, 2. The return values of
                     // these calls are not read.
                     printer.Printer_TextStr("玥玥玥中国农业银行", 1, 0, 1);
                     printer.Printer_TextStr("AGRICULTURAL BANK OF CHINA", 0, 0, 0);
                     printer.Printer_TextStr("持卡人存根", 0, 0, 0);
                     printer.Printer_TextStr("----------------------------", 0, 0, 0);
                     printer.Printer_TextStr("收单商户号:    123456799012345", 0, 0, 0);
                     printer.Printer_TextStr("收单终端号:           12345678", 0, 0, 0);
                     printer.Printer_TextStr("----------------------------", 0,0, 0);
                     printer.Printer_TextStr("卡号(CARD NO)：", 0, 0, 0);
                     printer.Printer_TextStr("123456*********7894 I", 2, 0, 2);
                     printer.Printer_TextStr("卡失效期(EXP.DATE)     2025/02", 0, 0, 0);
                     printer.Printer_TextStr("交易类型(TRANS TYPE):", 0, 0, 0);
                     printer.Printer_TextStr("消费", 2, 0, 2);
                     printer.Printer_TextStr("批次号(BATCH NO):       221900", 0, 0, 0);
                     printer.Printer_TextStr("流水号(TRACE NO):       440000", 0, 0, 0);
                     printer.Printer_TextStr("凭证号(VOUCHER NO):", 0, 0, 0);
                     printer.Printer_TextStr("000007", 2, 0, 2);
                     printer.Printer_TextStr("授权号(AUTH.NO):       340010", 0, 0,0);
                     printer.Printer_TextStr("参考号(REF.NO):", 0, 0, 0);
                     printer.Printer_TextStr("254200696001", 2, 0, 2);
                     printer.Printer_TextStr("日期/时间(DATE/TIME):", 0, 0, 0);
                     printer.Printer_TextStr("2016/01/01 01:01:01", 0, 0, 2);
                     printer.Printer_TextStr("金额(AMOUNT):", 0, 0, 0);
                     printer.Printer_TextStr("RMB 0.01", 2, 0, 2);
                     printer.Printer_TextStr("----------------------------", 0, 0,0);
                     printer.Printer_TextStr("备注/REFEREMCE:", 0, 0, 0);
                     printer.Printer_TextStr("扣费成功,缴费成功!", 0, 0, 0);
                     printer.Printer_TextStr("----------------------------", 0, 0, 0);

                     printer.Printer_TextStr("TC:QWERTYUIOP", 0, 0, 0);
                     printer.Printer_TextStr("TVR:123456789", 0, 0, 0);
                     printer.Printer_TextStr("AID:123DGHEHHE9", 0, 0, 0);
                     printer.Printer_TextStr("TSI:F435", 0, 0, 0);
                     printer.Printer_TextStr("ATC:1234", 0, 0, 0);
                     printer.Printer_TextStr("APPLAB:PBOC DEBIT", 0, 0, 0);
                     // Four newlines add blank space after the last field before Printer_Start is
                     // called.
                     printer.Printer_TextStr("\n\n\n\n", 2, 0, 1);
                    // Called after all the text lines; only this result decides whether the box
                    // shows OK or ER.
                    nRet = printer.Printer_Start();
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                }
                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_str.setText("OK");
                    cb_str.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    cb_str.setText("ER");
                    cb_str.setChecked(false);
                }
            }
        });

        btn_prnpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int nRet = -1;
                try {
                    // The bitmap is read from the app's assets; if opening the asset throws
                    // IOException, nRet stays -1 and the box shows ER-1.
                    Bitmap bm = BitmapFactory.decodeStream(getResources().getAssets().open("log_1.bmp"));

                    nRet = printer.Printer_Image(bm, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_pic.setText("OK");
                    cb_pic.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    // Unlike the other handlers, this one appends the error code, so a code of -4
                    // shows ER-4.
                    cb_pic.setText("ER" + nRet);
                    cb_pic.setChecked(false);
                }
            }
        });

        btn_feedpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Feeds with the fixed values 5 and 0; the handler reads no input.
                int n = 5;
                int nRet = printer.Printer_feedPaper(n, 0);
                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_feed.setText("OK");
                    cb_feed.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    cb_feed.setText("ER");
                    cb_feed.setChecked(false);
                }
            }
        });

        btn_cut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Like every handler here, this runs on the UI thread, so the screen waits until
                // the call returns.
                int nRet = printer.Printer_cutPaper();
                Log.i("posdemo", "nRet = " + nRet);
                if (nRet == 0) {
                    cb_cut.setText("OK");
                    cb_cut.setChecked(true);
                } else {
                    showMsgInfo(nRet);
                    cb_cut.setText("ER");
                    cb_cut.setChecked(false);
                }
            }
        });
    }

    /**
     * Maps two printer codes to short toasts: -4 shows the out-of-paper text and -6 the
     * printer-busy text. Any other non-zero code, including -1, shows no message, so the check box
     * is the only sign of failure.
     */
    void showMsgInfo(int nRet) {
        switch (nRet) {
            case -4:
                Toast.makeText(this, "缺纸", Toast.LENGTH_SHORT).show();
                break;
            case -6:
                Toast.makeText(this, "打印机忙", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
