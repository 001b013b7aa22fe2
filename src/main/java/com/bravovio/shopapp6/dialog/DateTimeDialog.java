/*
 * Lets the user pick a time to resume business within the next maxDay days, using three wheels for
 * date, hour and minute, and writes the choice into a BusinessStateUpdateBean. create builds the
 * window and calls loadData, which fills the wheels starting from the current hour and minute and
 * attaches the listeners. On today's date, the day and hour listeners rebuild the lower wheels so
 * no time earlier than now can be picked. hourArry and minuArry mirror each numeric adapter's
 * range, so a wheel index maps straight to its value. curDay, curHour and curMin hold the
 * selection that the OK button reads.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.NumericWheelAdapter;
import com.bravovio.shopapp6.bean.request.BusinessStateUpdateBean;
import com.bravovio.shopapp6.view.wheelWidget.MonthDayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义对话框
 */
public class DateTimeDialog extends Dialog {
	public DateTimeDialog(Context context) {
		super(context);
	}

	public DateTimeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		public interface OnSelectedTimeListener {
			void SelectedTime(Dialog d, String time);
		}
		public DateTimeDialog.Builder.OnSelectedTimeListener selectedTimeListener;


		private Context context;
		private Dialog dialog;
		public View view;
		public static int mSelectFromYear;
		public static int mSelectFromMonth;
		public static int mSelectFromDay;

		public void setOnSelectedDateListener(
				DateTimeDialog.Builder.OnSelectedTimeListener selectedTimeListener) {
			this.selectedTimeListener = selectedTimeListener;
		}

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Only records the minute; the minute wheel's range is set by the day and hour listeners.
		 */
		OnWheelChangedListener minlistener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				curMin = minuArry[newValue];
			}
		};

		OnWheelChangedListener hourlistener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				curHour = hourArry[newValue];
				// Minutes start at the current minute only when the chosen hour is the current
				// hour and the day is today, the first entry of dayArry. For example, at 14:37,
				// hour 14 today gives minutes 37..59, while hour 15 gives 0..59.
				if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)==curHour&&curDay==dayArry.get(0))
				{
					int minute = Calendar.getInstance().get(Calendar.MINUTE);
					wheel_min.setViewAdapter(new NumericWheelAdapter(
							context, minute, dayMin, "%02d"));
					minuArry=getMinutesArry(minute);
				}
				else
				{
					wheel_min.setViewAdapter(new NumericWheelAdapter(
							context, 0, dayMin, "%02d"));
					minuArry=getMinutesArry(0);
				}
				// The selection goes back to the first minute after each rebuild, so curMin always
				// names an entry inside the new minuArry.
				wheel_min.setCurrentItem(0);
				curMin=minuArry[0];
			}
		};
		OnWheelChangedListener daylistener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				curDay = dayArry.get(newValue);
				// Index 0 is today, so hours start at the current hour and minutes at the current
				// minute; any later day offers the full 0..23 and 0..59.
				if (newValue == 0) {
					int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
					int minute = Calendar.getInstance().get(Calendar.MINUTE);
					wheel_hour.setViewAdapter(new NumericWheelAdapter(
							context, hour, dayHour, "%02d"));
					hourArry=getHourArry(hour);
					wheel_min.setViewAdapter(new NumericWheelAdapter(
							context, minute, dayMin, "%02d"));
					minuArry=getMinutesArry(minute);
				} else {

					wheel_hour
							.setViewAdapter(new NumericWheelAdapter(context, 0,
									dayHour, "%02d"));
					hourArry = getHourArry(0);
					wheel_min.setViewAdapter(new NumericWheelAdapter(
							context, 0, dayMin, "%02d"));
					minuArry=getMinutesArry(0);
				}
				wheel_hour.setCurrentItem(0);
				wheel_min.setCurrentItem(0);
				curHour = hourArry[0];
				curMin = minuArry[0];
			}
		};
		private WheelView wheel_day;
		private WheelView wheel_hour;
		private WheelView wheel_min;
		private int minDay = 0;// 可选天数开始数
		private int maxDay = 90;// 可选天数结束数
		/**
		 * These upper bounds feed both the adapters and getHourArry/getMinutesArry, so each
		 * wheel's range and its value array stay the same length.
		 */
		private int dayMin = 59;
		private int dayHour = 23;
		private List<String> dayArry;
		private int[] hourArry;
		private int[] minuArry;
		private String curDay;
		private int curHour;
		private int curMin;

		class allParam {

			public String recoverTime;
			public Integer busyReason;
			public String otherReason;
			public Integer storeId;
			public boolean busy;
			public Integer dataType;
		}

		class Param {

			public String recoverTime; // 恢复营业时间
			public Integer busyReason; // 暂停原因
			public String otherReason; // 其他暂停原因
			public Integer storeId; // 商家ID
			public boolean busy; // true暂停中
			public Integer businessType;
			public Integer dataType; // 数据来源

		}


		/**
		 * The click handlers capture the bean: OK and Cancel pass it to onSetBusyListener, and the
		 * close button only dismisses.
		 */
		public DateTimeDialog create(BusinessStateUpdateBean businessStateUpdateBean, final BusySelectDialog.OnSetBusyListener onSetBusyListener) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DateTimeDialog dialog = new DateTimeDialog(context,
					R.style.Dialog);
			this.dialog = dialog;
			View layout = inflater.inflate(R.layout.dlg_date_time, null);
			// The wheels with ids wheel_yeah, wheel_month and wheel_day serve as the day, hour and
			// minute wheels.
			wheel_day = (WheelView) layout.findViewById(R.id.wheel_yeah);
			wheel_hour = (WheelView) layout.findViewById(R.id.wheel_month);
			wheel_min = (WheelView) layout.findViewById(R.id.wheel_day);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Window window = dialog.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window
					.getAttributes();
			// The window is 90% of the display width; for example, 1080 px gives 972 px.
			lp.width = (int) ((window
					.getWindowManager().getDefaultDisplay().getWidth()) * 0.9);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			loadData();
			layout.findViewById(R.id.food_btnOK).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// Hour and minute are zero-padded and the seconds are fixed at 59, so
							// hour 7 and minute 5 give "<day> 07:05:59".
							String curTime = curDay + " " + (curHour < 10? "0"+curHour:curHour) + ":" + (curMin < 10? "0"+curMin:curMin) + ":59";
							businessStateUpdateBean.setRecoverTime(curTime);
							onSetBusyListener.OnSetBusyListener(businessStateUpdateBean);

							dialog.dismiss();
						}
					});

			// set the cancel button
			layout.findViewById(R.id.food_btnCancel).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {

							// Passes the bean on without setting a recovery time.
							onSetBusyListener.OnSetBusyListener(businessStateUpdateBean);
							dialog.dismiss();
						}
					});
			layout.findViewById(R.id.b_close).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			// The back key and outside touches cannot cancel the dialog, so it closes through its
			// buttons or CloseDialog.
			dialog.setCancelable(false);

			return dialog;
		}

		/**
		 * Reads the clock once so the first hour and minute ranges start now. It then selects the
		 * first entry of each wheel and sets curDay/curHour/curMin to match, attaching the
		 * listeners only after these initial selections.
		 */
		private void loadData() {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			// 天
			wheel_day.setViewAdapter(new MonthDayWheelAdapter(context, minDay,
					maxDay));
			dayArry = getDayArray();

			// 小时
			wheel_hour.setViewAdapter(new NumericWheelAdapter(context, hour,
					dayHour, "%02d"));
			hourArry = getHourArry(hour);

			// 分钟
			wheel_min.setViewAdapter(new NumericWheelAdapter(context, minute,
					dayMin, "%02d"));
			minuArry=getMinutesArry(minute);

			wheel_day.setCurrentItem(0);
			wheel_hour.setCurrentItem(0);
			wheel_min.setCurrentItem(0);
			curDay = dayArry.get(0);
			curHour = hourArry[0];
			curMin = minuArry[0];

			wheel_day.addChangingListener(daylistener);
			wheel_hour.addChangingListener(hourlistener);
			wheel_min.addChangingListener(minlistener);
		}

		public void ShowDialog(boolean modal) {
			loadData();
			dialog.show();
		}

		// 父窗口是否显示
		public boolean IsShow() {
			return dialog.isShowing();
		}

		public void CloseDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}



		/**
		 * Returns every hour from min to dayHour inclusive, matching a NumericWheelAdapter built
		 * with the same bounds; min 21 gives [21, 22, 23], and getMinutesArry works the same way
		 * up to dayMin.
		 */
		public int[] getHourArry(int min) {
			int len = dayHour - min;
			int[] arry = new int[len + 1];
			for (int i = 0; i <= len; i++) {
				arry[i] = min + i;
			}
			return arry;
		}
		public int[] getMinutesArry(int min) {
			int len = dayMin - min;
			int[] arry = new int[len + 1];
			for (int i = 0; i <= len; i++) {
				arry[i] = min + i;
			}
			return arry;
		}
		/**
		 * 返回List<String>
		 */
		@SuppressLint("SimpleDateFormat")
		public List<String> getDayArray() {
			// The i-th entry is today plus minDay + i days, formatted as yyyy-MM-dd. With minDay
			// 0, index 0 is today, which the listeners rely on when they compare against
			// dayArry.get(0) or index 0.
			List<String> arry = new ArrayList<String>();
			for (int i = 0; i < maxDay; i++) {
				int len = minDay + i;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, len);
				arry.add(format.format(c.getTime()));
			}
			return arry;
		}

	}
}
