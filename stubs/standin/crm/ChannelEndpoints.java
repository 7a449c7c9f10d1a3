// Stand-in for the CRM server (not the real service): channel (报备) customers, dispatch to consultants, their follow
// records, and the to-do counters (Account/Partner_MineWaitDo). Seed data: channelCustomers.json, channelFollows.json.
package standin.crm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChannelEndpoints {
	private ChannelEndpoints() {}

	static void register(CrmServer s) {
		s.on("Account/Partner_UndoChannelIndex", ChannelEndpoints::list);
		s.on("Crm/GetConsultantList", ChannelEndpoints::consultants);
		s.on("Crm/GetConsultantCusList", ChannelEndpoints::consultantCounts);
		s.on("Crm/ChannelCustomerSharePost", ChannelEndpoints::share);
		s.on("Crm/GetChannelCustomerFollowList", ChannelEndpoints::follows);
		s.on("Crm/ChannelCustomerFollowPost", ChannelEndpoints::addFollow);
		s.on("Account/Partner_MineWaitDo", (r, st) -> counters(s, r, st));
	}

	/** 未跟进 / 已跟进, or 已转访 once a customer was added from it (Crm/CustomerEditPost with channelCustomerId). */
	static String status(CrmState s, JsonObject c) {
		return s.find("customers", "channelCustomerId", Json.str(c, "cusId")) != null ? "已转访" : Json.str(c, "cusStatus");
	}

	static boolean is(JsonObject c, String key) {
		return c.has(key) && c.get(key).getAsBoolean();
	}

	/**
	 * type 1 to dispatch, 2 dispatched, 3 dispatched but not followed in time (may be dispatched again), 4 not visited
	 * (of consultant agentId when sent; status 全部/未跟进/已跟进), 5 to follow and 6 followed (the caller's own); key: name or phone.
	 */
	static List<JsonObject> select(Request r, CrmState s) {
		String type = r.param("type"), key = r.param("key").trim(), want = r.param("status");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : s.table("channelCustomers")) {
			String agent = Json.str(c, "agentId"), status = status(s, c);
			boolean mine = agent.equals(r.param("userId")), late = is(c, "exceedTime") && "未跟进".equals(status);
			boolean in;
			switch (type) {
				case "1": in = agent.isEmpty(); break;
				case "2": in = !agent.isEmpty() && !late; break;
				case "3": in = !agent.isEmpty() && late; break;
				case "4": in = !agent.isEmpty() && (r.param("agentId").isEmpty() || agent.equals(r.param("agentId")))
						&& !"已转访".equals(status)
						&& (want.isEmpty() || "全部".equals(want) || want.equals(status)); break;
				case "5": in = mine && "未跟进".equals(status); break;
				case "6": in = mine && "已跟进".equals(status); break;
				default: in = false;
			}
			if (!in || !Json.str(c, "storeId").equals(r.param("storeId"))) continue;
			if (!key.isEmpty() && !Json.str(c, "cusName").contains(key) && !Json.str(c, "cusMobile").contains(key)) continue;
			JsonObject o = Json.pick(c, "cusId", "cusName", "cusMobile", "cusCreateTime", "cusChannel", "cusAgentName",
					"cusShareTime");
			o.addProperty("cusStatus", status);
			out.add(o);
		}
		out.sort((a, b) -> Json.str(b, "cusCreateTime").compareTo(Json.str(a, "cusCreateTime")));
		return out;
	}

	static Object list(Request r, CrmState s) {
		return r.page(select(r, s));
	}

	/** The store's consultants (置业顾问). */
	static List<JsonObject> consultantList(CrmState s, String storeId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : s.table("users")) {
			for (JsonElement e : u.getAsJsonArray("userRoles")) {
				JsonObject role = e.getAsJsonObject();
				if ("置业顾问".equals(Json.str(role, "roleName")) && storeId.equals(Json.str(role, "roleStoreId"))) {
					out.add(Json.pick(u, "userId", "userName"));
					break;
				}
			}
		}
		return out;
	}

	static Object consultants(Request r, CrmState s) {
		return consultantList(s, r.param("storeId"));
	}

	/** Each consultant with the number of channel customers dispatched to them and not yet visited (type 4). */
	static Object consultantCounts(Request r, CrmState s) {
		List<JsonObject> out = consultantList(s, r.param("storeId"));
		for (JsonObject u : out) {
			int n = 0;
			for (JsonObject c : s.table("channelCustomers")) {
				if (Json.str(c, "agentId").equals(Json.str(u, "userId")) && Json.str(c, "storeId").equals(r.param("storeId"))
						&& !"已转访".equals(status(s, c))) n++;
			}
			u.addProperty("count", n);
		}
		return out;
	}

	/** cusIds (comma separated, at most 10) go to consultant agentId: dispatched, not followed yet. */
	static Object share(Request r, CrmState s) {
		String[] ids = r.param("cusIds").split(",");
		JsonObject agent = s.user(r.param("agentId"));
		if (agent == null) return Reply.fail("请选择置业顾问", Reply.Kind.OBJECT);
		if (r.param("cusIds").isEmpty() || ids.length > 10) return Reply.fail("请选择1到10个渠道客户", Reply.Kind.OBJECT);
		for (String id : ids) {
			JsonObject c = s.find("channelCustomers", "cusId", id.trim());
			if (c == null) return Reply.fail("渠道客户不存在", Reply.Kind.OBJECT);
			c.addProperty("agentId", Json.str(agent, "userId"));
			c.addProperty("cusAgentName", Json.str(agent, "userName"));
			c.addProperty("cusShareTime", CrmState.now());
			c.addProperty("cusStatus", "未跟进");
			c.addProperty("exceedTime", false);
		}
		return Reply.ok(new JsonObject(), "分配成功");
	}

	static Object follows(Request r, CrmState s) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : s.table("channelFollows")) {
			if (Json.str(f, "cusId").equals(r.param("cusId"))) out.add(Json.pick(f, "content", "agentName", "createTime"));
		}
		out.sort((a, b) -> Json.str(b, "createTime").compareTo(Json.str(a, "createTime")));
		return r.page(out);
	}

	/** A follow record by agentId/userName; the customer becomes 已跟进. */
	static Object addFollow(Request r, CrmState s) {
		JsonObject c = s.find("channelCustomers", "cusId", r.param("cusId"));
		if (c == null) return Reply.fail("渠道客户不存在", Reply.Kind.OBJECT);
		if (r.param("content").trim().isEmpty()) return Reply.fail("请输入具体内容", Reply.Kind.OBJECT);
		JsonObject f = new JsonObject();
		f.addProperty("cusId", r.param("cusId"));
		f.addProperty("content", r.param("content"));
		f.addProperty("agentId", r.param("agentId"));
		f.addProperty("agentName", r.param("userName"));
		f.addProperty("createTime", CrmState.now());
		s.table("channelFollows").add(f);
		if ("未跟进".equals(status(s, c))) c.addProperty("cusStatus", "已跟进");
		c.addProperty("exceedTime", false);
		return Reply.ok(new JsonObject(), "添加成功");
	}

	/**
	 * ScheduleModel: each counter is the size of the list its row opens, asked of that list's endpoint with the
	 * caller's parameters and the user the list sends: "" (store-wide) in a manager's recommend lists and in the
	 * dispatch ones (0 when no area answers that path).
	 */
	static Object counters(CrmServer server, Request r, CrmState s) {
		String today = day(0), yesterday = day(-1);
		String who = "true".equals(r.param("isManager")) ? "" : r.param("userId"), name = who.isEmpty() ? "" : r.param("userName");
		Map<String, String[]> q = new LinkedHashMap<>();
		String undo = "Account/Partner_UndoCustomerIndex", ch = "Account/Partner_UndoChannelIndex";
		String mine = "recommend/RecommendCustomerList", allot = "Recommend/allotCustomerList";
		q.put("follwCount", new String[] {undo, "type", "1"});
		q.put("exceedTimeCount", new String[] {undo, "type", "2"});
		q.put("todayWenxunCount", new String[] {undo, "type", "3"});
		q.put("todayLaiDianCount", new String[] {undo, "type", "4"});
		q.put("todayLaiFangCount", new String[] {undo, "type", "5"});
		q.put("todayRecommendCount", new String[] {mine, "userId", who, "beginTime", today + " 00:00:00", "endTime", today + " 23:59:59"});
		q.put("yesterdayWenxunCount", new String[] {undo, "type", "7"});
		q.put("yesterdayLaiDianCount", new String[] {undo, "type", "8"});
		q.put("yesterdayLaiFangCount", new String[] {undo, "type", "9"});
		q.put("yesterdayRecommendCount", new String[] {mine, "userId", who, "beginTime", yesterday + " 00:00:00", "endTime", yesterday + " 23:59:59"});
		q.put("toReviewCustomerCount", new String[] {undo, "type", "11"});
		q.put("toShareChannelCusCount", new String[] {ch, "type", "1"});
		q.put("sharedChannelCusCount", new String[] {ch, "type", "2"});
		q.put("exceedTimeChannelCusCount", new String[] {ch, "type", "3"});
		q.put("toFollowChannelCusCount", new String[] {ch, "type", "5"});
		q.put("followedChannelCusCount", new String[] {ch, "type", "6"});
		q.put("allWenxunCount", new String[] {"Crm/CustomerIndex", "statue", "问询"});
		q.put("allLaiDianCount", new String[] {"Crm/CustomerIndex", "statue", "来电"});
		q.put("allLaiFangCount", new String[] {"Crm/CustomerIndex", "statue", "来访"});
		q.put("allRecommendCount", new String[] {mine, "userId", who});
		q.put("allAllotCount", new String[] {mine, "userId", who, "status", "待分配(已超时)"});
		q.put("toShareRecommendCusCount", new String[] {allot, "type", "1", "userId", "", "userName", ""});
		q.put("sharedRecommendCusCount", new String[] {allot, "type", "2", "userId", "", "userName", ""});
		q.put("exceedTimeRecommendCusCount", new String[] {allot, "type", "3", "userId", "", "userName", ""});
		q.put("toFollowRecommendCusCount", new String[] {allot, "type", "5", "userId", who, "userName", name});
		q.put("followedRecommendCusCount", new String[] {allot, "type", "6", "userId", who, "userName", name});
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String[]> e : q.entrySet()) {
			o.addProperty(e.getKey(), count(server, r, s, e.getValue()));
		}
		o.addProperty("notToVisitChannelCusCount", sum(server, r, s, "Crm/GetConsultantCusList"));
		o.addProperty("notToVisitRecommendCusCount", sum(server, r, s, "Recommend/getConsultantCusList"));
		return o;
	}

	static String day(int offset) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** The list answered by path for the caller's parameters with overrides {path, k, v, ...}, unpaged. */
	static JsonElement call(CrmServer server, Request r, CrmState s, String... pathAndParams) {
		Map<String, String> p = new LinkedHashMap<>(r.params());
		for (int i = 1; i + 1 < pathAndParams.length; i += 2) p.put(pathAndParams[i], pathAndParams[i + 1]);
		p.put("pageIndex", "1");
		p.put("pageSize", "100000");
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			query.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
		}
		Endpoint ep = endpoints(server).get(CrmServer.normalize(pathAndParams[0]));
		if (ep == null) return null;
		Object o = ep.handle(new Request(CrmServer.normalize(pathAndParams[0]), s, query.toString()), s);
		return o instanceof Reply ? ((Reply) o).result : Json.tree(o);
	}

	static int count(CrmServer server, Request r, CrmState s, String... pathAndParams) {
		JsonElement e = call(server, r, s, pathAndParams);
		return e != null && e.isJsonArray() ? e.getAsJsonArray().size() : 0;
	}

	static int sum(CrmServer server, Request r, CrmState s, String path) {
		JsonElement e = call(server, r, s, path);
		int n = 0;
		if (e != null && e.isJsonArray()) {
			for (JsonElement u : e.getAsJsonArray()) n += u.getAsJsonObject().has("count") ? u.getAsJsonObject().get("count").getAsInt() : 0;
		}
		return n;
	}

	/** The server's registered endpoints: counters ask every area's lists, whichever classes registered them. */
	static Map<String, Endpoint> endpoints(CrmServer server) {
		return server.endpoints;
	}
}
