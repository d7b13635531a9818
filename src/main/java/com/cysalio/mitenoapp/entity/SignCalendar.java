/*
 * Describes one cell of a sign-in calendar: int day values plus four boolean flags, all false
 * until set, with plain getters and setters and nothing deriving one field from another.
 */
package com.cysalio.mitenoapp.entity;

public class SignCalendar {
	private int signDate;
	private int buqianDate;//补签后显示的日期 --显示补签标志时
	private boolean beforeMonth;
	private int dayTime;
	/**
	 * Boolean fields named isToday, isSign and isBuqian get accessors isToday()/setToday,
	 * isSign()/setSign and isBuqian()/setBuqian. Bean introspection therefore sees properties
	 * named today, sign and buqian rather than the field names.
	 */
	private boolean isToday;
	private boolean isSign;
	private boolean isBuqian;
	public int getSignDate() {
		return signDate;
	}
	public void setSignDate(int signDate) {
		this.signDate = signDate;
	}
	
	public int getBuqianDate() {
		return buqianDate;
	}
	public void setBuqianDate(int buqianDate) {
		this.buqianDate = buqianDate;
	}
	public boolean isBeforeMonth() {
		return beforeMonth;
	}
	public void setBeforeMonth(boolean beforeMonth) {
		this.beforeMonth = beforeMonth;
	}
	public int getDayTime() {
		return dayTime;
	}
	public void setDayTime(int dayTime) {
		this.dayTime = dayTime;
	}
	public boolean isToday() {
		return isToday;
	}
	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}
	public boolean isSign() {
		return isSign;
	}
	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}
	public boolean isBuqian() {
		return isBuqian;
	}
	public void setBuqian(boolean isBuqian) {
		this.isBuqian = isBuqian;
	}
	
}
