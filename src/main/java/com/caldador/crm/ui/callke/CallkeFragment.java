/*
 * Shows call task counts for the flag passed in the fragment arguments. It fetches a
 * CallKeIndexModel on a GetObjThread and fills the layout's tagged views and three count labels
 * from it. The data loads in onInitData and reloads when the update_callke broadcast arrives or a
 * list screen returns RESULT_OK. Clicks open CallKeListActivity with the same flag, a title and a
 * type code chosen by the clicked view. The receiver registered in onInitData is unregistered in
 * onDestroy.
 */
package com.caldador.crm.ui.callke;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.View.OnClickListener;

import com.caldador.core.BaseFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CallKeIndexModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class CallkeFragment extends BaseFragment implements OnClickListener {

	/**
	 * Set from the arguments in onInitData, then sent to the server and handed to every list
	 * screen.
	 */
	private String flag = "";

	public static final String ARG_FLAG = "flag";

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action refetches the counts, so other screens can ask for a
			// refresh.
			if (intent.getAction().equals("com.caldador.crm.update_callke")) {
				getData();
			}
		}
	};
	/**
	 * Guards unregisterReceiver in onDestroy, which throws IllegalArgumentException for a receiver
	 * that was never registered.
	 */
	private boolean isRegister;

	@Override
	public int createViewById() {
		return R.layout.frag_callke;
	}

	@Override
	public void onInitView() {
	}

	@Override
	public void onInitData() {
		// Needs a non-null arguments bundle; without one this call throws before the listeners or
		// the receiver are set up.
		flag = getArguments().getString(ARG_FLAG);

		initListener();

		getData();
		IntentFilter filter = new IntentFilter("com.caldador.crm.update_callke");
		getActivity().registerReceiver(receiver, filter);
		isRegister = true;

	}

	private void getData() {

		// Runs the request off the main thread while the base activity's loading dialog is shown.
		new GetObjThread<CallKeIndexModel>(getActivity(),
				new CallKeIndexModel(), getBaseActivity().getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getCallkeTaskIndex(flag);
			}

			@Override
			public void onEnd(StdModel t1, CallKeIndexModel t) {
				// The fragment may have been detached while the request ran, and getResources and
				// the views need it attached.
				if (t != null && isAdded()) {
					CommonUtils.setViewValueByTag(t, mainView);
					getTextView(R.id.tv_callFollowUpNum, CallkeFragment.this)
							.setText(
									getResources().getString(
											R.string.call_ke_wait_for_genjin,
											t.getCallFollowUpNum()));
					getTextView(R.id.tv_callUnFinshedNum, CallkeFragment.this)
							.setText(
									getResources().getString(
											R.string.call_ke_not_complete_mission,
											t.getCallUnFinshedNum()));
					getTextView(R.id.tv_callFinshedNum, CallkeFragment.this)
							.setText(
									getResources().getString(
											R.string.call_ke_complete_mission,
											t.getCallFinshedNum()));
				}
			}

		}.start();
	}

	private void initListener() {
		findViewById(R.id.btn_callFailureNum).setOnClickListener(this);
		findViewById(R.id.btn_callIntentionNum).setOnClickListener(this);
		findViewById(R.id.btn_callUnConnectNum).setOnClickListener(this);
		findViewById(R.id.btn_callVisitedNum).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), CallKeListActivity.class);
		switch (v.getId()) {
		// Buttons pass codes 0 to 3 with their own tag as the title; the three count views pass 4
		// to 6 with fixed titles. Every case uses request code 100.
		case R.id.btn_callIntentionNum:
			getActivity().startActivityForResult(
					putExtra(intent, (String) v.getTag(), "0"), 100);
			break;
		case R.id.btn_callVisitedNum:
			getActivity().startActivityForResult(
					putExtra(intent, (String) v.getTag(), "1"), 100);
			break;
		case R.id.btn_callUnConnectNum:
			getActivity().startActivityForResult(
					putExtra(intent, (String) v.getTag(), "2"), 100);
			break;
		case R.id.btn_callFailureNum:
			getActivity().startActivityForResult(
					putExtra(intent, (String) v.getTag(), "3"), 100);
			break;
		case R.id.tv_callFollowUpNum:
			getActivity().startActivityForResult(
					putExtra(intent, "待跟进任务", "4"), 100);
			break;
		case R.id.tv_callUnFinshedNum:
			getActivity().startActivityForResult(
					putExtra(intent, "未完成任务", "5"), 100);
			break;
		case R.id.tv_callFinshedNum:
			getActivity().startActivityForResult(
					putExtra(intent, "已完成任务", "6"), 100);
			break;
		default:
			break;
		}
	}

	private Intent putExtra(Intent intent, String title, String type) {

		// Passing the current flag keeps the list on the same task set as these counts.
		intent.putExtra(ARG_FLAG, flag);

		intent.putExtra("title", title);
		intent.putExtra("type", type);
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from a list screen means tasks may have changed, so the counts are reloaded.
		if (resultCode == Activity.RESULT_OK) {
			getData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegister)
			getActivity().unregisterReceiver(receiver);
	}
}
