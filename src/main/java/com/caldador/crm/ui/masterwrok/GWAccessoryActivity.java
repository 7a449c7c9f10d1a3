/*
 * Shows the attachment files of a commission record handed over in the launching intent under the
 * "file" extra. The layout is set in create, onInitView finds the list, then onInitData reads the
 * model and binds a GWAccessoryAdapter over its file list, so the list view must be looked up
 * before data is loaded.
 */
package com.caldador.crm.ui.masterwrok;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.adapter.GWAccessoryAdapter;
import com.caldador.crm.ui.masterwrok.model.LoseAdvisorCommissionInfoModel;

/**
 * 描    述:  附件列表
 */
public class GWAccessoryActivity extends BaseActivity {
	private ListView lv;

	private LoseAdvisorCommissionInfoModel loseAdvisorCommissionInfoModel;

	private GWAccessoryAdapter adapter;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gw_accessory);

	}

	@Override
	protected void onInitView() {
		lv = (ListView) findViewById(R.id.lv);
	}

	@Override
	protected void onInitData() {
		// The extra and its file list must both be non-null, since size() is called on the list
		// right away.
		loseAdvisorCommissionInfoModel = (LoseAdvisorCommissionInfoModel) getIntent().getSerializableExtra("file");
		if(loseAdvisorCommissionInfoModel.getFiles().size()>0){
			// The size check keeps get(0) from throwing when the record has no files.
			Log.d("aaaaaa",loseAdvisorCommissionInfoModel.getFiles().get(0).getFileName());
		}
		adapter = new GWAccessoryAdapter(this,loseAdvisorCommissionInfoModel.getFiles());
		lv.setAdapter(adapter);
	}
}
