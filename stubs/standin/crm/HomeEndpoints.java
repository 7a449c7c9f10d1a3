// Stand-in for the CRM server (not the real service): the sales home:
// Index/Index and Crm/CustomerManageCount, computed from the customers and performance tables. Seed: ads.json.
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class HomeEndpoints {
	private HomeEndpoints() {}

	static void register(CrmServer s) {
		s.on("Index/Index", HomeEndpoints::index);
		s.on("Crm/CustomerManageCount", HomeEndpoints::customerCount);
	}

	/** The caller's records of a table in the current store (a manager sees the whole store). */
	private static List<JsonObject> mine(Request r, CrmState s, String table) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : s.table(table)) {
			if (Json.str(o, "storeId").equals(r.param("storeId"))
					&& ("true".equals(r.param("isManager")) || Json.str(o, "userId").equals(r.param("userId")))) {
				out.add(o);
			}
		}
		return out;
	}

	private static float sum(List<JsonObject> rows, String type) {
		BigDecimal t = BigDecimal.ZERO;
		for (JsonObject p : rows) {
			if (Json.str(p, "type").equals(type)) t = t.add(new BigDecimal(Json.str(p, "performanceAmount")));
		}
		return t.floatValue();
	}

	/** New customers this month; 认购/签约/收款 totals; the ads. totalAmount (what is due) is the signed total. */
	static Object index(Request r, CrmState s) {
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		int added = 0;
		for (JsonObject c : mine(r, s, "customers")) {
			if (Json.str(c, "custCreateTime").startsWith(month)) added++;
		}
		List<JsonObject> perf = mine(r, s, "performance");
		JsonObject o = new JsonObject();
		o.addProperty("addMouthCustCount", added);
		o.addProperty("orderAmount", sum(perf, "1"));
		o.addProperty("contractAmount", sum(perf, "0"));
		o.addProperty("receivedAmount", sum(perf, "2"));
		o.addProperty("totalAmount", Math.max(1, sum(perf, "0")));
		JsonArray ads = new JsonArray();
		for (JsonObject a : s.table("ads")) ads.add(Json.pick(a, "imgUrl", "hrefUrl"));
		o.add("adImgList", ads);
		return Reply.ok(o);
	}

	/** key (name or phone), statue, beginDate/endDate (create date): all, overdue (not 未超期) and due (by today) counts, as the lists. */
	static Object customerCount(Request r, CrmState s) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int all = 0, exceed = 0, wait = 0;
		for (JsonObject c : mine(r, s, "customers")) {
			String key = r.param("key"), created = Json.str(c, "custCreateTime");
			if (!key.isEmpty() && !Json.str(c, "custName").contains(key) && !Json.str(c, "custPhones").contains(key)) continue;
			String statue = r.param("statue");
			if (!statue.isEmpty() && !"全部".equals(statue) && !statue.equals(Json.str(c, "custType"))
					&& !statue.equals(Json.str(c, "custStatus"))) continue;
			if (!r.param("beginDate").isEmpty() && created.compareTo(r.param("beginDate")) < 0) continue;
			if (!r.param("endDate").isEmpty() && created.substring(0, Math.min(10, created.length())).compareTo(r.param("endDate")) > 0) continue;
			all++;
			boolean inTime = "未超期".equals(Json.str(c, "custFollowType"));
			if (!inTime) exceed++;
			else if (Json.str(c, "custFollowUpTime").compareTo(today) <= 0) wait++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("countAll", all);
		o.addProperty("countExceedTime", exceed);
		o.addProperty("countWaitFollow", wait);
		return Reply.ok(o);
	}
}
