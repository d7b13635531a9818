/*
 * Robolectric tests that walk the love-help screens as a user does: publishing an item with a
 * photo, finding it and applying for it, following a delivery and thanking the giver, deleting
 * orders, and reporting. Each test starts its own server and checks what the screens sent by
 * reading that server's store tables, such as loveItems, loveApplications, loveThanks and
 * loveReports. Some tests rely on rows the store already holds, like user 1's shipped order for a
 * school bag. Helpers chain screens through next, which opens whatever the previous screen
 * started, and higher helpers such as publishCoat, applyForCoat, orders and thank build on the
 * lower ones. logIn must run before the screens that need a user are built.
 */
package com.cysalio.mitenoapp.aixinbang;

import com.cysalio.mitenoapp.TestSupport;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupActivity;
import com.cysalio.mitenoapp.aixinbang.aixinfragment.LoveGroupOrderYAOGFragment;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_GxActivity;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import standin.device.Camera;
import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 爱心帮: publish with a photo, find and apply, follow the delivery and thank, orders, report. */
@RunWith(RobolectricTestRunner.class)
public class LoveHelpTest {

	/**
	 * Started before and stopped after each test. Tests both read its store and change it to set
	 * up their cases.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		// Routes the screens' HTTP requests here. The WebView test later reads a page through an
		// ordinary URL and gets content built from this store.
		server.useAsHttpProxy();
		// The device the screens expect: on Wi-Fi (NetState) with external storage mounted (picture files).
		TestSupport.onWifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
		// Clears the picture that thank hands to the camera, so a later test does not start with
		// it.
		Camera.show(null);
	}

	/** Opens the screen that the activity started last. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns. Each started screen can therefore
		// be opened only once, and a second call for the same start fails the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			// Builds the class named by the intent with that intent and takes it through setup,
			// which creates, starts and resumes it as if it had been launched.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * One address row per user is enough for the forms' address spinners; applicationFormForCoat
	 * waits for exactly one entry.
	 */
	private void addAddress(int userId, String address) {
		JsonObject a = new JsonObject();
		a.addProperty("userId", userId);
		a.addProperty("address", address);
		server.store().insert("addresses", "id", a);
	}

	private static void clickDialogButton(String label) {
		// Only the latest dialog is searched, so a dialog must be showing when this is called.
		View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		assertNotNull("no button " + label, b);
		b.performClick();
	}

	/**
	 * Depth-first search that returns the first Button whose text equals the label; contentEquals
	 * compares the CharSequence without converting it.
	 */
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
		// Writes a real JPEG so the screen can read and upload an actual file; nanoTime keeps
		// names distinct when one test picks several pictures.
		File file = new File(a.getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
		try (FileOutputStream f = new FileOutputStream(file)) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// The reply carries a file: URI as its data, the way a gallery answers a pick.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static Bitmap picture() {
		// A small solid red picture. The tests check only that the upload is non-empty, not its
		// content.
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		return picture;
	}

	/** User 1 publishes a warm coat with a photo from the love-help hub. */
	private JsonObject publishCoat() throws Exception {
		Activity release = coatReleaseForm();
		tap(release, "保存");
		clickDialogButton("确定");
		// The table list is read again on each check of the wait below, so it sees the row the
		// server adds after the save is confirmed.
		List<JsonObject> items = server.store().table("loveItems");
		int stored = items.size();
		waitFor(() -> items.size() == stored + 1);
		// The new row sits at the old size's index: with 3 items stored before, the coat is at
		// index 3.
		return items.get(stored);
	}

	/** User 1's release form, filled in for the warm coat with a photo, not yet saved. */
	private Activity coatReleaseForm() throws Exception {
		logIn("13800000001", "123456");
		addAddress(1, "一村一组12号");
		// 爱心帮 (module 1020) on the home screen opens the hub.
		New_BannerMainActivity home = Robolectric.buildActivity(New_BannerMainActivity.class).setup().get();
		GridView modules = home.findViewById(R.id.main_module_grid);
		// Takes the module's index in home_module_codes as its grid position; a missing code gives
		// -1, and getView then fails.
		int at = Arrays.asList(home.getResources().getStringArray(R.array.home_module_codes)).indexOf("1020");
		modules.performItemClick(modules.getAdapter().getView(at, null, modules), at, at);
		// peek leaves the intent in place for next to take.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Activity hub = next(home);
		hub.findViewById(R.id.but_love_publish).performClick();
		Activity explain = next(hub);
		explain.findViewById(R.id.but_love_agree).performClick();
		Activity release = next(explain);
		Spinner types = release.findViewById(R.id.txt_lovegroupType);
		Spinner addresses = release.findViewById(R.id.txt_lovegroupSHHADD);
		// Filling starts only once the type spinner holds its three entries and the address
		// spinner has an adapter.
		waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3 && addresses.getAdapter() != null);
		// Type position 0 is what publishAnItemWithAPhoto later finds stored as itName 衣物.
		types.setSelection(0);
		type(release, R.id.txt_lovegroupitemsname, "冬季棉衣");
		type(release, R.id.txt_lovegroupwhy, "九成新棉衣两件，适合成人冬季穿着，干净无破损。");
		// This story is 23 characters counting punctuation, above the limit that
		// aStoryUnderTwentyCharactersIsRefused goes under.
		type(release, R.id.txt_lovegroupshi, "家里孩子长大了，衣服穿不下，希望送给需要的人。");
		type(release, R.id.txt_lovegroupAdd, "一村一组12号");
		type(release, R.id.txt_lovegroupPnoe, "13800000001");
		tap(release, "添加图片");
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1); // 从相册选择
		// Answers the gallery request the dialog item started, leaving the picture on the unsaved
		// form.
		pickPictureFor(release);
		return release;
	}

	@Test
	public void publishAnItemWithAPhoto() throws Exception {
		JsonObject coat = publishCoat();
		assertEquals("冬季棉衣", coat.get("itemsName").getAsString());
		assertEquals("衣物", coat.get("itName").getAsString());
		assertEquals("1", coat.get("contributorId").getAsString());
		// homePicUrl names the uploaded file; the server must have received it, and it must not be
		// empty.
		String photo = coat.get("homePicUrl").getAsString();
		assertNotNull(server.uploaded(photo));
		assertTrue(server.uploaded(photo).length() > 0);
	}

	@Test
	public void aStoryUnderTwentyCharactersIsRefused() throws Exception {
		Activity release = coatReleaseForm();
		// Ten characters counting punctuation, so the length check refuses the form.
		type(release, R.id.txt_lovegroupshi, "衣服穿不下了，送人。");
		tap(release, "保存");
		assertEquals("我的故事字数有限", ShadowToast.getTextOfLatestToast());
		// The pause gives a wrongly sent request time to arrive before the test checks that
		// nothing was stored.
		Thread.sleep(300);
		assertTrue(server.store().findAll("loveItems", "contributorId", 1).isEmpty());
	}

	/** Taps the list row whose texts contain the word. */
	private static void tapRow(ListView list, String word) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			// Rows are built afresh through the adapter, so this works whether or not the list has
			// laid them out, and the click carries the adapter's item id.
			View row = list.getAdapter().getView(p, null, list);
			if (texts(row).contains(word)) {
				list.performItemClick(row, p, list.getAdapter().getItemId(p));
				return;
			}
		}
		throw new AssertionError("no row with " + word);
	}

	/**
	 * Builds rows the same way as tapRow. It is used inside waits because rows can appear only
	 * after the screen has loaded them.
	 */
	private static boolean shows(ListView list, String word) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (texts(list.getAdapter().getView(p, null, list)).contains(word)) {
				return true;
			}
		}
		return false;
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Every TextView, Buttons and EditTexts included, adds its text and a '|', depth-first; a
		// row showing 冬季棉衣 and then 爱心待认领 gives "冬季棉衣|爱心待认领|".
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** Opens the coat's page from the love activities (爱心活动) of the hub. */
	private static Activity coatAmongTheLoveActivities() throws Exception {
		// The hub is built directly rather than from the home screen, and the user it serves is
		// whoever logged in last.
		LoveGroupActivity hub = Robolectric.buildActivity(LoveGroupActivity.class).setup().get();
		hub.findViewById(R.id.but_love_national).performClick();
		Activity national = next(hub);
		ListView list = national.findViewById(R.id.list_loveguoup);
		waitFor(() -> shows(list, "冬季棉衣"));
		tapRow(list, "冬季棉衣");
		return next(national);
	}

	/** Opens an item's page from the love items (爱心物品) of the hub. */
	private static Activity itemAmongTheLoveItems(String item) throws Exception {
		LoveGroupActivity hub = Robolectric.buildActivity(LoveGroupActivity.class).setup().get();
		hub.findViewById(R.id.but_love_items).performClick();
		Activity items = next(hub);
		ListView list = items.findViewById(R.id.list_loveguoupnation2);
		waitFor(() -> shows(list, item));
		tapRow(list, item);
		return next(items);
	}

	/** Opens the details of an item's page, once they show the item's name. */
	private static Activity detailsOf(Activity page, String item) throws Exception {
		page.findViewById(R.id.but_love_content).performClick();
		Activity content = next(page);
		EditText name = content.findViewById(R.id.txt_lovewupin);
		// The fields are filled after the screen opens, so the wait ends once the name field holds
		// the item's name.
		waitFor(() -> item.contentEquals(name.getText()));
		return content;
	}

	/** User 2 finds the coat among the love activities and opens its application form. */
	private Activity applicationFormForCoat() throws Exception {
		logIn("13800000002", "654321");
		// User 2 gets one address, so the spinner check below sees exactly one entry.
		addAddress(2, "二村三组5号");
		Activity detail = coatAmongTheLoveActivities();
		detail.findViewById(R.id.but_shengqing).performClick();
		Activity form = next(detail);
		Spinner addresses = form.findViewById(R.id.txt_lovegroupSHHADD);
		waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
		type(form, R.id.txt_lovegroupName, "李强");
		type(form, R.id.txt_lovegroupAdd, "二村三组5号");
		type(form, R.id.txt_lovegroupphone, "13800000002");
		type(form, R.id.txt_lovegroupshi, "家中老人冬天缺少厚衣服，希望得到帮助。");
		((Spinner) form.findViewById(R.id.txt_lovegroupSex)).setSelection(1);
		return form;
	}

	/** User 2 applies for the coat with a photo; returns the stored application. */
	private JsonObject applyForCoat() throws Exception {
		Activity form = applicationFormForCoat();
		tap(form, "添加图片");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
		pickPictureFor(form);
		tap(form, "保存");
		List<JsonObject> applications = server.store().table("loveApplications");
		int stored = applications.size();
		// The form closes itself after a successful save. Both the close and the new row must have
		// happened before the row is returned.
		waitFor(() -> applications.size() == stored + 1 && form.isFinishing());
		return applications.get(stored);
	}

	@Test
	public void anotherUserFindsTheItemAndAppliesForIt() throws Exception {
		// The coat is published by user 1 first, so user 2's application has something to point
		// at.
		String loveNo = publishCoat().get("loveNo").getAsString();
		JsonObject application = applyForCoat();
		// The application refers to the published coat through its loveNo, and recipientId is the
		// applicant, user 2.
		assertEquals(loveNo, application.get("loveNo").getAsString());
		assertEquals(2, application.get("recipientId").getAsInt());
		assertEquals("李强", application.get("realName").getAsString());
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anApplicationWithoutANameIsRefused() throws Exception {
		publishCoat();
		Activity form = applicationFormForCoat();
		// Only the name is emptied, so the refusal can come only from the name check.
		type(form, R.id.txt_lovegroupName, "");
		tap(form, "保存");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		// Same pause as for the short story, so a late insert would still be caught.
		assertTrue(server.store().findAll("loveApplications", "recipientId", 2).isEmpty());
	}

	/** The user's orders screen, opened from the hub; tab 我的发布 when published. */
	private ListView orders(boolean published) throws Exception {
		LoveGroupActivity hub = Robolectric.buildActivity(LoveGroupActivity.class).setup().get();
		hub.findViewById(R.id.but_love_orders).performClick();
		FragmentActivity orders = next(hub);
		// Without this tap the screen shows 我的申请, the applications side.
		if (published) {
			orders.findViewById(R.id.txt_wofabu).performClick();
		}
		// list returns null until the wanted fragment has a view, so the wait covers both the tab
		// switch and the fragment's creation.
		waitFor(() -> list(orders, published) != null);
		return list(orders, published);
	}

	private static ListView list(FragmentActivity orders, boolean published) {
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			// LoveGroupOrderYAOGFragment is taken as the published side and any other fragment as
			// the applications side; among the fragments that have a view, the first one in the
			// manager's list wins.
			if ((f instanceof LoveGroupOrderYAOGFragment) == published && f.getView() != null) {
				return f.getView().findViewById(R.id.listView_qiang);
			}
		}
		return null;
	}

	/** Taps the remove mark of the row that shows the word and confirms. */
	private static void removeRow(ListView list, String word) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (texts(row).contains(word)) {
				// The remove mark belongs to a row built by getView, so the click reaches the
				// listener the adapter set on that view.
				row.findViewById(R.id.img_itemDonateLove_remove).performClick();
				clickDialogButton("确定");
				return;
			}
		}
		throw new AssertionError("no row with " + word);
	}

	@Test
	public void theApplicantFollowsTheDeliveryAndThanksTheGiverWithAPhoto() throws Exception {
		// the stored order: user 1 applied for 刘芳's school bag, which the back office recorded as shipped
		logIn("13800000001", "123456");
		// User 1's applications side, which holds the order already in the store.
		ListView mine = orders(false);
		// The status text shows that the stored order is in delivery before it is opened.
		waitFor(() -> shows(mine, "爱心在路上"));
		tapRow(mine, "儿童书包");
		// The list lives in the orders activity, which is the screen that started the parcel page.
		Activity road = next((Activity) mine.getContext());
		TextView parcelNo = road.findViewById(R.id.txt_loveroad_danhao);
		// The parcel number arrives after the page opens, so the thanks waits for it.
		waitFor(() -> "SF1001234567".contentEquals(parcelNo.getText()));
		JsonObject record = thank(road, true);
		assertEquals(1, server.store().table("loveThanks").size());
		// The thanks points at the stored order's loveNo and its giver, user 44, whose published
		// list is checked at the end.
		assertEquals("011488934400000", record.get("loveNo").getAsString());
		assertEquals("44", record.get("contributorId").getAsString());
		assertTrue(server.uploaded(record.get("picUrl").getAsString()).length() > 0);
		waitFor(() -> "签收成功，感谢已送达".equals(ShadowToast.getTextOfLatestToast()));
		// After the thanks, user 1's own list shows the order as signed for.
		ListView after = orders(false);
		waitFor(() -> shows(after, "爱心已签收"));
		// Switching to the giver shows the same order on the published side as received.
		logIn("13800000044", "444444");
		ListView given = orders(true);
		waitFor(() -> shows(given, "爱心已收到"));
	}

	/** User 1's parcel page for the item, opened from 我的申请. */
	private Activity parcel(String item) throws Exception {
		// Same route as in the delivery test, but any item can be chosen, so a second parcel can
		// be opened.
		ListView mine = orders(false);
		waitFor(() -> shows(mine, item));
		tapRow(mine, item);
		return next((Activity) mine.getContext());
	}

	/** From the parcel page, user 1 thanks its giver, with a photo from the camera or without; returns the stored thanks. */
	private JsonObject thank(Activity road, boolean withPhoto) throws Exception {
		road.findViewById(R.id.img_qsbgn).performClick();
		Activity thanks = next(road);
		if (withPhoto) {
			tap(thanks, "添加图片");
			// The camera screen is built with the very intent the thanks screen started, so its
			// result can be delivered back to that request.
			Intent takePhoto = shadowOf(thanks).getNextStartedActivity();
			Activity camera = Robolectric.buildActivity(Camera_GxActivity.class, takePhoto).setup().get();
			// The picture must be set before the shot is taken.
			Camera.show(picture());
			camera.findViewById(R.id.btn_take_photo).performClick();
			// Passes the camera's own result code and intent on unchanged, as the system would
			// deliver them.
			shadowOf(thanks).receiveResult(takePhoto, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		}
		type(thanks, R.id.txt_advice, "东西收到了，非常实用，谢谢您的爱心帮助！");
		thanks.findViewById(R.id.btn_qrqs).performClick();
		List<JsonObject> records = server.store().table("loveThanks");
		int stored = records.size();
		// Same counting as in publishCoat: one row more than before the confirm tap.
		waitFor(() -> records.size() == stored + 1);
		return records.get(stored);
	}

	@Test
	public void aSecondThanksWithoutAPhotoSendsNoPicture() throws Exception {
		// a second parcel for user 1: 刘芳's storybook, also shipped
		JsonObject book = server.store().find("loveApplications", "ahId", 1).deepCopy();
		// The row was copied with deepCopy, so the new loveNo and texts leave the stored
		// application with ahId 1 unchanged.
		book.addProperty("loveNo", "021488934400001");
		book.addProperty("itemsName", "童话故事书");
		book.addProperty("itemsDesc", "一套十本童话故事书，适合低年级学生阅读。");
		JsonObject delivery = new JsonObject();
		delivery.addProperty("loveNo", "021488934400001");
		// insert returns the new row's ahId, which links the delivery to the copied application.
		delivery.addProperty("ahId", server.store().insert("loveApplications", "ahId", book));
		delivery.addProperty("ogisticsNo", "SF1001234568");
		server.store().insert("loveDeliveries", "ogisticsId", delivery);
		logIn("13800000001", "123456");
		// The photo thanks comes first, so the second, photo-less one proves that no picture is
		// carried over from it.
		assertTrue(thank(parcel("儿童书包"), true).has("picUrl"));
		JsonObject second = thank(parcel("童话故事书"), false);
		assertEquals("021488934400001", second.get("loveNo").getAsString());
		// The key must be absent, not just empty.
		assertTrue(second.toString(), !second.has("picUrl"));
	}

	@Test
	public void goingBackToMyApplicationsAndThenToMyPublishedShowsThePublishedList() throws Exception {
		logIn("13800000044", "444444");
		LoveGroupActivity hub = Robolectric.buildActivity(LoveGroupActivity.class).setup().get();
		hub.findViewById(R.id.but_love_orders).performClick();
		FragmentActivity orders = next(hub);
		// Going to 我的申请 and back to 我的发布 is the sequence this test covers.
		tap(orders, "我的申请");
		tap(orders, "我的发布");
		waitFor(() -> list(orders, true) != null && shows(list(orders, true), "儿童书包"));
		// Besides the rows built from the adapter, the text must be on the visible window, as
		// TestSupport.shows reads it.
		assertTrue("我的发布 shows no 儿童书包", TestSupport.shows(orders.getWindow().getDecorView(), "儿童书包"));
	}

	@Test
	public void bothUsersSeeTheOrderAndDeleteTheirOwn() throws Exception {
		JsonObject coat = publishCoat();
		JsonObject application = applyForCoat();
		// Still logged in as user 2 from applyForCoat, so this is the applicant's applications
		// side.
		ListView applied = orders(false);
		waitFor(() -> shows(applied, "冬季棉衣"));
		removeRow(applied, "冬季棉衣");
		// The returned JsonObject is the stored row itself, so the wait sees isValid change when
		// the server updates it.
		waitFor(() -> application.get("isValid").getAsInt() == 0);

		logIn("13800000001", "123456");
		ListView published = orders(true);
		// The publisher still sees the coat, with the status 爱心待认领, before deleting it.
		waitFor(() -> shows(published, "冬季棉衣") && shows(published, "爱心待认领"));
		removeRow(published, "冬季棉衣");
		waitFor(() -> coat.get("isValid").getAsInt() == 0);
	}

	@Test
	public void aReportIsStoredWithItsTypeAndTheReportedAndReporterNames() throws Exception {
		// The coat is published before user 2 switches in to report it.
		publishCoat();
		logIn("13800000002", "654321");
		Activity detail = coatAmongTheLoveActivities();
		detail.findViewById(R.id.but_jubao).performClick();
		Activity report = next(detail);
		waitFor(() -> report.findViewById(R.id.report_rbtn0) != null); // the types' buttons come with the server's reply
		RadioButton fake = report.findViewById(R.id.report_rbtn0);
		assertEquals(View.VISIBLE, fake.getVisibility());
		assertTrue(fake.getText().toString().contains("虚假信息"));
		fake.performClick();
		JsonObject type = server.store().table("loveReportTypes").remove(0); // withdrawn meanwhile: the server refuses
		report.findViewById(R.id.but_queren).performClick();
		clickDialogButton("确定");
		// The refusal shows as this toast, and the report screen stays open.
		waitFor(() -> "请选择举报选项".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(report.isFinishing());
		// Putting the type back at index 0 restores the table, so the same choice now succeeds.
		server.store().table("loveReportTypes").add(0, type);
		report.findViewById(R.id.but_queren).performClick();
		clickDialogButton("确定");
		List<JsonObject> reports = server.store().table("loveReports");
		waitFor(() -> reports.size() == 1);
		assertEquals("虚假信息", reports.get(0).get("rtName").getAsString());
		// reportedId is the publisher, user 1, and both names are taken from the users the store
		// holds.
		assertEquals("1", reports.get(0).get("reportedId").getAsString());
		assertEquals("张明", reports.get(0).get("reportedName").getAsString());
		assertEquals("李华", reports.get(0).get("reporterName").getAsString());
		waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void publishedItemsAreBrowsedWithTheirDetailsAndPhoto() throws Exception {
		JsonObject coat = publishCoat();
		Activity page = itemAmongTheLoveItems("冬季棉衣");
		String url = shadowOf((WebView) page.findViewById(R.id.love_webNatail)).getLastLoadedUrl();
		// The page is loaded by phId; reading the same URL through the server returns the item's
		// stored texts.
		assertEquals("http://service.example/axb_app/findPHById.action?phId=" + coat.get("phId").getAsInt(), url);
		String shown = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("冬季棉衣") && shown.contains("九成新棉衣两件，适合成人冬季穿着，干净无破损。"));
		Activity content = detailsOf(page, "冬季棉衣");
		tap(content, "放大查看");
		Activity photo = next(content);
		// The enlarge screen receives the stored photo URL under the extra key picURl.
		assertEquals(coat.get("homePicUrl").getAsString(), photo.getIntent().getStringExtra("picURl"));
	}

	@Test
	public void anItemWithoutAPublishTimeStillOpensItsDetails() throws Exception {
		// Removes publishTime from the stored item with phId 1, to check that its details still
		// open with an empty time field.
		server.store().find("loveItems", "phId", 1).remove("publishTime");
		logIn("13800000002", "654321");
		Activity content = detailsOf(itemAmongTheLoveItems("儿童书包"), "儿童书包");
		assertEquals("", ((EditText) content.findViewById(R.id.txt_lovetime)).getText().toString());
	}
}
