/*
 * Shows one contract's details and its approval history by loading them in the background with the
 * contract and opportunity IDs from the inherited model. When the load succeeds, the result is
 * kept in contractModel and the screen's fields are filled. The follow text depends on the
 * contract's risk level, and an attachment button opens a sheet with two file links. Approval
 * clicks pass to the parent screen unless the approval state is one the mobile client refuses.
 */
package com.caldador.crm.ui.masterwrok;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.URLUtil;
import com.caldador.core.view.ActionSheet;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.ui.masterwrok.model.ContractModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

/**
 * 描    述:  合同详情
 */
public class ContractDetailActivity extends BusoppStartDetailtActivity {
	/**
	 * Null until the background load succeeds; setFollowText, onClick and the attachment sheet all
	 * read it afterwards.
	 */
	ContractModel contractModel;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contract_detail);
	}

	@Override
	protected void getData() {
		// onEnd receives a null model when the fetch or parse fails, and then the screen keeps its
		// empty layout and gets no attachment button.
		new GetObjThread<ContractModel>(this,new ContractModel(),getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getProjDetail("合同",model.getContractId(),model.getOppId());
			}

			@Override
			public void onEnd(StdModel stdModel, ContractModel contractModel) {
				if(contractModel!=null){
					// Must be stored before setFollowText runs below, because that method reads
					// this field and falls back to the parent text while it is null.
					ContractDetailActivity.this.contractModel = contractModel;
					setListView(contractModel.getApproveInfo());
					getTextView(R.id.tv_name,contractModel.getName());
					getTextView(R.id.tv_type, contractModel.getType());
					getTextView(R.id.tv_expectSaleMoney, contractModel.getExpectSaleMoney() + "元");
					getTextView(R.id.tv_totalPriceDifference, contractModel.getTotalPriceDifference()+"元");
					getTextView(R.id.tv_rootTotalArea, contractModel.getRootTotalArea()+"m²");
					getTextView(R.id.tv_oppName, contractModel.getOppName());
					getTextView(R.id.tv_busType, contractModel.getBusType());
					getTextView(R.id.tv_agencyCount, contractModel.getAgencyCount());
					getTextView(R.id.tv_productSubcategory, contractModel.getProductSubcategory());
					topbar.setRightText("附件");
					// The listener re-reads the field rather than the callback parameter, and
					// opens the sheet only when it is set.
					topbar.setRightListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(ContractDetailActivity.this.contractModel!=null){
							showSheet(ContractDetailActivity.this.contractModel);
							}
						}
					});

					getTextView(R.id.tv_follow, setFollowText());
				}
			}
		}.start();

	}

	@Override
	protected String getType() {
		return "0";
	}

	@Override
	public void onClick(View view) {
		// States 4, 8 and 9 get a long toast pointing the user to the PC client; every other state
		// goes on to the parent's handler.
		int approveState = contractModel.getApproveState();
		if(approveState == 4 || approveState == 8 || approveState == 9){
			showToast("法务、公章保管人、合同保管人无法在手机端进行同意和驳回，请到PC端操作",
					Toast.LENGTH_LONG);
		}else{
			super.onClick(view);
		}
	}
	@Deprecated
	@Override
	protected String setFollowText() {
		if(contractModel==null){
			return super.setFollowText();
		}
		// isRisk 2 yields eleven roles; 1 drops the president role, giving ten; any other value
		// also drops the vice-president role, giving nine.
		int risk=contractModel.getIsRisk();
		if(risk==2){
			return "【业务发展经理】【业务发展总监】【业务发展中心/部负责人】【代理/顾问事业部负责人】【分管业务发展副总】【法务】【区域公司负责人】" +
					"【分管副总裁】【总裁】【公章保管人】【合同保管人】";
		}else if(risk==1){
			return "【业务发展经理】【业务发展总监】【业务发展中心/部负责人】【代理/顾问事业部负责人】【分管业务发展副总】【法务】【区域公司负责人】" +
					"【分管副总裁】【公章保管人】【合同保管人】";
		}else {
			return "【业务发展经理】【业务发展总监】【业务发展中心/部负责人】【代理/顾问事业部负责人】【分管业务发展副总】【法务】【区域公司负责人】" +
					"【公章保管人】【合同保管人】";
		}


	}
	private void showSheet(final ContractModel model) {
		setTheme(R.style.ActionSheetStyleIOS7);

		ActionSheet.Builder builder = new ActionSheet.Builder(this, getSupportFragmentManager());
		builder.setCancelButtonTitle("取消");
		builder.setStickColor(getResources().getColor(R.color.gray));
		// 设置粘性头
		builder.setStickPosition(0);
		// Index 0 is the title row stuck at position 0; index 1 opens the contract file URL and
		// index 2 the business-licence file URL.
		builder.setOtherButtonTitles("选择查看附件类型",  "合同附件","营业执照附件").setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

			}

			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// Tapping the sticky title row does nothing.
				if(index == 0){
					return;
				}
				String url = "";
				switch (index){
					case 1:
						url = model.getFileUrl();
						break;
					case 2:
						url = model.getFileUrl2();
						break;
				}

				// Only an http URL is opened in the browser; anything else shows the path-error
				// toast.
				if(URLUtil.isHttpUrl(url)){
					CommonUtils.openBrowser(ContractDetailActivity.this,url);
				}else {
					showToast("文件路径错误，无法访问");
				}
			}
		});

		builder.setCancelableOnTouchOutside(true).show();
	}
}
