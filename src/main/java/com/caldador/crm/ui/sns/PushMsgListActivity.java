/*
 * Shows the list of push messages and opens the matching post when one is tapped. Pages are loaded
 * through a RefreshListThread that fills the adapter from the server, using the shared mPageModel
 * both for the thread and for the request. A tap sends only the post id, as a string under
 * "arg_params", so SnsDetailActivity has to fetch the post itself.
 */
package com.caldador.crm.ui.sns;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.PushSnsMsgModel;
import com.caldador.crm.ui.RefreshActivity;
import com.caldador.crm.ui.sns.adapter.PushMsgListAdapter;

import java.io.IOException;

public class PushMsgListActivity extends RefreshActivity {

	PushMsgListAdapter adapter;

	@Override
	protected void onInitData() {
		super.onInitData();

		// The adapter must exist and be attached to the list before headerRefresh, because getData
		// hands this same adapter to the refresh thread.
		adapter = new PushMsgListAdapter(this);


		lv_refresh_list.setAdapter(adapter);
		headerRefresh();
		lv_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(PushMsgListActivity.this, SnsDetailActivity.class);
				// The id is sent as a string. SnsDetailActivity reads "arg_params" only when no
				// "model" extra is present.
				intent.putExtra("arg_params", String.valueOf(adapter.getItem(position).sId));
				startActivity(intent);			}
		});
	}


	@Override
	protected void getData() {
		new RefreshListThread<PushSnsMsgModel>(lv_refresh_list, adapter,
				mPageModel, new PushSnsMsgModel()) {

			@Override
			public void onEnd(StdModel stdModel, PushSnsMsgModel t) {

			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// The same mPageModel is given to the thread above, so the page requested here is
				// the one the thread updates.
				return ServerApi.getInstance().getPushMsgList(mPageModel);
			}
		}.start();
	}
}
