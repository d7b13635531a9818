/*
 * Runs the youth start-up application under Robolectric. openForm goes from the policy screen to
 * the form, fill types and picks every field including two address dialogs, takePhoto goes through
 * the camera chooser activity, and attach picks a file written to external storage from the file
 * browser. After submit, the tests read the server's store for the record and its uploaded files.
 * One test then reopens the form and checks the manager's statistics screen reached from the same
 * apply button; the other checks that submitting without an attachment is refused. Results reach
 * the form only because each helper forwards the child activity's result code and intent by hand.
 */
package com.cysalio.mitenoapp.declare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.declare.qncy.YouthActivity;
import com.cysalio.mitenoapp.declare.qncy.YouthCentralActivity;
import com.cysalio.mitenoapp.declare.qncy.managers.ManagersYouthActivity;
import com.cysalio.mitenoapp.declare.zfdtr.Camera_BecomeActivity;
import com.cysalio.mitenoapp.entity.CountApply;
import com.cysalio.mitenoapp.file.FileSelectActivity;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.declare.Screens.logIn;
import static com.cysalio.mitenoapp.declare.Screens.pickMenu;
import static com.cysalio.mitenoapp.declare.Screens.select;
import static com.cysalio.mitenoapp.declare.Screens.text;
import static com.cysalio.mitenoapp.declare.Screens.type;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 青年创业: a young villager fills every part with a photo and an attachment, submits, reopens it; a manager counts it. */
@RunWith(RobolectricTestRunner.class)
public class YouthStartupApplicationTest {

	/**
	 * Assigned before each test and stopped after it; submitted records and uploaded files are
	 * read from it.
	 */
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = Screens.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Doesn't log in; each caller does that first, and the account decides what the form loads.
	 */
	private YouthCentralActivity openForm() throws Exception {
		YouthActivity policy = Robolectric.buildActivity(YouthActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				YouthActivity.class).putExtra("policyDesc", "青年创业扶持")).setup().get();
		policy.findViewById(R.id.btn_Applyimmediately).performClick();
		YouthCentralActivity form = Robolectric.buildActivity(YouthCentralActivity.class,
				shadowOf(policy).getNextStartedActivity()).setup().get();
		// The idle gives the form time to start loading before the caller fills or reads it.
		Screens.idle(500);
		return form;
	}

	/** Picks 宁夏 in the address dialog the view opens; city and county follow as the first of each list. */
	private static void pickAddress(Activity form, int view) throws Exception {
		// Clicking the given field opens the address dialog, which is then the latest dialog.
		form.findViewById(view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner province = dialog.findViewById(R.id.add_province_box);
		Spinner county = dialog.findViewById(R.id.add_street_box);
		// The first idle lets the province list fill before index 1 is chosen. The wait holds
		// until the county spinner has entries and a selected view, and the second idle lets that
		// selection settle before OK is pressed.
		Screens.idle(200);
		province.setSelection(1);
		waitFor(() -> county.getAdapter().getCount() > 0 && county.getSelectedView() != null);
		Screens.idle(300);
		dialog.findViewById(R.id.ok_btn_txt).performClick();
		// Waiting for the dialog to close keeps the next field from being filled while the chosen
		// address is still being applied.
		waitFor(() -> !dialog.isShowing());
	}

	private static void fill(YouthCentralActivity form) throws Exception {
		type(form, R.id.youthdowkInfo_txthuji, "胜利村一组");
		// pickAddress runs once for each of the two address fields, each after its own text field
		// is typed.
		pickAddress(form, R.id.youthdowkInfo_txt_hujis);
		type(form, R.id.youthdowkInfo_txtzhu, "胜利村一组");
		pickAddress(form, R.id.youthdowkInfo_txtzhus);
		select(form, R.id.youthdowkInfo_spinSex, 1);
		select(form, R.id.youthdowkInfo_spi_national, 1);
		select(form, R.id.youthdowkInfo_spi_cardtype, 1);
		type(form, R.id.youthdowkInfo_txt_cardno, "640102200501011239");
		type(form, R.id.youthdowkInfo_txt_phone, "13800000009");
		type(form, R.id.youthdowkInfo_txt_schol, "宁夏职业技术学院");
		type(form, R.id.youthdowkExpe_txt, "2023年起在家种植枸杞");
		select(form, R.id.youthdowkProj_spin_wType, 1);
		type(form, R.id.youthdowkProj_txt_desc, "枸杞深加工");
	}

	private static void takePhoto(YouthCentralActivity form) throws Exception {
		tap(form, "添加图片");
		// The form starts Camera_BecomeActivity for a result; this intent is kept so the chooser's
		// answer can be delivered against it.
		Intent toChooser = shadowOf(form).getNextStartedActivityForResult().intent;
		Camera_BecomeActivity chooser = Robolectric.buildActivity(Camera_BecomeActivity.class, toChooser).setup().get();
		chooser.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
		// Writes a 64 by 48 JPEG to the URI the chooser asked the camera to use, then answers OK
		// with no data.
		try (OutputStream out = chooser.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
		// Forwards the chooser's result to the form; without it the form never sees the photo.
		shadowOf(form).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Picks the attachment in the file tab of FileSelectActivity. */
	private static void attach(YouthCentralActivity form, File file) throws Exception {
		// The attachment button starts FileSelectActivity for a result, and that request is
		// answered below.
		form.findViewById(R.id.youthdowkUpd_btnfujian).performClick();
		Intent toFiles = shadowOf(form).getNextStartedActivityForResult().intent;
		FileSelectActivity files = Robolectric.buildActivity(FileSelectActivity.class, toFiles).setup().get();
		ListView list = files.findViewById(R.id.file_select_list);
		// The adapter's items are compared with the file's name; if none matches, position stays
		// -1, and if several match, the last one is used.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (file.getName().equals(list.getAdapter().getItem(i))) {
				position = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Picking a row finishes the file browser, and its result is then handed to the form.
		assertTrue(files.isFinishing());
		shadowOf(form).receiveResult(toFiles, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
	}

	private static void submit(YouthCentralActivity form) throws Exception {
		tap(form, "更多");
		pickMenu("upload");
		Screens.clickDialogButton("确定");
	}

	@Test
	public void youngVillagerSubmitsWithPhotoAndAttachmentAndReopensIt() throws Exception {
		// Written before the form opens so the file browser lists it by name when attach runs.
		File plan = new File(Environment.getExternalStorageDirectory(), "创业计划书.doc");
		// Written as UTF-8 so the uploaded copy can be decoded the same way and compared below.
		Files.write(plan.toPath(), "创业计划".getBytes("UTF-8"));
		logIn("13800000009", "999999");
		YouthCentralActivity form = openForm();
		type(form, R.id.youthdowkInfo_txtname, "张小明");
		fill(form);
		takePhoto(form);
		attach(form, plan);
		// After attaching, the attachment button shows the chosen file's name.
		assertEquals("创业计划书.doc", text(form, R.id.youthdowkUpd_btnfujian));
		submit(form);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject stored = server.store().find("youthApplies", "ownerId", 9);
		assertEquals("张小明", stored.get("userName").getAsString());
		assertEquals(1, stored.get("state").getAsInt());
		// The stored filepath ends with the file's name, and the server's copy holds the same text
		// as the local file.
		assertTrue(stored.get("filepath").getAsString().endsWith("/创业计划书.doc"));
		assertEquals("创业计划", new String(Files.readAllBytes(server.uploaded(stored.get("filepath").getAsString())
				.toPath()), "UTF-8"));
		assertTrue(server.uploaded(stored.get("headerImg").getAsString()).length() > 0);

		// A second openForm for the same account loads the stored application, attachment name
		// included.
		YouthCentralActivity reopened = openForm();
		waitFor(() -> "张小明".equals(text(reopened, R.id.youthdowkInfo_txtname)));
		assertEquals("枸杞深加工", text(reopened, R.id.youthdowkProj_txt_desc));
		assertEquals("创业计划书.doc", text(reopened, R.id.youthdowkUpd_btnfujian));

		// A manager account: the same policy screen's apply button now starts
		// ManagersYouthActivity.
		logIn("13800000002", "654321");
		// a manager's tap on 立即申请 opens the statistics
		YouthActivity policy = Robolectric.buildActivity(YouthActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				YouthActivity.class).putExtra("policyDesc", "青年创业扶持")).setup().get();
		policy.findViewById(R.id.btn_Applyimmediately).performClick();
		Intent next = shadowOf(policy).getNextStartedActivity();
		assertEquals(ManagersYouthActivity.class.getName(), next.getComponent().getClassName());
		ManagersYouthActivity stats = Robolectric.buildActivity(ManagersYouthActivity.class, next).setup().get();
		ListView list = stats.findViewById(R.id.lV_becomeNumber);
		// Two rows are expected, the first counting one applicant.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(1, ((CountApply) list.getAdapter().getItem(0)).getCountPerson());
	}

	@Test
	public void applicationWithoutAnAttachmentIsRefused() throws Exception {
		logIn("13800000009", "999999");
		// Same steps as the first test up to submit, but with no attach call, so the attachment
		// check refuses it and owner 9 gets no record.
		YouthCentralActivity form = openForm();
		type(form, R.id.youthdowkInfo_txtname, "张小明");
		fill(form);
		takePhoto(form);
		submit(form);
		assertEquals("请选择附件!", ShadowToast.getTextOfLatestToast());
		assertNull(server.store().find("youthApplies", "ownerId", 9));
	}
}
