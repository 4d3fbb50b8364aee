/*
 * Shows a remote page in a WebView with JavaScript on, keeps the links that page follows inside
 * the same view, and covers page loads with a modal progress dialog. The inner client tracks
 * loadState: onPageStarted sets it to 1 and opens the dialog, a link override sets it to 2, and
 * onPageFinished closes the dialog only while it is still 1.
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

@SuppressLint("SetJavaScriptEnabled")
public class AbbreviationsAddNew extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        String url = "https://mobile.dictionary.example/abbreviations/index.php?appname=Android: Hindi Dictionary&version=4.1.0";

        WebView webview = (WebView) findViewById(R.id.myWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

        webview.setWebViewClient(new LoadingWebClient());

    }

    public class LoadingWebClient extends WebViewClient
    {
        private int loadState;
        AlertDialog progressDialog;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Set to 2 so that an onPageFinished arriving before the next onPageStarted leaves the
            // dialog open; the new load's onPageStarted sets it back to 1.
            loadState = 2;
            view.loadUrl(url);
            // Returning true tells the WebView the load is handled here, so the link opens in this
            // view instead of being passed on.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            loadState = 1;

            // A dialog already on screen is reused, so a second start before a finish opens no
            // second dialog; the last two arguments make it indeterminate and not cancelable by
            // the user.
            if(progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(AbbreviationsAddNew.this, "",
                        "Loading...", true, false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // The dialog is dismissed only while loadState is 1, meaning no URL override has
            // happened since the last onPageStarted, and only once for each dialog.
            if (loadState == 1 && progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean retval = true;

        AppUtils.onMenuItemSelected(this, item);

        return retval;
    }
}
