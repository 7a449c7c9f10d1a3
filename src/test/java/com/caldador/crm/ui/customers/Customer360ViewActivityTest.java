/*
 * Drives the customer profile screen with Robolectric and checks both what it shows and what the
 * server stores for each customer. Each test opens the screen for one customer id and edits fields
 * directly or through the pickers, wheels, dialogs and contact lists it pushes into the fragment
 * container. It then submits and reads the stored record back through stored(). The helpers find
 * views by id, tag or displayed text and call TestSupport.idle between steps, so each assertion
 * sees the screen after its queued work. The nested Contacts provider feeds fixed names and
 * numbers to the contacts picker.
 */
package com.caldador.crm.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.view.wheelcity.WheelView;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.StickyListFragment;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.crm.Json;

@RunWith(RobolectricTestRunner.class)
public class Customer360ViewActivityTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one opens the profile as a logged-in sales user.
		TestSupport.loginSales();
	}

	private Customer360ViewActivity open(String custId) {
		// The customer id travels as the ARG_CUSTID extra, and setup() takes the activity through
		// create, start and resume.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Customer360ViewActivity.class);
		i.putExtra(Customer360ViewActivity.ARG_CUSTID, custId);
		Customer360ViewActivity a = Robolectric.buildActivity(Customer360ViewActivity.class, i).setup().get();
		// The idle lets the profile load land, so callers can assert on filled fields straight
		// after open returns.
		TestSupport.idle(600);
		return a;
	}

	private static String text(Customer360ViewActivity a, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the id is not in the layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static TextView row(Customer360ViewActivity a, String tag) {
		// Profile rows are found by tag, searched only under layout_cus_360; an unknown tag yields
		// null and the caller's next call throws.
		return (TextView) a.findViewById(R.id.layout_cus_360).findViewWithTag(tag);
	}

	private static Fragment top(Customer360ViewActivity a) {
		// The fragment now in frag_container, or null when nothing has been pushed; the pickers
		// and sub-screens opened from the profile show up here.
		return a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
	}

	private static JsonObject stored(String custId) {
		// Looks up the customer by custId in the server's customers table; the tests read saved
		// fields from it and one test changes it before opening the screen.
		return TestSupport.server().getState().find("customers", "custId", custId);
	}

	private static void clickItem(ListView lv, String label) {
		// Each row is built fresh through the adapter rather than read from on-screen children, so
		// rows outside the visible area can match too.
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// The first row whose flattened text contains label as a substring is clicked, with
			// its position also passed as the id.
			if (texts(v).contains(label)) {
				lv.performItemClick(v, i, i);
				TestSupport.idle(100);
				return;
			}
		}
		// Reached only when no row matched.
		throw new AssertionError(label + " not in list");
	}

	private static String texts(View v) {
		// A TextView, including a Button, yields its text alone. Any ViewGroup appends each
		// child's result followed by '|', and other views yield an empty string. For a row holding
		// TextViews "A" and "B", the result is "A|B|".
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
		}
		return sb.toString();
	}

	/** Opens 通讯录 from the profile and waits for the device's contacts to be listed. */
	private static StickyListFragment contacts(Customer360ViewActivity a) throws Exception {
		a.findViewById(R.id.btn_contacts).performClick();
		TestSupport.idle(200);
		// The cast is unchecked, so it throws if the contacts screen did not open.
		StickyListFragment f = (StickyListFragment) top(a);
		// Polls until the wrapped list has at least one row, because the list fills after the
		// click rather than within the fixed idle.
		waitFor(() -> f.getListview().getWrappedList().getCount() > 0);
		return f;
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Checks the condition up to 50 times, calling idle(100) after each false result. It
		// returns quietly if the condition never holds, which leaves the failure to the caller's
		// assertions.
		for (int i = 0; i < 50 && !done.call(); i++) TestSupport.idle(100);
	}

	private static View withText(View v, String text) {
		// Depth-first search for the first TextView whose text equals text exactly; null when
		// there is none.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static void submitAndReopen(Customer360ViewActivity a) {
		// Clicks submit and asserts that the activity is finishing, which the tests take as the
		// save having gone through; callers then read the stored record or call open again.
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(800);
		assertTrue("saved and closed", a.isFinishing());
	}

	@Test
	public void editsTheProfileAndShowsItWhenOpenedAgain() {
		Customer360ViewActivity a = open("p2");
		// p2 opens with its stored name and age group already rendered.
		assertEquals("刘芳", text(a, R.id.et_cus_name));
		assertEquals("年龄段：26-35岁", row(a, "custAGE").getText().toString());
		((EditText) a.findViewById(R.id.et_qq)).setText("778899");
		((EditText) a.findViewById(R.id.et_email)).setText("bad-mail");
		// This submit carries a malformed email; the stored QQ staying empty shows that nothing
		// was saved, the QQ included.
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(300);
		assertEquals("", Json.str(stored("p2"), "custQQ"));
		((EditText) a.findViewById(R.id.et_email)).setText("lf@example.com");
		a.findViewById(R.id.sex_switch_man).performClick();
		submitAndReopen(a);
		assertEquals("778899", Json.str(stored("p2"), "custQQ"));
		// A fresh activity must read the saved values back from the server, not from the old
		// instance's fields.
		Customer360ViewActivity again = open("p2");
		assertEquals("778899", text(again, R.id.et_qq));
		assertEquals("lf@example.com", text(again, R.id.et_email));
		assertEquals("先生", Json.str(stored("p2"), "custSex"));
	}

	@Test
	public void picksDictionaryValuesSingleAndMultiple() {
		Customer360ViewActivity a = open("p1");
		// The interests row opens a multi-select list that stays open until tb_right confirms it.
		row(a, "custInterstart").performClick();
		TestSupport.idle(500);
		StickyListFragment multi = (StickyListFragment) top(a);
		clickItem(multi.getListview().getWrappedList(), "旅游");
		multi.getView().findViewById(R.id.tb_right).performClick();
		TestSupport.idle(300);
		String hobby = row(a, "custInterstart").getText().toString();
		// The confirmed text keeps the interest that was already there plus the one just tapped.
		assertTrue(hobby, hobby.startsWith("兴趣爱好：") && hobby.contains("阅读") && hobby.contains("旅游"));

		// The source row opens a single-choice list that closes on the first tap, so no confirm
		// click follows.
		row(a, "custRecruiterWay").performClick();
		TestSupport.idle(500);
		StickyListFragment single = (StickyListFragment) top(a);
		clickItem(single.getListview().getWrappedList(), "来电");
		TestSupport.idle(300);
		assertEquals("客户来源：来电", row(a, "custRecruiterWay").getText().toString());
		submitAndReopen(a);
		assertEquals("来电", Json.str(stored("p1"), "custRecruiterWay"));
		assertTrue(Json.str(stored("p1"), "custInterstart").contains("旅游"));
	}

	@Test
	public void entersTheAddressWithTheWheels() {
		Customer360ViewActivity a = open("p1");
		a.findViewById(R.id.btn_constant_address).performClick();
		TestSupport.idle(200);
		Fragment f = top(a);
		// The address sub-screen's location button shows a popup of three wheels.
		f.getView().findViewById(R.id.btn_choose_location).performClick();
		View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// For p1 the province wheel starts at index 2 before any drag.
		assertEquals(2, ((WheelView) pop.findViewById(R.id.province)).getCurrentItem());
		// Province and city move up one row each and the district two.
		drag(pop.findViewById(R.id.province), 1);
		drag(pop.findViewById(R.id.city), 1);
		drag(pop.findViewById(R.id.country), 2);
		((EditText) f.getView().findViewWithTag("custRoad")).setText("中山路");
		f.getView().findViewById(R.id.tb_right).performClick();
		TestSupport.idle(200);
		// The rendered address combines the chosen city and district, the typed road and the parts
		// the screen already held.
		assertEquals("通讯地址：宁波市鄞州区中山路100号阳光花园3栋-2单元-1201", text(a, R.id.btn_constant_address));
		submitAndReopen(a);
		assertEquals("宁波市", Json.str(stored("p1"), "custCity"));
		assertEquals("鄞州区", Json.str(stored("p1"), "custArea"));
	}

	/** Drags a wheel up by the given number of 40dp rows. */
	private static void drag(View wheel, int rows) {
		// Converts rows of 40dp to pixels and adds one pixel; at density 1.5, two rows give
		// 2*40*1.5+1 = 121 pixels.
		float dy = rows * 40 * wheel.getResources().getDisplayMetrics().density + 1;
		// Down, move and up all use x 10. The finger goes from y 300 to 300 - dy, so the wheel is
		// dragged upward.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300 - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
	}

	@Test
	public void picksPhoneNumbersFromTheDeviceContacts() throws Exception {
		// Registers Contacts under the contacts authority, so the picker's queries are answered by
		// the fixed data below.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Customer360ViewActivity a = open("p1");
		StickyListFragment f = contacts(a);
		ListView lv = f.getListview().getWrappedList();
		// All three contacts are listed, and the order differs from the provider's, which returns
		// the Latin-named contact last.
		assertEquals(3, lv.getCount());
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("Alice"));
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("李四"));
		View bar = f.getView().findViewById(R.id.sidebar);
		// y is the middle of the twelfth of 27 equal bands down the side bar; touching there must
		// show L in the letter tip.
		float y = bar.getHeight() * 11.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("L", ((TextView) f.getView().findViewById(R.id.word_tip)).getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// A contact with two numbers opens a dialog listing them, and both are checked before
		// confirming.
		clickItem(lv, "李四");
		ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_cus_store);
		numbers.performItemClick(null, 0, 0);
		numbers.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		TestSupport.idle(500);
		// The picked numbers are joined with ';' in list order.
		assertEquals("13911112222;13800000003", text(a, R.id.et_phone));
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()); // 13800000003 is held
	}

	@Test
	public void aSecondContactsNumbersAreOffered() throws Exception {
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Customer360ViewActivity a = open("p3");
		ListView lv = contacts(a).getListview().getWrappedList();
		clickItem(lv, "李四");
		// The first contact's dialog is cancelled without a pick. Item 1 of the second contact's
		// list is that contact's second number, and the field ends up holding only it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
		clickItem(lv, "张三");
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_cus_store)).performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		TestSupport.idle(500);
		assertEquals("13811113333", text(a, R.id.et_phone));
	}

	@Test
	public void leavingTheContactsWhileTheyLoad() {
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Customer360ViewActivity a = open("p3");
		a.findViewById(R.id.btn_contacts).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		// Pops the contacts screen straight after it is added, before its list can load.
		a.getSupportFragmentManager().popBackStackImmediate();
		TestSupport.idle(500);
		// After the idle the container must still be empty, so the late load neither brings the
		// screen back nor throws.
		assertEquals(null, top(a));
	}

	@Test
	public void clearingTheEmailClearsIt() {
		Customer360ViewActivity a = open("p1");
		((EditText) a.findViewById(R.id.et_email)).setText("");
		// Submitting with the email emptied must leave the stored email empty.
		submitAndReopen(a);
		assertEquals("", Json.str(stored("p1"), "custEmail"));
	}

	@Test
	public void addressWithoutProfileOrAreaDoesNotCrashOrPickADistrict() {
		// Blanks the stored district before the screen loads.
		stored("p4").addProperty("custArea", "");
		Customer360ViewActivity a = open("p4");
		a.findViewById(R.id.btn_constant_address).performClick();
		TestSupport.idle(200);
		top(a).getView().findViewById(R.id.btn_choose_location).performClick();
		View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With no stored district, the district wheel stays on its first item.
		assertEquals(0, ((WheelView) pop.findViewById(R.id.country)).getCurrentItem());

		System.setProperty("crm.base_url", "http://127.0.0.1:1/"); // the profile cannot load
		Customer360ViewActivity failed = open("p4");
		failed.findViewById(R.id.btn_constant_address).performClick();
		TestSupport.idle(200);
		// Confirming the address when the profile never loaded must simply close the sub-screen.
		top(failed).getView().findViewById(R.id.tb_right).performClick();
		TestSupport.idle(200);
		assertEquals(null, top(failed));
	}

	@Test
	public void choosesTheRecommenderWithSearch() {
		Customer360ViewActivity a = open("p1");
		a.findViewById(R.id.btn_reco_relation).performClick();
		TestSupport.idle(800);
		Fragment f = top(a);
		EditText search = (EditText) f.getView().findViewById(R.id.et_search);
		search.setText("陈");
		f.getView().findViewById(R.id.btn_search).performClick();
		TestSupport.idle(800);
		ListView lv = listOf(f.getView());
		// Header and footer rows are subtracted, so only result rows are counted, and exactly one
		// matches the search.
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		clickItem(lv, "陈伟");
		assertEquals("推荐人：陈伟", text(a, R.id.btn_reco_relation));
		submitAndReopen(a);
		// The pick is stored as the chosen customer's id, not the name shown on the button.
		assertEquals("p3", Json.str(stored("p1"), "custRecommenderId"));
	}

	private static ListView listOf(View v) {
		// Depth-first search for the first ListView in the tree; null when there is none.
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView lv = listOf(((ViewGroup) v).getChildAt(i));
				if (lv != null) return lv;
			}
		}
		return null;
	}

	@Test
	public void setsTheBirthdayWithTheDatePicker() {
		Customer360ViewActivity a = open("p4");
		a.findViewById(R.id.btn_birthday).performClick();
		TestSupport.idle(200);
		DatePickerDialog d = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("");
		DatePicker picker = d.getDatePicker();
		// p4's date picker opens on year 1985.
		assertEquals(1985, picker.getYear());
		// DatePicker months are zero-based, so month 2 is March and the field reads 1990-03-08.
		picker.updateDate(1990, 2, 8);
		withText(d.getView(), "确定").performClick();
		TestSupport.idle(200);
		assertEquals("1990-03-08", text(a, R.id.btn_birthday));
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(300);
		// Submitting a birthday without an age group is refused: the screen stays open and the
		// stored birthday stays empty.
		assertTrue("年龄段 must be filled first", !a.isFinishing() && Json.str(stored("p4"), "custBirth").isEmpty());
	}

	/** The device's contacts: Alice, 李四 (two numbers, one a customer's), 张三 (two numbers). */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Paths starting with /contacts list the three names with ids 1 to 3; any other query
			// is answered as a phone lookup for the contact whose id is args[0].
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
				c.addRow(new Object[] { 1, "张三" });
				c.addRow(new Object[] { 2, "李四" });
				c.addRow(new Object[] { 3, "Alice" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "data1" });
			String[][] phones = { { "13811112222", "13811113333" }, { "13911112222", "13800000003" }, { "13511112222" } };
			// The id indexes phones one-based: an args[0] of "2" gives the second entry's two
			// numbers. A missing, non-numeric or out-of-range id throws.
			for (String n : phones[Integer.parseInt(args[0]) - 1]) c.addRow(new Object[] { n });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
