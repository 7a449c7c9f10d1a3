/*
 * Base for preference stores: a subclass names the file, and each read or write opens it in
 * private mode through the stored context, taking a fresh editor every time.
 */
package com.caldador.ccp.manager;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseSpManager {
	
	protected Context context;
	protected SharedPreferences.Editor getEdit() {
		return getSp().edit();
	}
	
	protected SharedPreferences getSp() {
		return this.context.getSharedPreferences(getSpFileName(), getSpMode());
	}
	
	protected int getSpMode() {
		return Context.MODE_PRIVATE;
	}
	
	protected abstract String getSpFileName();
	
	public BaseSpManager(Context context) {
		this.context = context;
	}
	
}
