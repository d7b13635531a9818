/*
 * Schedules and cancels the repeating alarm that starts TaskService every thirty minutes, using
 * matching PendingIntents in both methods.
 */
package com.cysalio.mitenoapp.utils.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 用于开启定时器
 * 
 * 
 */
public class  TaskServiceAlarm {
	private static long inteval = 1800000L;

	public static void createManager(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent taskservice = new Intent(context, TaskService.class);
		PendingIntent pintent = PendingIntent.getService(context, 0, taskservice,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 每隔三十分钟启动一次
		// 设置Alarm的时候以System.currentTimeMillis()为参考，而非SystemClock.elapsedRealtime()
		long atOnce = System.currentTimeMillis();
		long intval  = inteval;
		// Cancelling first clears any earlier schedule for the same intent, so repeated calls
		// leave a single alarm. The first start comes one interval from now, and RTC alarms do not
		// wake a sleeping device.
		am.cancel(pintent);
		am.setRepeating(AlarmManager.RTC, atOnce + intval, intval, pintent);
	}
	
	/**
	 * 结束Alarm 
	 * @param context
	 */
	public static void stopAlarmManager(Context context) {
		 AlarmManager am=(AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		 Intent taskservice = new Intent(context, TaskService.class);
		 // Built with the same component and request code 0 as in createManager, so it matches the
		 // scheduled PendingIntent and cancel removes that alarm.
		 PendingIntent pintent = PendingIntent.getService(context, 0, taskservice,PendingIntent.FLAG_UPDATE_CURRENT);
		 am.cancel(pintent);
	}	
	
}
