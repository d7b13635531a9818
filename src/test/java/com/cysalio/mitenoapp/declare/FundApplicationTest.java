/*
 * Robolectric tests that drive the 雨露 fund screens against a local server, which is started before
 * each test and stopped after it. Each student test logs in through openForm, passes from the
 * policy screen to the form, and fills every field except the school. It then submits through the
 * overflow menu and checks both the toast and the record the server stored under ownerId 9. Later
 * tests call the submitting test directly to get a stored application. They then edit that record
 * or log in as another user, and read it back from a manager's or village official's screen.
 */
package com.cysalio.mitenoapp.declare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.RainMoneyXJActivity;
import com.cysalio.mitenoapp.declare.zfdtr.Camera_BecomeActivity;
import com.cysalio.mitenoapp.declare.money.CheckResultActivity;
import com.cysalio.mitenoapp.declare.money.RainMoneyActivity;
import com.cysalio.mitenoapp.declare.money.ZCSMActivity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainApply1Activity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainFormActivity;
import com.cysalio.mitenoapp.declare.money.moneymanagers.ManagersRainVillageActivity;
import com.cysalio.mitenoapp.entity.YuluFunds;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.declare.Screens.logIn;
import static com.cysalio.mitenoapp.declare.Screens.pickMenu;
import static com.cysalio.mitenoapp.declare.Screens.text;
import static com.cysalio.mitenoapp.declare.Screens.type;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 雨露 fund: a student applies after the policy statement, sees the audit progress; a manager sees the count. */
@RunWith(RobolectricTestRunner.class)
public class FundApplicationTest {

	/**
	 * A fresh server for each test, so records written in one test never reach the next.
	 */
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = Screens.startServer();
	}

	@After
	public void stop() {
		// JUnit runs this after every test, pass or fail, so each server started in start is
		// stopped.
		server.stop();
	}

	/** The stored student of the household register of 胜利村 opens the form. */
	private RainMoneyActivity openForm() throws Exception {
		// This account's household register is held by the server, and the form's prefilled fields
		// below depend on that lookup.
		logIn("13800000009", "999999");
		// These are the extras the policy screen reads from its starting intent; setClass below
		// points the intent at ZCSMActivity inside the test application.
		Intent policy = new Intent().putExtra("policyDesc", "<p>雨露计划补助</p>").putExtra("ZYJYTitle", "雨露计划")
				.putExtra("isApplyed", 0);
		ZCSMActivity zcsm = Robolectric.buildActivity(ZCSMActivity.class, policy.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), ZCSMActivity.class)).setup().get();
		// Under Robolectric the click only records the intent, so the form has to be built by hand
		// from getNextStartedActivity.
		zcsm.findViewById(R.id.btn_Applyimmediately).performClick();
		Intent next = shadowOf(zcsm).getNextStartedActivity();
		assertEquals(RainMoneyActivity.class.getName(), next.getComponent().getClassName());
		RainMoneyActivity form = Robolectric.buildActivity(RainMoneyActivity.class, next).setup().get();
		// the household register fills the head of household and the address
		waitFor(() -> "张大山".equals(text(form, R.id.txt_hostName)));
		assertEquals("640102200501011239", text(form, R.id.txt_studentCardID));
		type(form, R.id.txt_bankNum, "6228480000000000001");
		type(form, R.id.txt_bankAccountName, "张小明");
		type(form, R.id.txt_professional, "数控技术");
		type(form, R.id.txt_schoolLife, "3");
		type(form, R.id.txt_schoolDate, "2023-09");
		// Index 1 gives every spinner a choice that is not its first entry.
		for (int spinner : new int[] {R.id.txt_studentSex, R.id.txt_national, R.id.txt_relationship, R.id.txt_schoolType}) {
			Screens.select(form, spinner, 1);
		}
		// The school is still empty here, so formWithTheSchoolLeftEmptyIsRefused can rely on this
		// state and the other tests must type it themselves.
		return form;
	}

	@Test
	public void studentAppliesAndSeesTheApplicationUnderAuditProgress() throws Exception {
		RainMoneyActivity form = openForm();
		type(form, R.id.txt_school, "宁夏职业技术学院");
		tap(form, "更多");
		pickMenu("upload");
		// The upload only goes out once this confirmation dialog is accepted.
		Screens.clickDialogButton("确定");
		waitFor(() -> "您已成功提交了申请！".equals(ShadowToast.getTextOfLatestToast()));
		// ownerId 9 is the student who logged in through openForm, and auditState "1" is the state
		// a fresh submission is expected to carry.
		JsonObject stored = server.store().find("yuluApplies", "ownerId", 9);
		assertEquals("宁夏职业技术学院", stored.get("school").getAsString());
		assertEquals("1", stored.get("auditState").getAsString());

		CheckResultActivity progress = Robolectric.buildActivity(CheckResultActivity.class).setup().get();
		ListView list = progress.findViewById(R.id.list_check);
		// A ListView with headers or footers reports them in its adapter count, so only a count
		// above headers(list) shows a real row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > headers(list));
	}

	/**
	 * For example, one header and no footer gives 1, so the wait above needs a count of at least
	 * 2.
	 */
	private static int headers(ListView list) {
		return list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	@Test
	public void formWithTheSchoolLeftEmptyIsRefused() throws Exception {
		RainMoneyActivity form = openForm();
		tap(form, "更多");
		pickMenu("upload");
		// The empty school is rejected before anything is sent, so the toast is checked without
		// waiting and no record may exist.
		assertEquals("就读学校不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(server.store().find("yuluApplies", "ownerId", 9));
	}

	@Test
	public void headOfHouseholdIsFoundByIdCardNumber() throws Exception {
		RainMoneyActivity form = openForm();
		// Clearing the prefilled name means the wait below can only pass if the ID card search
		// fills it again.
		type(form, R.id.txt_hostName, "");
		type(form, R.id.txt_hostCardID, "640102195501011235");
		form.findViewById(R.id.btn_search_idcard).performClick();
		waitFor(() -> "张大山".equals(text(form, R.id.txt_hostName)));
	}

	@Test
	public void managerSeesTheSubmittedApplicationCountedUnderItsTownAtItsAuditStep() throws Exception {
		// Runs the submitting test as a setup step, so a stored application with audit state 1
		// exists.
		studentAppliesAndSeesTheApplicationUnderAuditProgress();
		// the back office records that the town's first audit has begun
		server.store().find("yuluApplies", "ownerId", 9).addProperty("auditState", "2");
		logIn("13800000002", "654321");
		Intent tile = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ManagersRainApply1Activity.class)
				.putExtra("table", "RainMoney").putExtra("title", "资金审批");
		ManagersRainApply1Activity stats = Robolectric.buildActivity(ManagersRainApply1Activity.class, tile).setup().get();
		ListView list = stats.findViewById(R.id.listView_mamo);
		// Two towns are listed: the student's town counts the one application, and the other
		// counts none.
		waitFor(() -> list.getAdapter().getCount() == 2);
		YuluFunds town = (YuluFunds) list.getAdapter().getItem(0);
		assertEquals("胜利街道", town.getCaption());
		assertEquals(1, town.getCountPerson());
		assertEquals(0, ((YuluFunds) list.getAdapter().getItem(1)).getCountPerson());
		// Passing null as the convertView makes the adapter inflate a fresh row, so its step text
		// can be read.
		TextView step = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_mitem2_4);
		assertEquals("乡级贫困资格初审，请操作！", step.getText().toString());
	}

	@Test
	public void studentAddsTheStudentStatusPictureToTheSubmittedApplication() throws Exception {
		studentAppliesAndSeesTheApplicationUnderAuditProgress();
		// Reopening the form after submitting lets the saveschool menu act on the stored
		// application.
		RainMoneyActivity form = openForm();
		tap(form, "更多");
		pickMenu("saveschool");
		Intent toPicture = shadowOf(form).getNextStartedActivityForResult().intent;
		RainMoneyXJActivity picture = Robolectric.buildActivity(RainMoneyXJActivity.class, toPicture).setup().get();
		tap(picture, "添加图片");
		Intent toChooser = shadowOf(picture).getNextStartedActivityForResult().intent;
		Camera_BecomeActivity chooser = Robolectric.buildActivity(Camera_BecomeActivity.class, toChooser).setup().get();
		chooser.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
		// Writes a 64×48 JPEG to the URI the camera intent named, so the chooser finds a real file
		// when the result arrives.
		try (OutputStream out = chooser.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		// Results are passed back by hand: first the camera's result to the chooser, then the
		// chooser's result to the picture screen.
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(picture).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		tap(picture, "保存");
		Screens.clickDialogButton("确定");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		String stored = server.store().find("yuluApplies", "ownerId", 9).get("stuPic").getAsString();
		// stuPic holds a reference that the server resolves to the uploaded file, which must not
		// be empty.
		assertTrue(server.uploaded(stored).length() > 0);
	}

	@Test
	public void villageOfficialOpensTheSubmittedApplication() throws Exception {
		studentAppliesAndSeesTheApplicationUnderAuditProgress();
		logIn("13800000041", "414141"); // the village chief of 胜利村
		Intent tile = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ManagersRainVillageActivity.class)
				.putExtra("table", "RainMoney").putExtra("title", "资金审批");
		ManagersRainVillageActivity village = Robolectric.buildActivity(ManagersRainVillageActivity.class, tile).setup().get();
		ListView list = village.findViewById(R.id.listView_mmv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Clicking row 0 opens the only application the village sees, which is the student's.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(village).getNextStartedActivity();
		ManagersRainFormActivity form = Robolectric.buildActivity(ManagersRainFormActivity.class, next).setup().get();
		assertEquals("张小明", text(form, R.id.txt_studentName));
		assertEquals("宁夏职业技术学院", text(form, R.id.txt_school));
	}
}
