/*
 * Turns timestamps into relative or formatted text and parses date strings. getCreateTime measures
 * against the current clock, and getStringByDateFormat reparses a yyyy-MM-dd HH:mm string into
 * another pattern. getTimeFromString parses with the class-wide formatter sdf, whose pattern it
 * resets on every call.
 */
package com.caldador.crm.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
/**
 * 时间工具类
 */
public class DateTimeUtils {
	public static final String FORMAT_DATE_TIME = "yyyy/MM/dd hh:mm";
	public static final String FORMAT_DATE = "yyyy/MM/dd";
	private static SimpleDateFormat sdf = new SimpleDateFormat();// 格式化时间


	/**
	 * 格式化时间 1、30秒以内，显示刚刚 2、1分钟以内，显示秒数 3、1小时以内，显示分钟数
	 * 4、在1小时以上、24小时以内，显示小时数 5、1天以上、七天以内，显示天数 6、7天以上，显示年月日
	 * 
	 */
	public static String getCreateTime(long timemillons) {
		long curTime = System.currentTimeMillis();
		// Seconds elapsed, truncated by integer division; a future timestamp gives a negative
		// value and falls into the first branch. Example: 5400 seconds ago is at least 3600 and
		// below 86400, so the text is 5400 / 3600 = 1 hour.
		long offSetTime = (curTime - timemillons) / 1000;
		String s;
		if (offSetTime < 30) {
			s = "刚刚";
		} else if (offSetTime < 60) {
			s = offSetTime + "秒前";
		} else if (offSetTime < 3600) {
			s = (offSetTime / 60) + "分钟前";
		} else if (offSetTime < 86400) {
			s = (offSetTime / 3600) + "小时前";
		} else if (offSetTime < 86400 * 7) {
			s = (offSetTime / 86400) + "天前";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			s = sdf.format(new Date(timemillons));
		}
		return s;
	}

	/**
	 * 将yyyy-MM-dd HH:mm形式的日期转换为指定格式的日期
	 * 
	 * @param sourceDate
	 *            日期源 正常 为：yyyy-MM-dd HH:mm 格式，为空时取当前时间
	 * @param format
	 *            需要转换的目标格式
	 * @return String 返回指定格式的转化结果
	 */
	public static String getStringByDateFormat(String sourceDate, String format) {
		String mDateTime = null;
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.ENGLISH);
		// An empty string is replaced by the current time written in the same pattern, so it
		// parses back to now.
		if (sourceDate.equals("")) {
			Date curDate = new Date(System.currentTimeMillis());
			sourceDate = mSimpleDateFormat.format(curDate);
		}
		try {
			Calendar c = new GregorianCalendar();
			c.setTime(mSimpleDateFormat.parse(sourceDate));
			SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat(format);
			mDateTime = mSimpleDateFormat2.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when parsing or formatting throws, because the exception is only printed.
		return mDateTime;
	}
	
	
	/**
	 * @param s
	 *            时间字符串
	 * @param format
	 *            时间格式
	 * @return 时间
	 */
	public static Date getTimeFromString(String s, String format) {// 格式化
		Date date;
		if ((format == null) || (format.trim().equals("")))
			sdf.applyPattern(FORMAT_DATE_TIME);
		else {
			sdf.applyPattern(format);
		}
		try {
			date = sdf.parse(s);
		} catch (ParseException e) {
			// An unparseable string yields the current date rather than an exception.
			date = new Date();
		}
		return date;
		
	}

}
