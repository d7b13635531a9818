/*
 * Schedules TaskService to be started every minute through AlarmManager, and can cancel that
 * schedule.
 */
package com.cysalio.mitenoapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * description:闹钟服务定时启动服务
 */
public class TaskServiceAlarm {

	/**
	 * 60 * 1000 ms is one minute. It sets both the first delay and the repeat period.
	 */
	private static long inteval = 60 * 1000;

	public static void createManager(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, TaskService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		long startTime = System.currentTimeMillis() + inteval;
		// Cancelling first means repeated calls replace the schedule instead of adding to it.
		am.cancel(pendingIntent);
		// RTC alarms use wall-clock time and do not wake a sleeping device. Each firing calls
		// onStartCommand again.
		am.setRepeating(AlarmManager.RTC, startTime, inteval, pendingIntent);

	}

	public static void stopAlarmManager(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, TaskService.class);
		// This must match createManager's intent and request code 0, or cancel would not find the
		// scheduled PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pendingIntent);
	}
}
