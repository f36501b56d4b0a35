package it.solvatia.myselforder;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import it.solvatia.utils.WebViewClientCustom;

public class MainWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// la pagina dei contenuti passata dalla lista
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClientCustom());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("webViewUrl"));
	}
}
