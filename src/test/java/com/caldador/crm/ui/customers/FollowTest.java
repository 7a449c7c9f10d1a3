package com.caldador.crm.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.model.FollowModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Issue 6: add a follow-up, list a customer's follow-ups, the phone follow-up after a call. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	@Before
	public void login() {
		TestSupport.loginSales();
	}

	private static Intent intent(String salesCusId) {
		CustomerModel m = new CustomerModel();
		m.setCustSalesId(salesCusId);
		m.setCustName("客户" + salesCusId);
		return new Intent().putExtra("model", m);
	}

	private static AddFollowActivity addFollow(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), AddFollowActivity.class);
		AddFollowActivity a = Robolectric.buildActivity(AddFollowActivity.class, intent).setup().get();
		TestSupport.idle(1500);
		return a;
	}

	private static void select(AddFollowActivity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		TestSupport.idle(300);
	}

	private static void submit(AddFollowActivity a, String content) {
		((TextView) a.findViewById(R.id.et_followContent)).setText(content);
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
	}

	private static List<JsonObject> follows(String salesCusId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : TestSupport.server().getState().table("follows")) {
			if (f.get("salesCusId").getAsString().equals(salesCusId)) {
				out.add(f);
			}
		}
		return out;
	}

	@Test
	public void addFollowRefusesShortContentThenSaves() {
		AddFollowActivity a = addFollow(intent("cs7"));
		select(a, R.id.sp_followWay, 1);
		select(a, R.id.sp_followLevel, 0);
		submit(a, "好好好好好好好好好");
		assertEquals("请输入正确的内容", ShadowToast.getTextOfLatestToast());
		submit(a, "客户想看三房的样板间");
		assertTrue(a.isFinishing());
		JsonObject f = follows("cs7").get(0);
		assertEquals("短信跟进", f.get("followWay").getAsString());
		assertEquals("A级", f.get("followLevel").getAsString());
		assertEquals(((TextView) a.findViewById(R.id.btn_next_follow_time)).getText().toString(),
				f.get("followNextFollowTime").getAsString());
	}

	@Test
	public void listShowsFollowUpsNewestFirst() {
		FollowActivity a = Robolectric.buildActivity(FollowActivity.class,
				intent("cs1").setClass(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().get();
		TestSupport.idle(1500);
		ListAdapter rows = ((PRListView) a.findViewById(R.id.lv_refresh_list)).getListview().getAdapter();
		List<String> contents = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof FollowModel) {
				contents.add(((FollowModel) rows.getItem(i)).getFollowContent());
			}
		}
		assertEquals(3, contents.size());
		assertTrue(contents.get(0).startsWith("第3次"));
		assertTrue(contents.get(2).startsWith("第1次"));
	}

	@Test
	public void phoneFollowUpAfterCallPreselectsPhoneWay() {
		AddFollowActivity a = addFollow(intent("cs8").putExtra(AddFollowActivity.ARG_FOLLOW_TYPE, "电话跟进"));
		assertEquals(0, ((Spinner) a.findViewById(R.id.sp_followWay)).getSelectedItemPosition());
		select(a, R.id.sp_followLevel, 2);
		submit(a, "电话沟通了首付和贷款方案");
		assertEquals("电话跟进", follows("cs8").get(0).get("followWay").getAsString());
	}
}
