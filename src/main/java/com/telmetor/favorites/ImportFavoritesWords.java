/*
 * Shows the favorites saved for one export date in two tabs, English and Hindi. The user can copy
 * all or ticked words into the local FavoritesDatabase, or send delete requests for ticked words.
 * LoadFavoritesTask fetches every favorite for the date, splits them by their "lang" field into
 * englishWords and hindiWords, and then builds one FavoriteWordsAdapter per list. The import
 * buttons and menu actions work on the current tab's adapter and read its selection array.
 * DeleteFavoritesTask posts one request per ticked word and then starts LoadFavoritesTask again,
 * so both lists are rebuilt with fresh selections.
 */
package com.telmetor.favorites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import com.telmetor.hindidictionary.AppUtils;
import com.telmetor.hindidictionary.FavoritesDatabase;
import com.telmetor.hindidictionary.FavoritesMain;
import com.telmetor.hindidictionary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportFavoritesWords extends Activity {
	
	ArrayList<HashMap<String, String>> englishWords, hindiWords;
	FavoriteWordsAdapter englishAdapter, hindiAdapter;
	String date, email, appBundle, selectedWord;
	ListView englishList, hindiList;
	/**
	 * Shared by the load and delete tasks; each onPreExecute replaces it, so the field holds the
	 * dialog of the task started last.
	 */
	private ProgressDialog progressDialog;
	private FavoritesDatabase database;
	TabHost tabHost;
	/**
	 * currentTab is saved when a menu item is chosen and read later by DeleteFavoritesTask on its
	 * worker thread.
	 */
	int deleteSuccess, currentTab=0;
	JsonHttpRequest apiClient = new JsonHttpRequest();
	/**
	 * message is written by both tasks; DeleteFavoritesTask shows it, and the reload it then
	 * starts overwrites it.
	 */
	String message = "", selectedMeaning = "";
	JSONArray favorites = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_favorites_words);
		
		setTitle("Import Favorites");
		
		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		
		TabHost.TabSpec spec = tabHost.newTabSpec("English");
		spec.setIndicator("English");
		spec.setContent(R.id.tab1);
		
		TabHost.TabSpec spec2 = tabHost.newTabSpec("Hindi");
		spec2.setIndicator("Hindi");
		spec2.setContent(R.id.tab2);
		
		tabHost.addTab(spec);
		tabHost.addTab(spec2);
		
		// The bare date picked on the dates screen, sent back as the "date" parameter of the load
		// request.
		date = getIntent().getStringExtra("date");
		email = AppUtils.userEmail;
		appBundle = "com.telmetor.hindidictionary";
		
		englishWords = new ArrayList<HashMap<String, String>>();
		hindiWords = new ArrayList<HashMap<String, String>>();
		
		// The task starts before the list views are looked up, but its onPostExecute is posted to
		// the main thread and runs only after onCreate returns, so englishList and hindiList are
		// set by then.
		new LoadFavoritesTask().execute();
		
		englishList = (ListView) findViewById(R.id.listWordsEnglish);
		hindiList = (ListView) findViewById(R.id.listWordsHindi);
		
		Button btnImportAll = (Button) findViewById(R.id.btnImportAll);
		// Until LoadFavoritesTask has finished, both adapters are null and a click ends in the
		// catch below without importing anything.
		btnImportAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					database = new FavoritesDatabase(ImportFavoritesWords.this);
					database.open();
					
					String english = "", hindi = "";
					
					// Tab 0 is the English tab, added first above.
					if (tabHost.getCurrentTab() == 0) {
						int count = englishAdapter.getCount();
												
						for (int i=0 ; i<count ; i++) {
							// In maps built by LoadFavoritesTask, col1 is the word and col2 the
							// meaning, so in the Hindi branch the Hindi word is col1 and is passed
							// first to addHindiFavorite.
							HashMap<String, String> map = (HashMap<String, String>) englishAdapter.getItem(i);
							english = map.get("col1");
							hindi = map.get("col2");
							
							database.addEnglishFavorite(english, hindi);
						}
					} else {
						int count = hindiAdapter.getCount();
												
						for (int i=0 ; i<count ; i++) {
							HashMap<String, String> map = (HashMap<String, String>) hindiAdapter.getItem(i);
							hindi = map.get("col1");
							english = map.get("col2");
							
							database.addHindiFavorite(hindi, english);
						}
					}
					
					database.close();
					
					// Setting this flag makes the dates screen reload when it resumes.
					AppUtils.adsEnabled = true;
					
					Toast.makeText(ImportFavoritesWords.this, "All favorites successfully imported", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Button btnImportSelected = (Button) findViewById(R.id.btnImportSelected);
		btnImportSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					int tab = tabHost.getCurrentTab();
					int count = 0;
					boolean[] selected;
					FavoriteWordsAdapter adapter;
					
					if (tab == 0) {
						count = englishAdapter.getCount();
						selected = englishAdapter.getSelected();
						adapter = englishAdapter;
					} else {
						count = hindiAdapter.getCount();
						selected = hindiAdapter.getSelected();
						adapter = hindiAdapter;
					}
					
					// With nothing ticked this returns before the database is opened, and the
					// return also skips the close after the catch.
					if (!adapter.hasSelection()) {
						Toast.makeText(ImportFavoritesWords.this, "Please select favorites to import", Toast.LENGTH_LONG).show();
						return;
					}
					
					database = new FavoritesDatabase(ImportFavoritesWords.this);
					database.open();
					
					if (tab == 0) {
						// count and selected come from the same adapter, whose array was sized
						// from its list, so index i is in range for both.
						for (int i=0 ; i<count ; i++) {
							if (selected[i]) {
								HashMap<String, String> map = (HashMap<String, String>) englishAdapter.getItem(i);
								selectedWord = map.get("col1");
								selectedMeaning = map.get("col2");
								
								database.addEnglishFavorite(selectedWord, selectedMeaning);
							}
						}
					} else {
						for (int i=0 ; i<count ; i++) {
							if (selected[i]) {
								HashMap<String, String> map = (HashMap<String, String>) hindiAdapter.getItem(i);
								selectedWord = map.get("col1");
								selectedMeaning = map.get("col2");
								
								database.addHindiFavorite(selectedWord, selectedMeaning);
							}
						}
					}
					
					AppUtils.adsEnabled = true;
					
					Toast.makeText(ImportFavoritesWords.this, "Selected favorites successfully imported", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Placed after the catch, so a failure while adding favorites still closes the
				// database.
				database.close();
			}
		});
		
		AnalyticsTracker simpleTracker = new AnalyticsTracker(getApplicationContext());
        simpleTracker.trackScreen("Import Favorites Words");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.import_favorites_words, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Saved before the branches so that DeleteFavoritesTask, which runs later, deletes from
		// the tab that was open when Delete was picked.
		currentTab = tabHost.getCurrentTab();
		
		if (item.getItemId() == R.id.mnu_select_all) {
			FavoriteWordsAdapter adapter = (currentTab == 0) ? englishAdapter : hindiAdapter;
			adapter.selectAll();
		} else if (item.getItemId() == R.id.mnu_de_select_all) {
			FavoriteWordsAdapter adapter = (currentTab == 0) ? englishAdapter : hindiAdapter;
			adapter.clearSelection();
		} else if (item.getItemId() == R.id.mnuDelete) {
			try {
				FavoriteWordsAdapter adapter = (currentTab == 0) ? englishAdapter : hindiAdapter;
				
				// Checked on the main thread, so no progress dialog opens and no request is sent
				// when nothing is ticked.
				if (!adapter.hasSelection()) {
					Toast.makeText(ImportFavoritesWords.this, "Please select favorites to delete", Toast.LENGTH_LONG).show();
		    		return true;
		    	}
				
				new DeleteFavoritesTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (item.getItemId() == R.id.mnu_logout) {
			AppUtils.logout(getApplicationContext());
			startActivity(new Intent(getApplicationContext(), FavoritesMain.class));
		} else {
			AppUtils.onMenuItemSelected(this, item);
		}

		return true;
	}
	
	class LoadFavoritesTask extends AsyncTask<String, String, String> {		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ImportFavoritesWords.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("app_bundle", appBundle));
			params.add(new BasicNameValuePair("date", date));

			JSONObject json = apiClient.request("https://api.dictionary-sync.example/favorites/get_all_favorites.php", "GET", params);
			
			try {
				// The lists are cleared only after success and message parse, so a reply missing
				// either leaves the previous rows in place.
				int success = json.getInt("success");
				message = json.getString("message");
				
				englishWords.clear();
				hindiWords.clear();

				if (success == 1) {
					favorites = json.getJSONArray("favorites");

					for (int i = 0; i < favorites.length(); i++) {
						JSONObject c = favorites.getJSONObject(i);
						String word = c.getString("word");
						String meaning = c.getString("meaning");
						String lang = c.getString("lang");
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("col1", word);
						map.put("col2", meaning);
						
						// Any lang other than exactly "English" goes to the Hindi list.
						if (lang.equals("English"))
							englishWords.add(map);
						else
							hindiWords.add(map);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Runs at once since onPostExecute is already on the main thread; new adapters also
			// bring new all-false selection arrays sized to the new lists.
			runOnUiThread(new Runnable() {
				public void run() {
					englishAdapter = new FavoriteWordsAdapter(ImportFavoritesWords.this, englishWords, "English");
			    	englishList.setAdapter(englishAdapter);
			    	
			    	hindiAdapter = new FavoriteWordsAdapter(ImportFavoritesWords.this, hindiWords, "Hindi");
					hindiList.setAdapter(hindiAdapter);
				}
			});
			
			progressDialog.dismiss();
		}
	}
	
	private class DeleteFavoritesTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ImportFavoritesWords.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				JSONObject json = null;
				
				if (currentTab == 0) {
					boolean[] selected = englishAdapter.getSelected();
					int count = englishAdapter.getCount();
					
					// One POST per ticked row, identified only by the word, its language and the
					// user's email, with no date.
					for (int i=0 ; i<count ; i++) {
						if (selected[i]) {
							HashMap<String, String> map = (HashMap<String, String>) englishAdapter.getItem(i);
							String word = map.get("col1");
							
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("email", email));
							params.add(new BasicNameValuePair("word", word));
							params.add(new BasicNameValuePair("lang", "English"));
							params.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
							params.add(new BasicNameValuePair("platform", "Android"));
							
							// json is overwritten each time, so only the reply to the last request
							// decides deleteSuccess and message below.
							json = apiClient.request("https://api.dictionary-sync.example/favorites/delete_favorites.php", "POST", params);
							Log.d("Items:", word);
						}
					}
				} else {
					boolean[] selected = hindiAdapter.getSelected();
					int count = hindiAdapter.getCount();
					
					for (int i=0 ; i<count ; i++) {
						if (selected[i]) {
							HashMap<String, String> map = (HashMap<String, String>) hindiAdapter.getItem(i);
							String word = map.get("col1");
							
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("email", email));
							params.add(new BasicNameValuePair("word", word));
							params.add(new BasicNameValuePair("lang", "Hindi"));
							params.add(new BasicNameValuePair("app_bundle", "com.telmetor.hindidictionary"));
							params.add(new BasicNameValuePair("platform", "Android"));
							
							json = apiClient.request("https://api.dictionary-sync.example/favorites/delete_favorites.php", "POST", params);
						}
					}
				}
				
				// json is still null when no request returned an object; the connection message is
				// then shown instead of a reply.
				if (json != null) {
					deleteSuccess = json.getInt("success");
		            message = json.getString("message");
				} else {
					message = "Please check your internet connection";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			progressDialog.dismiss();
			
			if (!message.equals(""))
            	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			
			// Reloading rebuilds both adapters from the lists the service now returns and clears
			// every tick.
			new LoadFavoritesTask().execute();
			
			AppUtils.adsEnabled = true;
		}
	}
}
