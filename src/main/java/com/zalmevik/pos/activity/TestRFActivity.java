/*
 * Stress test that can run the SPI printer and the contactless card reader at the same time.
 * onCreate initializes the printer, starts two background threads and wires four buttons that
 * toggle the static volatile flags printflag and rfflag. Each thread loops until the activity is
 * destroyed and acts only while its flag is set. The print thread queues fifteen text lines and
 * calls Printer_Start on each pass. The card thread calls piccDetect once per second and sends the
 * card info string to the UI handler to show as a toast, also logging it in hex.
 */
package com.zalmevik.pos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalmevik.pos.picc.PiccCard;
import com.zalmevik.pos.spiprinter.SpiPrinter;

import java.io.UnsupportedEncodingException;

public class TestRFActivity extends Activity{
	/**
	 * Volatile so that flag changes made by click handlers on the UI thread are seen by the
	 * polling threads.
	 */
	private static volatile boolean printflag = false;
	private static volatile boolean rfflag = false;
	private Button btn_start = null;
	private Button btn_stop = null;
	private Button btn_openrf = null;
	private Button btn_closerf = null;
	private SpiPrinter printer = null;
	private PiccCard rf = null;
	private printThread thd = null;
	private rfThread rftd = null;
	private Handler handler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rf);
		
		btn_start = (Button)findViewById(R.id.btn_printstart);
		btn_stop = (Button)findViewById(R.id.btn_printstop);
		btn_openrf = (Button)findViewById(R.id.btn_openrf);
		btn_closerf = (Button)findViewById(R.id.btn_closerf);
		
		printer = new SpiPrinter();
		rf = new PiccCard();
		
		// Only a return of -1 is reported; the threads are started whatever the result.
		if(printer.Printer_init()==-1){
			Toast.makeText(TestRFActivity.this, "打印机初始化失败！", Toast.LENGTH_SHORT).show(); 
		}
		
		thd = new printThread();
		thd.start();
		
		rftd = new rfThread();
		rftd.start();
		
		handler = new Handler(){
			public void handleMessage(Message m){
				// What 0 is the only message type; obj holds the text to toast.
				if(m.what == 0){
					String msg_str = (String)m.obj;
					Toast.makeText(TestRFActivity.this, msg_str, Toast.LENGTH_SHORT).show(); 
				}
			}
		};
				
		btn_start.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				printflag = true;
			}
			
		});
		
		btn_stop.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				printflag = false;
				Toast.makeText(TestRFActivity.this, "打印停止！", Toast.LENGTH_SHORT).show();
			}
			
		});
		
		btn_openrf.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// rfflag is set only after piccOpen returns 0, so polling starts only on an opened
				// reader.
				if(rf.piccOpen()!=0){
					Toast.makeText(TestRFActivity.this, "非接初始化失败！", Toast.LENGTH_SHORT).show();
				}
				else{
					rfflag = true;
				}
			}
			
		});
		
		btn_closerf.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {				
				rfflag = false;
				rf.piccClose();
				rf.piccClose();
				Toast.makeText(TestRFActivity.this, "非接关闭！", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	private class printThread extends Thread{
		@Override
		public void run(){
			while(!isDestroyed()){				
				if(printflag){
					try {
						// The three numeric arguments vary line to line in a repeating set of
						// three; Printer_Start follows after all fifteen lines.
						printer.Printer_TextStr("你好\n", 1, 1, 1);
						printer.Printer_TextStr("示例公司\n", 0, 0, 0);
						printer.Printer_TextStr("ABCVFDGHJKGFD\n", 2, 1, 2);
						printer.Printer_TextStr("你好\n", 1, 1, 1);
						printer.Printer_TextStr("示例公司\n", 0, 0, 0);
						printer.Printer_TextStr("ABCVFDGHJKGFD\n", 2, 1, 2);
						printer.Printer_TextStr("你好\n", 1, 1, 1);
						printer.Printer_TextStr("示例公司\n", 0, 0, 0);
						printer.Printer_TextStr("ABCVFDGHJKGFD\n", 2, 1, 2);
						printer.Printer_TextStr("你好\n", 1, 1, 1);
						printer.Printer_TextStr("示例公司\n", 0, 0, 0);
						printer.Printer_TextStr("ABCVFDGHJKGFD\n", 2, 1, 2);
						printer.Printer_TextStr("你好\n", 1, 1, 1);
						printer.Printer_TextStr("示例公司\n", 0, 0, 0);
						printer.Printer_TextStr("ABCVFDGHJKGFD\n", 2, 1, 2);
						printer.Printer_Start();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private class rfThread extends Thread{
		@Override
		public void run(){
			while(!isDestroyed()){
				if(rfflag){
					// New buffers are allocated for each detect attempt and filled by piccDetect.
					byte[] CardInfo = new byte[5];
					byte[] CardType = new byte[10];
					byte[] ATS = new byte[100];
					byte[] AppType = new byte[100];
					String rf_info = "";
					if(rf.piccDetect((byte)0, CardInfo, CardType, ATS, AppType)==0){
						// The raw card bytes are decoded with the platform default charset for the
						// toast, while showByteInfo logs the same bytes in hex.
						rf_info = new String(CardInfo);
						showByteInfo(CardInfo);
						Message msg = new Message();
						msg.obj = rf_info;
						msg.what = 0;
						handler.sendMessage(msg);
					}
					// The sleep runs only while rfflag is set, spacing detect attempts one second
					// apart.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	void showByteInfo(byte[] tip){
		String tipstr = "";
		for(int i = 0; i < tip.length; i++){
			// "%2X" pads values below 0x10 with a space, which the replace turns into a zero, e.g.
			// 0x0A gives " A" and then "0A"; a negative byte such as -1 prints as "FF".
			String temp = String.format("%2X", tip[i]).replace(" ", "0");
			tipstr = tipstr+temp+" ";
		}
		Log.e("cardtest", tipstr);
	}
}
