// Stands in for the app's back end (not in the repository): questionnaires, village announcements, friends,
// region contacts, IM groups and the IM token (regions and getRegion.do come from AccountActions).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class SocialActions {

	private static final int PAGE = 10;
	/** The region code that stands for the whole country in the contact directory. */
	private static final String COUNTRY = "999999999999";

	private SocialActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		// this area's people (village chief, township and county officials, a villager) join the shared users
		for (JsonObject u : db.table("socialUsers")) {
			if (db.find("users", "userid", num(u, "userid")) == null) {
				db.table("users").add(u);
			}
		}
		s.on("getQuestionnaire.do", r -> questionnaires(db, r.json()));
		s.on("thques.do", r -> questionnairePage(db, r.json()));
		s.on("getQuestioninfo.do", r -> questions(db, r.json()));
		s.on("getQuesDesc.do", r -> questionnaireResults(db, r.json()));
		s.on("setQuestiontotal.do", r -> answer(db, r.json()));
		s.on("getMsg.do", r -> villageMessages(db, r.json()));
		s.on("msgformange.do", r -> managedMessages(db, r.json()));
		s.on("changeMsgCount.do", r -> countView(db, r.json()));
		s.on("getMsgInfo.do", r -> messageEntities(db, r.json()));
		s.on("publishMsg.do", r -> publishMessage(db, r.json()));
		s.on("getfriends.do", r -> friends(db, r.json()));
		s.on("searchContacts.do", r -> contacts(db, r.json()));
		s.on("getContacts.do", r -> contacts(db, r.json()));
		s.on("getGroupUserByUserId.do", r -> groups(db, r.json()));
		s.on("rongtoken.do", r -> imToken(db, r.json()));
		// each questionnaire's page (its quesUrl), which the survey pages list opens
		for (JsonObject qn : db.table("questionnaires")) {
			String url = String.valueOf(str(qn, "quesUrl"));
			s.onPage(url.substring(url.lastIndexOf('/') + 1), r -> questionnaireSheet(db, r.action()));
		}
	}

	/** The page named by the last part of a questionnaire's quesUrl: its name, description and questions. */
	private static String questionnaireSheet(Store db, String pageName) {
		for (JsonObject qn : db.table("questionnaires")) {
			if (String.valueOf(str(qn, "quesUrl")).endsWith("/" + pageName)) {
				List<String> lines = new ArrayList<>();
				lines.add(str(qn, "questionnaireDesc"));
				for (JsonObject question : questionsOf(db, num(qn, "id"))) {
					lines.add(str(question, "quesTitle"));
				}
				return StandInServer.page(str(qn, "questionnaireName"), lines.toArray(new String[0]));
			}
		}
		return null;
	}

	// ---- questionnaires ----

	/** RequestQuestionnaireDTO{regionId, userId} → qlist: the published questionnaires of the region and above. */
	private static Object questionnaires(Store db, JsonObject q) {
		String region = str(q, "regionId");
		JsonArray list = new JsonArray();
		for (JsonObject qn : db.table("questionnaires")) {
			String qnRegion = str(qn, "regionId");
			if (num(qn, "isPublish") == 1 && (qnRegion == null || region != null && region.startsWith(qnRegion))) {
				list.add(withCounts(db, qn, num(q, "userId")));
			}
		}
		return ok("qlist", list);
	}

	/** RequestQuestionnaireDTO{page (from 1)} → qlist: one page of every published questionnaire, newest first. */
	private static Object questionnairePage(Store db, JsonObject q) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject qn : db.table("questionnaires")) {
			if (num(qn, "isPublish") == 1) {
				all.add(qn);
			}
		}
		all.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject qn : page(all, Math.max(num(q, "page"), 1) - 1)) {
			list.add(withCounts(db, qn, num(q, "userId")));
		}
		return ok("qlist", list);
	}

	/** RequestQuestionnaireDTO{qnid, userId} → qilist: the questions in order, with this user's answers once given. */
	private static Object questions(Store db, JsonObject q) {
		int qnid = num(q, "qnid");
		if (db.find("questionnaires", "id", qnid) == null) {
			return fail("问卷不存在");
		}
		JsonObject given = answerOf(db, qnid, num(q, "userId"));
		JsonArray list = new JsonArray();
		List<JsonObject> qs = questionsOf(db, qnid);
		for (int i = 0; i < qs.size(); i++) {
			JsonObject item = qs.get(i).deepCopy();
			if (given != null) {
				item.addProperty("answer", field(given, i));
			}
			list.add(item);
		}
		return ok("qilist", list);
	}

	/**
	 * RequestQuestionnaireDTO{qnid} → questionnaireDesc, qilist and quesstat: for each question Fn and option
	 * letter, how many stored answers chose it.
	 */
	private static Object questionnaireResults(Store db, JsonObject q) {
		int qnid = num(q, "qnid");
		JsonObject qn = db.find("questionnaires", "id", qnid);
		if (qn == null) {
			return fail("问卷不存在");
		}
		List<JsonObject> qs = questionsOf(db, qnid);
		JsonArray stats = new JsonArray();
		List<JsonObject> answers = db.findAll("questionAnswers", "qId", qnid);
		for (int i = 0; i < qs.size(); i++) {
			if (num(qs.get(i), "quesType") == 4) {
				continue;
			}
			for (char letter = 'A'; letter <= 'I'; letter++) {
				int count = 0;
				for (JsonObject a : answers) {
					String chosen = field(a, i);
					if (chosen != null && chosen.indexOf(letter) >= 0) {
						count++;
					}
				}
				if (count > 0) {
					JsonObject stat = new JsonObject();
					stat.addProperty("qnum", "F" + (i + 1));
					stat.addProperty("optionabcd", String.valueOf(letter));
					stat.addProperty("num", count);
					stats.add(stat);
				}
			}
		}
		JsonArray qilist = new JsonArray();
		qs.forEach(qilist::add);
		return ok("questionnaireDesc", str(qn, "questionnaireDesc"), "qilist", qilist, "quesstat", stats);
	}

	/**
	 * RequestQuestionnaireDTO{qnid, userId, qtotal{f1..f10, mobileNo, userName}} → stores the answers once per
	 * user, while the questionnaire is open and every question is answered; a refusal comes back as message.
	 */
	private static Object answer(Store db, JsonObject q) {
		int qnid = num(q, "qnid");
		int userId = num(q, "userId");
		JsonObject qn = db.find("questionnaires", "id", qnid);
		JsonObject total = q.has("qtotal") && q.get("qtotal").isJsonObject() ? q.getAsJsonObject("qtotal") : null;
		if (qn == null || total == null) {
			return ok("message", "问卷不存在");
		}
		if (answerOf(db, qnid, userId) != null) {
			return ok("message", "你已提交过此问卷");
		}
		if (str(qn, "endDate") != null && str(qn, "endDate").compareTo(now()) < 0) {
			return ok("message", "日期已截止");
		}
		List<JsonObject> qs = questionsOf(db, qnid);
		JsonObject row = new JsonObject();
		row.addProperty("qId", qnid);
		row.addProperty("userId", userId);
		row.addProperty("mobileNo", str(total, "mobileNo"));
		row.addProperty("userName", str(total, "userName"));
		row.addProperty("time", now());
		for (int i = 0; i < qs.size(); i++) {
			String a = field(total, i);
			if (a == null || a.trim().isEmpty()) {
				return ok("message", "请完成问卷，第" + (i + 1) + "题");
			}
			row.addProperty("f" + (i + 1), a);
		}
		db.insert("questionAnswers", "id", row);
		return ok();
	}

	private static JsonObject withCounts(Store db, JsonObject qn, int userId) {
		JsonObject item = qn.deepCopy();
		item.addProperty("countPerson", db.findAll("questionAnswers", "qId", num(qn, "id")).size());
		item.addProperty("isFillin", answerOf(db, num(qn, "id"), userId) == null ? 0 : 1);
		return item;
	}

	private static List<JsonObject> questionsOf(Store db, int qnid) {
		List<JsonObject> qs = db.findAll("questions", "qId", qnid);
		qs.sort(Comparator.comparingInt((JsonObject o) -> num(o, "id")));
		return qs;
	}

	private static JsonObject answerOf(Store db, int qnid, int userId) {
		for (JsonObject a : db.findAll("questionAnswers", "qId", qnid)) {
			if (num(a, "userId") == userId) {
				return a;
			}
		}
		return null;
	}

	/** The answer to question i (0-based) in a Questiontotal: field f1..f10, in either case. */
	private static String field(JsonObject total, int i) {
		String v = str(total, "f" + (i + 1));
		return v != null ? v : str(total, "F" + (i + 1));
	}

	// ---- village announcements ----

	/**
	 * RequestMessageDTO{regionId, pageNumber (from 0)} → messages of that village, newest first; an empty first
	 * page says why in message: "1" the village has a chief who has published nothing, "2" it has no chief.
	 */
	private static Object villageMessages(Store db, JsonObject q) {
		String region = str(q, "regionId");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject m : db.table("villageMessages")) {
			if (region != null && region.equals(str(m, "regionCode"))) {
				all.add(m);
			}
		}
		JsonArray list = messageList(db, all, num(q, "pageNumber"));
		if (list.size() == 0) {
			boolean hasChief = false;
			for (JsonObject u : db.findAll("users", "regionid", region)) {
				hasChief |= num(u, "roleid") == 5;
			}
			return ok("messages", list, "message", hasChief ? "1" : "2");
		}
		return ok("messages", list);
	}

	/** RequestMessageDTO{regionId, pageNumber (from 0)} → messages of every village under the manager's region. */
	private static Object managedMessages(Store db, JsonObject q) {
		String region = str(q, "regionId");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject m : db.table("villageMessages")) {
			String r = str(m, "regionCode");
			if (region != null && !region.isEmpty() && r != null && r.startsWith(region)) {
				all.add(m);
			}
		}
		return ok("messages", messageList(db, all, num(q, "pageNumber")));
	}

	/** RequestCountStateDTO{messageNum} → one more view of that message. */
	private static Object countView(Store db, JsonObject q) {
		JsonObject m = db.find("villageMessages", "id", str(q, "messageNum"));
		if (m == null) {
			return fail("信息不存在");
		}
		JsonObject change = new JsonObject();
		change.addProperty("count", num(m, "count") + 1);
		db.update("villageMessages", "id", num(m, "id"), change);
		return ok();
	}

	/** RequestMessageDTO{message{id}} → entities: the message's parts (text, voice file names) in order. */
	private static Object messageEntities(Store db, JsonObject q) {
		JsonObject asked = q.has("message") && q.get("message").isJsonObject() ? q.getAsJsonObject("message") : null;
		JsonObject m = asked == null ? null : db.find("villageMessages", "id", str(asked, "id"));
		if (m == null) {
			return fail("信息不存在");
		}
		return ok("entities", m.has("entities") ? m.getAsJsonArray("entities") : new JsonArray());
	}

	/**
	 * RequestMessageDTO{userId, message{title}, entities[{type, text}]} from a village chief → stores the message
	 * in the chief's village; its type is 1 text, 2 with voice.
	 */
	private static Object publishMessage(Store db, JsonObject q) {
		JsonObject user = db.find("users", "userid", num(q, "userId"));
		if (user == null || num(user, "roleid") != 5 && num(user, "roleid") != 4) {
			return fail("只有村长可以发布信息");
		}
		JsonObject asked = q.has("message") && q.get("message").isJsonObject() ? q.getAsJsonObject("message") : null;
		String title = asked == null ? null : str(asked, "title");
		JsonArray entities = q.has("entities") && q.get("entities").isJsonArray() ? q.getAsJsonArray("entities")
				: new JsonArray();
		if (title == null || title.trim().isEmpty() || entities.size() == 0) {
			return fail("请填写标题和内容");
		}
		int mtype = 1;
		for (JsonElement e : entities) {
			if ("voice".equals(str(e.getAsJsonObject(), "type"))) {
				mtype = 2;
			}
		}
		JsonObject m = new JsonObject();
		m.addProperty("title", title);
		m.addProperty("userName", str(user, "username"));
		m.addProperty("regionCode", str(user, "regionid"));
		m.addProperty("mtype", mtype);
		m.addProperty("time", now());
		m.addProperty("count", 0);
		m.add("entities", entities.deepCopy());
		int id = db.insert("villageMessages", "id", m);
		return ok("message", String.valueOf(id));
	}

	private static JsonArray messageList(Store db, List<JsonObject> all, int page) {
		all.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject m : page(all, Math.max(page, 0))) {
			JsonObject item = m.deepCopy();
			item.remove("entities");
			item.addProperty("id", String.valueOf(num(m, "id")));
			JsonObject region = db.find("regions", "regionId", str(m, "regionCode"));
			item.addProperty("caption", region == null ? str(m, "regionCode") : str(region, "caption"));
			list.add(item);
		}
		return list;
	}

	// ---- friends, regions, contacts, groups, IM ----

	/** RequestFriendsDTO{userId} → users: the stored friends of the user. */
	private static Object friends(Store db, JsonObject q) {
		JsonArray users = new JsonArray();
		for (JsonObject f : db.findAll("friendships", "userId", num(q, "userId"))) {
			JsonObject u = db.find("users", "userid", num(f, "friendId"));
			if (u != null) {
				users.add(publicUser(u));
			}
		}
		return ok("users", users);
	}

	/**
	 * RequestYuluFundsDTO{regionId} → contacts: the officials (roles 0–5) in that region and below, their count and
	 * the region's level (0 country … 3 county); none found comes back as message.
	 */
	private static Object contacts(Store db, JsonObject q) {
		String region = str(q, "regionId");
		boolean country = region == null || region.isEmpty() || COUNTRY.equals(region);
		JsonArray list = new JsonArray();
		for (JsonObject u : db.table("users")) {
			String r = str(u, "regionid");
			int role = num(u, "roleid");
			if (role >= 0 && role <= 5 && u.has("roleid") && r != null && (country || r.startsWith(region))) {
				JsonObject c = new JsonObject();
				c.addProperty("userId", num(u, "userid"));
				c.addProperty("username", str(u, "username"));
				c.addProperty("regionId", r);
				JsonObject reg = db.find("regions", "regionId", r);
				c.addProperty("caption", reg == null ? r : str(reg, "caption"));
				c.addProperty("officetel", str(u, "mobileid"));
				c.addProperty("headImage", str(u, "headimage"));
				list.add(c);
			}
		}
		if (list.size() == 0) {
			return ok("message", "该地区暂无联系人");
		}
		return ok("contacts", list, "countcontats", list.size(), "levels", country ? 0 : level(region));
	}

	/** A region's level, from its code's length: 64 province 1, 6401 city 2, 640102 county 3, longer ones 4. */
	static int level(String region) {
		return region.length() <= 2 ? 1 : region.length() <= 4 ? 2 : region.length() <= 6 ? 3 : 4;
	}

	/** RequestUserDTO{userId} → list: the IM groups the user belongs to. */
	private static Object groups(Store db, JsonObject q) {
		JsonArray list = new JsonArray();
		for (JsonObject m : db.findAll("groupMembers", "userId", num(q, "userId"))) {
			JsonObject g = db.find("groups", "groupId", num(m, "groupId"));
			if (g != null) {
				list.add(g);
			}
		}
		return ok("list", list);
	}

	/** RequestTokenDTO{userId} → token{userId, token}: a token naming the user, as the IM stand-in reads it. */
	private static Object imToken(Store db, JsonObject q) {
		JsonObject u = db.find("users", "userid", num(q, "userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject token = new JsonObject();
		token.addProperty("userId", String.valueOf(num(u, "userid")));
		token.addProperty("token", num(u, "userid") + "@" + Integer.toHexString(str(u, "loginname").hashCode()));
		return ok("token", token);
	}

	private static JsonObject publicUser(JsonObject u) {
		JsonObject c = u.deepCopy();
		c.remove("password");
		return c;
	}

	private static List<JsonObject> page(List<JsonObject> all, int page) {
		int from = Math.min(page * PAGE, all.size());
		return all.subList(from, Math.min(from + PAGE, all.size()));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
