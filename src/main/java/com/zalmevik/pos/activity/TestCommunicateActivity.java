/*
 * Runs a repeated version-read test against the device and appends a timestamped log to a file on
 * external storage. A background thread started in onCreate wakes every 500 ms; the start and stop
 * buttons set the shared runable flag, and while it is set each pass calls Sys_ReadVerInfo,
 * updates the success and total counters and posts an empty message so the UI-thread handler shows
 * the total. The start and stop clicks, every failed read and every fifth attempt are appended to
 * the log by writeTxtToFile as CRLF-terminated lines.
 */
package com.zalmevik.pos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.pos.system.Sys;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestCommunicateActivity extends Activity{
	private static final String fileName = "Hi98Comm.log";
	private static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	private Button btn_start = null;
	private Button btn_stop = null;
	private TextView tv_show = null;
	private boolean runable = false;
	private CommThread cthd = null;
	private Sys sys = null;
	private long success = 0;
	private long total = 0;
	private Handler handler = null;
	/**
	 * Buffer filled by Sys_ReadVerInfo; it is reused by every attempt and its contents are not
	 * read here.
	 */
	private byte[] data = new byte[128];
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commu);
		btn_start = (Button)findViewById(R.id.btn_comm_start);
		btn_stop = (Button)findViewById(R.id.btn_comm_stop);
		tv_show = (TextView)findViewById(R.id.tv_comm_show);
		
		sys = new Sys(this);
		
		cthd = new CommThread();
		cthd.start();
		
		handler = new Handler(){
			public void handleMessage(Message m){
				// The message carries no data; the handler reads the shared total field directly.
				tv_show.setText("总次数："+total);
				super.handleMessage(m);
			}
		};
		
		btn_start.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				runable = true;
				writeTxtToFile(writeData()+"  测试开始...", filePath, fileName);
			}
			
		});
		
		btn_stop.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				runable = false;
				writeTxtToFile(writeData()+"  测试结束...", filePath, fileName);
			}
			
		});
	}
	
	String writeData() {
        Date curDate = new Date();
        // Two-digit year, with hyphens joining the date and time parts.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH:mm:ss");		
		String now_time = sdf.format(curDate);
        return now_time;
          }
	
	private void writeTxtToFile(String strContent, String filePath, String fileName) {
		//生成文件夹之后，再生成文件  
		makeFilePath(filePath, fileName);  
		String strFilePath = filePath+fileName;  
		// 每次写入时，都换行写  
		String strContent1 = strContent + "\r\n";  
		try {  
			File file = new File(strFilePath);  
			if (!file.exists()) {  
				Log.d("TestFile", "Create the file:" + strFilePath);  
				file.getParentFile().mkdirs();  
				file.createNewFile();  
			}  
			// In "rwd" mode file content is written synchronously to storage, and seeking to the
			// current length turns each write into an append.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");  
			raf.seek(file.length());  
			raf.write(strContent1.getBytes());  
			raf.close();  
		} catch (Exception e) {  
			Log.e("TestFile", "Error on write File:" + e);  
		}  
	}
	
	private File makeFilePath(String filePath, String fileName) {  
		File file = null;  
		makeRootDirectory(filePath);  
		try {  
			file = new File(filePath + fileName);  
			if (!file.exists()) {            
				file.createNewFile();  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  

		return file;  
	} 
	
	private void makeRootDirectory(String filePath) {  
		File file = null;  
		try {  
			file = new File(filePath);  
			if (!file.exists()) {  
				file.mkdir();  
			}  
		} catch (Exception e) {  
			Log.i("error:", e+"");  
		}  
	}
	
	private class CommThread extends Thread{
		@Override
		public void run(){
			String data_show = "";
			// isDestroyed belongs to the enclosing activity, so the loop ends once the activity is
			// destroyed.
			while(!isDestroyed()){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(runable){
					if(sys.Sys_ReadVerInfo("SP", data)==0){
						data_show = "  成功";
						success++;
					}
					else{
						data_show = "  失败";
						// Failures are logged before total is incremented, so a failed third
						// attempt after two successes logs "2/2".
						writeTxtToFile(writeData()+data_show+" "+success+"/"+total, filePath, fileName);
					}
					
					// Every fifth attempt (total 5, 10, ...) is logged with the latest result, so
					// a failure at such an attempt is written twice.
					total++;if(total%5==0){
						writeTxtToFile(writeData()+data_show+" "+success+"/"+total, filePath, fileName);
					}
					
					handler.sendEmptyMessage(0);
				}				
			}
		}
	}
}
