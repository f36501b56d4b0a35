/*
 * Holds one UserModel in memory, restored from JSON text in the default shared preferences when
 * the object is built and written back under the same key by save(). Missing, empty or unparseable
 * stored text falls back to a new UserModel, so a bad entry does not stop construction. Changes
 * made through setUserInfo or through the object returned by getUserInfo stay in memory until
 * save() is called. validateUserInfo reports problems as a localized message built from string
 * resources.
 */
package it.solvatia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Patterns;

import com.google.gson.Gson;

import it.solvatia.myselforder.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ApplicationSettings {
	/**
	 * Key under which the user JSON is stored; the constructor and save() must use the same one.
	 */
	final String APPLICATION_SETTINGS_USER_INFO = "APPLICATION_SETTINGS_USER_INFO";
    private UserModel userInfo;
    private Context applicationContext;

    public ApplicationSettings(Context _applicationContext) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(_applicationContext);

        // Get the application base context
        applicationContext = _applicationContext;

		// Restore user info
        String userInfoJsonText = prefs.getString(APPLICATION_SETTINGS_USER_INFO, null);
		if (userInfoJsonText != null && ! userInfoJsonText.isEmpty()) {
			try {
				Gson gson = new Gson();
				userInfo = gson.fromJson(userInfoJsonText, UserModel.class);
			} catch (Exception e) {
				userInfo = new UserModel();
			}
		} else {
			userInfo = new UserModel();
		}
    }

	// Validate user info and give errors if there are
	public String validateUserInfo() {
        // Checks run in this fixed order and only the first failure is returned, so a user sees
        // one message at a time. Each check calls a getter and assumes it returns a non-null
        // string.
        if (!isThisDateValid(userInfo.getBirthDate(), "dd/MM/yyyy"))
			return applicationContext.getString(R.string.the_field)
					+ applicationContext.getString(R.string.date_of_birth) + " "
					+ applicationContext.getString(R.string.is_required);

		if (userInfo.getFirstName().isEmpty())
			return applicationContext.getString(R.string.the_field)
					+ applicationContext.getString(R.string.first_name) + " "
					+ applicationContext.getString(R.string.is_required);

		if (userInfo.getLastName().isEmpty())
			return applicationContext.getString(R.string.the_field)
					+ applicationContext.getString(R.string.last_name) + " "
					+ applicationContext.getString(R.string.is_required);

		if (userInfo.getMobilePhone().isEmpty())
			return applicationContext.getString(R.string.the_field)
					+ applicationContext.getString(R.string.phone) + " "
					+ applicationContext.getString(R.string.is_required);

		if (userInfo.getVendorId().isEmpty())
			return applicationContext.getString(R.string.the_field)
					+ applicationContext.getString(R.string.store) + " "
					+ applicationContext.getString(R.string.is_required);

		// The pattern must match the whole email string, not just part of it.
		if (!Patterns.EMAIL_ADDRESS.matcher(userInfo.getEmail()).matches())
			return applicationContext.getString(R.string.the_field)
					+ applicationContext.getString(R.string.email) + " "
					+ applicationContext.getString(R.string.is_not_valid);

		// Unlike the other checks, this one returns a complete message resource instead of
		// composing one.
		if (userInfo.getPassword().length() < 8)
			return applicationContext.getString(R.string.password_must_be_eigth_chars);

		// An empty string means every check passed.
		return "";
	}

	// Return user info values
	public UserModel getUserInfo() {
		return userInfo;
	}

	// Set User Info Object
	public void setUserInfo(UserModel userInfo) {
		this.userInfo = userInfo;
	}

	// Save user info to the shared setting
	public void save() {
		// Convert user object to json text
		String jsonString = userInfo.toString();

		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();

		// Store user into the shared preferences
		editor.putString(APPLICATION_SETTINGS_USER_INFO, jsonString);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// without reporting any failure.
		editor.apply();
	}

	// Check passed string if it is a valid date
    private boolean isThisDateValid(String dateToValidate, String dateFormat){
        boolean isValid = false;
        // Requiring exactly 10 characters rejects input that would otherwise parse, such as
        // "5/3/1990" or "05/03/1990x", since parse can ignore trailing text.
        if(dateToValidate != null && dateToValidate.length() == 10){
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ITALY);
            // Strict parsing rejects out-of-range fields, e.g. "31/02/1990" or "01/13/1990".
            sdf.setLenient(false);

            try {
                Date date = sdf.parse(dateToValidate);
                System.out.println(date);
                isValid = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isValid;
    }
}
