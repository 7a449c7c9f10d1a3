/*
 * Shows one message's details. onInitData reads the message passed in the intent under ARG_MODEL
 * and then starts a background task. That task fetches the detail by the message's id and fills
 * five text views.
 */
package com.caldador.crm.ui.mine;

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
import com.caldador.crm.model.MsgDetailModel;
import com.caldador.crm.model.MsgModel;

import java.io.IOException;

/**
 * 消息详情中心
 */
public class MsgDetailActivity extends BaseActivity
{
	/**
	 * Must be set from the intent before getData runs, because the background task reads its id.
	 */
	private MsgModel msgModel;
	public final static String ARG_MODEL="model";
	@Override
	protected void create(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_msg_detail);

	}

	@Override
	protected void onInitView()
	{
		
	}

	@Override
	protected void onInitData()
	{
		 // Callers must put a MsgModel under ARG_MODEL when starting this screen.
		 msgModel= (MsgModel) getIntent().getSerializableExtra(ARG_MODEL);
		getData();
	}

	private void getData()
	{
		new GetObjThread<MsgDetailModel>(this, new MsgDetailModel(),getLoadingDialog())
		{
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException
			{
				return ServerApi.getInstance().getMessageDetails(msgModel.getMsgId());
			}

			// Views are filled only when a detail object arrives; otherwise they keep their layout
			// text. They are looked up here because onInitView binds none.
			public void onEnd(StdModel stdModel, MsgDetailModel t)
			{
				if (t != null)
				{
					((TextView)findViewById(R.id.tv_msgUpdateTime)).setText(t.getMsgUpdateTime());
					((TextView)findViewById(R.id.tv_msgContent)).setText(t.getMsgContent());
					((TextView)findViewById(R.id.tv_msgTitle)).setText(t.getMsgTitle());
					((TextView)findViewById(R.id.tv_msgOrgName)).setText(t.getMsgOrgName());
					((TextView)findViewById(R.id.tv_msgUserName)).setText(t.getMsgUserName());
				}
			}
		}.start();
	}

}
