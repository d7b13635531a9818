// Stands in for the app's back end (not in the repository): the account actions (is an ID card on file, SMS codes,
// register, forgot password, complete profile, the region tree). No SMS is sent: the code is kept in the table
// "smsCodes" ({tel, code}), where a test reads it.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.server.Action.clientFail;
import static standin.server.Action.clientOk;
import static standin.server.Action.fail;
import static standin.server.Action.ok;
import static standin.server.Store.num;
import static standin.server.Store.str;

public final class AccountActions {

	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountActions() {
	}

	public static void register(StandInServer s) {
		Store db = s.store();
		s.on("isCreate.do", r -> ok("createCard", onFile(db, str(user(r.json()), "idkey")) != null));
		s.on("sendValidCode.do", r -> sendRegisterCode(db, r.json()));
		s.on("register.do", r -> registerUser(db, r.json()));
		s.on("getRegion.do", r -> regions(db, r.json()));
		s.on("newsendvcode.do", r -> sendResetCode(db, r.json()));
		s.on("newforgetpass.do", r -> resetPassword(db, r.json()));
		s.on("perfectinfo.do", r -> completeProfile(db, r.json(), r.header("user_id")));
	}

	/** RequestUserDTO{tel, user} → a code for a phone number not yet registered. */
	private static Object sendRegisterCode(Store db, JsonObject q) {
		String tel = str(q, "tel");
		if (tel == null || !tel.matches("1[3-9]\\d{9}")) {
			return refuse("手机号有误");
		}
		if (db.find("users", "loginname", tel) != null) {
			return refuse("该手机号已注册");
		}
		issueCode(db, tel);
		return ok();
	}

	/**
	 * RequestUserDTO{validCode, user{loginname, password, username, idkey, sex, reqUserCode, regionid, unitaddr}} →
	 * stores the user (role 7, no points yet); a person on file takes the file's region and address. The user whose
	 * invitation code was given earns the invitation's points.
	 */
	private static Object registerUser(Store db, JsonObject q) {
		JsonObject u = user(q);
		String tel = str(u, "loginname");
		if (tel == null || !checkCode(db, tel, str(q, "validCode"))) {
			return refuse("验证码错误");
		}
		if (db.find("users", "loginname", tel) != null) {
			return refuse("该手机号已注册");
		}
		if (empty(str(u, "password")) || empty(str(u, "username")) || empty(str(u, "idkey"))) {
			return refuse("注册信息不完整");
		}
		JsonObject file = onFile(db, str(u, "idkey"));
		if (file == null && empty(str(u, "regionid"))) {
			return refuse("请选择户籍所在村");
		}
		JsonObject row = new JsonObject();
		for (String field : new String[] {"loginname", "password", "username", "idkey", "sex", "reqUserCode",
				"regionid", "unitaddr"}) {
			if (u.has(field)) {
				row.add(field, u.get(field));
			}
		}
		if (file != null) {
			row.addProperty("regionid", str(file, "regionid"));
			row.addProperty("unitaddr", str(file, "unitaddr"));
		}
		row.addProperty("roleid", 7);
		row.addProperty("mobileid", tel);
		row.addProperty("headimage", "image/default.png");
		row.addProperty("score", 0);
		row.addProperty("sumScore", 0);
		row.addProperty("surplusScore", 0);
		row.addProperty("signQuan", 0);
		row.addProperty("isvalid", 1);
		row.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		db.insert("users", "userid", row);
		db.table("smsCodes").remove(db.find("smsCodes", "tel", tel));
		for (JsonObject inviter : db.table("users")) {
			if (inviter != row && !empty(str(row, "reqUserCode"))
					&& str(row, "reqUserCode").trim().equals(SettingActions.inviteCode(inviter))) {
				SettingActions.earn(inviter, SettingActions.INVITE_POINTS);
			}
		}
		return ok();
	}

	/** RequestApplicationPersonDTO{regionId, gradeType} → the regions whose parent is regionId. */
	private static Object regions(Store db, JsonObject q) {
		JsonArray list = new JsonArray();
		for (JsonObject region : db.findAll("regions", "pRegionId", str(q, "regionId"))) {
			list.add(region);
		}
		return ok("regionInfoList", list, "gradeType", num(q, "gradeType"));
	}

	/** NetworkClient RequestGetSMSData{mobile_num} → a code for a registered phone number. */
	private static Object sendResetCode(Store db, JsonObject q) {
		String tel = str(q, "mobile_num");
		if (db.find("users", "loginname", tel) == null) {
			return clientFail("1007", "该手机号未注册");
		}
		issueCode(db, tel);
		return clientOk();
	}

	/** NetworkClient RequestForgotSettingPwdData{login_name, security_code, new_password} → stores the password. */
	private static Object resetPassword(Store db, JsonObject q) {
		String tel = str(q, "login_name");
		JsonObject user = db.find("users", "loginname", tel);
		if (user == null) {
			return clientFail("1007", "该手机号未注册");
		}
		if (db.find("smsCodes", "tel", tel) == null) {
			return clientFail("1009", "验证码已失效，请重新获取");
		}
		if (!checkCode(db, tel, str(q, "security_code"))) {
			return clientFail("1008", "验证码错误，请重新输入");
		}
		String password = str(q, "new_password");
		if (empty(password)) {
			return clientFail("1010", "新密码不能为空");
		}
		user.addProperty("password", password);
		db.table("smsCodes").remove(db.find("smsCodes", "tel", tel));
		return clientOk();
	}

	/**
	 * NetworkClient RequestCompleteUserInfoData{real_name, id_card, region_code, address}, user from the user_id
	 * header → the user completed, as newlogin.do answers. A person not on file must give a region (error 1111).
	 */
	private static Object completeProfile(Store db, JsonObject q, String userId) {
		JsonObject user = db.find("users", "userid", userId);
		if (user == null) {
			return clientFail("1001", "用户不存在");
		}
		String name = str(q, "real_name");
		String idCard = str(q, "id_card");
		if (empty(name) || empty(idCard)) {
			return clientFail("1110", "请填写姓名和身份证号");
		}
		JsonObject file = onFile(db, idCard);
		String region = file != null ? str(file, "regionid") : str(q, "region_code");
		if (empty(region)) {
			return clientFail("1111", "您不在档，请填写户籍地址");
		}
		user.addProperty("username", name);
		user.addProperty("idkey", idCard);
		user.addProperty("sex", idCard.length() == 18 ? ((idCard.charAt(16) - '0') % 2 == 1 ? "1" : "2") : "");
		user.addProperty("regionid", region);
		user.addProperty("unitaddr", file != null ? str(file, "unitaddr") : str(q, "address"));
		JsonObject reply = user.deepCopy();
		reply.remove("moduletype");
		reply.addProperty("loginname", Aes.encrypt(str(user, "loginname")));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean signedToday = !empty(str(user, "signDate")) && str(user, "signDate").startsWith(today);
		String moduletype = empty(str(user, "moduletype")) ? "2" : str(user, "moduletype");
		return clientOk("user", reply, "is_perfect", true, "isSign", signedToday, "moduletype", moduletype);
	}

	private static JsonObject user(JsonObject q) {
		return q.has("user") && q.get("user").isJsonObject() ? q.getAsJsonObject("user") : new JsonObject();
	}

	/** The person on file (table idCards) with this ID number; null when none. */
	private static JsonObject onFile(Store db, String idCard) {
		return empty(idCard) ? null : db.find("idCards", "idkey", idCard.trim().toUpperCase());
	}

	private static synchronized void issueCode(Store db, String tel) {
		db.table("smsCodes").remove(db.find("smsCodes", "tel", tel));
		JsonObject row = new JsonObject();
		row.addProperty("tel", tel);
		row.addProperty("code", String.format("%04d", RANDOM.nextInt(10000))); // ChangePhone2Activity takes 4 digits
		db.table("smsCodes").add(row);
	}

	private static boolean checkCode(Store db, String tel, String code) {
		JsonObject row = db.find("smsCodes", "tel", tel);
		return row != null && code != null && code.trim().equals(str(row, "code"));
	}

	/** ResponseUserDTO failure: the app shows {@code error}. */
	private static JsonObject refuse(String message) {
		JsonObject o = fail(message);
		o.addProperty("error", message);
		return o;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
