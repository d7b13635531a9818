/*
 * Robolectric tests of the 创业园地 screens against a server started per test. Articles are listed,
 * searched, liked and favourited. Courses are signed in by QR code or on someone else's behalf,
 * cancelled, rated, and, for a manager, browsed with their sign-ups. Experts are found by region
 * and their articles read. New_CarveActivity opens on the tab named by its "push" extra: 1016 for
 * articles, 1006 for courses. Helpers build list rows through adapters so that off-screen rows
 * count, open the next screen while checking its class, and feed the camera a generated QR
 * picture. Results are checked in the store tables courseLogs, expertArticles and mycollections.
 */
package com.cysalio.mitenoapp.carve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.carve.course.CourseAgencyDActivity;
import com.cysalio.mitenoapp.carve.course.CourseInfoActivity;
import com.cysalio.mitenoapp.carve.course.CourseMCourseActivity;
import com.cysalio.mitenoapp.carve.course.CourseMSignDetailActivity;
import com.cysalio.mitenoapp.carve.course.CourseMSignListActivity;
import com.cysalio.mitenoapp.carve.course.CourseManagerActivity;
import com.cysalio.mitenoapp.carve.course.CourseTrainingActivity;
import com.cysalio.mitenoapp.carve.science.FarmingZJActivity;
import com.cysalio.mitenoapp.carve.science.FarmingZJinfoActivity;
import com.cysalio.mitenoapp.carve.science.FarmingZJinfoListActivity;
import com.cysalio.mitenoapp.carve.science.ManagersFarmingActivity;
import com.cysalio.mitenoapp.entity.CourseInfo;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.fpzx.PolicyScreensTest;
import com.cysalio.mitenoapp.scanner.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import standin.device.Camera;
import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.TestSupport.shows;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 创业园地 as a user meets it: articles (search, like, favourite), courses (QR sign-in, signing someone else in and
 * cancelling, rating, a manager's sign-up list) and the experts with their articles. */
@RunWith(RobolectricTestRunner.class)
public class CarveTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		// Routes the screens' HTTP requests to this server.
		server.useAsHttpProxy();
		// Same device setup as PolicyScreensTest uses.
		PolicyScreensTest.onWifiWithStorage();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Joins every TextView's text depth-first, each followed by '|', so one contains call checks a
	 * whole list or row.
	 */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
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

	private static void search(New_CarveActivity carve, String word) {
		// The search dialog must be the latest alert dialog when its field is filled and its OK
		// button pressed.
		tap(carve, "搜索");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_query)).setText(word);
		((Button) dialog.findViewById(R.id.btn_ok)).performClick();
	}

	@Test
	public void articlesAreListedAndSearched() throws Exception {
		New_CarveActivity carve = Robolectric.buildActivity(New_CarveActivity.class,
				new Intent().putExtra("push", "1016")).setup().get();
		ListView list = carve.findViewById(R.id.listView_njzd);
		waitFor(() -> texts(list).contains("温室大棚番茄种植技术") && texts(list).contains("苹果树冬季修剪要点"));
		// An article of another type must not be listed here.
		assertTrue(!texts(list).contains("枸杞病虫害防治")); // another type of article

		search(carve, "番茄");
		waitFor(() -> {
			ListView hits = carve.findViewById(R.id.listView_njzd);
			// A search puts a new ListView under the same id, so the wait first requires a
			// different instance and only then looks at its rows.
			return hits != list && texts(hits).contains("温室大棚番茄种植技术");
		});
		assertTrue(!texts(carve.findViewById(R.id.listView_njzd)).contains("苹果树冬季修剪要点"));

		// An empty search ends in a message dialog rather than a list.
		search(carve, "");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
						.contains("没有符合条件的搜索结果，请查看其它!"));
	}

	/** What every row of the list shows, scrolled through. */
	private static String rows(AdapterView<?> list) {
		StringBuilder out = new StringBuilder();
		// A list without an adapter counts as empty. Every row is built through getView, so rows
		// outside the screen are included.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/** Clicks the row of the list whose item passes the test, as a tap on it does. */
	private static void clickRow(AdapterView<?> list, java.util.function.Predicate<Object> which) {
		for (int i = 0; i < list.getCount(); i++) {
			// getItemAtPosition counts header views, so i is the adapter-view position, and it is
			// also passed as the id.
			if (which.test(list.getItemAtPosition(i))) {
				// Passes the first laid-out child as the clicked view, or null before layout.
				list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : null, i, i);
				return;
			}
		}
		throw new AssertionError("no such row");
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started screen must be of the expected class, or the assertion names both classes.
		// The intent is consumed, so each start is opened once.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private List<JsonObject> signIns(String courseId) {
		// All sign-in rows of a course, fetched afresh on each call, so waits see inserts and
		// deletes.
		return server.store().findAll("courseLogs", "courseId", courseId);
	}

	/** The 课程培训 tab of 创业园地, as home module 1006 opens it. */
	private static New_CarveActivity courseTab() {
		return Robolectric.buildActivity(New_CarveActivity.class, new Intent().putExtra("push", "1006")).setup().get();
	}

	/** The view of the popup window on screen that holds a view with that id. */
	private static View popup(int id) {
		// Popup windows are not in the activity's view tree, so each window root registered with
		// WindowManagerGlobal is searched, and the first that holds the id wins.
		android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root.findViewById(id) != null) {
				return root.findViewById(id);
			}
		}
		throw new AssertionError("no popup");
	}

	@Test
	public void anArticleIsLikedAddedToFavouritesAndShared() throws Exception {
		logIn("13800000001", "123456");
		New_CarveActivity carve = Robolectric.buildActivity(New_CarveActivity.class,
				new Intent().putExtra("push", "1016")).setup().get();
		ListView list = carve.findViewById(R.id.listView_njzd);
		waitFor(() -> texts(list).contains("温室大棚番茄种植技术"));
		clickRow(list, o -> o instanceof Expertinfo && ((Expertinfo) o).getNum() == 2);
		CYYDWebActivity page = next(carve, CYYDWebActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The article page is loaded by the article's num.
		assertEquals("http://app.service.example/yulu/getexinfo.do?num=2", url);
		String shown = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("温室大棚番茄种植技术") && shown.contains("李华"));
		JsonObject article = server.store().find("expertArticles", "num", 2);
		waitFor(() -> article.has("views")); // the tap counted a view

		TextView like = page.findViewById(R.id.txt_Webhaoping);
		// The stored count 5 becomes 6, both on screen and in praiseHit.
		assertEquals("5", like.getText().toString());
		like.performClick();
		waitFor(() -> "6".equals(like.getText().toString()));
		assertEquals(6, article.get("praiseHit").getAsInt());

		page.findViewById(R.id.txt_Webshoucang).performClick();
		waitFor(() -> "收藏成功!".equals(toast()));
		List<JsonObject> mine = server.store().findAll("mycollections", "userid", 1);
		// The last of user 1's favourites is the one just added; it points at article 2 and holds
		// its title under postCode.
		JsonObject favourite = mine.get(mine.size() - 1);
		assertEquals(2, favourite.get("tableid").getAsInt());
		assertEquals("温室大棚番茄种植技术", favourite.getAsJsonObject("item").get("postCode").getAsString());

		page.findViewById(R.id.txt_Webfenxiang).performClick();
		waitFor(() -> "分享成功!".equals(toast()));
	}

	/** A picture of the QR code that holds the text. */
	private static Bitmap qr(String text) throws Exception {
		// The UTF-8 hint lets the Chinese text be encoded; 240 by 240 is the requested size.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Copies each module as one pixel, black when set.
				picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return picture;
	}

	@Test
	public void scanningACoursesQrCodeSignsIn() throws Exception {
		logIn("13800000001", "123456");
		// The camera gets the code before the scanner opens. The part after ';' is the title the
		// sign-in screen later shows.
		Camera.show(qr("C002;家政服务技能培训"));
		New_CarveActivity courses = courseTab();
		// A user who is not a manager sees no 更多 menu.
		assertFalse("the course menu is a manager's", shows(courses.getWindow().getDecorView(), "更多"));
		courses.findViewById(R.id.btn_SignA).performClick();
		ZXingMActivity sign = next(courses, ZXingMActivity.class);
		ShadowActivity.IntentForResult scan = shadowOf(sign).getNextStartedActivityForResult();
		// The scanner screen is built with the requested intent and finishes at once after reading
		// the picture.
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		assertTrue(camera.isFinishing());
		// Its result goes back to the sign-in screen, as the system would deliver it.
		shadowOf(sign).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		TextView title = sign.findViewById(R.id.txt_courseTitle);
		TextView where = sign.findViewById(R.id.txt_adrr);
		waitFor(() -> "家政服务技能培训".equals(title.getText().toString()) && where.getText().length() > 0);

		sign.findViewById(R.id.btn_sign).performClick();
		waitFor(() -> "签到成功".equals(toast()));
		// The first sign-in for C002 is the user's own: isSelf 1, their phone, and the address the
		// screen displayed.
		JsonObject mine = signIns("C002").get(0);
		assertEquals("13800000001", mine.get("rePhone").getAsString());
		assertEquals(1, mine.get("isSelf").getAsInt());
		assertEquals(where.getText().toString(), mine.get("reAddress").getAsString());
	}

	private static void choose(Spinner spinner, int position) throws InterruptedException {
		// A lower spinner in the chain fills only after a choice above it, so the wait covers both
		// being enabled and having enough rows.
		waitFor(() -> spinner.isEnabled() && spinner.getAdapter().getCount() > position);
		// Recorded before setSelection, because choosing the current row reports no change. For
		// example, choosing 0 on a spinner already at 0 makes this code call the listener
		// directly.
		boolean unchanged = spinner.getSelectedItemPosition() == position;
		// Idling the main looper delivers the selection listener call that setSelection posts.
		spinner.setSelection(position);
		ShadowLooper.idleMainLooper();
		if (unchanged) {
			// the first row of a newly filled spinner is reported on layout, which does not run here
			spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		}
	}

	@Test
	public void signingSomeoneElseInThenCancellingTakesBothSignIns() throws Exception {
		logIn("13800000001", "123456");
		New_CarveActivity courses = courseTab();
		ListView list = courses.findViewById(R.id.list_Course);
		waitFor(() -> rows(list).contains("设施农业种植培训") && rows(list).contains("进行中"));
		clickRow(list, o -> o instanceof CourseInfo && "C001".equals(((CourseInfo) o).getCourseId()));
		CourseInfoActivity info = next(courses, CourseInfoActivity.class);
		// The sign-in-for-others button shows for the running course C001.
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_dlqd).getVisibility());

		info.findViewById(R.id.btn_dlqd).performClick();
		CourseAgencyDActivity other = next(info, CourseAgencyDActivity.class);
		((EditText) other.findViewById(R.id.txt_agencysign_inname)).setText("王芳");
		((EditText) other.findViewById(R.id.txt_agencysign_incard)).setText("640102198506150027");
		((EditText) other.findViewById(R.id.txt_agencysign_inphone)).setText("13900000009");
		choose(other.findViewById(R.id.spinner1), 1); // 宁夏回族自治区
		choose(other.findViewById(R.id.spinner2), 0); // 银川市
		choose(other.findViewById(R.id.spinner3), 0); // 兴庆区
		choose(other.findViewById(R.id.spinner4), 1); // 大新镇
		choose(other.findViewById(R.id.spinner5), 0); // 燕鸽村
		// The address text appears once the last level is chosen.
		waitFor(() -> ((TextView) other.findViewById(R.id.txt_adrr)).length() > 0);
		other.findViewById(R.id.btn_agencydao).performClick();
		// The form closes after a successful sign-in, and only then is the toast checked.
		waitFor(() -> other.isFinishing());
		assertEquals("签到成功！！", toast());
		JsonObject theirs = server.store().find("courseLogs", "rePhone", "13900000009");
		assertEquals(0, theirs.get("isSelf").getAsInt());
		assertEquals("13800000001", theirs.get("signPhone").getAsString());
		// The five chosen names are joined without separators into familyAddr.
		assertEquals("宁夏回族自治区银川市兴庆区大新镇燕鸽村", theirs.get("familyAddr").getAsString());
		// C001 now holds the user's earlier own sign-in and the new one.
		assertEquals(2, signIns("C001").size());

		info.findViewById(R.id.btn_cxqd).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定取消签到"));
		// Confirming the cancel removes both rows, the one made for someone else included.
		button(confirm.getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> signIns("C001").isEmpty());
	}

	private static Button button(View view, String text) {
		// Exact match on the text's string form. Returns null when no Button in the tree has that
		// text.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void anEndedCourseIsRated() throws Exception {
		logIn("13800000001", "123456");
		New_CarveActivity courses = courseTab();
		ListView list = courses.findViewById(R.id.list_Course);
		// The course must show as awaiting rating before it is opened.
		waitFor(() -> rows(list).contains("枸杞种植技术培训") && rows(list).contains("待评价"));
		clickRow(list, o -> o instanceof CourseInfo && "C003".equals(((CourseInfo) o).getCourseId()));
		CourseInfoActivity info = next(courses, CourseInfoActivity.class);
		Button rate = info.findViewById(R.id.btn_pj);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.performClick();
		CourseTrainingActivity form = next(info, CourseTrainingActivity.class);
		((RadioButton) form.findViewById(R.id.rb_use1)).setChecked(true);
		((RadioButton) form.findViewById(R.id.rb_satisfaction2)).setChecked(true);
		((RadioButton) form.findViewById(R.id.rb_grasp1)).setChecked(true);
		((RadioButton) form.findViewById(R.id.rb_teacher1)).setChecked(true);
		form.getIntent().putExtra("courseNoA", "C999"); // a course the user never signed in to: the server refuses
		form.findViewById(R.id.but_qrtj).performClick();
		waitFor(() -> "网络异常,请稍后！".equals(toast()));
		// After the refusal the form stays open; restoring C003 lets the second submit succeed.
		assertFalse(form.isFinishing());
		form.getIntent().putExtra("courseNoA", "C003");
		form.findViewById(R.id.but_qrtj).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals("评价成功", toast());
		JsonObject mine = server.store().find("courseLogs", "courseId", "C003");
		// Each checked button maps to a stored value: rb_use1 to isUse 1, rb_satisfaction2 to
		// isSatisfaction 2, rb_teacher1 to teacherLevel 1.
		assertEquals(1, mine.get("isEvaluate").getAsInt());
		assertEquals(1, mine.get("isUse").getAsInt());
		assertEquals(2, mine.get("isSatisfaction").getAsInt());
		assertEquals(1, mine.get("teacherLevel").getAsInt());
	}

	@Test
	public void aManagerSeesWhoSignedIn() throws Exception {
		logIn("13800000002", "654321");
		New_CarveActivity courses = courseTab();
		tap(courses, "更多"); // the menu shows for a manager only
		// The menu is a popup window, so its list is found through popup.
		ListView entries = (ListView) popup(R.id.list_menu);
		View entry = entries.getAdapter().getView(0, null, entries);
		assertEquals("管理查询", ((TextView) entry.findViewById(R.id.menuItem)).getText().toString());
		// Row 0 of the menu is 管理查询, as checked just above.
		entries.performItemClick(entry, 0, 0);
		CourseManagerActivity manager = next(courses, CourseManagerActivity.class);
		ListView list = manager.findViewById(R.id.list_course);
		waitFor(() -> rows(list).contains("设施农业种植培训"));
		clickRow(list, o -> o instanceof CourseInfo && "C001".equals(((CourseInfo) o).getCourseId()));
		CourseMCourseActivity course = next(manager, CourseMCourseActivity.class);
		// One person had signed in to C001 before this test.
		waitFor(() -> "1人".equals(((TextView) course.findViewById(R.id.txt_cmci_signNum)).getText().toString()));

		course.findViewById(R.id.btn_courseSigninfo).performClick();
		CourseMSignListActivity signIns = next(course, CourseMSignListActivity.class);
		ListView people = signIns.findViewById(R.id.listview_cilist);
		waitFor(() -> rows(people).contains("张明"));
		// Any non-null item matches, so the first sign-up row is opened.
		clickRow(people, o -> o != null);
		CourseMSignDetailActivity detail = next(signIns, CourseMSignDetailActivity.class);
		String shown = texts(detail.getWindow().getDecorView());
		// The detail shows the phone number and that the person signed in themselves.
		assertTrue(shown, shown.contains("13800000001") && shown.contains("是否本人:是"));
	}

	@Test
	public void aManagersSearchAfterLoadingMoreListsOnlyMatchingCourses() throws Exception {
		logIn("13800000002", "654321");
		New_CarveActivity courses = courseTab();
		tap(courses, "更多");
		ListView entries = (ListView) popup(R.id.list_menu);
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0); // 管理查询
		CourseManagerActivity manager = next(courses, CourseManagerActivity.class);
		ListView list = manager.findViewById(R.id.list_course);
		waitFor(() -> rows(list).contains("设施农业种植培训") && rows(list).contains("枸杞种植技术培训"));
		// Scrolling to the end brings the 加载更多 footer within reach.
		list.scrollListBy(list.getHeight()); // scrolled down to the end of the list
		tap(manager, "加载更多");
		// The loading text leaves the rows once the next page is in.
		waitFor(() -> !rows(list).contains("正在加载…")); // the later page has arrived

		((EditText) manager.findViewById(R.id.txt_popupwindow_info)).setText("枸杞");
		tap(manager, "搜索");
		// The wait ends when the non-matching course is gone; the assertions then require the 枸杞
		// course and exclude another one.
		waitFor(() -> !rows(list).contains("设施农业种植培训"));
		assertTrue(rows(list).contains("枸杞种植技术培训"));
		assertFalse(rows(list).contains("家政服务技能培训"));
	}

	@Test
	public void anExpertIsFoundAndTheirArticlesRead() throws Exception {
		logIn("13800000001", "123456");
		ManagersFarmingActivity regions = Robolectric.buildActivity(ManagersFarmingActivity.class).setup().get();
		ListView counts = regions.findViewById(R.id.list_faming);
		waitFor(() -> rows(counts).contains("兴庆区"));
		// Picks the region row by its item's region id, read through CountExpert.
		clickRow(counts, o -> o != null && "640102".equals(((com.cysalio.mitenoapp.entity.CountExpert) o).getRegionId()));
		FarmingZJActivity experts = next(regions, FarmingZJActivity.class);
		ListView found = experts.findViewById(R.id.listView_expert);
		waitFor(() -> rows(found).contains("李华"));
		// Skips the header views, then clicks the content button on the first expert row to open
		// that expert's page.
		found.getAdapter().getView(found.getHeaderViewsCount(), null, found).findViewById(R.id.bton_content_list)
				.performClick();
		FarmingZJinfoActivity expert = next(experts, FarmingZJinfoActivity.class);
		assertEquals("姓名:李华", ((TextView) expert.findViewById(R.id.zjinfo_username)).getText().toString());

		expert.findViewById(R.id.btn_expertClass).performClick();
		FarmingZJinfoListActivity articles = next(expert, FarmingZJinfoListActivity.class);
		ListView mine = articles.findViewById(R.id.listView_zcxc);
		waitFor(() -> rows(mine).contains("枸杞病虫害防治") && rows(mine).contains("苹果树冬季修剪要点"));
		clickRow(mine, o -> o instanceof Expertinfo && ((Expertinfo) o).getNum() == 1);
		FarmingWebNewsActivity page = next(articles, FarmingWebNewsActivity.class);
		// This page loads HTML with loadDataWithBaseURL instead of a URL, so the test reads the
		// loaded data rather than fetching anything.
		String shown = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("<h3>苹果树冬季修剪要点</h3>"));
	}
}
