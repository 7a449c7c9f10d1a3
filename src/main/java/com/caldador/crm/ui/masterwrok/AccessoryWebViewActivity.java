/*
 * Shows a remote file in a WebView. getUrl turns the ARG_URL extra into a viewer address, chosen
 * by the file's last three characters. onInitData then enables JavaScript, installs the navigation
 * and progress callbacks and loads that address. Links the page follows are loaded in place,
 * handed to another app, or parsed as intent URIs, and the page title is copied to the top bar.
 */
package com.caldador.crm.ui.masterwrok;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.caldador.core.BaseActivity;
import com.caldador.core.utils.IntentUtil;
import com.caldador.core.utils.URLUtil;
import com.caldador.crm.R;

import java.net.URISyntaxException;

public class AccessoryWebViewActivity extends BaseActivity {

	public final static String ARG_URL = "load_url";
	protected String loadUrl = "";
	private final String urlTag = "Mall/Index";
	public final static String ARG_IS_SWEEPSTAKE = "is_sweepstake";

	private WebView webview;

	private boolean backAble;

	/** 页面加载进度条 **/
	private ProgressBar pbLoad;
	private boolean isSweepstake;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void onInitView() {

		webview = (WebView) findViewById(R.id.wv);
		pbLoad = (ProgressBar) findViewById(R.id.pb_webview);
	}

	@Override
	protected void onInitData() {
		// Must run before the load at the end of this method, because it fills loadUrl; the
		// clients below are installed before that load so the first page already goes through
		// them.
		getUrl();
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);

		// Lets page scripts call the annotated methods of SweepTakeJsInterface under the name xfx,
		// which works only because JavaScript is enabled above.
		webview.addJavascriptInterface(new SweepTakeJsInterface(), "xfx");
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// True tells the WebView this method took care of the URL. It turns false only
				// when the URL can't be parsed as an intent URI, so the WebView then tries it
				// itself.
				boolean handled = true;

				if (URLUtil.isHttpUrl(url)) {
					boolean isMimeType=false;
					if (!TextUtils.isEmpty(url)) {
						try {
							isMimeType = URLUtil.isMIMEType(url);
						} catch (Exception e) {
							e.printStackTrace();
							isMimeType=false;
						}
					}	
					// Addresses that URLUtil reports as a MIME type go to another app through
					// IntentUtil instead of being rendered here; a check that throws counts as not
					// a MIME type.
					if (isMimeType) {
						startActivity(IntentUtil.getUriIntent(AccessoryWebViewActivity.this,url));
						return true;
					}
					view.loadUrl(url);
				} else {

					try {
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);

						// Adding the browsable category and clearing component and selector stop
						// the parsed URI from naming a specific activity. If no app accepts it,
						// the exception is logged and the URL still counts as handled.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						AccessoryWebViewActivity.this.startActivity(intent);

					} catch (URISyntaxException e) {
						e.printStackTrace();
						handled = false;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				return handled;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and shown again when a later load reports lower
				// progress.
				if (newProgress == 100) {
					pbLoad.setVisibility(View.GONE);
				} else {
					if (pbLoad.getVisibility() == View.GONE)
						pbLoad.setVisibility(View.VISIBLE);
					pbLoad.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				topbar.setTitle(title);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Confirms each alert at once and returns true, so no dialog appears and the page
				// script goes on.
				result.confirm();
				return true;
			}

		});

		if (!TextUtils.isEmpty(loadUrl)) {
			webview.loadUrl(loadUrl);
		}
		topbar.setLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
	}

	protected void getUrl() {

		if (!TextUtils.isEmpty(getIntent().getStringExtra(ARG_URL))) {
			// images go through the idocv viewer, other documents through ow365
			String fileType = getIntent().getStringExtra(ARG_URL).substring(getIntent().getStringExtra(ARG_URL).length() - 3, getIntent().getStringExtra(ARG_URL).length());
			if(fileType.equals("png") || (fileType.equals("jpg")))
				loadUrl = System.getProperty("crm.idocv_url", "http://api.idocv.com/view/url?url=") + getIntent().getStringExtra(ARG_URL);
			else
				loadUrl = System.getProperty("crm.ow365_url", "http://ow365.cn/?i=YOUR_OW365_ID&furl=")+getIntent().getStringExtra(ARG_URL);

		}
	}

	public class SweepTakeJsInterface {

		@JavascriptInterface
		public void share() {
		}

		@JavascriptInterface
		public void startSweepTake(int point) {
		}

		@JavascriptInterface
		public void showSource(String html) {
			Log.d("HTML", html);
		}

	}

}
