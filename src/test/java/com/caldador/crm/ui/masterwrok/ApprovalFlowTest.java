/*
 * Runs the approval groups end to end against the local CRM server kept by TestSupport, logged in
 * as user u3. openFirstPending opens a group's list, checks its pending rows and title, and
 * returns the detail intent of the first row. decide then agrees or refuses on the detail screen,
 * sends an opinion from the input screen, and hands its result back to the detail screen by hand.
 * Each test checks the server record and the drop in that group's pending count from
 * getApprovalIndex. Further tests cover the attachment viewers, their web page handling, the
 * list's key handling and the workbench filter callback.
 */
package com.caldador.crm.ui.masterwrok;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.ui.masterwrok.fragment.FilterFragment;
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

	/**
	 * Holds the server's state, so tests can read the records that the screens changed.
	 */
	private CrmServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Every approval in these tests is made as this user, whose name later shows up as
		// optionUser.
		TestSupport.login("u3", "王建国", "s1", "总裁");
	}

	/** Opens the list of a group, checks its pending rows, clicks the first one: the detail screen's intent. */
	private Intent openFirstPending(Class<? extends Activity> list, String group, int rows) {
		// The group name travels under the extra key "grop_name", and the list screens read it
		// from there.
		Intent i = new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), list).putExtra("grop_name", group);
		Activity a = Robolectric.buildActivity(list, i).setup().get();
		// Gives the list fragment time to fetch its first page from the server before rows are
		// counted.
		TestSupport.idle(1500);
		RefreshListFragment frag = (RefreshListFragment) ((BaseActivity) a).getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		ListView lv = frag.getListview().getListview();
		// The list carries footer views, so they are subtracted to count only the data rows.
		assertEquals(rows, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals("待审" + group, frag.frag_topbar.getTitle().getText().toString());
		// Clicking row 0 must start the detail screen; getNextStartedActivity below returns that
		// intent without running it.
		lv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		// Detail intents started from the pending list carry need_option true.
		assertTrue(detail.getBooleanExtra("need_option", false));
		return detail;
	}

	/** On a detail screen: agree or refuse, refuse an empty opinion, then send one; the screen closes. */
	private Activity decide(Activity detail, boolean agree, String opinion) {
		detail.findViewById(agree ? R.id.btn_agree : R.id.btn_refuse).performClick();
		// Agree and refuse both start the opinion input screen, and the same intent is reused when
		// its result is delivered.
		Intent in = shadowOf(detail).getNextStartedActivity();
		IdeaInputActivity idea = Robolectric.buildActivity(IdeaInputActivity.class, in).setup().get();
		// Sending with an empty comment only shows a toast and must leave the input screen open.
		idea.findViewById(R.id.et_send_comment).performClick();
		assertEquals("请输入评论内容哦", ShadowToast.getTextOfLatestToast());
		assertFalse(idea.isFinishing());
		((EditText) idea.findViewById(R.id.et_comment)).setText(opinion);
		idea.findViewById(R.id.et_send_comment).performClick();
		assertTrue(idea.isFinishing());
		// The two screens were built separately, so the input screen's result is fed back to the
		// detail screen by hand; this starts the submit call.
		shadowOf(detail).receiveResult(in, Activity.RESULT_OK, shadowOf(idea).getResultIntent());
		TestSupport.idle(1500);
		// The submit's success toast and the detail screen closing are both checked only after the
		// call has had time to finish.
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		return detail;
	}

	private JsonObject record(String key, String value) {
		// Approval records, including closing cases keyed by endCaseId, are all looked up in the
		// one approvals table by any field.
		return server.getState().find("approvals", key, value);
	}

	private ApproveIndexModel counts() throws Exception {
		StdModel m = ServerApi.getInstance().getApprovalIndex("u3");
		// Calls the same index request the app uses and builds ApproveIndexModel from its result
		// JSON, so counts reflect the server after each decision.
		return (ApproveIndexModel) ReflectUtil.copy(ApproveIndexModel.class, new com.caldador.core.json.JSONObject(m.getResult()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void agencyFeeLossIsApprovedWithAnOpinion() throws Exception {
		// Read before acting, so the final check expects exactly one fewer pending item.
		int before = counts().getLoseCommissionCount();
		Intent in = openFirstPending(LoseCommissionListActivity.class, "代理费损失审核", 1);
		Activity info = Robolectric.buildActivity(LoseCommissionInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		assertEquals("阳光花园二期", text(info, R.id.tv_blockName));
		assertEquals("【项目经理】【财务】【区域公司负责人】", text(info, R.id.tv_follow));
		decide(info, true, "同意核销");
		JsonObject rec = record("approveId", "lose-a1");
		// Status stays "0" here after agreeing, unlike the data review further down, where the
		// same step gives "1".
		assertEquals("0", rec.get("status").getAsString());
		// The typed opinion is stored as the content of entry 1 in approveInfo.
		assertEquals("同意核销", rec.getAsJsonArray("approveInfo").get(1).getAsJsonObject().get("content").getAsString());
		assertEquals(before - 1, counts().getLoseCommissionCount());

		// the list's title switches the status: the item is gone from 待审 and shows under 已审
		Intent i = new Intent().putExtra("grop_name", "代理费损失审核");
		// A fresh list screen is opened to see the group as it now stands on the server.
		Activity list = Robolectric.buildActivity(LoseCommissionListActivity.class, i).setup().get();
		TestSupport.idle(1500);
		RefreshListFragment frag = ((LoseCommissionListActivity) list).refresFrag;
		// Only the footer row remains, so nothing is pending any more.
		assertEquals(0, frag.getListview().getListview().getAdapter().getCount() - 1);
		// Tapping the title opens a popup list of statuses; position 1 selects reviewed items.
		frag.frag_topbar.getTitle().performClick();
		ListView pop = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_dialog_list);
		pop.performItemClick(null, 1, 0);
		TestSupport.idle(1500);
		// The title prefix changes from 待审 to 已审, and the list reloads with that status.
		assertEquals("已审代理费损失审核", frag.frag_topbar.getTitle().getText().toString());
		ListView lv = frag.getListview().getListview();
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("阳光花园二期代理费损失", ((TextView) row.findViewById(R.id.proj_title)).getText().toString());
		// The reviewed row shows the outcome that was chosen.
		assertEquals("同意", ((TextView) row.findViewById(R.id.proj_option)).getText().toString());
	}

	@Test
	public void advisorFeeLossIsRejected() throws Exception {
		int before = counts().getLoseAdvisorCommissionCount();
		Intent in = openFirstPending(LoseAdvisorCommissionListActivity.class, "顾问费损失审核", 1);
		Activity info = Robolectric.buildActivity(LoseAdvisorCommissionInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		assertEquals("20000元", text(info, R.id.tv_lose_money));
		decide(info, false, "材料不全");
		JsonObject rec = record("approveId", "advisor-a1");
		assertEquals("0", rec.get("status").getAsString());
		// Refusing records 驳回 as the option and the logged-in user's name as optionUser.
		assertEquals("驳回", rec.get("option").getAsString());
		assertEquals("王建国", rec.get("optionUser").getAsString());
		assertEquals(before - 1, counts().getLoseAdvisorCommissionCount());
	}

	@Test
	public void dataReviewIsApproved() throws Exception {
		int before = counts().getMarketDataCount();
		Intent in = openFirstPending(MarketDataListActivity.class, "数据评审", 1);
		Activity info = Robolectric.buildActivity(MarketInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		assertEquals("120", text(info, R.id.tv_total_count));
		decide(info, true, "数据属实");
		// the flow's last node: the item is finished (审结)
		assertEquals("1", record("approveId", "market-a1").get("status").getAsString());
		assertEquals(before - 1, counts().getMarketDataCount());
	}

	@Test
	public void closingCaseShowsItsReportAndIsApproved() throws Exception {
		int before = counts().getBusoppEndCaseCount();
		Intent in = openFirstPending(CaseListActivity.class, "结案项目", 1);
		BaseActivity info = (BaseActivity) Robolectric.buildActivity(CaseProjectInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		assertEquals("清盘", text(info, R.id.tv_block_statu));
		// The top bar's right view opens the case report screen with the same case.
		info.topbar.getRightView().performClick();
		Activity report = Robolectric.buildActivity(CaseProjDetailActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		TestSupport.idle(1500);
		// The report screen fills its numbered status fields from the case, for example item 21
		// and the period result.
		assertEquals("备注:第21项", text(report, R.id.status21));
		assertEquals("按期结束", text(report, R.id.yqywjs));
		decide(info, true, "同意结案");
		// Closing cases are matched by endCaseId rather than approveId.
		assertEquals("0", record("endCaseId", "e1").get("status").getAsString());
		assertEquals(before - 1, counts().getBusoppEndCaseCount());
	}

	/** A reviewed item (no approve buttons): its attachment opens in the document viewer that the setting names. */
	@Test
	public void attachmentsListAndOpen() {
		// Both viewer base addresses come from system properties, so they point at the local
		// server, and the file address is appended to them.
		System.setProperty("crm.ow365_url", server.getBaseUrl() + "view?furl=");
		System.setProperty("crm.idocv_url", server.getBaseUrl() + "img?url=");
		// A model holding only the approveId is enough for the detail screen to load this reviewed
		// item.
		Intent in = new Intent().putExtra("model", model("lose-a2"));
		BaseActivity info = (BaseActivity) Robolectric.buildActivity(LoseCommissionInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		// A reviewed item hides the bottom bar that holds the agree and refuse buttons.
		assertEquals(android.view.View.GONE, info.findViewById(R.id.layout_bottom).getVisibility());
		info.topbar.getRightView().performClick();
		Activity acc = Robolectric.buildActivity(AccessoryActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("损失说明.pdf", text(acc, R.id.tv_file_name));
		acc.findViewById(R.id.ll).performClick();
		// The PDF opens through the view?furl= base followed by its file address.
		assertEquals(server.getBaseUrl() + "view?furl=http://127.0.0.1/files/lose-a2.pdf", loaded(shadowOf(acc).getNextStartedActivity()));

		in = new Intent().putExtra("model", model("advisor-a2"));
		info = (BaseActivity) Robolectric.buildActivity(LoseAdvisorCommissionInfoActivity.class, in).setup().get();
		TestSupport.idle(1500);
		info.topbar.getRightView().performClick();
		Activity gw = Robolectric.buildActivity(GWAccessoryActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) gw.findViewById(R.id.lv);
		// This attachment screen lists every file, here two of them.
		assertEquals(2, lv.getAdapter().getCount());
		View second = lv.getAdapter().getView(1, null, lv);
		assertEquals("结算单.jpg", ((TextView) second.findViewById(R.id.tv_file_name)).getText().toString());
		second.findViewById(R.id.ll).performClick();
		// The JPG opens through the img?url= base instead.
		assertEquals(server.getBaseUrl() + "img?url=http://127.0.0.1/files/advisor-a2.jpg", loaded(shadowOf(gw).getNextStartedActivity()));
	}

	/** The document viewer answers a page's alert, and a link that no app opens leaves the page as it is. */
	@Test
	public void viewerAnswersAlertsAndKeepsUnopenedLinks() {
		Intent in = new Intent().putExtra(AccessoryWebViewActivity.ARG_URL, "http://127.0.0.1/files/lose-a2.pdf");
		Activity web = Robolectric.buildActivity(AccessoryWebViewActivity.class, in).setup().get();
		WebView wv = (WebView) web.findViewById(R.id.wv);
		final boolean[] answered = {false};
		// onJsAlert must report the alert as handled and complete the JsResult, which sets
		// answered.
		assertTrue(shadowOf(wv).getWebChromeClient().onJsAlert(wv, wv.getUrl(), "已下载", new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				answered[0] = true;
			}
		})));
		assertTrue(answered[0]);
		// From here on, starting an activity that no app can resolve throws, as on a device.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		// A weixin: link that no app opens must still be consumed, so the WebView does not try to
		// load it and the screen stays open.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://dl/chat"));
		assertFalse(web.isFinishing());
	}

	/** The data review list closes on back only, not on another key such as volume. */
	@Test
	public void dataReviewListStaysOnAVolumeKey() {
		Intent i = new Intent().putExtra("grop_name", "数据评审");
		Activity list = Robolectric.buildActivity(MarketDataListActivity.class, i).setup().get();
		// A volume key must not close the list.
		list.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(list.isFinishing());
		// Back is the key that finishes the screen.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}

	/** The workbench filter: a status, then a date range, sends the status; unticking the range sends no dates. */
	@Test
	public void filterSendsTheStatusAndDropsAnUntickedRange() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FilterFragment f = new FilterFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the commit at once, so the fragment's view exists before it is queried.
		host.getSupportFragmentManager().executePendingTransactions();
		// Holds type, start date and end date as onComplete last delivered them.
		final String[] sent = new String[3];
		f.setOnFilterSelListener(new FilterFragment.onFilterSelListener() {
			@Override
			public void onComplete(String type, String startDate, String endDate) {
				sent[0] = type;
				sent[1] = startDate;
				sent[2] = endDate;
			}

			@Override
			public void onCancel() {
			}
		});
		ListView lv = (ListView) f.getView().findViewById(R.id.lv_filter);
		// Filter positions are fixed: position 1 is the status 创建 and position 10 is the
		// last-seven-days range.
		lv.getAdapter().getView(1, null, lv).performClick();// 创建
		lv.getAdapter().getView(10, null, lv).performClick();// 最近七天
		f.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals("创建", sent[0]);
		// With the range ticked, a start date is sent.
		assertFalse(sent[1].isEmpty());
		// Clicking the range again unticks it, while the status stays selected.
		lv.getAdapter().getView(10, null, lv).performClick();
		f.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals("创建", sent[0]);
		// An unticked range sends empty strings, not null, for both dates.
		assertEquals("", sent[1]);
		assertEquals("", sent[2]);
	}

	private static com.caldador.crm.ui.masterwrok.model.LoseCommissionModel model(String approveId) {
		// Builds a model with only the approveId set, enough for a detail screen to load by id.
		com.caldador.crm.ui.masterwrok.model.LoseCommissionModel m = new com.caldador.crm.ui.masterwrok.model.LoseCommissionModel();
		m.setApproveId(approveId);
		return m;
	}

	/** Starts the web viewer with the intent and returns the address its WebView loaded. */
	private static String loaded(Intent viewer) {
		Activity web = Robolectric.buildActivity(AccessoryWebViewActivity.class, viewer).setup().get();
		// Returns the last URL the viewer's WebView was asked to load, so the address it built can
		// be compared.
		return shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
	}
}
