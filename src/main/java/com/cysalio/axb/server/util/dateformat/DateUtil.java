/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone: formatting by
 * pattern, parsing text back, shifting by hours or days, and finding month bounds. Each method
 * creates its own formatter, so no formatter is shared between calls. The shifting methods format
 * the moved time and parse it back, so the pattern sets how precise the returned Date is.
 */
package com.cysalio.axb.server.util.dateformat;

import com.cysalio.axb.server.util.ConstantUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：日期处理工具类
 */
public class DateUtil
{
	public static String dateFormat(Date date, String pattern)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static String dateFormat(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_DEFAULT);
	}
	
	public static String dateFormat(){
		// The default text is cut at the space, the date part is split on "-", and the pieces are
		// reversed to give dd.MM.yyyy.
		String[] date = dateFormat(new Date()).split(" ")[0].split("-");
		return date[2]+"."+date[1]+"."+date[0];
	}

	public static String getYear(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_FOR_YEAR);
	}

	public static String getMonth(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_FOR_MONTH);
	}

	public static String getDay(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_FOR_DAY);
	}

	public static String getHour(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_FOR_HOUR);
	}

	public static String getMinute(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_FOR_MINUTE);
	}

	public static String getSecond(Date date)
	{
		return dateFormat(date, ConstantUtil.DATE_FOR_SECOND);
	}

	// yyMMddHHmm
	public static String getStringTime() throws Exception
	{

		Date date = new Date();
		// All five parts come from the same Date, and the year keeps only its last two digits, so
		// the result has ten digits.
		return getYear(date).substring(2) + getMonth(date) + getDay(date)
				+ getHour(date) + getMinute(date);

	}

	/**
	 * String转为Date对象
	 * 
	 * @param dateStr :待转换的时间字符串
	 * @param pattern :时间字符串的自定义格式
	 */
	public static Date stringToDate(String dateStr, String pattern)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = null;
		try
        {
			// On a ParseException the stack trace is printed and null is returned, and the
			// shifting methods below then return null too.
			date = sdf.parse(dateStr);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        return date;
	}

	/**
	 * 增加，减少一个时间段，取得一个新的时间基RQ
	 * 
	 * @param date : 基准时间
	 * @param field : 自由定义
	 * @param amount : 可以正负
	 * @param pattern : 时间格式
	 * @return pattern 时间
	 */
	public static String getDateString(Date date, int field, int amount,String pattern)
	{
		
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();//取得当前时间
		cal.setTime(date);
		// add carries into larger fields: adding 25 to HOUR_OF_DAY at 23:00 gives 00:00 two days
		// later.
		cal.add(field, amount);
		Date _date = cal.getTime();
		return sdf.format(_date);		
	}

	/**
	 * @功能描述：获取经过一个时间段之后的时间
	 * @param date : 基准时间
	 * @param amount : 正负偏移
	 * @param pattern : 时间格式
	 */
	public static Date getNewDate(Date date, int amount, String pattern)
	{
		
		// The round trip through the pattern drops finer fields: with "yyyy-MM-dd HH", 10:47:12
		// plus 2 hours comes back as 12:00:00, and the default pattern drops only milliseconds.
		return stringToDate(getDateString(date, Calendar.HOUR_OF_DAY, amount, pattern), pattern);
	}
	
	/**
	 * @功能描述：获取经过一个时间段之后的时间，默认格式为yyyy-MM-dd HH:mm:ss
	 * @param date : 基准时间
	 * @param amount : 正负偏移
	 */
	public static Date getNewDate(Date date, int amount){
		return getNewDate(date, amount, ConstantUtil.DATE_DEFAULT);
	}

	/**
	 * @功能描述：获取经过一个时间段之后的时间
	 * @param date : 基准时间
	 * @param amount : 正负偏移
	 * @param pattern : 时间格式
	 */
	public static Date getNewDay(Date date, int amount, String pattern)
	{
		// Day offsets still cross year ends, because Calendar.add carries into the year.
		return stringToDate(getDateString(date, Calendar.DAY_OF_YEAR, amount, pattern), pattern);
	}
	
	/**
	 * @功能描述：获取给定时间经过指定偏移后的时间，默认格式为yyyy-MM-dd HH:mm:ss
	 * @param date : 给定时间
	 * @param amount : 偏移量
	 */
	public static Date getNewDay(Date date, int amount)
	{
		return getNewDay(date, amount, ConstantUtil.DATE_DEFAULT);
	}
    
	
	/**
	 * @功能描述：获取系统时间
	 */
	public static Date getSystemDate()
	{
		return java.util.Calendar.getInstance().getTime();
	}
	
	
	
	/**
	 * @功能描述：获取次日时间
	 * @param date :给定时间
	 * @param pattern :时间格式
	 */
	public static Date getNextDate(Date date, String pattern)
	{
		
		//先获取次日时间
		date = DateUtil.getNewDay(date, 1);
		//科学处理次日时间
		date = DateUtil.getNewDate(DateUtil.stringToDate(DateUtil.dateFormat(date, pattern), pattern),8);
		// The steps above add one day, cut the time off to the pattern, then add 8 hours, so with
		// yyyy-MM-dd, 15:30 gives 08:00:00 the next day.
		return date;
	}
	/**
	 * @功能描述：获取次日具体时间
	 * @param date :给定时间
	 */
	public static Date getNextDate(Date date){
		return getNextDate(date, ConstantUtil.DATE_DAY);
	}
    
	
	
	/**
	 * @功能描述：获取24小时后的时间
	 * @param date
	 */
	public static Date getThirdDate(Date date){
		// Returns 24 hours after date, to the second, because the default pattern is used.
		return getNewDate(date,24);
	}
	
	
	public static String getDate(Date date){
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		return sd.format(date);
	}
	
	public static String getTime(Date date){
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
		return sd.format(date);
	}
	
	public static String getMinuteTime(Date date){
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
		return sd.format(date);
	}
	
	public static String getMinuteDateTime(Date date){
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sd.format(date);
	}
	
	/* 
	 * 取得选择月份的第一天 
	 */  
	public static String getMonthFirstDay(Calendar cal){  
	 // The passed Calendar is changed in place: year and month are set to their own current
	 // values, then the day becomes 1.
	 cal.set(Calendar.YEAR, Integer.parseInt(getYear(cal.getTime())));  
	 cal.set(Calendar.MONTH, Integer.parseInt(getMonth(cal.getTime()))-1);// 注意，Calendar对象默认一月为0  
	 cal.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号,当前日期既为本月第一天   
	 return DateUtil.dateFormat(cal.getTime(),"yyyy-MM-dd");  
	}

	/* 
	 * 取得选择月份的最后一天 
	 */  
	public static String getMonthLastDay(Calendar cal){  
	 cal.set(Calendar.YEAR, Integer.parseInt(getYear(cal.getTime())));  
	 // The 1-based month used as the 0-based MONTH points to the next month, so day 1 minus one
	 // day is this month's last day; December rolls into January first.
	 cal.set(Calendar.MONTH, Integer.parseInt(getMonth(cal.getTime())));// 注意，Calendar对象默认一月为0  
	 cal.set(Calendar.DAY_OF_MONTH, 1);// 设置为下月1号   
	 cal.add(Calendar.DAY_OF_MONTH, -1);// 减去一位，得到上月的最后一天   
	 return DateUtil.dateFormat(cal.getTime(),"yyyy-MM-dd");
	} 
}
