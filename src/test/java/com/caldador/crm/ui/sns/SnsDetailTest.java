/*
 * Both tests build SnsDetailActivity from an intent with the post id in arg_params and check the
 * CrmServer state. Comments are typed in BaseInputActivity screens that the detail starts for
 * result. The input helper builds each one and keeps its intent in the static started field, so
 * send can return the result under the same intent. Each comment sent becomes a new child of the
 * comment layout, in sending order.
 */
package com.caldador.crm.ui.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.ui.BaseInputActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a post with its comments, comment on it and reply to a comment; an empty comment is refused. */
@RunWith(RobolectricTestRunner.class)
public class SnsDetailTest {

	@Test
	public void readCommentAndReply() {
		TestSupport.loginSales();
		SnsDetailActivity detail = Robolectric.buildActivity(SnsDetailActivity.class,
				new Intent().putExtra("arg_params", "9")).setup().get();
		TestSupport.idle(800);
		ViewGroup comments = detail.findViewById(R.id.layout_comment);
		// Post 9 starts with a single comment.
		assertEquals(1, comments.getChildCount());
		assertEquals("李丽：恭喜！", text(comments, 0));

		// an empty comment is refused and the input stays open
		detail.findViewById(R.id.btn_sns_comment).performClick();
		// No text: the input stays open and nothing is returned, so send is not called for it.
		BaseInputActivity input = input(detail, "");
		assertFalse(input.isFinishing());
		assertEquals("请输入评论内容哦", ShadowToast.getTextOfLatestToast());

		// a comment from the bottom bar, then a reply to 李丽's comment
		long t = SystemClock.uptimeMillis();
		// The bottom bar's comment button is driven by a touch-up event here, so a raw ACTION_UP
		// at (1,1) is dispatched instead of performClick.
		detail.findViewById(R.id.btn_comment).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		send(detail, input(detail, "好消息"));
		// Clicking an existing comment opens the input as a reply to that comment's author.
		comments.getChildAt(0).performClick();
		send(detail, input(detail, "谢谢"));
		assertEquals(3, comments.getChildCount());
		assertEquals("sales：好消息", text(comments, 1));
		assertEquals("sales 回复 李丽：谢谢", text(comments, 2));

		// The reply is the third stored comment: replayUserId names the author answered (u2) and
		// userId the sender (u1).
		JsonArray stored = TestSupport.server().getState().find("snsPosts", "sId", "9").getAsJsonArray("commList");
		JsonObject reply = stored.get(2).getAsJsonObject();
		assertEquals("u2", reply.get("replayUserId").getAsString());
		assertEquals("u1", reply.get("userId").getAsString());
	}

	@Test
	public void aPostShowsByItsOwnIdAMissingOneIsReported() {
		TestSupport.loginSales();
		JsonObject stored = TestSupport.server().getState().find("snsPosts", "sId", "8");
		// With the original id set to -1, the screen has to show this post's own fields.
		stored.addProperty("orgSid", -1); // no original
		SnsDetailActivity post = Robolectric.buildActivity(SnsDetailActivity.class,
				new Intent().putExtra("arg_params", "8")).setup().get();
		TestSupport.idle(800);
		assertEquals(stored.get("userName").getAsString(), ((TextView) post.findViewById(R.id.tv_name)).getText().toString());
		// No post has id 99.
		Robolectric.buildActivity(SnsDetailActivity.class, new Intent().putExtra("arg_params", "99")).setup();
		TestSupport.idle(800);
		assertEquals("该说说不存在", ShadowToast.getTextOfLatestToast());
	}

	private static String text(ViewGroup comments, int i) {
		return ((TextView) comments.getChildAt(i).findViewById(R.id.tv_commnt)).getText().toString();
	}

	/**
	 * Written by input and read by send, so input must be called before each send.
	 */
	private static Intent started;

	/** The input screen the detail opened, with the text typed and send pressed. */
	private static BaseInputActivity input(Activity detail, String content) {
		// getNextStartedActivityForResult consumes the intent, so each call takes the next screen
		// the detail started.
		started = shadowOf(detail).getNextStartedActivityForResult().intent;
		BaseInputActivity input = Robolectric.buildActivity(BaseInputActivity.class, started).setup().get();
		((EditText) input.findViewById(R.id.et_comment)).setText(content);
		input.submit(null);
		return input;
	}

	/**
	 * Asserts that the input closed after a non-empty submit, returns RESULT_OK with its data, and
	 * idles for the server reply.
	 */
	private static void send(SnsDetailActivity detail, BaseInputActivity input) {
		assertTrue(input.isFinishing());
		shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		TestSupport.idle(800);
	}
}
