// Stand-in for the CRM server (not the real service): messages and
// performance / bonus / ranking. Seed data: messages.json, performance.json beside this class.
package standin.crm;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageEndpoints {
	private static final String[] MSG_KEYS = {"msgId", "msgTitle", "msgDesc", "msgContent", "msgUserName",
			"msgOrgName", "msgType", "msgUpdateTime", "isRead"};
	private static final String[] BONUS_KEYS = {"performanceCustName", "performanceCustMobile",
			"performanceSignDate", "performanceAmount", "agentName", "performanceBlockName", "performanceHouseName",
			"performanceOrgStoreName", "performanceCurStoreName"};

	private MessageEndpoints() {}

	static void register(CrmServer s) {
		s.on("index/GetMessageList", MessageEndpoints::messages);
		s.on("index/GetMessageDetails", MessageEndpoints::messageDetails);
		s.on("Index/GetUnReadCount", MessageEndpoints::unread);
		s.on("Index/PerformanceDetailCount", MessageEndpoints::count);
		s.on("Index/BonusCount", MessageEndpoints::count);
		s.on("Index/BonusDetailCount", MessageEndpoints::count);
		s.on("Index/PerformanceDetailList", MessageEndpoints::list);
		s.on("Index/BonusList", MessageEndpoints::list);
		s.on("Index/BonusDetailList", MessageEndpoints::list);
		s.on("Account/Partner_RankList", MessageEndpoints::rank);
	}

	/** The user's messages, newest first, one page. */
	static Object messages(Request r, CrmState s) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject m : s.table("messages")) {
			if (Json.str(m, "toUserId").equals(r.param("userId"))) mine.add(m);
		}
		mine.sort(Comparator.comparing((JsonObject m) -> Json.str(m, "msgUpdateTime")).reversed());
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject m : r.page(mine)) page.add(Json.pick(m, MSG_KEYS));
		return Reply.ok(page);
	}

	/** One message; reading it marks it read. */
	static Object messageDetails(Request r, CrmState s) {
		JsonObject m = s.find("messages", "msgId", r.param("msgId"));
		if (m == null || !Json.str(m, "toUserId").equals(r.param("userId"))) {
			return Reply.fail("消息不存在", Reply.Kind.OBJECT);
		}
		m.addProperty("isRead", true);
		return Reply.ok(Json.pick(m, MSG_KEYS));
	}

	static Object unread(Request r, CrmState s) {
		int n = 0;
		for (JsonObject m : s.table("messages")) {
			if (Json.str(m, "toUserId").equals(r.param("userId")) && !m.get("isRead").getAsBoolean()) n++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("unReadCount", n);
		return Reply.ok(o);
	}

	/** Rows of the store the caller sees: a manager the whole store, others their own. */
	private static List<JsonObject> rows(Request r, CrmState s, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : s.table("performance")) {
			if (Json.str(p, "storeId").equals(r.param("storeId"))
					&& ("true".equals(r.param("isManager")) || Json.str(p, "userId").equals(r.param("userId")))
					&& (type == null || Json.str(p, "type").equals(type))) {
				out.add(p);
			}
		}
		return out;
	}

	private static String sum(List<JsonObject> rows) {
		BigDecimal t = BigDecimal.ZERO;
		for (JsonObject p : rows) t = t.add(new BigDecimal(Json.str(p, "performanceAmount")));
		return t.toPlainString();
	}

	/** Totals of 认购 (type 1), 签约 (type 0) and 收款 (type 2). */
	static Object count(Request r, CrmState s) {
		JsonObject o = new JsonObject();
		o.addProperty("orderAmount", sum(rows(r, s, "1")));
		o.addProperty("contractAmount", sum(rows(r, s, "0")));
		o.addProperty("receivedAmount", sum(rows(r, s, "2")));
		return Reply.ok(o);
	}

	/** The rows of one type, latest first, one page. */
	static Object list(Request r, CrmState s) {
		List<JsonObject> all = rows(r, s, r.param("type"));
		all.sort(Comparator.comparing((JsonObject p) -> Json.str(p, "performanceSignDate")).reversed());
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject p : r.page(all)) page.add(Json.pick(p, BONUS_KEYS));
		return Reply.ok(page);
	}

	/** The store's consultants by their signed deals (type 0): amount (0), units (1) or area (2), highest first. */
	static Object rank(Request r, CrmState s) {
		String type = r.param("type", "0");
		Map<String, float[]> byUser = new LinkedHashMap<>();
		Map<String, String> names = new LinkedHashMap<>();
		for (JsonObject p : s.table("performance")) {
			if (!Json.str(p, "storeId").equals(r.param("storeId")) || !Json.str(p, "type").equals("0")) continue;
			String u = Json.str(p, "userId");
			names.put(u, Json.str(p, "agentName"));
			float v = type.equals("1") ? 1 : Float.parseFloat(Json.str(p, type.equals("2") ? "area" : "performanceAmount"));
			byUser.computeIfAbsent(u, k -> new float[1])[0] += v;
		}
		List<String> users = new ArrayList<>(byUser.keySet());
		users.sort((a, b) -> Float.compare(byUser.get(b)[0], byUser.get(a)[0]));
		List<JsonObject> out = new ArrayList<>();
		for (String u : users) {
			JsonObject o = new JsonObject();
			o.addProperty("rankIndex", String.valueOf(out.size() + 1));
			o.addProperty("rankType", type);
			o.addProperty("rankUserId", u);
			o.addProperty("rankUserName", names.get(u));
			o.addProperty("rankCount", byUser.get(u)[0]);
			out.add(o);
		}
		return Reply.ok(out);
	}
}
