/*
 * Base for background requests returning a StdModel. Each constructor hands GetObjThread a fresh
 * StdModel, and start clears the parent's showMsg flag before running. onEnd reduces the result to
 * a success flag for onFinish.
 */
package com.caldador.crm.task;

import android.content.Context;

import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.view.LoadingDialog;

public abstract class GetStdObjThread extends GetObjThread<StdModel>{

	
	public GetStdObjThread(Context context, LoadingDialog d) {
		super(context, new StdModel(), d);
	
		
	}
	
	
	public GetStdObjThread(Context context){
		super(context, new StdModel(), null);
	}

	
	public GetStdObjThread(Runnable runnable, Context context) {
	    super(runnable,context,new StdModel());
	}
	
	@Override
	public synchronized void start() {
		super.showMsg = false;//不统一吐新
		super.start();
	}
	
	
	@Override
	public void onEnd(StdModel stdModel, StdModel t) {
		boolean isSuccess=false;
		// Success needs a non-null result with code 1. A null result or any other code gives
		// false, yet onFinish still runs.
		if(stdModel!=null&&stdModel.getCode()==1){
			isSuccess=true;
		}
		onFinish(stdModel, isSuccess);
	}
	
	public abstract void onFinish(StdModel stdModel,boolean isSuccess);
}
