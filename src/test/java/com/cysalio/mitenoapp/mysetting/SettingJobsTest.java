/*
 * Drives the 我的 screen (SettingActivity_New) and the account screens it opens under Robolectric,
 * acting on real views as a logged-in user would. Each test checks both what the device shows (a
 * toast, a list count, the next started screen) and the record the StandInServer keeps, read
 * through server.store(). Screens load and send on background threads, so results are polled with
 * waitFor rather than asserted at once. A new server is started before every test, so a password,
 * phone or favourite changed in one test is not seen by the next.
 */
package com.cysalio.mitenoapp.mysetting;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.YJFKActivity;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mysetting.aboutus.AboutActivity;
import com.cysalio.mitenoapp.utils.downapk.downapknew.DownloadService;
import com.cysalio.mitenoapp.mysetting.changeimg.CropActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 screen and the account jobs behind it, as a logged-in user meets them. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends SettingTestBase {

	/**
	 * Reads the server's own record of a user by userid, so tests check what was stored and not
	 * only what a screen shows.
	 */
	private JsonObject user(int id) {
		return server.store().find("users", "userid", id);
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Tapping the avatar starts CropActivity for a result. The test plays the gallery with a
	 * 300×200 PNG in the cache dir, and the crop screen must answer with result code 101 and a
	 * square bitmap under "img". Passing that result back to the 我的 screen must upload it, so the
	 * user's headimage becomes an uploads/ path whose bytes the server holds.
	 */
	@Test
	public void meScreenShowsTheProfileAndANewAvatarIsStoredAndServedBack() throws Exception {
		logIn("13800000001", "123456");
		SettingActivity_New me = Robolectric.buildActivity(SettingActivity_New.class).setup().get();
		// The profile arrives from a background request, so the name is polled for.
		waitFor(() -> "张明".equals(text(me, R.id.txt_NewAccount)));
		assertEquals("0", text(me, R.id.txt_Newjifenshu).trim()); // 100 earned, 100 spent

		me.findViewById(R.id.img_touxiang).performClick();
		// Taken from the for-result queue because the crop result is later delivered against this
		// same intent.
		ShadowActivity.IntentForResult toCrop = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
		// the gallery is a device: it hands back a picture file
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Not square on purpose, so the equal sides asserted below show that the crop squared
			// it.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the crop screen's own gallery request with the picture's file Uri.
		shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		assertEquals(101, shadowOf(crop).getResultCode());
		Bitmap cropped = shadowOf(crop).getResultIntent().getParcelableExtra("img");
		assertEquals(cropped.getWidth(), cropped.getHeight());

		// Uses the same request intent and code 101 the crop screen returned; this delivery is
		// what starts the upload.
		shadowOf(me).receiveResult(toCrop.intent, 101, shadowOf(crop).getResultIntent());
		waitFor(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast()));
		String path = user(1).get("headimage").getAsString();
		assertTrue(path, path.startsWith("uploads/"));
		assertNotNull(server.uploaded(path));
	}

	/**
	 * Name, mail and address are saved with 保存. A newly built AccountActivity has none of the old
	 * views' state, so what it shows must have been loaded back from the server.
	 */
	@Test
	public void accountEditsAreStoredAndShownAgain() throws Exception {
		logIn("13800000001", "123456");
		AccountActivity account = openFromMe("我的账户", AccountActivity.class);
		waitFor(() -> "13800000001".equals(text(account, R.id.txt_Account)));
		((EditText) account.findViewById(R.id.txt_userName)).setText("张明亮");
		((EditText) account.findViewById(R.id.txt_accountmail)).setText("zml@example.com");
		((EditText) account.findViewById(R.id.txt_SHHaddr)).setText("一村一组12号");
		tap(account, "保存");
		waitFor(() -> "信息保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张明亮", user(1).get("username").getAsString());

		AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
		waitFor(() -> "张明亮".equals(text(again, R.id.txt_userName)));
		assertEquals("zml@example.com", text(again, R.id.txt_accountmail));
		assertEquals("一村一组12号", text(again, R.id.txt_SHHaddr));
	}

	/**
	 * Opens 修改密码 from a new 我的 screen, fills old, new and repeated password and confirms; the
	 * screen is returned so callers can read what it started.
	 */
	private ChangePasswordActivity changePassword(String old, String now, String again) {
		ChangePasswordActivity screen = openFromMe("修改密码", ChangePasswordActivity.class);
		((EditText) screen.findViewById(R.id.txt_oldPass)).setText(old);
		((EditText) screen.findViewById(R.id.txt_newPass)).setText(now);
		((EditText) screen.findViewById(R.id.txt_okPass)).setText(again);
		screen.findViewById(R.id.btn_Confirm).performClick();
		return screen;
	}

	/**
	 * Three attempts in order. A mismatched repeat is refused on the device. A wrong old password
	 * is refused by the server, and the stored password stays 123456. A correct change sends the
	 * user to LoginActivity, where the new password must work.
	 */
	@Test
	public void aNewPasswordWorksAtLogInAndWrongOrMismatchedOnesAreRefused() throws Exception {
		logIn("13800000001", "123456");
		changePassword("123456", "abc123", "abc124");
		// Asserted without waiting, so the mismatch must be rejected synchronously on the main
		// thread.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		changePassword("wrong", "abc123", "abc123");
		waitFor(() -> "密码修改失败,原因：原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", user(1).get("password").getAsString());

		ChangePasswordActivity ok = changePassword("123456", "abc123", "abc123");
		// The log-in screen starts only once the server has answered, so any started activity is
		// awaited before its class is checked.
		waitFor(() -> shadowOf(ok).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000001", "abc123");
	}

	/**
	 * Two screens: the first takes the new number and, after the confirm dialog, starts
	 * ChangePhone2Activity. The second needs the SMS code, read here from the server's smsCodes
	 * row for that number. Afterwards loginname is the new number, and it logs in with the
	 * unchanged password.
	 */
	@Test
	public void aNewPhoneNumberWithItsSmsCodeBecomesTheLogInName() throws Exception {
		logIn("13800000001", "123456");
		ChangePhoneActivity first = openFromMe("更换手机号", ChangePhoneActivity.class);
		((EditText) first.findViewById(R.id.txt_changephone_new)).setText("13900000009");
		first.findViewById(R.id.but_cp_confim).performClick();
		confirmDialog();
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		Intent toSecond = shadowOf(first).getNextStartedActivity();
		assertEquals(ChangePhone2Activity.class.getName(), toSecond.getComponent().getClassName());

		ChangePhone2Activity second = Robolectric.buildActivity(ChangePhone2Activity.class, toSecond).setup().get();
		// Checked straight after setup, so the number travels in the intent from the first screen.
		assertEquals("13900000009", text(second, R.id.txt_cp2_newphone));
		String code = server.store().find("smsCodes", "tel", "13900000009").get("code").getAsString();
		((EditText) second.findViewById(R.id.txt_cp2validCode)).setText(code);
		second.findViewById(R.id.but_changephone_cp2).performClick();
		waitFor(() -> "修改成功，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900000009", user(1).get("loginname").getAsString());
		logIn("13900000009", "123456");
	}

	/**
	 * Needs no log-in. The voice switch's state goes into the userInfo preferences under
	 * IsSendMessage2, and a rebuilt RemindActivity must show it checked.
	 */
	@Test
	public void reminderSwitchesKeepTheirState() {
		RemindActivity remind = openFromMe("消息设置", RemindActivity.class);
		Button voice = remind.findViewById(R.id.main_voice);
		voice.performClick();
		assertEquals("提醒已经开启", ShadowToast.getTextOfLatestToast());
		RemindActivity again = Robolectric.buildActivity(RemindActivity.class).setup().get();
		assertTrue(((android.widget.CompoundButton) again.findViewById(R.id.main_voice)).isChecked());
		assertTrue(again.getSharedPreferences("userInfo", 0).getBoolean("IsSendMessage2", false));
	}

	/**
	 * The villager must get exactly two messages. Opening the inbox also sets the policy
	 * preference to 2, the marker the polling compares new articles against.
	 */
	@Test
	public void inboxListsTheMessagesForTheUsersRegionAndRole() throws Exception {
		logIn("13800000001", "123456");
		New_SettPushActivity inbox = openFromMe("消息接收", New_SettPushActivity.class);
		ListView list = inbox.findViewById(R.id.listView_push);
		// ListView's count includes header and footer views, so these are subtracted to count
		// messages.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
		// the officials' notice (role 2) is not among a villager's messages
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(2, inbox.getSharedPreferences("userInfo", 0).getInt("policy", 0));
	}

	/**
	 * The active network is a connected mobile one built with no extra info, where an APN name
	 * would appear, and the inbox must still load both messages.
	 */
	@Test
	public void onMobileDataWithoutAnApnNameTheInboxStillLoads() throws Exception {
		logIn("13800000001", "123456");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		New_SettPushActivity inbox = openFromMe("消息接收", New_SettPushActivity.class);
		ListView list = inbox.findViewById(R.id.listView_push);
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
	}

	@Test
	public void aRemovedFavouriteLeavesTheStoreAndTheList() throws Exception {
		logIn("13800000001", "123456");
		New_SettCollectionActivity favourites = openFromMe("我的收藏", New_SettCollectionActivity.class);
		// Choosing the tab builds its list later, so the list view is awaited before it is looked
		// up.
		favourites.findViewById(R.id.txt_settfpzx).performClick();
		waitFor(() -> favourites.findViewById(R.id.listView_newjoke) != null);
		ListView list = favourites.findViewById(R.id.listView_newjoke);
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// Binds a new row view for the first data position; its remove control removes the
		// favourite with mid 2.
		android.view.View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		first.findViewById(R.id.txt_fpzxqxsc).performClick();
		waitFor(() -> server.store().find("mycollections", "mid", 2) == null);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
	}

	/**
	 * Ten more favourites for userid 1, the user logged in below, make twelve: ten on the first
	 * page and two more after 加载更多. Removing the first row must drop exactly one stored row and
	 * leave ten rows. Traced: 12 − 1 = 11 stored, and the list shows one first page again, neither
	 * 11 rows nor a repeated page.
	 */
	@Test
	public void aFavouriteRemovedAfterLoadingMoreLeavesTheFirstPageOnce() throws Exception {
		for (int i = 0; i < 10; i++) { // twelve in all: a second page
			JsonObject item = new JsonObject();
			item.addProperty("infoId", 100 + i);
			item.addProperty("title", "扶贫资讯" + i);
			JsonObject favourite = new JsonObject();
			favourite.addProperty("userid", 1);
			favourite.addProperty("tableid", 1);
			favourite.addProperty("typeid", 0);
			favourite.add("item", item);
			server.store().insert("mycollections", "mid", favourite);
		}
		logIn("13800000001", "123456");
		New_SettCollectionActivity favourites = openFromMe("我的收藏", New_SettCollectionActivity.class);
		waitFor(() -> favourites.findViewById(R.id.listView_newjoke) != null); // 扶贫资讯 is the first tab
		ListView list = favourites.findViewById(R.id.listView_newjoke);
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		// Scrolls by a screen height until the last position is laid out, so the 加载更多 control can
		// be tapped.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight()); // scrolled down to the end of the list
		}
		tap(favourites, "加载更多");
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
		// Size before removal, so the wait below checks that exactly one row went, whatever its
		// mid.
		int stored = server.store().table("mycollections").size();
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.txt_fpzxqxsc).performClick();
		waitFor(() -> server.store().table("mycollections").size() == stored - 1);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
	}

	/**
	 * The advice text and the logged-in user's id 1 must reach the feedbacks table.
	 */
	@Test
	public void feedbackIsStored() throws Exception {
		logIn("13800000001", "123456");
		YJFKActivity feedback = openFromMe("系统建议", YJFKActivity.class);
		((EditText) feedback.findViewById(R.id.txt_advice)).setText("希望增加农产品价格查询");
		feedback.findViewById(R.id.btn_yjfk).performClick();
		waitFor(() -> !server.store().table("feedbacks").isEmpty());
		JsonObject stored = server.store().table("feedbacks").get(0);
		assertEquals("希望增加农产品价格查询", stored.get("feedContent").getAsString());
		assertEquals(1, stored.get("userId").getAsInt());
	}

	/**
	 * DownloadService is built here and registered for bindService, so the app's bind reaches it.
	 * Choosing 版本升级 must ask about the update, and confirming must enqueue one DownloadManager
	 * request. The test then plays the download itself and sends ACTION_DOWNLOAD_COMPLETE. After
	 * that the app must start ACTION_VIEW with the APK mime type on the written file.
	 */
	@Test
	public void theUpdateCheckOffersTheStoredVersionAndDownloadsIt() throws Exception {
		logIn("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(null));
		AboutActivity about = openFromMe("关于我们", AboutActivity.class);
		ListView items = about.findViewById(R.id.rlv_info);
		items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2); // 版本升级
		waitFor(() -> dialogText() != null && dialogText().contains("是否要更新应用？"));
		confirmDialog();

		// the device's download manager fetches what the app asked for, through the stand-in
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// Ids come from the shadow, so they are searched upward from 0; with one request asserted,
		// the loop stops at its id.
		long id = 0;
		while (shadowOf(dm).getRequest(id) == null) {
			id++;
		}
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
		byte[] apk;
		try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
			apk = in.readAllBytes();
		}
		File target = new File(shadowRequest.getDestination().getPath());
		Files.write(target.toPath(), apk);
		// Marks the request as fully fetched and successful before the broadcast, so a status
		// query made on completion sees STATUS_SUCCESSFUL with every byte.
		shadowRequest.setTotalSize(apk.length);
		shadowRequest.setBytesSoFar(apk.length);
		shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// Carries the id found above, so a receiver can match it to the request the app enqueued.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(target.getAbsolutePath(), install.getData().getPath());
		try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(target))) {
			assertEquals("assets/version.txt", zip.getNextEntry().getName());
			assertEquals("38 3.1.5", new String(zip.readAllBytes(), "UTF-8"));
		}
	}
}
