package com.caldador.crm.ui.masterwrok;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.ui.masterwrok.model.ApproveIndexModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.crm.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each approval group: list by status → detail → approve or reject with an opinion → the item is reviewed. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalFlowTest {

	private CrmServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.login("u3", "王建国", "s1", "总裁");
	}

	/** Opens the list of a group, checks its pending rows, clicks the first one: the detail screen's intent. */
	private Intent openFirstPending(Class<? extends Activity> list, String group, int rows) {
		Intent i = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), list).putExtra("grop_name", group);
		Activity a = Robolectric.buildActivity(list, i).setup().get();
		TestSupport.idle(1500);
		RefreshListFragment frag = (RefreshListFragment) ((BaseActivity) a).getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		ListView lv = frag.getListview().getListview();
		assertEquals(rows, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals("待审" + group, frag.frag_topbar.getTitle().getText().toString());
		lv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertTrue(detail.getBooleanExtra("need_option", false));
		return detail;
	}

	/** On a detail screen: agree or refuse, refuse an empty opinion, then send one; the screen closes. */
	private Activity decide(Activity detail, boolean agree, String opinion) {
		detail.findViewById(agree ? R.id.btn_agree : R.id.btn_refuse).performClick();
		Intent in = shadowOf(detail).getNextStartedActivity();
		IdeaInputActivity idea = Robolectric.buildActivity(IdeaInputActivity.class, in).setup().get();
		idea.findViewById(R.id.et_send_comment).performClick();
		assertEquals("请输入评论内容哦", ShadowToast.getTextOfLatestToast());
		assertFalse(idea.isFinishing());
		((EditText) idea.findViewById(R.id.et_comment)).setText(opinion);
		idea.findViewById(R.id.et_send_comment).performClick();
		assertTrue(idea.isFinishing());
		shadowOf(detail).receiveResult(in, Activity.RESULT_OK, shadowOf(idea).getResultIntent());
		TestSupport.idle(1500);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		return detail;
	}

	private JsonObject record(String key, String value) {
		return server.getState().find("approvals", key, value);
	}

	private ApproveIndexModel counts() throws Exception {
		StdModel m = ServerApi.getInstance().getApprovalIndex("u3");
		return (ApproveIndexModel) ReflectUtil.copy(ApproveIndexModel.class, new com.caldador.core.json.JSONObject(m.getResult()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void agencyFeeLossIsApprovedWithAnOpinion() throws Exception {
		int before = counts().getLoseCommissionCount();
		Intent in = openFirstPending(LoseCommissionListActivity.class, "代理费损失审核", 1);
		Activity info = Robolectric.buildActivity(LoseCommissionInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		assertEquals("阳光花园二期", text(info, R.id.tv_blockName));
		assertEquals("【项目经理】【财务】【区域公司负责人】", text(info, R.id.tv_follow));
		decide(info, true, "同意核销");
		JsonObject rec = record("approveId", "lose-a1");
		assertEquals("0", rec.get("status").getAsString());
		assertEquals("同意核销", rec.getAsJsonArray("approveInfo").get(1).getAsJsonObject().get("content").getAsString());
		assertEquals(before - 1, counts().getLoseCommissionCount());
	}
}
