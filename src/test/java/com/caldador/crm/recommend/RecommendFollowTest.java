/*
 * Checks the follow-record screen of a recommended customer and the flow that adds a record.
 * records opens RecommendFollowRecordActivity for one recommendation row and an onlyFollowBefore
 * flag, then idles so its lists are loaded. The test reads r6 with no flag, then r7 with the flag
 * set to "1". It adds a record through AddRecommendFollowContentActivity and reopens r7 to find
 * that record listed.
 */
package com.caldador.crm.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.ui.mine.AddRecommendFollowContentActivity;
import com.caldador.crm.ui.mine.RecommendFollowRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.caldador.crm.recommend.RecommendCustomerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow records of a recommended customer (before / after the visit), and adding one. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowTest {

	/**
	 * onlyBefore may be null, and then the extra is put as null; r6 is opened that way.
	 */
	static RecommendFollowRecordActivity records(String rowId, String onlyBefore) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendFollowRecordActivity.class)
				.putExtra("recommendCustomerId", rowId).putExtra("onlyFollowBefore", onlyBefore);
		RecommendFollowRecordActivity a = Robolectric.buildActivity(RecommendFollowRecordActivity.class, i).setup().get();
		// 1500 ms of looper time lets the record request finish before the caller reads the lists.
		TestSupport.idle(1500);
		return a;
	}

	@Test
	public void followRecordsAndAddOne() {
		TestSupport.loginSales();
		RecommendFollowRecordActivity a = records("r6", null);
		// With no flag, r6 has one record in the first list and none in the second, and its row
		// hides the follow-way field.
		ListView before = (ListView) a.findViewById(R.id.lv_1);
		assertEquals(1, before.getAdapter().getCount());
		View row = before.getAdapter().getView(0, null, before);
		assertEquals("电话联系，客户周末来看房", text(row, R.id.tv_follow_content));
		assertEquals(View.GONE, row.findViewById(R.id.tv_follow_way).getVisibility());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_2)).getAdapter().getCount());

		// none yet for r7: the empty view; the "before" screen offers to add one
		RecommendFollowRecordActivity b = records("r7", "1");
		// An empty result shows this toast while the main layout stays visible.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, b.findViewById(R.id.ll_main).getVisibility());
		// With the flag set, the top bar's right view offers to add a record, and pressing it
		// starts the add screen.
		assertEquals("添加跟进", b.topbar.getRightView().getText().toString());
		b.topbar.getRightView().performClick();
		Intent add = shadowOf(b).getNextStartedActivity();
		assertEquals(AddRecommendFollowContentActivity.class.getName(), add.getComponent().getClassName());

		BaseActivity c = Robolectric.buildActivity(AddRecommendFollowContentActivity.class, add).setup().get();
		// Empty content is refused with a toast and no save, so the screen stays open for the
		// retry below.
		c.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入具体内容", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_content)).setText("客户约好周六看样板间");
		c.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after the save request has completed during this idle.
		TestSupport.idle(1500);
		assertTrue(c.isFinishing());

		// A fresh screen is opened instead of reusing b, so the list is reloaded from the server
		// after the save.
		ListView now = (ListView) records("r7", "1").findViewById(R.id.lv_1);
		assertEquals(1, now.getAdapter().getCount());
		View r = now.getAdapter().getView(0, null, now);
		assertEquals("客户约好周六看样板间", text(r, R.id.tv_follow_content));
		assertEquals("sales", text(r, R.id.tv_follow_user)); // the name the app sends
	}
}
