/*
 * Turns the object-fetching thread into a list-fetching one: doParse converts the response result
 * into a List, passing t along to getWithList, and stores it in data. When the END message
 * arrives, handle dismisses the dialog, calls onNoData if the list is null or empty, and then
 * calls the list-taking onEnd.
 */
package com.caldador.core.thread;

import android.content.Context;
import android.os.Message;

import com.caldador.core.json.JSONException;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.LoadingDialog;

import java.util.List;

public abstract class GetListThread<T extends BaseModel> extends GetObjThread<T> {
	protected List<T> data;
	public GetListThread(Context context) {
		super(context);
	}
	public GetListThread(Context context, T t, LoadingDialog dialog) {
		super(context, t,dialog);
	}
	public GetListThread(Context context, T t) {
		super(context, t);
	}
	public GetListThread(Runnable runnable, Context context, T t) {
		super(runnable, context, t);
	}
	@Override
	public void doParse(StdModel stdModel) throws ReflectException, JSONException {
		data = getWithList(stdModel.getResult(), t);
	}
	@Override
	protected void handle(Message msg) {
		if (msg.what == END) {
			if (dialog != null)
				dialog.dismiss();
			// Null and empty lists are treated alike, but onEnd still runs afterward, so it can
			// receive null data.
			if (data == null || (data != null && data.size() == 0)) {
				onNoData("暂无数据");
			}
			onEnd(stdModel, data);
		}else{
			super.handle(msg);
		}
	}
	
	/**
	 * Left empty so subclasses only have to implement the list version below.
	 */
	@Override
	public void onEnd(StdModel stdModel, T t) {
		
	}
	public abstract void onEnd(StdModel stdModel, List<T> data);

}
