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
	}

	/** RequestExpertDTO{typeId, page} or {expertUserId} → exinlist, a page of ten; past the end a message. */
	private static Object expertArticles(Store db, JsonObject q) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject a : db.table("expertArticles")) {
			if (num(q, "expertUserId") != 0 ? num(a, "userId") == num(q, "expertUserId") : num(a, "mid") == num(q, "typeId")) {
				found.add(a);
			}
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

	/** RequestCourseInfoDTO{courseQuery{regionId, title, pageIndex}} → courseInfos of the region (and title word). */
	private static Object courses(Store db, JsonObject q) {
		JsonObject query = q.has("courseQuery") && q.get("courseQuery").isJsonObject() ? q.getAsJsonObject("courseQuery")
				: new JsonObject();
		String region = str(query, "regionId");
		String title = str(query, "title");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject c : db.table("courses")) {
			String cr = str(c, "regionId");
			if ((cr == null || region != null && region.startsWith(cr)) && (title == null || holds(c, "title", title))) {
				JsonObject row = c.deepCopy();
				row.addProperty("registerCount", db.findAll("courseLogs", "courseId", str(c, "courseId")).size());
				found.add(row);
			}
		}
		int from = (Math.max(num(query, "pageIndex"), 1) - 1) * PAGE_SIZE;
		if (from >= found.size() && from > 0) {
			JsonObject reply = ok();
			reply.addProperty("message", "没有更多了");
			return reply;
		}
		return ok("courseInfos", found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())));
	}

	private static Object course(Store db, String courseId) {
		JsonObject c = db.find("courses", "courseId", courseId);
		return c == null ? fail("课程不存在") : ok("courseInfo", c);
	}

	/**
	 * RequestCourseLogDTO{courseLog}: stores a sign-up. A phone already signed up is refused; signing up someone
	 * else (isSelf 0) is first answered 2, to be confirmed, unless the log says it is confirmed (isUse 1).
	 */
	private static Object signUp(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		if (log == null || db.find("courses", "courseId", str(log, "courseId")) == null) {
			return fail("课程不存在");
		}
		for (JsonObject l : db.findAll("courseLogs", "courseId", str(log, "courseId"))) {
			if (str(log, "rePhone") != null && str(log, "rePhone").equals(str(l, "rePhone"))) {
				return fail("已报名该课程");
			}
		}
		if (num(log, "isSelf") == 0 && num(log, "isUse") != 1) {
			JsonObject reply = ok();
			reply.addProperty("resultCode", 2);
			reply.addProperty("message", "确定为他人报名吗？");
			return reply;
		}
		JsonObject row = log.deepCopy();
		row.addProperty("userId", num(q, "userId"));
		db.insert("courseLogs", "logId", row);
		JsonObject reply = ok();
		reply.addProperty("message", "报名成功");
		return reply;
	}

	/** RequestCourseLogDTO{courseLog{courseId, rePhone}}: removes that sign-up. */
	private static Object cancel(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		JsonObject stored = signed(db, log);
		if (stored == null) {
			return fail("未报名该课程");
		}
		db.table("courseLogs").remove(stored);
		return ok();
	}

	/** RequestCourseLogDTO{courseLog{courseId, rePhone, teacherLevel, isUse, isSatisfaction, isGrasp}}: the rating. */
	private static Object evaluate(Store db, JsonObject q) {
		JsonObject log = q.getAsJsonObject("courseLog");
		JsonObject stored = signed(db, log);
		if (stored == null) {
			return fail("未报名该课程");
		}
		for (String field : new String[] {"teacherLevel", "isUse", "isSatisfaction", "isGrasp"}) {
			if (log.has(field)) {
				stored.add(field, log.get(field));
			}
		}
		stored.addProperty("isEvaluate", 1);
		return ok();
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

	private static JsonObject signed(Store db, JsonObject log) {
		if (log == null) {
			return null;
		}
		for (JsonObject l : db.findAll("courseLogs", "courseId", str(log, "courseId"))) {
			if (str(log, "rePhone") != null && str(log, "rePhone").equals(str(l, "rePhone"))) {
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
