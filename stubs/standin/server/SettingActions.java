// Stands in for the app's back end (not in the repository): the 我的 (settings) actions — profile and avatar,
// password, phone, inbox, favourites, feedback, update check with its APK — and the points actions: daily check-in
// and make-up with sign cards, the points mall, redemptions, points history, shipping addresses and invitations.
// A user's points: sumScore (all earned) minus surplusScore (all spent), as the 我的 screen shows them.
// Favourites (table "mycollections") are rows {mid, userid, tableid, typeid, item}: tableid 1 policy and 4 finance
// items (ClassifyInfo), 2 experts (Expertinfo), 3 entertainment (EntertainmentInfo, typeid 1 text / 2 video); item
// is the favourite's list entry as the collecting screen showed it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class SettingActions {

	/** Points for a daily check-in or a make-up with a sign card, and for each invited friend. */
	static final int CHECKIN_POINTS = 10;
	static final int INVITE_POINTS = 30;
	private static final int PAGE = 10;
	private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

	private SettingActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("infos.do", r -> profile(db, r.json()));
		s.on("changeUser.do", r -> changeProfile(db, r.json()));
		s.on("changeHead.do", r -> changeAvatar(db, r));
		s.on("change.do", r -> changePassword(db, r.json()));
		s.on("changephone.do", r -> changePhone(db, r.json()));
		s.on("findPushMessages.do", r -> inbox(db, r.json()));
		s.on("getcollections.do", r -> favourites(db, r.json()));
		s.on("delcoll.do", r -> removeFavourite(db, r.json()));
		s.on("addFeedBack.do", r -> feedback(db, r.json()));
		s.on("upgrade.do", r -> upgrade(db, r.json()));
		s.on("checkin.do", r -> checkin(db, r.json()));
		s.on("updateReCount.do", r -> makeUp(db, r.json()));
		s.on("findScoreLogList.do", r -> checkins(db, r.json()));
		s.on("findGoodsInfo.do", r -> goodsInfo(db, r.json()));
		s.on("saveGoods.do", r -> redeem(db, r.json()));
		s.on("findGoodsByUserId.do", r -> { // the check-in screen shows the message when the user has no cards
			JsonArray goods = myGoods(db, num(r.json(), "userId"));
			return ok("list", goods, "message", goods.size() == 0 ? "暂无补签卡" : "查询成功");
		});
		s.on("findByGoodsName.do", r -> myCards(db, r.json()));
		s.on("findMyScoreAndConsume.do", r -> history(db, r.json()));
		s.on("getUaddrlist.do", r -> addresses(db, r.json()));
		s.on("setUAddress.do", r -> saveAddress(db, r.json()));
		s.on("deluaddr.do", r -> deleteAddress(db, r.json()));
		s.on("getInviteFriends.do", r -> invitations(db, r.json()));
		s.on("getMyRewards.do", r -> rewards(db, r.json()));
		for (JsonObject v : db.table("versions")) {
			s.publish(str(v, "apk"), apk(v));
		}
	}

	// ------------------------------------------------------------------ profile, password, phone

	private static JsonObject user(Store db, JsonObject q) {
		return db.find("users", "userid", num(q, "userId"));
	}

	/** The stored user as the app reads it, without the password. */
	private static JsonObject shown(JsonObject user) {
		JsonObject u = user.deepCopy();
		u.remove("password");
		return u;
	}

	/** RequestUserDTO{userId} → ResponseUserDTO{user}. */
	private static Object profile(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		return user == null ? fail("用户不存在") : ok("user", shown(user));
	}

	/** RequestUserDTO{user{username, sex (男/女), email, unitaddr, address, postcode, unitdes, infodes}} → stores them. */
	private static Object changeProfile(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		JsonObject u = q.has("user") && q.get("user").isJsonObject() ? q.getAsJsonObject("user") : new JsonObject();
		if (user == null) {
			return fail("用户不存在");
		}
		String name = str(u, "username");
		if (u.has("username") && (name == null || name.trim().isEmpty())) {
			return refuse("姓名不能为空");
		}
		for (String field : new String[] {"username", "email", "unitaddr", "address", "postcode", "unitdes", "infodes"}) {
			if (u.has(field)) {
				user.add(field, u.get(field));
			}
		}
		String sex = str(u, "sex");
		if ("男".equals(sex) || "1".equals(sex)) {
			user.addProperty("sex", "1");
		} else if ("女".equals(sex) || "2".equals(sex)) {
			user.addProperty("sex", "2");
		}
		return ok("user", shown(user));
	}

	/** Multipart img + RequestUserDTO{userId} → the picture becomes the user's head image; replies its path. */
	private static Object changeAvatar(Store db, Request r) {
		JsonObject user = user(db, r.json());
		String path = r.files().get("img");
		if (user == null || path == null) {
			return fail(user == null ? "用户不存在" : "没有收到图片");
		}
		user.addProperty("headimage", path);
		return ok("path", path);
	}

	/** RequestUserDTO{userId, oldPassword, newPassword}: the old one must be the stored one. */
	private static Object changePassword(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		String newPassword = str(q, "newPassword");
		if (user == null) {
			return refuse("用户不存在");
		}
		if (!String.valueOf(str(user, "password")).equals(str(q, "oldPassword"))) {
			return refuse("原密码错误");
		}
		if (newPassword == null || newPassword.trim().isEmpty()) {
			return refuse("新密码不能为空");
		}
		user.addProperty("password", newPassword);
		return ok();
	}

	/**
	 * RequestChangePhoneDTO{userId, oldPhone, newPhone, validCode}: the code sent to the new number
	 * (sendValidCode.do keeps it in "smsCodes") makes it the user's log-in name and phone.
	 */
	private static Object changePhone(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		String phone = str(q, "newPhone");
		JsonObject code = db.find("smsCodes", "tel", phone);
		if (user == null) {
			return fail("用户不存在");
		}
		if (code == null || !String.valueOf(str(q, "validCode")).trim().equals(str(code, "code"))) {
			return fail("验证码错误");
		}
		if (db.find("users", "loginname", phone) != null) {
			return fail("该手机号已注册");
		}
		user.addProperty("loginname", phone);
		user.addProperty("mobileid", phone);
		db.table("smsCodes").remove(code);
		return ok();
	}

	/** ResponseUserDTO failure: the settings screens show {@code error}. */
	private static JsonObject refuse(String message) {
		JsonObject o = fail(message);
		o.addProperty("error", message);
		return o;
	}

	// ------------------------------------------------------------------ inbox, favourites, feedback, update

	/** RequestPushMessageDTO{pageNo} → the messages for the user's region and role, newest first, a page at a time. */
	private static Object inbox(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		String region = str(user, "regionid");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject m : db.table("pushMessages")) {
			String r = str(m, "pushRegionId");
			String role = str(m, "pushRoleId");
			if ((r == null || region != null && region.startsWith(r))
					&& (role == null || role.equals(str(user, "roleid")))) {
				mine.add(m);
			}
		}
		mine.sort(Comparator.comparingInt((JsonObject m) -> num(m, "pushInfoId")).reversed());
		return ok("pushMessages", page(mine, num(q, "pageNo")));
	}

	private static JsonArray page(List<JsonObject> rows, int page) {
		JsonArray out = new JsonArray();
		int from = (Math.max(page, 1) - 1) * PAGE;
		for (int i = from; i < rows.size() && i < from + PAGE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** RequestMycollectionsDTO{tableid, typeid, page} → the user's favourites of that kind, newest first. */
	private static Object favourites(Store db, JsonObject q) {
		int table = num(q, "tableid");
		int type = num(q, "typeid");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject c : db.findAll("mycollections", "userid", num(q, "userId"))) {
			if (num(c, "tableid") == table && (type == 0 || num(c, "typeid") == type)) {
				mine.add(c);
			}
		}
		mine.sort(Comparator.comparingInt((JsonObject c) -> num(c, "mid")).reversed());
		JsonArray items = new JsonArray();
		for (JsonElement e : page(mine, num(q, "page"))) {
			JsonObject c = e.getAsJsonObject();
			JsonObject item = c.has("item") ? c.getAsJsonObject("item").deepCopy() : new JsonObject();
			item.addProperty("mid", num(c, "mid"));
			items.add(item);
		}
		String list = table == 2 ? "exlist" : table == 3 ? "entlist" : "clist";
		return ok(list, items);
	}

	/** RequestMycollectionsDTO{mid} → removes that favourite of the user. */
	private static Object removeFavourite(Store db, JsonObject q) {
		JsonObject c = db.find("mycollections", "mid", num(q, "mid"));
		if (c == null || num(c, "userid") != num(q, "userId")) {
			return fail("收藏不存在");
		}
		db.table("mycollections").remove(c);
		return ok();
	}

	/** RequestFeedBackDTO{feedBack{feedContent, feedDate, feedLoginName, feedUserName}} → stored. */
	private static Object feedback(Store db, JsonObject q) {
		JsonObject f = q.has("feedBack") && q.get("feedBack").isJsonObject() ? q.getAsJsonObject("feedBack") : null;
		String content = str(f, "feedContent");
		if (content == null || content.trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		JsonObject row = f.deepCopy();
		row.addProperty("userId", num(q, "userId"));
		db.insert("feedbacks", "feedID", row);
		return ok("message", "感谢您的反馈！");
	}

	/** RequestVersionDTO{version, moduleCode} → ResponseVersionDTO{isnew, newVersion, size} from the newest stored. */
	private static Object upgrade(Store db, JsonObject q) {
		JsonObject newest = null;
		for (JsonObject v : db.findAll("versions", "moduleCode", str(q, "moduleCode"))) {
			if (newest == null || num(v, "version") > num(newest, "version")) {
				newest = v;
			}
		}
		if (newest == null) {
			return ok("isnew", false, "newVersion", num(q, "version"));
		}
		return ok("isnew", num(newest, "version") > num(q, "version"), "newVersion", num(newest, "version"),
				"size", apk(newest).length);
	}

	/** The stored version's installable package: a zip naming its version. */
	static byte[] apk(JsonObject version) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("assets/version.txt"));
			zip.write((num(version, "version") + " " + str(version, "versionName")).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ check-in, mall, redemptions, history

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static int points(JsonObject user) {
		return num(user, "sumScore") - num(user, "surplusScore");
	}

	static void earn(JsonObject user, int points) {
		user.addProperty("sumScore", num(user, "sumScore") + points);
		user.addProperty("score", num(user, "score") + points);
	}

	/** RequestCheckinDTO{date} → resultCode 200 and the user after the points; once a day. */
	static Object checkin(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		if (user == null) {
			return fail("用户不存在");
		}
		String today = today();
		String last = str(user, "signDate");
		if (last != null && last.startsWith(today)) {
			return fail("今天已经签到过了");
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		int days = last != null && last.startsWith(yesterday) ? num(user, "signQuan") + 1 : 1;
		user.addProperty("signQuan", days);
		user.addProperty("signDate", new SimpleDateFormat(TIME).format(new Date()));
		earn(user, CHECKIN_POINTS);
		addScorelog(db, user, today, days, 1);
		JsonObject reply = ok("sysUser_jifenhou", shown(user), "message", "+" + CHECKIN_POINTS + "积分");
		reply.addProperty("resultCode", 200);
		return reply;
	}

	private static void addScorelog(Store db, JsonObject user, String day, int continuous, int type) {
		JsonObject log = new JsonObject();
		log.addProperty("userId", num(user, "userid"));
		log.addProperty("signDate", day);
		log.addProperty("continuous", continuous);
		log.addProperty("scoreTypeId", type);
		db.insert("scoreLogs", "scorelogId", log);
	}

	/** RequestUserGoodsDTO{signDate, scoreType 7} → a past day of this month signed with one use of a sign card. */
	private static Object makeUp(Store db, JsonObject q) throws Exception {
		JsonObject user = user(db, q);
		String day;
		try {
			day = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(str(q, "signDate")));
		} catch (Exception e) {
			return fail("补签日期有误");
		}
		if (user == null) {
			return fail("用户不存在");
		}
		if (day.compareTo(today()) >= 0) {
			return fail("只能补签今天以前的日期");
		}
		for (JsonObject log : db.findAll("scoreLogs", "userId", num(user, "userid"))) {
			if (day.equals(str(log, "signDate"))) {
				return fail("这一天已经签到过了");
			}
		}
		JsonObject card = null;
		for (JsonObject g : db.findAll("userGoods", "userId", num(user, "userid"))) {
			if (str(g, "goodsName").contains("补签卡") && num(g, "useCount") > 0
					&& (card == null || str(g, "goodsName").startsWith("1"))) {
				card = g;
			}
		}
		if (card == null) {
			return fail("没有可用的补签卡");
		}
		card.addProperty("useCount", num(card, "useCount") - 1);
		earn(user, CHECKIN_POINTS);
		addScorelog(db, user, day, 1, 7);
		return ok("message", "补签成功");
	}

	/** RequestScorelogDTO → the user's check-ins of this month and the last day of the month before, by date. */
	private static Object checkins(Store db, JsonObject q) {
		String month = today().substring(0, 8);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		String lastDayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		List<JsonObject> logs = new ArrayList<>();
		for (JsonObject log : db.findAll("scoreLogs", "userId", num(q, "userId"))) {
			String day = str(log, "signDate");
			if (day != null && (day.startsWith(month) || day.equals(lastDayBefore))) {
				logs.add(log);
			}
		}
		logs.sort(Comparator.comparing((JsonObject l) -> str(l, "signDate")));
		JsonArray list = new JsonArray();
		logs.forEach(list::add);
		return ok("scorelogList", list, "message", list.size() == 0 ? "本月暂无签到记录" : "查询成功");
	}

	private static JsonObject goods(Store db, JsonObject q) {
		for (JsonObject g : db.findAll("goods", "goodsName", str(q, "goodsName"))) {
			if (num(g, "cardType") == num(q, "cardType")
					&& (num(q, "cardType") != 0 || num(g, "operatorscatiId") == num(q, "operatorscatiId"))) {
				return g;
			}
		}
		return null;
	}

	/** RequestGoodsInfoDTO{cardType, goodsName, operatorscatiId} → ResponseGoodsInfoDTO{goodsInfo} (feeScore each). */
	private static Object goodsInfo(Store db, JsonObject q) {
		JsonObject g = goods(db, q);
		return g == null ? ok("message", "暂无此商品") : ok("goodsInfo", g);
	}

	/**
	 * RequestUserGoodsDTO{goodsName, operatorscatiId, cardType, buyCount, scores} → spends the points, lowers the
	 * stock, adds the cards to the user's goods (a sign card's uses, or phone cards with their numbers) and records
	 * the redemption in the history. Refused when the points or the stock do not cover it.
	 */
	private static synchronized Object redeem(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		JsonObject g = goods(db, q);
		int count = num(q, "buyCount");
		if (user == null || g == null || count <= 0) {
			return fail(user == null ? "用户不存在" : g == null ? "暂无此商品" : "兑换数量为0");
		}
		int cost = num(g, "feeScore") * count;
		if (points(user) < cost) {
			return fail("积分不足，当前积分" + points(user) + "，需要" + cost);
		}
		if (num(g, "stock") < count) {
			return fail("库存不足");
		}
		g.addProperty("stock", num(g, "stock") - count);
		user.addProperty("surplusScore", num(user, "surplusScore") + cost);
		String name = str(g, "goodsName");
		String now = new SimpleDateFormat(TIME).format(new Date());
		JsonObject mine = null;
		for (JsonObject ug : db.findAll("userGoods", "userId", num(user, "userid"))) {
			if (name.equals(str(ug, "goodsName")) && String.valueOf(str(g, "carrName")).equals(str(ug, "carrName"))) {
				mine = ug;
			}
		}
		if (mine == null) {
			mine = new JsonObject();
			mine.addProperty("userId", num(user, "userid"));
			mine.addProperty("goodsName", name);
			mine.addProperty("carrName", str(g, "carrName"));
			mine.addProperty("useCount", 0);
			db.insert("userGoods", "userGoodsId", mine);
		}
		int uses = num(g, "cardType") == 1 ? count * Math.max(num(g, "reCount"), 1) : count;
		mine.addProperty("useCount", num(mine, "useCount") + uses);
		mine.addProperty("buyDate", now);
		if (num(g, "cardType") == 0) {
			for (int i = 0; i < count; i++) {
				JsonObject card = new JsonObject();
				card.addProperty("userId", num(user, "userid"));
				card.addProperty("goodsName", name);
				card.addProperty("carrName", str(g, "carrName"));
				card.addProperty("useCount", 1);
				card.addProperty("buyDate", now);
				int id = db.insert("phoneCards", "cardNo", card);
				card.addProperty("cardId", String.format("%04d%012d", num(g, "goodsId"), id));
				card.addProperty("cardPassword", String.format("%08d", (id * 7919 + num(user, "userid") * 104729) % 100000000));
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("userId", num(user, "userid"));
		record.addProperty("goodsName", count + "张" + name);
		record.addProperty("carrName", str(g, "carrName"));
		record.addProperty("feeScore", cost);
		record.addProperty("buyDate", now);
		db.insert("redemptions", "redemptionId", record);
		return ok("message", "花费" + cost + "积分，剩余" + points(user) + "积分", "userGoods", mine);
	}

	private static JsonArray myGoods(Store db, int userId) {
		JsonArray list = new JsonArray();
		db.findAll("userGoods", "userId", userId).forEach(list::add);
		return list;
	}

	/** RequestUserGoodsDTO{goodsName} → the user's phone cards of that name with their numbers and passwords. */
	private static Object myCards(Store db, JsonObject q) {
		JsonArray list = new JsonArray();
		for (JsonObject card : db.findAll("phoneCards", "userId", num(q, "userId"))) {
			if (String.valueOf(str(card, "goodsName")).equals(str(q, "goodsName"))) {
				list.add(card);
			}
		}
		return ok("list", list, "message", list.size() == 0 ? "暂无该充值卡" : "查询成功");
	}

	/** RequestUserDTO → ResponseUserDTO{user, consumeList}: the user's redemptions, newest first. */
	private static Object history(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		List<JsonObject> spent = new ArrayList<>(db.findAll("redemptions", "userId", num(q, "userId")));
		spent.sort(Comparator.comparingInt((JsonObject r) -> num(r, "redemptionId")).reversed());
		JsonArray list = new JsonArray();
		spent.forEach(list::add);
		return user == null ? fail("用户不存在") : ok("user", shown(user), "consumeList", list);
	}

	// ------------------------------------------------------------------ shipping addresses

	/** RequestUserAddressDTO → the user's addresses, the default one first. */
	private static Object addresses(Store db, JsonObject q) {
		List<JsonObject> mine = new ArrayList<>(db.findAll("addresses", "userId", num(q, "userId")));
		mine.sort(Comparator.comparingInt((JsonObject a) -> -num(a, "isDefault")).thenComparingInt(a -> num(a, "id")));
		JsonArray list = new JsonArray();
		mine.forEach(list::add);
		return ok("uaddrlist", list);
	}

	/** RequestUserAddressDTO{uaddr{type 0 add / 1 edit, id, userName, phoneNum, address, isDefault}}. */
	private static synchronized Object saveAddress(Store db, JsonObject q) {
		JsonObject a = q.has("uaddr") && q.get("uaddr").isJsonObject() ? q.getAsJsonObject("uaddr").deepCopy() : null;
		int userId = num(q, "userId");
		if (a == null || str(a, "address") == null || str(a, "address").trim().isEmpty()) {
			return fail("收货地址不能为空");
		}
		a.addProperty("userId", userId);
		a.remove("type");
		JsonObject stored = null;
		if (num(q.getAsJsonObject("uaddr"), "type") == 1) {
			stored = db.find("addresses", "id", num(a, "id"));
			if (stored == null || num(stored, "userId") != userId) {
				return fail("收货地址不存在");
			}
		}
		if (num(a, "isDefault") == 1) {
			for (JsonObject other : db.findAll("addresses", "userId", userId)) {
				other.addProperty("isDefault", 0);
			}
		}
		if (stored == null) {
			db.insert("addresses", "id", a);
		} else {
			db.update("addresses", "id", num(a, "id"), a);
		}
		return ok();
	}

	/** RequestUserAddressDTO{id} → removes that address of the user. */
	private static Object deleteAddress(Store db, JsonObject q) {
		JsonObject a = db.find("addresses", "id", num(q, "id"));
		if (a == null || num(a, "userId") != num(q, "userId")) {
			return fail("收货地址不存在");
		}
		db.table("addresses").remove(a);
		return ok();
	}

	// ------------------------------------------------------------------ invitations

	/** The code a friend gives when registering: the user's userCode, else the phone number. */
	static String inviteCode(JsonObject user) {
		return str(user, "userCode") != null ? str(user, "userCode") : str(user, "loginname");
	}

	private static List<JsonObject> invited(Store db, JsonObject user) {
		return user == null ? new ArrayList<>() : db.findAll("users", "reqUserCode", inviteCode(user));
	}

	/** RequestInviteFrendDTO → ResponseInviteFrendDTO{user, sysUserList (the friends invited), url, ruleContent}. */
	private static Object invitations(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		if (user == null) {
			return fail("用户不存在");
		}
		JsonArray friends = new JsonArray();
		invited(db, user).forEach(f -> friends.add(shown(f)));
		String rule = "好友注册时填写您的邀请码 " + inviteCode(user) + "，您即获得" + INVITE_POINTS + "积分，积分可在积分商城兑换。";
		return ok("user", shown(user), "sysUserList", friends,
				"url", "http://api.service.example/yulu/image/invite_" + inviteCode(user) + ".png", "ruleContent", rule);
	}

	/** RequestReqscorelogDto{scoreTypeId 5} → one reward per invited friend, dated when the friend registered. */
	private static Object rewards(Store db, JsonObject q) {
		JsonObject user = user(db, q);
		JsonArray list = new JsonArray();
		for (JsonObject f : invited(db, user)) {
			JsonObject log = new JsonObject();
			log.addProperty("scorelogId", num(f, "userid"));
			log.addProperty("userId", num(user, "userid"));
			log.addProperty("reqUserId", num(f, "userid"));
			log.addProperty("scoreTypeId", 5);
			log.addProperty("continuous", INVITE_POINTS);
			log.addProperty("signDate", str(f, "createtime"));
			list.add(log);
		}
		return ok("reqScoreLogList", list);
	}
}
