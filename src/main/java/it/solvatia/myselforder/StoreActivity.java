package it.solvatia.myselforder;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import it.solvatia.utils.WebViewClientCustom;

public class StoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// la pagina del negozio scelto sulla mappa, per il cliente loggato
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClientCustom());
		setContentView(webView);
		webView.loadUrl(Uri.parse("https://orders.example/App/Store").buildUpon()
				.appendQueryParameter("vendorUserId", getIntent().getStringExtra("vendorUserId"))
				.appendQueryParameter("customerUserId", getIntent().getStringExtra("customerUserId"))
				.build().toString());
	}
}
