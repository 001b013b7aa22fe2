/*
 * Drives a scanner through three buttons that open it, read one result and close it, each calling
 * the single Scanner created in onCreate. Open and close report a zero result as success in a
 * toast. A read decodes the returned bytes and appends them as a new line to a running text, which
 * is cleared once the view shows more than six lines. A negative read result only shows a toast.
 * The screen does not check that open ran before a read.
 */
package com.zalmevik.pos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.pos.scanner.Scanner;

public class ScannerActivity extends Activity {

    private Scanner scner = null;
    private Button btn_open, btn_scanner, btn_close;
    private TextView tv_showmsg;
    /**
     * Holds the decoded reads, one per line, until the next reset.
     */
    private String showText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        scner = new Scanner();
        btn_open = (Button) findViewById(R.id.btn_scanner_open);
        btn_scanner = (Button) findViewById(R.id.btn_scanner_read);
        btn_close = (Button) findViewById(R.id.btn_scanner_close);
        tv_showmsg = (TextView) findViewById(R.id.tv_scanner_showmsg);
        btn_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int nRet = scner.Scanner_Open();

                if (nRet == 0) {
                    Toast.makeText(ScannerActivity.this, "打开成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScannerActivity.this, "打开失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_scanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads up to 128 bytes; any result of zero or more is taken as the number of
                // bytes filled.
                byte[] buffer = new byte[128];
                int nRet = scner.Scanner_ReadData(buffer, buffer.length);
                if (nRet >= 0) {
                    // 避免界面显示溢出
                    if (tv_showmsg.getLineCount() > 6) {
                        showText = "";
                    }
                    // Copying exactly nRet bytes keeps the unused tail of the buffer out of the
                    // text; a zero result appends an empty line.
                    byte[] bytes = new byte[nRet];
                    System.arraycopy(buffer, 0, bytes, 0, nRet);
                    // The bytes are decoded with the platform default charset.
                    showText += new String(bytes) + "\n";
                    tv_showmsg.setText(showText);
                } else {
                    Toast.makeText(ScannerActivity.this, "扫描失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int nRet = scner.Scanner_Close();

                if (nRet == 0) {
                    Toast.makeText(ScannerActivity.this, "关闭成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScannerActivity.this, "关闭失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
