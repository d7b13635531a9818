/*
 * Robolectric tests of the job features reached from SelectWorkActivity and the home screen:
 * partner web pages, banner ads, and creating and editing a résumé. Each test runs against its own
 * StandInServer used as the HTTP proxy, logs in as a known user, drives views by id or label, and
 * follows each screen the app starts through next(), checking the URL a WebView was given, the
 * text shown and the records the server stored. Résumé sections are edited in screens started for
 * a result; since each screen is built on its own, the test hands every result back with
 * receiveResult, using the result code the receiving screen gets in each case.
 */
package com.cysalio.mitenoapp.woke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.book.MainBookActivity;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlTypeActivity;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.sanweb.MainTDBookActivity;
import com.cysalio.mitenoapp.utils.AESHelper;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.fpzx.PolicyScreensTest.onWifiWithStorage;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 找工作 as a user meets it: the job sites, writing a résumé and its education and work entries. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		onWifiWithStorage();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The screen the activity started next, built from the intent it used. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// peek leaves the intent in place, so the wait does not consume it; getNextStartedActivity
		// then removes it, and the next call sees only a later screen.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong screen fails here with both class names rather than later at a cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String loaded(Activity screen, int webViewId) throws InterruptedException {
		WebView web = screen.findViewById(webViewId);
		// Robolectric's WebView records loadUrl calls without fetching anything, so the URL the
		// screen chose can be read back; the wait covers screens that load only after a server
		// reply.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Picks the spinner row with that name, as a tap on it would. */
	private static void choose(Activity screen, int id, String name) {
		Spinner spinner = screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Rows are maps with a name entry; every matching row is selected in turn, so with
			// duplicates the last one wins, and with no match the selection stays as it was.
			if (name.equals(((Map<?, ?>) spinner.getItemAtPosition(i)).get("name"))) {
				spinner.setSelection(i);
			}
		}
		// setSelection posts its OnItemSelectedListener call, so the main looper is run to deliver
		// it before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	/** Taps the date field and sets the month in the picker it opens. */
	private static void pickMonth(Activity screen, int id, int year, int month) {
		screen.findViewById(id).performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0, so the 1-based month is lowered: month 9 becomes 8,
		// September; the day is always 1.
		picker.updateDate(year, month - 1, 1);
		// The positive button delivers the date to the field's listener; the looper run lets any
		// work it posted finish.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void clickLatestDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	@Test
	public void partTimeJobSearchOpensThePartnerListAndCountsTheVisit() throws Exception {
		logIn("13800000002", "654321");
		SelectWorkActivity jobs = Robolectric.buildActivity(SelectWorkActivity.class).setup().get();
		jobs.findViewById(R.id.lin_jian).performClick();
		EJianZhiActivity partTime = next(jobs, EJianZhiActivity.class);
		assertEquals("http://parttime.partner.example/jobs", loaded(partTime, R.id.partner_web));
		// The visit is logged on the server as the first row of jobEntryLogs with module code
		// 1037.
		assertEquals("1037", server.store().table("jobEntryLogs").get(0).get("moduleCode").getAsString());
	}

	@Test
	public void fullTimeJobsOpenThePartnerSiteWithTheUsersToken() throws Exception {
		logIn("13800000002", "654321");
		SelectWorkActivity jobs = Robolectric.buildActivity(SelectWorkActivity.class).setup().get();
		jobs.findViewById(R.id.lin_quan).performClick();
		MainDamainActivity fullTime = next(jobs, MainDamainActivity.class);
		// User 2 has a token, which is appended to the index page URL.
		assertEquals("http://fulltime.partner.example/index?token=ft-2-7d1e", loaded(fullTime, R.id.damai_webiew));
		WebView web = fullTime.findViewById(R.id.damai_webiew);
		// The same token is also sent as the dm_token header on that load.
		assertEquals("ft-2-7d1e", shadowOf(web).getLastAdditionalHttpHeaders().get("dm_token"));
	}

	@Test
	public void withoutATokenThePartnerSiteOpensSignedOut() throws Exception {
		logIn("13800000001", "123456");
		MainDamainActivity fullTime = Robolectric.buildActivity(MainDamainActivity.class).setup().get();
		// User 1 has no token, so the parameter is left empty.
		assertEquals("http://fulltime.partner.example/index?token=", loaded(fullTime, R.id.damai_webiew));
	}

	@Test
	public void goodWorkOpensTheJobsPageOfTheUsersRegion() throws Exception {
		logIn("13800000001", "123456");
		FuPinGoodWorkActivity goodWork = Robolectric.buildActivity(FuPinGoodWorkActivity.class).setup().get();
		assertEquals("http://goodwork.partner.example/jobs?area=6401", loaded(goodWork, R.id.fpwork_web));
	}

	/** Taps the home screen's module with that name. */
	private static void openModule(New_BannerMainActivity home, String name) {
		GridView modules = home.findViewById(R.id.main_module_grid);
		for (int i = 0; i < modules.getCount(); i++) {
			// Grid items are the module names themselves; with no match nothing is clicked and
			// next() finds no started screen.
			if (name.equals(modules.getItemAtPosition(i))) {
				modules.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void readingAndLiteratureLoadTheirModulesPages() throws Exception {
		logIn("13800000001", "123456");
		New_BannerMainActivity home = Robolectric.buildActivity(New_BannerMainActivity.class).setup().get();
		openModule(home, "阅读");
		assertEquals("http://reading.partner.example/books", loaded(next(home, MainBookActivity.class), R.id.fpwork_web));
		// The home screen is reused: next() already took the first intent, so this call finds the
		// second one.
		openModule(home, "塔读文学");
		assertEquals("http://literature.partner.example/books", loaded(next(home, MainTDBookActivity.class), R.id.fpwork_web));
	}

	/** Stores the ad, logs in as user 1 and taps the ad on the jobs screen's banner (the last of its ads). */
	private SelectWorkActivity tapAd(JsonObject ad) throws InterruptedException {
		// The ad is added to the server's ads table before the jobs screen is built, so the
		// banner's request can return it.
		server.store().insert("ads", "adId", ad);
		logIn("13800000001", "123456");
		SelectWorkActivity jobs = Robolectric.buildActivity(SelectWorkActivity.class).setup().get();
		Fragment banner = jobs.getSupportFragmentManager().findFragmentById(R.id.woke_fragment);
		ViewPager pager = (ViewPager) ((ViewGroup) banner.getView()).getChildAt(0);
		waitFor(() -> pager.getAdapter() != null);
		// With three ads the pages are ad 3, ads 1 to 3 and ad 1, five in all, and 5 - 2 = 3 picks
		// the real ad 3; instantiateItem gives that page's view, which is clicked directly without
		// scrolling.
		int last = pager.getAdapter().getCount() - 2; // the pages are: last ad, every ad, first ad
		((View) pager.getAdapter().instantiateItem(pager, last)).performClick();
		return jobs;
	}

	@Test
	public void anAdOfType3OpensThePartnerLinkWithChannelAndKey() throws Exception {
		JsonObject ad = new JsonObject();
		ad.addProperty("adImage", "http://app.example/yulu/image/ad_90.png");
		ad.addProperty("adLocation", 2);
		ad.addProperty("adType", 3);
		ad.addProperty("channelNo", "C01");
		ad.addProperty("secretKey", "k9");
		ad.addProperty("channelUrl", "http://read.partner.example/entry");
		SelectWorkActivity jobs = tapAd(ad);
		ChinaLLActivity partner = next(jobs, ChinaLLActivity.class);
		// A type 3 ad opens ChinaLLActivity at its channelUrl with channelNo and secretKey added
		// as query parameters.
		assertEquals("http://read.partner.example/entry?channelNo=C01&secretKey=k9", loaded(partner, R.id.partner_web));
	}

	@Test
	public void anAdOfType4LoadsItsLinkWithOneQueryString() throws Exception {
		JsonObject ad = new JsonObject();
		ad.addProperty("adImage", "http://app.example/yulu/image/ad_91.png");
		ad.addProperty("adLocation", 2);
		ad.addProperty("adType", 4);
		ad.addProperty("adlink", "http://partner.example/login");
		ad.addProperty("urlNumber", "A7");
		ad.addProperty("startTime", "2017-01-01 00:00:00");
		ad.addProperty("endTiem", "2099-12-31 23:59:59");
		SelectWorkActivity jobs = tapAd(ad);
		String url = loaded(next(jobs, SlideItemUrlTypeActivity.class), R.id.MainWeb_layout);
		// indexOf and lastIndexOf agree only when the URL holds at most one '?', so a query string
		// appended to a link that already has one fails, with the URL as message; a URL with none
		// passes here but fails on the parameters below.
		assertEquals(url, url.indexOf('?'), url.lastIndexOf('?'));
		Uri page = Uri.parse(url);
		assertEquals("A7", page.getQueryParameter("UrlNumber"));
		// loginName arrives AES-encrypted and decrypts to user 1's login name.
		assertEquals("13800000001", AESHelper.decrypt(page.getQueryParameter("loginName")));
		assertEquals("1", page.getQueryParameter("userId"));
	}

	@Test
	public void aNewUserWritesAResumeAndSeesIt() throws Exception {
		logIn("13800000001", "123456");
		SelectWorkActivity jobs = Robolectric.buildActivity(SelectWorkActivity.class).setup().get();
		jobs.findViewById(R.id.img_workresume).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE); // 创建简历
		MyResumeActivity form = next(jobs, MyResumeActivity.class);
		// Name and birth date come prefilled for the logged-in user.
		assertEquals("张明", text(form, R.id.txt_WorkName));
		assertEquals("1980年01月01日", text(form, R.id.txt_WorkDateBirth));
		choose(form, R.id.txt_WorkSex, "男");
		choose(form, R.id.spin_WorkNational, "回族");
		choose(form, R.id.spin_WorkSchoolType, "高中");
		choose(form, R.id.txt_Workwybd, "无");
		choose(form, R.id.spin_Workgzzt, "急找工作");
		choose(form, R.id.spin_Workgzlx, "技工");
		// tap finds each place field by its label; the first item of the list dialog it opens is
		// chosen, and for the expected work place that item is 宁夏回族自治区.
		for (String place : new String[] {"户口所在地", "现居住地", "期望工作地点"}) {
			tap(form, place);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		form.findViewById(R.id.btn_ResumeSave).performClick();
		// Saving shows this toast and then a dialog whose positive button opens the résumé view.
		waitFor(() -> "创建成功！".equals(ShadowToast.getTextOfLatestToast()));
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE); // 月薪+500: look at the résumé

		LookWorkMyResumeActivity resume = next(form, LookWorkMyResumeActivity.class);
		waitFor(() -> "张明".equals(text(resume, R.id.txt_lookgerenName)));
		assertEquals("男", text(resume, R.id.txt_lookgerenSex));
		assertEquals("高中", text(resume, R.id.txt_lookgerenXL));
		assertEquals("技工", text(resume, R.id.txt_lookgerenQWGZLX));
		assertEquals("宁夏回族自治区", text(resume, R.id.txt_lookgerenQWGZAdd));
		assertEquals("暂未添加教育背景", text(resume, R.id.txt_lookjiaoyuInfor));
		assertEquals(1, server.store().findAll("resumes", "userId", 1).size());
	}

	@Test
	public void aResumeWithoutItsRequiredFieldsIsRefused() throws Exception {
		logIn("13800000001", "123456");
		MyResumeActivity form = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		type(form, R.id.txt_WorkName, "");
		form.findViewById(R.id.btn_ResumeSave).performClick();
		// Fields are checked in order and the first empty one stops the save: an empty name is
		// reported before the unset sex.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.txt_WorkName, "张明");
		form.findViewById(R.id.btn_ResumeSave).performClick();
		assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
		// Pauses 300 ms so that a request, had one been sent, could reach the server before the
		// store is checked.
		Thread.sleep(300);
		assertNull(server.store().find("resumes", "userId", 1));
	}

	@Test
	public void aResumeOpenedWithoutANetworkLeavesTheEducationAndWorkEditorsShut() throws Exception {
		logIn("13800000002", "654321");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		LookWorkMyResumeActivity resume = Robolectric.buildActivity(LookWorkMyResumeActivity.class).setup().get();
		resume.findViewById(R.id.txt_lookjiaoyuEditor).performClick();
		resume.findViewById(R.id.txt_lookWorkEditor).performClick();
		assertNull(shadowOf(resume).getNextStartedActivity());
	}

	@Test
	public void educationAndWorkEntriesAreAddedEditedDeletedAndReloaded() throws Exception {
		logIn("13800000002", "654321");
		LookWorkMyResumeActivity resume = Robolectric.buildActivity(LookWorkMyResumeActivity.class).setup().get();
		// User 2's seeded education must show before the editor is opened; that seeded entry is
		// the one deleted later.
		waitFor(() -> text(resume, R.id.txt_lookjiaoyuInfor).contains("宁夏大学"));

		resume.findViewById(R.id.txt_lookjiaoyuEditor).performClick();
		// peek keeps the for-result request in place; its intent is what receiveResult later uses
		// to find the request code.
		Intent toEducation = shadowOf(resume).peekNextStartedActivityForResult().intent;
		EditJiaoYuActivity education = next(resume, EditJiaoYuActivity.class);
		ListView list = education.findViewById(R.id.myvillage_list);
		// The list holds its header rows plus the seeded entry.
		waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 1);

		education.findViewById(R.id.but_addGZSX).performClick(); // add
		Intent toAdd = shadowOf(education).peekNextStartedActivityForResult().intent;
		MyWorkResumeJiaoyuActivity add = next(education, MyWorkResumeJiaoyuActivity.class);
		type(add, R.id.txt_JiaoyuSchool, "银川一中");
		pickMonth(add, R.id.txt_JiaoyuStartDate, 1990, 9);
		pickMonth(add, R.id.txt_JiaoyuEndDate, 1993, 7);
		type(add, R.id.txt_JiaoyuZhuanye, "理科");
		choose(add, R.id.spin_JiaoyuXueli, "高中");
		add.findViewById(R.id.btn_jiaoyuSave).performClick();
		// Saving finishes the add screen; RESULT_OK handed back makes the list reload with two
		// entries.
		waitFor(add::isFinishing);
		shadowOf(education).receiveResult(toAdd, Activity.RESULT_OK, null);
		waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 2);

		// The new entry follows the seeded one, one row below the headers.
		int added = list.getHeaderViewsCount() + 1; // edit the new entry
		list.performItemClick(list.getAdapter().getView(added, null, list), added, added);
		Intent toEdit = shadowOf(education).peekNextStartedActivityForResult().intent;
		MyWorkResumeJiaoyuActivity edit = next(education, MyWorkResumeJiaoyuActivity.class);
		assertEquals("银川一中", text(edit, R.id.txt_JiaoyuSchool));
		type(edit, R.id.txt_JiaoyuSchool, "银川二中");
		edit.findViewById(R.id.btn_jiaoyuSave).performClick();
		waitFor(edit::isFinishing);
		shadowOf(education).receiveResult(toEdit, Activity.RESULT_OK, null);
		// Each check builds the row again from the adapter, so it sees the reloaded data.
		waitFor(() -> ((TextView) list.getAdapter().getView(added, null, list).findViewById(R.id.txt_jyxxmc)).getText().toString().contains("银川二中"));

		int seeded = list.getHeaderViewsCount(); // delete the seeded entry
		// Deleting starts from the row's holder view, which asks for confirmation in a dialog.
		list.getAdapter().getView(seeded, null, list).findViewById(R.id.holder).performClick();
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE); // 确定
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// One entry remains, read at once after the toast.
		assertEquals(list.getHeaderViewsCount() + 1, list.getCount());
		tap(education, "返回");
		// Back on the résumé, which receives 602 from the education editor; the work editor's
		// result below is 502.
		shadowOf(resume).receiveResult(toEducation, 602, null);

		resume.findViewById(R.id.txt_lookWorkEditor).performClick();
		Intent toWork = shadowOf(resume).peekNextStartedActivityForResult().intent;
		EditShiXiActivity work = next(resume, EditShiXiActivity.class);
		work.findViewById(R.id.but_addGZSX).performClick();
		Intent toAddWork = shadowOf(work).peekNextStartedActivityForResult().intent;
		MyWorkResumeJingLiActivity internship = next(work, MyWorkResumeJingLiActivity.class);
		type(internship, R.id.txt_JingliSchool, "农机合作社");
		type(internship, R.id.txt_JingliZWName, "实习技术员");
		choose(internship, R.id.txt_JingliXZDY, "2000-3000元");
		pickMonth(internship, R.id.txt_JingliStartDate, 1996, 7);
		pickMonth(internship, R.id.txt_JingliEndDate, 1996, 10);
		internship.findViewById(R.id.btn_jingliSave).performClick();
		waitFor(internship::isFinishing);
		shadowOf(work).receiveResult(toAddWork, Activity.RESULT_OK, null);
		ListView works = work.findViewById(R.id.myvillage_list);
		// User 2 had no work entry, so the new one is the only row after the headers.
		waitFor(() -> works.getCount() == works.getHeaderViewsCount() + 1);
		shadowOf(resume).receiveResult(toWork, 502, null);

		waitFor(() -> text(resume, R.id.txt_lookWorkInfor).contains("农机合作社"));
		// Entries read start month, '--', end month, then school and major; months come from the
		// pickers unpadded, so 9 shows as 9月.
		assertEquals("1990年9月--1993年7月 银川二中 理科", text(resume, R.id.txt_lookjiaoyuInfor));
		assertEquals("1996年7月--1996年10月 农机合作社 实习技术员", text(resume, R.id.txt_lookWorkInfor));
		JsonObject stored = server.store().find("resumeWork", "companyName", "农机合作社");
		// The chosen salary option 2000-3000元 is stored as salaryId 2.
		assertEquals(2, stored.get("salaryId").getAsInt());
	}

	@Test
	public void theJobSeekingPartIsChangedAndReloaded() throws Exception {
		logIn("13800000002", "654321");
		LookWorkMyResumeActivity resume = Robolectric.buildActivity(LookWorkMyResumeActivity.class).setup().get();
		waitFor(() -> "寻找全职".equals(text(resume, R.id.txt_lookgerenQZZT)));
		resume.findViewById(R.id.txt_lookQiuzhiEditor).performClick();
		Intent toEdit = shadowOf(resume).peekNextStartedActivityForResult().intent;
		MyWorkResumeQiuZhiActivity jobSeeking = next(resume, MyWorkResumeQiuZhiActivity.class);
		// Runs what the screen queued on the main looper during setup before the form is changed.
		ShadowLooper.idleMainLooper();
		choose(jobSeeking, R.id.spin_Workgzzt, "急找工作");
		jobSeeking.findViewById(R.id.btn_qiuzhiSave).performClick();
		waitFor(jobSeeking::isFinishing);
		// This section's result code is 202, after which the résumé reloads.
		shadowOf(resume).receiveResult(toEdit, 202, null);
		waitFor(() -> "急找工作".equals(text(resume, R.id.txt_lookgerenQZZT)));
		assertEquals("技工", text(resume, R.id.txt_lookgerenQWGZLX));
	}

	@Test
	public void thePersonalPartIsChangedAndReloaded() throws Exception {
		logIn("13800000002", "654321");
		LookWorkMyResumeActivity resume = Robolectric.buildActivity(LookWorkMyResumeActivity.class).setup().get();
		waitFor(() -> "李华".equals(text(resume, R.id.txt_lookgerenName)));
		resume.findViewById(R.id.txt_lookgerenEditor).performClick();
		Intent toEdit = shadowOf(resume).peekNextStartedActivityForResult().intent;
		MyWorkResumeGeRenActivity personal = next(resume, MyWorkResumeGeRenActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals("13800000002", text(personal, R.id.txt_WorkCardNum));
		type(personal, R.id.txt_WorkCardNum, "13900000002");
		personal.findViewById(R.id.btn_ResumeSave).performClick();
		waitFor(personal::isFinishing);
		// The personal section's result code is 201; the résumé then reloads and shows the new
		// number while sex and education stay as they were.
		shadowOf(resume).receiveResult(toEdit, 201, null);
		waitFor(() -> "13900000002".equals(text(resume, R.id.txt_lookgerenPhone)));
		assertEquals("女", text(resume, R.id.txt_lookgerenSex));
		assertEquals("本科", text(resume, R.id.txt_lookgerenXL));
	}
}
