/*
 * Shows one case project, received as a serialized "model" extra, and lets the user approve or
 * refuse it. onInitData fetches the details by block id and end-case id, then fills the text
 * fields and the approval-history list through FolowAdapter. The approve and refuse buttons,
 * visible only when need_option is set, open IdeaInputActivity with an IdeaModel. The returned
 * opinion is posted with approvePost. On success the screen finishes with RESULT_OK, so
 * CaseListActivity reloads. The top-bar right button opens CaseProjDetailActivity with the block
 * id.
 */
package com.caldador.crm.ui.masterwrok;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.CaseProjectModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.masterwrok.model.ApprovalModel;
import com.caldador.crm.ui.masterwrok.model.CaseProjModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.List;

public class CaseProjectInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * CaseListActivity sets this same literal key, and only for items in the pending status.
	 */
	public static final String ARG_NEED_OPTION = "need_option";

	private ListView lv;
	/**
	 * Assigned in onInitData before getData; the fetch, the top-bar listener and onClick all read
	 * its ids.
	 */
	private CaseProjectModel model;
	private boolean isNeedOption;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_case_proj_info);
	}

	@Override
	protected void onInitView() {
		
		// Defaults to false, so the bottom action bar stays hidden unless the caller asks for it.
		isNeedOption = getIntent().getBooleanExtra(ARG_NEED_OPTION, false);
		if (isNeedOption) {
			findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_bottom).setVisibility(View.GONE);
		}
		topbar.setRightText("查看详情");
	}

	@Override
	protected void onInitData() {
		// Must be read before getData, because the background call uses the block id and end-case
		// id of this model.
		model = (CaseProjectModel) getIntent().getSerializableExtra("model");
		getData();

		TextView btn_refuse = getTextView(R.id.btn_refuse);
		TextView btn_agree = getTextView(R.id.btn_agree);
		CommonUtils.setShapeColor(btn_agree, getResources()
				.getColor(R.color.main_color));

		btn_refuse.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		getTextView(R.id.tv_follow, setFollowText());
		
		topbar.setRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseProjectInfoActivity.this,CaseProjDetailActivity.class);
				intent.putExtra("blockId", model.getBlockId());
				startActivity(intent);
			}
		});
	}

	protected void getData() {
		new GetObjThread<CaseProjModel>(this, new CaseProjModel(),
				getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getCaseProjInfo(model.getBlockId(),model.getEndCaseId());
			}

			@Override
			public void onEnd(StdModel model, CaseProjModel parser) {
				// When parsing yields null, the fields keep their layout defaults and no list is
				// set.
				if (parser != null) {
					initData(parser);
				}
			}
		}.start();
	}

	private void initData(CaseProjModel parser) {
		getTextView(R.id.tv_blockName, parser.getBlockName());
		getTextView(R.id.tv_block_statu, parser.getBlockStatus());
		getTextView(R.id.tv_block_person, parser.getBlockResPerson());
		getTextView(R.id.tv_contract_name, parser.getContractName());
		getTextView(R.id.tv_sign_date, parser.getSignDate());
		getTextView(R.id.tv_leave_date, parser.getLeaveDate());
		setListView(parser.getApproveInfo());
	}

	protected void setListView(List<ApprovalModel> datas) {
		lv = (ListView) findViewById(R.id.flow_list);
		// A new adapter is made on each call, so the list shows only the rows passed in.
		FolowAdapter adapter = new FolowAdapter(this);
		lv.setAdapter(adapter);
		adapter.addAll(datas);
		// Called after addAll, so the height is measured with the new rows in place.
		CommonUtils.resetHeight(lv);
	}

	private String setFollowText(){
		return "【项目经理】【人事行政负责人】【财务】【代理事业部负责人】【区域公司负责人】";							
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, IdeaInputActivity.class);
		intent.putExtra("hint", "请输入意见(必填)");
		IdeaInputActivity.IdeaModel model = new IdeaInputActivity.IdeaModel();
		// The end-case id is the one sent as contractId, and getType supplies the approval type.
		model.contractId = this.model.getEndCaseId();
		model.type = getType();
		// Both buttons share this listener; the view id sets isPass to the string "false" or
		// "true".
		switch (v.getId()) {
		case R.id.btn_refuse:
			model.isPass = "false";
			break;
		case R.id.btn_agree:
			model.isPass = "true";
			break;
		}
		intent.putExtra("model", model);
		IdeaInputActivity.jumpTome(intent, this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The input screen's result is submitted. A RESULT_OK under any other request code
			// instead closes this screen and passes RESULT_OK back to the list.
			if (requestCode == IdeaInputActivity.REQUEST_CODE) {
				final IdeaInputActivity.IdeaModel ideaModel = (IdeaInputActivity.IdeaModel) data
						.getSerializableExtra("arg_result");
				submit(ideaModel);
			} else {
				// 返回到列表界面
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private void submit(final IdeaInputActivity.IdeaModel ideaModel) {
		new GetStdObjThread(this, getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// The content field holds the opinion typed in IdeaInputActivity; the other three
				// fields were set in onClick.
				return ServerApi.getInstance().approvePost(ideaModel.contractId,
						ideaModel.content, ideaModel.isPass, ideaModel.type);
			}

			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				if (isSuccess) {
					showToast("提交成功！");
					setResult(RESULT_OK);
					finish();
				} else {
					// On failure, the server's code description is shown only when a response
					// model exists.
					if (model != null) {
						showToast(model.getCodeDesc());
					}
				}

			}
		}.start();
	}

	/**
	 * Fixed approval type "4"; it is protected, so a subclass can supply another type.
	 */
	protected String getType() {
		return "4";
	}

	public class FolowAdapter extends BaseListAdapter<ApprovalModel> {

		public FolowAdapter(Context context) {
			super(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position.
			View view = LayoutInflater.from(context).inflate(
					R.layout.list_item_approval, null);

			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_idea = (TextView) view.findViewById(R.id.tv_idea);

			ApprovalModel m = list.get(position);
			tv_date.setText(m.getOptionTime());
			// For example, role X and user Y show as "【X】Y".
			tv_name.setText("【" + m.getRole() + "】" + m.getOptionUser());
			tv_idea.setText(m.getContent());
			return view;
		}
	}
}
