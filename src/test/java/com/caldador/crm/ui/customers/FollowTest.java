/*
 * Tests the follow-up screens with Robolectric and checks records in the server's follows table.
 * Adding a follow-up goes through spinners, a date dialog then a time dialog, and a content field.
 * The list screen is checked for its order and for its empty state when the server cannot be
 * reached. A further test checks the phone preset used after a call. Every test logs in as sales
 * first and opens screens from an intent carrying a CustomerModel that holds only a sales id and a
 * name.
 */
package com.caldador.crm.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.model.FollowModel;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Add a follow-up, list a customer's follow-ups, the phone follow-up after a call. */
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
		// Keeps the table's order; a row without salesCusId makes getAsString throw.
		for (JsonObject f : TestSupport.server().getState().table("follows")) {
			if (f.get("salesCusId").getAsString().equals(salesCusId)) {
				out.add(f);
			}
		}
		return out;
	}

	/** The dialog's 确定 button. */
	private static View ok(View v) {
		// Matches only Button instances. It returns null when there is none, which makes the
		// caller's performClick throw.
		if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = ok(((ViewGroup) v).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** Picks the next follow time, days from now at 10:00, through the date and then the time dialog. */
	private static String pickNextTime(AddFollowActivity a, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		a.findViewById(R.id.btn_next_follow_time).performClick();
		TestSupport.idle(300);
		DatePickerDialog date = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("timepicker");
		// Calendar months are zero-based like DatePicker's, so the fields pass straight through.
		date.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		// Confirming the date is what brings up the time dialog, which is tagged time_picker
		// instead of timepicker.
		ok(date.getView()).performClick();
		TestSupport.idle(300);
		TimePickerDialog time = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("time_picker");
		time.getTimePicker().setHour(10);
		time.getTimePicker().setMinute(0);
		ok(time.getView()).performClick();
		TestSupport.idle(300);
		// The result ends with the minutes and a colon, so callers match it with startsWith
		// whatever seconds the button shows.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00:";
	}

	@Test
	public void addFollowRefusesShortContentThenSaves() {
		AddFollowActivity a = addFollow(intent("cs7"));
		// Way position 1 and level position 0 are stored as the labels checked at the end.
		select(a, R.id.sp_followWay, 1);
		select(a, R.id.sp_followLevel, 0);
		String remind = ((TextView) a.findViewById(R.id.btn_next_follow_time)).getText().toString();
		pickNextTime(a, 5);
		// Five days ahead is later than the reminder allows: a toast appears and the button keeps
		// its previous text.
		assertEquals("您选择的时间大于提醒时间，请重新选择", ShadowToast.getTextOfLatestToast());
		assertEquals(remind, ((TextView) a.findViewById(R.id.btn_next_follow_time)).getText().toString());
		String picked = pickNextTime(a, 2);
		assertTrue(((TextView) a.findViewById(R.id.btn_next_follow_time)).getText().toString().startsWith(picked));
		// Content made of one repeated character is refused.
		submit(a, "好好好好好好好好好");
		assertEquals("请输入正确的内容", ShadowToast.getTextOfLatestToast());
		submit(a, "客户想看三房的样板间");
		assertTrue(a.isFinishing());
		JsonObject f = follows("cs7").get(0);
		assertEquals("短信跟进", f.get("followWay").getAsString());
		assertEquals("A级", f.get("followLevel").getAsString());
		// The stored next follow time equals the button's text in full.
		assertEquals(((TextView) a.findViewById(R.id.btn_next_follow_time)).getText().toString(),
				f.get("followNextFollowTime").getAsString());
	}

	@Test
	public void nextTimeWaitsForTheFollowDataAndSurvivesRecreation() {
		ActivityController<AddFollowActivity> c = Robolectric.buildActivity(AddFollowActivity.class,
				intent("cs9").setClass(RuntimeEnvironment.getApplication(), AddFollowActivity.class)).setup();
		TestSupport.idle(1500);
		c.get().findViewById(R.id.btn_next_follow_time).performClick();
		TestSupport.idle(300);
		// Confirms the date dialog unchanged so that the time dialog opens.
		ok(c.get().getSupportFragmentManager().findFragmentByTag("timepicker").getView()).performClick();
		TestSupport.idle(300);
		c.recreate(); // the time picker is showing
		TestSupport.idle(1500);
		// After recreation the time dialog is restored under its tag.
		assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("time_picker") instanceof TimePickerDialog);

		System.setProperty("crm.base_url", "http://127.0.0.1:1/"); // the follow data cannot load
		AddFollowActivity a = addFollow(intent("cs9"));
		a.findViewById(R.id.btn_next_follow_time).performClick();
		TestSupport.idle(300);
		// When the follow data cannot load, the button opens no date dialog.
		assertEquals(null, a.getSupportFragmentManager().findFragmentByTag("timepicker"));
	}

	@Test
	public void listShowsFollowUpsNewestFirst() {
		FollowActivity a = Robolectric.buildActivity(FollowActivity.class,
				intent("cs1").setClass(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().get();
		TestSupport.idle(1500);
		ListAdapter rows = ((PRListView) a.findViewById(R.id.lv_refresh_list)).getListview().getAdapter();
		List<String> contents = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Only FollowModel rows are collected, so any other adapter rows are skipped.
			if (rows.getItem(i) instanceof FollowModel) {
				contents.add(((FollowModel) rows.getItem(i)).getFollowContent());
			}
		}
		assertEquals(3, contents.size());
		// Newest first: the third follow-up leads and the first comes last.
		assertTrue(contents.get(0).startsWith("第3次"));
		assertTrue(contents.get(2).startsWith("第1次"));
	}

	@Test
	public void listWithTheServerUnreachableThenAnOwnRefreshListener() {
		System.setProperty("crm.base_url", "http://127.0.0.1:1/");
		FollowActivity a = Robolectric.buildActivity(FollowActivity.class,
				intent("cs1").setClass(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().get();
		TestSupport.idle(1500);
		TestSupport.server(); // reachable again
		PRListView lv = (PRListView) a.findViewById(R.id.lv_refresh_list);
		// After the failed first load the list shows its empty view.
		assertEquals(View.VISIBLE, lv.getListview().getEmptyView().getVisibility());
		// A one-element array lets the anonymous listener record the call.
		final boolean[] pulled = {false};
		a.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				pulled[0] = true;
			}
		});
		// The list's header refresh must reach the listener set on the activity.
		lv.getOnRefreshListener().onHeaderRefresh();
		assertTrue(pulled[0]);
	}

	@Test
	public void phoneFollowUpAfterCallPreselectsPhoneWay() {
		AddFollowActivity a = addFollow(intent("cs8").putExtra(AddFollowActivity.ARG_FOLLOW_TYPE, "电话跟进"));
		// The phone follow-up type preselects way position 0 with no spinner change.
		assertEquals(0, ((Spinner) a.findViewById(R.id.sp_followWay)).getSelectedItemPosition());
		select(a, R.id.sp_followLevel, 2);
		submit(a, "电话沟通了首付和贷款方案");
		assertEquals("电话跟进", follows("cs8").get(0).get("followWay").getAsString());
	}
}
