// Stands in for the app's back end (not in the repository): the start chain's actions (splash picture, log-in,
// banner ads and ad clicks, the home screen's messages and module gate).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.server.Action.clientFail;
import static standin.server.Action.clientOk;
import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class StartActions {

	/** What the app reads back after an ad click (ResponseAdInfoDTO). */
	private static final String[] AD_CLICK_FIELDS = {"adType", "moduleCode", "adlink", "channelUrl", "urlNumber",
			"startTime", "endTiem", "channelNo", "secretKey"};

	private StartActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("seladver.do", r -> welcomePicture(db, r.json()));
		s.on("newlogin.do", r -> login(db, r.json(), r.header("device_id")));
		s.on("getadList.do", r -> adList(db, r.json()));
		s.on("addadinfoLog.do", r -> adClick(db, r.json()));
		s.on("getHomepagemsg.do", r -> homeMessages(db));
		s.on("getModuleC.do", r -> moduleGate(db, r.json()));
	}

	/** ResponseHomepagemsgDTO{mainmessagelist}: the valid stored home messages (banner pictures and scrolling lines). */
	private static Object homeMessages(Store db) {
		JsonArray list = new JsonArray();
		for (JsonObject m : db.table("homeMessages")) {
			if (num(m, "isvalid") == 1) {
				list.add(m);
			}
		}
		return ok("mainmessagelist", list);
	}

	/**
	 * RequestModuleCDTO{moduleid} → ResponseModuleCDTO{isGoToModular, modulecode, videoUrl}: a module set up in the
	 * store answers as set up; any other module is open under its own code.
	 */
	private static Object moduleGate(Store db, JsonObject q) {
		String moduleid = str(q, "moduleid");
		JsonObject module = db.find("modules", "moduleid", moduleid);
		if (module == null) {
			return ok("isGoToModular", 1, "modulecode", moduleid);
		}
		JsonObject reply = ok("isGoToModular", num(module, "isGoToModular"), "modulecode", str(module, "modulecode"),
				"videoUrl", str(module, "videoUrl"));
		if (num(module, "isGoToModular") != 1) {
			reply.addProperty("message", str(module, "moduleName") + "暂未开放");
		}
		return reply;
	}

	/** RequestPictureDTO{version} → ResponsePictureDTO{hasNew, version, imgUrl} from the newest stored picture. */
	private static Object welcomePicture(Store db, JsonObject q) {
		JsonObject newest = null;
		for (JsonObject p : db.table("welcome")) {
			if (newest == null || num(p, "version") > num(newest, "version")) {
				newest = p;
			}
		}
		if (newest == null) {
			return ok("hasNew", false, "version", num(q, "version"));
		}
		return ok("hasNew", num(newest, "version") > num(q, "version"), "version", num(newest, "version"),
				"imgUrl", str(newest, "imgUrl"));
	}

	/**
	 * NetworkClient RequestUserLoginData{login_name, password} (both AES) → ResponseUserLoginData{user (loginname
	 * AES), is_perfect, isSign, moduletype}.
	 */
	private static Object login(Store db, JsonObject q, String device) {
		String name = Aes.decrypt(str(q, "login_name"));
		String password = Aes.decrypt(str(q, "password"));
		if (name == null || password == null) {
			return clientFail("1000", "登录信息无法识别");
		}
		JsonObject stored = db.find("users", "loginname", name);
		if (stored == null || !password.equals(str(stored, "password"))) {
			return clientFail("1001", "用户名或密码错误");
		}
		if (device != null) {
			stored.addProperty("deviceId", device); // the device searchDeviceId.do checks against
		}
		JsonObject user = stored.deepCopy();
		user.remove("moduletype");
		user.addProperty("loginname", Aes.encrypt(name));
		boolean perfect = filled(stored, "username") && filled(stored, "idkey") && filled(stored, "regionid");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean signedToday = filled(stored, "signDate") && str(stored, "signDate").startsWith(today);
		String moduletype = filled(stored, "moduletype") ? str(stored, "moduletype") : "2";
		return clientOk("user", user, "is_perfect", perfect, "isSign", signedToday, "moduletype", moduletype);
	}

	/**
	 * RequestAdInfoDTO{adLocation (0 = any), userId} → ResponseAdInfoDTO{adinfolist}: the ads at that location
	 * whose region (if any) contains the user's.
	 */
	private static Object adList(Store db, JsonObject q) {
		int location = num(q, "adLocation");
		String userRegion = str(db.find("users", "userid", num(q, "userId")), "regionid");
		JsonArray list = new JsonArray();
		for (JsonObject ad : db.table("ads")) {
			String adRegion = str(ad, "regionId");
			if ((location == 0 || num(ad, "adLocation") == location)
					&& (adRegion == null || userRegion != null && userRegion.startsWith(adRegion))) {
				list.add(ad);
			}
		}
		return ok("adinfolist", list);
	}

	/** RequestAdInfoDTO{adId, adLocation, channelld} → stores a click log; replies with the ad's target. */
	private static Object adClick(Store db, JsonObject q) {
		JsonObject ad = db.find("ads", "adId", num(q, "adId"));
		if (ad == null) {
			return fail("广告不存在");
		}
		JsonObject log = new JsonObject();
		log.addProperty("adId", num(q, "adId"));
		log.addProperty("userId", num(q, "userId"));
		log.addProperty("adLocation", num(q, "adLocation"));
		log.addProperty("channelld", str(q, "channelld"));
		log.addProperty("clickTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		db.insert("adLogs", "logId", log);
		JsonObject reply = ok();
		for (String field : AD_CLICK_FIELDS) {
			if (ad.has(field)) {
				reply.add(field, ad.get(field));
			}
		}
		return reply;
	}

	private static boolean filled(JsonObject o, String key) {
		String s = str(o, key);
		return s != null && !s.isEmpty();
	}
}
