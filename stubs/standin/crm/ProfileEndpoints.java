// Stand-in for the CRM server (not the real service): the customer 360° profile area — the profile itself,
// its dictionary values and the recommender (推荐关系) search. A profile is the customer's own record in table
// customers (customers.json; the detail shows the same record), dictionaries are in para_values.json.
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
	/** The Cus360Model fields held under the customer's (CusDetailModel's) names. */
	private static final Map<String, String> AS = Map.of("custMoblie", "custPhones", "custGender", "custSex");

	static void register(CrmServer s) {
		s.on("Crm/CustomerView", ProfileEndpoints::view);
		s.on("Crm/CustomerViewPost", ProfileEndpoints::save);
		s.on("Crm/GetPareValue", ProfileEndpoints::paraValue);
		s.on("Crm/RectuiterCustomerIndex", ProfileEndpoints::recruiterCustomers);
	}

	/** cusId (the customer's custId): the Cus360Model. */
	static Object view(Request r, CrmState s) {
		JsonObject c = s.find("customers", "custId", r.param("cusId"));
		if (c == null) return Reply.fail("客户不存在", Reply.Kind.OBJECT);
		JsonObject p = c.deepCopy();
		p.addProperty("custMoblie", Json.str(c, "custPhones"));
		p.addProperty("custGender", Json.str(c, "custSex").isEmpty() ? "先生" : Json.str(c, "custSex"));
		return p;
	}

	/** custId + every Cus360Model field: stored on the customer (name, phones and sex under the detail's names). */
	static Object save(Request r, CrmState s) {
		JsonObject c = s.find("customers", "custId", r.param("custId"));
		if (c == null) return Reply.fail("客户不存在", Reply.Kind.OBJECT);
		if (r.param("custName").isEmpty() || r.param("custMoblie").isEmpty()) {
			return Reply.fail("姓名和手机号码不能为空", Reply.Kind.OBJECT);
		}
		for (Map.Entry<String, String> e : r.params().entrySet()) {
			if (!DEFAULTS.contains(e.getKey())) c.addProperty(AS.getOrDefault(e.getKey(), e.getKey()), e.getValue());
		}
		c.addProperty("cust_UpdateTime", CrmState.now());
		return new JsonObject();
	}

	/**
	 * typename (the field's label): its options from para_values.json; none for a dictionary it does not hold. A value
	 * {"group": [items]} (信息渠道1) is a group whose attrItems are its items.
	 */
	static Object paraValue(Request r, CrmState s) {
		String type = r.param("typename");
		JsonArray out = new JsonArray();
		JsonObject dict = s.find("para_values", "typename", type);
		if (dict != null) dict.getAsJsonArray("values").forEach(
				v -> out.add(v.isJsonObject() ? group(v.getAsJsonObject(), type) : item(v.getAsString(), type)));
		return out;
	}

	private static JsonObject group(JsonObject v, String attrType) {
		Map.Entry<String, JsonElement> g = v.entrySet().iterator().next();
		JsonObject o = item(g.getKey(), attrType);
		JsonArray items = new JsonArray();
		g.getValue().getAsJsonArray().forEach(i -> items.add(item(i.getAsString(), g.getKey())));
		o.add("attrItems", items);
		return o;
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
		for (JsonObject p : s.table("customers")) {
			if (!store.isEmpty() && !Json.str(p, "storeId").isEmpty() && !Json.str(p, "storeId").equals(store)) continue;
			if (!key.isEmpty() && !Json.str(p, "custName").contains(key) && !Json.str(p, "custPhones").contains(key)) {
				continue;
			}
			JsonObject o = Json.pick(p, "custId", "custName");
			o.addProperty("custPhone", Json.str(p, "custPhones"));
			o.addProperty("custGender", Json.str(p, "custSex").isEmpty() ? "先生" : Json.str(p, "custSex"));
			o.addProperty("custAddress", Json.str(p, "custCity") + Json.str(p, "custArea"));
			rows.add(o);
		}
		return r.page(rows);
	}
}
