/*
 * Drives MainActivity1603Other under Robolectric for two values of its switchType extra, checking
 * the title, the tile labels and which screen each tap starts. The server is started and set as
 * the HTTP proxy before every test, so the screen's requests reach a store that the tests can seed
 * beforehand and read afterwards. Every test but the missing-extra one logs in first, because what
 * the tiles start depends on the logged-in account. Tile taps go through tapTile, which waits out
 * the tiles' two-second tap guard and then polls until a started activity has been recorded.
 */
package com.cysalio.mitenoapp.mainactivity;

import com.cysalio.mitenoapp.TestSupport;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.MainWebViewActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.declare.dqpx.ShortActivity;
import com.cysalio.mitenoapp.declare.dqpx.managers.ManagerShortActivity;
import com.cysalio.mitenoapp.declare.money.ZCSMActivity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainApply1Activity;
import com.cysalio.mitenoapp.declare.waterku.WaterActivity;
import com.cysalio.mitenoapp.declare.zfdtr.BecomeActivity;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.Banner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;

/** The home screen's 社区 and 补助申请 tabs (MainActivity1603Other) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	/**
	 * A new instance is started before every test and stopped after it, so rows a test seeds go
	 * only into that test's server.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		// Called on the running instance, so it has to come after start.
		server.useAsHttpProxy();
		TestSupport.onWifi();
	}

	@After
	public void stopServer() {
		// JUnit runs @After even when the test fails, so a failed test does not leave this server
		// running into the next one.
		server.stop();
	}

	/** Logs in through the real log-in screen and waits for it to open the home screen. */
	public static void logIn(String name, String password) throws InterruptedException {
		TestSupport.logIn(name, password);
	}

	/**
	 * setup() runs the whole create, start and resume cycle. The ZYJYTitle and ShortTitle extras
	 * are the labels that the subsidy tests later tap by text and expect back in the started
	 * intents, for example 雨露计划 on main16other_txt1 and in ZCSMActivity's ZYJYTitle.
	 */
	private static MainActivity1603Other open(String switchType) {
		Intent intent = new Intent().putExtra("switchType", switchType).putExtra("ZYJYTitle", "雨露计划")
				.putExtra("ShortTitle", "短期技能培训");
		return Robolectric.buildActivity(MainActivity1603Other.class, intent).setup().get();
	}

	private static String text(MainActivity1603Other screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a tile by its label; the tiles ignore a tap within 2 s of the previous one. */
	private static Intent tapTile(MainActivity1603Other screen, String label) throws InterruptedException {
		// 2100 ms clears the 2 s guard by 100 ms, even when the previous tap came just before this
		// call. Without this sleep, a second tapTile in the same test would be ignored and the
		// poll below would wait for an activity that never starts.
		Thread.sleep(2100);
		tap(screen, label);
		// peek leaves the intent queued, so the get on the next line can still return it. Polling
		// is needed because some tiles start their screen only after a server reply.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		// This only works for explicit intents: an intent without a component makes getComponent
		// return null, and this line then throws.
		return intent.getComponent().getClassName();
	}

	@Test
	public void communityShowsItsEntriesOpensChatAndItsBarReturnsHome() throws Exception {
		logIn("13800000001", "123456");
		MainActivity1603Other community = open("shequ");
		assertEquals("社区", text(community, R.id.txt_title));
		assertEquals("村长大喇叭", text(community, R.id.main16other_txt1));
		assertEquals("聊聊", text(community, R.id.main16other_txt2));
		// In community mode the third tile layout is hidden, so only two entries are shown.
		assertEquals(View.GONE, community.findViewById(R.id.main16other_layout3).getVisibility());

		// This is asserted without waiting, so the bar's 首页 button starts New_BannerMainActivity
		// within the tap itself.
		tap(community, "首页");
		assertEquals(New_BannerMainActivity.class.getName(), target(shadowOf(community).getNextStartedActivity()));

		// No tapTile here: this is the first tile tap of the test, so the 2 s guard has no earlier
		// tile tap to block against.
		tap(community, "聊聊"); // role 7
		Intent chat = shadowOf(community).getNextStartedActivity();
		assertEquals(InteractActivity.class.getName(), target(chat));
		assertEquals("帮扶交流", chat.getStringExtra("title"));
		// Opening the chat also finishes the community screen, so the user does not come back to
		// it.
		assertTrue(community.isFinishing());
	}

	@Test
	public void aScreenWithoutSwitchTypeReportsAndCloses() {
		// The screen is built with no extras at all, so switchType is missing; during setup it
		// shows the parse-error toast and finishes itself.
		MainActivity1603Other screen = Robolectric.buildActivity(MainActivity1603Other.class).setup().get();
		assertEquals("数据解析错误！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void subsidyBannerShowsTheStoredAdsAndAClickIsLogged() throws Exception {
		logIn("13800000001", "123456");
		MainActivity1603Other subsidy = open("资金申报");
		assertEquals("补助申请", text(subsidy, R.id.txt_title));
		assertEquals("雨露计划", text(subsidy, R.id.main16other_txt1));
		// the stored ads of the top position for the user's region, one page each
		ViewPager pages = (ViewPager) ((Banner) subsidy.findViewById(R.id.MainOther_banner)).getChildAt(0);
		waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
		assertEquals(3, pages.getAdapter().getCount());

		// One click both starts MainWebViewActivity with the ad's Url and writes one adLogs row
		// for adId 1, which the last assert reads back from the store.
		pages.getChildAt(0).performClick(); // ad 1: a web page
		waitFor(() -> shadowOf(subsidy).peekNextStartedActivity() != null);
		Intent page = shadowOf(subsidy).getNextStartedActivity();
		assertEquals(MainWebViewActivity.class.getName(), target(page));
		assertEquals("http://app.example/yulu/adpage_1.html", page.getStringExtra("Url"));
		assertEquals(1, server.store().findAll("adLogs", "adId", 1).size());
	}

	@Test
	public void farmerTileOneTellsWhetherTheStudentHasApplied() throws Exception {
		logIn("13800000001", "123456");
		MainActivity1603Other subsidy = open("资金申报");
		Intent policy = tapTile(subsidy, "雨露计划");
		assertEquals(ZCSMActivity.class.getName(), target(policy));
		// -1 is only the default, so 0 proves the screen actually sent the extra and reported no
		// application yet.
		assertEquals(0, policy.getIntExtra("isApplyed", -1));
		assertEquals("雨露计划", policy.getStringExtra("ZYJYTitle"));
		assertTrue(policy.getStringExtra("policyDesc").startsWith("雨露计划："));

		JsonObject application = new JsonObject();
		application.addProperty("ownerId", 1);
		application.addProperty("studentCode", "640102198001011232");
		// The row is for ownerId 1, the logged-in account, so the next tap reports 1. It goes
		// through tapTile again so that the repeat tap is not swallowed by the guard.
		server.store().insert("yuluApplies", "applyNo", application);
		assertEquals(1, tapTile(subsidy, "雨露计划").getIntExtra("isApplyed", -1));
	}

	@Test
	public void tilesAnswerByTheirApplicationWindows() throws Exception {
		logIn("13800000001", "123456");
		// Every policyWindows row with policate 6 is removed before the screen opens. This leaves
		// one tile without an application window, which the last tap in this test relies on.
		server.store().table("policyWindows").removeIf(w -> w.get("policate").getAsInt() == 6);
		MainActivity1603Other subsidy = open("资金申报");

		Intent training = tapTile(subsidy, "短期技能培训"); // window open
		assertEquals(ShortActivity.class.getName(), target(training));
		assertEquals("短期技能培训", training.getStringExtra("shortTitle"));

		Intent rich = tapTile(subsidy, "致富带头人"); // window open: its policy, no time-out
		assertEquals(BecomeActivity.class.getName(), target(rich));
		assertTrue(rich.getStringExtra("policyDesc").startsWith("致富带头人培训"));
		assertEquals(null, rich.getStringExtra("notimeout"));
		// The 致富带头人 tap also leaves one moduleLogs row under code 1022.
		assertEquals(1, server.store().findAll("moduleLogs", "moduleCode", "1022").size());

		Intent water = tapTile(subsidy, "水库移民培训"); // window open: the page's address
		assertEquals(WaterActivity.class.getName(), target(water));
		assertEquals("http://app.fupin.example/yulu/resettle/desc.html", water.getStringExtra("Linkurl"));

		// The sleep is done by hand instead of through tapTile, because this tap starts nothing
		// and tapTile would wait for a started activity forever.
		Thread.sleep(2100);
		tap(subsidy, "水库移民培训(两后生)"); // no window for the region
		waitFor(() -> "本地区未开通此项申请".equals(ShadowToast.getTextOfLatestToast()));
		// A null next intent shows that the missing window only toasts and opens no screen.
		assertEquals(null, shadowOf(subsidy).getNextStartedActivity());
	}

	@Test
	public void anOfficialSeesTheApprovalsAndTheTrainingCounts() throws Exception {
		// Seeded before the log-in, so the statistics screen finds the row on its first load.
		JsonObject training = new JsonObject(); // one training application submitted in 胜利街道
		training.addProperty("ownerId", 1);
		training.addProperty("regionId", "640102001001");
		training.addProperty("state", 1);
		server.store().insert("trainApplies", "applyNo", training);
		// The second account gets the manager screens from the same tiles, for example
		// ManagersRainApply1Activity for 雨露计划.
		logIn("13800000002", "654321");
		MainActivity1603Other subsidy = open("资金申报");
		Intent approvals = tapTile(subsidy, "雨露计划");
		assertEquals(ManagersRainApply1Activity.class.getName(), target(approvals));

		// Robolectric only records a started intent without launching it, so the recorded intent
		// is passed into a freshly built ManagerShortActivity.
		ManagerShortActivity stats = Robolectric.buildActivity(ManagerShortActivity.class,
				tapTile(subsidy, "短期技能培训")).setup().get();
		ListView list = stats.findViewById(R.id.lV_shortNumber);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View town = list.getAdapter().getView(0, null, list);
		// The labels carry a leading space. 1人 counts the one seeded application with state 1 in
		// region 640102001001.
		assertEquals(" 胜利街道", ((TextView) town.findViewById(R.id.txt_short_qu)).getText().toString());
		assertEquals(" 1人", ((TextView) town.findViewById(R.id.txt_short_ren)).getText().toString());
	}
}
