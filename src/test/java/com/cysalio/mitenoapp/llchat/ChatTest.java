/*
 * Drives the chat screens against a StandInServer started for each test, with the Rong IM client
 * library in the process: a villager's friend list, friend card and private chat, an official's
 * search of contacts by region, and the user's groups. Setup forces garbage collection and
 * finalization so SQLite objects left open by earlier tests are finalized before any StrictMode
 * policy is in force, and teardown resets the VM policy to LAX. Screens are opened by building
 * activities from the intents the previous screen started, and every step polls with waitFor for
 * background loads.
 */
package com.cysalio.mitenoapp.llchat;

import android.content.Intent;
import android.os.StrictMode;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.llchat.nbjl.ManageInteraInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.fpzx.PolicyScreensTest.onWifiWithStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: a villager's friends and private chats, an official's region directory, the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		onWifiWithStorage();
		// a database that an earlier test's screen left open is finalized now, while no policy ends the process at it
		System.gc();
		System.runFinalization();
	}

	@After
	public void stopServer() {
		server.stop();
		// FriendsFragment turns on a policy that ends the process at a leaked SQLite object; it must not outlive the test
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/** The list position (headers counted, as clicks count them) of the friend with that name; -1 when absent. */
	private static int friendPosition(ListView list, String name) {
		// Walks adapter positions, which include headers as clicks do, so the index can go
		// straight to performItemClick; items that are not UserInfo are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserInfo && name.equals(((UserInfo) item).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aVillagerOpensAFriendsCardAndAPrivateChat() throws Exception {
		logIn("13800000001", "123456");
		InteractActivity chat = Robolectric.buildActivity(InteractActivity.class).setup().get();
		// the flag is the process's and may be left on by an earlier test: the screen is ready once its own friend
		// load has connected and put up the recent conversations, which would replace a page opened before
		waitFor(() -> MyApplication.IsConnectRongClound && chat.getSupportFragmentManager()
				.findFragmentById(R.id.f_content) instanceof ConversationListDynamicFragment);
		((Button) chat.findViewById(R.id.btn_friends)).performClick();
		waitFor(() -> chat.findViewById(R.id.friend_list) != null
				&& friendPosition((ListView) chat.findViewById(R.id.friend_list), "王村长") >= 0);
		ListView friends = chat.findViewById(R.id.friend_list);
		// The friend list has a fixed order: the first name checked must come before the second.
		assertTrue(friendPosition(friends, "孙主任") < friendPosition(friends, "王村长"));

		int chief = friendPosition(friends, "王村长");
		friends.performItemClick(null, chief, chief);
		Intent card = shadowOf(chat).getNextStartedActivity();
		FriendsActivity friend = Robolectric.buildActivity(FriendsActivity.class, card).setup().get();
		assertEquals("王村长", ((TextView) friend.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("男", ((TextView) friend.findViewById(R.id.txt_FAsex)).getText().toString());

		// The message link starts a rong: URI whose targetId is the friend's id, 41, and adds a
		// private conversation at the end of RongIM's conversation list.
		friend.findViewById(R.id.txt_sms).performClick();
		Intent conversation = shadowOf(friend).getNextStartedActivity();
		assertEquals("rong", conversation.getData().getScheme());
		assertEquals("41", conversation.getData().getQueryParameter("targetId"));
		Conversation last = RongIM.getInstance().getConversationList()
				.get(RongIM.getInstance().getConversationList().size() - 1);
		assertEquals(Conversation.ConversationType.PRIVATE, last.getConversationType());
		assertEquals("王村长", last.getConversationTitle());
		// The rong: intent resolves through the manifest to the app's ConversationActivity, which
		// is then built to show it starts from that intent.
		assertEquals(ConversationActivity.class.getName(),
				chat.getPackageManager().resolveActivity(conversation, 0).activityInfo.name);
		Robolectric.buildActivity(ConversationActivity.class, conversation).setup();

		// the recent conversations now list the chat
		((Button) chat.findViewById(R.id.btn_message)).performClick();
		// The message button puts the conversation list fragment back into f_content, so its view
		// is read only once it is there.
		waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.f_content)
				instanceof ConversationListDynamicFragment);
		ListView recent = (ListView) chat.getSupportFragmentManager().findFragmentById(R.id.f_content).getView();
		// The newest conversation is the last entry of the recent list.
		assertEquals("王村长", recent.getAdapter().getItem(recent.getAdapter().getCount() - 1));
	}

	@Test
	public void anOfficialPicksARegionAndFindsItsContactsOrNone() throws Exception {
		logIn("13800000002", "654321");
		ChitChatSpinnerActivity picker = Robolectric.buildActivity(ChitChatSpinnerActivity.class).setup().get();
		Spinner province = picker.findViewById(R.id.spin_sheng);
		Spinner city = picker.findViewById(R.id.spin_shi);
		province.setSelection(1); // 宁夏回族自治区
		// Choosing a province loads its cities; the city spinner stays disabled until they arrive,
		// 3 entries here.
		waitFor(() -> city.isEnabled() && city.getAdapter().getCount() == 3);

		city.setSelection(1); // 银川市
		Spinner county = picker.findViewById(R.id.spin_xian);
		// The county spinner is enabled once the chosen city's counties have loaded.
		waitFor(() -> county.isEnabled());
		((Button) picker.findViewById(R.id.btn_logout)).performClick();
		Intent search = shadowOf(picker).getNextStartedActivity();
		// Clicking btn_logout starts the contact search with the chosen city's region code, 6401.
		assertEquals("6401", search.getStringExtra("StrReagID"));
		ChitChatActivity found = Robolectric.buildActivity(ChitChatActivity.class, search).setup().get();
		ListView contacts = found.findViewById(R.id.listView_chitchat);
		waitFor(() -> contacts.getAdapter().getCount() > 0);
		// The footer reports how many contacts the list holds for the city and the areas below it.
		assertEquals("本市及以下共计" + contacts.getAdapter().getCount() + "人",
				((TextView) found.findViewById(R.id.chit_bottom)).getText().toString());
		contacts.performItemClick(null, 0, 0);
		Intent info = shadowOf(found).getNextStartedActivity();
		assertEquals(ManageInteraInfoActivity.class.getName(), info.getComponent().getClassName());
		// The tapped contact's region id starts with the city's code, so it lies in that city or
		// below it.
		assertTrue(((Contacts) info.getSerializableExtra("miContact")).getRegionId().startsWith("6401"));

		city.setSelection(2); // 石嘴山市: nobody on file
		// For a city with nobody on file the county spinner holds 2 entries.
		waitFor(() -> county.getAdapter().getCount() == 2);
		((Button) picker.findViewById(R.id.btn_logout)).performClick();
		ChitChatActivity none = Robolectric.buildActivity(ChitChatActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		// A region with no contacts gives a toast and an empty list instead of a failure.
		waitFor(() -> "该地区暂无联系人".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) none.findViewById(R.id.listView_chitchat)).getAdapter().getCount());
	}

	@Test
	public void theGroupListShowsTheUsersGroups() throws Exception {
		logIn("13800000001", "123456");
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
		((Button) groups.findViewById(R.id.btn_Groups)).performClick();
		waitFor(() -> groups.findViewById(R.id.lv_group) != null
				&& ((ListView) groups.findViewById(R.id.lv_group)).getAdapter().getCount() == 1);
		ListView list = groups.findViewById(R.id.lv_group);
		assertEquals("通贵村村民群", ((io.rong.imlib.model.Group) list.getAdapter().getItem(0)).getName());
	}
}
