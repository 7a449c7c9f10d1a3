/*
 * Screen for recording a follow-up on a customer passed in the "model" extra. Once started, it
 * loads the level and way options and a latest reminder time from the server, then fills two
 * spinners. The next follow time is picked in two steps: a date dialog whose callback opens a time
 * dialog, and the result is checked against the current time and the server's reminder time.
 * Submit validates the form, posts the follow-up, sends the home-update broadcast and returns
 * RESULT_OK with need_refresh. showFollowDialog is the entry point that asks for confirmation
 * before opening this screen.
 */
package com.caldador.crm.ui.customers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.model.FollowAddItemModel;
import com.caldador.crm.model.FollowAddModel;
import com.caldador.crm.ui.dialog.CommonDialog;
import com.caldador.crm.ui.util.CommonViewUtil;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddFollowActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {
	private TextView tv_followCusName, btn_next_follow_time;
	private EditText et_followContent;
	private Spinner sp_followLevel, sp_followWay;
	/**
	 * Cleared when the last follow way is chosen; only then may submit go ahead with an empty
	 * time.
	 */
	private boolean dateMustAble = true;// 是否必须选择下次跟进时间
	/**
	 * month holds the 1-based value, since onDateSet adds one to the picker's month.
	 */
	private int year, month, day;// 时间选择器选择后的年，月日
	/**
	 * Latest time onTimeSet accepts, copied from the server data in fillData.
	 */
	private String followRemindDT = "";// 提醒时间
	/**
	 * Holds the last accepted picked time, or "" after a rejected pick.
	 */
	private String selTime = "";// 选择的时间
	private String wayId, levelId;
	private CustomerModel customerModel;
	private FollowAddModel model;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	/**
	 * The tag lets initViewDatePickerDialog find a date dialog fragment already held by the
	 * fragment manager.
	 */
	private static final String DATEPICKER_TAG = "timepicker";
	private static final String TIMEPICKER_TAG = "time_picker";
	private SpAdapter spLevelAdapter;// 跟进级别
	private SpAdapter spWayAdaper;// 跟进方式
	public static final String ARG_FOLLOW_TYPE = "follow_type";
	public static final String RES_NEED_REFRESH = "need_refresh";

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_follow);
	}

	@Override
	protected void onInitView() {
		et_followContent = (EditText) findViewById(R.id.et_followContent);

		tv_followCusName = (TextView) findViewById(R.id.tv_followCusName);

		btn_next_follow_time = (TextView) findViewById(R.id.btn_next_follow_time);
		sp_followLevel = (Spinner) findViewById(R.id.sp_followLevel);
		sp_followWay = (Spinner) findViewById(R.id.sp_followWay);

	}

	@Override
	protected void onInitData() {
		this.btn_next_follow_time.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// Without a customer no request is made, so the adapters stay null and submit is skipped
		// by its adapter check.
		customerModel = (CustomerModel) getIntent().getSerializableExtra("model");
		if (customerModel != null) {
			tv_followCusName.setText(customerModel.getCustName());
			getData();
		}
		sp_followLevel.setOnItemSelectedListener(itemSel);
		sp_followWay.setOnItemSelectedListener(itemSel);
	}

	private void getData() {
		// The request runs in runInBackgroundGetObj and its parsed FollowAddModel arrives in
		// onEnd.
		new GetObjThread<FollowAddModel>(this, new FollowAddModel(), getLoadingDialog()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().followInit(customerModel.getCustSalesId());
			}

			@Override
			public void onEnd(StdModel stdModel, FollowAddModel t) {
				// A null result leaves model and both dialogs null, so tapping the time button
				// does nothing.
				if (t != null) {
					fillData(t);
				}
			}
		}.start();
	}

	private void initViewDatePickerDialog() {
		Calendar calendar = Calendar.getInstance();
		// Pickers start at the current time unless the server sent no reminder time, in which case
		// selTime is parsed instead.
		if (TextUtils.isEmpty(model.getFollowRemindDT())) {
			calendar.setTimeInMillis(CommonUtils.getTimeByStr(selTime));
		}
		timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
		datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		// A date dialog already held under this tag is given this activity as its listener, so its
		// date callback reaches this instance.
		DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
		if (dpd != null) {
			dpd.setOnDateSetListener(this);
		}
	}

	private void fillData(FollowAddModel model) {
		// model must be set before initViewDatePickerDialog, which reads its reminder time.
		this.model = model;
		initViewDatePickerDialog();
		followRemindDT = model.getFollowRemindDT();
		btn_next_follow_time.setText(model.getFollowRemindDT());
		spLevelAdapter = new SpAdapter(this);
		spLevelAdapter.clear();
		spLevelAdapter.addAll(model.getFollowLevel());
		sp_followLevel.setAdapter(spLevelAdapter);
		// Preselects the sixth entry of the level list.
		sp_followLevel.setSelection(5, true);

		spWayAdaper = new SpAdapter(this);
		spWayAdaper.clear();
		spWayAdaper.addAll(model.getFollowWay());
		sp_followWay.setAdapter(spWayAdaper);
		sp_followWay.setSelection(5, true);
		// A follow type passed in replaces the default way selection with the index from matching.
		if (getIntent().hasExtra(ARG_FOLLOW_TYPE)) {
			sp_followWay.setSelection(matching(getIntent().getStringExtra(ARG_FOLLOW_TYPE), model), true);
		}

	}

	/**
	 * Returns the index of the first way whose paraValue equals type, or 0 when type is empty or
	 * nothing matches; with values [a, b, c] and type "c" it returns 2.
	 */
	private int matching(String type, FollowAddModel model) {
		if (!TextUtils.isEmpty(type)) {
			List<FollowAddItemModel> list = model.getFollowWay();
			for (int i = 0; i < list.size(); i++) {
				FollowAddItemModel followAddItemModel = list.get(i);
				if (followAddItemModel.getParaValue().equals(type)) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_follow_time:
			if (datePickerDialog != null) {
				showDateDialog();
			}
			break;
		case R.id.btn_submit:
			// Checks run in order and the first failure shows its toast and stops; an empty name
			// shows the name view's hint as the message.
			String name = tv_followCusName.getText().toString().trim();
			String content = et_followContent.getText().toString().trim();
			String time = btn_next_follow_time.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast(tv_followCusName.getHint().toString());
				return;
			}
			if (TextUtils.isEmpty(wayId)) {
				showToast("请选择跟进方式");
				return;
			}
			if (TextUtils.isEmpty(levelId)) {
				showToast("请选择意向级别");
				return;
			}
			if (!verifyContent(content)) {
				showToast("请输入正确的内容");
				return;
			}
			// The time is required only while dateMustAble is true.
			if (dateMustAble && TextUtils.isEmpty(time)) {
				showToast("请选择时间");
				return;
			}
			// A non-null level adapter shows fillData has run.
			if (spLevelAdapter != null) {
				submit(time, content, levelId, wayId);
			}
			break;
		}
	}

	/**
	 * Accepts text of at least 8 chars with at least 8 distinct chars: "aaaaaaaa" fails with one
	 * distinct char, "abcdefgh" passes.
	 */
	private boolean verifyContent(String content) {
		if(content.length()>=8){
			Set<Character> set=new HashSet<Character>();
			for (int i = 0; i < content.length(); i++) {
				set.add(content.charAt(i));
			}
			if(set.size()>=8){
				return true;
			}
		}
		return false;
	}

	private void showDateDialog() {
		datePickerDialog.setVibrate(true);
		// Years outside 2000 to 2028 cannot be picked.
		datePickerDialog.setYearRange(2000, 2028);
		datePickerDialog.setCloseOnSingleTapDay(false);
		datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		this.year = year;
		this.month = month + 1;
		this.day = day;
		// The time dialog opens only after a date is set, because onTimeSet builds its string from
		// the year, month and day stored here.
		timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
	}

	/**
	 * 跟进意向、跟进方式
	 */
	private void submit(final String nextFollowTime, final String content, final String levelId, final String wayId) {
		new GetObjThread<StdModel>(this, new StdModel(), getLoadingDialog()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().addFollow(customerModel.getCustSalesId(), nextFollowTime, content, levelId, wayId);
			}

			@Override
			public void onEnd(StdModel stdModel, StdModel t) {
				// Only code 1 counts as success; any other result leaves the screen open.
				if (stdModel != null && stdModel.getCode() == 1) {
					Intent intent = new Intent();
					intent.putExtra(RES_NEED_REFRESH, true);
					sendBroadcast(new Intent("com.caldador.crm.update_home"));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}.start();
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// This calendar only supplies the current seconds for the built string.
		Calendar calendar = Calendar.getInstance();
		String tempMonth;
		// Month, day, hour and minute are zero-padded but seconds are not: month 3, day 7, hour 9,
		// minute 5 and second 4 give "-03-07 09:05:4".
		if (month < 10) {
			tempMonth = "0" + month;
		} else {
			tempMonth = month + "";
		}

		String tempDay;
		if (day < 10) {
			tempDay = "0" + day;
		} else {
			tempDay = day + "";
		}

		String tempHour;
		if (hourOfDay < 10) {
			tempHour = "0" + hourOfDay;
		} else {
			tempHour = hourOfDay + "";
		}

		String tempMinute;
		if (minute < 10) {
			tempMinute = "0" + minute;
		} else {
			tempMinute = minute + "";
		}
		selTime = year + "-" + tempMonth + "-" + tempDay + " " + tempHour + ":" + tempMinute + ":" + calendar.get(Calendar.SECOND);
		long timesel = CommonUtils.getTimeByStr(selTime);
		// Times before now or after followRemindDT are rejected and selTime is reset, so the way
		// spinner falls back to the server reminder time.
		if (timesel < new Date().getTime()) {
			showToast("您选择的时间小于当前时间，请重新选择");
			selTime = "";
		} else if (timesel > CommonUtils.getTimeByStr(followRemindDT)) {
			showToast("您选择的时间大于提醒时间，请重新选择");
			selTime = "";
		} else {
			btn_next_follow_time.setText(selTime);
			CoreUitls.DEBUG("setime:" + selTime + ",timesel:" + timesel + ",now time:" + new Date().getTime());
		}
	}

	/**
	 * 弹出确认框，确定后打开添加跟进页面
	 * 
	 * @param context
	 * @param model
	 *            客户
	 * @param type
	 *            跟进方式
	 */
	public static void showFollowDialog(final Context context, final CustomerModel model, final String type) {
		// The positive button starts this activity with the follow type and customer extras read
		// in fillData and onInitData.
		CommonDialog dialog = new CommonDialog(context, "是否添加跟进？");
		dialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddFollowActivity.class);
				intent.putExtra(ARG_FOLLOW_TYPE, type);
				intent.putExtra("model", model);
				context.startActivity(intent);
			}
		}).show();
	}

	/**
	 * Shared by both spinners and routed by the spinner's view id.
	 */
	private AdapterView.OnItemSelectedListener itemSel = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.sp_followWay:
				// Unless a follow type was passed in, the first way selection event is ignored:
				// its view is hidden and wayId stays unset.
				if (spWayFirst && !getIntent().hasExtra(ARG_FOLLOW_TYPE)) {
					view.setVisibility(View.GONE);
					spWayFirst = false;
					break;
				}
				wayId = spWayAdaper.getItem(position).getParaId();
				// The last way entry means no next time is needed, so the requirement is dropped
				// and the time text cleared.
				if (position == spWayAdaper.getCount() - 1) {
					dateMustAble = false;
					btn_next_follow_time.setText("");
				} else {
					dateMustAble = true;
					// Otherwise the time text shows the accepted pick, or the server reminder time
					// when none exists.
					if (!TextUtils.isEmpty(selTime)) {
						btn_next_follow_time.setText(selTime);
					} else {
						btn_next_follow_time.setText(model.getFollowRemindDT());
					}
				}
				break;
			case R.id.sp_followLevel:
				// The first level selection event is always ignored the same way, leaving levelId
				// unset.
				if (spLevelFist) {
					view.setVisibility(View.GONE);
					spLevelFist = false;
					break;
				}
				levelId = spLevelAdapter.getItem(position).getParaId();
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * Read only inside selection callbacks, so being declared after the listener is harmless.
	 */
	private boolean spLevelFist = true;
	private boolean spWayFirst = true;

	/**
	 * sp适配器
	 */
	class SpAdapter extends BaseListAdapter<FollowAddItemModel> {
		public SpAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return CommonViewUtil.createSpinnerItem(context, list.get(position).getParaValue());
		}
	}

}
