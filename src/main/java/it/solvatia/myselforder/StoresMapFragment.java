package it.solvatia.myselforder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.solvatia.utils.ApplicationSettings;
import it.solvatia.utils.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stores as map markers around the position passed in the arguments. Its fields are
 * static, so every instance shares the map, the downloaded JSON and the position.
 */
public class StoresMapFragment extends Fragment {
	private ProgressDialog mProgressDialog;
	private static String restApiUrlGetStoresList;
	private static GoogleMap myGoogleMap;
	private static Context mainContext;
	private static View rootView;
	static private JSONObject jsonobject;
	private static Double currentLongitudeGps, currentLatitudeGps;
	private AsyncTask<Void, Void, Void> downloadJSON;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_map_stores, container, false);
    	mainContext = container.getContext();

    	// Get parameter sent by the parent activity
    	currentLongitudeGps = this.getArguments().getDouble("currentLongitudeGps", 0);
    	currentLatitudeGps = this.getArguments().getDouble("currentLatitudeGps", 0);

    	// Get rest api url from parent activity
    	restApiUrlGetStoresList = this.getArguments().getString("restApiUrlGetStoresList");

    	// The map is set up only in onPostExecute, after the stores JSON arrives, because setUpMap
    	// reads jsonobject.
    	downloadJSON = new DownloadJSON().execute();

		return rootView;
    }

    /**
     * The map is fetched once. onDestroyView clears myGoogleMap so that a new view fetches and
     * sets it up again.
     */
    public void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (myGoogleMap == null) {
        	// Try to obtain the map from the SupportMapFragment.
            myGoogleMap = ((SupportMapFragment) getActivity().getSupportFragmentManager()
            		.findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (myGoogleMap != null) {
                setUpMap();
            }
        }
    }

    // Basic operations to manage the map
    private void setUpMap() {
        LatLng currentPositionLatLng = new LatLng(currentLatitudeGps, currentLongitudeGps);

		try {
			// Get the results in JSON format
			final JSONArray jsonarray = jsonobject.getJSONArray("Stores");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject storeJsonObject = jsonarray.getJSONObject(i);
				// Coordinates may come with a decimal comma, so "45,46" becomes "45.46" before
				// parsing.
				Double storeLongitudeGps = Double.parseDouble(storeJsonObject.getString("Longitude").replace(',','.'));
				Double storeLatitudeGps = Double.parseDouble(storeJsonObject.getString("Latitude").replace(',', '.'));
				LatLng storePositionLatLng = new LatLng(storeLatitudeGps, storeLongitudeGps);
				// The snippet format "Description - cod.Id" is parsed back by the click listener,
				// so both places must change together.
				myGoogleMap.addMarker(new MarkerOptions().
						position(storePositionLatLng).
						title(storeJsonObject.getString("Name")).
						//Adds snippet information that can be used for custom behaviour
						snippet(storeJsonObject.getString("Description") + " - cod." + storeJsonObject.getString("Id")).
						//Uses the default marker in red
				        icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			}
		}
		catch (JSONException e) {
			// A JSON error stops adding the markers that follow it. The listener and camera below
			// are still set.
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		myGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
	        @Override
	        public boolean onMarkerClick(Marker marker) {
				// When the marker is pressed send data to Store Activity
	        	Toast.makeText(mainContext, marker.getTitle(), Toast.LENGTH_SHORT).show();
	        	marker.showInfoWindow();
	        	String tmpSnippet = marker.getSnippet();
	        	if (tmpSnippet != null && tmpSnippet.contains("- cod.")) {
		        	// split takes a regex, so the dot is escaped. parts[1] is the Id only when the
		        	// description holds no "- cod." of its own.
		        	String[] parts = tmpSnippet.split("- cod\\.");
		            Intent intent = new Intent(getActivity(), StoreActivity.class);
		    		// Pass parameters to StoreActivity
		            intent.putExtra("vendorUserId", parts[1]);
		        	ApplicationSettings appSettings = new ApplicationSettings(mainContext);
		        	String customerUserId = appSettings.getUserInfo().getUserId();
		    		intent.putExtra("customerUserId", customerUserId);
		    		
		    		startActivity(intent);
	        	}
				// Returning false keeps the map's default click handling running as well.
				return false;
	        }   
        });
		// The camera first jumps to zoom 10 on the current position, then animates to zoom 8 over
		// 2000 ms.
		myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPositionLatLng , 10.0f) );
		// Zoom in, animating the camera.
		myGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(8.0f), 2000, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A download still running must not call back into the detached fragment
        downloadJSON.cancel(true);
        mProgressDialog.dismiss();
        // Retreive the old map
        SupportMapFragment f = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map));
        // Remove the map fragment only if it is still resumed
        if(f.isResumed()){
        // Remove it
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(f);
        ft.commit();
        }
        myGoogleMap = null;
    }

	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(getActivity());
			// Set progressdialog title
			mProgressDialog.setTitle(getString(R.string.downloading_data));
			// Set progressdialog message
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retrieve JSON Object using method from JSONfunctions class
			try {  
				// Any failure is only logged, and jsonobject keeps its earlier value. On the first
				// load that value is null, which onPostExecute shows as the error dialog.
				jsonobject = JSONfunctions.getJSONfromURL(restApiUrlGetStoresList);
			}
			catch (Exception e) {  
				Log.e("log_tag", "Error in http connection "+e.toString());  
			}  
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Close progressdialog
			mProgressDialog.dismiss();
			if (jsonobject == null){  
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.server_is_not_reachable))
				.setTitle(getString(R.string.error_message));

				AlertDialog dialog = builder.create();
				dialog.show();
			}
			else {
				setUpMapIfNeeded();
			}
		}
	}
}
