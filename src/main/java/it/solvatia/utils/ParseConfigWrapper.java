/*
 * Copies user fields onto the current Parse installation, then saves it in the background; save
 * errors are only printed.
 */
package it.solvatia.utils;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

public class ParseConfigWrapper {
    public static void UpdateData(String gender, String email, 
    		String birthdate, String storeId) {
    	// Update current installation
    	ParseInstallation.getCurrentInstallation().put("email", email);
    	// Slashes are removed before conversion, so "05/03/1990" is stored as 5031990, and any
    	// other non-digit text throws NumberFormatException before the save.
    	ParseInstallation.getCurrentInstallation().put("birthdate",
    			Integer.valueOf(birthdate.replace("/", "")));
    	ParseInstallation.getCurrentInstallation().put("gender", gender);
    	ParseInstallation.getCurrentInstallation().put("storeId", 
    			Integer.valueOf(storeId));
    	ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
    		@Override
    		public void done(ParseException e) {
    			if (e != null) {
    				e.printStackTrace();
    			}
    		}
    	});
    }
}
