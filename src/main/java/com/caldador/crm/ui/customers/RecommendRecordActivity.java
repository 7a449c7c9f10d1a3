/*
 * Loads and displays the recommendation records of one customer in a list. The customer arrives as
 * the "model" intent extra; getData then starts a GetListThread whose background step asks
 * ServerApi for records by that customer's sales id, and whose onEnd step binds any returned
 * records to the list. The model and list view must both be set before getData runs.
 */
package com.caldador.crm.ui.customers;

import android.os.Bundle;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.RecommendRecordAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.model.RecommendRecordEntity;

import java.io.IOException;
import java.util.List;

/**
 * @ClassName: RecommendRecordActivity 
 * @Description: 客源推荐记录
 */
public class RecommendRecordActivity extends BaseActivity {
	
	private ListView lv_recommend_record; //列表
	private RecommendRecordAdapter adapter; //列表适配器
	private CustomerModel model; //客户对象

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommend_record);
	}
	
	@Override
	protected void onInitView() {
		lv_recommend_record = (ListView)findViewById(R.id.lv_recommend_record);
	}
	
	@Override
	protected void onInitData() {
		// getSerializableExtra returns null when the extra is missing, which would make the server
		// call in getData fail on model.
		model = (CustomerModel) getIntent().getSerializableExtra("model");
		getData();
	}
	
	private void getData() {		
		new GetListThread<RecommendRecordEntity>(this,new RecommendRecordEntity(),getLoadingDialog()) {

			@Override
			public void onEnd(StdModel stdModel, List<RecommendRecordEntity> data) {
				// A null or empty result sets no adapter, so the list simply stays blank.
				if(data!=null && data.size()>0) {
					adapter = new RecommendRecordAdapter(RecommendRecordActivity.this,data);
					lv_recommend_record.setAdapter(adapter);
				}
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				// Runs in the background, reading model from the enclosing activity.
				return ServerApi.getInstance().getRecommendRecordList(model.getCustSalesId());
			}
		}.start();
	}
}
