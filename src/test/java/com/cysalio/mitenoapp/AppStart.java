/*
 * Drives the real app screen by screen under Robolectric against StandInServer, printing every
 * visible text on each screen it reaches. It starts the welcome activity, waits for it to start
 * the login screen, fills in the name and password, and taps login. It then either prints the
 * failure dialog's text and stops, or builds the home screen and opens its two tabs in turn.
 * Robolectric only records activity starts, so each next screen is built by hand from the Intent
 * its predecessor started. The server is stopped in finally whatever happens.
 */
package com.cysalio.mitenoapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysalio.mitenoapp.loginregin.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): the server stand-in, then the launcher under Robolectric,
 * logging in as -Duser / -Dpassword (default 13800000001 / 123456); prints what each screen it reaches shows.
 * Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The port system property chooses a fixed port; without it, 0 lets the server pick one,
		// which is printed below.
		StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
		server.useAsHttpProxy();
		System.out.println("server stand-in on port " + server.port());
		TestSupport.onWifi();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity_bakv.class).setup().get();
			show(welcome);
			// Polls until the welcome screen has started another activity. peek leaves that intent
			// queued for getNextStartedActivity below.
			TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					shadowOf(welcome).getNextStartedActivity()).setup().get();
			show(login);
			((EditText) login.findViewById(R.id.txt_LoginName)).setText(System.getProperty("user", "13800000001"));
			((EditText) login.findViewById(R.id.txt_password)).setText(System.getProperty("password", "123456"));
			((Button) login.findViewById(R.id.but_login)).performClick();
			// Stops waiting on either outcome: a new activity started, or a failure dialog
			// showing.
			TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || failure() != null);
			if (failure() != null) {
				System.out.println("== " + failure());
				return;
			}
			Intent next = shadowOf(login).getNextStartedActivity();
			// The class is read from the intent, so whichever screen login chose is the one built.
			Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Gives background requests a second to answer, then runs the main looper so their
			// posted results reach the views before printing.
			Thread.sleep(1000);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			show(home);
			for (String tab : new String[] {"社区", "我的"}) { // the home screen's bar, as a user taps it
				TestSupport.tap(home, tab);
				// Assumes each tap starts an activity; the intent is read without a wait.
				Intent opened = shadowOf(home).getNextStartedActivity();
				Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
						.asSubclass(Activity.class), opened).setup().get();
				Thread.sleep(1000); // what the screen asks the server for
				org.robolectric.shadows.ShadowLooper.idleMainLooper();
				show(screen);
			}
		} finally {
			server.stop();
		}
	}

	/** What the log-in screen's failure dialog says, null while none shows. */
	private static String failure() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		TextView text = dialog == null || !dialog.isShowing() ? null
				: dialog.findViewById(com.cysalio.frame.network.R.id.text);
		// Loading dialogs use the same text view, so text starting with 努力加载中 counts as no failure
		// yet.
		return text == null || text.getText().toString().startsWith("努力加载中") ? null : text.getText().toString();
	}

	private static void show(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
	}

	private static void collect(View view, StringBuilder text) {
		// Hidden views, and everything under them, are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence s = ((TextView) view).getText();
			// An empty field prints its hint instead, so input boxes still show what they ask for.
			if (s.length() == 0) {
				s = ((TextView) view).getHint();
			}
			if (s != null && s.length() > 0) {
				text.append(" [").append(s).append(']');
			}
		}
		// Lists are printed from their adapter items via toString instead of their child views,
		// which also covers rows not laid out. The return avoids printing the laid-out rows a
		// second time.
		if (view instanceof android.widget.AdapterView) {
			android.widget.Adapter adapter = ((android.widget.AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				text.append(" <").append(adapter.getItem(i)).append('>');
			}
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
