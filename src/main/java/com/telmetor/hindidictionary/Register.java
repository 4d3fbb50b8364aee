/*
 * Shows a registration web page in an in-app WebView with JavaScript on and keeps link navigation
 * inside that view. The nested client tracks loads in pageState and shows a blocking "Loading..."
 * dialog while a page loads, dismissing it when the load finishes. Menu selections go to the
 * shared AppUtils handler.
 */
package com.telmetor.hindidictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Register extends Activity {

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		WebView webView = (WebView)findViewById(R.id.myWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://mobile.vendor.example/register/index.php?appname=Android: Hindi Dictionary&version=4.1.0");
	
		webView.setWebViewClient(new LoadingWebViewClient());
	}
	
	public class LoadingWebViewClient extends WebViewClient  
	{
		/**
		 * 0 before any load, 1 once a page starts, 2 after a link is intercepted. A click sets 2,
		 * the new load sets 1 in onPageStarted, and only then does onPageFinished dismiss the
		 * dialog.
		 */
		private int pageState = 0;
		
		AlertDialog progressDialog;
		
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Whenever we click on a link, we want it to open in our webview,
	        // instead of launching the default web browser.  This method
	        // overrides WebViewClient's.
	    	
	    	pageState =2;
	        view.loadUrl(url);

	        // True tells the WebView that the URL was already handled by the loadUrl call above.
	        return true;
		}
	    
	    @Override
        public void onPageFinished(WebView view, String url)
        {
            if (pageState == 1 && progressDialog != null) // called in final page 
            {

            	progressDialog.dismiss();
            	progressDialog = null;
            }
        }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);  
            
            pageState = 1;
            
            // A dialog is created only when none is showing, so loads that start back to back do
            // not stack dialogs; it is indeterminate and cannot be cancelled.
            if(progressDialog == null || !progressDialog.isShowing()){
            	progressDialog = ProgressDialog.show(Register.this, "", "Loading...", true, false);
            }            
        }  
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		AppUtils.onMenuItemSelected(this, item);
		
		return true;
	}
}
