package com.caldador.crm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.json.JSONObject;
import com.caldador.core.utils.ReflectUtil;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.PushProjectModel;
import com.caldador.crm.model.ProjectModel;
import com.caldador.crm.ui.masterwrok.BusoppCloseDetailActivity;
import com.caldador.crm.ui.masterwrok.BusoppStartDetailtActivity;
import com.caldador.crm.ui.masterwrok.ContractDetailActivity;
import com.caldador.crm.ui.masterwrok.IdeaInputActivity;
import com.caldador.crm.ui.masterwrok.LoseCommissionListActivity;
import com.caldador.crm.ui.masterwrok.ProjectListActivity;
import com.caldador.crm.ui.masterwrok.TouBiaoPinShenDetailActivity;
import com.caldador.crm.ui.masterwrok.model.ApproveIndexModel;
import com.caldador.crm.fragment.RefreshListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import standin.crm.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The master workbench: pending counts, the group dialogs, the avatar, the project groups' approvals, pushes. */
@RunWith(RobolectricTestRunner.class)
public class MasterWorkPlatformActivityTest {

	private CrmServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.login("u3", "王建国", "s1", "总裁");
	}

	private ApproveIndexModel counts() throws Exception {
		String result = ServerApi.getInstance().getApprovalIndex("u3").getResult();
		// The raw JSON result is mapped field by field onto ApproveIndexModel by ReflectUtil.copy.
		return (ApproveIndexModel) ReflectUtil.copy(ApproveIndexModel.class, new JSONObject(result));
	}

	private static int business(ApproveIndexModel c) {
		// The first badge sums five approval kinds; counts of 2, 1, 3, 0 and 1 would show as 7.
		return c.getBusoppStartCount() + c.getBusoppPriceCount() + c.getContractCount() + c.getBusoppCloseCount() + c.getBusoppEndCaseCount();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static android.view.View byText(android.view.View v, String text) {
		// Searches depth-first for the first TextView whose whole text equals the label. It
		// returns null when none matches, so callers fail with a NullPointerException if a label
		// is missing.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.view.View found = byText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A count badge: its number, "0" when it is hidden. */
	private static String badge(android.view.View v) {
		// Only GONE counts as zero; an INVISIBLE badge still has its text read. The view must be a
		// TextView.
		return v.getVisibility() == android.view.View.GONE ? "0" : ((TextView) v).getText().toString();
	}

	/** Without an avatar of the user's, the header behind the avatar is the default avatar blurred: it must decode as a bitmap. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headerShowsTheDefaultAvatarBlurred() {
		// Runs under Robolectric's native graphics, so the bitmap decoding and blurring behind the
		// header actually execute.
		Activity w = Robolectric.buildActivity(MasterWorkPlatformActivity.class).setup().get();
		TestSupport.idle(1000);
		assertNotNull(((ImageView) w.findViewById(R.id.iv_zoom)).getDrawable());
	}

	@Test
	public void workbenchShowsCountsOpensTheGroupDialogsAndChangesTheAvatar() throws Exception {
		// The counts are read from the server before the screen opens, giving a figure that does
		// not depend on the screen.
		ApproveIndexModel c = counts();
		Activity w = Robolectric.buildActivity(MasterWorkPlatformActivity.class).setup().get();
		TestSupport.idle(1500);
		assertEquals("王建国", text(w, R.id.tv_user_name));
		assertEquals(String.valueOf(business(c)), badge(w.findViewById(R.id.tv_read_count1)));
		// The second badge sums the two commission counts, e.g. 2 and 1 show as 3.
		assertEquals(String.valueOf(c.getLoseCommissionCount() + c.getLoseAdvisorCommissionCount()), badge(w.findViewById(R.id.tv_read_count2)));

		w.findViewById(R.id.btn_master_1).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Inside the first dialog, the second item's badge carries the tender review count, i.e.
		// the price count.
		assertEquals(String.valueOf(c.getBusoppPriceCount()), badge(d.findViewById(R.id.tv_read_count2)));
		d.findViewById(R.id.btn_master_2).performClick();
		Intent list = shadowOf(w).getNextStartedActivity();
		assertEquals(ProjectListActivity.class.getName(), list.getComponent().getClassName());
		// The list learns its group from this extra, whose key is spelled as the app spells it.
		assertEquals("投标评审", list.getStringExtra("grop_name"));

		w.findViewById(R.id.btn_master_2).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.valueOf(c.getLoseCommissionCount()), badge(d.findViewById(R.id.tv_read_count4)));
		d.findViewById(R.id.btn_master_4).performClick();
		assertEquals(LoseCommissionListActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());

		w.findViewById(R.id.btn_setting).performClick();
		Intent setting = shadowOf(w).getNextStartedActivity();
		assertEquals("com.caldador.crm.ui.setting.SettingActivity", setting.getComponent().getClassName());
		// This user's role is passed as 0; a missing extra would read as -1.
		assertEquals(0, setting.getIntExtra("user_role", -1));

		// a picture from the gallery becomes the avatar, kept on the device
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The shadow content resolver serves this URI from the PNG bytes registered next, so the
		// picked result reads a real 200x200 image.
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		w.findViewById(R.id.iv_user_head).performClick();
		TestSupport.idle(500);
		// The avatar sheet's gallery entry is found by its label, because the test does not look
		// it up by id.
		byText(w.getWindow().getDecorView(), "相册").performClick();
		Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning RESULT_OK with the URI hands the picture to the activity's result handling.
		// The saved avatar file must then exist and be non-empty.
		shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		String path = XJXApplication.getInstance().getUserImgUri();
		assertTrue(new File(path).length() > 0);
	}

	/** Opens a project group's list from the workbench's dialog and its first pending project. */
	private Intent firstPending(Activity w, int button, String group) {
		// Every group opens from the first workbench dialog, and the button id chooses which group
		// inside it.
		w.findViewById(R.id.btn_master_1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		// The list is built from the intent the dialog started, so its extras decide which group
		// it shows.
		Activity l = Robolectric.buildActivity(ProjectListActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
		TestSupport.idle(1500);
		RefreshListFragment f = (RefreshListFragment) ((ProjectListActivity) l).getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		// The title is the pending prefix followed by the group's name, which checks that the
		// right list opened.
		assertEquals("待审" + group, f.frag_topbar.getTitle().getText().toString());
		// Position 0 is the first pending project; the detail intent it starts is returned for the
		// caller to build.
		f.getListview().getListview().performItemClick(null, 0, 0);
		return shadowOf(l).getNextStartedActivity();
	}

	private void opinion(Activity detail, int button, String text) {
		detail.findViewById(button).performClick();
		Intent in = shadowOf(detail).getNextStartedActivity();
		IdeaInputActivity idea = Robolectric.buildActivity(IdeaInputActivity.class, in).setup().get();
		idea.findViewById(R.id.et_send_comment).performClick();
		// A blank comment must be refused with a toast first, so the send path is checked both
		// empty and filled.
		assertEquals("请输入评论内容哦", ShadowToast.getTextOfLatestToast());
		((EditText) idea.findViewById(R.id.et_comment)).setText(text);
		idea.findViewById(R.id.et_send_comment).performClick();
		// The idea screen's result intent is handed back to the detail screen as the system would,
		// and the detail screen is then expected to finish.
		shadowOf(detail).receiveResult(in, Activity.RESULT_OK, shadowOf(idea).getResultIntent());
		TestSupport.idle(1500);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void projectGroupsAreApprovedOrRejectedAndTheCountDrops() throws Exception {
		ActivityController<MasterWorkPlatformActivity> wc = Robolectric.buildActivity(MasterWorkPlatformActivity.class).setup();
		Activity w = wc.get();
		TestSupport.idle(1500);
		// The badge is read before any decision. Four decisions follow, so it must drop by exactly
		// 4.
		int before = Integer.parseInt(badge(w.findViewById(R.id.tv_read_count1)));

		Activity start = Robolectric.buildActivity(BusoppStartDetailtActivity.class, firstPending(w, R.id.btn_master_1, "拓展立项")).setup().get();
		TestSupport.idle(1500);
		assertEquals("年度代理销售 5 亿", text(start, R.id.tv_targetOne));
		opinion(start, R.id.btn_agree, "同意立项");

		Activity price = Robolectric.buildActivity(TouBiaoPinShenDetailActivity.class, firstPending(w, R.id.btn_master_2, "投标评审")).setup().get();
		TestSupport.idle(1500);
		assertEquals("三家竞标，我方报价居中", text(price, R.id.tv_busOfferSituation));
		opinion(price, R.id.btn_refuse, "报价偏低");

		Activity contract = Robolectric.buildActivity(ContractDetailActivity.class, firstPending(w, R.id.btn_master_3, "合同")).setup().get();
		TestSupport.idle(1500);
		assertEquals("50000000元", text(contract, R.id.tv_expectSaleMoney));
		opinion(contract, R.id.btn_agree, "同意签约");

		// closing an opportunity takes no opinion
		Activity close = Robolectric.buildActivity(BusoppCloseDetailActivity.class, firstPending(w, R.id.btn_master_4, "商机关闭")).setup().get();
		TestSupport.idle(1500);
		assertEquals("赢单竞争对手：", text(close, R.id.tv_item_name));
		close.findViewById(R.id.btn_agree).performClick();
		TestSupport.idle(1500);
		assertEquals("审批已同意", ShadowToast.getTextOfLatestToast());

		assertEquals("0", server.getState().find("approvals", "contractId", "start-c1").get("status").getAsString());
		assertEquals("驳回", server.getState().find("approvals", "contractId", "price-c1").get("option").getAsString());
		assertEquals("同意", server.getState().find("approvals", "contractId", "close-c1").get("option").getAsString());
		// Pausing and resuming is expected to reload the badge from the server.
		wc.pause().resume();
		TestSupport.idle(1500);
		assertEquals(String.valueOf(before - 4), badge(w.findViewById(R.id.tv_read_count1)));
	}

	/** A contract the PC must approve: the phone refuses to decide it. */
	@Test
	public void contractForThePcIsNotDecidedOnThePhone() {
		ProjectModel m = new ProjectModel();
		m.setContractId("contract-c2");
		m.setOppId("contract-o2");
		Activity a = Robolectric.buildActivity(ContractDetailActivity.class, new Intent().putExtra("model", m)).setup().get();
		TestSupport.idle(1500);
		a.findViewById(R.id.btn_agree).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("法务、公章保管人、合同保管人无法在手机端"));
		// Null here means no opinion screen was opened.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pushOfTypeTwoOpensTheProjectDetail() {
		PushProjectModel p = new PushProjectModel();
		// With type 2, this t value is expected to open the tender review detail for the given
		// ids.
		p.setT(1);
		p.setcId("price-c2");
		p.setoId("price-o2");
		Intent in = new Intent().putExtra("type", 2).putExtra("model", p);
		Activity w = Robolectric.buildActivity(MasterWorkPlatformActivity.class, in).setup().get();
		TestSupport.idle(1500);
		Intent detail = shadowOf(w).getNextStartedActivity();
		assertEquals(TouBiaoPinShenDetailActivity.class.getName(), detail.getComponent().getClassName());
		ProjectModel m = (ProjectModel) detail.getSerializableExtra("model");
		assertEquals("price-c2", m.getContractId());
		Activity a = Robolectric.buildActivity(TouBiaoPinShenDetailActivity.class, detail).setup().get();
		TestSupport.idle(1500);
		assertNotNull(text(a, R.id.tv_oppName));
		assertEquals("滨江一号三期投标评审", text(a, R.id.tv_oppName));

		p.setT(4); // a kind of approval this app has no screen for: nothing opens
		// The same intent is reused with the changed model, because putExtra returns the intent it
		// modified.
		Activity other = Robolectric.buildActivity(MasterWorkPlatformActivity.class, in.putExtra("model", p)).setup().get();
		TestSupport.idle(1500);
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	/** A tender review's attachment: a secure link opens in the browser; a record without one is told so. */
	@Test
	public void tenderAttachmentOpensASecureLinkOrSaysItIsWrong() {
		// Gson returns the stored object itself, so editing it changes the record that the next
		// screen load receives.
		com.google.gson.JsonObject detail = server.getState().find("approvals", "contractId", "price-c3").getAsJsonObject("detail");
		detail.addProperty("fileUrl", "https://127.0.0.1/files/price-c3.pdf");
		assertEquals("https://127.0.0.1/files/price-c3.pdf", shadowOf(tenderAttachment()).getNextStartedActivity().getDataString());
		// Without a link, the screen shows a toast and starts nothing.
		detail.remove("fileUrl");
		Activity a = tenderAttachment();
		assertEquals("附件地址不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Opens the tender review price-c3 and taps its 附件. */
	private static Activity tenderAttachment() {
		ProjectModel m = new ProjectModel();
		m.setContractId("price-c3");
		m.setOppId("price-o3");
		// The cast to BaseActivity reaches the top bar, whose right view is the attachment button.
		com.caldador.core.BaseActivity a = (com.caldador.core.BaseActivity) Robolectric.buildActivity(TouBiaoPinShenDetailActivity.class, new Intent().putExtra("model", m)).setup().get();
		TestSupport.idle(1500);
		a.topbar.getRightView().performClick();
		return a;
	}
}
