/*
 * Shared constants for the project: SimpleDateFormat patterns read by DateUtil, the default
 * classpath properties file name, alignment words, and lookup keys for mail and SMS settings.
 */
package com.cysalio.axb.server.util;

/**
 * 功能描述：项目常量
 */
public interface ConstantUtil
{
	/**
	 * Classpath resource that PropertiesUtil loads when it is given no path or an empty one.
	 */
	public static final String DEFAULT_PROPERTIES = "default.properties";

	public static final String DATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_DAY = "yyyy-MM-dd";
	public static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
	public static final String DATE_HOUER = "yyyy-MM-dd HH";

	public static final String DATE_FOR_YEAR = "yyyy";
	/**
	 * Pattern letters are case-sensitive: "MM" is month and "mm" is minute, while "HH" is the hour
	 * from 0 to 23.
	 */
	public static final String DATE_FOR_MONTH = "MM";
	public static final String DATE_FOR_DAY = "dd";
	public static final String DATE_FOR_HOUR = "HH";
	public static final String DATE_FOR_MINUTE = "mm";
	public static final String DATE_FOR_SECOND = "ss";

	public static final String LEFT = "left";
	public static final String CENTER = "center";
	public static final String RIGHT = "right";
	public static final String LOGIN_USER = "loginUser";

	public static final String MAIL_USER = "mail.username";
	public static final String MAIL_PWD = "mail.password";
	public static final String MAIL_HOST = "mail.host";
	public static final String MAIL_PORT = "mail.port";
	public static final String MAIL_CONTENT_CHARSET = "mail.charset";
	public static final boolean MAIL_ISDEBUG = true;
	public static final boolean MAIL_NOTDEBUG = false;
	
	/**
	 * These are property keys, not values; the values come from whatever Properties object is
	 * queried with them.
	 */
	public static final String SMS_KEY = "sms.key";
	public static final String SMS_UID = "sms.uid";
	public static final String SMS_SEND_URI = "sms.sendUri";
	public static final String SMS_NUM_URI = "sms.sendNum";
	
}
