/*
 * Robolectric tests that drive VillageChiefActivity and the PublishActivity it opens, against a
 * StandInServer that each test starts, sets as the HTTP proxy and stops, and whose store shows
 * what the app sent. Each test logs in as another account: a villager reads and opens a voice
 * message, the chief publishes one, and an official sees village names on the rows. Screens load
 * over the network, so every check goes through waitFor.
 */
package com.cysalio.mitenoapp.village;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.village.chat.ChatMsgEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.fpzx.PolicyScreensTest.onWifiWithStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.num;

/** The village chief's announcements as villagers read them and as the chief publishes them. */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		// Set before any activity is built, since the screens start loading during setup().
		server.useAsHttpProxy();
		onWifiWithStorage();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ListView messageList(VillageChiefActivity chief) {
		View list = chief.findViewById(R.id.message_list);
		// Null when the id finds no ListView, so messages() reports 0 rather than throwing while
		// the screen is not ready.
		return list instanceof ListView ? (ListView) list : null;
	}

	/** The messages the list shows, without the pull-to-refresh list's header and footer rows. */
	private static int messages(VillageChiefActivity chief) {
		ListView list = messageList(chief);
		// The adapter count includes the header and footer rows, so they are taken off: one
		// header, two messages and one footer give 4 - 1 - 1 = 2.
		return list == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void aVillagerReadsTheVillagesMessagesAndOpensOneWithItsVoice() throws Exception {
		logIn("13800000001", "123456");
		VillageChiefActivity chief = Robolectric.buildActivity(VillageChiefActivity.class).setup().get();
		assertEquals(View.GONE, chief.findViewById(R.id.bottom).getVisibility());
		waitFor(() -> messages(chief) == 2);
		ListView list = messageList(chief);
		// ListView positions count header rows, so the first message sits at the header count.
		int first = list.getHeaderViewsCount();
		Message newest = (Message) list.getItemAtPosition(first);
		assertEquals("村民大会语音通知", newest.getTitle());

		list.performItemClick(null, first, first);
		// Opening a message is expected to raise its stored count; record 2's reaches 1.
		waitFor(() -> num(server.store().find("villageMessages", "id", 2), "count") == 1);
		Intent open = shadowOf(chief).getNextStartedActivity();
		assertEquals(PublishActivity.class.getName(), open.getComponent().getClassName());

		// Built from the intent the list started, so it gets the same extras.
		PublishActivity detail = Robolectric.buildActivity(PublishActivity.class, open).setup().get();
		assertEquals("村民大会语音通知", ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
		ListView parts = detail.findViewById(R.id.msg_listview);
		waitFor(() -> parts.getAdapter().getCount() == 2);
		assertEquals("voice", ((ChatMsgEntity) parts.getAdapter().getItem(1)).getType());
		assertTrue(new File(FileUtils.APP_VOICE, "meeting_0312.amr").isFile());
	}

	@Test
	public void theChiefPublishesAMessageAndFindsItInTheList() throws Exception {
		logIn("13800000041", "414141");
		VillageChiefActivity chief = Robolectric.buildActivity(VillageChiefActivity.class).setup().get();
		assertEquals(View.VISIBLE, chief.findViewById(R.id.bottom).getVisibility());
		((Button) chief.findViewById(R.id.btn_publish)).performClick();
		// The form exists only after the publish click is handled, so the send button is looked up
		// until it is found.
		waitFor(() -> chief.findViewById(R.id.publish_msg_send) != null);

		((EditText) chief.findViewById(R.id.publish_msg_title)).setText("防汛通知");
		chief.findViewById(R.id.publish_msg_send).performClick();
		// Checked at once: with an empty content a toast refuses the send, and the list later
		// grows by only one.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) chief.findViewById(R.id.publish_msg_content)).setText("今晚有暴雨，请低洼处住户转移。");
		chief.findViewById(R.id.publish_msg_send).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> messages(chief) == 3);
		ListView list = messageList(chief);
		assertEquals("防汛通知", ((Message) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
		// The stored record carries the chief's region code.
		assertEquals("640102001001", standin.server.Store.str(
				server.store().find("villageMessages", "title", "防汛通知"), "regionCode"));
	}

	@Test
	public void anOfficialReadsTheMessagesOfTheVillagesUnderTheirRegion() throws Exception {
		logIn("13800000002", "654321");
		VillageChiefActivity chief = Robolectric.buildActivity(VillageChiefActivity.class).setup().get();
		waitFor(() -> messages(chief) == 2);
		ListView list = messageList(chief);
		int first = list.getHeaderViewsCount();
		// Built with no view to reuse; the row's content field shows the village name after a
		// space.
		View row = list.getAdapter().getView(first, null, list);
		assertEquals(" 胜利村", ((TextView) row.findViewById(R.id.xc_ap_content)).getText().toString());

		list.performItemClick(null, first + 1, first + 1);
		// The second message is record 1; its count must reach 4 before the detail is built.
		waitFor(() -> num(server.store().find("villageMessages", "id", 1), "count") == 4);
		PublishActivity detail = Robolectric.buildActivity(PublishActivity.class,
				shadowOf(chief).getNextStartedActivity()).setup().get();
		ListView parts = detail.findViewById(R.id.msg_listview);
		waitFor(() -> parts.getAdapter().getCount() == 1);
		assertEquals("请各户在三月二十日前到村委会领取春耕种子。", ((ChatMsgEntity) parts.getAdapter().getItem(0)).getText());
	}
}
