/*
 * Drives the rich-leader application screens end to end under Robolectric, against a server that
 * start() creates before each test and stop() ends after it. openForm goes from the policy
 * screen's apply button to the form. The tests then fill it with fill, add a picture through
 * takePhoto and send it through submit's overflow menu. Afterwards they read the server's store to
 * see what arrived. One test also reopens the saved application, changes it, and then logs in as a
 * manager, whose tap on the same apply button leads to a statistics screen instead of the form.
 * Every test logs in before openForm, because what the form loads depends on the account.
 */
package com.cysalio.mitenoapp.declare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.declare.zfdtr.BecomeActivity;
import com.cysalio.mitenoapp.declare.zfdtr.BecomeRichActivity;
import com.cysalio.mitenoapp.declare.zfdtr.Camera_BecomeActivity;
import com.cysalio.mitenoapp.declare.zfdtr.managers.ManagersBecomeActivity;
import com.cysalio.mitenoapp.entity.CountApply;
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

/** 致富带头人: a villager applies with a photo, reopens the stored application; the manager sees the count. */
@RunWith(RobolectricTestRunner.class)
public class RichLeaderApplicationTest {

	/**
	 * Assigned before each test and stopped after it; the tests query its store and uploaded files
	 * to check what the app sent.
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
	 * Builds the policy screen with a policyDesc extra, clicks its apply button, and builds the
	 * form from the intent that click started, so the form gets whatever extras the policy screen
	 * passed on. The idle before returning gives the form time to start loading; callers still
	 * waitFor a loaded field before reading any.
	 */
	private BecomeRichActivity openForm() throws Exception {
		BecomeActivity policy = Robolectric.buildActivity(BecomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BecomeActivity.class).putExtra("policyDesc", "致富带头人扶持政策")).setup().get();
		policy.findViewById(R.id.btn_Applyimmediately).performClick();
		BecomeRichActivity form = Robolectric.buildActivity(BecomeRichActivity.class,
				shadowOf(policy).getNextStartedActivity()).setup().get();
		Screens.idle(500);
		return form;
	}

	/** Takes the photo through Camera_BecomeActivity, with the camera stand-in writing the picture. */
	private static void takePhoto(BecomeRichActivity form) throws Exception {
		form.findViewById(R.id.img_become).performClick();
		// The intent is kept as toCamera because the chooser's result must later be delivered back
		// to the form against this same request.
		Intent toCamera = shadowOf(form).getNextStartedActivityForResult().intent;
		Camera_BecomeActivity chooser = Robolectric.buildActivity(Camera_BecomeActivity.class, toCamera).setup().get();
		chooser.findViewById(R.id.btn_take_photo).performClick();
		// The chooser then asks the camera for a result; Robolectric only records that request, so
		// the code below writes the picture and answers in the camera's place.
		Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme()); // a file:// address crashes from Android 7 on
		// Writes a 64 by 48 JPEG through the content resolver to the output URI the chooser put in
		// the request, just as a camera app fills it before returning.
		try (OutputStream out = chooser.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		// The result carries no data intent, so the chooser has to read the picture back from its
		// own URI, and it must finish afterwards.
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(chooser.isFinishing());
		// Hands the chooser's result code and intent to the form as the answer to its request;
		// without this the form never learns of the photo.
		shadowOf(form).receiveResult(toCamera, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Fills what the form does not take from the applicant's account (name, ID card number, age, phone). */
	private static void fill(BecomeRichActivity form) throws Exception {
		type(form, R.id.txt_RichPlace, "宁夏银川");
		type(form, R.id.txt_RichAddress, "兴庆区胜利村一组");
		type(form, R.id.txt_RichWorkAdd, "胜利村");
		type(form, R.id.txt_RichWorkScale, "50亩");
		type(form, R.id.txt_RichWorkTpScale, "10");
		type(form, R.id.txt_RichWorkTpWay, "吸纳务工");
		type(form, R.id.txt_RichWorkReferral, "枸杞种植，前景良好");
		// Each of these spinners is set to its second entry, index 1.
		for (int spinner : new int[] {R.id.txt_RichSex, R.id.txt_RichPolitics, R.id.txt_RichStandard, R.id.rbt_RichWork,
				R.id.txt_RichWorkProject}) {
			select(form, spinner, 1);
		}
		// Index 2 here, unlike the spinners above.
		select(form, R.id.rbt_RichWorkMoneyyou, 2); // no loan wanted
		// The category field opens a multi-choice dialog; item 4 is checked on its list view and
		// the positive button applies the choice.
		form.findViewById(R.id.txt_sflb).performClick();
		AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
		kinds.getListView().setItemChecked(4, true); // 种养大户
		kinds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
	}

	/**
	 * Sends through the 更多 overflow menu's upload item and confirms with 确定; a refused form shows
	 * a toast and stores nothing, as applicationWithoutANameIsRefused checks.
	 */
	private static void submit(BecomeRichActivity form) throws Exception {
		tap(form, "更多");
		pickMenu("upload");
		Screens.clickDialogButton("确定");
	}

	@Test
	public void villagerAppliesWithAPhotoAndReopensTheStoredApplication() throws Exception {
		// Account 44 is the owner whose record is looked up in the store after submitting.
		logIn("13800000044", "444444");
		BecomeRichActivity form = openForm();
		// Name, state and card number are filled in after the form opens, so the test waits for
		// the name before checking the others.
		waitFor(() -> "刘芳".equals(text(form, R.id.txt_RichName)));
		assertEquals("未提交", text(form, R.id.txt_personalstate));
		assertEquals("640102199005053346", text(form, R.id.txt_RichCardID));
		fill(form);
		// Each checked category is followed by a comma, so one pick reads as its name plus a
		// trailing comma.
		assertEquals("种养大户,", text(form, R.id.txt_sflb));
		takePhoto(form);
		submit(form);
		// The store is read only after the success toast.
		waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject stored = server.store().find("berichApplies", "ownerId", 44);
		assertEquals("刘芳", stored.get("userName").getAsString());
		// The stored state is 1 after submission; the reopened form below shows it as 审核中.
		assertEquals(1, stored.get("state").getAsInt());
		// headerImg names the uploaded photo, and the file the server keeps for it must be
		// non-empty.
		assertTrue(server.uploaded(stored.get("headerImg").getAsString()).length() > 0);

		// A second openForm for the same account loads the stored application instead of a blank
		// form.
		BecomeRichActivity reopened = openForm();
		waitFor(() -> "刘芳".equals(text(reopened, R.id.txt_RichName)));
		assertEquals("审核中", text(reopened, R.id.txt_personalstate));
		assertEquals("枸杞种植，前景良好", text(reopened, R.id.txt_RichWorkReferral));
		// a submitted application still takes new contact details
		type(reopened, R.id.txt_RichPhone, "13900000001");
		tap(reopened, "更多");
		// savesh saves changes to an application already submitted; the stored phoneNum below
		// shows the change arrived.
		pickMenu("savesh");
		Screens.clickDialogButton("确定");
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900000001", server.store().find("berichApplies", "ownerId", 44).get("phoneNum").getAsString());

		// A manager account: the same policy screen's apply button now starts
		// ManagersBecomeActivity.
		logIn("13800000002", "654321");
		// a manager's tap on 立即申请 opens the statistics
		BecomeActivity policy = Robolectric.buildActivity(BecomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				BecomeActivity.class).putExtra("policyDesc", "致富带头人扶持政策")).setup().get();
		policy.findViewById(R.id.btn_Applyimmediately).performClick();
		Intent next = shadowOf(policy).getNextStartedActivity();
		assertEquals(ManagersBecomeActivity.class.getName(), next.getComponent().getClassName());
		ManagersBecomeActivity stats = Robolectric.buildActivity(ManagersBecomeActivity.class, next).setup().get();
		ListView list = stats.findViewById(R.id.lV_becomeNumber);
		// The list is awaited until it has two rows; the first must count one person.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(1, ((CountApply) list.getAdapter().getItem(0)).getCountPerson());
	}

	@Test
	public void theScaleItPromisesTakesDigitsOnly() throws Exception {
		logIn("13800000001", "123456");
		BecomeRichActivity form = openForm();
		waitFor(() -> "张明".equals(text(form, R.id.txt_RichName)));
		EditText scale = form.findViewById(R.id.txt_RichWorkTpScale); // 承诺带动规模, read as a whole number
		// Cleared first so no loaded value is joined to the typed keys.
		scale.setText("");
		// Each key goes as a down and an up event, as from a keyboard; the field drops the letter,
		// so 1, A, 2 leaves "12".
		for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2}) {
			scale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			scale.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("12", scale.getText().toString());
	}

	@Test
	public void aVillagerWithoutAnIdNumberOnFileStillOpensTheFormAndIsAskedForTheAge() throws Exception {
		logIn("13800000003", "111111"); // profile not complete: no ID card number on file
		BecomeRichActivity form = openForm();
		// With no ID number the name is not awaited; the state field filling in shows that loading
		// ended.
		waitFor(() -> "未提交".equals(text(form, R.id.txt_personalstate)));
		assertEquals("身份证号有误，暂无法获得年龄，请手动输入", ShadowToast.getTextOfLatestToast());
		// No age can be derived, so the age stays 0 and the card field empty while the toast asks
		// for manual input.
		assertEquals("0", text(form, R.id.txt_RichAge));
		assertEquals("", text(form, R.id.txt_RichCardID));
	}

	@Test
	public void applicationWithoutANameIsRefused() throws Exception {
		logIn("13800000001", "123456");
		BecomeRichActivity form = openForm();
		// a first application starts from the user's name, which the applicant clears here
		waitFor(() -> "张明".equals(text(form, R.id.txt_RichName)));
		// Cleared after loading, so the form is otherwise complete and only the name check can
		// refuse it.
		type(form, R.id.txt_RichName, "");
		fill(form);
		submit(form);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		// A refused submission leaves no record for owner 1.
		assertNull(server.store().find("berichApplies", "ownerId", 1));
	}
}
