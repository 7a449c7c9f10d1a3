/*
 * Screen that fetches per-agent recommended-customer counts from the server on a background list
 * thread and shows them in a ListView. The fetch is started from onInitData, and its result is
 * bound to the ListView that onInitView looks up, so onEnd relies on that lookup having happened.
 * Tapping a row opens NotToVisitRecommendListActivity with type "4" and the tapped row's agent id
 * and name.
 */
package com.caldador.crm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.NotVisitCusCountAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.NotVisitCusCountModel;

import java.io.IOException;
import java.util.List;

public class NotToVisitRecommendCusCountActivity extends BaseActivity {

	private ListView lv;
	private NotVisitCusCountAdapter adapter;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_not_visit_cus_count);

	}

	@Override
	protected void onInitView() {
		lv = (ListView) findViewById(R.id.lv);

	}

	@Override
	protected void onInitData() {
		getData();
	}

	/**
	 * The thread gets a NotVisitCusCountModel instance and a loading dialog. The server call runs
	 * in runInBackgroundGetObj, and its StdModel arrives in onEnd together with the item list.
	 */
	private void getData() {
		new GetListThread<NotVisitCusCountModel>(this,
				new NotVisitCusCountModel(), getLoadingDialog("正在加载...")) {

			@Override
			public void onEnd(StdModel stdModel, List<NotVisitCusCountModel> data) {
				// A null or empty list leaves the ListView with no adapter and no click listener,
				// so nothing is listed and no row can be tapped.
				if(data != null && data.size() > 0){
					adapter = new NotVisitCusCountAdapter(NotToVisitRecommendCusCountActivity.this, data);
					lv.setAdapter(adapter);
					
					// The listener reads each row back through the adapter built just above, so a
					// tapped position maps into the same list that was handed to it.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							//    (推荐客户 - TA)列表
							Intent intent = new Intent(NotToVisitRecommendCusCountActivity.this,NotToVisitRecommendListActivity.class);
							// The type is put as the String "4", not an int, so any reader of this
							// extra has to fetch it as a String.
							intent.putExtra("type", "4");
							intent.putExtra("agentId", ((NotVisitCusCountModel) adapter.getItem(position)).getUserId());
							intent.putExtra("agentName", ((NotVisitCusCountModel) adapter.getItem(position)).getUserName());
							startActivity(intent);
						}
					});
				}
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getRecConsultantCusList();
			}
		}.start();
	}

}
