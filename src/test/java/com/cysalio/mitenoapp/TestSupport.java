/*
 * Shared helpers let tests act the way a user does: log in through LoginActivity, tap a word that
 * is shown on screen, check whether a word is shown, and put the device on Wi-Fi. All of them
 * drive the main looper themselves, because the screens answer on background threads and post
 * their results back to it. waitFor is the one place that polls. tap and shows idle the looper
 * once before looking, so views that pending posts create are already in the tree.
 */
package com.cysalio.mitenoapp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysalio.mitenoapp.loginregin.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in through the real screen and waiting for the screens' background threads (used by several areas' tests). */
public final class TestSupport {

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private TestSupport() {
	}

	/** Runs the main looper until the condition holds or twenty seconds pass. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline uses the wall clock. The condition is checked before the first sleep, so a
		// condition that already holds returns at once.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// The sleep gives background threads time to finish; idling the main looper for 100 ms
			// then runs the tasks they posted that fall due within that time.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// The condition is checked once more after the loop, so one that turns true on the last
		// pass still passes; otherwise the test fails with this message.
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	/**
	 * Taps the word a user reads on the screen: it must be shown with a size, and the tap goes, as a touch does, to the
	 * first view from the word upwards that takes a click, or to one under it there (a word over an image button).
	 */
	public static void tap(Activity screen, String word) {
		tap(screen.getWindow().getDecorView(), word);
	}

	/** Taps the word a user reads in this window (a screen's or a dialog's), as {@link #tap(Activity, String)}. */
	public static void tap(View window, String word) {
		// Runs pending main-thread work first, so a view added or laid out by a posted task can be
		// found.
		ShadowLooper.idleMainLooper();
		View view = shown(window, word);
		assertTrue("no view shows " + word + " with a size", view != null);
		// Climbs until something takes the tap: at each level, a clickable earlier sibling under
		// the view's middle wins over the parent. At the window's root the parent is no longer a
		// View, and the assertion fails.
		while (!view.isClickable()) {
			assertTrue(word + " takes no tap", view.getParent() instanceof View);
			View under = under((ViewGroup) view.getParent(), view);
			view = under != null ? under : (View) view.getParent();
		}
		view.performClick();
	}

	/** Whether this window shows the word where a user reads it (shown, with a size). */
	public static boolean shows(View window, String word) {
		ShadowLooper.idleMainLooper();
		return shown(window, word) != null;
	}

	/** The view shown beneath this one's middle in the same parent that takes a click, if any. */
	private static View under(ViewGroup parent, View view) {
		// The middle is in the parent's coordinates, which the siblings share: a view from left 10
		// to right 30 gives x 20.
		int x = (view.getLeft() + view.getRight()) / 2;
		int y = (view.getTop() + view.getBottom()) / 2;
		// Only children before the view are checked, since those are drawn beneath it; the closest
		// one wins.
		for (int i = parent.indexOfChild(view) - 1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			// Bounds are half-open, so a middle lying exactly on a sibling's right or bottom edge
			// does not hit it.
			if (child.isClickable() && child.isShown() && child.getLeft() <= x && x < child.getRight()
					&& child.getTop() <= y && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	private static View shown(View view, String word) {
		// A TextView counts only when it is shown and laid out with a non-zero size, and its whole
		// text must equal the word; a partial match is not enough.
		if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
				&& word.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The search is depth-first in child order, so the first match is returned even if a later
		// view also shows the word.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Puts the device on Wi-Fi: the screens check for a connection (NetState) before they ask the server. */
	public static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network info is set both as the Wi-Fi entry and as the active network,
		// so a check through either call sees a connection.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/**
	 * Puts the device on Wi-Fi and logs in as a stored user, as LoginActivity does, waiting until it opens the home
	 * screen, whose start it takes off the queue of started screens.
	 */
	public static LoginActivity logIn(String name, String password) throws InterruptedException {
		onWifi();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each getNextStartedActivity call removes one start; the loop ends once the queue is
		// empty.
		while (shadowOf(login).getNextStartedActivity() != null) {
			continue; // the queue of started screens is the application's: earlier screens' starts are not this log-in's
		}
		((EditText) login.findViewById(R.id.txt_LoginName)).setText(name);
		((EditText) login.findViewById(R.id.txt_password)).setText(password);
		((Button) login.findViewById(R.id.but_login)).performClick();
		// Waits for the start this log-in queues, then removes it so the callers' own waits do not
		// end on it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
		return login;
	}
}
