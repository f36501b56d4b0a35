/*
 * Screen that lets the logged-in user edit the stored profile and send the change to the server.
 * onCreate loads the profile from ApplicationSettings into the fields, leaves both password fields
 * empty and keeps the stored password in oldPassword. Send copies the fields into userInfo, checks
 * the repeated password and the settings validation, builds a URL-encoded POST body and runs
 * ModifyDataAsync. On a reply with an empty "Error", the edited profile is saved and pushed to
 * Parse. On an error text, the stored profile is replaced by an empty one and saved, so the user
 * has to log in again.
 */
package it.solvatia.myselforder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import it.solvatia.utils.ApplicationSettings;
import it.solvatia.utils.Dialogs;
import it.solvatia.utils.JSONfunctions;
import it.solvatia.utils.ParseConfigWrapper;
import it.solvatia.utils.UserModel;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyDataActivity extends Activity {

	private ProgressDialog mProgressDialog;
	private JSONObject modifyDataFeedBackJsonObject;
	private String restApiUrlModifyData;
	private String modifyDataParameters;
	private ApplicationSettings appSettings;
	/**
	 * The profile loaded in onCreate. The Send handler edits it in place, and it is saved only in
	 * onPostExecute after the server accepts the change.
	 */
	private UserModel userInfo;

	private EditText txtFirstName;
	private EditText txtLastName;
	private EditText txtEmail;
	private EditText txtPassword;
	private EditText txtRepeatPassword;
	private EditText txtPhone;
	private EditText txtBirthDate;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_data);

		// caricamento degli oggetti grafici in variabili
		txtFirstName = (EditText) findViewById(R.id.txtFirstName);
		txtLastName = (EditText) findViewById(R.id.txtLastName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtRepeatPassword = (EditText) findViewById(R.id.txtRepeatPassword);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtBirthDate = (EditText) findViewById(R.id.txtBirthDate);

		// caricamento app settings con i dati salvati dall'utente

		appSettings = new ApplicationSettings(this);
		// The stored password is read before any edit, because the Send handler overwrites the
		// password in userInfo with the new one; the server gets the stored value as oldPassword.
		userInfo = appSettings.getUserInfo();
		//trattenimento in memoria della vecchia password che servirà per l'invio dei dati
		String oldPassword = userInfo.getPassword(); 

		// visualizzazione dei dati
		txtFirstName.setText(userInfo.getFirstName());
		txtLastName.setText(userInfo.getLastName());
		//caricamento mail di prima
		txtEmail.setText(userInfo.getEmail());
		//visualizzazione password vuota in entrambi i campi
		txtPassword.setText("");
		txtRepeatPassword.setText("");
		txtPhone.setText(userInfo.getMobilePhone());
		txtBirthDate.setText(userInfo.getBirthDate());
		

		// viene associato l'evento click al button dell'invio dati
		Button sendDataButton = (Button) findViewById(R.id.btnSendData);
		sendDataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String stringFirstName = txtFirstName.getText().toString();
				String stringLastName = txtLastName.getText().toString();
				String stringEmail = txtEmail.getText().toString();
				String stringPassword = txtPassword.getText().toString();
				String stringRepeatPassword = txtRepeatPassword.getText()
						.toString();
				String stringPhone = txtPhone.getText().toString();
				String stringBirthDate = txtBirthDate.getText().toString();
				

				RadioGroup radioGroup = (RadioGroup) findViewById(R.id.txtGendeGroup);
				RadioButton radioButton = (RadioButton) findViewById(radioGroup
						.getCheckedRadioButtonId());
				// The sex is sent as the first character of the checked button's label.
				String stringUserSex = radioButton.getText().toString()
						.substring(0, 1);

				// si caricano i dati nell'oggetto che li tiene in memoria
				userInfo.setFirstName(stringFirstName);
				userInfo.setLastName(stringLastName);
				userInfo.setEmail(stringEmail);
				userInfo.setPassword(stringPassword);
				userInfo.setMobilePhone(stringPhone);
				userInfo.setBirthDate(stringBirthDate);
				userInfo.setSex(stringUserSex);

				// si validano i dati presenti in userinfo
				String errorMessage= appSettings.validateUserInfo();
				
				// The fields are already written into userInfo before these checks, so a rejected
				// form still leaves its values in the in-memory profile. A password mismatch is
				// reported before the validation text. Both reach the catch as exceptions, sharing
				// one alert with any encoding error, and no request is sent.
				try {
					// si verificano le password ripetute
					if (!stringPassword.equals(stringRepeatPassword)) {
						throw new Exception(
								getString(R.string.repeat_password_is_not_equal_password));
					}

					if(errorMessage != ""){
						throw new Exception(errorMessage);
					}

					// viene preparata l'url dell'api rest per la modifica dei dati dell'utente; i dati,
					// password comprese, vanno nel corpo di una POST e non nell'url
					restApiUrlModifyData = "https://orders.example/RestApi/ModifyData";
					// Each value is URL-encoded in UTF-8, so an & or = in a name or password
					// cannot break the body. The birth date loses its slashes: "AA/BB/CCCC" goes
					// out as "AABBCCCC", the eight-character form MainActivity splits on login.
					// String.valueOf turns a null stored password into the text "null".
					modifyDataParameters = "email="
													 + URLEncoder.encode(userInfo.getEmail(), "UTF-8")
													 + "&"
													 + "oldPassword="
													 + URLEncoder.encode(String.valueOf(oldPassword), "UTF-8")
													 + "&"
													 + "newPassword="
													 + URLEncoder.encode(userInfo.getPassword(), "UTF-8")
													 + "&"
													 + "birthDate="
													 + URLEncoder.encode(userInfo.getBirthDate().replace("/",""), "UTF-8")
													 + "&"
													 + "firstName="
													 + URLEncoder.encode(userInfo.getFirstName(), "UTF-8")
													 + "&"
													 + "lastname="
													 + URLEncoder.encode(userInfo.getLastName(), "UTF-8")
													 + "&"
													 + "mobilePhone="
													 + URLEncoder.encode(userInfo.getMobilePhone(), "UTF-8")
													 + "&"
													 + "sex="+ URLEncoder.encode(userInfo.getSex(), "UTF-8");

					new ModifyDataAsync().execute();
				} catch (Exception ex) {

					new AlertDialog.Builder(ModifyDataActivity.this)
							.setTitle(getString(R.string.validation_error))
							.setMessage(ex.getMessage())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton("OK", null).show();
				}
			}
		});

		// il button cancel chiude l'activity
		Button cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish() leaves without saving; save() is called only from onPostExecute.
				finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modify_data, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no further action; other items get the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class ModifyDataAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(ModifyDataActivity.this);
			// Set progressdialog title
			mProgressDialog.setTitle(getString(R.string.sending_data));
			// Set progressdialog message
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				// A failure is only logged. If no reply was ever stored, the field is still null,
				// and onPostExecute shows the unreachable-server alert.
				modifyDataFeedBackJsonObject = JSONfunctions
						.getJSONfromURL(restApiUrlModifyData, modifyDataParameters);

			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Close the progressdialog
			mProgressDialog.dismiss();

			if (modifyDataFeedBackJsonObject == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ModifyDataActivity.this);
				builder.setMessage(getString(R.string.server_is_not_reachable))
						.setTitle(getString(R.string.error_message));
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				try {
					String errorMessage = modifyDataFeedBackJsonObject.getString("Error");
					// gestione del testo errore restituito
					if (!errorMessage.isEmpty()) {
						// A non-empty "Error" means the change was refused; the message tells the
						// user to restart and log in again.
						AlertDialog.Builder builder = new AlertDialog.Builder(ModifyDataActivity.this);
						builder.setMessage(
								errorMessage
								+ getString(R.string.reboot_and_repeat_login))
								.setTitle(getString(R.string.sign_up_error));
						AlertDialog dialog = builder.create();
						dialog.show();
						//reinizializzazione dell'oggetto dati utente che dovrà così chiedere il login
						UserModel emptyUser = new UserModel();
						// The stored profile is overwritten with a new UserModel and saved, so the
						// credentials held until now are dropped.
						appSettings.setUserInfo(emptyUser);
						appSettings.save();
					}else{
						// Only here does the edited profile reach storage, new password included.
						// Parse then gets values read back from the just-saved settings, as in
						// MainActivity.
						appSettings.setUserInfo(userInfo);
						appSettings.save();
						
						//esegue modifica anche su parse
						ParseConfigWrapper.UpdateData(appSettings.getUserInfo().getSex(),
								appSettings.getUserInfo().getEmail(),
								appSettings.getUserInfo().getBirthDate(),
								appSettings.getUserInfo().getVendorId());

						//viene visualizzato il messaggio informativo
					      AlertDialog.Builder builder = new AlertDialog.Builder(ModifyDataActivity.this);
				            builder.setMessage(getString(R.string.send_data_success)).setTitle(getString(R.string.information_message));
				            AlertDialog dialog = builder.create();
				            dialog.show();    
					}

				} catch (JSONException e) {
					// A missing "Error" key lands here, and nothing is saved.
					Log.e("Error", e.getMessage());
					e.printStackTrace();
					Dialogs.ShowMessage(ModifyDataActivity.this, getString(R.string.error_message), e.getMessage());
				}
			}

		}

	}

}
