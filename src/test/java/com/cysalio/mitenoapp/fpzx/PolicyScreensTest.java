/*
 * Drives the policy-news screens in Robolectric against a StandInServer that each test starts on a
 * free port and sets as the HTTP proxy, so every request the screens send is answered from its
 * store, which tests both change and inspect. Each test logs in through TestSupport, builds an
 * activity, then polls with waitFor until background loads show in list rows, toasts, dialogs or
 * started intents. The helpers tab, rows and firstTitle read a tab's list while skipping its
 * header and footer positions, and button finds a labelled button in a dialog's view tree. The
 * tests cover tab paging and read marks, a one-character caption, favourites, a downloaded or
 * failed attachment, and the read state of internal notices.
 */
package com.cysalio.mitenoapp.fpzx;

import com.cysalio.mitenoapp.TestSupport;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.carve.FileListActivity;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.db.SQLiteDataBaseHelper;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.entity.Internalnotice;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeBoardActivity;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;

/** 扶贫资讯 as a user meets it: the four tabs, an article with favourites and its attachment, internal notices. */
@RunWith(RobolectricTestRunner.class)
public class PolicyScreensTest {

	/**
	 * A new server for every test, stopped in stopServer, so no store change or proxy setting
	 * carries over into the next test.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port, so parallel or repeated runs do not clash
		// over a fixed one.
		server = StandInServer.start(0);
		// Without this the screens' requests would go to the host in their URLs rather than to
		// this server's store.
		server.useAsHttpProxy();
		onWifiWithStorage();
	}

	/** The device the screens expect: on Wi-Fi (NetState) and with external storage mounted (downloads). */
	public static void onWifiWithStorage() {
		TestSupport.onWifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The list of one tab; switching tabs with the tab strip makes the pager create that tab. */
	private static MyPullToListView tab(PolicyActivity policy, int index, int listId) throws InterruptedException {
		// The test relies on strip children and pager pages lining up one to one, so clicking
		// child index selects page index.
		ViewGroup strip = policy.findViewById(R.id.category_strip);
		strip.getChildAt(index).performClick();
		ViewPager pager = policy.findViewById(R.id.view_pager);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		// A tab's fragment gets its view only once its page is shown, so the view is polled for
		// before the list is looked up inside it.
		waitFor(() -> adapter.getItem(index).getView() != null);
		MyPullToListView list = adapter.getItem(index).getView().findViewById(listId);
		// Waits until at least one data row exists past the header and footer positions, meaning
		// the tab's first request has answered; a tab that loads nothing would time out here.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	private static String firstTitle(MyPullToListView list) {
		// Headers come first in the list's positions, so getHeaderViewsCount() is the first data
		// row; with one header that is position 1.
		return ((ClassifyInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle();
	}

	private static int rows(MyPullToListView list) {
		// Counts data rows only; for example 12 positions with one header and one footer give 10
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void eachTabListsItsTypePagesOnAndMarksWhatWasRead() throws Exception {
		logIn("13800000001", "123456");
		PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();

		MyPullToListView policies = tab(policy, 0, R.id.listView_zcxc);
		// The first page holds 10 items, newest first, so the 12th issue heads it.
		assertEquals(10, rows(policies));
		assertEquals("扶贫政策解读第12期", firstTitle(policies));
		ListAdapter adapter = policies.getAdapter();
		// The last adapter position is the load-more footer; clicking the view built for it asks
		// for the next page instead of opening an item.
		adapter.getView(adapter.getCount() - 1, null, policies).performClick(); // the "load more" footer
		// The second page adds the last 2 of the 12 items.
		waitFor(() -> rows(policies) == 12);
		adapter.getView(adapter.getCount() - 1, null, policies).performClick(); // past the last page
		// A third request finds nothing more: the screen says so in a toast and the row count must
		// stay at 12.
		waitFor(() -> "暂无更多信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(policies));

		// Tabs 1 and 2 reuse the listView_zcxc id, while the declaration tab 3 has its own
		// listView_sbzs list.
		assertEquals("产业扶贫见成效", firstTitle(tab(policy, 1, R.id.listView_zcxc)));
		assertEquals("社会各界助力脱贫", firstTitle(tab(policy, 2, R.id.listView_zcxc)));
		MyPullToListView declare = tab(policy, 3, R.id.listView_sbzs);
		assertEquals(1, rows(declare));
		assertEquals("产业扶持资金申报指南", firstTitle(declare));

		// Back on tab 0's list, which still holds its rows after the other tabs were opened.
		int first = policies.getHeaderViewsCount();
		ClassifyInfo read = (ClassifyInfo) policies.getItemAtPosition(first);
		// Read marks are kept on the device through PolicyDao, so they are checked there, not on
		// the server.
		assertTrue(!new PolicyDao(policy).isRead(read));
		// One click on the first data row must both mark it read and open the article.
		policies.performItemClick(policies.getChildAt(0), first, first);
		assertTrue(new PolicyDao(policy).isRead(read));
		Intent article = shadowOf(policy).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), article.getComponent().getClassName());
		// The article URL is relative and carries the clicked item's infoId, 12.
		assertEquals("getClassifyInfoByInfoId.do?infoId=12", article.getStringExtra("url"));
	}

	@Test
	public void anArticleWithAOneCharacterCaptionIsListedWithThatCaption() throws Exception {
		// The store record is changed before the activity is built, so the very first list load
		// already carries the one-character caption.
		server.store().find("articles", "infoId", 12).addProperty("caption", "区");
		logIn("13800000001", "123456");
		PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();

		MyPullToListView policies = tab(policy, 0, R.id.listView_zcxc);
		assertEquals("扶贫政策解读第12期", firstTitle(policies));
		// getChildAt counts visible children, headers included, so the header count also indexes
		// the first data row here.
		View row = policies.getChildAt(policies.getHeaderViewsCount());
		TextView caption = row.findViewById(R.id.newslist_item_sheng);
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("区", caption.getText().toString());
	}

	/**
	 * Carries the same extras as an article opened from the list, so WebBrowserActivity can be
	 * started straight on an article.
	 */
	private static Intent articleIntent(int infoId) {
		return new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
				.putExtra("url", "getClassifyInfoByInfoId.do?infoId=" + infoId).putExtra("infoid", infoId)
				.putExtra("typeId", 1).putExtra("title", "扶贫资讯");
	}

	@Test
	public void anArticleLoadsItsUrlAndCanBeAddedToFavourites() throws Exception {
		logIn("13800000001", "123456");
		WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, articleIntent(5)).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		// The activity prefixes the relative URL with the API base before loading it.
		assertEquals("http://api.sample.example/yulu/getClassifyInfoByInfoId.do?infoId=5",
				shadowOf(web).getLastLoadedUrl());
		// The WebView shadow only records the URL, so the page body is fetched here through the
		// proxy to check what the server returns for it.
		String shown = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("扶贫政策解读第5期") && shown.contains("政策要点摘要5"));

		// Counted first, so the checks below hold whatever favourites the store already has.
		int before = server.store().findAll("mycollections", "userid", 1).size();
		Button favourite = page.findViewById(R.id.img_shoucang);
		favourite.performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful add the favourite button is hidden, so the page does not offer a
		// second add.
		assertEquals(View.GONE, favourite.getVisibility());
		List<JsonObject> mine = server.store().findAll("mycollections", "userid", 1);
		assertEquals(before + 1, mine.size());
		// The new record is expected at index before, after the earlier ones, with module code
		// 1010 and the article's title inside its item.
		assertEquals("1010", mine.get(before).get("moduleCode").getAsString());
		assertEquals("扶贫政策解读第5期", mine.get(before).getAsJsonObject("item").get("title").getAsString());
	}

	@Test
	public void anAttachmentIsDownloadedIntoTheDownloadFolderThenListed() throws Exception {
		logIn("13800000001", "123456");
		WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, articleIntent(5)).setup().get();
		WebView web = page.findViewById(R.id.webView1);
		// what the page's attachment link calls
		Object bridge = shadowOf(web).getJavascriptInterface("cysalio_raindew_jsInterfaceObj");
		Method download = bridge.getClass().getMethod("downLoadFile", String.class, String.class);
		download.setAccessible(true);
		// Deleted first so a file left by an earlier run cannot pass the content check below.
		new File(FileUtils.APP_DOWNS, "policy_guide.txt").delete();
		download.invoke(bridge, "files/policy_guide.txt", "policy_guide.txt");
		// Runs the work posted to the main looper, which puts up the confirmation dialog.
		ShadowLooper.idleMainLooper();

		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The download starts only once the dialog is confirmed.
		button(confirm.getWindow().getDecorView(), "确定").performClick();
		// Opening the file list is the last step of a successful download, so once it is started
		// the file is complete on disk.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals("下载完成...", ShadowToast.getTextOfLatestToast());
		assertEquals("产业扶持资金申报材料清单：身份证、户口簿、项目计划书。", new String(
				Files.readAllBytes(new File(FileUtils.APP_DOWNS, "policy_guide.txt").toPath()), StandardCharsets.UTF_8));
		Intent list = shadowOf(page).getNextStartedActivity();
		assertEquals(FileListActivity.class.getName(), list.getComponent().getClassName());
		// Built from the intent the download sent, as the app would open it.
		FileListActivity files = Robolectric.buildActivity(FileListActivity.class, list).setup().get();
		ListView names = files.findViewById(R.id.file_list);
		waitFor(() -> names.getCount() > 0);
		assertTrue(names.getAdapter().getItem(0).toString().contains("policy_guide.txt"));

		// Tapping the listed file must start an ACTION_VIEW intent with type text/plain whose path
		// is the file in APP_DOWNS.
		names.performItemClick(names.getChildAt(0), 0, 0);
		Intent open = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		assertEquals(new File(FileUtils.APP_DOWNS, "policy_guide.txt").getPath(), open.getData().getPath());
	}

	@Test
	public void anAttachmentTheServerDoesNotHaveIsReportedAsAFailedDownload() throws Exception {
		logIn("13800000001", "123456");
		WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, articleIntent(5)).setup().get();
		Object bridge = shadowOf((WebView) page.findViewById(R.id.webView1))
				.getJavascriptInterface("cysalio_raindew_jsInterfaceObj");
		Method download = bridge.getClass().getMethod("downLoadFile", String.class, String.class);
		download.setAccessible(true);
		// The server does not have missing.txt, so this request fails.
		download.invoke(bridge, "files/missing.txt", "missing.txt");
		ShadowLooper.idleMainLooper();
		button(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> "下载失败,请重试！".equals(ShadowToast.getTextOfLatestToast()));
		// On failure no file list is started.
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		// nothing is left behind that a second try would take for the finished download
		assertTrue(!new File(FileUtils.APP_DOWNS, "missing.txt").exists());
	}

	/**
	 * Depth-first search of the view tree for a Button whose text equals text; returns the first
	 * match, or null when none has it.
	 */
	private static View button(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aNoticeOpenedOnceCountsAsRead() throws Exception {
		logIn("13800000002", "654321"); // role 2: sees the internal notices
		PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
		TextView badge = policy.findViewById(R.id.notice_num);
		// The badge counts unread notices: 2 before any is opened.
		waitFor(() -> "2".equals(badge.getText().toString()));
		tap(policy, "公告");
		Intent open = shadowOf(policy).getNextStartedActivity();
		assertEquals(NoticeInteActivity.class.getName(), open.getComponent().getClassName());

		NoticeInteActivity notices = Robolectric.buildActivity(NoticeInteActivity.class, open).setup().get();
		MyPullToListView list = notices.findViewById(R.id.listView_zcxc);
		// Both notices must be listed before the first one is read and clicked.
		waitFor(() -> rows(list) == 2);
		int first = list.getHeaderViewsCount();
		Internalnotice notice = (Internalnotice) list.getItemAtPosition(first);
		assertEquals("春耕物资发放安排", notice.getTitle());
		list.performItemClick(list.getChildAt(0), first, first);
		waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
		// Opening the notice records it as read in the local noticeisread.db, version 2, and the
		// server's scanCount for it becomes 1.
		assertTrue(new SQLiteDataBaseHelper(notices, "noticeisread.db", 2).isReadSelect(notice));
		assertEquals(1, server.store().find("notices", "id", 2).get("scanCount").getAsInt());

		NoticeBoardActivity board = Robolectric
				.buildActivity(NoticeBoardActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		Button confirm = board.findViewById(R.id.btn_internalnotice_isread);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		// The confirm button hides once the server accepts the confirmation, which adds one
		// noticeLogs record for user 2.
		waitFor(() -> confirm.getVisibility() == View.GONE);
		assertEquals("已读", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().findAll("noticeLogs", "userId", 2).size());

		// A new activity from the same intent reloads the list, so the colours below come from the
		// stored read state and not from the click made earlier.
		NoticeInteActivity reopened = Robolectric.buildActivity(NoticeInteActivity.class, open).setup().get();
		MyPullToListView listAgain = reopened.findViewById(R.id.listView_zcxc);
		waitFor(() -> rows(listAgain) == 2);
		View readRow = listAgain.getAdapter().getView(first, null, listAgain);
		View unreadRow = listAgain.getAdapter().getView(first + 1, null, listAgain);
		// The opened notice's title is drawn in one colour and the unopened one in another, so
		// read and unread rows look different.
		assertEquals(0xFF888888, ((TextView) readRow.findViewById(R.id.xc_ap_title)).getCurrentTextColor());
		assertEquals(0xFF222222, ((TextView) unreadRow.findViewById(R.id.xc_ap_title)).getCurrentTextColor());

		PolicyActivity again = Robolectric.buildActivity(PolicyActivity.class).setup().get();
		TextView badgeAgain = again.findViewById(R.id.notice_num);
		// A fresh policy screen shows the badge down from 2 to 1.
		waitFor(() -> "1".equals(badgeAgain.getText().toString()));
	}
}
