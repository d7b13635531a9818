// Stands in for the app's back end (not in the repository): the home tabs' actions (the 补助申请 tiles' gates, the
// module log, the background polling for new content and the single-device check).
package standin.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

/**
 * Registers handlers for the home screen's request names on the given server; each handler reads
 * the request's JSON and answers through Action.ok or fail. Most gates first find the
 * policyWindows row of a kind whose regionId is the longest prefix of the user's region, taken
 * from the request's regionId or else from the stored user. They then report that no window
 * exists, that the user already applied (any row of that kind's apply table with the user as
 * ownerId), or the phase found by comparing the current time string with startDate and endDate.
 * task.do counts rows newer than the sent maxId, or for kind 3 than maxTime in milliseconds, in
 * regions that prefix the user's, and returns the new maxima. Module logs are stored only when
 * isLog is true.
 */
public final class HomeActions {

	/** policyWindows.policate of each application kind. */
	static final int YULU = 1, TRAIN = 2, BERICH = 3, YOUTH = 4, RESETTLE = 5, TWO_AFTER = 6;

	/** Where each kind's applications are stored (DeclareActions; rows carry the applicant's ownerId). */
	static final String[] APPLY_TABLES = {null, "yuluApplies", "trainApplies", "berichApplies", "youthApplies"};

	/** task.do kind → the table of that content and its id field (kind 3 counts by its time). */
	static final String[][] TASK_TABLES = {null, {"articles", "infoId"}, {"expertArticles", "num"},
			{"villageMessages", "time"}, {"entertainment", "infoId"}, null, {"questionnaires", "id"},
			{"finances", "infoId"}};

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private HomeActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("mnamebyregion.do", r -> moduleNames(db, r.json()));
		s.on("fpPolicy.do", r -> yuluPolicy(db, r.json()));
		s.on("dateset.do", r -> windowState(db, r.json(), TRAIN, "tp"));
		s.on("datesetforBerichapply.do", r -> windowState(db, log(db, r.json()), BERICH, "tp"));
		s.on("getPolicydateinfo.do", r -> windowState(db, log(db, r.json()), YOUTH, "policydateinfo"));
		s.on("linkReseApply.do", r -> link(db, r.json(), RESETTLE));
		s.on("linkentryway.do", r -> link(db, r.json(), TWO_AFTER));
		s.on("addaxblog.do", r -> {
			log(db, r.json());
			return ok();
		});
		s.on("task.do", r -> task(db, r.json()));
		s.on("searchDeviceId.do", r -> deviceCheck(db, r.json()));
	}

	/** RequestApplicationPersonDTO{regionId} → ResponseApplicationPersonDTO{yuluname, trainapplyname}: the titles set up for the region. */
	private static Object moduleNames(Store db, JsonObject q) {
		String region = region(db, q);
		return ok("yuluname", str(window(db, YULU, region), "title"), "trainapplyname",
				str(window(db, TRAIN, region), "title"));
	}

	/** RequestApplicationPersonDTO{regionId, studentCode} → {policydateinfo, isapplyed}: 1 when the student has applied. */
	private static Object yuluPolicy(Store db, JsonObject q) {
		JsonObject w = window(db, YULU, region(db, q));
		boolean applied = applied(db, YULU, q) || !db.findAll(APPLY_TABLES[YULU], "studentCode", str(q, "studentCode"))
				.isEmpty();
		return ok("policydateinfo", policy(w), "isapplyed", applied ? 1 : 0);
	}

	/**
	 * The application window of a kind for the user's region: -1 none set up, 2 already applied, 1 not started, 3
	 * ended, 0 open; sent as tstate (training, rich leader) or ystate (youth) with the window's policy text.
	 */
	private static Object windowState(Store db, JsonObject q, int kind, String policyField) {
		JsonObject w = window(db, kind, region(db, q));
		int state;
		if (w == null) {
			state = -1;
		} else if (applied(db, kind, q)) {
			state = 2;
		} else {
			state = phase(w);
		}
		return ok(kind == YOUTH ? "ystate" : "tstate", state, policyField, policy(w));
	}

	/**
	 * The hybrid resettlement entries: linkresType 1 with the page URLs inside the window, 2 where the region has none,
	 * 3 before it opens and 4 after it closes, with a message.
	 */
	private static Object link(Store db, JsonObject q, int kind) {
		JsonObject w = window(db, kind, region(db, q));
		if (w == null) {
			return ok("linkresType", 2, "message", "本地区未开通此项申请");
		}
		int phase = phase(w);
		if (phase == 1) {
			return ok("linkresType", 3, "message", "申请尚未开始，开始时间：" + str(w, "startDate"));
		}
		if (phase == 3) {
			return ok("linkresType", 4, "message", "申请已于" + str(w, "endDate") + "结束");
		}
		return ok("linkresType", 1, "linkurl", str(w, "linkurl"), "linkdescUrl", str(w, "linkdescUrl"),
				"linkHistorys", str(w, "linkHistorys"));
	}

	/** Stores a module entry log when the request asks for one (isLog); returns the request. */
	private static JsonObject log(Store db, JsonObject q) {
		if (q.has("isLog") && q.get("isLog").getAsBoolean()) {
			JsonObject row = new JsonObject();
			row.addProperty("userId", num(q, "userId"));
			row.addProperty("moduleCode", str(q, "moduleCode"));
			row.addProperty("moduleName", str(q, "moduleName"));
			row.addProperty("logTime", new SimpleDateFormat(TIME).format(new Date()));
			db.insert("moduleLogs", "logId", row);
		}
		return q;
	}

	/**
	 * RequestTaskDTO{kind, maxId, maxTime, userId} → ResponseTaskDTO{kind, messageCount, maxId, maxTime}: the stored
	 * items of that kind newer than what the device has seen, in the user's region (regionId or regionCode).
	 */
	private static Object task(Store db, JsonObject q) throws ParseException {
		int kind = num(q, "kind");
		String[] t = kind > 0 && kind < TASK_TABLES.length ? TASK_TABLES[kind] : null;
		int count = 0;
		int seenId = num(q, "maxId");
		long seenTime = str(q, "maxTime") == null ? 0 : Long.parseLong(str(q, "maxTime"));
		int maxId = seenId;
		long maxTime = seenTime;
		String userRegion = str(db.find("users", "userid", num(q, "userId")), "regionid");
		for (JsonObject row : t == null ? Collections.<JsonObject>emptyList() : db.table(t[0])) {
			String rowRegion = row.has("regionId") ? str(row, "regionId") : str(row, "regionCode");
			if (rowRegion != null && (userRegion == null || !userRegion.startsWith(rowRegion))) {
				continue;
			}
			if (kind == 3) {
				long time = millis(str(row, t[1]));
				if (time > seenTime) {
					count++;
					maxTime = Math.max(maxTime, time);
				}
			} else if (num(row, t[1]) > seenId) {
				count++;
				maxId = Math.max(maxId, num(row, t[1]));
			}
		}
		return ok("kind", kind, "messageCount", count, "maxId", maxId, "maxTime", maxTime);
	}

	/** RequestLogStateDTO{userId, deviceId} → resultCode -1 when the user last logged in on another device. */
	private static Object deviceCheck(Store db, JsonObject q) {
		JsonObject user = db.find("users", "userid", num(q, "userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		String device = str(user, "deviceId");
		if (device != null && !device.equals(str(q, "deviceId"))) {
			JsonObject reply = fail("您的账号已在其他设备登录");
			reply.addProperty("resultCode", -1);
			return reply;
		}
		return ok();
	}

	/** The request's regionId, else the stored user's. */
	static String region(Store db, JsonObject q) {
		String region = str(q, "regionId");
		return region != null && !region.isEmpty() ? region : str(db.find("users", "userid", num(q, "userId")), "regionid");
	}

	/** The most specific window of a kind whose region contains the given one; null when none. */
	static JsonObject window(Store db, int kind, String region) {
		JsonObject best = null;
		for (JsonObject w : db.findAll("policyWindows", "policate", kind)) {
			String r = str(w, "regionId");
			if (region != null && r != null && region.startsWith(r)
					&& (best == null || r.length() > str(best, "regionId").length())) {
				best = w;
			}
		}
		return best;
	}

	static boolean applied(Store db, int kind, JsonObject q) {
		return !db.findAll(APPLY_TABLES[kind], "ownerId", num(q, "userId")).isEmpty();
	}

	/** 1 before the window, 3 after it, 0 inside. */
	static int phase(JsonObject w) {
		String now = new SimpleDateFormat(TIME).format(new Date());
		if (now.compareTo(str(w, "startDate")) < 0) {
			return 1;
		}
		return now.compareTo(str(w, "endDate")) > 0 ? 3 : 0;
	}

	/** The window as TrainPolicy / Policydateinfo (dates left out: the app's plain Gson reads no such format). */
	private static JsonObject policy(JsonObject w) {
		if (w == null) {
			return null;
		}
		JsonObject p = new JsonObject();
		p.addProperty("poliId", num(w, "poliId"));
		p.addProperty("policate", num(w, "policate"));
		p.addProperty("regionId", str(w, "regionId"));
		p.addProperty("policyDesc", str(w, "policyDesc"));
		p.addProperty("isSet", 1);
		return p;
	}

	private static long millis(String time) throws ParseException {
		return time == null ? 0 : new SimpleDateFormat(TIME).parse(time.replace('T', ' ')).getTime();
	}
}
