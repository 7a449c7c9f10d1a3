// Stand-in for the CRM server (not the real service): the settings area (password, feedback, share info,
// app versions and the package download).
package standin.crm;

import com.google.gson.JsonObject;

final class SettingEndpoints {
	private SettingEndpoints() {}

	static void register(CrmServer s) {
		s.on("Index/UserUpdatePwdPost", SettingEndpoints::updatePwd);
		s.on("Account/Partner_Feedback", SettingEndpoints::feedback);
		s.on("Index/GetShareInfo", (r, st) -> st.table("share_info").get(0));
		s.on("Account/UpdateVersions", (r, st) -> latest(st, s.getBaseUrl()));
		s.on("Account/AppDownload", SettingEndpoints::download);
	}

	/** oldPwd, newPwd, updateUser: the next LoginValidate needs newPwd. */
	static Object updatePwd(Request r, CrmState s) {
		JsonObject u = r.user();
		if (u == null || !Json.str(u, "pwd").equals(r.param("oldPwd"))) {
			return Reply.fail("原密码不正确", Reply.Kind.OBJECT);
		}
		if (r.param("newPwd").isEmpty()) return Reply.fail("新密码不能为空", Reply.Kind.OBJECT);
		s.setPassword(Json.str(u, "userId"), r.param("newPwd"));
		return Reply.ok(null, "密码修改成功");
	}

	/** type, IsAndroid, content + defaults: stored. */
	static Object feedback(Request r, CrmState s) {
		if (r.param("content").trim().isEmpty()) return Reply.fail("反馈内容不能为空", Reply.Kind.OBJECT);
		JsonObject f = new JsonObject();
		for (String k : new String[] {"userId", "userName", "storeId", "type", "IsAndroid", "content"}) {
			f.addProperty(k, r.param(k));
		}
		f.addProperty("createTime", CrmState.now());
		s.table("feedback").add(f);
		return Reply.ok(null, "感谢您的反馈");
	}

	/** The newest record of the versions table, with the address its package is downloaded from. */
	static Object latest(CrmState s, String baseUrl) {
		JsonObject v = null;
		for (JsonObject o : s.table("versions")) {
			if (v == null || o.get("versionCode").getAsInt() > v.get("versionCode").getAsInt()) v = o;
		}
		JsonObject m = v.deepCopy();
		m.addProperty("downloadUrl", baseUrl + "Account/AppDownload?versionCode=" + Json.str(v, "versionCode"));
		return m;
	}

	/** The package of a version (its bytes are the reply; counted in the downloads table). */
	static Object download(Request r, CrmState s) {
		JsonObject d = new JsonObject();
		d.addProperty("versionCode", r.param("versionCode"));
		s.table("downloads").add(d);
		return d;
	}
}
