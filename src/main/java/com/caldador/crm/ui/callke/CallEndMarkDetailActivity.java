/*
 * Second step of marking a finished call. It reads a status index and the serialized "model" and
 * shows the matching label from callke_cus_intent. For statuses 1 to 4 it requires a reservation
 * date. submit posts the status, customer ID, call time, date and remark to the server on a
 * GetStdObjThread. On success it returns RESULT_OK, broadcasts update_callke so lists refresh, and
 * finishes, which makes CallEndMarkListActivity close too.
 */
package com.caldador.crm.ui.callke;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CallkeListModel;
import com.caldador.crm.task.GetStdObjThread;

import java.io.IOException;
import java.util.Calendar;

public class CallEndMarkDetailActivity extends CallKeActivityBase implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	/**
	 * Extra key for the status, which is an index into the callke_cus_intent string array.
	 */
	public static final String ARG_STATUS = "status";
	private CallkeListModel model;
	private int status;
	private LinearLayout btn_intent, btn_reservation;
	private EditText et_remark;
	private String[] arrStatus;
	private String date;
	/**
	 * Stays true only for statuses 1 to 4, where submit demands a picked date.
	 */
	private boolean needSetTime = true;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callend_mark_detail);
	}

	@Override
	protected void onInitView() {
		btn_intent = (LinearLayout) findViewById(R.id.btn_intent);
		btn_reservation = (LinearLayout) findViewById(R.id.btn_reservation);
		et_remark = (EditText) findViewById(R.id.et_remark);
	}

	@Override
	protected void onInitData() {
		super.onInitData();

		status = getIntent().getIntExtra(ARG_STATUS, 0);
		model = (CallkeListModel) getIntent().getSerializableExtra("model");
		arrStatus = getResources().getStringArray(R.array.callke_cus_intent);

		// Status 0 or 5 and above hide the reservation row and drop the date check. For example,
		// status 5 can submit with date still null.
		if (status <= 0 || status >= 5) {
			btn_reservation.setVisibility(View.GONE);
			needSetTime = false;
		}

		TextView tv_intent = (TextView) findViewById(R.id.tv_intent);

		// The status is used directly as an array index, so the caller must pass a value below the
		// array length.
		tv_intent.setText(arrStatus[status]);

		btn_intent.setOnClickListener(this);
		btn_reservation.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				submit();
				break;
			case R.id.btn_intent:
				// Tapping the intent row goes back to the status list, where a different status
				// can be picked.
				onBackPressed();
				break;
			case R.id.btn_reservation:
				chooseDate();
				break;
			default:
				break;
		}
	}

	private void chooseDate() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		datePickerDialog.show(getSupportFragmentManager(), "datepicker");
	}

	private void submit() {
		// Example: with status 2 and no date chosen, only the toast appears and no request is
		// sent.
		if (needSetTime && TextUtils.isEmpty(date)) {
			showToast("请您选择预约时间");
		} else {
			doSubmit();
		}
	}

	private void doSubmit() {
		new GetStdObjThread(this) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				// A model with no recorded call time sends "0" for that field. The date may be
				// null here when no reservation is needed.
				if (model.getCallTime() == null) {
					return ServerApi.getInstance().callSubmit(String.valueOf(status), model.getCallAllotCustomerID(),
							"0", date, et_remark.getText().toString().trim());
				}

				return ServerApi.getInstance().callSubmit(String.valueOf(status), model.getCallAllotCustomerID(),
						model.getCallTime(), date, et_remark.getText().toString().trim());
			}

			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				if (isSuccess) {
					setResult(RESULT_OK);
					// 刷新界面
					sendBroadcast(new Intent("com.caldador.crm.update_callke"));
					finish();
				}
			};
		}.start();
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		// The picker's month is zero-based, hence the +1. Month 2 and day 7 give the suffix
		// "-03-07".
		date = year + "-" + getTimeString(month + 1) + "-" + getTimeString(day);

		((TextView) findViewById(R.id.tv_reservation)).setText(date);
	}
	
	/**
	 * Pads single-digit values with a leading zero: 5 becomes "05" and 12 stays "12".
	 */
	private String getTimeString(int num){
		return num>=10 ? String.valueOf(num): "0"+num;
	}

}
