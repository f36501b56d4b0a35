/*
 * Robolectric tests that drive HomeActivity and the screens it opens against the orders server,
 * asserting on the exact data that server returns. Each test builds the activity and clicks its
 * buttons. It then uses waitFor to idle the main looper until background downloads have filled a
 * list, a map or a dialog. Started intents are checked by launching the target activity with the
 * captured intent.
 */
package it.solvatia.myselforder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import it.solvatia.utils.WebViewClientCustom;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestCase {

	// the web view that MainWebViewActivity and StoreActivity show
	private static WebView webViewOf(Activity activity) {
		// MainWebViewActivity calls setContentView with the WebView, making it the only child of
		// the content frame, so child 0 is the WebView.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void contentPagesListServerPagesAndOpenThem() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.webListView);
		// The list has no adapter right after setup; the wait idles the looper until one appears.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Le offerte della settimana nei", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
		assertEquals(80, ((TextView) row.findViewById(R.id.row_description)).getText().length());
		waitFor(() -> ((ImageView) row.findViewById(R.id.row_image)).getDrawable() != null);

		row.performClick();
		// The intent started by the row click is used to build the page activity the way the
		// system would.
		Intent intent = shadowOf(home).getNextStartedActivity();
		String url = "https://orders.example/App/ContentPage?id=2&language=IT";
		assertEquals(url, intent.getStringExtra("webViewUrl"));
		WebView webView = webViewOf(Robolectric.buildActivity(MainWebViewActivity.class, intent).setup().get());
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getWebViewClient() instanceof WebViewClientCustom);
	}

	@Test
	public void contentPagesShowUnreachableServer() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Bundle arguments = new Bundle();
		arguments.putString("RestApiUrlGetContentPages", "https://unreachable.example/RestApi/GetContentPages");
		ListviewWebFragment fragment = new ListviewWebFragment();
		fragment.setArguments(arguments);
		// The fragment is swapped in directly, since showFragment is private, so that the list
		// points at a host that cannot be reached.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
		assertEquals(home.getString(R.string.server_is_not_reachable), waitForDialog(R.string.error_message).getMessage());
	}

	@Test
	public void errorPageLinksBackToFailingUrl() {
		WebView webView = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
		// The failing URL carries a query, quotes, an escape and a fragment, to check how each one
		// reaches the link.
		new WebViewClientCustom().onReceivedError(webView, -2, "errore", "https://orders.example/App?a=1&b='2'%20#c");
		// loaded as it is, so that the link keeps its escapes and its fragment
		assertEquals("<html><head></head><body><a href = 'https://orders.example/App?a=1&amp;b=&#39;2&#39;%20#c'>aggiorna</a></body></html>",
				shadowOf(webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void storesMapShowsStoresAndOpensStorePage() throws Exception {
		// The saved user with id 2 becomes the customerUserId of the store page.
		saveUser("2", "password2");
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(45.5);
		location.setLongitude(9.2);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// simulateLocation sets the last known GPS location that showStoresMap reads, so the first
		// map entry shows those coordinates.
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		home.findViewById(R.id.btnStoresMap).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.map) != null);
		ViewGroup items = (ViewGroup) ((ViewGroup) ((SupportMapFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getView()).getChildAt(0);
		// Four entries appear once the stores have downloaded: entry 0 describes the camera
		// position and zoom, and entry 2 is a store.
		waitFor(() -> items.getChildCount() == 4);
		assertEquals("45.5, 9.2 (zoom 8.0)", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("Pizzeria Monza\nPizza da asporto - cod.2\n45.5845, 9.2744", ((TextView) items.getChildAt(2)).getText().toString());

		items.getChildAt(2).performClick();
		// Clicking a store shows its name in a toast and starts StoreActivity with the store's
		// vendor id and the saved user's id.
		assertEquals("Pizzeria Monza", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("vendorUserId"));
		assertEquals("2", intent.getStringExtra("customerUserId"));
		assertEquals("https://orders.example/App/Store?vendorUserId=2&customerUserId=2",
				shadowOf(webViewOf(Robolectric.buildActivity(StoreActivity.class, intent).setup().get())).getLastLoadedUrl());
		// the map is static: closing the activity lets the next one set it up again
		controller.pause().stop().destroy();
	}

	@Test
	public void leavingStoresMapWhileItDownloads() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btnStoresMap).performClick();
		// The news button replaces the map before its download ends; the test then checks that no
		// dialog is left showing once the list has loaded.
		home.findViewById(R.id.btnNews).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the downloads run one after another: the stores' ends before the list's
		ListView list = home.findViewById(R.id.webListView);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(ShadowAlertDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void optionsMenusHoldSettings() {
		// Each activity must inflate a menu holding the settings item and return true so that the
		// menu is shown.
		for (Class<? extends Activity> type : new Class[] {MainActivity.class, HomeActivity.class, ModifyDataActivity.class}) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			RoboMenu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			assertNotNull(menu.findItem(R.id.action_settings));
		}
	}
}
