/*
 * Shows a read-only detail screen for one record identified by the "blockId" intent extra.
 * onInitData reads that id and passes it to getData, which starts a GetObjThread whose
 * runInBackgroundGetObj asks ServerApi for the record and parses it into a CaseProjDetailModel.
 * onEnd hands a non-null parsed model to initData, which writes each value into the TextView
 * fields that onInitView looked up. The view fields are the only shared state, so onInitView must
 * have run before initData touches them.
 */
package com.caldador.crm.ui.masterwrok;

import android.os.Bundle;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.ui.masterwrok.model.CaseProjDetailModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class CaseProjDetailActivity extends BaseActivity {

	/**
	 * TextView fields named statusN show list entries from the response with a fixed prefix; the
	 * other fields show named getter values without a prefix.
	 */
	private TextView status1;
	private TextView	status2;
	private TextView	status3;
	private TextView	status4;
	private TextView	status5;
	private TextView	status6;
	private TextView	status7;
	private TextView	status8;
	private TextView	status9;
	private TextView	wjyj;
	private TextView	status10;
	private TextView	yqywjs;
	private TextView	status11;
	private TextView	wjyjdq;
	private TextView	status12;
	private TextView	wjyjjx;
	private TextView	status13;
	private TextView	wjyjylbz;
	private TextView	status14;
	private TextView	wjyjyjjl;
	private TextView	status15;
	private TextView	ssyj;
	private TextView	status16;
	private TextView	xyjm;
	private TextView	status17;
	private TextView	wykc;
	private TextView	status18;
	private TextView	qtss;
	private TextView	status19;
	private TextView	status20;
	private TextView	status21;
	private TextView	status22;
	private TextView	status20_bc;
	/**
	 * Keeps the id read from the intent. It is null when the extra is absent, and it is passed on
	 * unchanged in that case.
	 */
	private String blockId;

	@Override
	protected void create(Bundle savedInstanceState) {
		// The layout must be set here so that the findViewById calls in onInitView can resolve the
		// ids below.
		setContentView(R.layout.activity_case_proj_detail);
	}

	@Override
	protected void onInitView() {
		// Each id must exist in activity_case_proj_detail. A missing id leaves its field null, and
		// initData would then throw on setText.
		status1 = (TextView)findViewById(R.id.status1);
		status2 = (TextView)findViewById(R.id.status2);
		status3 = (TextView)findViewById(R.id.status3);
		status4 = (TextView)findViewById(R.id.status4);
		status5 = (TextView)findViewById(R.id.status5);
		status6 = (TextView)findViewById(R.id.status6);
		status7 = (TextView)findViewById(R.id.status7);
		status8 = (TextView)findViewById(R.id.status8);
		status9 = (TextView)findViewById(R.id.status9);
		wjyj = (TextView)findViewById(R.id.wjyj);
		status10 = (TextView)findViewById(R.id.status10);
		yqywjs = (TextView)findViewById(R.id.yqywjs);
		status11 = (TextView)findViewById(R.id.status11);
		wjyjdq = (TextView)findViewById(R.id.wjyjdq);
		status12 = (TextView)findViewById(R.id.status12);
		wjyjjx = (TextView)findViewById(R.id.wjyjjx);
		status13 = (TextView)findViewById(R.id.status13);
		wjyjylbz = (TextView)findViewById(R.id.wjyjylbz);
		status14 = (TextView)findViewById(R.id.status14);
		wjyjyjjl = (TextView)findViewById(R.id.wjyjyjjl);
		status15 = (TextView)findViewById(R.id.status15);
		ssyj = (TextView)findViewById(R.id.ssyj);
		status16 = (TextView)findViewById(R.id.status16);
		xyjm = (TextView)findViewById(R.id.xyjm);
		status17 = (TextView)findViewById(R.id.status17);
		wykc = (TextView)findViewById(R.id.wykc);
		status18 = (TextView)findViewById(R.id.status18);
		qtss = (TextView)findViewById(R.id.qtss);
		status19 = (TextView)findViewById(R.id.status19);
		status20 = (TextView)findViewById(R.id.status20);
		status21 = (TextView)findViewById(R.id.status21);
		status22 = (TextView)findViewById(R.id.status22);
		status20_bc = (TextView)findViewById(R.id.status20_bc);
	}

	@Override
	protected void onInitData() {
		blockId = getIntent().getStringExtra("blockId");
		getData(blockId);
	}

	/**
	 * The id is final so the anonymous subclass can capture it for the request.
	 */
	private void getData(final String blockId) {
		new GetObjThread<CaseProjDetailModel>(
				CaseProjDetailActivity.this,
				new CaseProjDetailModel(), getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// Returns the raw StdModel. GetObjThread fills the CaseProjDetailModel instance
				// given to its constructor, and onEnd then receives that model as parser.
				return ServerApi.getInstance().getCaseProjDetail(blockId);
			}

			@Override
			public void onEnd(StdModel model, CaseProjDetailModel parser) {
				// A null parser skips all updates, so the screen keeps whatever the layout shows
				// by default.
				if (parser != null) {
					initData(parser);
				}
			}
		}.start();
	}

	private void initData(CaseProjDetailModel parser) {		
		// Entries are read by fixed position, so getPara() must hold at least 21 elements (indices
		// 0 to 20). Each value goes through CommonUtils.praseEmpty before the prefix is prepended.
		status1.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(0)));
		status2.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(1)));
		status3.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(2)));
		status4.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(3)));
		status5.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(4)));
		status6.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(5)));
		status7.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(6)));
		status8.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(7)));
		status9.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(8)));
		status10.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(9)));
		status11.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(10)));
		status12.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(11)));
		status13.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(12)));
		status14.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(13)));
		status15.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(14)));
		status16.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(15)));
		status17.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(16)));
		status18.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(17)));
		status19.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(18)));
		status20.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(19)));
		// status21 takes the last indexed entry, at index 20. status22 and status20_bc are not
		// filled from the list; they are set from getDesc and getDkDesc at the end.
		status21.setText("备注:"+CommonUtils.praseEmpty(parser.getPara().get(20)));
		
		// This group of six fields shows values without the prefix that the indexed rows carry.
		wjyj.setText(CommonUtils.praseEmpty(parser.getWjyj()));
		yqywjs.setText(CommonUtils.praseEmpty(parser.getYqywjs()));
		wjyjdq.setText(CommonUtils.praseEmpty(parser.getWjyjDq()));
		wjyjjx.setText(CommonUtils.praseEmpty(parser.getWjyjJx()));
		wjyjylbz.setText(CommonUtils.praseEmpty(parser.getWjyjYlbz()));
		wjyjyjjl.setText(CommonUtils.praseEmpty(parser.getWjyjYjjl()));
		
		// This group follows the same pattern as the group above: four getter values, each passed
		// through praseEmpty, with no prefix.
		ssyj.setText(CommonUtils.praseEmpty(parser.getSsyj()));
		xyjm.setText(CommonUtils.praseEmpty(parser.getSsyjXyjm()));
		wykc.setText(CommonUtils.praseEmpty(parser.getSsyjWykc()));
		qtss.setText(CommonUtils.praseEmpty(parser.getSsyjQt()));
		// Both of these rows use the second fixed prefix instead of the one on the indexed rows.
		status22.setText("补充:"+CommonUtils.praseEmpty(parser.getDesc()));
		status20_bc.setText("补充:"+CommonUtils.praseEmpty(parser.getDkDesc()));
	}
}
