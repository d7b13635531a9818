// Stands in for the app's back end (not in the repository): the love-help (爱心帮, /axb_app/*.action) actions.
// Tables: "loveItemTypes" {itId, itName}, "loveReportTypes" {rtId, rtName} (seeded); "loveItems" the published items
// (PublishHelp fields; contributorId is the publisher, the giver); "loveApplications" (ApplyHelp fields, one per
// applicant and love number); "loveDeliveries" (OgisticsInfo fields plus the ahId of the application it ships to,
// entered by the back office); "loveThanks" (ThanksRecord); "loveReports" (Report); shipping addresses are the
// "addresses" rows that the 我的 screens keep. An application's loveStatus: 0 applied, 1 shipped, 2 signed for and
// thanked; a published item's loveStatus: 0 waiting to be claimed, 4 applied for and waiting to be sent, 1 shipped,
// 2 received (thanked), and its applyStatus 1 while someone's application stands.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class LoveActions {

	/** Where uploaded pictures are served; a placeholder host that reaches the stand-in through the proxy. */
	private static final String PICTURES = "http://app.example/axb_app/";

	private LoveActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("findItemsType.action", r -> ok("itList", db.table("loveItemTypes")));
		s.on("findReportType.action", r -> ok("reportTypeList", db.table("loveReportTypes")));
		s.on("findUserAddress.action", r -> ok("uaList", db.findAll("addresses", "userId", userId(r.json()))));
		s.on("savePublishHelp.action", r -> publish(db, r));
		s.on("findToCircle.action", r -> circle(db, r.json()));
		s.on("findPublishHelp.action", r -> items(db, r.json()));
		s.on("findById.action", r -> item(db, r.json()));
		s.on("findPublishHelpById.action", r -> item(db, r.json()));
		s.on("findMyPublishHelp.action", r -> myItems(db, r.json()));
		s.on("deletePublishHelp.action", r -> deleteItem(db, r.json()));
		s.on("saveApply.action", r -> apply(db, r));
		s.on("findMyApplyHelp.action", r -> myApplications(db, r.json()));
		s.on("deleteAppleHelp.action", r -> deleteApplication(db, r.json()));
		s.on("findApplyHelpById.action", r -> application(db, r.json()));
		s.on("findOgisTicsInfo.action", r -> delivery(db, r.json()));
		s.on("saveThanksRecord.action", r -> thank(db, r));
		s.on("saveReport.action", r -> report(db, r.json()));
		// the item pages the lists open by id
		s.onPage("toDonateLoveById.action", r -> itemPage(db.find("loveItems", "phId", r.field("dlId"))));
		s.onPage("findPHById.action", r -> itemPage(db.find("loveItems", "phId", r.field("phId"))));
		s.onPage("findMyselfPhById.action", r -> itemPage(db.find("loveItems", "phId", r.field("phId"))));
		s.onPage("toMyselfDlById.action", r -> itemPage(db.find("loveApplications", "ahId", r.field("ahId"))));
	}

	/** A published item's or an application's page: the item's name, description and the giver's or applicant's words. */
	private static String itemPage(JsonObject row) {
		return row == null ? null : StandInServer.page(str(row, "itemsName"), str(row, "itemsDesc"), str(row, "readme"));
	}

	// ------------------------------------------------------------------ published items

	/** Multipart img1..img3 + RequestPublishHelpDTO{publishHelp}: stores the item under a new love number. */
	private static synchronized Object publish(Store db, Request r) {
		JsonObject item = obj(r.json(), "publishHelp");
		if (r.files().isEmpty()) {
			return fail("至少上传一张图片");
		}
		if (blank(str(item, "itemsName"))) {
			return fail("物品名称不能为空");
		}
		JsonArray pictures = new JsonArray();
		r.files().values().forEach(p -> pictures.add(PICTURES + p));
		item.addProperty("contributorId", String.valueOf(userId(r.json())));
		item.addProperty("homePicUrl", pictures.get(0).getAsString());
		item.add("pictures", pictures);
		item.addProperty("publishTime", now());
		item.addProperty("isValid", 1);
		item.addProperty("publishStatus", 1);
		item.addProperty("loveType", 2);
		JsonObject type = db.find("loveItemTypes", "itId", num(item, "itId"));
		if (type != null) {
			item.addProperty("itName", str(type, "itName"));
		}
		int id = db.insert("loveItems", "phId", item);
		item.addProperty("loveNo", String.format("%02d%d", id % 100, System.currentTimeMillis()));
		return ok("message", "发布成功", "publishHelp", item);
	}

	/** RequestDonateLoveDTO{donateLove{itId 0 = all, itemsName}, page, pageSize}: open items as love-circle rows. */
	private static Object circle(Store db, JsonObject q) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject item : open(db, obj(q, "donateLove"))) {
			JsonObject dl = item.deepCopy();
			dl.addProperty("dlId", num(item, "phId"));
			dl.addProperty("picUrl", str(item, "homePicUrl"));
			dl.addProperty("realName", str(item, "bstUserName"));
			dl.addProperty("loveStatus", num(item, "loveStatus"));
			rows.add(dl);
		}
		return ok("dllist", page(rows, q));
	}

	/** RequestPublishHelpDTO{publishHelp{itId, itemsName}, page, pageSize}: the open items, newest first. */
	private static Object items(Store db, JsonObject q) {
		return ok("publishHelpList", page(open(db, obj(q, "publishHelp")), q));
	}

	/** RequestPublishHelpDTO{publishHelp{phId}}. */
	private static Object item(Store db, JsonObject q) {
		JsonObject item = db.find("loveItems", "phId", num(obj(q, "publishHelp"), "phId"));
		return item == null || num(item, "isValid") != 1 ? fail("该信息已不存在") : ok("publishHelp", withState(db, item));
	}

	/** RequestPublishHelpDTO{publishHelp{recipientId}}: what the user published, with its application and delivery state. */
	private static Object myItems(Store db, JsonObject q) {
		String me = String.valueOf(userId(q));
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject item : newestFirst(db.findAll("loveItems", "contributorId", me))) {
			if (num(item, "isValid") == 1) {
				mine.add(withState(db, item));
			}
		}
		return ok("publishHelpList", page(mine, q));
	}

	/** RequestPublishHelpDTO{publishHelp{phId}}: the publisher withdraws an item nobody has been sent yet. */
	private static synchronized Object deleteItem(Store db, JsonObject q) {
		JsonObject item = db.find("loveItems", "phId", num(obj(q, "publishHelp"), "phId"));
		if (item == null || !String.valueOf(userId(q)).equals(str(item, "contributorId"))) {
			return fail("不允许取消");
		}
		if (!db.findAll("loveDeliveries", "loveNo", str(item, "loveNo")).isEmpty()) {
			return fail("已发货，不允许取消");
		}
		item.addProperty("isValid", 0);
		return ok("message", "取消成功");
	}

	// ------------------------------------------------------------------ applications

	/** Multipart img1..img3 + RequestApplyHelpDTO{applyHelp, donateLove}: one application per user and love number. */
	private static synchronized Object apply(Store db, Request r) {
		JsonObject ah = obj(r.json(), "applyHelp");
		int me = userId(r.json());
		JsonObject item = db.find("loveItems", "loveNo", str(ah, "loveNo"));
		if (item == null || num(item, "isValid") != 1) {
			return fail("该爱心已不存在");
		}
		if (String.valueOf(me).equals(str(item, "contributorId"))) {
			return fail("不能申请自己发布的爱心");
		}
		if (blank(str(ah, "realName")) || blank(str(ah, "mobile")) || blank(str(ah, "address"))) {
			return fail("请填写完整的申请信息");
		}
		if (r.files().isEmpty()) {
			return fail("至少上传一张图片");
		}
		for (JsonObject other : db.findAll("loveApplications", "loveNo", str(ah, "loveNo"))) {
			if (num(other, "recipientId") == me && num(other, "isValid") == 1) {
				return fail("您已申请过该爱心");
			}
		}
		ah.addProperty("recipientId", me);
		ah.addProperty("contributorId", str(item, "contributorId"));
		ah.addProperty("itemsName", str(item, "itemsName"));
		ah.addProperty("itemsDesc", str(item, "itemsDesc"));
		ah.addProperty("itName", str(item, "itName"));
		ah.addProperty("picUrl", PICTURES + r.files().values().iterator().next());
		ah.addProperty("applyTime", now());
		ah.addProperty("isValid", 1);
		ah.addProperty("applyStatus", 0);
		if (!ah.has("loveType")) {
			ah.addProperty("loveType", 1);
		}
		db.insert("loveApplications", "ahId", ah);
		return ok("message", "申请成功");
	}

	/** RequestApplyHelpDTO{applyHelp{recipientId}}: the user's applications with their delivery state. */
	private static Object myApplications(Store db, JsonObject q) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject ah : newestFirst(db.findAll("loveApplications", "recipientId", userId(q)))) {
			if (num(ah, "isValid") == 1) {
				mine.add(withState(db, ah));
			}
		}
		return ok("applyHelpList", page(mine, q));
	}

	/** RequestApplyHelpDTO{applyHelp{ahId}}: the applicant withdraws an application not yet shipped. */
	private static synchronized Object deleteApplication(Store db, JsonObject q) {
		JsonObject ah = db.find("loveApplications", "ahId", num(obj(q, "applyHelp"), "ahId"));
		if (ah == null || num(ah, "recipientId") != userId(q) || shipment(db, ah) != null) {
			return fail("不允许取消");
		}
		ah.addProperty("isValid", 0);
		return ok("message", "取消成功");
	}

	/** RequestApplyHelpDTO{applyHelp{ahId}} or RequestPublishHelpDTO{publishHelp{phId}}: both objects. */
	private static Object application(Store db, JsonObject q) {
		JsonObject ah = db.find("loveApplications", "ahId", num(obj(q, "applyHelp"), "ahId"));
		JsonObject item = ah != null ? db.find("loveItems", "loveNo", str(ah, "loveNo"))
				: db.find("loveItems", "phId", num(obj(q, "publishHelp"), "phId"));
		if (ah == null && item == null) {
			return fail("该信息已不存在");
		}
		return ok("applyHelp", ah == null ? null : withState(db, ah), "publishHelp", item == null ? null : withState(db, item));
	}

	/** RequestOgisticsInfoDTO{ogisticsInfo{loveNo}}: the delivery of that love number. */
	private static Object delivery(Store db, JsonObject q) {
		JsonObject d = db.find("loveDeliveries", "loveNo", str(obj(q, "ogisticsInfo"), "loveNo"));
		return d == null ? fail("暂无物流信息") : ok("ogisticsInfo", d);
	}

	/** Multipart img + RequestThanksRecordDTO{thanksRecord}: the recipient signs for a shipped item and thanks the giver. */
	private static synchronized Object thank(Store db, Request r) {
		JsonObject tr = obj(r.json(), "thanksRecord");
		int me = userId(r.json());
		JsonObject mine = null;
		for (JsonObject ah : db.findAll("loveApplications", "loveNo", str(tr, "loveNo"))) {
			if (num(ah, "recipientId") == me && num(ah, "isValid") == 1 && shipment(db, ah) != null) {
				mine = ah;
			}
		}
		if (mine == null) {
			return fail("该爱心尚未发货");
		}
		if (blank(str(tr, "thanksContent"))) {
			return fail("感谢内容不能为空");
		}
		tr.addProperty("recipientId", String.valueOf(me));
		tr.addProperty("contributorId", str(mine, "contributorId"));
		String photo = r.files().get("img");
		if (photo != null) {
			tr.addProperty("picUrl", PICTURES + photo);
		}
		tr.addProperty("thanksTime", now());
		db.insert("loveThanks", "trId", tr);
		mine.addProperty("signed", 1);
		return ok("message", "签收成功，感谢已送达", "thanksRecord", tr);
	}

	// ------------------------------------------------------------------ reports

	/** RequestReportDTO{report{rtId, reportedId, reportedContentId, reportRemark, reporterId}}. */
	private static synchronized Object report(Store db, JsonObject q) {
		JsonObject report = obj(q, "report");
		JsonObject type = db.find("loveReportTypes", "rtId", num(report, "rtId"));
		if (type == null) {
			return fail("请选择举报选项");
		}
		report.addProperty("rtName", str(type, "rtName"));
		report.addProperty("reporterId", String.valueOf(userId(q)));
		report.addProperty("reportTime", now());
		report.addProperty("isCheck", 0);
		db.insert("loveReports", "reportId", report);
		return ok("message", "举报成功");
	}

	// ------------------------------------------------------------------ helpers

	/** Valid items matching the filter's itId (0 or absent = all) and itemsName keyword, newest first. */
	private static List<JsonObject> open(Store db, JsonObject filter) {
		int itId = num(filter, "itId");
		String name = str(filter, "itemsName");
		Predicate<JsonObject> keep = i -> num(i, "isValid") == 1 && (itId == 0 || num(i, "itId") == itId)
				&& (blank(name) || String.valueOf(str(i, "itemsName")).contains(name));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject i : newestFirst(db.table("loveItems"))) {
			if (keep.test(i)) {
				rows.add(withState(db, i));
			}
		}
		return rows;
	}

	/** The delivery that ships to this application, null when none. */
	private static JsonObject shipment(Store db, JsonObject ah) {
		for (JsonObject d : db.findAll("loveDeliveries", "loveNo", str(ah, "loveNo"))) {
			if (num(d, "ahId") == num(ah, "ahId")) {
				return d;
			}
		}
		return null;
	}

	/** A copy of an item or application with its loveStatus as the order screens read it. */
	private static JsonObject withState(Store db, JsonObject row) {
		JsonObject o = row.deepCopy();
		if (row.has("ahId")) {
			o.addProperty("loveStatus", num(row, "signed") == 1 ? 2 : shipment(db, row) != null ? 1 : 0);
		} else {
			String loveNo = str(row, "loveNo");
			boolean applied = false;
			for (JsonObject ah : db.findAll("loveApplications", "loveNo", loveNo)) {
				applied |= num(ah, "isValid") == 1;
			}
			o.addProperty("applyStatus", applied ? 1 : 0);
			o.addProperty("loveStatus", !db.findAll("loveThanks", "loveNo", loveNo).isEmpty() ? 2
					: !db.findAll("loveDeliveries", "loveNo", loveNo).isEmpty() ? 1 : applied ? 4 : 0);
		}
		return o;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> copy = new ArrayList<>(rows);
		Collections.reverse(copy);
		return copy;
	}

	/** The request's page (from 1) of pageSize rows (10 when absent). */
	private static List<JsonObject> page(List<JsonObject> rows, JsonObject q) {
		int size = num(q, "pageSize") > 0 ? num(q, "pageSize") : 10;
		int from = (Math.max(num(q, "page"), 1) - 1) * size;
		return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static JsonObject obj(JsonObject q, String key) {
		JsonElement e = q.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static int userId(JsonObject q) {
		return num(q, "userId");
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
