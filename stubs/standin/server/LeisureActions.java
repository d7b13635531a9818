// Stands in for the app's back end (not in the repository): entertainment (jokes, videos), jobs, résumés and the
// partner job sites' entry points.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

/** Actions of the 娱乐生活, 找工作/简历 and partner modules over the tables entertainment, resumes, resumeEdu, resumeWork, jobSites, jobSiteTokens, goodWorkUrls. */
public class LeisureActions {
	static final int PAGE_SIZE = 10;

	static void register(StandInServer s) {
		Store db = s.store();
		s.on("getentlist.do", r -> entertainments(db, r.json()));
		s.on("uphitcount.do", r -> hit(db, r.json()));
		s.on("selPresume.do", r -> resume(db, r.json()));
		s.on("countejob.do", r -> countPartTime(db, r.json()));
		s.on("savePresume.do", r -> createResume(db, r.json()));
		s.on("updatePresume.do", r -> updateResume(db, r.json()));
		s.on("listeduorwork.do", r -> entries(db, r.json()));
		s.on("delpeorpw.do", r -> deleteEntry(db, r.json()));
		s.on("saveWorkexper.do", r -> saveEntry(db, r.json(), "perworkexperience", "resumeWork", "workId"));
		s.on("saveEduexper.do", r -> saveEntry(db, r.json(), "perEduExperience", "resumeEdu", "eduId"));
		s.on("damaiLogin.do", r -> partnerLogin(db, r.json(), "fulltime"));
		s.on("getworkURL.do", r -> goodWorkUrl(db, r.json()));
		s.onPage("getEntertainment.do", r -> {
			JsonObject e = db.find("entertainment", "infoId", r.field("infoId"));
			return e == null ? null : StandInServer.page(str(e, "title"), str(e, "author"), str(e, "content"));
		});
	}

	/** RequestEntertainmentDTO{typeId 1 jokes / 2 videos, page} → one page, newest first; isCollection 3 for what the user has among the favourites (mycollections, tableid 3). */
	private static Object entertainments(Store db, JsonObject q) {
		List<JsonObject> rows = new ArrayList<>(db.findAll("entertainment", "typeId", num(q, "typeId")));
		rows.sort(Comparator.comparingInt((JsonObject e) -> num(e, "infoId")).reversed());
		JsonArray page = new JsonArray();
		int from = (Math.max(num(q, "page"), 1) - 1) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
			JsonObject e = rows.get(i).deepCopy();
			for (JsonObject c : db.findAll("mycollections", "userid", num(q, "userId"))) {
				if (num(c, "tableid") == 3 && num(c.getAsJsonObject("item"), "infoId") == num(e, "infoId")) {
					e.addProperty("isCollection", 3);
				}
			}
			page.add(e);
		}
		return ok("entertainmentlist", page);
	}

	/** RequestEntertainmentDTO{infoId, praiseorbad 1 = like, 0 = dislike} → counts it on the stored item. */
	private static Object hit(Store db, JsonObject q) {
		JsonObject e = db.find("entertainment", "infoId", num(q, "infoId"));
		if (e == null) {
			return fail("信息不存在");
		}
		String field = num(q, "praiseorbad") == 1 ? "praiseHit" : "hit";
		synchronized (e) {
			e.addProperty(field, num(e, field) + 1);
		}
		return ok();
	}

	private static JsonObject resumeOf(Store db, JsonObject q) {
		return db.find("resumes", "userId", num(q, "suserId") != 0 ? num(q, "suserId") : num(q, "userId"));
	}

	private static String site(Store db, String name) {
		return str(db.find("jobSites", "site", name), "url");
	}

	/** RequestPerResumeDTO{suserId} → isCresume 1 (none yet) / 2 with perres (education and work joined by '*'), ejzurl. */
	private static Object resume(Store db, JsonObject q) {
		JsonObject resume = resumeOf(db, q);
		if (resume == null) {
			return ok("isCresume", 1, "ejzurl", site(db, "parttime"));
		}
		JsonObject perres = resume.deepCopy();
		List<String> edu = new ArrayList<>();
		for (JsonObject e : db.findAll("resumeEdu", "resumId", num(resume, "resumId"))) {
			edu.add(str(e, "entranceDate") + "--" + str(e, "graduation") + " " + str(e, "schoolName") + " " + str(e, "professional"));
		}
		List<String> work = new ArrayList<>();
		for (JsonObject w : db.findAll("resumeWork", "resumId", num(resume, "resumId"))) {
			work.add(str(w, "startDate") + "--" + str(w, "endDate") + " " + str(w, "companyName") + " " + str(w, "position"));
		}
		if (!edu.isEmpty()) {
			perres.addProperty("educabackg", String.join("*", edu));
		}
		if (!work.isEmpty()) {
			perres.addProperty("workexper", String.join("*", work));
		}
		return ok("isCresume", 2, "perres", perres, "ejzurl", site(db, "parttime"));
	}

	/** RequestPerResumeDTO{module 1037} → logs the visit to the part-time jobs entry; replies like selPresume.do. */
	private static Object countPartTime(Store db, JsonObject q) {
		JsonObject log = new JsonObject();
		log.addProperty("userId", num(q, "userId"));
		log.addProperty("moduleCode", str(q, "moduleCode"));
		log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		db.insert("jobEntryLogs", "id", log);
		return resume(db, q);
	}

	/** RequestPerResumeDTO{personalResume, suserId} → stores the user's one résumé; name, ID number and phone are required. */
	private static Object createResume(Store db, JsonObject q) {
		JsonObject p = q.getAsJsonObject("personalResume");
		if (p == null || str(p, "userName") == null || str(p, "idkey") == null || str(p, "phoneNum") == null) {
			return fail("简历信息不完整");
		}
		if (resumeOf(db, q) != null) {
			return fail("简历已存在");
		}
		JsonObject resume = p.deepCopy();
		resume.addProperty("userId", num(q, "suserId"));
		db.insert("resumes", "resumId", resume);
		return ok();
	}

	/** RequestPerResumeDTO{personalResume, suserId} → copies the members that were sent (text, non-zero numbers) into the résumé. */
	private static Object updateResume(Store db, JsonObject q) {
		JsonObject resume = resumeOf(db, q);
		JsonObject p = q.getAsJsonObject("personalResume");
		if (resume == null || p == null) {
			return fail("简历不存在");
		}
		for (Map.Entry<String, JsonElement> m : p.entrySet()) {
			boolean id = m.getKey().equals("resumId") || m.getKey().equals("userId");
			if (!id && m.getValue().isJsonPrimitive() && !(m.getValue().getAsJsonPrimitive().isNumber() && m.getValue().getAsInt() == 0)) {
				resume.add(m.getKey(), m.getValue());
			}
		}
		return ok();
	}

	/** RequestPerResumeDTO{listid 1 education / 2 work, personlresumeid} → edulist or worklist of the user's résumé. */
	private static Object entries(Store db, JsonObject q) {
		JsonObject resume = resumeOf(db, q);
		if (resume == null || num(resume, "resumId") != num(q, "personlresumeid")) {
			return fail("简历不存在");
		}
		boolean edu = num(q, "listid") == 1;
		JsonArray list = new JsonArray();
		for (JsonObject e : db.findAll(edu ? "resumeEdu" : "resumeWork", "resumId", num(resume, "resumId"))) {
			list.add(e);
		}
		return ok(edu ? "edulist" : "worklist", list);
	}

	/** RequestPerResumeDTO{deleorw 1 education / 2 work, eorwId} → removes that entry of the user's résumé. */
	private static Object deleteEntry(Store db, JsonObject q) {
		boolean edu = num(q, "deleorw") == 1;
		String table = edu ? "resumeEdu" : "resumeWork";
		JsonObject entry = db.find(table, edu ? "eduId" : "workId", num(q, "eorwId"));
		JsonObject resume = resumeOf(db, q);
		if (entry == null || resume == null || num(entry, "resumId") != num(resume, "resumId")) {
			return fail("记录不存在");
		}
		db.table(table).remove(entry);
		return ok();
	}

	/** RequestPerResumeDTO{member: the entry, saveorupdate 1 add / 2 change (by idField)} → stores it under the user's résumé. */
	private static Object saveEntry(Store db, JsonObject q, String member, String table, String idField) {
		JsonObject entry = q.getAsJsonObject(member);
		JsonObject resume = resumeOf(db, q);
		if (entry == null || resume == null || num(entry, "resumId") != num(resume, "resumId")) {
			return fail("简历不存在");
		}
		if (num(q, "saveorupdate") == 2) {
			JsonObject old = db.find(table, idField, num(entry, idField));
			if (old == null || num(old, "resumId") != num(resume, "resumId")) {
				return fail("记录不存在");
			}
			db.update(table, idField, num(entry, idField), entry);
		} else {
			entry.remove(idField);
			db.insert(table, idField, entry.deepCopy());
		}
		return ok();
	}

	/** RequestSysuserotherinfoDTO → the partner site's address and the user's token there; resultCode 2 when the user has none. */
	private static Object partnerLogin(Store db, JsonObject q, String site) {
		for (JsonObject t : db.findAll("jobSiteTokens", "userId", num(q, "userId"))) {
			if (site.equals(str(t, "site"))) {
				return ok("wkindexURL", site(db, site), "access_token", str(t, "access_token"));
			}
		}
		JsonObject reply = ok("wkindexURL", site(db, site));
		reply.addProperty("resultCode", 2);
		return reply;
	}

	/**
	 * RequestVideoDTO{moduleCode, regionId} → workURl of the module's page (好工作 1043, 阅读 1029, 塔读文学 1042) for the
	 * user's region: of the module's rows, the one with the longest matching regionId, else the one without.
	 */
	private static Object goodWorkUrl(Store db, JsonObject q) {
		String region = str(q, "regionId");
		JsonObject best = null;
		for (JsonObject u : db.table("goodWorkUrls")) {
			String r = str(u, "regionId");
			boolean fits = String.valueOf(str(q, "moduleCode")).equals(str(u, "moduleCode"))
					&& (r == null || region != null && region.startsWith(r));
			if (fits && (best == null || str(best, "regionId") == null
					|| r != null && r.length() > str(best, "regionId").length())) {
				best = u;
			}
		}
		return best == null ? fail("暂无" + str(q, "moduleName")) : ok("workURl", str(best, "workURl"));
	}
}
