/*
 * Converts between date strings and Date objects, mostly with the default "yyyy-MM-dd HH:mm:ss"
 * pattern. Also gives relative "time ago" text and checks whether a time of day falls in a range.
 * DateTimeParse and ParseDateToString write the parsed parts into shared public static fields,
 * overwriting them each time. Callers must read mYear and the other parts right after one of those
 * calls, before any other call replaces them.
 */
package com.bravovio.shopapp6.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KYDateTimeUtil {
	
	/**
	 * ParseStringToDate falls back to this when given a null format, and TimeRangeWithTarget
	 * relies on that fallback.
	 */
	public static String mDateFormat = "yyyy-MM-dd HH:mm:ss";  //  默认日期时间格式

	//日期时间解析相关
	public static String mYear = "";
	/**
	 * After parsing, month, day, hour, minute and second hold two-digit zero-padded strings. Year
	 * has four digits and mMillisecond holds epoch milliseconds.
	 */
	public static String mMonth = "";
	public static String mDay = "";
	public static String mHour = "";
	public static String mMinute = "";
	public static String mSecond = "";
	//时间戳
	public static String mMillisecond = "";
	
	
	/**
	 * 解析字符串日期时间
	 * @param datetime 输入字符串
	 * @param format 输入字符串格式,例如：yyyy-MM-dd HH:mm:ss
	 */
	public static void DateTimeParse(String datetime, String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
        	date = formatter.parse(datetime);
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. A getMonth of
        // 2 becomes "3", which the padding below turns into "03".
        mYear = String.valueOf(date.getYear() + 1900);
        mMonth = String.valueOf(date.getMonth() + 1);
        mDay = String.valueOf(date.getDate());
        mHour = String.valueOf(date.getHours());
        mMinute = String.valueOf(date.getMinutes());
        mSecond = String.valueOf(date.getSeconds());
        mMillisecond = String.valueOf(date.getTime());

        if((date.getMonth() + 1) < 10){
        	mMonth = "0" + mMonth;
        }
        if(date.getDate() < 10){
        	mDay = "0" + mDay;
        }
        if(date.getHours() < 10){
        	mHour = "0" + mHour;
        }
        if(date.getMinutes() < 10){
        	mMinute = "0" + mMinute;
        }
        if(date.getSeconds() < 10){
        	mSecond = "0" + mSecond;
        }
	}
	
	/**
	 * 获取系统当前时间
	 */
	public static Date getCurrentSystemTime(){
		// Builds a Date from the local clock fields. Time.month is 0-based like the Date
		// constructor, and milliseconds are dropped.
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month;
		int day = time.monthDay;
		int minute = time.minute;
		int hour = time.hour;
		int sec = time.second;
		Date date = new Date(year-1900, month, day, hour, minute, sec);
		return date;
	}
	
	
	/**
	 *   字符串时间转日期时间,如果format为null,则使用默认格式
	 */
	public static Date ParseStringToDate(String datetime, String format){
		if(format == null){
			format = mDateFormat;
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
        	// When parsing fails, date stays null and null is returned.
        	date = formatter.parse(datetime);
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        return date;
	}
	
	/**
	 * 日期时间转字符串时间
	 */
	public static String ParseDateToString(Date date){
        mYear = String.valueOf(date.getYear() + 1900);
        mMonth = String.valueOf(date.getMonth() + 1);
        mDay = String.valueOf(date.getDate());
        mHour = String.valueOf(date.getHours());
        mMinute = String.valueOf(date.getMinutes());
        mSecond = String.valueOf(date.getSeconds());
        mMillisecond = String.valueOf(date.getTime());

        if((date.getMonth() + 1) < 10){
        	mMonth = "0" + mMonth;
        }
        if(date.getDate() < 10){
        	mDay = "0" + mDay;
        }
        if(date.getHours() < 10){
        	mHour = "0" + mHour;
        }
        if(date.getMinutes() < 10){
        	mMinute = "0" + mMinute;
        }
        if(date.getSeconds() < 10){
        	mSecond = "0" + mSecond;
        }
		// Uses the same layout as mDateFormat, so the result parses back with a null format.
		return mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":" + mSecond;
	}
	
	/**
	 * 将日期转换为距当前时间的相对描述
	 */
	public static String converDateToString(Date date){
		// Works in whole seconds, and each comparison is strict. 90000 s gives "1天前", 86400 s
		// gives "24小时", 61 s gives "1分钟", and 60 s or a future date gives "刚刚".
		long long1 = date.getTime() / 1000;
		long long2 = System.currentTimeMillis() / 1000 - long1;
		if(long2 > 24 * 60 * 60){
			long day = long2 / (24 * 60 * 60);
			return day + "天前";
		}else if(long2 > 60 * 60){
			long hour = long2 / (60 * 60);
			return hour + "小时";

		}else if(long2 > 60){
			long min = long2 / 60;
			return min + "分钟";
		}else{
			return "刚刚";
		}
	}
	
	
	/**
	 * 判断datetime 是否在  startTime 和 endTime 设定的时间范围内
	 * @return 时间在 startTime 和 endTime 范围内返回 true
	 */
	public static boolean TimeRangeWithTarget(String startTime, String endTime, String datetime){
		// Accepts "HH:mm" or "HH:mm:ss". A short value gets ":00" added, so "09:30" becomes
		// "09:30:00". A fixed day prefix is then added, so only the time of day is compared.
		if(startTime.length() <= 5){
			startTime += ":00";
		}
		if(endTime.length() <= 5){
			endTime += ":00";
		}
		if(datetime.length() <= 5){
			datetime += ":00";
		}
		startTime = "1990-01-01 " + startTime;
		endTime = "1990-01-01 " + endTime;
		datetime = "1990-01-01 " + datetime;
		Date startdt = ParseStringToDate(startTime, null);
		Date endDt = ParseStringToDate(endTime, null);
		Date nowDt = ParseStringToDate(datetime, null);
		
		long stamp1 = startdt.getTime();
		long stamp2 = endDt.getTime();
		long stamp3 = nowDt.getTime();
		
		// 容许跨天区间
		if(stamp1 > stamp2){
			// substring(11) takes the time part after "yyyy-MM-dd ", moving the end to the next
			// day, e.g. 22:00–02:00. A target before the start, such as 01:00, is moved to the
			// next day as well.
			endDt = ParseStringToDate("1990-01-02 " + endTime.substring(11), null);
			stamp2 = endDt.getTime();
			if(stamp3 < stamp1){
				nowDt = ParseStringToDate("1990-01-02 " + datetime.substring(11), null);
				stamp3 = nowDt.getTime();
			}
		}
		
		// Both ends are inclusive. With 22:00–02:00, a target of 23:00 lies between 22:00 and the
		// next day's 02:00, so the result is true. A target of 03:00 is moved to the next day, is
		// past 02:00, and gives false.
		if(stamp1 <= stamp3 && stamp2 >= stamp3){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 截取 datetime 的 小时分钟
	 */
	public static String CutTimeWithHourMin(String datetime){
		// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are "HH:mm". The input must have at least
		// 16 characters.
		datetime = datetime.substring(11, 16);
		return datetime;
	}
}
