/*
 * Runs a test screen for terminal system calls: set and get the clock, read and write the serial
 * number, fetch random bytes, play a beep sequence and read version data. One Sys instance made in
 * onCreate serves most buttons, while writing the serial number goes through the LocalSys
 * singleton. The edtime field is the input for both setting the time and writing the serial
 * number. Results go to tvshow or to toasts. The beep sequence runs on a worker thread and posts
 * its toast back to the UI thread.
 */
package com.zalmevik.pos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.pos.system.LocalSys;
import com.zalmevik.pos.system.Sys;
import com.zalmevik.pos.util.BytesUtil;

public class SystemActivity extends Activity {

    private Sys sys;
    private Button btn_settime, btn_gettime, btn_getsn, btn_getrdm, btn_beep,
            btn_spver, btn_setsn;
    /**
     * Shared input: set time reads it as twelve digits, and set serial number reads it as free
     * text.
     */
    private EditText edtime;
    private TextView tvshow;
    private Button btn_sleep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        btn_settime = (Button) findViewById(R.id.btn_settime);
        btn_gettime = (Button) findViewById(R.id.btn_gettime);
        btn_getsn = (Button) findViewById(R.id.btn_getsn);
        btn_getrdm = (Button) findViewById(R.id.btn_rdm);
        btn_beep = (Button) findViewById(R.id.btn_beep);
        btn_spver = (Button) findViewById(R.id.btn_spver);
        btn_setsn = (Button) findViewById(R.id.btn_setsn);
        edtime = (EditText) findViewById(R.id.et_settime);
        tvshow = (TextView) findViewById(R.id.tvshow);
        btn_sleep = (Button) findViewById(R.id.btn_sleep);
        // One Sys instance, built with this activity, serves every handler except set serial
        // number.
        sys = new Sys(this);

        btn_settime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String datestr = edtime.getText().toString();
                Log.i("posdemo", "datestr.length() " + datestr + " "
                        + datestr.length());
                // The input must be exactly 12 digits; for example "160101120000" turns into
                // 6 bytes, one for each pair of digits.
                if (!datestr.matches("\\d{12}")) {
                    Toast.makeText(SystemActivity.this, "参数格式不正确",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                byte[] bTime = BytesUtil.hexString2Bytes(datestr);
                // Stays -1 when the remote call throws, so the failure toast is shown.
                int nRet = -1;
                try {
                    nRet = sys.Sys_SetTime(bTime);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (nRet != 0) {
                    Toast.makeText(SystemActivity.this, "设置时间失败！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SystemActivity.this, "设置时间成功！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_gettime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Seven bytes are filled by Sys_GetTime; tvshow is updated even when nRet is
                // non-zero.
                byte[] tmp = new byte[7];
                int nRet = sys.Sys_GetTime(tmp);
                String showmsg = "";
                BytesUtil.bcdBytes2Asc(tmp);
                for (int i = 0; i < tmp.length; i++) {
                    // %2X prints each byte as unsigned hex padded with a space, which replace
                    // turns into a zero: 5 becomes 05 and (byte)0xA3 becomes A3.
                    showmsg += String.format("%2X", tmp[i]).replace(" ", "0")
                            + " ";
                }
                tvshow.setText(showmsg);
                if (nRet != 0) {
                    Toast.makeText(SystemActivity.this, "获取时间失败！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SystemActivity.this, "获取时间成功！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_getsn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The whole 32-byte buffer is decoded, so any bytes the call leaves unfilled stay
                // in the text as zero characters.
                byte[] sn = new byte[32];
                int nRet = sys.Sys_ReadSN(sn);
                String ss = new String(sn);
                tvshow.setText(ss);
                // Only a negative result counts as failure here, unlike the != 0 checks in the
                // other handlers.
                if (nRet < 0) {
                    Toast.makeText(SystemActivity.this, "获取终端号失败！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SystemActivity.this, "获取终端号成功！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_getrdm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Eight random bytes are shown in the same two-digit hex form as the time.
                byte[] outRdm = new byte[8];
                int nRet = sys.Sys_GetRandom(outRdm);
                String showmsg = "";
                for (int i = 0; i < outRdm.length; i++) {
                    showmsg += String.format("%2X", outRdm[i]).replace(" ", "0")
                            + " ";
                }
                tvshow.setText(showmsg);
                if (nRet != 0) {
                    Toast.makeText(SystemActivity.this, "获取随机数失败！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SystemActivity.this, "获取随机数成功！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_beep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only the result of the first beep is checked. The three sleeps run on a worker
                // thread, about 6 seconds in total, and the toast then shows on the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        // Declared final so the Runnable below can read it.
                        final int nRet = sys.Sys_Beep(0, 1);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sys.Sys_Beep(1, 1);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sys.Sys_Beep(2, 1);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sys.Sys_Beep(3, 1);

                        // Toasts have to be shown from the UI thread, so the result is posted back
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (nRet != 0) {
                                    Toast.makeText(SystemActivity.this, "beep失败！",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SystemActivity.this, "beep成功！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }.start();
            }
        });

        btn_spver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Two reads with selector values 1 and 2 each fill a 24-byte buffer, and tvshow
                // then shows "sn:" followed by the first result and " ksn:" followed by the
                // second.
                byte predef = 1;
                byte[] outEncKSN = new byte[24];
                int nRet = sys.Sys_ReadLaKaLaVer(predef, outEncKSN);
                Log.i("Sys_ReadLaKaLaVer", "nRet = " + nRet);
                String verss = new String(outEncKSN);
                String ksn = "sn:" + verss;
                Log.i("posdemo", "ver = " + verss);
                byte[] outKSN = new byte[24];
                // outKSN is filled by this call first and then passed again to the read with
                // predef 2.
                sys.Sys_ReadVerInfo("AP", outKSN);
                predef = 2;
                nRet = sys.Sys_ReadLaKaLaVer(predef, outKSN);
                Log.i("Sys_ReadLaKaLaVer", "nRet = " + nRet);
                ksn = ksn + " ksn:" + new String(outKSN);
                Log.i("posdemo", "ver = " + ksn);
                tvshow.setText(ksn);
            }
        });

        btn_setsn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String sn = edtime.getText().toString();
                Log.i("posdemo", "datestr.length() " + sn + " " + sn.length());
                // An empty field is rejected; any other text is written as its default-charset
                // bytes.
                if (sn.length() == 0) {
                    Toast.makeText(SystemActivity.this, "不能为空",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // This write goes through the LocalSys singleton instead of the sys field; a
                // return of zero means success.
                if (LocalSys.getInstance().Sys_WriteSN(sn.getBytes()) == 0) {
                    Toast.makeText(SystemActivity.this, "设置机器编号成功！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SystemActivity.this, "设置机器编号失败！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_sleep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

    }
}
