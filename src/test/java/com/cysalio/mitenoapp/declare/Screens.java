/*
 * Shared steps for the application tests: startServer prepares the back end, the network state, a
 * media provider and the storage folder, and the other methods act on screens the way a user
 * would. The screens answer on background threads, so idle, select and TestSupport.waitFor pump
 * the main looper until the expected state appears instead of asserting at once. pickMenu and
 * clickDialogButton look up whatever pop-up or dialog is showing at that moment, so each must
 * follow the tap that opens it.
 */
package com.cysalio.mitenoapp.declare;

import com.cysalio.mitenoapp.TestSupport;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

import java.io.File;
import java.io.IOException;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.cysalio.mitenoapp.TestSupport.waitFor;

/** What the application tests do on the screens: log in, wait for background work, type, pick menu items. */
final class Screens {

	private Screens() {
	}

	/** Starts the server stand-in as the app's back end, on a Wi-Fi connection (the screens check for one). */
	static StandInServer startServer() throws IOException {
		// Port 0 lets the server take any free port; the app still reaches it because the server
		// is installed as the HTTP proxy.
		StandInServer server = StandInServer.start(0);
		server.useAsHttpProxy();
		TestSupport.onWifi();
		// MediaScanner is registered under the MediaStore authority so the provider calls made on
		// the camera path get an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// one storage card for the whole run: the app keeps its folders in constants made when first used
		File card = new File(FileUtils.SDCARD_PATH);
		card.mkdirs();
		// Robolectric's external storage is pointed at the same folder, so Environment paths and
		// FileUtils.SDCARD_PATH agree.
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		return server;
	}

	/** The device's media scanner, as far as the camera intent needs it: a scanned file keeps its file: Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever path arrives as arg comes back unchanged as a file: Uri under EXTRA_STREAM;
			// method and extras are not read.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The remaining operations only satisfy ContentProvider and return empty answers.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Runs the main looper until the condition holds; the screens work on background threads. */
	/** Lets the screens' background work run for a while (for replies that change nothing visible). */
	static void idle(long millis) throws InterruptedException {
		// Each pass sleeps 50 ms to let background threads run, then runs main-looper tasks due
		// within the next 100 ms; a 500 ms call makes about ten passes.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** Logs in through the log-in screen, as a user does. */
	static void logIn(String name, String password) throws InterruptedException {
		TestSupport.logIn(name, password);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the item at this position in a spinner of code/name items and waits until the spinner shows it. */
	@SuppressWarnings("unchecked")
	static void select(Activity a, int id, int position) throws InterruptedException {
		Spinner spinner = a.findViewById(id);
		spinner.setSelection(position);
		// The expected code is read from the adapter's item map at that position; the wait then
		// compares it with the spinnerCode view of the shown row, which appears only after the
		// spinner has laid out its selection.
		String code = ((Map<String, String>) spinner.getAdapter().getItem(position)).get("code");
		waitFor(() -> spinner.getSelectedView() != null
				&& code.contentEquals(((TextView) spinner.getSelectedView().findViewById(R.id.spinnerCode)).getText()));
	}

	/** Taps the item with this code in the pop-up menu that is showing (MyMenuPopuWindow's list). */
	@SuppressWarnings("unchecked")
	static void pickMenu(String code) throws Exception {
		// The pop-up menu is not part of any activity's views, so the window manager's private
		// list of root views is read through reflection to reach it.
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> roots = (List<View>) views.get(instance);
		// Roots are searched from the newest back, so the most recently shown menu is the one
		// tapped.
		for (int r = roots.size() - 1; r >= 0; r--) {
			ListView list = roots.get(r).findViewById(R.id.list_menu);
			if (list == null) {
				continue;
			}
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (code.equals(((Map<String, String>) adapter.getItem(i)).get("code"))) {
					// A freshly made row view is passed so the list's item listener fires as it
					// would for a tap; the position also serves as the row id.
					list.performItemClick(adapter.getView(i, null, list), i, i);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + code);
	}

	/** Taps the button with this text in the dialog showing last. */
	static void clickDialogButton(String label) {
		// A dialog's buttons sit inside its decor view, so a search by label there works whatever
		// layout the dialog uses.
		TestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
	}
}
