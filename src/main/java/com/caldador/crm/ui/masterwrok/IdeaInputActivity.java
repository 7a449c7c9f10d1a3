/*
 * Collects a typed approval opinion and returns it to the caller: the IdeaModel read from the
 * "model" extra gets the text as its content and goes back under "arg_result" with RESULT_OK.
 */
package com.caldador.crm.ui.masterwrok;

import android.content.Intent;

import com.caldador.crm.R;
import com.caldador.crm.ui.InputActivity;

import java.io.Serializable;

/**
 * 描    述:  审批输入审批意见
 */
public class IdeaInputActivity extends InputActivity {

	IdeaModel ideaModel;

	public static class IdeaModel implements Serializable{
		public String contractId,isPass,content,type;
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		ideaModel = (IdeaModel) getIntent().getSerializableExtra("model");
		getTextView(R.id.et_send_comment, "确定");
	}

	@Override
	protected void doSubmit(String s) {
		// Without a model nothing is set or returned and the screen stays open.
		if(ideaModel!=null){
			ideaModel.content = s;
			Intent intent = new Intent();
			intent.putExtra("arg_result",ideaModel);
			setResult(RESULT_OK,intent);
			finish();
		}

	}
}
