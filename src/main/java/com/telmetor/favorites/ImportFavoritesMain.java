/*
 * Lists the dates of the user's exported favorites and opens the word list for a tapped date.
 * LoadDatesTask shows a blocking progress dialog and calls apiClient.request with "GET", the
 * user's email and the app bundle on a worker thread. It turns each returned entry into a
 * two-column row map and then installs a new FavoriteDatesAdapter on the main thread. A tap reads
 * the date back out of the row's second column and passes it to ImportFavoritesWords as the "date"
 * extra.
 */
package com.telmetor.favorites;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import com.telmetor.hindidictionary.AppUtils;
import com.telmetor.hindidictionary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImportFavoritesMain extends ListActivity {

	private String email;
	private final JsonHttpRequest apiClient = new JsonHttpRequest();
	private JSONArray favorites = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_favorites_main);
		setTitle("Import Favorites");
		
		this.email = AppUtils.userEmail;
		
		new LoadDatesTask().execute();
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
            	String date = ((TextView) v.findViewById(R.id.column2)).getText().toString();
                Intent in = new Intent(getApplicationContext(), ImportFavoritesWords.class);
                // The row text is "Export Date: " plus the date, as built in doInBackground, so
                // removing the prefix gives the bare date that the words screen sends back in its
                // load request.
                in.putExtra("date", date.replaceAll("Export Date: ", ""));
                startActivity(in);
            }
        });
		
		AnalyticsTracker simpleTracker = new AnalyticsTracker(getApplicationContext());
        simpleTracker.trackScreen("Main - Import Favorites");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, "Home").setIcon(R.drawable.homeicon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, Menu.NONE, "Logout");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			AppUtils.openHome(this);
		} else if (item.getItemId() == 1) {
			AppUtils.logout(this);
			finish();
		}

		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A reload on resume happens only while AppUtils.adsEnabled is true; the words screen sets
		// it after an import or delete, so coming back here then fetches the dates again.
		if (AppUtils.adsEnabled) {
			try {
				new LoadDatesTask().execute();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	private class LoadDatesTask extends AsyncTask<String, String, String> {
		/**
		 * Starts at 0 with an empty message, so a throw before parsing ends with an empty list and
		 * no toast.
		 */
		int success = 0;
		String message = "";
		// Each load has its own dialog and rows, so a second load neither leaves the first one's
		// dialog up nor changes the rows the list shows.
		private ProgressDialog progressDialog;
		private ArrayList<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ImportFavoritesMain.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));

			JSONObject json = apiClient.request("https://api.dictionary-sync.example/favorites/get_dates.php", "GET", params);
			
			try {
				// A null json or a missing key throws here and is caught below, leaving dates
				// empty or partly filled.
				success = json.getInt("success");
				message = json.getString("message");
				
				if (success == 1) {
					favorites = json.getJSONArray("favorites");

					for (int i = 0; i < favorites.length(); i++) {
						JSONObject c = favorites.getJSONObject(i);
						String count = c.getString("count");
						String date = c.getString("date");
						HashMap<String, String> map = new HashMap<String, String>();
						// For example, count "12" gives "Total Words: 12"; the date gets the
						// "Export Date: " prefix that the click handler strips again.
						map.put("col1", "Total Words: " + count);
						map.put("col2", "Export Date: " + date);
						dates.add(map);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the main thread, so the Runnable runs at once; a new
			// adapter over this load's list replaces the one shown.
			runOnUiThread(new Runnable() {
				public void run() {
					ListAdapter adapter = new FavoriteDatesAdapter(ImportFavoritesMain.this, dates);
					setListAdapter(adapter);
				}
			});
			
			progressDialog.dismiss();
			
			// A toast appears only for a reply with success 0 and a non-empty message.
			if (success == 0 && !message.equals("")) {
				Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
