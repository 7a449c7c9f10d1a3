/*
 * Exercises the customer detail, add-phone and add-customer screens with Robolectric and checks
 * the server's stored customers after each submit. Phone edits pass through a popup that splits
 * numbers into new ones and already-held ones, and keepPhones chooses from it. Field pickers open
 * in the fragment container from tagged rows, are tapped by attribute name and, when multi-select,
 * are confirmed with the top bar's right button. The server field is set in the @Before method,
 * and the stored() lookups read through it.
 */
package com.caldador.crm.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.CusDeatilSubFragment;
import com.caldador.crm.model.CusDetailInfoModel;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.ui.view.AddPhoneLayout;
import com.caldador.crm.ui.view.AddPhoneLayoutItem;
import com.caldador.crm.ui.view.TopBar;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import standin.crm.CrmServer;

/** Phones and adding customers against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {
	private CrmServer server;

	@Before
	public void login() {
		server = TestSupport.server();
		TestSupport.loginSales();
	}

	private JsonObject stored(String key, String value) {
		return server.getState().find("customers", key, value);
	}

	private <T extends Activity> T open(Class<T> c, Intent intent) {
		// Points the given intent at class c, which changes the caller's intent, then runs setup
		// and idles so loaded data is on screen before assertions.
		T a = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
		TestSupport.idle(1500);
		return a;
	}

	private CustomerDetailActivity openCustomer(String salesCusId) {
		CustomerModel m = new CustomerModel();
		m.setCustSalesId(salesCusId);
		// The detail screen opens from a CustomerModel carrying only the sales customer id, plus a
		// keyuan extra of "3".
		return open(CustomerDetailActivity.class, new Intent().putExtra("model", m).putExtra("keyuan", "3"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void heldPhoneIsReportedAndCheckedOnceForWhatWasTyped() {
		CustomerDetailActivity a = openCustomer("cs4");
		set(a, R.id.et_phone, "13800000004;13800000007;13700000009");
		// Typing three numbers starts the held-phone check, and the popup lists two of them as
		// already held.
		TestSupport.idle(1500);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		LinearLayout old = (LinearLayout) pop.getContentView().findViewById(R.id.layout_old_phones);
		assertEquals(2, old.getChildCount());
		keepPhones();
		TestSupport.idle(1500);
		// Keeping the first new number and the first held one puts the new number first, then the
		// held one, joined by ';'.
		assertEquals("13700000009;13800000004", text(a, R.id.et_phone));
		// The latest popup is still the same instance, so writing the chosen numbers back into the
		// field did not start a second check.
		assertSame(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// The last request to the server carried the typed string, unchanged, as mobiles.
		assertEquals("13800000004;13800000007;13700000009", server.lastRequest().param("mobiles"));
	}

	@Test
	public void addedPhonesReachTheCustomer() {
		CustomerDetailActivity a = openCustomer("cs4");
		a.findViewById(R.id.btn_add_phone).performClick();
		// The add-phone screen is recorded as a started activity; the test opens it from that
		// intent and hands its result back with receiveResult.
		Intent started = shadowOf(a).getNextStartedActivity();
		AddPhoneActivity add = open(AddPhoneActivity.class, started);
		AddPhoneLayout phones = (AddPhoneLayout) add.findViewById(R.id.layout_add_phone);
		AddPhoneLayoutItem primary = (AddPhoneLayoutItem) phones.getChildAt(0);
		primary.setText("13700000011");
		// Tapping the row's button once a number is filled in adds a second row.
		primary.findViewById(R.id.btn_open_delete).performClick();
		assertEquals(2, phones.getChildCount());
		assertEquals("完成", add.getTopbar().getRightView().getText().toString());
		add.getTopbar().getRightView().performClick();
		shadowOf(a).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestSupport.idle(1500);
		// The returned number is appended after the customer's existing phone.
		assertEquals("13800000004;13700000011", text(a, R.id.et_phone));
		keepPhones(); // its own phone counts as held
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		// After the popup choice, the stored phones put the new number before the existing one.
		assertEquals("13700000011;13800000004", stored("custSalesId", "cs4").get("custPhones").getAsString());
	}

	/** In the duplicate-phone popup: keeps the first new phone and the first held one, then 确定. */
	private static void keepPhones() {
		// Clicks child 0 of the new-phones list, then child 0 of the held-phones list; an empty
		// list makes that click throw NullPointerException.
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int id : new int[] { R.id.layout_new_phones, R.id.layout_old_phones }) {
			((ViewGroup) v.findViewById(id)).getChildAt(0).performClick();
		}
		v.findViewById(R.id.btn_ok).performClick();
	}

	/** Opens the picker of the row tagged tag. */
	private static CusDeatilSubFragment<?> picker(CustomerDetailActivity a, String tag) {
		a.findViewById(R.id.layout_cus_detail).findViewWithTag(tag).performClick();
		TestSupport.idle(1000);
		// Returns whatever fragment then fills frag_container, cast without a check.
		return (CusDeatilSubFragment<?>) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
	}

	/** Taps each item in the picker. */
	private static void tap(CusDeatilSubFragment<?> picker, String... items) {
		ListView lv = picker.getListview().getWrappedList();
		for (String item : items) {
			// Every position whose attribute name equals the item is clicked, so a name given
			// twice is clicked twice and a name not found is skipped. A single idle follows all
			// the clicks.
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if (item.equals(((CusDetailInfoModel) lv.getAdapter().getItem(i)).getAttrName())) lv.performItemClick(null, i, i);
			}
		}
		TestSupport.idle(500);
	}

	/** Picks the source in the picker the source field opens (a single pick closes it). */
	private static void pickSource(AddCustomerActivity a, String source) {
		tap(picker(a, "custFromSource"), source);
	}

	@Test
	public void addCustomerChecksRequiredFieldsThenSaves() {
		AddCustomerActivity a = open(AddCustomerActivity.class, new Intent());
		set(a, R.id.et_cus_name, "新客户");
		set(a, R.id.et_phone, "13700000001");
		a.findViewById(R.id.btn_submit).performClick();
		// With a name and a phone but no source, submit is refused with a toast naming the source
		// field.
		assertEquals("请输入客户来源：", ShadowToast.getTextOfLatestToast());
		pickSource(a, "来访");
		assertEquals("客户来源：来访", text(a, R.id.tv_cus_source));
		a.findViewById(R.id.btn_submit).performClick();
		// Once a source is picked, the next missing field reported is the age group.
		assertEquals("请输入年龄段", ShadowToast.getTextOfLatestToast());
		pickSource(a, "来电");
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		JsonObject c = stored("custPhones", "13700000001");
		// The second pick replaced the first, and the record carries the logged-in user's id u1.
		assertEquals("来电", c.get("custFromSource").getAsString());
		assertEquals("u1", c.get("userId").getAsString());
		assertTrue(a.isFinishing());
	}

	/** Taps each item in the picker, then 完成. */
	private static void choose(CusDeatilSubFragment<?> picker, String... items) {
		tap(picker, items);
		((TopBar) picker.getView().findViewById(R.id.frag_topbar)).getRightView().performClick();
		TestSupport.idle(500);
	}

	@Test
	public void infoChannelAndCarePointPickersSaveWhatWasPicked() {
		CustomerDetailActivity a = openCustomer("cs4");
		// Channels picked together are stored by kind: two land in the newspaper field joined by
		// ',' and one in the network field.
		choose(picker(a, "custInfoChannel"), "广州日报", "安居客", "羊城晚报");
		choose(picker(a, "custCarePoint"), "价格", "地段", "户型", "交通");
		// A fourth care point is refused with a toast. The stored points are compared as a set, so
		// their order does not matter.
		assertEquals("最多只能选三项", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		JsonObject c = stored("custSalesId", "cs4");
		assertEquals("广州日报,羊城晚报", c.get("custChannelNewspaper").getAsString());
		assertEquals("安居客", c.get("custChannelNetwork").getAsString());
		assertEquals(new HashSet<>(Arrays.asList("价格", "地段", "户型")),
				new HashSet<>(Arrays.asList(c.get("custCarePoint").getAsString().split(","))));
		// Reopening the customer preselects all three saved channels.
		assertEquals(3, picker(openCustomer("cs4"), "custInfoChannel").getSelectedList().size());
	}

	@Test
	public void deselectingTheFirstChannelKeepsTheOthers() {
		CustomerDetailActivity a = openCustomer("cs5");
		// Tapping the first channel again deselects it and keeps the one in between.
		choose(picker(a, "custInfoChannel"), "广州日报", "羊城晚报", "广州日报");
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		assertEquals("羊城晚报", stored("custSalesId", "cs5").get("custChannelNewspaper").getAsString());
	}

	@Test
	public void emptyPhoneRowsAddNoPhone() {
		CustomerDetailActivity a = openCustomer("cs5");
		a.findViewById(R.id.btn_add_phone).performClick();
		AddPhoneActivity add = open(AddPhoneActivity.class, shadowOf(a).getNextStartedActivity());
		AddPhoneLayout phones = (AddPhoneLayout) add.findViewById(R.id.layout_add_phone);
		AddPhoneLayoutItem primary = (AddPhoneLayoutItem) phones.getChildAt(0);
		primary.findViewById(R.id.btn_open_delete).performClick(); // a row left as it came
		primary.setText("13700000012");
		primary.findViewById(R.id.btn_open_delete).performClick();
		// A row left empty contributes nothing to the joined text.
		assertEquals("13700000012", phones.getText());
		add.getTopbar().getRightView().performClick();
		// The result model holds the customer's existing phone followed by the new one.
		assertEquals("13800000005;13700000012", ((CusDetailModel) shadowOf(add).getResultIntent()
				.getSerializableExtra(AddPhoneActivity.ARG_MODEL)).getCustPhones());
	}

	@Test
	public void convertChannelAndRecommendLeads() {
		open(AddCustomerActivity.class, new Intent().putExtra("type", "1").putExtra("cusId", "ch-t9")
				.putExtra("cusName", "报备客户").putExtra("mobile", "13700000002").putExtra("channel", "链家"))
				.findViewById(R.id.btn_submit).performClick();
		open(AddCustomerActivity.class, new Intent().putExtra("type", "2").putExtra("recommendCustomerId", "r-t9")
				.putExtra("cusName", "推荐客户").putExtra("mobile", "13700000003"))
				.findViewById(R.id.btn_submit).performClick();
		// One idle covers both submits.
		TestSupport.idle(1500);
		JsonObject channel = stored("custPhones", "13700000002");
		// The converted channel lead gets the fixed conversion source, and its lead id is stored
		// as channelCustomerId.
		assertEquals("报备转来访", channel.get("custFromSource").getAsString());
		assertEquals("ch-t9", channel.get("channelCustomerId").getAsString());
		assertEquals("r-t9", stored("custPhones", "13700000003").get("recommendCustomerId").getAsString());
	}
}
