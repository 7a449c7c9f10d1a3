/*
 * Shows one call-list record fetched by id and lets the user turn it into a customer source, or
 * dial or text the record's customer. onInitData reads the id from the intent, loads the status
 * labels, wires the top-bar action and both buttons, then starts the background fetch. getData's
 * onEnd fills the views by tag and stores the model, and the click handlers act only once that
 * model exists. isBackCall and isBackFromDialog are fields not declared in this class; the call
 * flow sets them here before dialing and clears isBackCall on failure.
 */
package com.caldador.crm.ui.callke;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.listener.OnCallListener;
import com.caldador.crm.model.CallDetailModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class CallkeDetailActivity extends CallKeActivityBase implements
		OnClickListener {

	/**
	 * Intent extra key under which callers pass the record id that onInitData reads.
	 */
	public static final String ARG_ID = "arg_id";

	private String id;

	/**
	 * Null until getData's onEnd receives a result; both button handlers do nothing while it is
	 * null.
	 */
	private CallDetailModel model;

	/**
	 * Status labels from R.array.callke_cus_intent, indexed directly by the record's call status
	 * value.
	 */
	private String[] arr;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callke_detail);

	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {
		super.onInitData();
		id = getIntent().getStringExtra(ARG_ID);
		arr = getResources().getStringArray(R.array.callke_cus_intent);
		topbar.setRightText("生成客源");
		topbar.setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				geneCusSource();
			}

		});

		// The fetch runs in the background, so taps on the buttons before onEnd has stored the
		// model are ignored.
		getData();

		findViewById(R.id.btn_call).setOnClickListener(this);
		findViewById(R.id.btn_short_msg).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getData() {
		new GetObjThread<CallDetailModel>(this, new CallDetailModel(),
				getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getCallkeDetail(id);
			}

			@Override
			public void onEnd(StdModel t1, CallDetailModel t) {
				if (t != null) {
					int status=t.getCallStatus();
					CommonUtils
							.setViewValueByTag(t, mainView);
					// The status is used as an index into arr, so status 3 shows arr[3].
					getTextView(R.id.tv_callStatus).setText(arr[status]);
					model = t;
				}
			}
		}.start();
	}

	private void geneCusSource() {
		new GetStdObjThread(this, getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				this.showMsg = true;
				return ServerApi.getInstance().callGeneCusSource(id);
			}

			@Override
			public void onFinish(StdModel model, boolean islogin) {

			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_short_msg:
			if (model != null) {
				CommonUtils.shortMsg(this, model.getCallCustMobile(), null,
						new OnCallListener() {
							
							@Override
							public <T> void onCallOrMsg(T obj) {
							}
							
							@Override
							public void onFailed() {
								isBackCall = false;
							}
						});
			}
			break;
		case R.id.btn_call:
			if (model != null
					&& !TextUtils.isEmpty(model.getCallCustMobile())) {
				int status=model.getCallStatus();
				// A number containing ";" sets this flag before the status check below, so it is
				// set even when dialing is then refused.
				if(model.getCallCustMobile().contains(";"))
					isBackFromDialog=true;
				// Statuses 5 to 8, 11 and 12 block dialing and show a toast naming the status
				// label; for example, status 7 is refused and status 9 dials.
				if ((status>=5 && status<=8) || status==11 || status==12) {
					Toast.makeText(this, "该客户状态为【" + arr[status] + "】不可拨打",
							Toast.LENGTH_SHORT).show();
				} else {
					// Set before callPhone starts; the listener's onFailed resets it to false.
					isBackCall = true;
					CommonUtils
							.callPhone(this, model.getCallCustMobile(),
									new OnCallListener() {

										@Override
										public<T> void onCallOrMsg(T obj) {
										}

										@Override
										public void onFailed() {
											isBackCall = false;
										}
									});

				}
			}
			break;
		default:
			break;
		}
	}

}
