// Stands in for the app's back end (not in the repository): the actions of the older screens kept in the root
// package — the phone top-up's carrier look-up, the farming categories, the 扶贫资金 window state, the settings
// screen's sign-in and the lottery prize address.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class OldActions {

	private OldActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("getMobileCorp.do", r -> carrier(db, r.json()));
		s.on("getClassifyTypeByPCode.do", r -> categories(db, r.json()));
		s.on("getEndtime.do", r -> fundState(db, r.json()));
		s.on("sign.do", r -> signIn(db, r.json()));
		s.on("recaddress.do", r -> prizeAddress(db, r.json()));
		s.on("addrecaddress.do", r -> savePrizeAddress(db, r.json()));
	}

	/** RequestMobileDTO{phoneNumber} → mobileInfo of the stored number range (the longest matching prefix). */
	private static Object carrier(Store db, JsonObject q) {
		String number = str(q, "phoneNumber");
		JsonObject best = null;
		for (JsonObject c : db.table("mobileCorps")) {
			String prefix = str(c, "prefix");
			if (number != null && number.startsWith(prefix)
					&& (best == null || prefix.length() > str(best, "prefix").length())) {
				best = c;
			}
		}
		if (best == null) {
			return fail("没有找到该号段");
		}
		JsonObject info = new JsonObject();
		info.addProperty("catName", str(best, "catName"));
		info.addProperty("carrier", str(best, "carrier"));
		info.addProperty("areaVid", str(best, "areaVid"));
		return ok("mobileInfo", info);
	}

	/** RequestClassifyInfoDTO{typeId} → cTypeList: the categories under that parent. */
	private static Object categories(Store db, JsonObject q) {
		JsonArray list = new JsonArray();
		for (JsonObject c : db.findAll("classifyTypes", "parentId", num(q, "typeId"))) {
			JsonObject t = new JsonObject();
			t.addProperty("typeId", num(c, "typeId"));
			t.addProperty("typeName", str(c, "typeName"));
			list.add(t);
		}
		return ok("cTypeList", list);
	}

	/** RequestYuluFundsDTO{regionId} → astate of the region's 雨露计划 window: 0 not open, 1 open, 2 applied (in review). */
	private static Object fundState(Store db, JsonObject q) {
		JsonObject w = HomeActions.window(db, HomeActions.YULU, HomeActions.region(db, q));
		int state = 0;
		if (w != null && HomeActions.applied(db, HomeActions.YULU, q)) {
			state = 2;
		} else if (w != null && HomeActions.phase(w) == 0) {
			state = 1;
		}
		return ok("astate", state);
	}

	/** RequestUserDTO{userId} → the day's check-in, done as checkin.do does it (points, score log), answered with 1. */
	private static Object signIn(Store db, JsonObject q) {
		JsonObject reply = (JsonObject) SettingActions.checkin(db, q);
		if (num(reply, "resultCode") == 200) {
			reply.addProperty("resultCode", 1);
		}
		return reply;
	}

	/** RequestLotteryDTO{userId} → lottaddress, the user's stored prize address; a message when none is stored. */
	private static Object prizeAddress(Store db, JsonObject q) {
		JsonObject a = db.find("lottAddresses", "userId", num(q, "userId"));
		return a == null ? fail("没有收货地址") : ok("lottaddress", a);
	}

	/** RequestLotteryDTO{userId, lottaddress} → the address replaces the user's stored one, else is added. */
	private static Object savePrizeAddress(Store db, JsonObject q) {
		int userId = num(q, "userId");
		JsonObject sent = q.has("lottaddress") && q.get("lottaddress").isJsonObject() ? q.getAsJsonObject("lottaddress")
				: null;
		if (sent == null || str(sent, "address") == null || str(sent, "telphone") == null) {
			return fail("收货地址不完整");
		}
		JsonObject row = new JsonObject();
		row.addProperty("userId", userId);
		row.addProperty("username", str(sent, "username"));
		row.addProperty("telphone", str(sent, "telphone"));
		row.addProperty("address", str(sent, "address"));
		JsonObject stored = db.find("lottAddresses", "userId", userId);
		if (stored != null) {
			db.update("lottAddresses", "aid", num(stored, "aid"), row);
		} else {
			db.insert("lottAddresses", "aid", row);
		}
		return ok();
	}
}
