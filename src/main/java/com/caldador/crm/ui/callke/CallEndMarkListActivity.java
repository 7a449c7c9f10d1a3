/*
 * First step of marking a call. It lists the callke_cus_intent labels except the first and the
 * second-to-last, and a tap selects one. The submit button opens CallEndMarkDetailActivity with
 * the original array index and the passed-on "model". A RESULT_OK from that screen is passed up
 * and this one finishes. The back key is swallowed, so the screen closes only through the topbar
 * cancel, a successful detail submit, or a logout broadcast. The topbar title is saved in
 * onInitData and restored in onDestroy.
 */
package com.caldador.crm.ui.callke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.ui.util.CommonViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CallEndMarkListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * -1 means nothing is selected yet. Otherwise it is a position in the filtered list, not in
	 * the original array.
	 */
	private int curPos = -1;
	private ListView lv;
	private MarkArrayAdapter adapter;
	private List<String> data;
	private String titleOrg;
	private boolean isPaused;
	/**
	 * Only the logout action is acted on. The other registered actions arrive here and are
	 * ignored.
	 */
	private BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lanlevio.logout")) {
				dismissLoadingDialog();
				if (!isPaused) {
					showToast("您的Call客帐号在别处登录");
				}
				finish();
			}
		}
	};

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_call_end_mark_list);
	}

	@Override
	protected void onInitView() {
		lv = (ListView) findViewById(R.id.lv_refresh_list);
	}

	@Override
	protected void onInitData() {
		data = new ArrayList<String>();
		String[] arr = getResources().getStringArray(R.array.callke_cus_intent);

		for (int i = 0; i < arr.length; i++) {
			// With six labels, indices 0 and 4 are dropped, so list positions 0 to 3 show array
			// indices 1, 2, 3 and 5.
			if(i == 0 || i == arr.length - 2) {
				continue;
			}
			
			data.add(arr[i]);
		}

		adapter = new MarkArrayAdapter();
		getTextView(R.id.btn_submit, this).setText("下一步");
		// The current title is kept so onDestroy can put it back after this screen retitles the
		// shared topbar.
		titleOrg = topbar.getTitle().getText().toString();
		topbar.setHome(true);
		topbar.setTitle("记录详情");
		topbar.setRightText("取消");
		topbar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 返回列表页面
				finish();
			}
		});

		getData();
	}

	protected void getData() {
		adapter.clear();
		adapter.addAll(data);
		lv.setAdapter(adapter);

		IntentFilter filter = new IntentFilter("com.lanlevio.dial.hangup");
		filter.addAction("com.lanlevio.call_time");
		filter.addAction("com.lanlevio.tcp_login_client_response");
		filter.addAction("com.lanlevio.logout");

		registerReceiver(callReceiver, filter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curPos = position;
				// Redraws the list so getView highlights the row at the new curPos.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onClick(View v) {
		if (curPos == -1) {
			showToast("您还没有选择状态");
		} else {
			Intent intent = new Intent(this, CallEndMarkDetailActivity.class);
			// 列表跳过了第一项和倒数第二项，换算回原数组下标
			int pos = curPos + 1;
			// Rows before the skipped entry shift by one and the last row shifts by two. With six
			// labels, position 2 maps to index 3 and position 3 maps to index 5.
			if (curPos == adapter.getCount() - 1) {
				pos = curPos + 2;
			}
			intent.putExtra(CallEndMarkDetailActivity.ARG_STATUS, pos);
			intent.putExtra("model", getIntent().getSerializableExtra("model"));
			// onActivityResult looks only at the result code, not at this request code.
			startActivityForResult(intent, 100);
		}
	}

	class MarkArrayAdapter extends BaseListAdapter<String> {

		public MarkArrayAdapter() {
			super(CallEndMarkListActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean isSel = false;
			if (position == curPos) {
				isSel = true;
			}

			return CommonViewUtil.createItemView(context, 10, true, isSel, list.get(position));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		topbar.setTitle(titleOrg);
		unregisterReceiver(callReceiver);
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful submit is passed up and this screen closes. Any other result keeps it open
		// for another choice.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
