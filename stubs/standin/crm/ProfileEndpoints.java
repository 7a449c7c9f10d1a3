// Stand-in for the CRM server (not the real service): the customer 360° profile area — the profile itself,
// its dictionary values and the recommender (推荐关系) search. Profiles live in table customer360
// (customer360.json), dictionaries in para_values.json.
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ProfileEndpoints {
	private ProfileEndpoints() {}

	/** The default params (addDefParams) that are not profile fields. */
	private static final List<String> DEFAULTS = Arrays.asList("companyId", "storeId", "userId", "userName",
			"isManager", "token");
	/** "信息渠道1": the seven groups in the order of CusDetailModel's custChannel* fields. */
	private static final String[] CHANNELS = { "报纸", "网络", "户外广告", "广播", "电视", "路过", "其他" };

	static void register(CrmServer s) {
		s.on("Crm/CustomerView", ProfileEndpoints::view);
		s.on("Crm/CustomerViewPost", ProfileEndpoints::save);
		s.on("Crm/GetPareValue", ProfileEndpoints::paraValue);
		s.on("Crm/RectuiterCustomerIndex", ProfileEndpoints::recruiterCustomers);
	}

	/**
	 * The profile of a person id; one the customers table knows (a customer just added) gets a profile made from
	 * its name, phone and sex.
	 */
	static JsonObject profile(CrmState s, String custId) {
		JsonObject p = s.find("customer360", "custId", custId);
		JsonObject c = p == null ? s.find("customers", "custId", custId) : null;
		if (c != null) {
			p = new JsonObject();
			p.addProperty("custId", custId);
			p.addProperty("custName", Json.str(c, "custName"));
			p.addProperty("custMoblie", Json.str(c, c.has("custPhones") ? "custPhones" : "custPhone"));
			p.addProperty("custGender", Json.str(c, "custSex").isEmpty() ? "先生" : Json.str(c, "custSex"));
			p.addProperty("storeId", Json.str(c, "storeId"));
			s.table("customer360").add(p);
		}
		return p;
	}

	/** cusId: the Cus360Model. */
	static Object view(Request r, CrmState s) {
		JsonObject p = profile(s, r.param("cusId"));
		return p == null ? Reply.fail("客户不存在", Reply.Kind.OBJECT) : p;
	}

	/** custId + every Cus360Model field: stored; the customer list row follows the name and phone. */
	static Object save(Request r, CrmState s) {
		JsonObject p = profile(s, r.param("custId"));
		if (p == null) return Reply.fail("客户不存在", Reply.Kind.OBJECT);
		if (r.param("custName").isEmpty() || r.param("custMoblie").isEmpty()) {
			return Reply.fail("姓名和手机号码不能为空", Reply.Kind.OBJECT);
		}
		for (Map.Entry<String, String> e : r.params().entrySet()) {
			if (!DEFAULTS.contains(e.getKey())) p.addProperty(e.getKey(), e.getValue());
		}
		p.addProperty("cust_UpdateTime", CrmState.now());
		JsonObject c = s.find("customers", "custId", r.param("custId"));
		if (c != null) {
			c.addProperty("custName", r.param("custName"));
			c.addProperty(c.has("custPhones") ? "custPhones" : "custPhone", r.param("custMoblie"));
		}
		return new JsonObject();
	}

	/** typename (the field's label): its options; "信息渠道1" answers seven groups with attrItems. */
	static Object paraValue(Request r, CrmState s) {
		String type = r.param("typename");
		JsonArray out = new JsonArray();
		if ("信息渠道1".equals(type)) {
			for (String group : CHANNELS) {
				JsonObject g = item(group, type);
				JsonArray items = new JsonArray();
				items.add(item(group + "A", group));
				items.add(item(group + "B", group));
				g.add("attrItems", items);
				out.add(g);
			}
			return out;
		}
		JsonObject dict = s.find("para_values", "typename", type);
		List<String> names = new ArrayList<>();
		if (dict == null) names.addAll(Arrays.asList("选项一", "选项二", "选项三"));
		else dict.getAsJsonArray("values").forEach(v -> names.add(v.getAsString()));
		for (String n : names) out.add(item(n, type));
		return out;
	}

	private static JsonObject item(String attrName, String attrType) {
		JsonObject o = new JsonObject();
		o.addProperty("attrName", attrName);
		o.addProperty("attrType", attrType);
		return o;
	}

	/** key (name or phone, may be ""), paged: the store's customers to pick the recommender from. */
	static Object recruiterCustomers(Request r, CrmState s) {
		String key = r.param("key").trim();
		String store = r.param("storeId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : s.table("customer360")) {
			if (!store.isEmpty() && !Json.str(p, "storeId").isEmpty() && !Json.str(p, "storeId").equals(store)) continue;
			if (!key.isEmpty() && !Json.str(p, "custName").contains(key) && !Json.str(p, "custMoblie").contains(key)) {
				continue;
			}
			JsonObject o = Json.pick(p, "custId", "custName");
			o.addProperty("custPhone", Json.str(p, "custMoblie"));
			o.addProperty("custGender", Json.str(p, "custGender").isEmpty() ? "先生" : Json.str(p, "custGender"));
			o.addProperty("custAddress", Json.str(p, "custCity") + Json.str(p, "custArea"));
			rows.add(o);
		}
		return r.page(rows);
	}
}
