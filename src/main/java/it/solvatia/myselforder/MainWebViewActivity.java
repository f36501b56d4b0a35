/*
 * Shows one full-screen WebView and loads the URL from getPageUrl. By default that is the intent's
 * webViewUrl extra, and subclasses override it to build another page's address.
 */
package it.solvatia.myselforder;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import it.solvatia.utils.WebViewClientCustom;

public class MainWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClientCustom());
		setContentView(webView);
		webView.loadUrl(getPageUrl());
	}

	// la pagina dei contenuti passata dalla lista
	protected String getPageUrl() {
		return getIntent().getStringExtra("webViewUrl");
	}
}
