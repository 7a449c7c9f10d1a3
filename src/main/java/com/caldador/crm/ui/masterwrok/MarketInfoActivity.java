/*
 * Shows the detail of one approval item and lets the user approve or reject it. The item comes in
 * as the "model" intent extra, and its approve id drives both the background detail fetch and the
 * later approval post. Tapping agree or refuse opens IdeaInputActivity for an opinion. The
 * returned opinion comes back through onActivityResult and goes to submit(). On a successful post
 * the screen sets RESULT_OK and finishes, so the caller can refresh.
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
import com.caldador.crm.ui.masterwrok.model.LoseCommissionModel;
import com.caldador.crm.ui.masterwrok.model.MarketInfoModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.List;

public class MarketInfoActivity extends BaseActivity implements View.OnClickListener{

	private ListView lv;
	private LoseCommissionModel model ;
	/**
	 * Intent extra key; when true, the bottom bar with the agree and refuse buttons is shown.
	 */
	public static final String ARG_NEED_OPTION = "need_option";
	
	private boolean isNeedOption;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_market_info);
	}

	@Override
	protected void onInitView() {
		// A missing extra defaults to false, so the item opens read-only unless the caller asks
		// for the options.
		isNeedOption = getIntent().getBooleanExtra(ARG_NEED_OPTION, false);
		if(isNeedOption){
			findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layout_bottom).setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onInitData() {
		// This must be read before getData(), because the background request takes the approve id
		// from this field.
		model = (LoseCommissionModel) getIntent().getSerializableExtra("model");
		getData();
		TextView btn_refuse = getTextView(R.id.btn_refuse);
		TextView btn_agree = getTextView(R.id.btn_agree);
		// Only the agree button gets the main colour as its shape fill; the refuse button keeps
		// its layout style.
		CommonUtils.setShapeColor(btn_agree, getResources().getColor(R.color.main_color));
		
		btn_refuse.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
	}

	/**
	 * Loads the detail on a background thread with the loading dialog. onEnd fills the screen only
	 * when parsing gave a non-null object, so a failed load leaves the views empty.
	 */
	protected void getData() {
		new GetObjThread<MarketInfoModel>(this ,new MarketInfoModel(), getLoadingDialog()){

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getMarketInfo(MarketInfoActivity.this.model.getApproveId());
			}

			@Override
			public void onEnd(StdModel model, MarketInfoModel obj) {
				if(obj != null)
					initData(obj);
			}
		}.start();
	}

	private void initData(MarketInfoModel obj) {
		String str = "";
		getTextView(R.id.tv_blockName, obj.getBlockName());
		getTextView(R.id.tv_total_count, obj.getTotalCount() + "");
		getTextView(R.id.tv_end_date, obj.getEndDate());
		getTextView(R.id.tv_where, obj.getWhereText());
		
		// Wraps each node in brackets: nodes A and B give "【A】【B】". An empty list leaves the
		// follow text as "".
		for (int i = 0; i < obj.getNodes().size(); i++) {
			str += "【" + obj.getNodes().get(i).toString() + "】";
		}
		getTextView(R.id.tv_follow, str);
		setListView(obj.getApproveInfo());
	}
	
	/**
	 * Builds a new adapter on each call and fills it with the approval records. It then lets
	 * CommonUtils adjust the list height to the items just added.
	 */
	protected void setListView(List<ApprovalModel> models) {
		lv = (ListView) findViewById(R.id.flow_list);
		FolowAdapter adapter = new FolowAdapter(this);
		lv.setAdapter(adapter);
		adapter.addAll(models);
		CommonUtils.resetHeight(lv);
	}
	/**
	 * Renders one approval record per row as time, "【role】user", and the opinion text.
	 */
	public class FolowAdapter extends BaseListAdapter<ApprovalModel>{

	    public FolowAdapter(Context context) {
	        super(context);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// Inflates a fresh row for every position instead of reusing convertView.
	    	View view= LayoutInflater.from(context).inflate(R.layout.list_item_approval, null);
	    	
	    	TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
	    	TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
	    	TextView tv_idea = (TextView) view.findViewById(R.id.tv_idea);
	    	 
	    	ApprovalModel model = list.get(position);
	    	tv_date.setText(model.getOptionTime());
	    	tv_name.setText("【" + model.getRole() + "】" + model.getOptionUser());
	    	tv_idea.setText(model.getContent());
	        return view;
	    }
	    
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler. The id switch only sets isPass to "true" or "false",
		// and the rest of the IdeaModel is the same for both.
		Intent intent = new Intent(this, IdeaInputActivity.class);
		intent.putExtra("hint", "请输入意见(必填)");
		IdeaInputActivity.IdeaModel model = new IdeaInputActivity.IdeaModel();
		model.contractId = this.model.getApproveId();
		// getType() is protected so a subclass can send a different type code with the same flow.
		model.type = getType();
		switch (v.getId()) {
		case R.id.btn_refuse:
			model.isPass = "false";
			break;
		case R.id.btn_agree:
			model.isPass = "true";
			break;

		default:
			break;
		}
		intent.putExtra("model", model);
		IdeaInputActivity.jumpTome(intent, this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == IdeaInputActivity.REQUEST_CODE){
				IdeaInputActivity.IdeaModel ideaModel = (IdeaInputActivity.IdeaModel) data
						.getSerializableExtra("arg_result");
				submit(ideaModel);
			}else{
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	/**
	 * Posts the id, opinion text, pass flag and type. On failure it shows the server's code
	 * description only when a StdModel came back.
	 */
	private void submit(final IdeaInputActivity.IdeaModel ideaModel) {
		new GetStdObjThread(this, getLoadingDialog()){

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().approvePost(ideaModel.contractId, ideaModel.content, ideaModel.isPass, ideaModel.type);
			}

			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				if(isSuccess){
					showToast("提交成功！");
					setResult(RESULT_OK);
					finish();
				}else{
					if(model != null){
						showToast(model.getCodeDesc());
					}
				}
			}
		}.start();
	}
	
	protected String getType(){
		return "6";
	}
}
