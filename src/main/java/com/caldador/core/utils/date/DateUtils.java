/*
 * Static helpers that format, parse and shift dates held as strings in yyyy-MM-dd, yyyy-MM-dd
 * HH:mm and yyyy-MM-dd HH:mm:ss forms, plus millisecond and second timestamps. Parsing goes
 * through getTimeDate, which picks the pattern by string length; the millisecond and reminder
 * helpers build on it. Formatting and parsing use the device's default time zone and locale.
 */
package com.caldador.core.utils.date;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
	private static final String TAG = "DateUtils";

	/**
	 * Shared instance whose pattern getCurrentTime rewrites on every call; the other methods
	 * create their own formatter.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat();
	

	public DateUtils()
	{

	}

	public static String getPreviousDate(Date date) {
		Date dNow = date; // 当前时间
		Date dBefore = new Date();
		Calendar calendar = Calendar.getInstance(); // 得到日历
		calendar.setTime(dNow);// 把当前时间赋给日历
		calendar.add(Calendar.DAY_OF_MONTH, -1); // 设置为前一天
		dBefore = calendar.getTime(); // 得到前一天的时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 设置时间格式
		String defaultStartDate = sdf.format(dBefore); // 格式化前一天的时间
		return defaultStartDate;
	}
	
	
	public static String getCurrentTime(String pattern)
	{
		// A null or blank pattern falls back to yyyy-MM-dd.
		if(pattern==null || pattern.trim().equals("")){
			sdf.applyPattern("yyyy-MM-dd");
		}
		else{
			sdf.applyPattern(pattern);
		}		
		
		return 	sdf.format(new Date());
	}

	/**
	 * 将时间字符串转换为秒级时间戳
	 */
	public static String getTime(String time)
	{
		String re_time = null;
		// Strings shorter than 16 characters are taken as a bare date and get midnight appended.
		if(time.length()<16)
		{
			time = time.trim()+" 00:00";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		try
		{
			d = sdf.parse(time);
			// Keeps the first 10 digits of the millisecond value, which equals whole seconds for
			// 13-digit values; returns null if parsing failed.
			re_time = String.valueOf(d.getTime()).substring(0, 10);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return re_time;

	}

	public static String getDayTime(String strDate)
	{
		// Returns the part after the first space, such as the time of a date-time string; input
		// without a space throws ArrayIndexOutOfBoundsException.
		return strDate.split(" ")[1];
	}

	public static String getDateString(Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}

	public static Date getTimeDate(String time)
	{
		if(TextUtils.isEmpty(time))
		{
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Length picks the pattern: under 16 gets midnight appended, exactly 16 uses minutes, over
		// 16 switches to the seconds pattern; unparseable text yields null.
		if(time.length()<16)
			time = time.trim()+" 00:00";
		else if(time.length()>16)
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try
		{
			d = sdf.parse(time);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return d;
	}

	public static long getTimeInMillis(String time)
	{
		Calendar c = Calendar.getInstance();
		Date d = getTimeDate(time);
		// Returns 0 instead of failing when the string is empty or unparseable.
		if(d==null)
			return 0;
		c.setTime(getTimeDate(time));
		return c.getTimeInMillis();

	}
	public static long getTimeInMillisPlusOne(String time)
	{
		Calendar c = Calendar.getInstance();
		Date d = getTimeDate(time);
		
		if(d==null)
			return 0;
		else{
			c.setTime(getTimeDate(time));
			// Calendar is lenient by default, so day 31 plus one rolls over to the 1st of the next
			// month.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
			return c.getTimeInMillis();
		}	
	}
	public static long getTimeInMillisPlusDay(String time, int plusDay)
	{
		Calendar c = Calendar.getInstance();
		Date d = getTimeDate(time);
		
		if(d==null)
			return 0;
		else{
			c.setTime(getTimeDate(time));
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+plusDay);
			return c.getTimeInMillis();
		}	
	}
	/**
	 * 返回给定日期次日 08:00 的毫秒时间戳
	 */
	public static long getTimeForRemind(String time){
		String[] dateAndTime = time.split(" ");
		String[] ymd = dateAndTime[0].split("-");
		// Adds one to the day as text: a leading-zero day such as 09 becomes 010, which the dd
		// pattern still parses as 10; a day past month end relies on lenient parsing to roll over.
		if(ymd[2].startsWith("0")){
			String day = ymd[2].substring(1);
			day="0"+(Integer.parseInt(day)+1);
			ymd[2] = day;
		}else{
			ymd[2]= ""+(Integer.parseInt(ymd[2])+1);
		}
		// The appended seconds make the string 19 characters, so getTimeDate parses it with the
		// seconds pattern; the input's own time part is ignored.
		String remindTime =ymd[0]+"-"+ymd[1]+"-"+ymd[2]+" 08:00:00";
		return getTimeInMillis(remindTime);
	}

	public static String getWeekString(int week)
	{
		String str = "";
		// Expects Calendar.DAY_OF_WEEK values; anything else returns an empty string.
		switch(week)
		{
		case Calendar.SUNDAY:
			str = "星期日";
			break;
		case Calendar.MONDAY:
			str = "星期一";
			break;
		case Calendar.TUESDAY:
			str = "星期二";
			break;
		case Calendar.WEDNESDAY:
			str = "星期三";
			break;
		case Calendar.THURSDAY:
			str = "星期四";
			break;
		case Calendar.FRIDAY:
			str = "星期五";
			break;
		case Calendar.SATURDAY:
			str = "星期六";
			break;
		}
		return str;
	}
	
	public static String getWeekString2(int week)
	{
		String str = "";
		switch(week)
		{
		case Calendar.SUNDAY:
			str = "周日";
			break;
		case Calendar.MONDAY:
			str = "周一";
			break;
		case Calendar.TUESDAY:
			str = "周二";
			break;
		case Calendar.WEDNESDAY:
			str = "周三";
			break;
		case Calendar.THURSDAY:
			str = "周四";
			break;
		case Calendar.FRIDAY:
			str = "周五";
			break;
		case Calendar.SATURDAY:
			str = "周六";
			break;
		}
		return str;
	}
	public static Calendar getCalendar(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	public static String getHMTime(String longText)
	{
		// A value shorter than 13 digits is treated as seconds and padded with 000 to become
		// milliseconds.
		longText = longText.length() < 13 ? longText + "000" : longText;
		Date date = new Date(Long.parseLong(longText));
		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		return f.format(date);

	}
	
	public static String  getChooseDateTitleString(String longText){
		longText = longText.length() < 13 ? longText + "000" : longText;
		Date date = new Date(Long.parseLong(longText));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return f.format(date);
		
		
	}
	public static String getChooseDateTitleString(Date date){
		// A null date formats the current time instead.
		if(date==null){
			date = new Date();
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return f.format(date);

	}
	public static String getChooseDateTitleString(Date date , Date clickDate){

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return f.format(date);
		
	}
	public static String getTitleDate(String longText){
		longText = longText.length() < 13 ? longText + "000" : longText;
		Date date = new Date(Long.parseLong(longText));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(date);
		
		
	}

	

}
