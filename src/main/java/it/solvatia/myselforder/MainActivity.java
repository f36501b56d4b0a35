/*
 * Entry screen that either skips straight to HomeActivity for a stored user or lets the user log
 * in or register. onCreate checks the user saved by ApplicationSettings; without one it shows
 * IntroductionAppActivity over this screen and wires the login and register buttons. Login checks
 * the two fields, builds a URL-encoded POST body and runs ValidateUsernamePasswordAsync, which
 * posts it in the background. On a reply with an empty "Error", the task saves the returned
 * profile plus the typed password, updates Parse and moves to HomeActivity. The task reads
 * restApiUrlLogin, loginParameters and mPassword, which ValidateUsernamePassword sets just before
 * execute.
 */
package it.solvatia.myselforder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import it.solvatia.utils.ApplicationSettings;
import it.solvatia.utils.Dialogs;
import it.solvatia.utils.JSONfunctions;
import it.solvatia.utils.ParseConfigWrapper;
import it.solvatia.utils.UserModel;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

	private ProgressDialog progressDialog;
	private String restApiUrlLogin;
	private String loginParameters;
	/**
	 * Kept from the form so onPostExecute can store the password in the saved profile, since it is
	 * not read from the reply.
	 */
	private String mPassword;
	private Context mainContext;
	/**
	 * Reply of the login call, written in doInBackground and read in onPostExecute; null means no
	 * usable reply arrived.
	 */
	private JSONObject loginFeedBackJsonObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removing Notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature above has to run before setContentView, or Android throws; the
		// fullscreen flags hide the status bar.
		setContentView(R.layout.activity_main);
		mainContext = this;
		restApiUrlLogin = "";
		
		//viene controllato che l'utente sia loggato

		ApplicationSettings appSettings = new ApplicationSettings(this);
		UserModel userInfo = appSettings.getUserInfo();
		
		// A user counts as logged in only when the stored profile has both a user id and a first
		// name. finish() removes this screen, so Back from HomeActivity does not return to login.
		if (userInfo!=null && userInfo.getUserId() !=null && userInfo.getFirstName() != null) {
			  Intent loggedIntent = new Intent(this,HomeActivity.class);
			  this.startActivity(loggedIntent);
			  this.finish();
		 
		}else {
			//viene visualizzata l'introduzione e preparata l'activity di login

			Intent intent = new Intent(MainActivity.this,IntroductionAppActivity.class);
			// The introduction is started on top of this activity, which stays beneath it with the
			// login form ready once the user leaves the introduction.
			MainActivity.this.startActivity(intent);

			// viene associato l'evento click al button per il login
			Button loginButton = (Button) findViewById(R.id.btnLogin);
			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ValidateUsernamePassword();
				}
			});

			// viene associato l'evento click al button della registrazione
			Button registerButton = (Button) findViewById(R.id.btnRegister);
			registerButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					//viene preparata l'url dell'api rest per l'elenco dei negozi
					String restApiUrlGetStoresList =  "https://orders.example/RestApi/GetStoresList";
					// The store list endpoint is handed to RegisterActivity as an extra.
					Intent intent = new Intent(MainActivity.this,RegisterActivity.class);
					intent.putExtra("restApiUrlGetStoresList",restApiUrlGetStoresList);
					MainActivity.this.startActivity(intent);
				}
			});
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no further action; other items fall through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void ValidateUsernamePassword() {
		// Verificare se ha scritto un username
		String username = ((EditText) this.findViewById(R.id.txtEmail)).getText().toString();
		// Verificare se ha scritto la password
		mPassword = ((EditText) this.findViewById(R.id.txtPassword)).getText().toString();
		
		// Both fields must be non-empty. The check does not trim, so a field of only spaces
		// passes.
		if (username.isEmpty() || mPassword.isEmpty()) {
			Dialogs.ShowMessage(this,getString(R.string.error_message),getString(R.string.insert_username_password));
			return;
		}
		try {
			// email e password vanno nel corpo di una POST, non nell'url
			restApiUrlLogin = "https://orders.example/RestApi/Login";
			loginParameters = "email="+ URLEncoder.encode(username, "UTF-8") + "&password="+URLEncoder.encode(mPassword, "UTF-8");
			 
			new ValidateUsernamePasswordAsync().execute();
		} catch (Exception ex) {
			// Any exception from encoding is shown in an alert, and no request is sent.
			new AlertDialog.Builder(MainActivity.this)
					.setTitle(getString(R.string.validation_error))
					.setMessage(ex.getMessage())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("OK", null).show();
		}
	}

	private class ValidateUsernamePasswordAsync extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = Dialogs.GetLoadingDialog(mainContext,
					getString(R.string.please_wait), getString(R.string.checking_data));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				loginFeedBackJsonObject = JSONfunctions
						.getJSONfromURL(restApiUrlLogin, loginParameters);

			} catch (Exception e) {
				// A failure is only logged and leaves the field as it was; onPostExecute then
				// decides from it.
				Log.e("log_tag",getString(R.string.http_connection_error) + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			progressDialog.dismiss();

			if (loginFeedBackJsonObject == null) {
				Dialogs.ShowMessage(mainContext, getString(R.string.error_message),
						getString(R.string.server_is_not_reachable));
			} else {
				String errorMessage;
				try {
					// An empty "Error" string marks a successful login; any non-empty text is
					// shown as is.
					errorMessage = loginFeedBackJsonObject.getString("Error");
					if (!errorMessage.isEmpty()) {
						Dialogs.ShowMessage(mainContext,
								getString(R.string.error_message), errorMessage);
					} else {
						ApplicationSettings appSettings = new ApplicationSettings(mainContext);
						UserModel userInfo = new UserModel();
						userInfo.setUserId(loginFeedBackJsonObject.getString("UserId"));
						userInfo.setEmail(loginFeedBackJsonObject.getString("Email"));
						
						try {
							String strBirthDate = loginFeedBackJsonObject.getString("BirthDate");
							// BirthDate is split into 2, 2 and 4 characters, so "AABBCCCC" becomes
							// "AA/BB/CCCC". A shorter or missing value throws, and the catch
							// stores a fixed default instead.
							String fmtBirthDate = strBirthDate.substring(0,2) + "/" + strBirthDate.substring(2,4) + "/" + strBirthDate.substring(4,8);
							userInfo.setBirthDate(fmtBirthDate);
						}catch (Exception ex){
							//se dovesse generare eccezione metto una data di default
							userInfo.setBirthDate("01/01/1999");
						}
						
						// Each getString throws JSONException if its key is missing. That skips
						// saving and navigation and shows the error instead.
						userInfo.setMobilePhone(loginFeedBackJsonObject.getString("MobilePhone"));
						userInfo.setSex(loginFeedBackJsonObject.getString("Sex"));
						userInfo.setLastName(loginFeedBackJsonObject.getString("LastName"));
						userInfo.setFirstName(loginFeedBackJsonObject.getString("FirstName"));
						userInfo.setStoreName(loginFeedBackJsonObject.getString("StoreName"));

						userInfo.setPassword(mPassword);
						userInfo.setVendorId(loginFeedBackJsonObject.getString("StoreId"));

						appSettings.setUserInfo(userInfo);
						appSettings.save();
						
						//aggiornamento dati su parse
						ParseConfigWrapper.UpdateData(appSettings.getUserInfo().getSex(),appSettings.getUserInfo().getEmail(),appSettings.getUserInfo().getBirthDate(),appSettings.getUserInfo().getVendorId());
						// Parse is updated with values read back from the just-saved settings.
						// finish() keeps Back from returning to the login screen.
						Intent intent = new Intent(MainActivity.this,HomeActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.finish();
					}
				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
					Dialogs.ShowMessage(mainContext, getString(R.string.error_message), e.getMessage());
				}
			}

		}

	}

}
