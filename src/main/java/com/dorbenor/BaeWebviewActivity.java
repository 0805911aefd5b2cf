/*
 * Shows a full-screen WebView for Unity, either as a plain page or as a Facebook login flow whose
 * result goes back to the Unity object NativePluginMessageReceiver. load or fbLogin store the URL
 * and mode in static fields and then start a new instance, whose onCreate builds the WebView from
 * them. Page JavaScript calls the bridge registered as "slp". A reported login success clears the
 * mode, so onDestroy sends a failure only when no success was sent.
 */
package com.dorbenor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class BaeWebviewActivity extends Activity {
	
	private WebView webview;
	/**
	 * Static so that load or fbLogin, called on one instance, can hand the URL to the new instance
	 * that startActivity creates.
	 */
	private static String url;
	/**
	 * Set in onPageStarted to the page now loading; fbLoginSuccess compares its host with the host
	 * of url.
	 */
	private String pageUrl;
	/**
	 * True from fbLogin until sendFbLoginSuccessMsg runs; onDestroy reads it to decide whether a
	 * failure message is due.
	 */
	private static boolean isFbLoginMode;
	private ProgressDialog progressDialog;
	private final String UNITY_RECEIVER = "NativePluginMessageReceiver";
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the static url that load or fbLogin set before the activity was started.
		createWebview(url);

        CookieManager cookieManager = CookieManager.getInstance();
        // Every cookie is removed each time the view is created, so pages start with no earlier
        // session.
        cookieManager.removeAllCookie();
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(false);
	}
	
	public void startActivity() {
		// Uses Unity's current activity as the context, so this works when called on an instance
		// that was never started as an activity itself.
		Intent intent = new Intent(UnityPlayer.currentActivity, BaeWebviewActivity.class);
		UnityPlayer.currentActivity.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webview != null) {
			webview.clearCache(true);
			webview.destroy();
		}
		progressDialog.dismiss();
		Log.v("webview", "onDestroy : " + isFbLoginMode);
		// Still set when the page called fbLoginFail, the user left with back, or the view closed
		// some other way; a reported success has already cleared it.
		if(isFbLoginMode) {
			sendFbLoginFailMsg();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @SuppressLint("JavascriptInterface")
	private void createWebview(String url) {
    	if(webview != null)
    		webview.loadUrl(url);
    	else {
    		Log.v("WebviewActivity", url);
    		webview = new WebView(this);
    		WebviewBridge bridge = new WebviewBridge(this, webview);
        	webview.setWebViewClient(new MyWebviewClient(bridge));
        	webview.setWebChromeClient(new MyWebChromeClient());
        	webview.getSettings().setJavaScriptEnabled(true);
        	webview.getSettings().setDomStorageEnabled(true);
        	// Pages are always fetched from the network rather than from the cache.
        	webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        	webview.getSettings().setBuiltInZoomControls(false);
        	webview.getSettings().setSupportZoom(false);
        	// Page scripts reach the bridge methods marked with JavascriptInterface through the
        	// global name slp.
        	webview.addJavascriptInterface(bridge, "slp");
        	setContentView(webview);
        	webview.loadUrl(url);
    	}
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	
	public void load(String url) {
		BaeWebviewActivity.url = url;
		// Plain mode, so closing the view sends no login message to Unity.
		BaeWebviewActivity.isFbLoginMode = false;
		startActivity();
	}
	
	public void fbLogin(String url) {
		BaeWebviewActivity.url = url;
		// Login mode stays on until the page reports success, so any other way of closing ends in
		// OnFbLoginFail.
		BaeWebviewActivity.isFbLoginMode = true;
		startActivity();
	}

	public void sendFbLoginSuccessMsg(String email, String uid) {
		Log.v("webview", "sendFbLoginSuccessMsg");
		isFbLoginMode = false;
		// Unity receives one string joined by a comma, e.g. email x and uid 42 give "x,42".
		UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnFbLoginSuccess", email + "," + uid);
	}
	
	public void sendFbLoginFailMsg() {
		Log.v("webview", "sendFbLoginFailMsg");
		UnityPlayer.UnitySendMessage(UNITY_RECEIVER, "OnFbLoginFail", "");
	}
	
	private class WebviewBridge
	{
	  private Context mContext;
	  private WebView webview;
	  
	  public WebviewBridge(Context c, WebView webview)
	  {
	    this.mContext = c;
	    this.webview = webview;
	  }
	  
	  @JavascriptInterface
	  public void onCloseView()
	  {
		  // finish leads to onDestroy, which sends the failure message unless login mode was
		  // cleared.
		  finish();
	  }
	  
	  @JavascriptInterface
	  public void log(String msg) {
		  Log.v("webview", msg);
	  }
	  
	  @JavascriptInterface
	  public void fbLoginSuccess(String email, String uid) {
		  Log.v("webview", "fbLoginSuccess");
		  // Only a page from the host that was opened may report a login.
		  if(!Uri.parse(url).getHost().equals(Uri.parse(pageUrl).getHost())) return;
		  ((BaeWebviewActivity) mContext).sendFbLoginSuccessMsg(email, uid);
		  onCloseView();
		  
	  }
	  
	  @JavascriptInterface
	  public void fbLoginFail() {
		  Log.v("webview", "fbLoginFail");
		  // Sends nothing itself; closing the view lets onDestroy report the failure while login
		  // mode is still set.
		  onCloseView();
	  }
	}
	
	private class MyWebviewClient extends WebViewClient{
		private WebviewBridge bridge;
		
		public MyWebviewClient(WebviewBridge bridge) {
			this.bridge = bridge;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v("webview", url);
			
			// Any URL containing gotoapp: is split on colons, e.g. gotoapp:com.example.game:exgame
			// gives package com.example.game and scheme exgame.
			if(url.contains("gotoapp:")) {
				String[] param = url.split(":");
				Intent intent = getPackageManager().getLaunchIntentForPackage(param[1]);
				String packageName = param[1];
				String scheme = param[2];
		        //없다면 링크를 타고 마켓으로
		        if (intent == null) {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		        } else {
		        	intent.setData(Uri.parse(scheme + "://"));
		            startActivity(intent);
		        }
			} else {
				view.loadUrl(url);
			}
			// Returning true stops the WebView's own handling, so every other link is loaded here
			// in the same view.
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int progress) {
            // The dialog stays up while progress is below 100 and is hidden at 100; it cannot be
            // cancelled by the user.
            if (progress < 100) {
                progressDialog.show();
            } else if (progress == 100) {
            	progressDialog.hide();
            }
        }
	}
}
