/*
 * Covers the short-term training application. openForm logs in as user 1, goes from the policy
 * screen to the form, waits for the loaded name and card number, and fills every field but the
 * training school, which each test handles itself. takePhoto answers the image chooser dialog and
 * the camera request in the camera's place; submit sends through the overflow menu. The tests then
 * check the outcome in the server's store. The first test also captures standard output during the
 * upload and finally logs in as a manager to read the per-town count.
 */
package com.cysalio.mitenoapp.declare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.declare.dqpx.ShortActivity;
import com.cysalio.mitenoapp.declare.dqpx.ShortTermTrainingActivity;
import com.cysalio.mitenoapp.declare.dqpx.managers.ManagerShortActivity;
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
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.declare.Screens.logIn;
import static com.cysalio.mitenoapp.declare.Screens.pickMenu;
import static com.cysalio.mitenoapp.declare.Screens.type;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short-term training: a villager applies with a photo of the certificate; the manager's count changes. */
@RunWith(RobolectricTestRunner.class)
public class TrainingApplicationTest {

	/**
	 * Assigned before each test and stopped after it; its store is where submitted applications
	 * are looked for.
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

	/** The camera stand-in: writes a picture where the chooser asked the camera to put it, then answers OK. */
	static void takePhoto(Activity screen) throws Exception {
		// Here the chooser is a dialog, not an activity; the latest dialog is the one the caller's
		// 添加图片 tap opened.
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = chooser.getListView();
		// performItemClick needs a row view, so one is built from the adapter for position 0.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // 拍照
		// The screen itself starts the camera request, so the recorded intent holds the output URI
		// the picture must be written to.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme()); // a file:// address crashes from Android 7 on
		try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		// RESULT_OK with no data intent: the screen must read the picture back from the URI it
		// chose.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private ShortTermTrainingActivity openForm() throws Exception {
		// Every test using openForm works as user 1, so its record is the one looked up with
		// ownerId 1.
		logIn("13800000001", "123456");
		ShortActivity policy = Robolectric.buildActivity(ShortActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShortActivity.class).putExtra("policyDesc", "培训补助").putExtra("shortTitle", "短期技能培训")).setup().get();
		policy.findViewById(R.id.btn_Applyimmediately).performClick();
		Intent next = shadowOf(policy).getNextStartedActivity();
		ShortTermTrainingActivity form = Robolectric.buildActivity(ShortTermTrainingActivity.class, next).setup().get();
		// a first application starts from the user's name and ID card number; the categories come with it
		waitFor(() -> "张明".equals(Screens.text(form, R.id.txt_personalName)));
		assertEquals("640102198001011232", Screens.text(form, R.id.txt_personalCardID));
		// Two entries in the type spinner show the categories have arrived.
		assertEquals(2, ((android.widget.Spinner) form.findViewById(R.id.txt_personalType)).getCount());
		type(form, R.id.txt_personalbankName, "农村信用社");
		type(form, R.id.txt_personalNum, "6228480000000000002");
		type(form, R.id.txt_personalAccountName, "张明");
		type(form, R.id.txt_personalRegistration, "兴庆区胜利村");
		type(form, R.id.txt_personalStartTime, "2024-03-01");
		type(form, R.id.txt_personalEndTime, "2024-03-20");
		type(form, R.id.txt_personalTime, "2024-03-25");
		type(form, R.id.txt_personalcertiCode, "DG-2024-0031");
		type(form, R.id.txt_personaliscard, "1");
		Screens.select(form, R.id.txt_personalSex, 1);
		Screens.select(form, R.id.txt_personalnational, 1);
		return form;
	}

	private static void submit(ShortTermTrainingActivity form) throws Exception {
		tap(form, "更多");
		pickMenu("upload");
		Screens.clickDialogButton("确定");
	}

	@Test
	public void villagerAppliesWithAPhotoAndTheManagerSeesTheCount() throws Exception {
		ShortTermTrainingActivity form = openForm();
		type(form, R.id.txt_personalSchool, "银川市职业技能培训中心");
		// The chooser dialog may appear after the tap returns, so the test waits for an
		// AlertDialog before takePhoto reads it.
		tap(form, "添加图片");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		takePhoto(form);
		// System.out is swapped for an autoflushing buffer during the upload so anything the app
		// prints can be searched afterwards.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			submit(form);
			waitFor(() -> "您已操作成功！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored in finally so a failed wait doesn't leave later output captured.
			System.setOut(console);
		}
		// the ID card and bank card numbers go to the server, not to the log
		assertFalse(printed.toString(), printed.toString().contains("6228480000000000002"));
		assertFalse(printed.toString().contains("640102198001011232"));
		JsonObject stored = server.store().find("trainApplies", "ownerId", 1);
		assertEquals("银川市职业技能培训中心", stored.get("school").getAsString());
		assertEquals(1, stored.get("state").getAsInt());
		// tpfile must hold exactly one entry, and its filePath must name a non-empty upload.
		assertEquals(1, stored.getAsJsonArray("tpfile").size());
		String photo = stored.getAsJsonArray("tpfile").get(0).getAsJsonObject().get("filePath").getAsString();
		assertTrue(server.uploaded(photo).length() > 0);

		// A manager account; ManagerShortActivity is built directly with a title extra, not
		// through the policy screen.
		logIn("13800000002", "654321");
		ManagerShortActivity stats = Robolectric.buildActivity(ManagerShortActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ManagerShortActivity.class).putExtra("title", "短期培训"))
				.setup().get();
		ListView list = stats.findViewById(R.id.lV_shortNumber);
		// The first of the two rows is the town 胜利街道, counting the one application submitted
		// above.
		waitFor(() -> list.getAdapter().getCount() == 2);
		CountApply town = (CountApply) list.getAdapter().getItem(0);
		assertEquals("胜利街道", town.getCaption());
		assertEquals(1, town.getCountPerson());
	}

	@Test
	public void formWithoutTheTrainingSchoolIsRefused() throws Exception {
		// openForm leaves only the school empty, so an immediate submit trips that check alone and
		// stores nothing for owner 1.
		ShortTermTrainingActivity form = openForm();
		submit(form);
		assertEquals("培训学校不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(server.store().find("trainApplies", "ownerId", 1));
	}
}
