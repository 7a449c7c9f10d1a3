/*
 * Holds one process-wide HttpManager with the context from its first creation and the connect and
 * read timeouts, in milliseconds, that request threads read; it also copies RequestParams into a
 * key-sorted map before they are encoded.
 */
package com.lanlevio.http.request;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 网络请求管理（单例）
 */
@SuppressWarnings("unused")
public final class HttpManager {

	
	private static HttpManager instance;
	
	Context context ;
	
	int connectTimeout = 10 * 1000;
	
	int readTimeout = 30 * 1000;
	
	private HttpManager() {
		super();
	}
	
	/**
	 *  获取HttpManager的单例对象
	 *
	 *  @return 返回HttpManager的单例对象
	 */
    public static HttpManager getInstance(Context context) { 
        // Only the first call creates the instance and stores its context; later calls return it
        // unchanged and ignore their context argument.
        if (instance == null) {  
        	instance = new HttpManager(); 
        	instance.context = context;
        } 
        return instance;
    }
	/**
	 *  排序
	 *
	 *  @param requestParams 请求参数
	 *  @return 按键排序后的参数
	 */
	static Map<String,String> toSortedMap(RequestParams requestParams){
		
		// TreeMap orders keys by natural String order, so params {b=2, a=1} come out as a then b;
		// null params give an empty map.
		Map<String, String> paramsMap = new TreeMap<String, String>();
		
		Map<String, String> params = requestParams.getParams();
		
		if(params!=null){
			Iterator<Entry<String,String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String,String> entry = iterator.next();
				
				paramsMap.put(entry.getKey(), entry.getValue());
			}
		}
		
		return paramsMap;
	}
	
}
