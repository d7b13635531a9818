/*
 * Tests the background polling and log-out. Opening the home screen schedules a repeating alarm,
 * and firing it starts TaskService, which checks for new policy articles and for a log-in on
 * another device. Robolectric only records started services, so each TaskService is built and
 * given one start command by the test. Each test has its own StandInServer as HTTP proxy, with
 * Wi-Fi on. Logging out from 我的 must cancel that alarm and clear the stored user.
 */
package com.cysalio.mitenoapp.utils.service;

import com.cysalio.mitenoapp.TestSupport;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mainactivity.HomeTabsTest;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;


import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cysalio.mitenoapp.TestSupport.waitFor;

/** The background polling the home screen starts (TaskServiceAlarm → TaskService) and the log-out that stops it. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

	private StandInServer server;
	private Application app;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		app = RuntimeEnvironment.getApplication();
		TestSupport.onWifi();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The shadow of the app's AlarmManager, where the home screen's schedule can be read and fired
	 * by hand.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Logs in and opens the home screen, which schedules the polling; returns the service the alarm starts. */
	private TaskService homeScreenStartsThePolling() throws InterruptedException {
		HomeTabsTest.logIn("13800000001", "123456");
		Robolectric.buildActivity(New_BannerMainActivity.class).setup();
		// The interval must be 30 * 60 * 1000 = 1 800 000 ms, that is 30 minutes.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
		// Firing only records the service start, so TaskService is built from that intent and
		// given one start command.
		alarms().fireAlarm(alarm);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TaskService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1).get();
	}

	/**
	 * The policy preference holds the highest article id the device has seen. With IsSendMessage
	 * on and one article stored above that id, a poll must post the notification tagged newMessage
	 * with id 0, counting 1 and opening the home screen. It must then move the marker to the new
	 * id. If seen were 5 and insert returned 6, one article is newer and 6 is stored.
	 */
	@Test
	public void aNewStoredPolicyMakesThePollingPostANotificationThatOpensHome() throws Exception {
		// the device has seen every stored policy article; one more is stored
		int seen = server.store().table("articles").stream().mapToInt(a -> a.get("infoId").getAsInt()).max().orElse(0);
		// orElse(0) covers an empty articles table, where every stored article counts as unseen.
		JsonObject policy = new JsonObject();
		policy.addProperty("title", "春耕补贴申报通知");
		policy.addProperty("regionId", "6401");
		int id = server.store().insert("articles", "infoId", policy);
		// 消息设置 on, as RemindActivity sets it
		app.getSharedPreferences("userInfo", 0).edit().putBoolean("IsSendMessage", true).putInt("policy", seen).commit();

		homeScreenStartsThePolling();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification comes after the service's request, so it is awaited.
		waitFor(() -> shadowOf(manager).getNotification("newMessage", 0) != null);
		Notification n = shadowOf(manager).getNotification("newMessage", 0);
		assertEquals("有1条新的政策消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(New_BannerMainActivity.class.getName(), open.getComponent().getClassName());
		// the next poll asks only for what is newer
		assertEquals(id, app.getSharedPreferences("userInfo", 0).getInt("policy", 0));
	}

	/**
	 * A different stored deviceId for user 1 plays a log-in on another phone. One TaskService run
	 * must then stop itself, clear the current user and send loginStateFilter as its last
	 * broadcast.
	 */
	@Test
	public void aLogInOnAnotherDeviceLogsThisOneOut() throws Exception {
		HomeTabsTest.logIn("13800000001", "123456");
		JsonObject elsewhere = new JsonObject();
		elsewhere.addProperty("deviceId", "another-phone");
		server.store().update("users", "userid", 1, elsewhere);

		// Started directly, without the alarm; one start command runs one check.
		TaskService service = Robolectric.buildService(TaskService.class).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(AccountManager.getInstance().getCurrLoginUserInfo(app));
		assertEquals("com.cysalio.mitenoapp.loginStateFilter",
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}

	/**
	 * btn_logout and the dialog's 确定 must start LoginActivity, cancel the polling alarm, leave
	 * userId reading 0 and clear the current user. getInt's default is 0, so a removed userId also
	 * passes.
	 */
	@Test
	public void logOutFromMyScreenReturnsToLogInAndStopsThePolling() throws Exception {
		homeScreenStartsThePolling();
		assertEquals(1, alarms().getScheduledAlarms().size());

		SettingActivity_New mine = Robolectric.buildActivity(SettingActivity_New.class).setup().get();
		mine.findViewById(R.id.btn_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		button(confirm.getWindow().getDecorView(), "确定").performClick();

		assertEquals(LoginActivity.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(0, app.getSharedPreferences("userInfo", 0).getInt("userId", 0));
		assertNull(AccountManager.getInstance().getCurrLoginUserInfo(app));
	}

	/**
	 * Depth-first search for a Button whose text equals label, returning the first match in child
	 * order. It returns null when none matches, and a caller's performClick on that null would
	 * throw NullPointerException.
	 */
	private static Button button(View view, String label) {
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
