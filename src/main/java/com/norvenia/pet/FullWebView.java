package com.norvenia.pet;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the intent's "url" extra in a WebView that fills the screen.
 */
public class FullWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The agreement pages are a single-page app.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps links inside this WebView instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
