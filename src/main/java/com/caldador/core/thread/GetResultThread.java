/*
 * Runs a network fetch on a worker thread and reports back through a Handler, like GetObjThread
 * but for a StdDataModel whose getResult already returns the typed value. doRun takes that value
 * as t without any JSON parsing and posts END, or posts an ErrorType code when the fetch throws.
 * handle, on the handler's thread, shows or dismisses the loading dialog, calls onStart and onEnd,
 * or sends errors through onError and dealError to a toast and an empty view on defListView. A
 * back press in a BaseActivity sets canceled, and from then on handle only calls onCancel.
 */
package com.caldador.core.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.core.pullrefresh.PRListView;

import com.google.gson.Gson;
import com.caldador.core.BaseActivity;
import com.caldador.core.R;
import com.caldador.core.constant.ErrorType;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONArray;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdDataModel;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;
import com.caldador.core.view.LoadingDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现StdDataModel结构的解析类
 */
public abstract class GetResultThread<T>  extends Thread {
	/**Tag*/
	private static final String TAG = "GetObjThreadBase";
	/**start*/
	public static final int START = 1;
	/**end*/
	public static final int END = 2;
	/**Context*/
	protected Context context;
	/**数据*/
	protected T t;
	/**服务器返回数据*/
	protected StdDataModel<T> stdModel;
	/**
	 * dealError toasts when this flag or showExceptionTost is true, so both must be false to
	 * suppress toasts.
	 */
	protected boolean showErrorToast = true;
	/**
	 * When true, END toasts the server's code description if one is present and t is non-null.
	 */
	protected boolean showMsg  = false;
	protected boolean showExceptionTost = true;
	/**
	 * Set by the activity's back-press listener and checked by handle for every message.
	 */
	protected boolean canceled;
	protected PRListView defListView;
	protected LoadingDialog dialog;
	protected InnerHandler handler;
	private Gson gson;
	

	/**
	 * Creates the Gson instance on first use and returns that same instance on later calls.
	 */
	private Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * t is not set here; doRun assigns it from the fetched result.
	 */
	public GetResultThread(Context context) {
		init(context);
	}

	public GetResultThread(Context context,LoadingDialog dialog) {
		this.dialog = dialog;
		init(context);
	}
	
	protected void init(Context context){
		this.context = context;
		// Only a BaseActivity context can cancel this thread on back press.
		if(context instanceof BaseActivity ){
			((BaseActivity) context).setOnCancelListener(new BaseActivity.OnCancelListener() {
				@Override
				public void onBackPressed() {
					canceled = true;
				}
			});
		}
		
		// The handler binds to the Looper of the thread that constructs this object, so handle
		// runs on that thread rather than on the worker.
		this.handler = new InnerHandler(context){

			@Override
			public void handleMessage(Message msg) {
				GetResultThread.this.handle(msg);
			}
			
		};
	}
	
	@Override
	public void run() {
		// This class has no Runnable constructor, so Thread.run has no target to call. The method
		// only posts START and runs doRun on the worker.
		super.run();
		handler.sendEmptyMessage(START);
		doRun();
	}
	
	/**
	 * 子类可以覆写
	 *说明：取出服务器返回的结果
	 */
	public  void doRun(){
		try {
			stdModel = runInBackgroundGetObj();
			// This throw is not caught below, so a null result ends the thread without posting END
			// or an error code.
			if (stdModel == null) {
				throw new NullPointerException("have you return null at runInBackgroundGetObj()?");
			}
			// getResult is already of type T, so no reflection or JSON parsing happens. A null
			// result makes t null, which END passes on to onEnd.
			this.t = stdModel.getResult();
			handler.sendEmptyMessage(END);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.HTTP_REQ_ERROR);
		} catch (NetWorkException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.NET_ERROR);
		}catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.PARSE_ERROR);
		}catch (ReflectException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.PARSE_ERROR);
		}
	}
	
	
	public abstract StdDataModel<T> runInBackgroundGetObj() throws IOException, NetWorkException,JSONException, ReflectException;

	/**
	 * 加载对话框的显示时间等
	 */
	public void onStart(){
		
	}
	
	public abstract void onEnd(StdDataModel<T> stdModel, T t);

	/**
	 * 获取和解析成功的数据
	 * @param msg
	 */
	protected void handle(Message msg){
		if (canceled) {
			CoreUitls.DEBUG("Thread had been canceled ...");
			onCancel();
		}else{
			switch (msg.what) {
			case ErrorType.PARSE_ERROR:
				onParseError();
				break;
			case ErrorType.NET_ERROR:
				onNetError();
				break;
			case ErrorType.HTTP_REQ_ERROR:
				onHttpReqError();
				break;
			case START:
				if (dialog != null) {
					dialog.show();
				}
				onStart();
				break;
			case END:
				if (dialog != null) {
					dialog.dismiss();
				}
				// The code description is toasted only when showMsg is on and both the description
				// and t are present. Otherwise onNoData gets an empty message, which dealError
				// ignores.
				if(stdModel != null && !TextUtils.isEmpty(stdModel.getCodeDesc()) && t != null && showMsg){
					Toast.makeText(context, stdModel.getCodeDesc(), Toast.LENGTH_SHORT).show();
				}else{
					onNoData("");
				}
				onEnd(stdModel, t);
				break;
			default:
				break;
			}
		}
	}

	public void onCancel() {
		
	}
	
	//http请求异常
	protected void onHttpReqError(){
		if (onError("请求异常", ErrorType.HTTP_REQ_ERROR)) {
			
			return;
		};
	}
	//网络错误
	protected void onNetError(){
		if (onError("网络错误", ErrorType.NET_ERROR)) {
			
			return;
		};
	}
	//数据解析错误
	protected void onParseError(){
		if (onError("数据解析错误", ErrorType.PARSE_ERROR)) {
			
			return;
		};
	}
	
	/**
	 * Returns false after dealError; an override can reset its own views before calling this.
	 */
	protected boolean onError(String errorMsg,int errorType){
		dealError(errorMsg, errorType);
		return false;
	}
	
	protected void onNoData(String errorMsg){
		dealError(errorMsg, ErrorType.NO_DATA);
	}

	protected void dealError(String errorMsg, int errorType) {
		// An empty message skips everything: no toast, no dialog dismissal and no empty view.
		if (!TextUtils.isEmpty(errorMsg)) {
			if (showErrorToast) {
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}else if(showExceptionTost){
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			CoreUitls.DEBUG("ERROR:"+errorMsg);
			setEmptyView(errorMsg, errorType);
		}
	}

	public void setEmptyView(String title,int errorType) {
		if (defListView != null) {
			LayoutInflater factory = LayoutInflater.from(context);  
			View emptyLayout = factory.inflate(R.layout.empty_layout, null);
			TextView emptyTv = (TextView)emptyLayout.findViewById(R.id.tv_empty_title);
			emptyTv.setGravity(Gravity.CENTER);
			// When the list has a click listener for its empty view, the title gets a second line
			// that prompts a reload.
			if (defListView.getEmptyViewClickListener() != null) {
				emptyTv.setText(title+"\n点击重新加载");
			}else{
				emptyTv.setText(title);
			}
			defListView.setEmptyView(emptyLayout);
		}
	}
	
	public PRListView getDefListView() {
		return defListView;
	}
	public void setDefListView(PRListView defListView) {
		this.defListView = defListView;
	}

	/**
	 * The method's own T hides the class's T, and t only supplies the class each array element is
	 * copied into. An empty array returns an empty list.
	 */
	protected <T> List<T> getWithList(String json,T t) throws ReflectException, JSONException{
		List<T> data = new ArrayList<T>();
		JSONArray jsonArray = new JSONArray(json);
		if (jsonArray != null) {
			for(int i =0;i<jsonArray.length();i++){
				data.add((T)ReflectUtil.copy(t.getClass(), jsonArray.getJSONObject(i)));
			}
		}
		return data;
	}
	
	static class InnerHandler extends Handler{
		/**
		 * Held weakly, so the handler does not keep the context alive.
		 */
		private final WeakReference<Context> mContext; 
		
		public InnerHandler(Context context) {
			this.mContext = new WeakReference<Context>(context);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Runs only when not overridden; the handler made in init overrides it to call handle.
			System.out.println(msg);
			if (mContext.get() == null) {
			}
		}

	}
}
