// Stands in for the app's back end (not in the repository): stored articles by type and region (扶贫资讯 tabs),
// internal notices with their read logs, financial listings with search, favourites and attachment downloads.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class PolicyActions {

	/** Rows per page of every list. */
	static final int PAGE_SIZE = 10;

	private PolicyActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("getClassifyInfoById.do", r -> page(articles(db, "articles", r.json(), null), r.json()));
		s.on("getExinfooen.do", r -> page(articles(db, "articles", r.json(), null), r.json()));
		s.on("getClassfinalist.do", r -> page(articles(db, "finances", r.json(), null), r.json()));
		s.on("searchcflist.do", r -> page(articles(db, "finances", r.json(), str(r.json(), "seachWord")), r.json()));
		s.on("getIntnotices.do", r -> ok("intnoticeList", notices(db, r.json())));
		s.on("noticeUnlogNum.do", r -> unlogged(db, r.json()));
		s.on("changeIntCount.do", r -> viewNotice(db, r.json()));
		s.on("addNoticeLog.do", r -> logNotice(db, r.json()));
		s.on("addmycollections.do", r -> collect(db, r.json()));
		s.on("downloadFile.do", r -> download(db, r.field("filePath")));
		s.onPage("getClassifyInfoByInfoId.do", r -> page(db.find("articles", "infoId", r.field("infoId"))));
		s.onPage("getcfinfoByid.do", r -> page(db.find("finances", "infoId", r.field("infoId"))));
	}

	/** The page of a stored article (WebBrowserActivity loads it by infoId): title, author, text; null when none. */
	private static String page(JsonObject a) {
		return a == null ? null : StandInServer.page(str(a, "title"), str(a, "authorName"), str(a, "content"));
	}

	/**
	 * RequestClassifyInfoDTO / RequestClassifyFinaDTO{typeId, regionCode, seachWord} → the rows of that type for
	 * that region (rows without a region are for every region), newest first; with a word, those whose title or
	 * content holds it.
	 */
	private static List<JsonObject> articles(Store db, String table, JsonObject q, String word) {
		String region = str(q, "regionCode");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject a : db.table(table)) {
			String at = str(a, "regionCode");
			if (num(a, "typeId") == num(q, "typeId") && (at == null || region != null && region.startsWith(at))
					&& (word == null || contains(a, "title", word) || contains(a, "content", word))) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparingInt((JsonObject a) -> num(a, "infoId")).reversed());
		return found;
	}

	/** One page (page from 1) as classifyInfoList; past the last row a message and no list. */
	private static Object page(List<JsonObject> rows, JsonObject q) {
		int from = (Math.max(num(q, "page"), 1) - 1) * PAGE_SIZE;
		if (from >= rows.size()) {
			JsonObject reply = ok();
			reply.addProperty("message", from == 0 ? "暂无信息" : "暂无更多信息");
			return reply;
		}
		return ok("classifyInfoList", rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
	}

	/** The internal notices for the user's region (regionId), newest first. */
	private static JsonArray notices(Store db, JsonObject q) {
		String region = str(q, "regionId");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject n : db.table("notices")) {
			String nr = str(n, "regionId");
			if (nr == null || region != null && region.startsWith(nr)) {
				found.add(n);
			}
		}
		found.sort(Comparator.comparingInt((JsonObject n) -> num(n, "id")).reversed());
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		return list;
	}

	/** RequestIntnoticeDTO{userId, regionId} → message: how many of the region's notices the user has not confirmed. */
	private static Object unlogged(Store db, JsonObject q) {
		int count = 0;
		for (JsonElement n : notices(db, q)) {
			if (!confirmed(db, num(n.getAsJsonObject(), "id"), num(q, "userId"))) {
				count++;
			}
		}
		JsonObject reply = ok();
		reply.addProperty("message", String.valueOf(count));
		return reply;
	}

	/** RequestIntnoticeDTO{id, userId} → counts one more view; message "1" when the user already confirmed it, else "0". */
	private static Object viewNotice(Store db, JsonObject q) {
		JsonObject notice = db.find("notices", "id", num(q, "id"));
		if (notice == null) {
			return fail("公告不存在");
		}
		notice.addProperty("scanCount", num(notice, "scanCount") + 1);
		JsonObject reply = ok();
		reply.addProperty("message", confirmed(db, num(q, "id"), num(q, "userId")) ? "1" : "0");
		return reply;
	}

	/** RequestIntnoticeDTO{id, userId} → stores that the user confirmed reading the notice (once). */
	private static Object logNotice(Store db, JsonObject q) {
		if (db.find("notices", "id", num(q, "id")) == null) {
			return fail("公告不存在");
		}
		if (!confirmed(db, num(q, "id"), num(q, "userId"))) {
			JsonObject log = new JsonObject();
			log.addProperty("noticeId", num(q, "id"));
			log.addProperty("userId", num(q, "userId"));
			db.insert("noticeLogs", "logId", log);
		}
		return ok();
	}

	private static boolean confirmed(Store db, int noticeId, int userId) {
		for (JsonObject log : db.findAll("noticeLogs", "noticeId", noticeId)) {
			if (num(log, "userId") == userId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * RequestMycollectionsDTO{userId, moduleCode, infoId} → a favourite in SettingActions' table "mycollections"
	 * unless the user already has it: an article (modules 1010-1012, WebBrowserActivity) is kept as tableid 1 with
	 * the stored article as its list entry, an expert's article (moduleCode 1005) as tableid 2 with the stored expert
	 * article, a joke (1008) or a video (1009) as tableid 3, typeid 1 or 2, with the stored entertainment item; other
	 * modules post here too and are kept by moduleCode (tableid 0) until their areas give them a list.
	 */
	private static Object collect(Store db, JsonObject q) {
		int user = num(q, "userId");
		if (db.find("users", "userid", user) == null) {
			return fail("请先登录");
		}
		String module = String.valueOf(str(q, "moduleCode"));
		int table = module.matches("101[012]") ? 1 : "1005".equals(module) ? 2 : module.matches("100[89]") ? 3 : 0;
		for (JsonObject c : db.findAll("mycollections", "userid", user)) {
			if (num(c, "tableid") == table && (table != 0 || module.equals(str(c, "moduleCode")))
					&& c.get("item") instanceof JsonObject
					&& num(c.getAsJsonObject("item"), "infoId") == num(q, "infoId")) {
				return fail("已收藏");
			}
		}
		JsonObject article = table == 1 ? db.find("articles", "infoId", num(q, "infoId"))
				: table == 2 ? db.find("expertArticles", "num", num(q, "infoId"))
				: table == 3 ? db.find("entertainment", "infoId", num(q, "infoId")) : null;
		JsonObject item = article == null ? new JsonObject() : article.deepCopy();
		item.addProperty("infoId", num(q, "infoId"));
		JsonObject c = new JsonObject();
		c.addProperty("userid", user);
		c.addProperty("tableid", table);
		c.addProperty("typeid", table == 3 ? num(item, "typeId") : 0);
		c.addProperty("moduleCode", str(q, "moduleCode"));
		c.add("item", item);
		db.insert("mycollections", "mid", c);
		return ok();
	}

	/** Form filePath → the stored attachment's text (a String reply is sent as is); an unknown path answers 500. */
	private static Object download(Store db, String filePath) throws FileNotFoundException {
		JsonObject file = db.find("attachments", "filePath", filePath);
		if (file == null) {
			throw new FileNotFoundException(filePath);
		}
		return str(file, "content");
	}

	private static boolean contains(JsonObject row, String field, String word) {
		String v = str(row, field);
		return v != null && v.contains(word);
	}
}
