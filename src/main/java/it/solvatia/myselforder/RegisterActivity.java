/*
 * Sign-up form that downloads the list of stores in the background when it is created and fills
 * the store spinner with it. Pressing send copies the fields into a UserModel, checks the repeated
 * password and the ApplicationSettings rules, then encodes the fields into signUpParameters. It
 * then starts SignUpAsync, which posts them and reads the server's JSON answer. A failure at any
 * step shows a dialog and leaves the form open; success shows a toast and finishes.
 */
package it.solvatia.myselforder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import it.solvatia.utils.ApplicationSettings;
import it.solvatia.utils.Dialogs;
import it.solvatia.utils.JSONfunctions;
import it.solvatia.utils.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

	private ProgressDialog mProgressDialog;
	/**
	 * Form-encoded body written by sendData and read by SignUpAsync on its background thread; the
	 * task takes no parameters, so this must be set before execute.
	 */
	private String signUpParameters;
	/**
	 * Store ids in the same order as the names given to the spinner adapter, so one spinner
	 * position indexes both; empty until the download completes.
	 */
	private ArrayList<String> storeIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// viene scaricato l'elenco dei negozi tra cui scegliere
		new DownloadStoresAsync().execute(getIntent().getStringExtra("restApiUrlGetStoresList"));

		// viene associato l'evento click al button dell'invio dati
		findViewById(R.id.btnSendData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendData();
			}
		});

		// il button cancel chiude l'activity
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private String getFieldText(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void sendData() {
		// si caricano i dati del form nel nuovo utente
		UserModel userInfo = new UserModel();
		userInfo.setFirstName(getFieldText(R.id.txtFirstName));
		userInfo.setLastName(getFieldText(R.id.txtLastName));
		userInfo.setEmail(getFieldText(R.id.txtEmail));
		userInfo.setPassword(getFieldText(R.id.txtPassword));
		userInfo.setMobilePhone(getFieldText(R.id.txtPhone));
		userInfo.setBirthDate(getFieldText(R.id.txtBirthDate));
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.txtGendeGroup);
		RadioButton radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
		// Keeps only the first character of the checked button's label, so a label starting with M
		// is sent as M.
		userInfo.setSex(radioButton.getText().toString().substring(0, 1));
		int storePosition = ((Spinner) findViewById(R.id.spnStore)).getSelectedItemPosition();
		// The position is -1 when the spinner has no selection, for example before the stores
		// arrive; the empty vendor id then fails validation as a missing store.
		userInfo.setVendorId(storePosition < 0 ? "" : storeIds.get(storePosition));

		// si validano i dati come nella modifica dei dati
		ApplicationSettings appSettings = new ApplicationSettings(this);
		appSettings.setUserInfo(userInfo);
		// An empty string means every rule passed; otherwise it holds the message of the failing
		// rule.
		String errorMessage = appSettings.validateUserInfo();
		try {
			// The repeated password is checked first, so a mismatch is what the user sees even
			// when other fields are also wrong.
			if (!userInfo.getPassword().equals(getFieldText(R.id.txtRepeatPassword))) {
				throw new Exception(getString(R.string.repeat_password_is_not_equal_password));
			}
			if (!errorMessage.isEmpty()) {
				throw new Exception(errorMessage);
			}
			// i dati, password compresa, vanno nel corpo di una POST e non nell'url
			signUpParameters = new Uri.Builder()
					.appendQueryParameter("email", userInfo.getEmail())
					.appendQueryParameter("password", userInfo.getPassword())
					.appendQueryParameter("birthDate", userInfo.getBirthDate().replace("/", ""))
					.appendQueryParameter("firstName", userInfo.getFirstName())
					.appendQueryParameter("lastName", userInfo.getLastName())
					.appendQueryParameter("mobilePhone", userInfo.getMobilePhone())
					.appendQueryParameter("sex", userInfo.getSex())
					.appendQueryParameter("storeId", userInfo.getVendorId())
					.build().getEncodedQuery();
			// Slashes are stripped from the birth date, so dd/mm/yyyy is sent as ddmmyyyy. Each
			// value is percent-encoded, and the pairs are joined with &.
			new SignUpAsync().execute();
		} catch (Exception ex) {
			Dialogs.ShowMessage(this, getString(R.string.validation_error), ex.getMessage());
		}
	}

	private class DownloadStoresAsync extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... urls) {
			return JSONfunctions.getJSONfromURL(urls[0]);
		}

		@Override
		protected void onPostExecute(JSONObject storesJsonObject) {
			// A null result from getJSONfromURL means the request or its parsing failed; the
			// spinner then gets no adapter.
			if (storesJsonObject == null) {
				Dialogs.ShowMessage(RegisterActivity.this, getString(R.string.error_message),
						getString(R.string.server_is_not_reachable));
				return;
			}
			ArrayList<String> storeNames = new ArrayList<String>();
			try {
				JSONArray jsonarray = storesJsonObject.getJSONArray("Stores");
				for (int i = 0; i < jsonarray.length(); i++) {
					// Id and name are appended in the same iteration to keep the two lists aligned
					// by index.
					storeIds.add(jsonarray.getJSONObject(i).getString("Id"));
					storeNames.add(jsonarray.getJSONObject(i).getString("Name"));
				}
			} catch (JSONException e) {
				// A malformed answer is only logged; the adapter is still set with the names read
				// so far.
				Log.e("Error", e.getMessage());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegisterActivity.this,
					android.R.layout.simple_spinner_item, storeNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((Spinner) findViewById(R.id.spnStore)).setAdapter(adapter);
		}
	}

	private class SignUpAsync extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			mProgressDialog = Dialogs.GetLoadingDialog(RegisterActivity.this,
					getString(R.string.sending_data), getString(R.string.loading));
			mProgressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// The two-argument call sends signUpParameters as the POST body.
			return JSONfunctions.getJSONfromURL("https://orders.example/RestApi/SignUp", signUpParameters);
		}

		@Override
		protected void onPostExecute(JSONObject signUpFeedBackJsonObject) {
			mProgressDialog.dismiss();
			// Null means the request failed. Otherwise success requires an Error key with an empty
			// value. An answer without the key, or with a message in it, is shown as a sign-up
			// error with that text.
			if (signUpFeedBackJsonObject == null) {
				Dialogs.ShowMessage(RegisterActivity.this, getString(R.string.error_message),
						getString(R.string.server_is_not_reachable));
			} else if (!signUpFeedBackJsonObject.has("Error") || !signUpFeedBackJsonObject.optString("Error").isEmpty()) {
				Dialogs.ShowMessage(RegisterActivity.this, getString(R.string.sign_up_error),
						signUpFeedBackJsonObject.optString("Error"));
			} else {
				// registrazione riuscita: l'utente torna al login
				Toast.makeText(getApplicationContext(), getString(R.string.sign_up_success),
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
}
