/*
 * Runs older app screens under Robolectric against a new StandInServer for each test, signing in
 * first and then driving each screen through taps and typed text. Assertions look at three things:
 * what the views show, the latest toast or dialog, and the rows held by the server's store
 * afterwards. Server answers arrive on background threads, so tests poll with waitFor. Activities
 * a screen starts are only recorded, so tests check the target class and extras instead of opening
 * them.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.carve.ScienceActivity;
import com.cysalio.mitenoapp.declare.money.RainMoneyActivity;
import com.cysalio.mitenoapp.entity.ClassifyType;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of the older version kept in the root package: each one's job against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	/**
	 * A new server is started before each test and stopped after it.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server choose a free port.
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		httpsAsHttp();
	}

	/**
	 * The top-up's carrier look-up is an https URL; the stand-in speaks no TLS, so https requests go to it as plain
	 * http through the same proxy setting (the URL itself is kept). Set once per JVM.
	 */
	private static void httpsAsHttp() {
		try {
			// Only one factory can be installed per JVM. Returning null for every other protocol
			// keeps their default handlers.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					// getFile keeps both path and query. A port of -1, meaning none was given,
					// stays -1, so the http default applies.
					return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// an earlier test class of this JVM set it
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// Builds a fresh row view from the adapter and clicks it, so items that are off screen or
		// never laid out can still be tapped. The id passed equals the position.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** Logs in as a stored user. */
	private static void signIn(String name, String password) throws InterruptedException {
		logIn(name, password);
	}

	/** Clicks the button with that word inside the view (the app's MyAlertDialog builds its buttons in code). */
	private static boolean click(View v, String word) {
		// Needs an exact match on the whole button text. The search is depth-first and stops at
		// the first button it clicks.
		if (v instanceof Button && word.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		// A view that is not a ViewGroup ends the loop at once through the instanceof test.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), word)) {
				return true;
			}
		}
		return false;
	}

	private static String toast() {
		// Returns the text of the most recent toast shown, or null if none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void phoneTopUpFindsTheCarrierThenPays() throws Exception {
		signIn("13800000001", "123456");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		waitFor(() -> pay.findViewById(R.id.txt_contact) != null);
		EditText number = pay.findViewById(R.id.txt_contact);
		Button payNow = pay.findViewById(R.id.but_Ljcz);
		shadowOf(pay).setCurrentFocus(number); // the user is typing in the field
		number.setText("13800000001");
		// The carrier label appears only after the server answers the number look-up, which goes
		// out over https and so through the handler installed above.
		waitFor(() -> "移动".equals(text(pay, R.id.txt_yys)));
		// Grid position 3 is the 50-yuan option, as the price assertion below shows.
		tapItem((GridView) pay.findViewById(R.id.grid_view), 3);
		assertEquals("售价: ¥50", text(pay, R.id.txt_Money));
		assertTrue(payNow.isEnabled());
		payNow.performClick();
		// The success view appears inside the same activity, so the test waits for its button to
		// exist.
		waitFor(() -> pay.findViewById(R.id.butnPaySuccess) != null);
		assertEquals("中国移动缴费充值", text(pay, R.id.textPaySuccessCard));
		assertEquals("为13800000001缴费50元", text(pay, R.id.textPaySuccessInfo));
		((Button) pay.findViewById(R.id.butnPaySuccess)).performClick();
		// Pressing the success button moves on to the confirmation text, still in the same
		// activity.
		waitFor(() -> pay.findViewById(R.id.txt_confirm) != null);
		assertEquals("手机号码 : 13800000001", text(pay, R.id.txt_Phone));
		assertEquals("您成功为13800000001充值50元,请您及时登录中国移动官网查询详细信息", text(pay, R.id.txt_confirm));
	}

	@Test
	public void topUpOfANumberInNoKnownRangeCannotBePaid() throws Exception {
		signIn("13800000001", "123456");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		waitFor(() -> pay.findViewById(R.id.txt_contact) != null);
		EditText number = pay.findViewById(R.id.txt_contact);
		shadowOf(pay).setCurrentFocus(number); // the user is typing in the field
		number.setText("15800000001");
		// The look-up for this number fails, and the screen reports the failure with this toast.
		waitFor(() -> "网络异常,请重试!".equals(toast()));
		tapItem((GridView) pay.findViewById(R.id.grid_view), 0);
		// With no carrier known, the pay button stays disabled even after an amount is chosen.
		assertFalse(((Button) pay.findViewById(R.id.but_Ljcz)).isEnabled());
	}

	@Test
	public void givingUpAPaymentClosesTheConfirmation() throws Exception {
		signIn("13800000001", "123456");
		PayCofirmActivity confirm = Robolectric.buildActivity(PayCofirmActivity.class).setup().get();
		confirm.findViewById(R.id.btn_payfi1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否放弃付款？", shadowOf(dialog).getMessage().toString());
		// The positive button is the one that gives up the payment.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Finishing is polled rather than checked once right after the click.
		waitFor(confirm::isFinishing);
	}

	@Test
	public void farmingCategoriesOpenTheirArticles() throws Exception {
		signIn("13800000001", "123456");
		ClassifyTypeActivity screen = Robolectric.buildActivity(ClassifyTypeActivity.class).setup().get();
		GridView grid = screen.findViewById(R.id.gv_expert);
		// Waits for the four categories from the server before tapping.
		waitFor(() -> grid.getAdapter().getCount() == 4);
		tapItem(grid, 1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScienceActivity.class.getName(), next.getComponent().getClassName());
		// The chosen category travels as a Serializable extra named classify; position 1 is the
		// second category.
		assertEquals("养殖技术", ((ClassifyType) next.getSerializableExtra("classify")).getTypeName());
	}

	@Test
	public void fundHubShowsTheOpenWindowAndLeadsToTheApplication() throws Exception {
		signIn("13800000001", "123456");
		TrainingAndrMoneyActivity hub = Robolectric.buildActivity(TrainingAndrMoneyActivity.class).setup().get();
		// The status text is set from the server's answer, so it is polled.
		waitFor(() -> "申请中".equals(text(hub, R.id.mone_txt)));
		tap(hub, "职业教育");
		waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
		assertEquals(RainMoneyActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsSignInEarnsTheDaysPointsOnce() throws Exception {
		signIn("13800000001", "123456");
		// MyApplication.onceSign is static and outlives a single activity, so it is set here to
		// keep earlier tests from changing the outcome.
		MyApplication.onceSign = true; // a fresh start of the app
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = settings.findViewById(R.id.list_setting);
		// Row 3 of the settings list is the sign-in entry.
		tapItem(list, 3);
		waitFor(() -> "签到成功，经验值增加10分！".equals(toast()));
		JsonObject user = server.store().find("users", "userid", 1);
		// 110 is the stored score plus the 10 points the toast names, so the user's stored score
		// starts at 100.
		assertEquals(110, user.get("sumScore").getAsInt());
		assertTrue(settings.getSharedPreferences("userInfo", 0).getBoolean("isSign", false));
		// The second tap must not earn points again. Its toast is checked without waiting, so it
		// answers from the isSign flag written by the first tap.
		tapItem(list, 3);
		assertEquals("已经签到", toast());
	}

	@Test
	public void logOutFromTheSettingsScreenForgetsTheUserAndOpensLogIn() throws Exception {
		signIn("13800000001", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.btn_logout).performClick();
		// click returns false if no button reads 确定, which fails the assertion.
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logging out removes userId from the userInfo preferences, not only the screen.
		assertFalse(settings.getSharedPreferences("userInfo", 0).contains("userId"));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void prizeAddressIsSavedAndShownAgain() throws Exception {
		signIn("13800000001", "123456");
		RuleDrawAddActivity form = Robolectric.buildActivity(RuleDrawAddActivity.class).setup().get();
		((EditText) form.findViewById(R.id.edit_ruleName)).setText("张明");
		((EditText) form.findViewById(R.id.edit_rulePhone)).setText("13800000001");
		((EditText) form.findViewById(R.id.txt_ruleAddr)).setText("一村一组3号");
		((Button) form.findViewById(R.id.but_addAddress)).performClick();
		waitFor(() -> "保存成功！".equals(toast()));
		// Looks up the saved row by userId 1, the same id the other tests use for the signed-in
		// user.
		assertEquals("一村一组3号", server.store().find("lottAddresses", "userId", 1).get("address").getAsString());
		// A second activity loads the stored address from the server, so the form shows it without
		// it being typed again.
		RuleDrawAddActivity again = Robolectric.buildActivity(RuleDrawAddActivity.class).setup().get();
		waitFor(() -> "一村一组3号".equals(text(again, R.id.txt_ruleAddr)));
		assertEquals("13800000001", text(again, R.id.edit_rulePhone));
	}

	@Test
	public void prizeAddressWithABadPhoneIsNotSent() throws Exception {
		signIn("13800000001", "123456");
		RuleDrawAddActivity form = Robolectric.buildActivity(RuleDrawAddActivity.class).setup().get();
		((EditText) form.findViewById(R.id.edit_ruleName)).setText("张明");
		((EditText) form.findViewById(R.id.edit_rulePhone)).setText("12345");
		((EditText) form.findViewById(R.id.txt_ruleAddr)).setText("一村一组3号");
		((Button) form.findViewById(R.id.but_addAddress)).performClick();
		// Checked right after the click with no wait, because validation runs before any request
		// is made.
		assertEquals("手机号有误请验证!", toast());
		// The table stays empty, so no request reached the server.
		assertTrue(server.store().table("lottAddresses").isEmpty());
	}

	@Test
	public void profileCompletionShowsAndSavesTheStoredDetails() throws Exception {
		signIn("13800000001", "123456");
		WXXXActivity screen = Robolectric.buildActivity(WXXXActivity.class).setup().get();
		// Waits for the stored details to load before editing, so the save sends the loaded values
		// along with the new ones.
		waitFor(() -> "一村一组".equals(text(screen, R.id.txt_UnitAddr)));
		assertEquals("男", text(screen, R.id.txt_sex));
		((EditText) screen.findViewById(R.id.txt_PostCode)).setText("750001");
		((EditText) screen.findViewById(R.id.txt_account_mail)).setText("zm@example.org");
		tap(screen, "保存");
		waitFor(() -> "信息保存成功！".equals(toast()));
		JsonObject user = server.store().find("users", "userid", 1);
		assertEquals("750001", user.get("postcode").getAsString());
		assertEquals("zm@example.org", user.get("email").getAsString());
		// The name was not edited but is still stored, showing the save keeps fields the test left
		// alone.
		assertEquals("张明", user.get("username").getAsString());
	}

	@Test
	public void policyScreenShowsStaffTheUnreadNoticesAndOpensThem() throws Exception {
		// A second stored user; the notice count below applies to this user.
		signIn("13800000002", "654321");
		New_PolicyActivity policy = Robolectric.buildActivity(New_PolicyActivity.class,
				new Intent().putExtra("push", "1011")).setup().get();
		assertEquals(View.VISIBLE, policy.findViewById(R.id.title_bulletin).getVisibility());
		// the two notices of the official's region, neither confirmed yet
		waitFor(() -> "2".equals(text(policy, R.id.notice_num)));
		tap(policy, "公告");
		Intent next = shadowOf(policy).getNextStartedActivity();
		// Fails clearly if the tap started no activity, before the class check would dereference
		// null.
		assertNotNull(next);
		assertEquals(NoticeInteActivity.class.getName(), next.getComponent().getClassName());
	}
}
