// Stand-in for the CRM server (not the real service): the Call客 area, the call tasks allotted to an agent's
// VoIP account (table call_tasks: callAllotCustomerID, voipUserID, daysAgo = days since allotted, and the
// CallDetailModel keys; callStatus indexes the app's callke_cus_intent list).
package standin.crm;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CallEndpoints {
	private CallEndpoints() {}

	/** The counters of TaskTotal, by list type 0..6 of Call_TaskList. */
	private static final String[] COUNTERS = { "callIntentionNum", "callVisitedNum", "callUnConnectNum", "callFailureNum",
			"callFollowUpNum", "callUnFinshedNum", "callFinshedNum" };

	static void register(CrmServer s) {
		s.on("Call/TaskTotal", CallEndpoints::total);
		s.on("Call/Call_TaskList", CallEndpoints::list);
		s.on("Call/Call_GetCustomerDetial", CallEndpoints::detail);
		s.on("Call/Call_Submit", CallEndpoints::submit);
		s.on("Call/Call_AddCustomer", CallEndpoints::addCustomer);
	}

	/** type 0 有意向, 1 已到访, 2 未接通, 3 失败, 4 待跟进, 5 未完成, 6 已完成. */
	static boolean inType(JsonObject t, int type) {
		int st = t.get("callStatus").getAsInt();
		switch (type) {
		case 0: return st >= 1 && st <= 4;
		case 1: return st == 11;
		case 2: return st == 9 || st == 10;
		case 3: return st >= 5 && st <= 8 || st == 12;
		case 4: return st >= 1 && st <= 4 && !Json.str(t, "callAppointmenttime").isEmpty();
		case 5: return st == 0;
		default: return st != 0;
		}
	}

	/** id (voipUserID), flag 0 today / 1 before / 2 all: the agent's tasks. */
	static List<JsonObject> tasks(Request r, CrmState s) {
		int flag = r.intParam("flag", 2);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : s.table("call_tasks")) {
			int days = t.get("daysAgo").getAsInt();
			if (Json.str(t, "voipUserID").equals(r.param("id")) && (flag == 2 || (flag == 0) == (days == 0))) out.add(t);
		}
		return out;
	}

	static Object total(Request r, CrmState s) {
		List<JsonObject> tasks = tasks(r, s);
		JsonObject m = new JsonObject();
		for (int type = 0; type < COUNTERS.length; type++) {
			int n = 0;
			for (JsonObject t : tasks) if (inType(t, type)) n++;
			m.addProperty(COUNTERS[type], String.valueOf(n));
		}
		return m;
	}

	static Object list(Request r, CrmState s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : tasks(r, s)) {
			if (inType(t, r.intParam("type", 5))) {
				rows.add(Json.pick(t, "callAllotCustomerID", "callCustName", "callCustMobile", "callTime", "callStatus"));
			}
		}
		JsonObject m = new JsonObject();
		m.add("items", Json.tree(r.page(rows)));
		return m;
	}

	static Object detail(Request r, CrmState s) {
		JsonObject t = s.find("call_tasks", "callAllotCustomerID", r.param("id"));
		if (t == null) return Reply.fail("任务不存在", Reply.Kind.OBJECT);
		return Json.pick(t, "callCustName", "callCustMobile", "callReturnTime", "callAppointmenttime", "callStatus", "callRemark");
	}

	/** callType (the new status), custId, callTime (seconds), callAppointmenttime (needed for 1..4), callRemark. */
	static Object submit(Request r, CrmState s) {
		JsonObject t = s.find("call_tasks", "callAllotCustomerID", r.param("custId"));
		if (t == null) return Reply.fail("任务不存在", Reply.Kind.OBJECT);
		int st = r.intParam("callType", -1);
		if (st < 1 || st > 12) return Reply.fail("通话结果不正确", Reply.Kind.OBJECT);
		if (st <= 4 && r.param("callAppointmenttime").isEmpty()) return Reply.fail("请选择预约时间", Reply.Kind.OBJECT);
		t.addProperty("callStatus", st);
		t.addProperty("callTime", r.param("callTime", "0"));
		t.addProperty("callAppointmenttime", r.param("callAppointmenttime"));
		t.addProperty("callRemark", r.param("callRemark"));
		t.addProperty("callReturnTime", CrmState.now());
		return Reply.ok(null, "提交成功");
	}

	/** allotCusId + defaults: the called person becomes a customer of the caller's store (once per phone). */
	static Object addCustomer(Request r, CrmState s) {
		JsonObject t = s.find("call_tasks", "callAllotCustomerID", r.param("allotCusId"));
		if (t == null) return Reply.fail("任务不存在", Reply.Kind.OBJECT);
		String phones = Json.str(t, "callCustMobile");
		for (JsonObject c : s.table("customers")) {
			if (Json.str(c, "storeId").equals(r.param("storeId"))
					&& Arrays.asList(Json.str(c, "custPhones").split(";")).contains(phones.split(";")[0])) {
				return Reply.fail("该客户已存在", Reply.Kind.OBJECT);
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("custId", CrmState.newId());
		c.addProperty("custSalesId", CrmState.newId());
		c.addProperty("storeId", r.param("storeId"));
		c.addProperty("userId", r.param("userId"));
		c.addProperty("agentName", r.param("userName"));
		c.addProperty("custName", Json.str(t, "callCustName"));
		c.addProperty("custPhones", phones);
		c.addProperty("custType", "来电");
		c.addProperty("custFromSource", "来电");
		c.addProperty("custStatus", "有效");
		String now = CrmState.now();
		c.addProperty("custCreateTime", now);
		c.addProperty("custFollowUpTime", now.substring(0, 10));
		c.addProperty("custFollowType", "未超期");
		c.addProperty("custFollowContent", Json.str(t, "callRemark"));
		c.addProperty("recommendCount", "0");
		c.addProperty("approveStatus", "待审阅");
		s.table("customers").add(c);
		return Reply.ok(null, "已生成客源");
	}
}
