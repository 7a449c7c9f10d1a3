// Stand-in for the CRM server (not the real service): the approvals of the master workbench (Approve/*).
// Records live in the table "approvals" (approvals.json): kind, status (-1 待审, 0 已审, 1 审结), mine,
// the list row's keys, "detail" (the detail screen's keys) and approveInfo (the flow so far).
package standin.crm;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ApprovalEndpoints {
	/** Kinds in the order of ApprovePost's type (0 合同 … 7 顾问费损失). */
	private static final String[] KINDS = {"contract", "price", "start", "close", "endcase", "lose", "market", "advisor"};
	private static final String[] COUNTS = {"contractCount", "busoppPriceCount", "busoppStartCount", "busoppCloseCount",
			"busoppEndCaseCount", "loseCommissionCount", "marketDataCount", "loseAdvisorCommissionCount"};
	private static final String[] LISTS = {"ContractList", "BusoppPriceList", "BusoppStartList", "BusoppCloseList",
			"BusoppEndCaseList", "LoseCommissionList", "MarketDataList", "LoseAdvisorCommissionList"};
	private static final String[] DETAILS = {"ContractApprove", "BusoppPriceApprove", "BusoppStartApprove",
			"BusoppCloseApprove", "BusoppEndCaseApprove", "LoseCommissionApprove", "MarketDataApprove",
			"LoseAdvisorCommissionApprove"};
	private static final List<String> PROJECT_ROW = Arrays.asList("oppId", "contractId", "oppName", "companyName",
			"salesTeam", "option", "optionRole", "optionUser", "optionTime", "type", "content");
	private static final List<String> CASE_ROW = Arrays.asList("blockId", "endCaseId", "blockName", "companyName",
			"salesTeam", "option", "optionRole", "optionUser", "optionTime");
	private static final List<String> LOSE_ROW = Arrays.asList("approveId", "approveName", "companyName", "submitUser",
			"option", "optionRole", "optionUser", "optionTime");

	private ApprovalEndpoints() {}

	static void register(CrmServer s) {
		s.on("Approve/Index", ApprovalEndpoints::index);
		for (int t = 0; t < KINDS.length; t++) {
			final int type = t;
			s.on("Approve/" + LISTS[t], (r, st) -> list(type, r, st));
			s.on("Approve/" + DETAILS[t], (r, st) -> detail(type, r, st));
		}
		s.on("Approve/BusoppEndCaseApproveDetails", ApprovalEndpoints::caseDetails);
		s.on("Approve/ApprovePost", ApprovalEndpoints::approve);
	}

	/** Pending (status -1) counts per kind. */
	static Object index(Request r, CrmState s) {
		JsonObject o = new JsonObject();
		for (int t = 0; t < KINDS.length; t++) {
			int n = 0;
			for (JsonObject a : s.table("approvals")) {
				if (KINDS[t].equals(Json.str(a, "kind")) && "-1".equals(Json.str(a, "status"))) n++;
			}
			o.addProperty(COUNTS[t], n);
		}
		return o;
	}

	/** status -1/0/1 by the record's status, 2 the records marked mine; pageIndex pages of 10. */
	static Object list(int type, Request r, CrmState s) {
		String status = r.param("status", "-1");
		List<String> keys = type == 4 ? CASE_ROW : type >= 5 ? LOSE_ROW : PROJECT_ROW;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : s.table("approvals")) {
			if (!KINDS[type].equals(Json.str(a, "kind"))) continue;
			boolean hit = "2".equals(status) ? a.has("mine") && a.get("mine").getAsBoolean() : status.equals(Json.str(a, "status"));
			if (hit) rows.add(Json.pick(a, keys.toArray(new String[0])));
		}
		return Reply.ok(r.page(rows));
	}

	static Object detail(int type, Request r, CrmState s) {
		JsonObject a = find(type, r.param(type <= 3 ? "contractId" : type == 4 ? "endCaseId" : "approveId"), s);
		if (a == null) return Reply.fail("审批不存在", Reply.Kind.OBJECT);
		JsonObject d = a.getAsJsonObject("detail").deepCopy();
		if (type <= 3) {
			d.addProperty("contractId", Json.str(a, "contractId"));
			d.addProperty("oppId", Json.str(a, "oppId"));
		}
		if (type != 3) d.add("approveInfo", a.getAsJsonArray("approveInfo").deepCopy());
		return d;
	}

	/** The closing case's full report, by blockId. */
	static Object caseDetails(Request r, CrmState s) {
		for (JsonObject a : s.table("approvals")) {
			if ("endcase".equals(Json.str(a, "kind")) && Json.str(a, "blockId").equals(r.param("blockId"))) {
				return a.getAsJsonObject("report");
			}
		}
		return Reply.fail("结案项目不存在", Reply.Kind.OBJECT);
	}

	/**
	 * contractId (the item's key), content, isPass ("1"/"0", or "true"/"false" for types 4-6), type. The item leaves
	 * 待审 for 已审 (审结 when it is the flow's last node), its flow gains the opinion.
	 */
	static Object approve(Request r, CrmState s) {
		int type = r.intParam("type", -1);
		if (type < 0 || type >= KINDS.length) return Reply.fail("审批类型错误", Reply.Kind.OBJECT);
		JsonObject a = find(type, r.param("contractId"), s);
		if (a == null) return Reply.fail("审批不存在", Reply.Kind.OBJECT);
		if (!"-1".equals(Json.str(a, "status"))) return Reply.fail("该审批已处理", Reply.Kind.OBJECT);
		String isPass = r.param("isPass");
		boolean pass = "1".equals(isPass) || "true".equals(isPass);
		if (!pass && !"0".equals(isPass) && !"false".equals(isPass)) return Reply.fail("审批结果错误", Reply.Kind.OBJECT);
		if (type != 3 && r.param("content").trim().isEmpty()) return Reply.fail("请输入审批意见", Reply.Kind.OBJECT);
		JsonObject u = r.user();
		if (u == null) return Reply.fail("请重新登录", Reply.Kind.OBJECT);
		String role = Json.str(u.getAsJsonArray("userRoles").get(0).getAsJsonObject(), "roleName");
		JsonObject step = new JsonObject();
		step.addProperty("optionTime", CrmState.now());
		step.addProperty("role", role);
		step.addProperty("optionUser", Json.str(u, "userName"));
		step.addProperty("content", pass ? (r.param("content").isEmpty() ? "同意" : r.param("content")) : r.param("content"));
		a.getAsJsonArray("approveInfo").add(step);
		boolean last = a.has("lastNode") && a.get("lastNode").getAsBoolean();
		a.addProperty("status", last ? 1 : 0);
		a.addProperty("option", pass ? "同意" : "驳回");
		a.addProperty("optionRole", role);
		a.addProperty("optionUser", Json.str(u, "userName"));
		a.addProperty("optionTime", step.get("optionTime").getAsString());
		return Reply.ok(new JsonObject(), pass ? "审批已同意" : "审批已驳回");
	}

	private static JsonObject find(int type, String key, CrmState s) {
		String k = type <= 3 ? "contractId" : type == 4 ? "endCaseId" : "approveId";
		for (JsonObject a : s.table("approvals")) {
			if (KINDS[type].equals(Json.str(a, "kind")) && Json.str(a, k).equals(key) && !key.isEmpty()) return a;
		}
		return null;
	}

}
