/*
 * Initializes the Parse client once per process, before any activity starts, with the application
 * id, client key and server URL from string resources.
 */
package it.solvatia.myselforder;

import android.app.Application;

import com.parse.Parse;

public class MyselfOrderApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// inizializzazione di Parse, che ParseConfigWrapper usa per aggiornare l'installazione
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
