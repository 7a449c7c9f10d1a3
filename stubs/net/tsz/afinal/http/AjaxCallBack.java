// Replacement for afinal's net.tsz.afinal.http.AjaxCallBack (the library is not served): the callbacks
// FinalHttp delivers on the main thread, with the members callers override.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
