/*
 * Loads the notifications list for the sales user, renders and clicks its first row, and replays
 * the started intent to build SnsDetailActivity. The post id travels as the string extra
 * arg_params. A detail screen built with an id that has no post shows the not-found toast instead
 * of content.
 */
package com.caldador.crm.ui.sns;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cc.core.pullrefresh.PRListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notifications list shows the messages sent to me; tapping one opens its post (or says it is gone). */
@RunWith(RobolectricTestRunner.class)
public class PushMsgListTest {

	@Test
	public void notificationOpensThePost() {
		TestSupport.loginSales();
		PushMsgListActivity msgs = Robolectric.buildActivity(PushMsgListActivity.class).setup().get();
		TestSupport.idle(800);
		ListView list = ((PRListView) msgs.findViewById(R.id.lv_refresh_list)).getListview();
		// Row 0 is rendered through the adapter so the click gets a real row view.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李丽", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("李丽 评论了你：不错！", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(msgs).getNextStartedActivity();
		// The first message refers to post 10.
		assertEquals("10", open.getStringExtra("arg_params"));
		SnsDetailActivity detail = Robolectric.buildActivity(SnsDetailActivity.class, open).setup().get();
		TestSupport.idle(800);
		ViewGroup comments = detail.findViewById(R.id.layout_comment);
		assertEquals("李丽：不错！", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_commnt)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_sns_delete).getVisibility());

		// a message whose post is gone
		Robolectric.buildActivity(SnsDetailActivity.class, new Intent().putExtra("arg_params", "999")).setup();
		TestSupport.idle(800);
		assertEquals("该说说不存在", ShadowToast.getTextOfLatestToast());
	}
}
