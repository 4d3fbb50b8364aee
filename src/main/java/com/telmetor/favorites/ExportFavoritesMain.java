/*
 * Shows the user's English and Hindi favorites in two tabs and uploads either every entry of the
 * current tab or only the checked ones, sending one POST per word. onCreate builds the tabs and
 * starts LoadTask, which reads both lists from FavoritesDatabase on a background thread and turns
 * them into row maps; its onPostExecute then creates the two adapters. The buttons and the menu
 * read those adapters, so they depend on the load having finished. ExportTask reads exportSelected
 * and currentTab, which the click handlers set before starting it, and reports through a toast.
 * Each task replaces the shared progressDialog.
 */
package com.telmetor.favorites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.telmetor.hindidictionary.R;
import com.telmetor.hindidictionary.FavoriteWord;
import com.telmetor.hindidictionary.FavoritesDatabase;
import com.telmetor.hindidictionary.AppUtils;
import com.telmetor.members.ChangePassword;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportFavoritesMain extends Activity {

	TabHost tabHost;
	ListView englishList, hindiList;
	FavoriteWordsAdapter englishAdapter, hindiAdapter;
	private ProgressDialog progressDialog;
	private String email;
	private FavoritesDatabase favoritesDb;

	/**
	 * Row maps keyed by columnNames; row i matches englishWords or hindiWords at index i, and
	 * ExportTask relies on that to map an adapter position back to its FavoriteWord.
	 */
	ArrayList<HashMap<String, String>> englishItems, hindiItems;

	private final JsonHttpRequest jsonRequest = new JsonHttpRequest();

	List<FavoriteWord> englishWords, hindiWords;
	/**
	 * Keys for the two values in each row map: index 0 holds the word and index 1 holds the
	 * meaning.
	 */
	String[] columnNames = {"col1", "col2"};
	/**
	 * 0 means the English tab and any other value means Hindi, following the order the tabs are
	 * added.
	 */
	int currentTab = 0;

	/**
	 * True exports only checked rows; it also decides which toast ExportTask.onPostExecute shows.
	 */
	boolean exportSelected = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data has its MESSAGE extra shown, whatever the request code; the
		// change-password screen is started with code 1.
		if (data != null) {
			String message = data.getStringExtra("MESSAGE");
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_favorites_main);
		setTitle("Export Favorites");
		// The whole setup shares one catch, so an exception prints its trace and the screen stays
		// with whatever was set up before it.
		try {
			tabHost = findViewById(R.id.tabHost);
			tabHost.setup();

			TabHost.TabSpec en = tabHost.newTabSpec("English");
			en.setIndicator("English");
			en.setContent(R.id.tab1);
			TabHost.TabSpec hi = tabHost.newTabSpec("Hindi");
			hi.setIndicator("Hindi");
			hi.setContent(R.id.tab2);

			tabHost.addTab(en);
			tabHost.addTab(hi);

			// Read once here and sent with every export request.
			email = AppUtils.userEmail;

			englishList = findViewById(R.id.lvEnglish);
			hindiList = findViewById(R.id.lvHindi);

			englishItems = new ArrayList<>();
			hindiItems = new ArrayList<>();

			// Runs asynchronously, so englishAdapter and hindiAdapter stay null until its
			// onPostExecute runs.
			LoadTask loadTask = new LoadTask();
			loadTask.execute();

			Button btnExportAll = findViewById(R.id.btnExportAll);
			btnExportAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flags are set before execute because ExportTask reads them from its
					// background thread.
					exportSelected = false;
					currentTab = tabHost.getCurrentTab();
					ExportTask exportTask = new ExportTask();
					exportTask.execute();
				}
			});

			Button btnExportSelected = findViewById(R.id.btnExportSelected);
			btnExportSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exportSelected = true;
					currentTab = tabHost.getCurrentTab();

					boolean selectionAvailable;
					// No upload starts when nothing is checked on the visible tab; a toast asks
					// for a selection instead.
					if (currentTab == 0) {
						selectionAvailable = englishAdapter.hasSelection();
					} else {
						selectionAvailable = hindiAdapter.hasSelection();
					}

					if (!selectionAvailable) {
						Toast.makeText(ExportFavoritesMain.this, "Please select favorites to export", Toast.LENGTH_LONG).show();
					} else {
						ExportTask exportTask = new ExportTask();
						exportTask.execute();
					}
				}
			});

			AnalyticsTracker tracker = new AnalyticsTracker(getApplicationContext());
			tracker.trackScreen("Main - Export Favorites");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.export_favorites_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The tab is read again on each selection so select-all and clear act on the visible tab.
		currentTab = tabHost.getCurrentTab();
		if (menuItem.getItemId() == R.id.mnu_select_all) {
			if (currentTab == 0) {
				englishAdapter.selectAll();
			} else {
				hindiAdapter.selectAll();
			}
		} else if (menuItem.getItemId() == R.id.mnu_de_select_all) {
			if (currentTab == 0) {
				englishAdapter.clearSelection();
			} else {
				hindiAdapter.clearSelection();
			}
		} else if (menuItem.getItemId() == R.id.mnuChangePassword) {
			// Without a network connection the item does nothing; the result comes back through
			// onActivityResult.
			if (AppUtils.isNetworkAvailable(ExportFavoritesMain.this)) {
				Intent changePwd = new Intent(getApplicationContext(), ChangePassword.class);
				startActivityForResult(changePwd, 1);
			}
		} else if (menuItem.getItemId() == R.id.mnu_logout) {
			AppUtils.logout(getApplicationContext());
			finish();
		} else {
			// Items not handled above go to AppUtils; every item returns true.
			AppUtils.onMenuItemSelected(this, menuItem);
		}
		return true;
	}

	private class LoadTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(ExportFavoritesMain.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected String doInBackground(String... args) {
			try {
				// Opening database
				favoritesDb = new FavoritesDatabase(ExportFavoritesMain.this);
				favoritesDb.open();
				englishWords = favoritesDb.getEnglishFavorites();
				// Rows are built in database order, which keeps the index pairing with the word
				// lists.
				if (englishWords.size() > 0) {
					for (int i = 0; i < englishWords.size(); i++) {
						HashMap<String, String> map = new HashMap<>();
						map.put(columnNames[0], englishWords.get(i).getWord());
						map.put(columnNames[1], englishWords.get(i).getMeaning());
						englishItems.add(map);
					}
				}
				hindiWords = favoritesDb.getHindiFavorites();
				if (hindiWords.size() > 0) {
					for (int i = 0; i < hindiWords.size(); i++) {
						HashMap<String, String> map = new HashMap<>();
						map.put(columnNames[0], hindiWords.get(i).getWord());
						map.put(columnNames[1], hindiWords.get(i).getMeaning());
						hindiItems.add(map);
					}
				}
				favoritesDb.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String args) {
			// onPostExecute already runs on the main thread, so runOnUiThread runs this at once
			// and the adapters exist before the dialog is dismissed.
			runOnUiThread(new Runnable() {
				public void run() {
					englishAdapter = new FavoriteWordsAdapter(ExportFavoritesMain.this, englishItems, "English");
					englishList.setAdapter(englishAdapter);
					hindiAdapter = new FavoriteWordsAdapter(ExportFavoritesMain.this, hindiItems, "Hindi");
					hindiList.setAdapter(hindiAdapter);
				}
			});
			progressDialog.dismiss();
		}
	}

	private class ExportTask extends AsyncTask<String, String, String> {

		/**
		 * The default text is shown when no response is parsed, for example when nothing was sent
		 * or the last request returned null.
		 */
		String message = "Please check your internet connection";
		/**
		 * Stays 0 unless the last response reports success.
		 */
		int success = 0;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ExportFavoritesMain.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected String doInBackground(String... args) {
			try {
				JSONObject response = null;
				if (exportSelected) {
					if (currentTab == 0) {
						// Selection flags are indexed by row position and checked up to the
						// adapter's count.
						boolean[] selected = englishAdapter.getSelected();
						int count = englishAdapter.getCount();
						for (int i = 0; i < count; i++) {
							if (selected[i]) {
								List<NameValuePair> nameValuePairList = new ArrayList<>();
								nameValuePairList.add(new BasicNameValuePair("email", email));
								nameValuePairList.add(new BasicNameValuePair("word_id", String.valueOf(englishWords.get(i).getId())));
								nameValuePairList.add(new BasicNameValuePair("word", englishWords.get(i).getWord()));
								nameValuePairList.add(new BasicNameValuePair("meaning", englishWords.get(i).getMeaning()));
								nameValuePairList.add(new BasicNameValuePair("lang", "English"));
								nameValuePairList.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
								nameValuePairList.add(new BasicNameValuePair("platform", "Android"));
								// Each word is a separate request, and response is overwritten
								// each time, so only the last word's result is reported.
								response = jsonRequest.request("https://api.dictionary-sync.example/favorites/save_favorites.php", "POST", nameValuePairList);
							}
						}
					} else {
						boolean[] selected = hindiAdapter.getSelected();
						int count = hindiAdapter.getCount();
						for (int i = 0; i < count; i++) {
							if (selected[i]) {
								List<NameValuePair> nameValuePairList = new ArrayList<>();
								nameValuePairList.add(new BasicNameValuePair("email", email));
								nameValuePairList.add(new BasicNameValuePair("word_id", String.valueOf(hindiWords.get(i).getId())));
								nameValuePairList.add(new BasicNameValuePair("word", hindiWords.get(i).getWord()));
								nameValuePairList.add(new BasicNameValuePair("meaning", hindiWords.get(i).getMeaning()));
								nameValuePairList.add(new BasicNameValuePair("lang", "Hindi"));
								nameValuePairList.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
								nameValuePairList.add(new BasicNameValuePair("platform", "Android"));
								response = jsonRequest.request("https://api.dictionary-sync.example/favorites/save_favorites.php", "POST", nameValuePairList);
							}
						}
					}
				} else {
					// The item lists have the same size as the word lists, so the index is valid
					// for both.
					if (currentTab == 0) {
						for (int i = 0; i < englishItems.size(); i++) {
							List<NameValuePair> nameValuePairList = new ArrayList<>();
							nameValuePairList.add(new BasicNameValuePair("email", email));
							nameValuePairList.add(new BasicNameValuePair("word_id", String.valueOf(englishWords.get(i).getId())));
							nameValuePairList.add(new BasicNameValuePair("word", englishWords.get(i).getWord()));
							nameValuePairList.add(new BasicNameValuePair("meaning", englishWords.get(i).getMeaning()));
							nameValuePairList.add(new BasicNameValuePair("lang", "English"));
							nameValuePairList.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
							nameValuePairList.add(new BasicNameValuePair("platform", "Android"));
							response = jsonRequest.request("https://api.dictionary-sync.example/favorites/save_favorites.php", "POST", nameValuePairList);
						}
					} else {
						for (int i = 0; i < hindiItems.size(); i++) {
							List<NameValuePair> nameValuePairList = new ArrayList<>();
							nameValuePairList.add(new BasicNameValuePair("email", email));
							nameValuePairList.add(new BasicNameValuePair("word_id", String.valueOf(hindiWords.get(i).getId())));
							nameValuePairList.add(new BasicNameValuePair("word", hindiWords.get(i).getWord()));
							nameValuePairList.add(new BasicNameValuePair("meaning", hindiWords.get(i).getMeaning()));
							nameValuePairList.add(new BasicNameValuePair("lang", "Hindi"));
							nameValuePairList.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
							nameValuePairList.add(new BasicNameValuePair("platform", "Android"));
							response = jsonRequest.request("https://api.dictionary-sync.example/favorites/save_favorites.php", "POST", nameValuePairList);
						}
					}
				}
				// success and message come from the last response only; without one the defaults
				// stay.
				if (response != null) {
					success = response.getInt("success");
					message = response.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String arg) {
			// Example: a selected export whose last response has success 1 shows the fixed success
			// text, while export-all always shows message, either the server's text or the default
			// connection text.
			if (exportSelected && success == 1) {
				Toast.makeText(ExportFavoritesMain.this, "Favorites successfully exported", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
			favoritesDb.close();
			progressDialog.dismiss();
		}
	}
}
