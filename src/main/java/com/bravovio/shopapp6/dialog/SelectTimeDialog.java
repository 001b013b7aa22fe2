/*
 * Shows a dialog with three wheels for year, month and day, and hands the picked date to the
 * caller's OnSelectedTimeListener when OK is tapped. loadData fills each wheel with a
 * NumericWheelAdapter and keeps a matching int array, so a wheel index maps back to its value. The
 * year, month and day listeners read those arrays into mYear, mMonth and mDay, and rebuild the
 * lower wheels when an upper one changes. Without a limit, the years cover the current year plus
 * one on each side, with all twelve months. With ShowDialog(true), the range starts at the static
 * start date and covers that month and the next three.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.NumericWheelAdapter;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.util.Calendar;

public class SelectTimeDialog {

	public View view;
	public Context mContext;
	
	private WheelView wheel_yeah;
	private WheelView wheel_month;
	private WheelView wheel_day;
	private TextView tv_ok;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private Dialog dialog;
	
	/**
	 * When true, loadData and the listeners restrict the choices to the window that begins at the
	 * static start year, month and day below.
	 */
	public boolean isLimit;//false:不限制时间(默认)
	/**
	 * These statics are shared by every instance and are read by loadData and the listeners, so
	 * callers set them before ShowDialog(true).
	 */
	public static int mSelectFromDay;
	public static int mSelectFromYear;
	public static int mSelectFromMonth; 
	
	/**
	 * Each array is indexed like its wheel, and the listeners turn a wheel position into a date
	 * value through it, so an array is replaced whenever its wheel's adapter is.
	 */
	private int[] yearArry;
	private int[] monthArry;
	private int[] dayArry;
	
    private int curYear;//当前年
    private int curMonth;//当前月
    private int curDay;//当前日

	//滚动轮事件
	OnWheelChangedListener yearlistener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mYear = yearArry[newValue];
			if (!isLimit) {
				wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1, 12, "%02d"));
				monthArry = MathUtils.MaxAndMin(1, 12);
				
				wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.DayForMonth(mYear, mMonth),"%02d"));
				dayArry = MathUtils.MaxAndMin(1,MathUtils.DayForMonth(mYear, mMonth));
			}else {
				// In the start year, the months run from the start month. Otherwise this is the
				// following year, which is only offered when the start month is past 9, and it
				// gets the months that spill over: for a start month of 11, that is 1 to 11+3-12 =
				// 2.
				if (mSelectFromYear==mYear) {
					if (mSelectFromMonth<=9) {
						wheel_month.setViewAdapter(new NumericWheelAdapter(mContext,mSelectFromMonth, mSelectFromMonth+3, "%02d"));
						monthArry = MathUtils.MaxAndMin(mSelectFromMonth, mSelectFromMonth+3);
					}else {
						wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, 12, "%02d"));
						monthArry = MathUtils.MaxAndMin(mSelectFromMonth, 12);
					}
				}else {
					wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1, mSelectFromMonth+3-12, "%02d"));
					monthArry = MathUtils.MaxAndMin(1, mSelectFromMonth+3-12);
				}
				
				// mMonth is set to the first month of the new list, so the day range follows the
				// month the wheel is reset to below; in the start year that is the start month,
				// whose days begin at the start day (setDays).
				mMonth = monthArry[0];
				setDays();
			}
			
			// Rebuilt wheels go back to their first item, and the fields are re-read from the new
			// arrays so the stored date matches what is shown.
			wheel_month.setCurrentItem(0);
			wheel_month.addChangingListener(monthlistener);
			mMonth = monthArry[0];
			
			wheel_day.setCurrentItem(0);
			wheel_day.addChangingListener(daylistener);
			mDay = dayArry[0];
		}
	};
	
	OnWheelChangedListener monthlistener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// A new month changes how many days are valid, so the day wheel is rebuilt and reset
			// to its first entry.
			mMonth = monthArry[newValue];
			setDays();
			
			wheel_day.setCurrentItem(0);
			wheel_day.addChangingListener(daylistener);
			mDay = dayArry[0];
		}
	};

	/** Fills the day wheel for mYear and mMonth; in the limited mode the start month begins at the start day. */
	private void setDays() {
		if (!isLimit) {
			wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.DayForMonth(mYear, mMonth),"%02d"));
			dayArry = MathUtils.MaxAndMin(1,MathUtils.DayForMonth(mYear, mMonth));
		} else if (mMonth==mSelectFromMonth) {
			wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, MathUtils.DayForMonth(mYear, mMonth),"%02d"));
			dayArry = MathUtils.MaxAndMin(mSelectFromDay,MathUtils.DayForMonth(mYear, mMonth));
		}else {
			wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.MonthToDay(mYear, mMonth,
					mSelectFromYear, mSelectFromMonth,mSelectFromDay),"%02d"));
			dayArry = MathUtils.MaxAndMin(1,MathUtils.MonthToDay(mYear, mMonth,mSelectFromYear, mSelectFromMonth,mSelectFromDay));
		}
	}
	
	OnWheelChangedListener daylistener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mDay = dayArry[newValue];
		}
	};
	
	public void setOnSelectedDateListener(OnSelectedTimeListener listener){  
		this.selectedTimeListener=listener;  
	}  
	public OnSelectedTimeListener selectedTimeListener;  
	public interface OnSelectedTimeListener {  
		public void SelectedTime(int mYear,int mMonth,int mDay);  
	} 
	
	public SelectTimeDialog(Context context) {
		this.mContext = context;
		
		view = LayoutInflater.from(mContext).inflate(R.layout.dlg_selelcttime,null);
		tv_ok = (TextView)view.findViewById(R.id.tv_ok);
		wheel_yeah = (WheelView)view.findViewById(R.id.wheel_yeah);
		wheel_month = (WheelView)view.findViewById(R.id.wheel_month);
		wheel_day = (WheelView)view.findViewById(R.id.wheel_day);
		
		// The dialog uses a custom style and animation, spans the screen width, and closes on a
		// tap outside.
		dialog = new Dialog(mContext,R.style.cameraShowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window=dialog.getWindow();
		window.setWindowAnimations(R.style.camera_animstyle);
		WindowManager.LayoutParams params=window.getAttributes();
		params.x = 0;
		params.y = WindowManagerUtil.getScreenHeight(mContext);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);//设置点击外边可以隐藏
		
		
		// This runs with isLimit still false, so the wheels first hold the unlimited range;
		// ShowDialog reloads them in the chosen mode.
		loadData();
	}
	
	private void loadData(){
		Calendar mCalendar = Calendar.getInstance();

        curYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the 1 to 12 used by the month
        // wheel.
        curMonth = mCalendar.get(Calendar.MONTH) + 1; //never remember!
        curDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mYear = curYear;
        mMonth = curMonth;
        mDay = curDay;
		
		if (!isLimit) {//不限制时间
			wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext,curYear-1,curYear+1,"%02d"));
			yearArry = MathUtils.MaxAndMin(curYear-1,curYear+1);
			// Index 1 is the middle of the three years, which is the current year.
			wheel_yeah.setCurrentItem(1);
			
			wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, 1, 12, "%02d"));
			monthArry = MathUtils.MaxAndMin(1, 12);
			wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, 1, MathUtils.DayForMonth(curYear,curMonth),"%02d"));
			dayArry = MathUtils.MaxAndMin(1,MathUtils.DayForMonth(curYear,curMonth));
			// Months and days start at 1, so the wheel index is the value minus one: on March 15,
			// the month wheel goes to index 2 and the day wheel to index 14.
			wheel_month.setCurrentItem(curMonth - 1);
			wheel_day.setCurrentItem(curDay - 1);
			
			mYear = yearArry[1];
			mMonth = monthArry[curMonth-1];
			mDay = dayArry[curDay-1];
		}else {//需要判断限时
			// A start month up to 9 leaves room for it and the next three inside one year (9+3 =
			// 12), so only the start year is offered. A later start month adds the next year for
			// the months that wrap.
			if (mSelectFromMonth<=9) {
				wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromYear, mSelectFromYear,"%02d"));
				yearArry = MathUtils.MaxAndMin(mSelectFromYear,mSelectFromYear);
				wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, mSelectFromMonth+3, "%02d"));
				monthArry = MathUtils.MaxAndMin(mSelectFromMonth, mSelectFromMonth+3);
				
				mYear = yearArry[0];
				mMonth = monthArry[0];
				
				wheel_yeah.setCurrentItem(0);
				wheel_month.setCurrentItem(0);
				wheel_day.setCurrentItem(0);
			}else {
				wheel_yeah.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromYear, mSelectFromYear+1,"%02d"));
				yearArry = MathUtils.MaxAndMin(mSelectFromYear,mSelectFromYear+1);
				
				mYear = yearArry[0];
				
				wheel_yeah.setCurrentItem(0);
				wheel_month.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromMonth, 12, "%02d"));
				monthArry = MathUtils.MaxAndMin(mSelectFromMonth, 12);
				mMonth = monthArry[0];
				wheel_month.setCurrentItem(0);
				wheel_day.setCurrentItem(0);
			}
			// In both limited cases the day wheel opens on the start month, running from the start
			// day to that month's last day, and the selected day becomes the start day.
			wheel_day.setViewAdapter(new NumericWheelAdapter(mContext, mSelectFromDay, MathUtils.DayForMonth(yearArry[0], mSelectFromMonth),"%02d"));
			dayArry = MathUtils.MaxAndMin(mSelectFromDay,MathUtils.DayForMonth(yearArry[0], mSelectFromMonth));
			
			mDay = dayArry[0];
		}
		
		
		wheel_yeah.addChangingListener(yearlistener);
		wheel_month.addChangingListener(monthlistener);
		wheel_day.addChangingListener(daylistener);
		
		initListener();
	}
	
	private void initListener() {
		
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("SelectTimeDiaglog", "initListener()="+mYear+mMonth+mDay);
				//把选择的时间传个调用者
				selectedTimeListener.SelectedTime(mYear, mMonth, mDay);
				CloseDialog();
			}
		});
	}
	
	/**
	 * Stores the mode and rebuilds all wheels from today's date and the start fields before
	 * showing, so each call starts again from the first allowed date.
	 */
	public void ShowDialog(boolean isLimit){
		this.isLimit=isLimit;
		loadData();
		dialog.show();//显示
	}
	
	public boolean IsShow(){
		return dialog.isShowing();//是否在显示
	}
	
	public void CloseDialog(){
		// Dismisses only while showing, so calling it twice or on a hidden dialog does nothing.
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();//关闭
		}
	}
	

}
