/*
 * Polls the local order database every ten seconds and hands it to printOrder while the service
 * runs. A daemon Timer task only posts message 1 to a Handler, and the Handler does the work. That
 * work reads a minute offset from preferences, builds a timestamp that many minutes ahead, and
 * asks the database helper for appointment orders up to that time. The static context is shared
 * with callers of getScoketService, and the lifecycle methods clear it.
 */
package com.bravovio.shopapp6.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.bravovio.shopapp6.bean.OrderDetailsBean;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppointOrderService extends Service {
	private String TAG = AppointOrderService.class.getName();
	/**
	 * Set only by the first onCreate while it is null, and reset to null by disconnectSocket and
	 * onDestroy, so getScoketService returns null between a destroy and the next create.
	 */
	private static Context mContext;
	private Timer mHttpTimer = null;
	private HttpTask httpTask;
	/**
	 * Milliseconds: 10 * 1000 is 10 s, used as both the first delay and the period of the
	 * schedule.
	 */
	private int httpRate = 10 * 1000;
	private MySQLiteHelper mySQLiteHelper;

	public AppointOrderService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "onCreate():AppointOrderService Services onCreate");
		if (mContext == null) {
			mContext = this;
		}
		mySQLiteHelper=MySQLiteHelper.getInstance(mContext);
	}

	public static Context getScoketService() {
		return mContext;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		// startHttpTimer does nothing while a timer exists, so stopping first restarts the
		// schedule on every start command: the next tick comes a full 10 s after the latest
		// onStart.
		stopHttpTimerTask();
		Log.e(TAG, "onStart():AppointOrderService Services onStart");
		startHttpTimer();
	}

	// HTTP定时器
	private void startHttpTimer() {
		if (mHttpTimer == null) {
			Log.e(TAG, "onStart():新建HTTP定时器");
			// A daemon timer thread does not keep the process alive on its own.
			mHttpTimer = new Timer(true);
			httpTask = new HttpTask();
			mHttpTimer.schedule(httpTask, httpRate, httpRate);
		}
	}

	// 取消HTTP定时器
	private void stopHttpTimerTask() {
		if (mHttpTimer != null) {
			Log.e(TAG, "AppointOrderService stopTimerTask():取消HTTP定时器");
			// Cancelling the Timer drops every task still scheduled on it; nulling the field lets
			// startHttpTimer build a new one.
			mHttpTimer.cancel();
			mHttpTimer = null;
			if (httpTask != null) {
				httpTask.cancel();
				httpTask = null;
			}
		}
	}

	// 停止定时器并清除上下文
	public void disconnectSocket() {
		stopHttpTimerTask();
		mContext = null;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy():Services onDestory");
		stopHttpTimerTask();
		disconnectSocket();
		mContext = null;
		super.onDestroy();
	}

	private void printOrder(OrderDetailsBean orderDetailsBean) {
	}

	class HttpTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's background thread; the message moves the query and logging onto
			// the Handler's thread.
			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, which
	 * Android does on the main thread, so handleMessage and the database query run there.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Minutes to look ahead; the default 0 makes the cutoff the current time.
				int time= SPUtil.getInt("appointOrderTimingTime", 0);
				/*当前时间往后推已设置的分钟数;格式（yyyy-MM-dd HH:mm:ss）*/
				@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				// Example: with time = 30 at 14:10:00 the cutoff becomes 14:40:00, formatted as
				// "yyyy-MM-dd 14:40:00"; a negative setting moves it into the past.
				c.add(Calendar.MINUTE, time);
				String now = sdf.format(c.getTime());
				Log.e(TAG, "时间：" + now);
				/*从数据库获取当前小于等于 已设置分钟的预约单*/
				List<OrderDetailsBean> orderDetailsBeans=mySQLiteHelper.getAppointOrder(now);
				Log.e(TAG, "等打印订单数：" + orderDetailsBeans.size());
				// Only the first returned order is handled per tick; the rest wait for later
				// ticks.
				if (orderDetailsBeans.size() > 0) {
					printOrder(orderDetailsBeans.get(0));
				}
				break;
			}
		}

	};

	
}
