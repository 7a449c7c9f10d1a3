/*
 * Input screen that returns the submitted text to its caller under "arg_result".
 */
package com.caldador.crm.ui;

import android.content.Intent;

public class CommonInputActivity extends InputActivity {

	
	protected String content;

	@Override
	protected void doSubmit(String content) {
		
		this.content=content;
		
		setResult(RESULT_OK);
		finish();
	}
	

	@Override
	public void finish() {
		Intent intent=new Intent();
		intent.putExtra("arg_result", content);
		// Without submitted content, any earlier result set elsewhere stands.
		if (content != null) setResult(RESULT_OK, intent);
		super.finish();
	}
	
}
