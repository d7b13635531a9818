/*
 * Exercises the points features in the settings area against the server SettingTestBase provides.
 * The tests cover daily check-in and making up a missed day with a sign card. They also buy sign
 * cards in the mall and check the spend under redemptions and history, add, edit and delete a
 * shipping address, and open the invitation screens. They seed or change store records before
 * logging in, open screens through openFromMe or build them directly, and then check both what the
 * screens show and the stored users, score logs, goods and addresses. buySignCard and pointsLeft
 * chain mall steps that several tests repeat.
 */
package com.cysalio.mitenoapp.mysetting;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.UserGoods;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteFriendActivity;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteRewardActivity;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteRuleActivity;
import com.cysalio.mitenoapp.mysetting.mall.MallScoreActivity;
import com.cysalio.mitenoapp.mysetting.mall.MallUselogActvity;
import com.cysalio.mitenoapp.mysetting.shippingadd.AddShippingAddActivity;
import com.cysalio.mitenoapp.mysetting.shippingadd.ShippingAddressActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreDetailActivity;
import com.cysalio.mitenoapp.mysetting.signin.ScoreSigninActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Points: daily check-in, the points mall, redemptions and history, shipping addresses and invitations. */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest extends SettingTestBase {

	private JsonObject user(int id) {
		// Looks up a user's record in the server store by its userid field.
		return server.store().find("users", "userid", id);
	}

	/**
	 * Counts data rows only: header and footer views are part of the adapter's count and are taken
	 * off, so 3 items with one header and one footer give 1. A list with no adapter yet counts 0,
	 * so waitFor can poll it while loading.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void aCheckInEarnsPointsOnceADay() throws Exception {
		logIn("13800000001", "123456");
		ScoreSigninActivity signin = openFromMe("签到", ScoreSigninActivity.class);
		Button sign = signin.findViewById(R.id.sign_btn_sign);
		sign.performClick();
		// shown at all, not the latest: the sign-card load the screen starts on opening may toast after it
		waitFor(() -> ShadowToast.showedToast("签到积分成功+10积分"));
		// After one check-in worth 10 points the button text changes and sumScore reaches 110.
		assertEquals("今日已签到", sign.getText().toString());
		assertEquals(110, user(1).get("sumScore").getAsInt());
		// The stored signDate is compared in yyyy-MM-dd form with today's local date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, server.store().find("scoreLogs", "userId", 1).get("signDate").getAsString());

		// the next log-in knows today is done: the screen offers no second check-in
		logIn("13800000001", "123456");
		// Built directly rather than through openFromMe, and before any click its button already
		// reads 今日已签到.
		ScoreSigninActivity again = Robolectric.buildActivity(ScoreSigninActivity.class).setup().get();
		Button signAgain = again.findViewById(R.id.sign_btn_sign);
		assertEquals("今日已签到", signAgain.getText().toString());
		signAgain.performClick();
		// The condition is true at once, so this only lets waitFor run before the store is
		// checked.
		waitFor(() -> true);
		// Still one score log and 110 points: the second click added nothing.
		assertEquals(1, server.store().findAll("scoreLogs", "userId", 1).size());
		assertEquals(110, user(1).get("sumScore").getAsInt());
	}

	@Test
	public void aCheckInOnTodaysDayNumberOfAnEarlierMonthLeavesTodayOpen() throws Exception {
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		user(1).addProperty("signDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(lastYear.getTime()));
		logIn("13800000001", "123456");
		ScoreSigninActivity signin = openFromMe("签到", ScoreSigninActivity.class);
		Button sign = signin.findViewById(R.id.sign_btn_sign);
		assertEquals("签到", sign.getText().toString());
		sign.performClick();
		waitFor(() -> ShadowToast.showedToast("签到积分成功+10积分"));
	}

	/**
	 * Opens the mall, selects the first sign-card type, sets the quantity to one and exchanges it
	 * after the confirm dialog; callers read the outcome, a 兑换成功 dialog on success or a 积分不足 toast
	 * when points fall short.
	 */
	private MallScoreActivity buySignCard() throws InterruptedException {
		MallScoreActivity mall = openFromMe("积分商城", MallScoreActivity.class);
		tap(mall, "补签卡");
		GridView types = mall.findViewById(R.id.mallscore_Butype);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0); // 1次补签
		TextView price = mall.findViewById(R.id.mallscore_BuPrice);
		// Each pass presses minus then plus, so the quantity ends back at one while the price
		// refreshes; the loop ends once the price reads 40.
		waitFor(() -> { // one card, priced once the stand-in has answered
			mall.findViewById(R.id.mallscore_BuRem).performClick();
			mall.findViewById(R.id.mallscore_BuAdd).performClick();
			return "40".equals(price.getText().toString());
		});
		tap(mall, "兑换补签卡");
		confirmDialog();
		return mall;
	}

	@Test
	public void aRedemptionSpendsPointsAndShowsUnderRedemptionsAndHistoryUnlessThePointsFallShort() throws Exception {
		logIn("13800000044", "444444"); // 40 points earned, none spent
		buySignCard();
		waitFor(() -> dialogText() != null && dialogText().contains("兑换成功"));
		// Read after the success dialog: surplusScore and the card's stock are checked against the
		// values set by the exchange.
		assertEquals(40, user(44).get("surplusScore").getAsInt());
		assertEquals(99, server.store().find("goods", "goodsName", "1次补签卡").get("stock").getAsInt());

		MallUselogActvity redemptions = openFromMe("我的兑换", MallUselogActvity.class);
		ListView owned = redemptions.findViewById(R.id.malluselog_listview);
		waitFor(() -> rows(owned) == 1);
		// getItem is offset by the header count so the first data row is read, not a header.
		assertEquals("1次补签卡", ((UserGoods) owned.getAdapter().getItem(owned.getHeaderViewsCount())).getGoodsName());

		// Built directly; its list shows the redemption as 1张 followed by the card's name.
		ScoreDetailActivity history = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();
		ListView spent = history.findViewById(R.id.scoreDetail_listview);
		waitFor(() -> rows(spent) == 1);
		assertEquals("1张1次补签卡", ((UserGoods) spent.getAdapter().getItem(spent.getHeaderViewsCount())).getGoodsName());

		// A second purchase is refused with a 积分不足 toast, and neither the points nor the stock
		// change.
		buySignCard(); // no points left
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
		assertEquals(40, user(44).get("surplusScore").getAsInt());
		assertEquals(99, server.store().find("goods", "goodsName", "1次补签卡").get("stock").getAsInt());
	}

	/**
	 * Taps 积分记录 in the mall, builds the history screen from the intent that tap started, and
	 * returns its points-left text as shown, for example 当前剩余:40.
	 */
	private static String pointsLeft(MallScoreActivity mall) {
		tap(mall, "积分记录");
		ScoreDetailActivity history = Robolectric.buildActivity(ScoreDetailActivity.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		return ((TextView) history.findViewById(R.id.txt_scoreDetail_keyong)).getText().toString();
	}

	@Test
	public void theScoreHistoryShowsThePointsLeftBeforeAndAfterARedemption() throws Exception {
		user(1).addProperty("sumScore", 140); // 140 earned, 100 spent: 40 left
		logIn("13800000001", "123456");
		assertEquals("当前剩余:40", pointsLeft(openFromMe("积分商城", MallScoreActivity.class)));
		MallScoreActivity mall = buySignCard(); // 40 points
		waitFor(() -> dialogText() != null && dialogText().contains("兑换成功"));
		// 40 left minus the card's price of 40 gives 当前剩余:0.
		assertEquals("当前剩余:0", pointsLeft(mall));
	}

	/**
	 * Builds the address form from the intent the list screen started for a result; used both
	 * after the add button and after a row click for editing.
	 */
	private AddShippingAddActivity addressForm(ShippingAddressActivity list) {
		Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(AddShippingAddActivity.class, form).setup().get();
	}

	@Test
	public void anAddressIsAddedEditedAndDeleted() throws Exception {
		logIn("13800000001", "123456");
		ShippingAddressActivity addresses = openFromMe("收货地址", ShippingAddressActivity.class);
		addresses.findViewById(R.id.but_addAddress).performClick();
		AddShippingAddActivity add = addressForm(addresses);
		((EditText) add.findViewById(R.id.txt_ADDxxdz)).setText("一村一组12号");
		((EditText) add.findViewById(R.id.txt_ADDName)).setText("张明");
		((EditText) add.findViewById(R.id.txt_ADDPhone)).setText("13800000001");
		add.findViewById(R.id.but_shsave).performClick();
		// The save reaches the store asynchronously, so the test waits for a record before reading
		// it.
		waitFor(() -> server.store().find("addresses", "userId", 1) != null);
		assertEquals("一村一组12号", server.store().find("addresses", "userId", 1).get("address").getAsString());

		// A newly built list screen must load the saved address from the server.
		ShippingAddressActivity shown = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
		ListView list = shown.findViewById(R.id.lV_shipping);
		waitFor(() -> rows(list) == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AddShippingAddActivity edit = addressForm(shown);
		EditText street = edit.findViewById(R.id.txt_ADDxxdz);
		assertEquals("一村一组12号", street.getText().toString());
		street.setText("一村二组3号");
		edit.findViewById(R.id.but_shsave).performClick();
		waitFor(() -> "一村二组3号".equals(server.store().find("addresses", "userId", 1).get("address").getAsString()));
		// Editing updates the one record instead of adding a second.
		assertEquals(1, server.store().findAll("addresses", "userId", 1).size());

		// Delete is tapped on the edit form and confirmed; the wait ends when no address for user
		// 1 remains.
		tap(edit, "删除");
		confirmDialog();
		waitFor(() -> server.store().find("addresses", "userId", 1) == null);
	}

	@Test
	public void theInvitationScreensShowTheFriendsRulesAndRewards() throws Exception {
		// Three records are inserted, so the invite count must read 3 and the reward list must
		// show three rows.
		for (String loginName : new String[] {"13900000020", "13900000021", "13900000022"}) {
			JsonObject friend = new JsonObject(); // registered with user 1's code
			friend.addProperty("loginname", loginName);
			friend.addProperty("username", "赵四");
			friend.addProperty("reqUserCode", "13800000001");
			friend.addProperty("createtime", "2017-03-05T10:00:00");
			server.store().insert("users", "userid", friend);
		}
		logIn("13800000001", "123456");

		InviteFriendActivity invite = openFromMe("邀请好友", InviteFriendActivity.class);
		TextView count = invite.findViewById(R.id.txt_invite_count);
		waitFor(() -> "已邀请好友：3人".equals(count.getText().toString()));
		invite.findViewById(R.id.txt_invite_rule).performClick();
		// The click is checked only by the intent it started; the rule screen is then built on its
		// own, and its text must come to contain user 1's login name.
		assertEquals(InviteRuleActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
		InviteRuleActivity rule = Robolectric.buildActivity(InviteRuleActivity.class).setup().get();
		TextView ruleText = rule.findViewById(R.id.txt_reading);
		waitFor(() -> ruleText.getText().toString().contains("13800000001"));

		invite.findViewById(R.id.txt_invite_reward).performClick();
		assertEquals(InviteRewardActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
		InviteRewardActivity rewards = Robolectric.buildActivity(InviteRewardActivity.class).setup().get();
		ListView list = rewards.findViewById(R.id.inviteRule_listview);
		waitFor(() -> rows(list) == 3);
		// No network-error toast may have been shown while the rewards loaded.
		assertFalse("a friend's reward counted as an error", ShadowToast.showedToast("网络异常，请重试！"));
		// The first data row after the headers shows the first inserted friend with a reward of
		// +30分.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("13900000020", ((TextView) row.findViewById(R.id.txt_itemInvite_id)).getText().toString());
		assertEquals("+30分", ((TextView) row.findViewById(R.id.txt_itemInvite_score)).getText().toString());
		assertNotNull(row);
	}

	@Test
	public void aSignCardMakesUpAMissedDayAndIsUsedUp() throws Exception {
		// A card with one use left is put in userGoods for user 1 before logging in.
		JsonObject card = new JsonObject(); // redeemed earlier in the mall
		card.addProperty("userId", 1);
		card.addProperty("goodsName", "1次补签卡");
		card.addProperty("useCount", 1);
		server.store().insert("userGoods", "userGoodsId", card);
		logIn("13800000001", "123456");
		ScoreSigninActivity signin = openFromMe("签到", ScoreSigninActivity.class);
		GridView days = signin.findViewById(R.id.sign_gridview_date);
		// More than one cell means the month grid has loaded.
		waitFor(() -> days.getAdapter().getCount() > 1);
		// the first cell is the last day of the month before, never signed
		days.getAdapter().getView(0, null, days).findViewById(R.id.signitem_img1).performClick();
		// Clicking the cell's image asks 是否补签; confirming leads to a 补签成功 dialog.
		waitFor(() -> dialogText() != null && dialogText().contains("是否补签"));
		confirmDialog();
		waitFor(() -> dialogText() != null && dialogText().contains("补签成功"));
		// The inserted card's useCount goes from 1 to 0, so the card is used up.
		assertEquals(0, card.get("useCount").getAsInt());
		// The make-up also adds to sumScore and writes a score log whose scoreTypeId must be 7.
		assertEquals(110, user(1).get("sumScore").getAsInt());
		assertEquals(7, server.store().find("scoreLogs", "userId", 1).get("scoreTypeId").getAsInt());
	}
}
