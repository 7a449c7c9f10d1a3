// Stand-in for the CRM server (not the real service): the Account area (login).
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountEndpoints {
	private AccountEndpoints() {}

	static void register(CrmServer s) {
		s.on("Account/LoginValidate", AccountEndpoints::login);
	}

	/** name, pwd, tempStoreId (the last store chosen, may be ""): the UserModel and a fresh token. */
	static Object login(Request r, CrmState s) {
		JsonObject u = s.userByLogin(r.param("name"));
		if (u == null || !Json.str(u, "pwd").equals(r.param("pwd"))) {
			return Reply.fail("用户名或密码错误", Reply.Kind.OBJECT);
		}
		return Reply.ok(userModel(u, r.param("tempStoreId"), s)).token(s.newToken(Json.str(u, "userId")));
	}

	/** The UserModel keys of a user record, in the store asked for when the user has a role there. */
	static JsonObject userModel(JsonObject u, String storeId, CrmState s) {
		JsonObject m = Json.pick(u, "userId", "userName", "userLoginName", "userStoreId", "voipUserID", "voipUserPwd");
		JsonArray roles = new JsonArray();
		for (JsonElement e : u.getAsJsonArray("userRoles")) {
			JsonObject role = Json.pick(e.getAsJsonObject(), "roleName", "roleStoreId");
			role.addProperty("roleCompanyId", Json.str(s.company(), "companyId"));
			roles.add(role);
			if (Json.str(role, "roleStoreId").equals(storeId)) m.addProperty("userStoreId", storeId);
		}
		m.add("userRoles", roles);
		JsonObject store = s.store(Json.str(m, "userStoreId"));
		m.addProperty("userStoreName", store == null ? "" : Json.str(store, "storeName"));
		m.addProperty("userCompanyId", Json.str(s.company(), "companyId"));
		m.addProperty("userCompanyName", Json.str(s.company(), "companyName"));
		m.addProperty("voipAccountID", Json.str(s.company(), "voipAccountID"));
		m.addProperty("voipAccountToken", Json.str(s.company(), "voipAccountToken"));
		return m;
	}
}
