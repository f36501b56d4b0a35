package it.solvatia.myselforder;

import android.net.Uri;

public class StoreActivity extends MainWebViewActivity {

	// la pagina del negozio scelto sulla mappa, per il cliente loggato
	@Override
	protected String getPageUrl() {
		return Uri.parse("https://orders.example/App/Store").buildUpon()
				.appendQueryParameter("vendorUserId", getIntent().getStringExtra("vendorUserId"))
				.appendQueryParameter("customerUserId", getIntent().getStringExtra("customerUserId"))
				.build().toString();
	}
}
