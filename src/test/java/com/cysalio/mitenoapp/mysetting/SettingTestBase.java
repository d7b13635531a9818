/*
 * Shared setup for the mysetting tests. Before each test it starts a StandInServer, makes it the
 * HTTP proxy and puts the device on Wi-Fi; after each test it stops the server. Helpers open
 * screens from the 我的 screen, read the latest dialog's text and press its 确定 button.
 */
package com.cysalio.mitenoapp.mysetting;

import com.cysalio.mitenoapp.TestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, a real log-in, waiting for the screens' background threads, and the app's dialogs. */
public abstract class SettingTestBase {

	/**
	 * Replaced before each test by startServer; subclasses read its store to check what the app
	 * sent.
	 */
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		TestSupport.onWifi();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in through the log-in screen, as a user does, and waits until it opens the home screen. */
	protected void logIn(String name, String password) throws InterruptedException {
		TestSupport.logIn(name, password);
	}

	/** Opens a screen the way a user does: from the 我的 screen's entry with that view id. */
	protected static <T extends Activity> T openFromMe(String entry, Class<T> screen) {
		// A new 我的 screen each call, so its started-activity queue holds only this entry's intent.
		SettingActivity_New me = Robolectric.buildActivity(SettingActivity_New.class).setup().get();
		TestSupport.tap(me, entry);
		Intent next = shadowOf(me).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Built from the started intent, so the screen receives the extras the entry passed.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The text of the latest dialog the app showed, null when none is showing. */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Also null for a dismissed dialog, so a waitFor on it waits until one is really showing.
		return d == null || !d.isShowing() ? null : texts(d.getWindow().getDecorView());
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Buttons are skipped, so the result holds the message and not the button labels; each
		// TextView adds one line, in child order.
		if (v instanceof TextView && !(v instanceof Button)) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Clicks the 确定 button of the app's confirm dialog (MyAlertDialog). */
	protected static void confirmDialog() {
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Runs the main looper, so whatever the button posted has happened before the caller goes
		// on.
		ShadowLooper.idleMainLooper();
	}
}
