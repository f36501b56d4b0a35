package it.solvatia.myselforder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.parse.Parse;

import it.solvatia.utils.ApplicationSettings;
import it.solvatia.utils.UserModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers shared by the tests, which run against the stand-in servers of stubs/start-servers.sh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	// Parse is static, while every test gets a new Application that initializes it again
	@After
	public void resetParse() throws Exception {
		// its offline queue is dropped first: destroying it fails on a notifier it never started
		Field queue = Parse.class.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
	}

	// idles the main looper, where AsyncTasks and Parse callbacks finish, until the condition holds
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static ShadowAlertDialog waitForDialog(final int titleId) throws Exception {
		final String title = RuntimeEnvironment.getApplication().getString(titleId);
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static UserModel savedUser() {
		return new ApplicationSettings(RuntimeEnvironment.getApplication()).getUserInfo();
	}

	// saves Giulia, the second user of the orders server's data, as the log in does
	static void saveUser(String userId, String password) {
		UserModel user = new UserModel();
		user.setUserId(userId);
		user.setEmail("giulia.bianchi@example.com");
		user.setPassword(password);
		user.setFirstName("Giulia");
		user.setLastName("Bianchi");
		user.setBirthDate("21/11/1985");
		user.setMobilePhone("3477654321");
		user.setSex("F");
		user.setVendorId("2");
		ApplicationSettings settings = new ApplicationSettings(RuntimeEnvironment.getApplication());
		settings.setUserInfo(user);
		settings.save();
	}
}
