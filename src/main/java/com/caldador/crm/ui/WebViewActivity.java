package com.caldador.crm.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.caldador.core.BaseActivity;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.IntentUtil;
import com.caldador.core.utils.URLUtil;
import com.caldador.crm.R;

import java.net.URISyntaxException;

public class WebViewActivity extends BaseActivity {
	/** 是否为抽奖 */
	public final static String ARG_IS_SWEEPSTAKE = "is_sweepstake";
	private boolean isSweepstake;
	/** 需要加载的url */
	public final static String ARG_URL = "load_url";

	/** 是否可返回 */
	private boolean backAble;

	protected String loadUrl="";
	private WebView webview;
	private ProgressBar pbLoad;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void onInitView() {
		webview=(WebView) findViewById(R.id.wv);
		pbLoad=(ProgressBar) findViewById(R.id.pb_webview);
	}

	@Override
	protected void onInitData() {
		isSweepstake=getIntent().getBooleanExtra(ARG_IS_SWEEPSTAKE, false);
		getUrl();
		WebSettings settings= webview.getSettings();
		settings.setJavaScriptEnabled(true);
		//加上这句才会去跑SweepTakeJsInterface类里面的代码
		webview.addJavascriptInterface(new SweepTakeJsInterface(), "xfx");
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				CoreUitls.DEBUG("url:"+url+",标识："+webview.getSettings().getUserAgentString());
				if(url.contains(urlTag)){
					backAble=true;
				}else{
					backAble=false;
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isResponse=true;
				if(URLUtil.isHttpUrl(url)){
					if(!TextUtils.isEmpty(url)){
						boolean isMimeType=false;
						try {
							isMimeType=URLUtil.isMIMEType(url);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(isMimeType){
							startActivity(IntentUtil.getUriIntent(WebViewActivity.this, url));
							return isResponse;
						}
					}
					view.loadUrl(url);
				}else{
					try {
						Intent intent=Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
						isResponse=false;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}	
				return isResponse;
			}
		});
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress==100){
					pbLoad.setVisibility(View.GONE);
				}else{
					if(pbLoad.getVisibility()==View.GONE){
						pbLoad.setVisibility(View.VISIBLE);
					}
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
				result.confirm();
				return true;
			}
		});
		if(!TextUtils.isEmpty(loadUrl)){
			webview.loadUrl(loadUrl);
		}
		topbar.setLeftListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	protected void getUrl() {
		loadUrl=getIntent().getStringExtra(ARG_URL);
	}
	@Override
	public void onBackPressed() {
		if(isSweepstake){
		if(backAble){
			super.onBackPressed();
		}else{
			webview.goBack();
		}
		}else{
			super.onBackPressed();
		}
	}

	private final String urlTag = "Mall/Index";
	public class SweepTakeJsInterface {

		@JavascriptInterface
		public void startSweepTake(int point) {
		}

		@JavascriptInterface
		public void share() {
		}

	}
}
