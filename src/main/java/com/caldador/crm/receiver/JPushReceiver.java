package com.caldador.crm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.caldador.core.json.JSONObject;
import com.caldador.core.utils.ReflectUtil;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.PushProjectModel;
import com.caldador.crm.ui.LoginActivity;

/**
 * @className: JPushReceiver  
 * @description: 点击推送通知后，以登录用户重新进入应用并打开对应页面  
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(!XJXApplication.getInstance().getLogined()){
			return;
		}
		try {
			JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			int type = extras.optInt("type");
			Intent i = new Intent(context, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("flag", type == PushClassification.PushType.MASTER ? "1" : "0");
			i.putExtra("userModel", XJXApplication.getInstance().getUserModel());
			i.putExtra("type", type);
			if(type == PushClassification.PushType.MASTER){
				i.putExtra("model", (PushProjectModel) ReflectUtil.copy(PushProjectModel.class, extras));
			}
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
