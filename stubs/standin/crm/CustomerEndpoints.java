// Stand-in for the CRM server (not the real service): the customer and follow-up areas. Customers live in table
// customers (customers.json; a record holds the CustomerModel and CusDetailModel keys plus storeId, userId and
// approveStatus, and the 360° profile's other Cus360Model keys), follow-ups in table follows (follows.json).
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class CustomerEndpoints {
	private CustomerEndpoints() {}

	/** The CusDetailModel keys the app posts (CustomerEditPost / CustomerUpdatePost). */
	static final List<String> DETAIL = Arrays.asList("custId", "custName", "custPhones", "custSex",
			"custChannelNewspaper", "custChannelNetwork", "custChannelAd", "custChannelRadio", "custChannelTV",
			"custChannelRoad", "custChannelOtherway", "custIntentionArea", "custIntentionUPrice",
			"custBudgetFirstPrice", "custBudgetTotalPrice", "custMainRES", "custHouseUsed", "custStatus",
			"custCreateTime", "custDescAge", "custDescShape", "custDescNeed", "custDescArgument", "custDescLevel",
			"custHouseExp", "custCarePoint", "custDownPaymentTime", "custInvestPlan", "custFromSource",
			"custApproveRemark", "recommendCustomerId", "channel", "channelCustomerId");
	static final String[] WAYS = { "电话跟进", "短信跟进", "微信跟进", "上门拜访", "来访接待", "邮件跟进", "无需跟进" };
	static final String[] LEVELS = { "A级", "B级", "C级", "D级", "E级", "F级" };

	static void register(CrmServer s) {
		s.on("Crm/CustomerIndex", CustomerEndpoints::list);
		s.on("Account/Partner_UndoCustomerIndex", CustomerEndpoints::undoList);
		s.on("Crm/CustomerDetails", CustomerEndpoints::detail);
		s.on("Crm/CustomerEditPost", CustomerEndpoints::add);
		s.on("Crm/CustomerUpdatePost", CustomerEndpoints::update);
		s.on("Crm/CustomerMoreMobileValidate", CustomerEndpoints::validatePhones);
		s.on("Crm/CustomerApprovePost", CustomerEndpoints::approve);
		s.on("Crm/CustomerFollowInit", CustomerEndpoints::followInit);
		s.on("Crm/CustomerFollowPost", CustomerEndpoints::followPost);
		s.on("Crm/CustomerFollowIndex_ALL", CustomerEndpoints::followList);
	}

	static String today(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** The store's customers the caller may see (a manager, or wholeStore: all of the store), newest first. */
	static List<JsonObject> visible(Request r, CrmState s, boolean wholeStore) {
		boolean all = wholeStore || "true".equals(r.param("isManager"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : s.table("customers")) {
			if (Json.str(c, "storeId").equals(r.param("storeId"))
					&& (all || Json.str(c, "userId").equals(r.param("userId")))) {
				out.add(c);
			}
		}
		out.sort((a, b) -> Json.str(b, "custCreateTime").compareTo(Json.str(a, "custCreateTime")));
		return out;
	}

	static JsonObject row(JsonObject c) {
		JsonObject o = Json.pick(c, "custName", "custType", "custFollowUpTime", "custFollowType", "custSalesId",
				"custStatus", "custFollowContent", "custIntegrity", "agentName", "recommendCount");
		o.addProperty("custPhone", Json.str(c, "custPhones"));
		return o;
	}

	/**
	 * type ("2", the search tab: the whole store's customers; else the caller's own), key (name or phone), statue
	 * (the customer type or status, 全部 = any), beginDate/endDate (created), paged.
	 */
	static Object list(Request r, CrmState s) {
		String key = r.param("key").trim(), statue = r.param("statue");
		String begin = r.param("beginDate"), end = r.param("endDate");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : visible(r, s, "2".equals(r.param("type")))) {
			String created = Json.str(c, "custCreateTime");
			if (!key.isEmpty() && !Json.str(c, "custName").contains(key) && !Json.str(c, "custPhones").contains(key)) continue;
			if (!statue.isEmpty() && !"全部".equals(statue) && !statue.equals(Json.str(c, "custType"))
					&& !statue.equals(Json.str(c, "custStatus"))) continue;
			if (!begin.isEmpty() && created.compareTo(begin) < 0) continue;
			if (!end.isEmpty() && created.substring(0, Math.min(10, created.length())).compareTo(end) > 0) continue;
			rows.add(row(c));
		}
		return r.page(rows);
	}

	/** type: 1 待跟进, 2 超期, 3/4/5 today's 问询/来电/来访, 7/8/9 yesterday's, 11 待审阅. */
	static Object undoList(Request r, CrmState s) {
		int type = r.intParam("type", 0);
		String[] sources = { "问询", "来电", "来访" };
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : visible(r, s, false)) {
			boolean in;
			if (type == 1) in = "未超期".equals(Json.str(c, "custFollowType")) && Json.str(c, "custFollowUpTime").compareTo(today(0)) <= 0;
			else if (type == 2) in = !"未超期".equals(Json.str(c, "custFollowType"));
			else if (type >= 3 && type <= 9 && type != 6) {
				String day = type < 6 ? today(0) : today(-1);
				in = Json.str(c, "custCreateTime").startsWith(day) && Json.str(c, "custFromSource").endsWith(sources[(type - 3) % 4]);
			} else in = type == 11 && "待审阅".equals(Json.str(c, "approveStatus"));
			if (in) rows.add(row(c));
		}
		return r.page(rows);
	}

	/** By salesCusId; a channel or recommended lead's id (opened from those lists) finds the customer it became. */
	static JsonObject customer(Request r, CrmState s) {
		String id = r.param("salesCusId");
		JsonObject c = s.find("customers", "custSalesId", id);
		c = c != null || id.isEmpty() ? c : s.find("customers", "channelCustomerId", id);
		return c != null || id.isEmpty() ? c : s.find("customers", "recommendCustomerId", id);
	}

	static Object detail(Request r, CrmState s) {
		JsonObject c = customer(r, s);
		return c == null ? Reply.fail("客户不存在", Reply.Kind.OBJECT) : Json.pick(c, DETAIL.toArray(new String[0]));
	}

	/** A new customer (or the store's customer that already has the phone): AddCustomerModel. */
	static Object add(Request r, CrmState s) {
		String phones = r.param("custPhones"), name = r.param("custName");
		if (name.isEmpty() || phones.isEmpty()) return Reply.fail("姓名和手机号码不能为空", Reply.Kind.OBJECT);
		JsonObject result = new JsonObject();
		for (JsonObject c : s.table("customers")) {
			if (Json.str(c, "storeId").equals(r.param("storeId")) && Arrays.asList(Json.str(c, "custPhones").split(";")).contains(phones.split(";")[0])) {
				result.addProperty("isNewCus", 0);
				result.addProperty("salesCusId", Json.str(c, "custSalesId"));
				result.addProperty("cusIdp", Json.str(c, "custId"));
				return Reply.ok(result, "该客户已存在");
			}
		}
		JsonObject c = new JsonObject();
		set(c, r);
		c.addProperty("custId", CrmState.newId());
		c.addProperty("custSalesId", CrmState.newId());
		c.addProperty("storeId", r.param("storeId"));
		c.addProperty("userId", r.param("userId"));
		c.addProperty("agentName", r.param("userName"));
		c.addProperty("custType", r.param("custFromSource").endsWith("来访") ? "来访" : r.param("custFromSource"));
		c.addProperty("custCreateTime", CrmState.now());
		c.addProperty("custFollowUpTime", today(0));
		c.addProperty("custFollowType", "未超期");
		c.addProperty("custFollowContent", "");
		c.addProperty("recommendCount", "0");
		c.addProperty("approveStatus", "待审阅");
		s.table("customers").add(c);
		result.addProperty("isNewCus", 1);
		result.addProperty("salesCusId", Json.str(c, "custSalesId"));
		result.addProperty("cusIdp", Json.str(c, "custId"));
		return Reply.ok(result, "添加客户成功");
	}

	/** Copies the posted CusDetailModel keys (custId and custCreateTime stay) and the completeness. */
	static void set(JsonObject c, Request r) {
		int filled = 0;
		for (String k : DETAIL) {
			if (!r.param(k).isEmpty()) filled++;
			if (!k.equals("custId") && !k.equals("custCreateTime") && r.has(k)) c.addProperty(k, r.param(k));
		}
		c.addProperty("custIntegrity", filled * 100 / DETAIL.size() + "%");
	}

	static Object update(Request r, CrmState s) {
		JsonObject c = customer(r, s);
		if (c == null) return Reply.fail("客户不存在", Reply.Kind.OBJECT);
		if (r.param("custName").isEmpty() || r.param("custPhones").isEmpty()) {
			return Reply.fail("姓名和手机号码不能为空", Reply.Kind.OBJECT);
		}
		set(c, r);
		return new JsonObject();
	}

	/** mobiles (;-separated): which already belong to a customer of the store. */
	static Object validatePhones(Request r, CrmState s) {
		JsonArray news = new JsonArray(), old = new JsonArray();
		for (String m : r.param("mobiles").split(";")) {
			if (m.trim().isEmpty()) continue;
			boolean held = false;
			for (JsonObject c : s.table("customers")) {
				held |= Json.str(c, "storeId").equals(r.param("storeId"))
						&& Arrays.asList(Json.str(c, "custPhones").split(";")).contains(m.trim());
			}
			JsonObject o = new JsonObject();
			o.addProperty("custPhone", m.trim());
			(held ? old : news).add(o);
		}
		JsonObject res = new JsonObject();
		res.add("noexist_list", news);
		res.add("isexist_list", old);
		return res;
	}

	/** 审阅: the customer leaves the 待审阅 list with the remark. */
	static Object approve(Request r, CrmState s) {
		JsonObject c = customer(r, s);
		if (c == null) return Reply.fail("客户不存在", Reply.Kind.OBJECT);
		c.addProperty("approveStatus", "已审阅");
		c.addProperty("custApproveRemark", r.param("remark"));
		return new JsonObject();
	}

	static JsonArray items(String[] values) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < values.length; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("paraId", String.valueOf(i + 1));
			o.addProperty("paraValue", values[i]);
			a.add(o);
		}
		return a;
	}

	/** Ways and levels (the screen selects item 5 first) and the latest next-follow time (3 days on). */
	static Object followInit(Request r, CrmState s) {
		JsonObject o = new JsonObject();
		o.add("followWay", items(WAYS));
		o.add("followLevel", items(LEVELS));
		o.addProperty("followRemindDT", today(3) + " 23:59:59");
		return o;
	}

	static Object followPost(Request r, CrmState s) {
		JsonObject c = customer(r, s);
		int way = r.intParam("wayId", 0), level = r.intParam("levelId", 0);
		if (c == null || r.param("content").trim().isEmpty() || way < 1 || way > WAYS.length || level < 1 || level > LEVELS.length) {
			return Reply.fail("跟进信息不完整", Reply.Kind.OBJECT);
		}
		JsonObject f = new JsonObject();
		f.addProperty("followId", CrmState.newId());
		f.addProperty("salesCusId", r.param("salesCusId"));
		f.addProperty("followTime", CrmState.now());
		f.addProperty("followWay", WAYS[way - 1]);
		f.addProperty("followLevel", LEVELS[level - 1]);
		f.addProperty("followContent", r.param("content"));
		f.addProperty("followNextFollowTime", r.param("nextFollowTime"));
		f.addProperty("followCusName", Json.str(c, "custName"));
		f.addProperty("followCusMobile", Json.str(c, "custPhones"));
		s.table("follows").add(f);
		String next = r.param("nextFollowTime");
		c.addProperty("custFollowContent", r.param("content"));
		c.addProperty("custFollowUpTime", next.length() >= 10 ? next.substring(0, 10) : next);
		c.addProperty("custFollowType", "未超期");
		return new JsonObject();
	}

	/** salesCusId: the customer's follow-ups, newest first, unpaged. */
	static Object followList(Request r, CrmState s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject f : s.table("follows")) {
			if (Json.str(f, "salesCusId").equals(r.param("salesCusId"))) rows.add(f);
		}
		rows.sort((a, b) -> Json.str(b, "followTime").compareTo(Json.str(a, "followTime")));
		return rows;
	}
}
