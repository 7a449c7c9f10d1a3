/*
 * Lists the follow-up records of the customer passed in the intent under "model". The records load
 * through StdRefreshListThead with the base class's list view and page model. The top-bar action
 * opens AddFollowActivity for the same customer, and a RESULT_OK reply closes this screen.
 */
package com.caldador.crm.ui.customers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.FollowListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.model.FollowModel;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.RefreshActivity;

import java.io.IOException;

/**
 * @Description: 跟进客户
 */
public class FollowActivity extends RefreshActivity {

	private final int REQ_CODE = 11; //请求码
	private FollowListAdapter followAdapter; //跟进列表适配器
	private CustomerModel model; //客户对象

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_follow);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		topbar.setRightText("添加跟进");
		topbar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FollowActivity.this, AddFollowActivity.class);
				intent.putExtra("model", model);
				startActivityForResult(intent, REQ_CODE);
			}
		});

		// The click listener reads this field only when tapped, so assigning it after the listener
		// is set still passes the right customer on. getData also reads it, so it is assigned
		// before the refresh at the end of this method.
		model = (CustomerModel) getIntent().getSerializableExtra("model");

		followAdapter = new FollowListAdapter(FollowActivity.this);
		lv_refresh_list.setClipToPadding(5);
		lv_refresh_list.setAdapter(followAdapter);
		headerRefresh();
	}

	@Override
	protected void getData() {
		new StdRefreshListThead<FollowModel>(lv_refresh_list, followAdapter, mPageModel, new FollowModel()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				// The request sends only the customer's sales id. mPageModel goes to the task but
				// is not passed to the server.
				return ServerApi.getInstance().getFollowList(model.getCustSalesId());
			}

			@Override
			public void onEnd(StdModel stdModel, FollowModel entity) {
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child returning RESULT_OK closes this screen.
		// Other results leave it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
