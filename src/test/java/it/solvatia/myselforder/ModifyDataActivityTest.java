/*
 * Tests of the data-modification screen and of ApplicationSettings.validateUserInfo. The first
 * test edits the saved user through the screen opened from home and checks the change both locally
 * and by logging in to the server. It then shows what happens when the saved password is not the
 * one the server holds. The second test breaks one field at a time and checks the exact message
 * returned.
 */
package it.solvatia.myselforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import it.solvatia.utils.ApplicationSettings;
import it.solvatia.utils.JSONfunctions;
import it.solvatia.utils.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ModifyDataActivityTest extends AppTestCase {

	// opens ModifyDataActivity from the home screen, as the user does
	private static ModifyDataActivity openModifyData() {
		// Going through the home button checks that it starts ModifyDataActivity, and yields the
		// same intent the user would get.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btnModifyData).performClick();
		return Robolectric.buildActivity(ModifyDataActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void modifyDataSavesChangeOrClearsUserOnServerError() throws Exception {
		saveUser("2", "password2");
		ModifyDataActivity modify = openModifyData();
		// The form starts filled in from the saved user.
		assertEquals("Giulia", modify.<android.widget.EditText>findViewById(R.id.txtFirstName).getText().toString());
		type(modify, R.id.txtPhone, "3391112222");
		type(modify, R.id.txtPassword, "password2");
		type(modify, R.id.txtRepeatPassword, "password2");
		modify.findViewById(R.id.btnSendData).performClick();
		assertEquals(modify.getString(R.string.send_data_success), waitForDialog(R.string.information_message).getMessage());
		assertEquals("3391112222", savedUser().getMobilePhone());
		// Logging in directly with the saved credentials shows that the new phone number reached
		// the server.
		assertEquals("3391112222", JSONfunctions.getJSONfromURL("https://orders.example/RestApi/Login",
				"email=giulia.bianchi%40example.com&password=password2").getString("MobilePhone"));

		// una vecchia password che il server non riconosce
		saveUser("2", "vecchia123");
		modify = openModifyData();
		type(modify, R.id.txtPassword, "password2");
		type(modify, R.id.txtRepeatPassword, "password2");
		modify.findViewById(R.id.btnSendData).performClick();
		assertTrue(waitForDialog(R.string.sign_up_error).getMessage().toString().startsWith("Utente o password non validi"));
		// After the server rejects the saved credentials, the locally saved user no longer has an
		// id.
		assertNull(savedUser().getUserId());

		modify.findViewById(R.id.btnCancel).performClick();
		assertTrue(modify.isFinishing());
	}

	@Test
	public void validateUserInfoRules() {
		Context context = RuntimeEnvironment.getApplication();
		saveUser("2", "password2");
		ApplicationSettings settings = new ApplicationSettings(context);
		UserModel user = settings.getUserInfo();
		// An empty string means the user passes every rule.
		assertEquals("", settings.validateUserInfo());
		String field = context.getString(R.string.the_field);
		String required = " " + context.getString(R.string.is_required);

		// An impossible day, unpadded digits and trailing characters are all reported as the birth
		// date being required.
		for (String date : new String[] {"31/02/2020", "1/2/2020", "21/11/1985x"}) {
			user.setBirthDate(date);
			assertEquals(field + context.getString(R.string.date_of_birth) + required, settings.validateUserInfo());
		}
		// Each field is restored before the next one is broken, so each check has exactly one
		// failing rule.
		user.setBirthDate("21/11/1985");
		user.setFirstName("");
		assertEquals(field + context.getString(R.string.first_name) + required, settings.validateUserInfo());
		user.setFirstName("Giulia");
		user.setLastName("");
		assertEquals(field + context.getString(R.string.last_name) + required, settings.validateUserInfo());
		user.setLastName("Bianchi");
		user.setMobilePhone("");
		assertEquals(field + context.getString(R.string.phone) + required, settings.validateUserInfo());
		user.setMobilePhone("3477654321");
		user.setVendorId("");
		assertEquals(field + context.getString(R.string.store) + required, settings.validateUserInfo());
		user.setVendorId("2");
		user.setEmail("giulia.example.com");
		assertEquals(field + context.getString(R.string.email) + " " + context.getString(R.string.is_not_valid),
				settings.validateUserInfo());
		user.setEmail("giulia.bianchi@example.com");
		// A seven-character password fails the length rule.
		user.setPassword("corta12");
		assertEquals(context.getString(R.string.password_must_be_eigth_chars), settings.validateUserInfo());
	}
}
