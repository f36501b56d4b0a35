/*
 * Home screen that shows one fragment at a time in the homeContainer view: the list of content
 * pages, shown at start and by the news button, or the stores map. A third button opens
 * ModifyDataActivity. Both fragment paths build an arguments Bundle and pass it to showFragment,
 * which replaces whatever fragment was there, so only the latest choice stays on screen.
 */
package it.solvatia.myselforder;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;

public class HomeActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// all'avvio vengono visualizzate le pagine dei contenuti
		if (savedInstanceState == null) {
			// Runs only on a fresh start; a recreated activity gets back the fragment it had,
			// which a new replace here would override with the list.
			showContentPages();
		}

		findViewById(R.id.btnNews).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContentPages();
			}
		});

		findViewById(R.id.btnStoresMap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showStoresMap();
			}
		});

		findViewById(R.id.btnModifyData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HomeActivity.this, ModifyDataActivity.class));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	private void showContentPages() {
		Bundle arguments = new Bundle();
		arguments.putString("RestApiUrlGetContentPages", "https://orders.example/RestApi/GetContentPages");
		arguments.putString("AppUrlContentPage", "https://orders.example/App/ContentPage");
		showFragment(new ListviewWebFragment(), arguments);
	}

	private void showStoresMap() {
		Bundle arguments = new Bundle();
		arguments.putString("restApiUrlGetStoresList", "https://orders.example/RestApi/GetStoresList");
		// la mappa viene centrata sull'ultima posizione nota
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Returns null when GPS has no recorded fix; then no coordinates are put and the map
		// fragment receives only the stores URL.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			arguments.putDouble("currentLatitudeGps", location.getLatitude());
			arguments.putDouble("currentLongitudeGps", location.getLongitude());
		}
		showFragment(new StoresMapFragment(), arguments);
	}

	private void showFragment(Fragment fragment, Bundle arguments) {
		// Arguments must be attached before the fragment is added, so this comes before the
		// transaction.
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.homeContainer, fragment).commit();
	}
}
