/*
 * Runs getJsonReslut on the AsyncTask background thread and, when it returns a string, hands that
 * string and a new Gson to onSuccess on the UI thread. Network and IO failures are posted as -2
 * and -3 to an inner Handler that calls onNetError or onHttpError; the result then stays null, so
 * onSuccess is skipped.
 */
package com.caldador.core.thread.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.thread.ErrorImpl;

import java.io.IOException;

/**
 * 
 * 获取返回json结果对象
 * 
 *
 */
public abstract class GetReslutTask extends AsyncTask implements ErrorImpl
{

	protected String jsonResult;

	@Override
	protected  Object doInBackground(Object[] params)
	{
		try
		{
			jsonResult = getJsonReslut();

		}
		catch (NetWorkException e)
		{
			e.printStackTrace();
			handler.sendEmptyMessage(-2);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			handler.sendEmptyMessage(-3);
		}
		return jsonResult;
	}


	@Override
	protected void onPostExecute(Object o)
	{
		String result = (String)o;
		if (result != null)
		{
			Gson gson = new Gson();
			onSuccess(result, gson);
		}
	}

	/**
	 * 获取返回的json结果对象
	 * @return json结果对象
	 * @throws IOException IO错误
	 * @throws NetWorkException 连接错误
	 */
	public abstract String getJsonReslut() throws IOException, NetWorkException;

	/**
	 * 请求成功的回调
	 * @param respJsonStr 返回的json字符串
	 * @param gson gson对象
	 */
	protected abstract void onSuccess(String respJsonStr, Gson gson);

	/**
	 * 请求失败的回调
	 */
	public void onError()
	{

	}

	public void onNetError()
	{

	}

	public void onHttpError()
	{

	}
	
	

	
/**
 * Created without a Looper argument, so it binds to the thread that constructs the task and runs
 * the error callbacks there.
 */
private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case -2:
				onNetError();
				break;
			case -3:
				onHttpError();
				break;
			}
		}
	}; 
}
