/*
 * Translucent activity showing one comment input bar. The caller passes the hint and reply label
 * as Intent extras and gets the typed text back under "arg_result". finish always reports
 * RESULT_OK, with a null result when the screen is closed without submitting.
 */
package com.caldador.crm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.util.CommonUtils;

/**
 *       @描述：带输入框界面
 *
 */
public  class BaseInputActivity extends BaseActivity {
	
	/**
	 * Intent extra keys read in onInitData.
	 */
	public static final String ARG_HINT="hint";
	public static final String ARG_REPLAY_TEXT="replay_text";
	public static final String ARG_SEND_BTN_TEXT="btn_text";
	
	/**
	 * Request code jumpTome starts with, so the caller's onActivityResult can match on it.
	 */
	public static final int REQUEST_CODE=110;
	protected EditText et_comment;
	protected String hint,replay_text,btn_text;
	protected TextView tv_replay_name;

   	@Override
   	protected void create( Bundle savedInstanceState) {

   		setTransparent(true);
   		setContentView(R.layout.latyout_comment_bar);
   	}


	@Override
	protected void onInitView() {
		// Any touch on the outer layout_sv closes the screen; returning false lets the event
		// continue to other handlers.
		findViewById(R.id.layout_sv).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		
		findViewById(R.id.et_comment).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		et_comment=(EditText) findViewById(R.id.et_comment);
		
	}


	@Override
	protected void onInitData() {
		hint=getIntent().getStringExtra(ARG_HINT);
		replay_text=getIntent().getStringExtra(ARG_REPLAY_TEXT);
		btn_text=getIntent().getStringExtra(ARG_SEND_BTN_TEXT);
		
		tv_replay_name=(TextView) findViewById(R.id.tv_replay_name);
		
		
		// The reply label is shown only when text is supplied and hidden otherwise; the null check
		// allows layouts that lack the view.
		if(tv_replay_name!=null&&replay_text!=null){
			tv_replay_name.setText(replay_text);
		}else if(tv_replay_name!=null){
			tv_replay_name.setVisibility(View.GONE);
		}
		
		if(hint!=null){
			et_comment.setHint(hint);
		}

		
	}
	

	/**
	 * A public method taking a View, so it can serve as an XML onClick handler. Empty input shows
	 * a toast and keeps the screen open.
	 */
	public void submit(View view){
		String content=getTextView(R.id.et_comment).getText().toString();
		if(TextUtils.isEmpty(content)){
			showToast("请输入评论内容哦");
		}else{
			doSubmit(content);
		}
		
	}
	
	
	/**
	 * Subclasses can override this; the base version stores the text for finish to return.
	 */
	protected void doSubmit(String content) {
		this.content=content;
		finish();
	}

	String content;
   
	
	@Override
	public void finish() {
		// Every close goes through here, so callers must check arg_result for null to tell a
		// dismissal from a submission.
		Intent intent=new Intent();
		intent.putExtra("arg_result", content);
		setResult(RESULT_OK,intent);
		CommonUtils.inputMehtod(this, et_comment, false);
		super.finish();
		// Runs after super.finish so the fade replaces the default exit animation.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}


	public static void jumpTome(Intent intent,BaseActivity baseActivity){
		baseActivity.startActivityForResult(intent,REQUEST_CODE,R.anim.fade_in,R.anim.fade_out);
	}

}
