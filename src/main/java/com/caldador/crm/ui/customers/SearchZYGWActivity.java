/*
 * Searches a locally cached consultant list and submits a customer share to one chosen consultant.
 * The user types a keyword and presses Enter. The list cached under "zyList" in the application
 * object is filtered by user name, and the matches are shown as checkable rows. Submit sends the
 * launching intent's params, less its final character, together with the id of the row tapped
 * last. On success this screen closes and broadcasts "finishS" so the list screen that opened it
 * closes too.
 */
package com.caldador.crm.ui.customers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ShareCusAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.ShareCusModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchZYGWActivity extends BaseActivity {

	private ListView lv;
	private Button btn_submit;
	private EditText et_cus_search;
	private ShareCusAdapter adapter;
	private String key;
	private List<ShareCusModel> filteredList;
	private String cusId;
	private String params;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zy_search);
	}

	@Override
	protected void onInitView() {
		lv = (ListView) findViewById(R.id.lv);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_cus_search = (EditText) findViewById(R.id.et_cus_search);
	}

	@Override
	protected void onInitData() {
		initEt();
		// params is only read at submit time, when its last character is trimmed off.
		params = getIntent().getStringExtra("params");
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the final character of params, so "a,b," becomes "a,b"; cusId holds the id
				// of whichever row was tapped last.
				submit(params.substring(0, params.length() - 1), cusId);
			}
		});
	}

	private void initEt() {
		et_cus_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes the event. Only the down event of delete is consumed, so
				// the default deletion does not run, and the up event below deletes by hand.
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_UP) {// 松开
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						key = et_cus_search.getText().toString().trim();
						// 查询
						getData(key);
						CommonUtils.inputMehtod(SearchZYGWActivity.this,
								et_cus_search, false);
						break;
					case KeyEvent.KEYCODE_DEL:// 输入删除
						String keyBack = et_cus_search.getText().toString();
						// Removes the single character before the cursor. For example, "abc" with
						// the cursor at 2 becomes "ac" with the cursor at 1; at cursor 0 nothing
						// changes.
						int cursor = et_cus_search.getSelectionStart();
						if (cursor > 0) {
							et_cus_search.setText(keyBack.substring(0,
									cursor - 1) + keyBack.substring(cursor));
							et_cus_search.setSelection(cursor - 1);
						}
						break;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DEL) {
					flag = true;
				}
				return flag;
			}
		});
	}

	/**
	 * 根据条件从集合选出数据
	 */
	private void getData(String key) {
		// An empty or null keyword only shows a prompt and leaves the previous results on screen.
		if (TextUtils.isEmpty(key)) {
			showToast("请您输入关键字");
		} else {
			// filterData also replaces filteredList, which the new adapter then shows; with zero
			// matches the list view keeps what it showed before.
			int size = filterData(key).size();
			if (size != 0) {
				adapter = new ShareCusAdapter(SearchZYGWActivity.this, filteredList);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ShareCusAdapter.ViewHolder holder = (ShareCusAdapter.ViewHolder) view.getTag();
						// The checkbox toggle is only visual. Submit uses the single cusId, which
						// each tap overwrites, so tapping a checked row again still leaves its id
						// selected.
						holder.cbChannel.toggle();
						cusId = ((ShareCusModel) adapter.getItem(position))
								.getUserId();
					}
				});
			}
		}
	}

	/**
	 * 根据关键字从集合过滤数据, filteredList: 集合--->过滤集合
	 */
	private List<ShareCusModel> filterData(String value) {
		// A fresh list on each call keeps earlier matches out of the new results.
		filteredList = new ArrayList<ShareCusModel>();
		List<ShareCusModel> data = XJXApplication.getInstance().getDataList(
				"zyList", ShareCusModel.class);
		for (int i = 0; i < data.size(); i++) {
			// Matching is a case-sensitive substring test, so "Li" matches "Lina" but not "lina".
			if (data.get(i).getUserName().contains(value)) {
				filteredList.add(data.get(i));
			}
		}
		return filteredList;
	}

	/**
	 * 分享提交
	 */
	private void submit(final String params, final String agentId) {
		new GetObjThread<StdModel>(this, new StdModel(), getLoadingDialog()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().channelCustomerSharePost(params,
						agentId);
			}

			@Override
			public void onEnd(StdModel result, StdModel obj) {
				// Only code 1 counts as success; the broadcast reaches the "finishS" receiver in
				// SharetoChannelActivity.
				if (result.getCode() == 1) {
					finish();
					sendBroadcast(new Intent("finishS"));
				}
			}
		}.start();
	}

}
