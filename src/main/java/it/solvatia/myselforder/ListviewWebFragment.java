/*
 * Downloads a JSON list of content pages and shows it in a ListView through ListviewWebAdapter.
 * onCreateView reads two URLs from the fragment arguments and starts the DownloadJSON task. The
 * task shows a progress dialog, fetches the JSON off the main thread, then turns each entry of
 * "ItemsArray" into a string map and sets the adapter. The task and the view share the jsonobject
 * field, and onDestroyView cancels the task when the view goes away.
 */
package it.solvatia.myselforder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.solvatia.utils.Dialogs;
import it.solvatia.utils.JSONfunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListviewWebFragment extends Fragment {

	// Declare Variables
	private Context mainContext;
	private ProgressDialog mProgressDialog;
	private ListView listview;
	private JSONObject jsonobject;
	private AsyncTask<Void, Void, Void> downloadJSON;
	private String restApiUrlGetContentPages;
	private String appUrlContentPage;
	/**
	 * These constants serve both as the keys read from each JSON entry and as the keys of the row
	 * maps, so ListviewWebAdapter looks up the same names.
	 */
	static final String TITLE = "Title";
	static final String EXCERPT = "Excerpt";
	static final String PICTUREURL = "PictureUrl";
	static final String PAGEURL = "PageUrl";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_web_listview,
				container, false);

		listview = (ListView) rootView.findViewById(R.id.webListView);
				
		// The fragment must be created with an arguments bundle holding both URLs; getArguments()
		// returns null otherwise and this line throws.
		restApiUrlGetContentPages = getArguments().getString("RestApiUrlGetContentPages");
		appUrlContentPage =  getArguments().getString("AppUrlContentPage");
		jsonobject = new JSONObject();
		mainContext = container.getContext();
		// Execute DownloadJSON AsyncTask
		downloadJSON = new DownloadJSON().execute();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no adapter or
		// alert is applied to the destroyed view. The progress dialog is dismissed here because
		// onPostExecute will not do it.
		super.onDestroyView();
		// il download ancora in corso non deve richiamare il fragment staccato
		downloadJSON.cancel(true);
		mProgressDialog.dismiss();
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
			try {
				//si riceve un JSON
				// Retrieve JSON Objects from the given URL address
				jsonobject = JSONfunctions
						.getJSONfromURL(restApiUrlGetContentPages);

			} catch (Exception e) {
				// A thrown exception is only logged; onPostExecute still runs and decides from
				// whatever jsonobject holds.
				Log.e("log_tag", "Error in http connection " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Close the progressdialog
			mProgressDialog.dismiss();
			try {
				ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

				//gestione della connessione fallita
				if(jsonobject != null){
					// Locate the array name in JSON
					JSONArray jsonarray = jsonobject.getJSONArray("ItemsArray");

					for (int i = 0; i < jsonarray.length(); i++) {
						HashMap<String, String> rowMap = new HashMap<String, String>();
						// The field is reused for each entry, so after the loop it holds the last
						// entry rather than the whole response.
						jsonobject = jsonarray.getJSONObject(i);
						// Retrive JSON Objects
						rowMap.put("Id", jsonobject.getString("Id"));
						rowMap.put(TITLE, jsonobject.getString(TITLE));
						rowMap.put(EXCERPT, jsonobject.getString(EXCERPT));
						rowMap.put(PICTUREURL, jsonobject.getString(PICTUREURL));
						// With Id "7", the URL becomes appUrlContentPage followed by
						// "?id=7&language=IT"; the language part is fixed.
						String pageUrl = appUrlContentPage+"?id="+jsonobject.getString("Id")+"&language=IT";
						rowMap.put(PAGEURL, pageUrl);
						arraylist.add(rowMap);
					}
				
					// Pass the results into ListviewWebAdapter
					ListviewWebAdapter adapter = new ListviewWebAdapter(mainContext,arraylist);
	
					// Set the adapter to the ListView
					listview.setAdapter(adapter);
				}else{
					// A null jsonobject is taken as a failed connection and reported as an
					// unreachable server.
					AlertDialog.Builder builder = new AlertDialog.Builder(ListviewWebFragment.this.getActivity());
					builder.setMessage(getString(R.string.server_is_not_reachable)).setTitle(getString(R.string.error_message));
					AlertDialog dialog = builder.create();
					dialog.show();
				} 
			} catch (JSONException e) {
				// A missing "ItemsArray", or a missing key in any entry, ends up here. No adapter
				// is set, and the message goes to a dialog.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				Dialogs.ShowMessage(getActivity(), getString(R.string.error_message), e.getMessage());
			}

		}
	}
}
