// Stands in for the app's back end (not in the repository): 创业园地 — expert articles (list, search, likes, views),
// training courses (lists, QR lookup, sign-up and cancel, rating, sign-up lists) and expert counts per region.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class CarveActions {

	static final int PAGE_SIZE = 10;

	private CarveActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("getExpertInfo.do", r -> expertArticles(db, r.json()));
		s.on("searchword.do", r -> searchArticles(db, str(r.json(), "searword")));
		s.on("changeExpertCount.do", r -> countView(db, r.json()));
		s.on("uphit.do", r -> rate(db, r.json()));
		s.on("getCourseInfos.do", r -> courses(db, r.json()));
		s.on("getCourses.do", r -> courses(db, r.json()));
		s.on("getCourseById.do", r -> course(db, str(r.json(), "courseId")));
		s.on("courseSign.do", r -> signUp(db, r.json()));
		s.on("rescindSign.do", r -> cancel(db, r.json()));
		s.on("evaluateCourse.do", r -> evaluate(db, r.json()));
		s.on("getSignUsers.do", r -> signUps(db, r.json()));
		s.on("countExpert.do", r -> countExperts(db));
		s.on("searchExpert.do", r -> experts(db, r.json()));
		s.on("getRoleID.do", r -> role(db, str(r.json(), "loginname")));
		s.onPage("getexinfo.do", r -> {
			JsonObject a = db.find("expertArticles", "num", r.field("num"));
			return a == null ? null : StandInServer.page(str(a, "postCode"), str(a, "author"), str(a, "content"));
		});
	}

	/**
	 * RequestExpertDTO{typeId, page} → exinlist, a page of ten; past the end a message. {expertUserId} → sysUser, that
	 * expert with all their articles as einfoList.
	 */
	private static Object expertArticles(Store db, JsonObject q) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject a : db.table("expertArticles")) {
			if (num(q, "expertUserId") != 0 ? num(a, "userId") == num(q, "expertUserId") : num(a, "mid") == num(q, "typeId")) {
				found.add(a);
			}
		}
		if (num(q, "expertUserId") != 0) {
			JsonObject user = db.find("users", "userid", num(q, "expertUserId"));
			if (user == null) {
				return fail("专家不存在");
			}
			JsonObject expert = user.deepCopy();
			expert.remove("password");
			JsonArray articles = new JsonArray();
			found.forEach(articles::add);
			expert.add("einfoList", articles);
			return ok("sysUser", expert);
		}
		int from = (Math.max(num(q, "page"), 1) - 1) * PAGE_SIZE;
		if (from >= found.size() && from > 0) {
			JsonObject reply = ok();
			reply.addProperty("message", "没有更多了");
			return reply;
		}
		return ok("exinlist", found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())));
	}

	/** RequestExpertDTO{searword} → exinlist of the articles whose title or content holds the word. */
	private static Object searchArticles(Store db, String word) {
		JsonArray found = new JsonArray();
		for (JsonObject a : db.table("expertArticles")) {
			if (word != null && !word.isEmpty() && (holds(a, "postCode", word) || holds(a, "content", word))) {
				found.add(a);
			}
		}
		return ok("exinlist", found);
	}

	/** RequestCountStateDTO{expertNum}: one more view of that article. */
	private static Object countView(Store db, JsonObject q) {
		JsonObject article = db.find("expertArticles", "num", num(q, "expertNum"));
		if (article == null) {
			return fail("文章不存在");
		}
		article.addProperty("views", num(article, "views") + 1);
		return ok();
	}

	/** RequestExpertDTO{num, praiseorbad}: 1 is a like (praiseHit), anything else a dislike (hit). */
	private static Object rate(Store db, JsonObject q) {
		JsonObject article = db.find("expertArticles", "num", num(q, "num"));
		if (article == null) {
			return fail("文章不存在");
		}
		String field = num(q, "praiseorbad") == 1 ? "praiseHit" : "hit";
		article.addProperty(field, num(article, field) + 1);
		return ok("praiseHit", num(article, "praiseHit"), "hit", num(article, "hit"));
	}

	/**
	 * RequestCourseInfoDTO{courseQuery{regionId, title, rePhone, pageIndex from 0, pageSize}} → courseInfos of the
	 * region (and title word), each with its count of sign-ins and its state for that phone: -2 not started, -1 in
	 * progress, 0 ended and signed in but not rated, 1 ended.
	 */
	private static Object courses(Store db, JsonObject q) {
		JsonObject query = q.has("courseQuery") && q.get("courseQuery").isJsonObject() ? q.getAsJsonObject("courseQuery")
				: new JsonObject();
		String region = str(query, "regionId");
		String title = str(query, "title");
		long now = System.currentTimeMillis() / 1000;
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject c : db.table("courses")) {
			String cr = str(c, "regionId");
			if ((cr == null || region != null && region.startsWith(cr)) && (title == null || holds(c, "title", title))) {
				JsonObject row = c.deepCopy();
				row.addProperty("registerCount", db.findAll("courseLogs", "courseId", str(c, "courseId")).size());
				JsonObject mine = signed(db, str(c, "courseId"), str(query, "rePhone"));
				long start = c.get("startDate").getAsLong();
				long end = c.get("endDate").getAsLong();
				row.addProperty("state", now < start ? -2 : now <= end ? -1 : mine != null && num(mine, "isEvaluate") == 0 ? 0 : 1);
				found.add(row);
			}
		}
		int size = num(query, "pageSize") > 0 ? num(query, "pageSize") : PAGE_SIZE;
		int from = Math.max(num(query, "pageIndex"), 0) * size;
		JsonObject reply = ok("courseInfos", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
		if (from >= found.size()) {
			reply.addProperty("message", "没有更多了");
		}
		return reply;
	}

	private static Object course(Store db, String courseId) {
		JsonObject c = db.find("courses", "courseId", courseId);
		return c == null ? fail("课程不存在") : ok("courseInfo", c);
	}

	/**
	 * RequestCourseLogDTO{courseLog}: stores a sign-in. One's own sign-in (isSelf 1) that is already stored is
	 * answered 2 (the app then offers to sign someone else in); someone else's phone already signed in is refused.
	 */
	private static Object signUp(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		if (log == null || db.find("courses", "courseId", str(log, "courseId")) == null) {
			return fail("课程不存在");
		}
		if (signed(db, str(log, "courseId"), str(log, "rePhone")) != null) {
			if (num(log, "isSelf") == 1) {
				JsonObject reply = ok();
				reply.addProperty("resultCode", 2);
				reply.addProperty("message", "您已签到该课程");
				return reply;
			}
			return fail("该手机号已签到");
		}
		JsonObject row = log.deepCopy();
		row.addProperty("userId", num(q, "userId"));
		db.insert("courseLogs", "logId", row);
		JsonObject reply = ok();
		reply.addProperty("message", "签到成功");
		return reply;
	}

	/** RequestCourseLogDTO{courseLog{courseId, rePhone}}: removes that sign-in and the ones that phone made for others. */
	private static Object cancel(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		if (log == null || signed(db, str(log, "courseId"), str(log, "rePhone")) == null) {
			return fail("未签到该课程");
		}
		for (JsonObject l : db.findAll("courseLogs", "courseId", str(log, "courseId"))) {
			if (str(log, "rePhone").equals(str(l, "rePhone")) || str(log, "rePhone").equals(str(l, "signPhone"))) {
				db.table("courseLogs").remove(l);
			}
		}
		JsonObject reply = ok();
		reply.addProperty("message", "已取消签到");
		return reply;
	}

	/** RequestCourseLogDTO{courseLog{courseId, rePhone, teacherLevel, isUse, isSatisfaction, isGrasp}}: the rating. */
	private static Object evaluate(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		JsonObject stored = log == null ? null : signed(db, str(log, "courseId"), str(log, "rePhone"));
		if (stored == null) {
			return fail("未签到该课程");
		}
		for (String field : new String[] {"teacherLevel", "isUse", "isSatisfaction", "isGrasp"}) {
			if (log.has(field)) {
				stored.add(field, log.get(field));
			}
		}
		stored.addProperty("isEvaluate", 1);
		JsonObject reply = ok();
		reply.addProperty("message", "评价成功");
		return reply;
	}

	/** RequestCourseLogDTO{courseLog{courseId}} → courseLogs of that course. */
	private static Object signUps(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		return ok("courseLogs", db.findAll("courseLogs", "courseId", log == null ? null : str(log, "courseId")));
	}

	/** expertlist: CountExpert{regionId, caption, expertcount}, the experts (users who wrote articles) of each region. */
	private static Object countExperts(Store db) {
		JsonArray counts = new JsonArray();
		for (JsonObject region : db.table("regions")) {
			int experts = 0;
			for (JsonObject u : db.table("users")) {
				String ur = str(u, "regionid");
				if (db.find("expertArticles", "userId", num(u, "userid")) != null && ur != null
						&& ur.startsWith(str(region, "regionId"))) {
					experts++;
				}
			}
			if (experts > 0) {
				JsonObject row = new JsonObject();
				row.addProperty("regionId", str(region, "regionId"));
				row.addProperty("caption", str(region, "caption"));
				row.addProperty("expertcount", experts);
				counts.add(row);
			}
		}
		return ok("expertlist", counts);
	}

	/** RequestExpertDTO{regionId, name, page} → userList, the experts (users who wrote articles) of the region. */
	private static Object experts(Store db, JsonObject q) {
		String region = str(q, "regionId");
		String name = str(q, "name");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject u : db.table("users")) {
			String ur = str(u, "regionid");
			if (db.find("expertArticles", "userId", num(u, "userid")) != null && ur != null && region != null
					&& ur.startsWith(region) && (name == null || name.isEmpty() || holds(u, "username", name))) {
				JsonObject expert = u.deepCopy();
				expert.remove("password");
				found.add(expert);
			}
		}
		int from = (Math.max(num(q, "page"), 1) - 1) * PAGE_SIZE;
		if (from >= found.size() && from > 0) {
			JsonObject reply = ok();
			reply.addProperty("message", "没有更多了");
			return reply;
		}
		return ok("userList", found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())));
	}

	/** RequestLoginNameDTO{loginname} → roleid of that user (0 when there is none). */
	private static Object role(Store db, String loginname) {
		JsonObject user = db.find("users", "loginname", loginname);
		return ok("roleid", user == null ? 0 : num(user, "roleid"));
	}

	/** The sign-in of that phone on that course, or null. */
	private static JsonObject signed(Store db, String courseId, String phone) {
		for (JsonObject l : db.findAll("courseLogs", "courseId", courseId)) {
			if (phone != null && phone.equals(str(l, "rePhone"))) {
				return l;
			}
		}
		return null;
	}

	private static boolean holds(JsonObject o, String field, String word) {
		String value = str(o, field);
		return value != null && value.contains(word);
	}
}
