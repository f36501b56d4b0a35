/*
 * Tests of the login screen, of the sign-up screen it opens, and of the Parse installation updated
 * on login, run against the orders server and a Parse server. launchLogin removes the introduction
 * intent that MainActivity starts at each launch. Later calls to getNextStartedActivity then
 * return the intent of the action under test. Fields are typed in, buttons clicked, and waitFor
 * used until dialogs appear or activities finish.
 */
package it.solvatia.myselforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.parse.ParseInstallation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestCase {

	// launches the login screen and takes the introduction it opens over it
	private static MainActivity launchLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intro = shadowOf(main).getNextStartedActivity();
		assertEquals(IntroductionAppActivity.class.getName(), intro.getComponent().getClassName());
		return main;
	}

	private static void logIn(MainActivity main, String email, String password) {
		type(main, R.id.txtEmail, email);
		type(main, R.id.txtPassword, password);
		main.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void startShowsIntroductionAndLoginOrHomeForSavedUser() {
		MainActivity main = launchLogin();
		assertNotNull(main.findViewById(R.id.txtEmail));
		assertNotNull(main.findViewById(R.id.txtPassword));
		assertNotNull(main.findViewById(R.id.btnRegister));

		saveUser("2", "password2");
		// With a saved user, MainActivity goes straight to HomeActivity and finishes instead of
		// staying on the login form.
		MainActivity logged = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(logged).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logged.isFinishing());
	}

	@Test
	public void logInChecksFieldsAndServerThenSavesUser() throws Exception {
		MainActivity main = launchLogin();
		logIn(main, "mario.rossi@example.com", "");
		// The empty password is caught locally, so the dialog is already there without waiting.
		assertEquals(main.getString(R.string.insert_username_password), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		logIn(main, "mario.rossi@example.com", "sbagliata");
		// A wrong password reaches the server, and its message is shown in the error dialog.
		assertEquals("Email o password non validi", waitForDialog(R.string.error_message).getMessage());

		logIn(main, "mario.rossi@example.com", "password1");
		waitFor(main::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// On success the user saved locally carries the server's id, birth date and store.
		assertEquals("1", savedUser().getUserId());
		assertEquals("05/03/1990", savedUser().getBirthDate());
		assertEquals("1", savedUser().getVendorId());
	}

	@Test
	public void logInUpdatesParseInstallation() throws Exception {
		logIn(launchLogin(), "mario.rossi@example.com", "password1");
		String where = URLEncoder.encode("{\"installationId\":\""
				+ ParseInstallation.getCurrentInstallation().getInstallationId() + "\"}", "UTF-8");
		// Looks up the installation by its id through the Parse REST API with the master key; the
		// update happens asynchronously, so the query is repeated until a result appears.
		URL url = new URL("http://127.0.0.1:1337/parse/classes/_Installation?where=" + where);
		JSONObject[] found = new JSONObject[1];
		waitFor(() -> {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("X-Parse-Application-Id", "myselforder");
			connection.setRequestProperty("X-Parse-Master-Key", "myselforder-master");
			try (InputStream in = connection.getInputStream()) {
				found[0] = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("results").optJSONObject(0);
			}
			return found[0] != null;
		});
		assertEquals("mario.rossi@example.com", found[0].getString("email"));
		// The birth date is stored as the integer of its digits without slashes, so a leading zero
		// of the day is lost.
		assertEquals(5031990, found[0].getInt("birthdate"));
		assertEquals("M", found[0].getString("gender"));
		assertEquals(1, found[0].getInt("storeId"));
	}

	@Test
	public void signUpSendsFormAndNewUserCanLogIn() throws Exception {
		MainActivity main = launchLogin();
		main.findViewById(R.id.btnRegister).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		Spinner stores = register.findViewById(R.id.spnStore);
		// Three entries are expected, matching the store list the server returns.
		waitFor(() -> stores.getCount() == 3);
		assertEquals("Pizzeria Monza", stores.getItemAtPosition(1));

		// A unique email per run keeps the sign-up from reusing an address that an earlier run
		// already registered.
		String email = "nuovo" + System.nanoTime() + "@example.com";
		type(register, R.id.txtFirstName, "Luca");
		type(register, R.id.txtLastName, "Verdi");
		type(register, R.id.txtEmail, email);
		type(register, R.id.txtPassword, "password9");
		type(register, R.id.txtRepeatPassword, "password8");
		type(register, R.id.txtPhone, "3200000000");
		type(register, R.id.txtBirthDate, "01/02/2000");
		stores.setSelection(1);
		register.findViewById(R.id.btnSendData).performClick();
		// Mismatched passwords are reported before anything is sent.
		assertEquals(register.getString(R.string.repeat_password_is_not_equal_password),
				waitForDialog(R.string.validation_error).getMessage());

		type(register, R.id.txtRepeatPassword, "password9");
		type(register, R.id.txtEmail, "mario.rossi@example.com");
		register.findViewById(R.id.btnSendData).performClick();
		// The server rejects an address that is already registered, and its message fills the
		// sign-up error dialog.
		assertEquals("Email già registrata", waitForDialog(R.string.sign_up_error).getMessage());

		type(register, R.id.txtEmail, email);
		register.findViewById(R.id.btnSendData).performClick();
		waitFor(register::isFinishing);

		MainActivity again = launchLogin();
		logIn(again, email, "password9");
		waitFor(again::isFinishing);
		// Logging in with the new account returns the store chosen at position 1 and the same
		// birth date, which shows that both reached the server.
		assertEquals("Pizzeria Monza", savedUser().getStoreName());
		assertEquals("01/02/2000", savedUser().getBirthDate());
	}
}
