/*
 * Leap-year test and number of days in a month of the Gregorian calendar.
 */
package com.cysalio.mitenoapp.utils;

/**
 * 闰年与每月天数
 */
public class CalendarYearUtil {

	public boolean isLeapYear(int year) {
		// Years divisible by 4 are leap years, except those divisible by 100 and not by 400.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/** month 为 1 到 12 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		// Every month not listed above gets 31, including values outside 1 to 12.
		default:
			return 31;
		}
	}
}
