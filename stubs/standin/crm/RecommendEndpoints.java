// Stand-in for the CRM server (not the real service): recommending customers between stores and dispatching the
// received ones to consultants. Table "recommends"
// (recommends.json): rowId, customerId, userName, mobile, fromStoreId, storeName (recommending store), fromUserId,
// recimmendUserName, toStoreId, toStoreName, agentId, agentName, createTime, allocateDate, status, statusUpdateDate,
// isRecommend, followed, timeout. Table "recommendFollows": recommendCustomerId + the RecommendFollowEntity keys.
// A recommendation counts as visited (已转访) once a customer of table "customers" carries its rowId as recommendCustomerId.
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecommendEndpoints {
	static final String VISITED = "已转访";

	private RecommendEndpoints() {}

	static void register(CrmServer s) {
		s.on("Crm/Get_RecommendStoreList", RecommendEndpoints::stores);
		s.on("recommend/recommendCustomerAdd", RecommendEndpoints::add);
		s.on("Crm/CustomerRecommendPost", RecommendEndpoints::addFromPool);
		s.on("recommend/recommendCustomerLog", RecommendEndpoints::log);
		s.on("recommend/RecommendCustomerList", RecommendEndpoints::mine);
		s.on("Recommend/allotCustomerList", RecommendEndpoints::received);
		s.on("Recommend/getConsultantCusList", RecommendEndpoints::consultants);
		s.on("Recommend/recommendCustomerSharePost", RecommendEndpoints::share);
		s.on("recommend/recommendFollowList", RecommendEndpoints::follows);
		s.on("recommend/recommendCustomerFollowPost", RecommendEndpoints::addFollow);
	}

	/** The company's other stores. */
	static Object stores(Request r, CrmState s) {
		JsonArray a = new JsonArray();
		for (JsonObject st : s.table("stores")) {
			if (!Json.str(st, "storeId").equals(r.param("storeId"))) a.add(Json.pick(st, "storeId", "storeName"));
		}
		return a;
	}

	static Object add(Request r, CrmState s) {
		return create(s, r.param("customerId"), r.param("name"), r.param("mobile"), r.param("storeId"),
				r.param("recommendStoreId"), r.user());
	}

	/** The public-pool form: salesCusId, storeId, toStoreId; name and phone from the customer record. */
	static Object addFromPool(Request r, CrmState s) {
		JsonObject c = s.find("customers", "custSalesId", r.param("salesCusId"));
		String phones = c == null ? "" : Json.str(c, "custPhones").split(";")[0];
		return create(s, r.param("salesCusId"), c == null ? "" : Json.str(c, "custName"), phones, r.param("storeId"),
				r.param("toStoreId"), r.user());
	}

	private static Object create(CrmState s, String customerId, String name, String mobile, String fromStoreId,
			String toStoreId, JsonObject user) {
		JsonObject to = s.store(toStoreId);
		if (customerId.isEmpty() || to == null) return Reply.fail("请选择推荐门店", Reply.Kind.OBJECT);
		for (JsonObject o : s.table("recommends")) {
			if (Json.str(o, "customerId").equals(customerId) && Json.str(o, "toStoreId").equals(toStoreId)) {
				return Reply.fail("该客户已推荐到" + Json.str(to, "storeName"), Reply.Kind.OBJECT);
			}
		}
		JsonObject from = s.store(fromStoreId);
		JsonObject o = new JsonObject();
		o.addProperty("rowId", CrmState.newId());
		o.addProperty("customerId", customerId);
		o.addProperty("userName", name);
		o.addProperty("mobile", mobile);
		o.addProperty("fromStoreId", fromStoreId);
		o.addProperty("storeName", from == null ? "" : Json.str(from, "storeName"));
		o.addProperty("fromUserId", user == null ? "" : Json.str(user, "userId"));
		o.addProperty("recimmendUserName", user == null ? "" : Json.str(user, "userName"));
		o.addProperty("toStoreId", toStoreId);
		o.addProperty("toStoreName", Json.str(to, "storeName"));
		o.addProperty("createTime", CrmState.now());
		o.addProperty("status", "待分配");
		o.addProperty("statusUpdateDate", CrmState.now());
		s.table("recommends").add(0, o);
		JsonObject c = s.find("customers", "custSalesId", customerId);
		if (c != null) c.addProperty("recommendCount", String.valueOf(parse(Json.str(c, "recommendCount")) + 1));
		return new JsonObject();
	}

	/** Where one customer was recommended. */
	static Object log(Request r, CrmState s) {
		JsonArray a = new JsonArray();
		for (JsonObject o : s.table("recommends")) {
			if (Json.str(o, "customerId").equals(r.param("customerId"))) {
				JsonObject e = Json.pick(o, "userName", "mobile", "agentName", "createTime", "allocateDate");
				e.addProperty("storeName", Json.str(o, "toStoreName"));
				e.addProperty("status", status(s, o));
				a.add(e);
			}
		}
		return a;
	}

	/** The recommendations sent from a store (by one user unless userId is ""), seen by the sender. */
	static Object mine(Request r, CrmState s) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : s.table("recommends")) {
			String status = status(s, o);
			if (!Json.str(o, "fromStoreId").equals(r.param("storeId"))
					|| !r.param("userId").isEmpty() && !Json.str(o, "fromUserId").equals(r.param("userId"))
					|| !r.param("status").isEmpty() && !status.equals(r.param("status"))
					|| !Json.str(o, "toStoreName").contains(r.param("recommendStoreName"))
					|| !inRange(Json.str(o, "createTime"), r.param("beginTime"), r.param("endTime"))) continue;
			JsonObject e = Json.pick(o, "rowId", "customerId", "userName", "mobile", "agentName", "createTime",
					"statusUpdateDate");
			if (Json.str(o, "agentName").isEmpty()) e.remove("agentName"); // not dispatched yet: no agent (null)
			e.addProperty("storeName", Json.str(o, "toStoreName"));
			e.addProperty("status", status);
			e.addProperty("isRecommend", o.has("isRecommend") && o.get("isRecommend").getAsBoolean());
			out.add(e);
		}
		return r.page(out);
	}

	/**
	 * Received by a store. type 1 to dispatch, 2 dispatched, 3 dispatched but overdue, 4 not visited (of agent userId;
	 * isFollow 0 all, -1 not followed, 1 followed), 5 to follow, 6 followed; key searches name and phone.
	 */
	static Object received(Request r, CrmState s) {
		String type = r.param("type");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : s.table("recommends")) {
			boolean allotted = !Json.str(o, "agentId").isEmpty();
			boolean visited = VISITED.equals(status(s, o));
			boolean followed = o.has("followed") && o.get("followed").getAsBoolean();
			boolean keep;
			switch (type) {
			case "1": keep = !allotted; break;
			case "2": keep = allotted; break;
			case "3": keep = allotted && !visited && !followed && o.has("timeout") && o.get("timeout").getAsBoolean(); break;
			case "4": keep = allotted && !visited && ("0".equals(r.param("isFollow", "0")) || followed == "1".equals(r.param("isFollow"))); break;
			case "5": keep = allotted && !visited && !followed; break;
			case "6": keep = allotted && !visited && followed; break;
			default: keep = true;
			}
			if (!keep || !Json.str(o, "toStoreId").equals(r.param("storeId"))
					|| !r.param("userId").isEmpty() && !Json.str(o, "agentId").equals(r.param("userId"))
					|| !Json.str(o, "agentName").contains(r.param("userName"))
					|| !Json.str(o, "storeName").contains(r.param("recommendStoreName"))
					|| !r.param("status").isEmpty() && !status(s, o).equals(r.param("status"))
					|| !(Json.str(o, "userName") + Json.str(o, "mobile")).contains(r.param("key"))) continue;
			JsonObject e = Json.pick(o, "rowId", "customerId", "userName", "mobile", "storeName", "recimmendUserName",
					"agentName", "createTime", "allocateDate", "statusUpdateDate");
			e.addProperty("status", status(s, o));
			out.add(e);
		}
		return r.page(out);
	}

	/** The store's consultants with their number of dispatched, not yet visited recommendations. */
	static Object consultants(Request r, CrmState s) {
		Map<String, JsonObject> by = new LinkedHashMap<>();
		for (JsonObject o : s.table("recommends")) {
			if (!Json.str(o, "toStoreId").equals(r.param("storeId")) || Json.str(o, "agentId").isEmpty()
					|| VISITED.equals(status(s, o))) continue;
			JsonObject c = by.computeIfAbsent(Json.str(o, "agentId"), id -> {
				JsonObject n = new JsonObject();
				n.addProperty("userId", id);
				n.addProperty("userName", Json.str(o, "agentName"));
				n.addProperty("count", 0);
				return n;
			});
			c.addProperty("count", c.get("count").getAsInt() + 1);
		}
		JsonArray a = new JsonArray();
		by.values().forEach(a::add);
		return a;
	}

	/** cusIds (rowIds, comma-separated) go to consultant agentId. */
	static Object share(Request r, CrmState s) {
		JsonObject agent = s.user(r.param("agentId"));
		if (agent == null) return Reply.fail("请选择置业顾问", Reply.Kind.OBJECT);
		for (String id : r.param("cusIds").split(",")) {
			JsonObject o = s.find("recommends", "rowId", id.trim());
			if (o == null) o = s.find("recommends", "customerId", id.trim());
			if (o == null) continue;
			o.addProperty("agentId", Json.str(agent, "userId"));
			o.addProperty("agentName", Json.str(agent, "userName"));
			o.addProperty("allocateDate", CrmState.now());
			o.addProperty("status", "已分配");
			o.addProperty("statusUpdateDate", CrmState.now());
			o.addProperty("followed", false);
			o.addProperty("timeout", false);
		}
		return new JsonObject();
	}

	/** type 1: the follow-ups before the visit; type 2: {list: those, list1: the customer's follow-ups after it}. */
	static Object follows(Request r, CrmState s) {
		String id = r.param("recommendCustomerId");
		JsonArray list = new JsonArray();
		for (JsonObject f : s.table("recommendFollows")) {
			if (Json.str(f, "recommendCustomerId").equals(id)) {
				list.add(Json.pick(f, "FollowContent", "FollowUser", "FollowDate", "FollowWay", "IntentionLevel"));
			}
		}
		if (!"2".equals(r.param("type"))) return list;
		JsonArray after = new JsonArray();
		JsonObject c = s.find("customers", "recommendCustomerId", id);
		for (JsonObject f : c == null ? new ArrayList<JsonObject>() : s.table("follows")) {
			if (!Json.str(f, "salesCusId").equals(Json.str(c, "custSalesId"))) continue;
			JsonObject e = new JsonObject();
			e.addProperty("FollowContent", Json.str(f, "followContent"));
			e.addProperty("FollowUser", Json.str(c, "agentName"));
			e.addProperty("FollowDate", Json.str(f, "followTime"));
			e.addProperty("FollowWay", Json.str(f, "followWay"));
			e.addProperty("IntentionLevel", Json.str(f, "followLevel"));
			after.add(e);
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.add("list1", after);
		return o;
	}

	/** cusId (rowId), agentId, userName, content. */
	static Object addFollow(Request r, CrmState s) {
		JsonObject o = s.find("recommends", "rowId", r.param("cusId"));
		if (o == null) return Reply.fail("推荐客户不存在", Reply.Kind.OBJECT);
		JsonObject f = new JsonObject();
		f.addProperty("recommendCustomerId", r.param("cusId"));
		f.addProperty("FollowContent", r.param("content"));
		f.addProperty("FollowUser", r.param("userName"));
		f.addProperty("FollowDate", CrmState.now());
		f.addProperty("FollowWay", "");
		f.addProperty("IntentionLevel", "");
		s.table("recommendFollows").add(0, f);
		o.addProperty("followed", true);
		return new JsonObject();
	}

	/** The stored status, or 已转访 once a customer was made from the recommendation. */
	static String status(CrmState s, JsonObject o) {
		return s.find("customers", "recommendCustomerId", Json.str(o, "rowId")) != null ? VISITED : Json.str(o, "status");
	}

	private static boolean inRange(String time, String begin, String end) {
		return (begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0);
	}

	private static int parse(String n) {
		try {
			return Integer.parseInt(n);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
