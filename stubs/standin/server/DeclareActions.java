// Stands in for the app's back end (not in the repository): the subsidy and training applications (雨露 fund,
// short-term training, rich-leader, youth start-up), their manager statistics, and the uploads of the resettlement
// pages. Applications are stored per user (ownerId) with the user's region; statistics count what is stored.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class DeclareActions {

	/** Widths of the parts of a 12-digit region id: province, city, county, town, village. */
	private static final int[] REGION_PARTS = {2, 2, 2, 3, 3};

	private DeclareActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		// 雨露 fund
		s.on("searchFamilyMember.do", r -> familyMember(db, r.json()));
		s.on("searchRelationship.do", r -> household(db, r.json()));
		s.on("savePerson.do", r -> savePerson(db, r.json()));
		s.on("getstupic.do", r -> studentPicture(db, r.json()));
		s.on("upstuPic.do", r -> uploadStudentPicture(db, r));
		s.on("findByName.do", r -> auditProgress(db, r.json()));
		s.on("yulufund.do", r -> fundStatistics(db, r.json()));
		// short-term training
		s.on("gettrainapply.do", r -> trainApply(db, r.json()));
		s.on("addtrainapply.do", r -> saveTrainApply(db, r));
		s.on("countTrainApply.do", r -> count(db, r.json(), "trainApplies", "taList"));
		// rich-leader
		s.on("getberichapply.do", r -> berichApply(db, r.json()));
		s.on("saveBerichapply.do", r -> saveBerichApply(db, r));
		s.on("upcontentinfo.do", r -> updateBerichContact(db, r.json()));
		s.on("countBerichApply.do", r -> count(db, r.json(), "berichApplies", "baList"));
		// youth start-up
		s.on("getYSApply.do", r -> youthApply(db, r.json()));
		s.on("addYSApply.do", r -> saveYouthApply(db, r));
		s.on("countYouthApplys.do", r -> count(db, r.json(), "youthApplies", "yaList"));
		// resettlement pages (hybrid)
		s.on("androUpfile.do", r -> resettleUpload(db, r, "resettleUploads"));
		s.on("saveTwopics.do", r -> resettleUpload(db, r, "twoAfterUploads"));
	}

	// ---- 雨露 fund ----

	/**
	 * RequestApplicationPersonDTO{studentCode, userId} → {ap}: the user's stored application, else a new one
	 * filled from the household register (the student's ID card number finds the household).
	 */
	private static Object familyMember(Store db, JsonObject q) {
		JsonObject stored = db.find("yuluApplies", "ownerId", num(q, "userId"));
		if (stored != null) {
			return ok("ap", view(stored), "imgUrl", str(stored, "stuPic"));
		}
		JsonObject member = db.find("households", "idkey", str(q, "studentCode"));
		if (member == null) {
			return fail("户籍信息中没有此人");
		}
		JsonObject ap = new JsonObject();
		ap.addProperty("hostName", str(member, "hostName"));
		ap.addProperty("hostCardID", str(member, "hostCardID"));
		ap.addProperty("relationship", str(member, "relationship"));
		ap.addProperty("address", str(member, "address"));
		ap.addProperty("villageId", str(member, "villageId"));
		ap.addProperty("bankName", "1");
		ap.addProperty("contrastResult", str(member, "contrastResult"));
		ap.addProperty("auditState", "0");
		return ok("ap", ap);
	}

	/** RequestApplicationPersonDTO{hostCard} → {ap}: the household and its account, found by the head's ID card number. */
	private static Object household(Store db, JsonObject q) {
		JsonObject member = db.find("households", "hostCardID", str(q, "hostCard"));
		if (member == null) {
			return fail("没有该户主");
		}
		JsonObject ap = new JsonObject();
		for (String f : new String[] {"hostName", "hostCardID", "relationship", "address", "villageId", "bankNum",
				"bankAccountName", "contrastResult"}) {
			ap.addProperty(f, str(member, f));
		}
		ap.addProperty("bankName", "99"); // the households' bank: the rural credit cooperative
		return ok("ap", ap);
	}

	/**
	 * RequestApplicationPersonDTO{ap, rt, userId}: ap.type 0 saves a draft, 1 submits it for audit (auditState 1
	 * and a first audit-progress entry). A submitted application can no longer be changed by its owner.
	 */
	private static Object savePerson(Store db, JsonObject q) {
		JsonObject ap = q.getAsJsonObject("ap");
		if (ap == null || blank(str(ap, "studentName")) || blank(str(ap, "villageId"))) {
			return ok("messageCode", 0, "message", "申请信息不完整");
		}
		int owner = num(q, "userId");
		JsonObject stored = db.find("yuluApplies", "ownerId", owner);
		if (stored != null && num(stored, "auditState") > 1) {
			return ok("messageCode", 1, "message", "申请已在审核中，不能修改");
		}
		JsonObject row = ap.deepCopy();
		row.addProperty("ownerId", owner);
		// the address parts named from the village, as the officials' form shows them
		String village = str(ap, "villageId");
		String[] parts = {"province", "city", "county", "town", "village"};
		for (int i = 0, end = 0; i < parts.length; i++) {
			end += REGION_PARTS[i];
			JsonObject region = village.length() < end ? null : db.find("regions", "regionId", village.substring(0, end));
			row.addProperty(parts[i], region == null ? "" : str(region, "caption"));
		}
		boolean submit = num(ap, "type") == 1;
		row.addProperty("auditState", submit ? "1" : "0");
		if (stored == null) {
			int id = db.insert("yuluApplies", "applyNo", row);
			row.addProperty("userId", String.valueOf(id));
		} else {
			row.addProperty("userId", str(stored, "userId"));
			row.addProperty("stuPic", str(stored, "stuPic"));
			db.update("yuluApplies", "applyNo", num(stored, "applyNo"), row);
		}
		if (submit) {
			JsonObject progress = new JsonObject();
			progress.addProperty("audioProgressID", str(row, "userId"));
			progress.addProperty("ownerId", owner);
			progress.addProperty("audioTime", now());
			progress.addProperty("audioState", "已提交");
			progress.addProperty("audioResult", "等待村级审核");
			db.insert("auditProgress", "id", progress);
		}
		return ok("messageCode", 1, "ap", view(db.find("yuluApplies", "ownerId", owner)));
	}

	/** RequestApplicationPersonDTO{ap.userId} → {imgUrl}: the application's student-status picture, "" if none. */
	private static Object studentPicture(Store db, JsonObject q) {
		JsonObject stored = db.find("yuluApplies", "userId", str(q.getAsJsonObject("ap"), "userId"));
		return ok("imgUrl", stored == null || str(stored, "stuPic") == null ? "" : str(stored, "stuPic"));
	}

	/** multipart img + RequestApplicationPersonDTO{ap.userId}: keeps the picture with the application. */
	private static Object uploadStudentPicture(Store db, Request r) {
		JsonObject stored = db.find("yuluApplies", "userId", str(r.json().getAsJsonObject("ap"), "userId"));
		if (stored == null || r.files().isEmpty()) {
			return fail("没有找到申请或图片");
		}
		JsonObject change = new JsonObject();
		change.addProperty("stuPic", r.files().values().iterator().next());
		db.update("yuluApplies", "applyNo", num(stored, "applyNo"), change);
		return ok("imgUrl", str(change, "stuPic"));
	}

	/** RequestAudioProgressDTO{userId} → {aps}: the audit steps of the user's application. */
	private static Object auditProgress(Store db, JsonObject q) {
		JsonArray aps = new JsonArray();
		for (JsonObject p : db.findAll("auditProgress", "ownerId", num(q, "userId"))) {
			aps.add(p);
		}
		return ok("aps", aps);
	}

	/**
	 * RequestYuluFundsDTO{regionId} → {yuluFundsList}: each sub-region with the number of submitted applications
	 * from it, their audit state (the least advanced application's auditState; none without applications) and the
	 * end of the sub-region's 雨露 window; {applicationsList}: the submitted applications in the region (what the
	 * village screen lists); {levels}: the region's level, as for the contacts.
	 */
	private static Object fundStatistics(Store db, JsonObject q) {
		String region = trim(str(q, "regionId"));
		JsonArray applications = new JsonArray();
		for (JsonObject a : db.table("yuluApplies")) {
			if (num(a, "auditState") >= 1 && startsWith(str(a, "villageId"), region)) {
				applications.add(view(a));
			}
		}
		JsonArray funds = new JsonArray();
		for (JsonObject child : db.findAll("regions", "pRegionId", region)) {
			JsonObject f = new JsonObject();
			f.addProperty("regionId", pad(str(child, "regionId")));
			f.addProperty("caption", str(child, "caption"));
			f.addProperty("countPerson", countIn(applications, "villageId", str(child, "regionId")));
			JsonObject least = null;
			for (JsonElement e : applications) {
				JsonObject a = e.getAsJsonObject();
				if (startsWith(str(a, "villageId"), str(child, "regionId"))
						&& (least == null || num(a, "auditState") < num(least, "auditState"))) {
					least = a;
				}
			}
			f.addProperty("state", least == null ? null : str(least, "auditState"));
			JsonObject window = HomeActions.window(db, HomeActions.YULU, str(child, "regionId"));
			f.addProperty("endTime", window == null ? null : str(window, "endDate").replace(' ', 'T'));
			funds.add(f);
		}
		return ok("yuluFundsList", funds, "applicationsList", applications, "levels", SocialActions.level(region));
	}

	// ---- short-term training ----

	/**
	 * RequestTrainApplyDTO{userId, regionId} → {ta, tpfile, trainCatiList, tp, tstate}: the user's stored
	 * application (a new one for a first-time applicant) and pictures, the training categories and the policy of the user's region.
	 */
	private static Object trainApply(Store db, JsonObject q) {
		JsonObject stored = db.find("trainApplies", "ownerId", num(q, "userId"));
		JsonObject policy = null;
		for (JsonObject p : db.table("trainPolicies")) {
			if (startsWith(trim(str(q, "regionId")), str(p, "regionId"))) {
				policy = p;
			}
		}
		JsonElement files = stored == null ? new JsonArray() : stored.get("tpfile");
		JsonObject ta = stored == null ? newApplication(db, num(q, "userId")) : view(stored);
		return ok("ta", ta, "tpfile", files, "trainCatiList", db.table("trainCatis"), "tp", policy, "tstate", 0);
	}

	/**
	 * multipart photos (each named by its file name) + RequestTrainApplyDTO{ta, tpfile, regionId}: stores the
	 * application (ta.state 0 draft, 1 submitted) with the pictures sent; a submitted one is not changed again.
	 */
	private static Object saveTrainApply(Store db, Request r) {
		JsonObject q = r.json();
		JsonObject ta = q.getAsJsonObject("ta");
		if (ta == null || blank(str(ta, "userName")) || blank(str(ta, "IDKey"))) {
			return fail("申请信息不完整");
		}
		int owner = num(q, "userId");
		JsonObject stored = db.find("trainApplies", "ownerId", owner);
		if (stored != null && num(stored, "state") >= 1) {
			return fail("申请已提交，不能修改");
		}
		JsonObject row = ta.deepCopy();
		row.addProperty("ownerId", owner);
		row.addProperty("regionId", regionOf(db, owner, str(q, "regionId")));
		JsonArray files = stored == null || !stored.has("tpfile") ? new JsonArray() : stored.getAsJsonArray("tpfile");
		for (Map.Entry<String, String> f : r.files().entrySet()) {
			JsonObject tp = new JsonObject();
			tp.addProperty("fileName", f.getKey());
			tp.addProperty("filePath", f.getValue());
			files.add(tp);
		}
		row.add("tpfile", files);
		if (stored == null) {
			db.insert("trainApplies", "applyId", row);
		} else {
			db.update("trainApplies", "applyId", num(stored, "applyId"), row);
		}
		return ok();
	}

	// ---- rich-leader ----

	/** RequestBerichApplyDTO{userId} → {berichapply, tstate}: the user's stored application (a new one when none) and its state. */
	private static Object berichApply(Store db, JsonObject q) {
		JsonObject apply = mine(db, "berichApplies", q);
		return ok("berichapply", apply, "tstate", num(apply, "state"));
	}

	/** multipart img + RequestBerichApplyDTO{berichapply, regionId}: stores the application with its photo. */
	private static Object saveBerichApply(Store db, Request r) {
		JsonObject q = r.json();
		JsonObject apply = q.getAsJsonObject("berichapply");
		if (apply == null || blank(str(apply, "userName")) || blank(str(apply, "IDKey"))) {
			return fail("申请信息不完整");
		}
		int owner = num(q, "userId");
		JsonObject stored = db.find("berichApplies", "ownerId", owner);
		if (stored != null && num(stored, "state") >= 1) {
			return fail("申请已提交，不能修改");
		}
		JsonObject row = apply.deepCopy();
		row.addProperty("ownerId", owner);
		row.addProperty("userId", owner);
		row.addProperty("regionId", regionOf(db, owner, str(q, "regionId")));
		String photo = r.files().get("img");
		row.addProperty("headerImg", photo != null ? photo : stored == null ? null : str(stored, "headerImg"));
		if (num(row, "state") == 1 && blank(str(row, "headerImg"))) {
			return fail("照片不能为空");
		}
		if (stored == null) {
			db.insert("berichApplies", "applyId", row);
		} else {
			db.update("berichApplies", "applyId", num(stored, "applyId"), row);
		}
		return ok();
	}

	/** RequestBerichApplyDTO{berichapply{applyId, phoneNum, QQ, weixin}}: the owner changes the contact details. */
	private static Object updateBerichContact(Store db, JsonObject q) {
		JsonObject apply = q.getAsJsonObject("berichapply");
		JsonObject stored = db.find("berichApplies", "applyId", num(apply, "applyId"));
		if (stored == null || num(stored, "ownerId") != num(q, "userId")) {
			return fail("没有找到申请");
		}
		JsonObject change = new JsonObject();
		for (String f : new String[] {"phoneNum", "QQ", "weixin"}) {
			change.addProperty(f, str(apply, f));
		}
		db.update("berichApplies", "applyId", num(stored, "applyId"), change);
		return ok("berichapply", view(stored));
	}

	// ---- youth start-up ----

	/** RequestYouthStartupApplyDTO{userId} → {youthStartupApply, filepath}: the stored application, if any. */
	private static Object youthApply(Store db, JsonObject q) {
		JsonObject stored = db.find("youthApplies", "ownerId", num(q, "userId"));
		return ok("youthStartupApply", stored == null ? new JsonObject() : view(stored), "filepath",
				stored == null ? null : str(stored, "filepath"), "ystate", stored == null ? 0 : num(stored, "state"));
	}

	/**
	 * multipart (the head photo under "image/jpeg", the attachment under its file type) + RequestYouthStartupApplyDTO
	 * {ysapply, imgisnew, fileisnew, oldfilepath}: stores the application; files not sent again are kept.
	 */
	private static Object saveYouthApply(Store db, Request r) {
		JsonObject q = r.json();
		JsonObject apply = q.getAsJsonObject("ysapply");
		if (apply == null || blank(str(apply, "userName"))) {
			return fail("申请信息不完整");
		}
		int owner = num(q, "userId");
		JsonObject stored = db.find("youthApplies", "ownerId", owner);
		if (stored != null && num(stored, "state") >= 1) {
			return fail("申请已提交，不能修改");
		}
		JsonObject row = apply.deepCopy();
		row.addProperty("ownerId", owner);
		row.addProperty("userId", owner);
		row.addProperty("regionId", regionOf(db, owner, str(q, "regionId")));
		row.addProperty("headerImg", stored == null ? null : str(stored, "headerImg"));
		row.addProperty("filepath", stored == null ? null : str(stored, "filepath"));
		for (Map.Entry<String, String> f : r.files().entrySet()) {
			row.addProperty("image/jpeg".equals(f.getKey()) ? "headerImg" : "filepath", f.getValue());
		}
		if (blank(str(row, "headerImg")) || blank(str(row, "filepath"))) {
			return fail("照片和附件不能为空");
		}
		if (stored == null) {
			db.insert("youthApplies", "applyId", row);
		} else {
			db.update("youthApplies", "applyId", num(stored, "applyId"), row);
		}
		return ok("youthStartupApply", view(row), "filepath", str(row, "filepath"), "message",
				num(row, "state") == 1 ? "提交成功" : "保存成功");
	}

	// ---- statistics ----

	/**
	 * RequestCountapplyDTO{regionId} → {countApplyList}: each sub-region with the number of submitted applications
	 * (state ≥ 1) from it and the application period of its training policy; the applications in the region under
	 * listKey; the training categories.
	 */
	private static Object count(Store db, JsonObject q, String table, String listKey) {
		String region = trim(str(q, "regionId"));
		JsonArray submitted = new JsonArray();
		for (JsonObject a : db.table(table)) {
			if (num(a, "state") >= 1 && startsWith(str(a, "regionId"), region)) {
				submitted.add(view(a));
			}
		}
		JsonArray counts = new JsonArray();
		for (JsonObject child : db.findAll("regions", "pRegionId", region)) {
			JsonObject c = new JsonObject();
			c.addProperty("regionId", pad(str(child, "regionId")));
			c.addProperty("caption", str(child, "caption"));
			c.addProperty("countPerson", countIn(submitted, "regionId", str(child, "regionId")));
			for (JsonObject p : db.table("trainPolicies")) {
				if (startsWith(str(child, "regionId"), str(p, "regionId"))) {
					c.add("startTime", p.get("startTime"));
					c.add("endTime", p.get("endTime"));
				}
			}
			counts.add(c);
		}
		return ok("countApplyList", counts, listKey, submitted, "tclist", db.table("trainCatis"));
	}

	// ---- resettlement pages ----

	/** multipart photos + RequestResettleApplyDTO{applyId, regionId}: keeps the photos; message "success". */
	private static Object resettleUpload(Store db, Request r, String table) {
		if (r.files().isEmpty()) {
			return fail("没有图片");
		}
		JsonObject row = new JsonObject();
		row.addProperty("ownerId", num(r.json(), "userId"));
		row.addProperty("dataId", str(r.json(), "applyId"));
		row.addProperty("regionId", str(r.json(), "regionId"));
		row.add("files", Action.GSON.toJsonTree(r.files()));
		db.insert(table, "id", row);
		return ok("message", "success");
	}

	// ---- helpers ----

	/** A new application (state 0) filled with the applicant's name, ID card number and phone. */
	private static JsonObject newApplication(Store db, int owner) {
		JsonObject user = db.find("users", "userid", owner);
		JsonObject apply = new JsonObject();
		apply.addProperty("userName", str(user, "username"));
		apply.addProperty("IDKey", str(user, "idkey"));
		apply.addProperty("phoneNum", str(user, "mobileid"));
		apply.addProperty("state", 0);
		return apply;
	}

	/** The user's stored row of a table, without the stand-in's own fields; a new application when none. */
	private static JsonObject mine(Store db, String table, JsonObject q) {
		JsonObject stored = db.find(table, "ownerId", num(q, "userId"));
		return stored == null ? newApplication(db, num(q, "userId")) : view(stored);
	}

	private static JsonObject view(JsonObject row) {
		JsonObject v = row.deepCopy();
		v.remove("ownerId");
		v.remove("applyNo");
		return v;
	}

	/** The region sent, else the one stored with the user. */
	private static String regionOf(Store db, int owner, String sent) {
		return blank(sent) ? str(db.find("users", "userid", owner), "regionid") : sent;
	}

	private static int countIn(JsonArray rows, String field, String region) {
		int n = 0;
		for (JsonElement e : rows) {
			if (startsWith(str(e.getAsJsonObject(), field), region)) {
				n++;
			}
		}
		return n;
	}

	/** A 12-digit region id without its trailing all-zero parts ("640102001000" → "640102001"). */
	static String trim(String id) {
		if (id == null) {
			return "";
		}
		if (id.length() != 12) {
			return id;
		}
		int end = 12;
		for (int i = REGION_PARTS.length - 1; i > 0; i--) {
			int start = end - REGION_PARTS[i];
			if (!id.substring(start, end).matches("0+")) {
				break;
			}
			end = start;
		}
		return id.substring(0, end);
	}

	/** A region id filled with zeros to the 12 digits the app's screens cut into parts. */
	private static String pad(String id) {
		StringBuilder b = new StringBuilder(id);
		while (b.length() < 12) {
			b.append('0');
		}
		return b.toString();
	}

	private static boolean startsWith(String region, String prefix) {
		return region != null && prefix != null && region.startsWith(prefix);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
