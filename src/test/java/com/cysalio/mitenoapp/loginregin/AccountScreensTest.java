/*
 * Walks a new user through registration, a refused ID number and wrong code, registration with an
 * invitation code, a two-step password reset, and profile completion, against a StandInServer
 * started for each test. Setup logs out any current user so the screens start logged out. The
 * helpers open the next screen from the intent Robolectric recorded as started, pick items on
 * five-level province-to-village spinners and wait for each lower level to load, and poll with
 * waitUntil, which runs the main looper for up to 10 seconds. SMS codes are read from the server's
 * store, which also holds the saved records the tests check.
 */
package com.cysalio.mitenoapp.loginregin;

import com.cysalio.mitenoapp.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.UserRegisterActivity;
import com.cysalio.mitenoapp.dto.CityBean;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.Store;

/** The account screens as a new user meets them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		TestSupport.onWifi();
		// Clears a login left in the application by an earlier test, so the log-in and
		// registration screens start with no user.
		AccountManager.getInstance().exitCurrLoginUser(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void newUserRegistersWithTheIssuedCodeAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		UserRegisterActivity register = open(login, R.id.but_register, UserRegisterActivity.class);
		fillRegistration(register, "赵强", "64010619780512003X", "13900000009");
		register.findViewById(R.id.cb_ok).performClick();
		register.findViewById(R.id.but_submit).performClick();
		// Submitting shows a confirmation dialog; its confirm button sends the details.
		clickDialogButton("确定");

		// not on file: the village must be picked before the code is sent
		View address = register.findViewById(R.id.layout_address);
		// The address panel appears because this ID number is not on file.
		waitUntil(() -> address.getVisibility() == View.VISIBLE);
		// Ordered from province to village; pick and regionsLoaded rely on this order to check
		// each level against the one above.
		int[] levels = {R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5};
		pick(register, levels, 0, "宁夏回族自治区");
		pick(register, levels, 1, "银川市");
		pick(register, levels, 2, "兴庆区");
		pick(register, levels, 3, "大新镇");
		pick(register, levels, 4, "燕鸽村");
		register.findViewById(R.id.but_submit_address).performClick();
		clickDialogButton("确定");

		View codePanel = register.findViewById(R.id.yanzhengma_layout);
		waitUntil(() -> codePanel.getVisibility() == View.VISIBLE);
		JsonObject sms = server.store().find("smsCodes", "tel", "13900000009");
		// The server records each SMS code it issues under the phone number, so the right code is
		// read from the store.
		type(register, R.id.txt_validCode, Store.str(sms, "code"));
		register.findViewById(R.id.but_submit_register).performClick();
		waitUntil(register::isFinishing);
		assertEquals("注册成功，可以登陆！", ShadowToast.getTextOfLatestToast());
		// A successful registration shows a toast, finishes and opens LoginActivity.
		nextStarted(register, LoginActivity.class);

		JsonObject user = server.store().find("users", "loginname", "13900000009");
		assertEquals("赵强", Store.str(user, "username"));
		// regionid is the picked village's code and unitaddr the five picked names joined in
		// order.
		assertEquals("640102100001", Store.str(user, "regionid"));
		assertEquals("宁夏回族自治区银川市兴庆区大新镇燕鸽村", Store.str(user, "unitaddr"));
		assertEquals("1", Store.str(user, "sex"));

		// The new account logs in with the password typed at registration.
		logIn("13900000009", "abc123");
	}

	@Test
	public void registrationRefusesAnInvalidIdNumberAndAWrongCode() {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		register.findViewById(R.id.cb_ok).performClick();
		fillRegistration(register, "王芳", "640102198506150028", "13900000010");
		register.findViewById(R.id.but_submit).performClick();
		// The ID check fails on the device: the field shows an error and no confirmation dialog is
		// put up.
		assertEquals("身份证号有误请验证!", ((EditText) register.findViewById(R.id.txt_CatiId)).getError().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// the right number is on file, so the code comes at once
		type(register, R.id.txt_CatiId, "640102198506150027");
		register.findViewById(R.id.but_submit).performClick();
		clickDialogButton("确定");
		View codePanel = register.findViewById(R.id.yanzhengma_layout);
		waitUntil(() -> codePanel.getVisibility() == View.VISIBLE);
		String issued = Store.str(server.store().find("smsCodes", "tel", "13900000010"), "code");
		// A code sure to differ from the one issued: 111111 when the issued code is 000000, else
		// 000000.
		type(register, R.id.txt_validCode, issued.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.but_submit_register).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		// A wrong code creates no user.
		assertNull(server.store().find("users", "loginname", "13900000010"));
	}

	@Test
	public void aFriendRegisteredWithAnInvitationCodeSeesTheirNameUnderMeAndTheInviterEarnsPoints() {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		register.findViewById(R.id.cb_ok).performClick();
		fillRegistration(register, "王芳", "640102198506150027", "13900000011"); // on file: no address to pick
		// The invitation field takes the inviter's login name; that account is user 1 in the
		// store.
		type(register, R.id.edt_register_reqUserCode, "13800000001");
		register.findViewById(R.id.but_submit).performClick();
		clickDialogButton("确定");
		View codePanel = register.findViewById(R.id.yanzhengma_layout);
		waitUntil(() -> codePanel.getVisibility() == View.VISIBLE);
		type(register, R.id.txt_validCode, Store.str(server.store().find("smsCodes", "tel", "13900000011"), "code"));
		register.findViewById(R.id.but_submit_register).performClick();
		waitUntil(register::isFinishing);
		assertEquals(130, Store.num(server.store().find("users", "userid", 1), "sumScore")); // 100 + the invitation's 30

		logIn("13900000011", "abc123");
		SettingActivity_New me = Robolectric.buildActivity(SettingActivity_New.class).setup().get();
		TextView name = (TextView) me.findViewById(R.id.txt_NewAccount);
		TextView points = (TextView) me.findViewById(R.id.txt_Newjifenshu);
		// The invited user's screen shows their name and 0 points, the text trimmed before
		// comparing.
		waitUntil(() -> "王芳".equals(name.getText().toString()) && "0".equals(points.getText().toString().trim()));
	}

	@Test
	public void passwordIsResetInTwoStepsAndTheNewOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ForgotActivity forgot = open(login, R.id.txt_Forgot, ForgotActivity.class);
		// Runs the main-looper work queued while the screen started before the fields are typed
		// into.
		idle();
		type(forgot, R.id.fdy_edit_mobile_num, "13800000002");
		forgot.findViewById(R.id.fdy_btn_get_sms_code).performClick();
		waitUntil(() -> "验证短信已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
		type(forgot, R.id.fdy_edit_sms_code, Store.str(server.store().find("smsCodes", "tel", "13800000002"), "code"));
		forgot.findViewById(R.id.fdy_btn_next).performClick();
		// The second step's button exists only once the SMS code is accepted, so it is looked up
		// until present.
		waitUntil(() -> forgot.findViewById(R.id.fdy_btn_setting) != null);

		type(forgot, R.id.fdy_edit_password, "new-pass-1");
		type(forgot, R.id.fdy_edit_re_password, "new-pass-1");
		forgot.findViewById(R.id.fdy_btn_setting).performClick();
		waitUntil(forgot::isFinishing);
		// The store now holds the new password for that login.
		assertEquals("new-pass-1", Store.str(server.store().find("users", "loginname", "13800000002"), "password"));

		logIn("13800000002", "new-pass-1");
	}

	@Test
	public void incompleteProfileIsCompletedFromProvinceToVillageBeforeTheModuleOpens() {
		// This user's profile is incomplete.
		New_BannerMainActivity home = logIn("13800000003", "111111");
		GridView modules = (GridView) home.findViewById(R.id.main_module_grid);
		openModule(modules, "本村信息");
		// With an incomplete profile the module opens CompleteUserInfoActivity instead of itself.
		CompleteUserInfoActivity complete = started(home, CompleteUserInfoActivity.class);

		type(complete, R.id.cuil_edit_name, "孙丽");
		type(complete, R.id.cuil_edit_id_card_num, "640202199003051211");
		complete.findViewById(R.id.cuil_btn_complete).performClick();
		TextView address = (TextView) complete.findViewById(R.id.cuil_edit_address);
		// The first click without an address reveals the address field and asks for it in a toast.
		waitUntil(() -> address.getVisibility() == View.VISIBLE);
		assertEquals("请填写户籍地址", ShadowToast.getTextOfLatestToast());

		address.performClick();
		ShadowActivity.IntentForResult request = shadowOf(complete).getNextStartedActivityForResult();
		AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, request.intent)
				.setup().get();
		int[] levels = {R.id.asfcl_spinner_sheng, R.id.asfcl_spinner_shi, R.id.asfcl_spinner_xian,
				R.id.asfcl_spinner_xiang, R.id.asfcl_spinner_cun};
		pick(select, levels, 0, "宁夏回族自治区");
		pick(select, levels, 1, "石嘴山市");
		pick(select, levels, 2, "大武口区");
		pick(select, levels, 3, "长胜街道");
		pick(select, levels, 4, "长胜村");
		select.findViewById(R.id.asfcl_btn_select).performClick();
		assertTrue(select.isFinishing());
		// Passes the picker's result back as onActivityResult would; the field then shows the five
		// names joined.
		shadowOf(complete).receiveResult(request.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
		assertEquals("宁夏回族自治区石嘴山市大武口区长胜街道长胜村", address.getText().toString());

		complete.findViewById(R.id.cuil_btn_complete).performClick();
		waitUntil(complete::isFinishing);
		JsonObject user = server.store().find("users", "userid", 3);
		assertEquals("孙丽", Store.str(user, "username"));
		// The saved regionid is the picked village's code.
		assertEquals("640202001001", Store.str(user, "regionid"));

		openModule(modules, "本村信息");
		// With the profile complete the same module now opens VillageChiefActivity.
		nextStarted(home, VillageChiefActivity.class);
	}

	// ---- driving the screens

	private void fillRegistration(Activity register, String name, String idNumber, String phone) {
		type(register, R.id.txt_UserName, name);
		type(register, R.id.txt_CatiId, idNumber);
		type(register, R.id.txt_LoginName, phone);
		type(register, R.id.txt_password, "abc123");
		type(register, R.id.txt_password_two, "abc123");
	}

	/** Logs in on the log-in screen and returns the home screen it opens. */
	private New_BannerMainActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txt_LoginName, phone);
		type(login, R.id.txt_password, password);
		login.findViewById(R.id.but_login).performClick();
		waitUntil(login::isFinishing);
		return started(login, New_BannerMainActivity.class);
	}

	private void openModule(GridView modules, String name) {
		for (int i = 0; i < modules.getAdapter().getCount(); i++) {
			if (name.equals(modules.getAdapter().getItem(i))) {
				// The click gets a view freshly built for position i; the first item equal to name
				// is clicked, and the test fails when none is.
				modules.performItemClick(modules.getAdapter().getView(i, null, modules), i, i);
				return;
			}
		}
		fail("no module " + name);
	}

	/** Clicks the view, then starts the screen it opened. */
	private <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		return started(from, screen);
	}

	/** Waits for the activity to start the given screen, then starts that screen with the same intent. */
	private <T extends Activity> T started(Activity from, Class<T> screen) {
		// Builds the screen with the very intent that was started, so it sees the same extras.
		return Robolectric.buildActivity(screen, nextStarted(from, screen)).setup().get();
	}

	/** Waits until the screen is the last one started (Robolectric keeps every started intent, newest last). */
	private Intent nextStarted(Activity from, Class<? extends Activity> screen) {
		// Starting often waits on a background request, so it is polled for: peek leaves the
		// intent in place between tries, and getNextStartedActivity then takes it.
		waitUntil(() -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && screen.getName().equals(next.getComponent().getClassName());
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Picks the item on one level of a province-to-village picker, then waits, as a user waits for the loading to
	 * end, until every lower level lists the children of the item picked above it.
	 */
	private void pick(Activity screen, int[] levels, int level, String item) {
		Spinner spinner = (Spinner) screen.findViewById(levels[level]);
		int position = indexOf(spinner, item);
		// A missing item or a disabled spinner fails at once instead of waiting.
		assertTrue("no " + item, position >= 0 && spinner.isEnabled());
		spinner.setSelection(position);
		// Lets the selection listener run before lower levels are checked.
		idle();
		// The last level has nothing below it, so no wait follows it.
		if (level < levels.length - 1) {
			waitUntil(() -> regionsLoaded(screen, levels));
		}
	}

	private static boolean regionsLoaded(Activity screen, int[] levels) {
		// Every lower spinner must have items whose parent id equals the code of the item selected
		// above; a spinner still holding the previous city's counties has a different pRegionId,
		// so the check returns false and the wait goes on.
		for (int i = 1; i < levels.length; i++) {
			Object above = ((Spinner) screen.findViewById(levels[i - 1])).getSelectedItem();
			Spinner spinner = (Spinner) screen.findViewById(levels[i]);
			if (above == null || spinner.getAdapter() == null || spinner.getAdapter().getCount() == 0) {
				return false;
			}
			// The item above is either a CityBean, read by getCode, or a RegionInfo, read by
			// getRegionId.
			String code = above instanceof CityBean ? ((CityBean) above).getCode() : ((RegionInfo) above).getRegionId();
			for (int j = 0; j < spinner.getAdapter().getCount(); j++) {
				if (!code.equals(((RegionInfo) spinner.getAdapter().getItem(j)).getpRegionId())) {
					return false;
				}
			}
		}
		return true;
	}

	private static int indexOf(Spinner spinner, String item) {
		// An adapter not yet set ends the loop, so the result is -1.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			View row = spinner.getAdapter().getView(i, null, spinner);
			// Rows are matched by their shown text, since the items themselves are not strings.
			if (item.equals(((TextView) row.findViewById(R.id.spinner_textView2)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		// Focus is taken first, as a tap on the field would.
		field.requestFocus();
		field.setText(text);
	}

	private void clickDialogButton(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails when no dialog has been shown.
		assertNotNull(dialog);
		Button button = findButton(dialog.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, button);
		button.performClick();
	}

	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void idle() {
		// Advances the main looper by 50 ms, running tasks posted with a delay up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main looper while the screens' background requests finish, for at most 10 s. */
	private static void waitUntil(BooleanSupplier condition) {
		// A wall-clock deadline, because the screens' requests run on real threads outside the
		// looper.
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives the background threads time before the looper is run
				// again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set; the loop still runs until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}
}
