/*
 * Tests the 娱乐生活 screen, New_RecreaTionActivity, whose opening tab is picked by the push extra:
 * 1008 gives the joke list and 1009 the video list, as the tests call openTab. Before every test a
 * new StandInServer is started and the user logs in. Joke rows are read and clicked through newly
 * bound row views. A video row opens CYYDWebActivity, and the page it loads is fetched to check
 * its content. Collecting must mark the item when the tab is reopened and list it under the
 * matching tab of 我的收藏.
 */
package com.cysalio.mitenoapp.recreationlift;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.carve.CYYDWebActivity;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.mysetting.New_SettCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.fpzx.PolicyScreensTest.onWifiWithStorage;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 娱乐生活 as a user meets it: jokes read, liked, shared and collected; a video's page opened and collected. */
@RunWith(RobolectricTestRunner.class)
public class RecreationTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		onWifiWithStorage();
		// Every test starts already logged in as the same account.
		logIn("13800000001", "123456");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The tab's list once its first page has arrived. */
	private static ListView openTab(String push, int listId) throws InterruptedException {
		Intent intent = new Intent().putExtra("push", push);
		New_RecreaTionActivity screen = Robolectric.buildActivity(New_RecreaTionActivity.class, intent).setup().get();
		ListView list = screen.findViewById(listId);
		// Waits until at least one data row exists beyond the header and footer views, so callers
		// can read the first item at once.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	private static TextView jokeField(ListView list, int id) {
		// The first data row comes after the header views. A new view is bound on every call, so
		// reading again after a change shows the adapter's current data.
		int first = list.getHeaderViewsCount();
		return list.getAdapter().getView(first, null, list).findViewById(id);
	}

	/**
	 * The newest joke comes first with 2 likes. One tap must show 3, and the entertainment row
	 * with infoId 2 must store praiseHit 3.
	 */
	@Test
	public void jokesAreListedNewestFirstAndALikeCounts() throws Exception {
		ListView jokes = openTab("1008", R.id.listView_joke);
		assertEquals("请假条", jokeField(jokes, R.id.txt_joketitle).getText().toString());
		assertEquals("2", jokeField(jokes, R.id.txt_jokedianzan).getText().toString());

		jokeField(jokes, R.id.txt_jokedianzan).performClick();
		waitFor(() -> "3".equals(jokeField(jokes, R.id.txt_jokedianzan).getText().toString()));
		assertEquals(3, server.store().find("entertainment", "infoId", 2).get("praiseHit").getAsInt());
	}

	/**
	 * The success toast follows the tap's request, so it is awaited and not asserted at once.
	 */
	@Test
	public void sharingAJokeReportsSuccess() throws Exception {
		ListView jokes = openTab("1008", R.id.listView_joke);
		jokeField(jokes, R.id.txt_jokefenx).performClick();
		waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The newest video must be 大棚种植. Clicking it starts CYYDWebActivity, whose WebView loads
	 * getEntertainment.do for infoId 4, and that page's HTML holds the title and the article text.
	 */
	@Test
	public void aVideoOpensItsPage() throws Exception {
		ListView videos = openTab("1009", R.id.listView_video);
		int first = videos.getHeaderViewsCount();
		// getItemAtPosition counts header views too, so the header count is the first entry's
		// position.
		EntertainmentInfo newest = (EntertainmentInfo) videos.getItemAtPosition(first);
		assertEquals("大棚种植", newest.getTitle());
		videos.performItemClick(videos.getAdapter().getView(first, null, videos), first, first);

		// The list's context is the activity that built it, whose started intents hold the page
		// request.
		Intent page = shadowOf((New_RecreaTionActivity) videos.getContext()).getNextStartedActivity();
		assertEquals(CYYDWebActivity.class.getName(), page.getComponent().getClassName());
		CYYDWebActivity web = Robolectric.buildActivity(CYYDWebActivity.class, page).setup().get();
		WebView webView = web.findViewById(R.id.webView1);
		assertEquals("http://app.service.example/yulu/getEntertainment.do?infoId=4", shadowOf(webView).getLastLoadedUrl());
		String shown = new String(new URL(shadowOf(webView).getLastLoadedUrl()).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("大棚种植") && shown.contains("大棚蔬菜的温度管理"));
	}

	/**
	 * The screen is opened on videos; switching to 文字 must build the joke list, fill it with the
	 * newest joke first and leave it visible.
	 */
	@Test
	public void openedOnVideosTheTextTabShowsTheJokes() throws Exception {
		ListView videos = openTab("1009", R.id.listView_video);
		New_RecreaTionActivity screen = (New_RecreaTionActivity) videos.getContext();
		tap(screen, "文字");
		// The joke list is created only after the switch, so its view is awaited before it is
		// looked up.
		waitFor(() -> screen.findViewById(R.id.listView_joke) != null);
		ListView jokes = screen.findViewById(R.id.listView_joke);
		waitFor(() -> jokes.getCount() > jokes.getHeaderViewsCount() + jokes.getFooterViewsCount());
		assertEquals("请假条", jokeField(jokes, R.id.txt_joketitle).getText().toString());
		assertTrue(jokes.isShown());
	}

	/** The first entry's field under a 娱乐 tab of 我的收藏, once the tab has its list. */
	private static TextView firstFavourite(int tab, int field) throws InterruptedException {
		// A new 我的收藏 screen per call. Both 娱乐 tabs use the listView_joke id, so the tab clicked
		// decides which entries the list shows.
		New_SettCollectionActivity mine = Robolectric.buildActivity(New_SettCollectionActivity.class).setup().get();
		mine.findViewById(tab).performClick();
		waitFor(() -> mine.findViewById(R.id.listView_joke) != null);
		ListView list = mine.findViewById(R.id.listView_joke);
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return jokeField(list, field);
	}

	/**
	 * The first joke is collected with txt_jokeMore, and on reopening its 收藏 must use the joke_hou
	 * colour and have no click listener. The first video is collected from its web page with
	 * txt_Webshoucang. Each then appears first under its own tab of 我的收藏.
	 */
	@Test
	public void aCollectedJokeAndVideoShowAsCollectedAndUnderMyFavourites() throws Exception {
		ListView jokes = openTab("1008", R.id.listView_joke);
		jokeField(jokes, R.id.txt_jokeMore).performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// reopened, the joke shows as collected: its 收藏 is coloured and takes no second tap
		ListView again = openTab("1008", R.id.listView_joke);
		TextView collected = jokeField(again, R.id.txt_jokeMore);
		assertEquals(again.getResources().getColor(R.color.joke_hou), collected.getCurrentTextColor());
		assertFalse(collected.hasOnClickListeners());

		ListView videos = openTab("1009", R.id.listView_video);
		int first = videos.getHeaderViewsCount();
		videos.performItemClick(videos.getAdapter().getView(first, null, videos), first, first);
		Intent page = shadowOf((New_RecreaTionActivity) videos.getContext()).getNextStartedActivity();
		CYYDWebActivity web = Robolectric.buildActivity(CYYDWebActivity.class, page).setup().get();
		web.findViewById(R.id.txt_Webshoucang).performClick();
		waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("请假条", firstFavourite(R.id.txt_settylwz, R.id.txt_joketitle).getText().toString());
		assertEquals("大棚种植", firstFavourite(R.id.txt_settylsp, R.id.xc_ap_title).getText().toString());
	}
}
