/*
 * Runs the splash, log-in and home screens under Robolectric while a StandInServer answers their
 * requests, and checks which screen each one starts next and what it keeps in the userInfo
 * preferences. Every test gets its own server from startServer and loses it in stopServer. The
 * screens do their work off the main thread, so each test triggers a step and then polls with
 * TestSupport.waitFor until the started-activity queue, a dialog, a toast or a view shows the
 * outcome. Each checked start is taken off the queue with getNextStartedActivity, so the next peek
 * sees only the start that follows.
 */
package com.cysalio.mitenoapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.questionnaire.QuestResearchActivity;
import com.cysalio.mitenoapp.sanweb.MainTDBookActivity;
import com.google.gson.JsonObject;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.cysalio.mitenoapp.TestSupport.waitFor;

/** The start chain as a user meets it: splash, log-in, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	/**
	 * Created anew for each test; tests read and change its store directly to set up or check the
	 * data the screens see.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashAsksForTheWelcomePictureThenOpensLogIn() throws Exception {
		WelcomeActivity_bakv welcome = Robolectric.buildActivity(WelcomeActivity_bakv.class).setup().get();
		// The splash either starts the next screen or finishes; the wait ends on whichever comes
		// first, within twenty seconds.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// the stored picture is newer than the app's version 0: its version is kept for the next start
		waitFor(() -> welcome.getSharedPreferences("userInfo", 0).getInt("version", 0) == 2);
	}

	@Test
	public void splashWhosePictureCannotBeFetchedStillOpensLogIn() throws Exception {
		JsonObject noAddress = new JsonObject();
		noAddress.addProperty("imgUrl", ""); // the newer welcome picture has no address to fetch it from
		// The record is changed before the splash is built, so the splash's very first request
		// already sees it.
		server.store().update("welcome", "id", 1, noAddress);
		WelcomeActivity_bakv welcome = Robolectric.buildActivity(WelcomeActivity_bakv.class).setup().get();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// no picture was kept, so the next start asks again
		assertEquals(0, welcome.getSharedPreferences("userInfo", 0).getInt("version", 0));
	}

	/**
	 * Fills the two fields and taps the log-in button on a freshly set-up LoginActivity, but
	 * neither waits nor sets the network: each test waits for its own outcome, and the no-network
	 * test clears the connection before calling it. Unlike TestSupport.logIn, it leaves earlier
	 * starts on the queue.
	 */
	private LoginActivity logIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txt_LoginName)).setText(name);
		((EditText) login.findViewById(R.id.txt_password)).setText(password);
		((Button) login.findViewById(R.id.but_login)).performClick();
		return login;
	}

	@Test
	public void logInWithTheStoredPasswordOpensTheHomeScreen() throws Exception {
		LoginActivity login = logIn("13800000001", "123456");
		// The log-in reply arrives on a background thread, so the home start can only be checked
		// once it is queued.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(New_BannerMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// getInt returns 0 for an absent key, so a log-in that wrote nothing fails both this check
		// and the role check.
		assertEquals(1, login.getSharedPreferences("userInfo", 0).getInt("userId", 0));
		assertEquals(7, login.getSharedPreferences("userInfo", 0).getInt("role", 0));
	}

	@Test
	public void aWrongPasswordKeepsTheLogInScreenAndShowsTheFailure() throws Exception {
		LoginActivity login = logIn("13800000001", "wrong");
		// The failure appears in a dialog whose text view comes from the network library's layout;
		// polling until the text matches means a dialog that is showing but says something else is
		// not taken as the answer.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& "用户名或密码错误".equals(dialogText(ShadowDialog.getLatestDialog())));
		// This is checked after the dialog is up, so any start the failed reply triggered would
		// already be queued.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	private static String dialogText(Dialog dialog) {
		// Returns null rather than failing when the dialog has no such view, so the wait above
		// keeps polling instead of throwing.
		TextView text = dialog.findViewById(com.cysalio.frame.network.R.id.text);
		return text == null ? null : text.getText().toString();
	}

	@Test
	public void anEmptyNameIsRefusedBeforeAnyRequest() {
		// There is no waitFor here: the toast must exist as soon as performClick returns, so the
		// empty name has to be caught in the click itself.
		logIn("", "123456");
		assertEquals("请填写手机号！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkTheLogInShowsTheNetworkLibrarysErrorToast() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the log-in stops at the connection check, and the network
		// library reports this in a toast with its own view.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = logIn("13800000001", "123456");
		// getView is non-null only for a toast built with a custom view, which is where the
		// library's error text sits.
		waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
		TextView text = ShadowToast.getLatestToast().getView().findViewById(com.cysalio.frame.network.R.id.error_toast_text);
		assertEquals("当前无网络可用，请检查网络是否畅通！", text.getText().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void homeScreenShowsItsMessagesAndOpensAModuleItsGateAllows() throws Exception {
		LoginActivity login = logIn("13800000001", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Removes the home start from the queue so the first module click's wait does not end on
		// it.
		shadowOf(login).getNextStartedActivity();
		// The home screen is built directly rather than from the log-in's intent; it reads the
		// same application preferences the log-in just filled.
		New_BannerMainActivity home = Robolectric.buildActivity(New_BannerMainActivity.class).setup().get();
		TextView laba = home.findViewById(R.id.main_laba);
		// main_laba is set from the server's messages, so this wait also shows that the home
		// screen's request was answered.
		waitFor(() -> "春耕补贴开始申报".equals(laba.getText().toString()));

		GridView modules = home.findViewById(R.id.main_module_grid);
		int questionnaire = 6; // 调查问卷, module 1018
		// performItemClick gets the grid position twice, as position and as id, and no row view;
		// position 6 is the seventh module in the grid's order.
		modules.performItemClick(null, questionnaire, questionnaire);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		// Each start is taken off the queue right after its check, so the next click's wait ends
		// only on that click's own start.
		assertEquals(QuestResearchActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		int subsidy = 1; // 补助申请, module 1002: opened with the region's sub-module names
		modules.performItemClick(null, subsidy, subsidy);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent hub = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity1603Other.class.getName(), hub.getComponent().getClassName());
		// The hub learns which kind to show from the switchType extra; ZYJYTitle must carry the
		// title of the policyWindows record with policate 1.
		assertEquals("资金申报", hub.getStringExtra("switchType"));
		assertEquals(server.store().find("policyWindows", "policate", 1).get("title").getAsString(),
				hub.getStringExtra("ZYJYTitle"));

		int reading = 13; // 塔读文学, module 1042, open in the stand-in's module set-up
		modules.performItemClick(null, reading, reading);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(MainTDBookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
