// Stand-in for the CRM server (not the real service): the community (SNS) paths under CrmServer.SNS — feed,
// detail, posting, comments, likes, @friends, push messages, image upload — and the store list the publish
// screen picks from. Seed data: snsPosts.json, snsFrends.json, snsPushMsgs.json.
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SnsEndpoints {
	private SnsEndpoints() {}

	static void register(CrmServer s) {
		String p = CrmServer.SNS;
		s.on(p + "GetSnsList", SnsEndpoints::list);
		s.on(p + "GetSnsDetail", SnsEndpoints::detail);
		s.on(p + "CreateSns", SnsEndpoints::create);
		s.on(p + "DeleteSns", SnsEndpoints::delete);
		s.on(p + "CreateComment", SnsEndpoints::comment);
		s.on(p + "CreatePraise", SnsEndpoints::praise);
		s.on(p + "GetFrendList", SnsEndpoints::friends);
		s.on(p + "GetPushMsgList", SnsEndpoints::pushMsgs);
		s.on(p + "FileUpLoad", SnsEndpoints::upload);
		s.on("Crm/Get_StoreList", SnsEndpoints::stores);
	}

	/** Newest first, one page; isParised as seen by the caller (userId). */
	static Object list(Request r, CrmState s) {
		List<JsonObject> all = new ArrayList<>(s.table("snsPosts"));
		all.sort(Comparator.comparingInt((JsonObject o) -> o.get("sId").getAsInt()).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject o : r.page(all)) out.add(view(o, r.param("userId")));
		return out;
	}

	/** The post, its read count raised; {orgSid: -1} when there is none. */
	static Object detail(Request r, CrmState s) {
		JsonObject post = post(s, r.param("sId"));
		if (post == null) {
			JsonObject none = new JsonObject();
			none.addProperty("orgSid", -1);
			return none;
		}
		post.addProperty("readCount", post.get("readCount").getAsInt() + 1);
		return view(post, r.param("userId"));
	}

	static Object create(Request r, CrmState s) {
		String content = r.param("snsContent").trim();
		if (content.isEmpty()) return Reply.fail("内容不能为空", Reply.Kind.OBJECT);
		List<JsonObject> posts = s.table("snsPosts");
		int sId = 1;
		for (JsonObject o : posts) sId = Math.max(sId, o.get("sId").getAsInt() + 1);
		JsonObject post = new JsonObject();
		post.addProperty("sId", sId);
		post.addProperty("orgSid", 0);
		for (String k : new String[]{"userId", "userName", "userStoreName", "userStoreId", "remindUid"})
			post.addProperty(k, r.param(k));
		post.addProperty("snsContent", content);
		post.addProperty("createDate", System.currentTimeMillis());
		post.addProperty("readCount", 0);
		String imgs = r.param("imgs").trim();
		post.add("imgs", imgs.isEmpty() ? new JsonArray() : JsonParser.parseString(imgs));
		post.add("praiseList", new JsonArray());
		post.add("commList", new JsonArray());
		posts.add(post);
		for (String uid : r.param("remindUid").split(","))
			if (!uid.isEmpty()) notify(s, uid, post, r, 3, "提醒", r.param("userName") + " 提到了你");
		return Reply.ok(new JsonObject(), "发布成功");
	}

	static Object delete(Request r, CrmState s) {
		JsonObject post = post(s, r.param("sId"));
		if (post == null) return Reply.fail("该说说不存在", Reply.Kind.OBJECT);
		s.table("snsPosts").remove(post);
		return Reply.ok(new JsonObject(), "删除成功");
	}

	static Object comment(Request r, CrmState s) {
		JsonObject post = post(s, r.param("fromSid"));
		if (post == null) return Reply.fail("该说说不存在", Reply.Kind.OBJECT);
		String content = r.param("snsContent").trim();
		if (content.isEmpty()) return Reply.fail("评论内容不能为空", Reply.Kind.OBJECT);
		JsonObject c = new JsonObject();
		c.addProperty("fromSid", post.get("sId").getAsInt());
		c.addProperty("userId", r.param("userId"));
		c.addProperty("userName", r.param("userName"));
		c.addProperty("snsContent", content);
		c.add("replayUserId", r.param("replayUserId").isEmpty() ? JsonNull.INSTANCE : Json.tree(r.param("replayUserId")));
		c.add("replayUserName", r.param("replayUserName").isEmpty() ? JsonNull.INSTANCE : Json.tree(r.param("replayUserName")));
		post.getAsJsonArray("commList").add(c);
		String to = r.param("replayUserId").isEmpty() ? Json.str(post, "userId") : r.param("replayUserId");
		if (!to.equals(r.param("userId")))
			notify(s, to, post, r, 2, "评论", r.param("userName") + " 评论了你：" + content);
		return Reply.ok(new JsonObject(), "评论成功");
	}

	/** Likes, or takes the like back; answers the whole updated post. */
	static Object praise(Request r, CrmState s) {
		JsonObject post = post(s, r.param("fromSId"));
		if (post == null) return Reply.fail("该说说不存在", Reply.Kind.OBJECT);
		String uid = r.param("userId");
		JsonArray likes = post.getAsJsonArray("praiseList");
		JsonElement mine = null;
		for (JsonElement e : likes) if (Json.str(e.getAsJsonObject(), "userId").equals(uid)) mine = e;
		if (mine != null) {
			likes.remove(mine);
		} else {
			JsonObject like = new JsonObject();
			like.addProperty("userId", uid);
			like.addProperty("userName", r.param("userName"));
			likes.add(like);
			if (!uid.equals(Json.str(post, "userId")))
				notify(s, Json.str(post, "userId"), post, r, 1, "点赞", r.param("userName") + " 赞了你");
		}
		return view(post, uid);
	}

	static Object friends(Request r, CrmState s) {
		String kw = r.param("keyword").trim();
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject f : s.table("snsFrends")) if (Json.str(f, "name").contains(kw)) hits.add(f);
		return r.page(hits);
	}

	static Object pushMsgs(Request r, CrmState s) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject m : s.table("snsPushMsgs")) if (Json.str(m, "userId").equals(r.param("userId"))) mine.add(m);
		mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
		return r.page(mine);
	}

	/** Multipart files file0..fileN: stores each, answers result = the JSON text of [{imgUrl, thumbnailUrl, width, height}]. */
	static Object upload(Request r, CrmState s) {
		int b = r.contentType.indexOf("boundary=");
		if (b < 0) return Reply.fail("没有上传文件", Reply.Kind.OBJECT);
		String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String body = new String(r.raw, StandardCharsets.ISO_8859_1);
		JsonArray imgs = new JsonArray();
		try {
			Path dir = Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), "crm-standin-sns"));
			for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
				byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				Path file = Files.write(dir.resolve(CrmState.newId() + ".jpg"), data);
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
				JsonObject o = new JsonObject();
				o.addProperty("imgUrl", file.toUri().toString());
				o.addProperty("thumbnailUrl", file.toUri().toString());
				o.addProperty("width", img == null ? 0 : img.getWidth());
				o.addProperty("height", img == null ? 0 : img.getHeight());
				imgs.add(o);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (imgs.size() == 0) return Reply.fail("没有上传文件", Reply.Kind.OBJECT);
		return Reply.ok(imgs.toString(), "");
	}

	/** The stores the caller has a role in (all when none): [CusStoreModel]. */
	static Object stores(Request r, CrmState s) {
		JsonObject u = r.user();
		JsonArray out = new JsonArray();
		for (JsonObject st : s.table("stores")) {
			boolean has = u == null;
			if (u != null)
				for (JsonElement role : u.getAsJsonArray("userRoles"))
					has |= Json.str(role.getAsJsonObject(), "roleStoreId").equals(Json.str(st, "storeId"));
			if (!has) continue;
			JsonObject o = Json.pick(st, "storeId", "storeName", "companyId");
			o.addProperty("companyName", Json.str(s.company(), "companyName"));
			out.add(o);
		}
		return out;
	}

	private static JsonObject post(CrmState s, String sId) {
		return s.find("snsPosts", "sId", sId);
	}

	private static JsonObject view(JsonObject post, String userId) {
		JsonObject o = post.deepCopy();
		boolean liked = false;
		for (JsonElement e : post.getAsJsonArray("praiseList"))
			liked |= Json.str(e.getAsJsonObject(), "userId").equals(userId);
		o.addProperty("isParised", liked);
		return o;
	}

	private static void notify(CrmState s, String to, JsonObject post, Request r, int type, String title, String text) {
		List<JsonObject> msgs = s.table("snsPushMsgs");
		JsonObject m = new JsonObject();
		m.addProperty("msgId", msgs.size() + 1);
		m.addProperty("sId", post.get("sId").getAsInt());
		m.addProperty("type", type);
		m.addProperty("msg_content", text);
		m.addProperty("fromUserId", r.param("userId"));
		m.addProperty("fromUserName", r.param("userName"));
		m.addProperty("createDate", System.currentTimeMillis());
		m.addProperty("userId", to);
		m.addProperty("title", title);
		m.addProperty("summary", Json.str(post, "snsContent"));
		m.addProperty("remindUid", Json.str(post, "remindUid"));
		m.addProperty("replayUserId", r.param("replayUserId"));
		m.addProperty("replayUserName", r.param("replayUserName"));
		msgs.add(m);
	}
}
