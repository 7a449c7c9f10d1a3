/*
 * Shows the details of an advisor deduction approval item passed in the intent, and lets the user
 * approve or refuse it. The item's approve ID drives a background load that fills the amount,
 * type, reason, node chain and approval history, and adds an attachment button. If the need_option
 * extra is true, refuse and agree buttons appear. Each button opens IdeaInputActivity to collect a
 * comment, and that result flows through onActivityResult into submit. A successful submit closes
 * the screen with RESULT_OK.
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
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.masterwrok.model.ApprovalModel;
import com.caldador.crm.ui.masterwrok.model.LoseAdvisorCommissionInfoModel;
import com.caldador.crm.ui.masterwrok.model.LoseCommissionModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.List;

/**
 * 描    述:  顾问扣款详情
 */
public class LoseAdvisorCommissionInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Boolean intent extra; when it is absent, the default false hides the bottom button bar.
	 */
	public static final String ARG_NEED_OPTION = "need_option";

	private ListView lv;
	private boolean isNeedOption;

	private LoseCommissionModel model;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lose_advisor_commission_info);
	}

	@Override
	protected void onInitView() {
		isNeedOption = getIntent().getBooleanExtra(ARG_NEED_OPTION, false);
		if(isNeedOption){
			findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layout_bottom).setVisibility(View.GONE);
		}
		// The label appears now, but its click listener is only attached in getData's onEnd after
		// a successful load.
		topbar.setRightText("附件");
	}

	@Override
	protected void onInitData() {
		// Must be read before getData, since the background call takes its approve ID from this
		// field.
		model = (LoseCommissionModel) getIntent().getSerializableExtra("model");
		getData();
		TextView refuse = getTextView(R.id.btn_refuse);
		TextView agree = getTextView(R.id.btn_agree);
		CommonUtils.setShapeColor(agree, getResources().getColor(R.color.main_color));
		refuse.setOnClickListener(this);
		agree.setOnClickListener(this);
	}

	protected void getData(){
		new GetObjThread<LoseAdvisorCommissionInfoModel>(this,new LoseAdvisorCommissionInfoModel(),getLoadingDialog()){

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				// Fetches the details by the approve ID of the item passed in through the intent.
				return ServerApi.getInstance().getLoseAdvisorCommissionInfo(model.getApproveId());
			}

			@Override
			public void onEnd(StdModel errModel, final LoseAdvisorCommissionInfoModel obj) {
				// When obj is null the fields stay empty and the attachment button has no
				// listener.
				if(obj!=null){
					initData(obj);
					topbar.setRightListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LoseAdvisorCommissionInfoActivity.this, GWAccessoryActivity.class);
							// The whole loaded detail object goes to the attachment screen under
							// the "file" key.
							intent.putExtra("file", obj);
							startActivity(intent);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * The parameter shadows the LoseCommissionModel field; everything here reads the loaded detail
	 * object.
	 */
	private void initData(LoseAdvisorCommissionInfoModel model){
		String str = "";
		getTextView(R.id.tv_blockName,model.getBlockName());
		getTextView(R.id.tv_lose_money,model.getLoseAmount()+"元");
		getTextView(R.id.tv_lose_type,model.getLoseType());
		getTextView(R.id.tv_lose_reason,model.getLoseReason());
		// Each node is wrapped in brackets and joined, so nodes A and B become "【A】【B】".
		for (int i = 0; i < model.getNodes().size() ; i++) {
			str = str+"【"+model.getNodes().get(i).toString()+"】";
		}
		getTextView(R.id.tv_follow,str);
		setListView(model.getApproveInfo());
	}


	protected void setListView(List<ApprovalModel> datas) {


		// Each call builds a new adapter, so the list shows only the latest data.
		lv = (ListView) findViewById(R.id.flow_list);
		FolowAdapter adapter = new FolowAdapter(this);
		lv.setAdapter(adapter);

		adapter.addAll(datas);
		// The list height is reset after its rows are added.
		CommonUtils.resetHeight(lv);
	}

	protected String getType(){
		// Sent to the server as the idea type when approving or refusing.
		return "7";
	}


	@Override
	public void onClick(View v) {
		// Both buttons share this handler and differ only in isPass: refuse sets "0", agree sets
		// "1". Any other view leaves isPass unset.
		Intent intent = new Intent(this,IdeaInputActivity.class);
		intent.putExtra("hint","请输入意见(必填)");
		IdeaInputActivity.IdeaModel ideaModel = new IdeaInputActivity.IdeaModel();
		ideaModel.contractId = model.getApproveId();
		ideaModel.type = getType();
		switch (v.getId()){
			case R.id.btn_refuse:
				ideaModel.isPass = "0";
				break;
			case R.id.btn_agree:
				ideaModel.isPass = "1";
				break;
		}
		intent.putExtra("model",ideaModel);
		IdeaInputActivity.jumpTome(intent,this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The comment screen's result triggers submit. Any other OK result is passed back to
			// this screen's caller as RESULT_OK, and the screen closes.
			if(requestCode == IdeaInputActivity.REQUEST_CODE){
				IdeaInputActivity.IdeaModel ideaModel = (IdeaInputActivity.IdeaModel) data.getSerializableExtra("arg_result");
				submit(ideaModel);
			}else{
				// 跳转到意见返回结果
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	private void submit(final IdeaInputActivity.IdeaModel ideaModel) {
		new GetStdObjThread (this,getLoadingDialog()){

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				// Posts the approve ID, the entered comment, the pass flag and type "7" together.
				return ServerApi.getInstance().approvePostGW(ideaModel.contractId,ideaModel.content,ideaModel.isPass,ideaModel.type);
			}

			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				// On success the caller gets RESULT_OK. On failure a message shows only when an
				// error model came back; otherwise nothing is shown.
				if (isSuccess) {
					showToast("提交成功！");
					setResult(RESULT_OK);
					finish();
				}else {
					if(model!=null){
						showToast(model.getCodeDesc());
					}
				}
			}
		}.start();
	}

	public class FolowAdapter extends BaseListAdapter<ApprovalModel> {

		public FolowAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View v = LayoutInflater.from(context).inflate(R.layout.list_item_approval, null);
			TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_idea = (TextView) v.findViewById(R.id.tv_idea);
			ApprovalModel model = list.get(position);
			tv_date.setText(model.getOptionTime());
			// Role X and user Y render as "【X】Y".
			tv_name.setText("【" + model.getRole() + "】" + model.getOptionUser());
			tv_idea.setText(model.getContent());
			return v;
		}

	}

}
