package com.cysalio.mitenoapp.aixinbang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.SocialTestSupport.logIn;
import static com.cysalio.mitenoapp.SocialTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 爱心帮: publish with a photo, find and apply, follow the delivery and thank, orders, report. */
@RunWith(RobolectricTestRunner.class)
public class LoveHelpTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		// The device the screens expect: on Wi-Fi (NetState) with external storage mounted (picture files).
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the screen that the activity started last. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void addAddress(int userId, String address) {
		JsonObject a = new JsonObject();
		a.addProperty("userId", userId);
		a.addProperty("address", address);
		server.store().insert("addresses", "id", a);
	}

	private static void clickDialogButton(String label) {
		View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		assertNotNull("no button " + label, b);
		b.performClick();
	}

	private static View find(View v, String label) {
		if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View b = find(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The phone's gallery: answers a pick request with a picture file. */
	private static void pickPictureFor(Activity a) throws Exception {
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertNotNull("no gallery asked", pick);
		File file = new File(a.getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
		try (FileOutputStream f = new FileOutputStream(file)) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static Bitmap picture() {
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		return picture;
	}

	/** User 1 publishes a warm coat with a photo from the love-help hub. */
	private JsonObject publishCoat() throws Exception {
		logIn("13800000001", "123456");
		addAddress(1, "一村一组12号");
		LoveGroupActivity hub = Robolectric.buildActivity(LoveGroupActivity.class).setup().get();
		hub.findViewById(R.id.but_love_publish).performClick();
		Activity explain = next(hub);
		explain.findViewById(R.id.but_love_agree).performClick();
		Activity release = next(explain);
		Spinner types = release.findViewById(R.id.txt_lovegroupType);
		Spinner addresses = release.findViewById(R.id.txt_lovegroupSHHADD);
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3 && addresses.getAdapter() != null);
		types.setSelection(0);
		type(release, R.id.txt_lovegroupitemsname, "冬季棉衣");
		type(release, R.id.txt_lovegroupwhy, "九成新棉衣两件，适合成人冬季穿着，干净无破损。");
		type(release, R.id.txt_lovegroupshi, "家里孩子长大了，衣服穿不下，希望送给需要的人。");
		type(release, R.id.txt_lovegroupAdd, "一村一组12号");
		type(release, R.id.txt_lovegroupPnoe, "13800000001");
		release.findViewById(R.id.aixinqAdd_img1).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1); // 从相册选择
		pickPictureFor(release);
		release.findViewById(R.id.img_save).performClick();
		clickDialogButton("确定");
		List<JsonObject> items = server.store().table("loveItems");
		waitFor(() -> items.size() == 1);
		return items.get(0);
	}

	@Test
	public void publishAnItemWithAPhoto() throws Exception {
		JsonObject coat = publishCoat();
		assertEquals("冬季棉衣", coat.get("itemsName").getAsString());
		assertEquals("衣物", coat.get("itName").getAsString());
		assertEquals("1", coat.get("contributorId").getAsString());
		String photo = coat.get("homePicUrl").getAsString();
		assertNotNull(server.uploaded(photo));
		assertTrue(server.uploaded(photo).length() > 0);
	}
}
