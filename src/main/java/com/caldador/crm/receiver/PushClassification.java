/*
 * Turns a received push payload into a screen launch. openActivity copies the contract id,
 * opportunity id and type from the payload into a ProjectModel sent as the "model" extra. It then
 * picks the detail Activity by that type and starts it.
 */
package com.caldador.crm.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldador.crm.model.ProjectModel;
import com.caldador.crm.model.PushProjectModel;
import com.caldador.crm.ui.masterwrok.BusoppCloseDetailActivity;
import com.caldador.crm.ui.masterwrok.BusoppStartDetailtActivity;
import com.caldador.crm.ui.masterwrok.ContractDetailActivity;
import com.caldador.crm.ui.masterwrok.TouBiaoPinShenDetailActivity;

/**
 * @className: PushClassification  
 * @description: 推送消息后不同的通知跳转不同的页面  
 */
public class PushClassification {
	
	public static final class PushType{
	
		public static final int SNS = 1;
		public static final int MASTER = 2;
	}
	
	public static void openActivity(Context context,PushProjectModel projectModel){
		Intent intent = new Intent();
		ProjectModel projModel=new ProjectModel();
		projModel.setContractId(projectModel.getcId());
		projModel.setOppId(projectModel.getoId());
		projModel.setType(projectModel.getT());
		intent.putExtra("model", projModel);
		// A non-Activity context, such as a receiver, can only start an Activity with
		// FLAG_ACTIVITY_NEW_TASK. The second setFlags call replaces the first, so the final flags
		// are NEW_TASK plus CLEAR_TOP.
		if(!(context instanceof Activity))//非Activity的Context启动页面需要设置此flag 
		{ 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		}
		// Type 0 opens ContractDetailActivity, 1 TouBiaoPinShenDetailActivity, 2
		// BusoppStartDetailtActivity and 3 BusoppCloseDetailActivity. Any other value returns
		// early, so nothing is started.
		switch (projectModel.getT()) {
		case 0:
			intent.setClass(context, ContractDetailActivity.class);
			break;
		case 1:
			intent.setClass(context, TouBiaoPinShenDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, BusoppStartDetailtActivity.class);
			break;
		case 3:
			intent.setClass(context, BusoppCloseDetailActivity.class);
			break;
		default:
			return;
		}
		context.startActivity(intent);
	}
	
}
