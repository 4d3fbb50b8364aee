/*
 * Shows the user's saved favorite words in two tabs, one list per language, read from
 * FavoritesDatabase in onCreate and again in onResume while AppUtils.adsEnabled is set. Each tab's
 * list is backed by a list of two-key maps handed to its own adapter. The options menu can delete
 * all favorites of the current tab, start export or import through a Login screen whose result
 * decides which screen follows, log out, or open password change; any other item goes to AppUtils.
 * The exporting flag is set by the confirm dialogs and carries the export-or-import choice across
 * the Login round trip into onActivityResult.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.telmetor.favorites.ExportFavoritesMain;
import com.telmetor.favorites.ImportFavoritesMain;
import com.telmetor.members.ChangePassword;
import com.telmetor.members.Login;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritesMain extends Activity {
	/**
	 * Parallel to englishMeanings: index i in both lists belongs to the same English favorite.
	 */
	private ArrayList<String> englishWords = new ArrayList<String>();
	private ArrayList<String> englishMeanings = new ArrayList<String>();
	private FavoritesDatabase favoritesDb;
	private ListView englishList = null;
	FavoriteEnglishAdapter englishAdapter;
	/**
	 * The adapter keeps this same list object, so the delete-all handler can clear it and notify
	 * the adapter without building a new one.
	 */
	ArrayList<HashMap<String, String>> englishItems = new ArrayList<HashMap<String, String>>(); 
	/**
	 * Every row map stores the word under the first key and the meaning under the second.
	 */
	String[] columnKeys = { "col1", "col2" };
	TabHost tabHost;
	/**
	 * Shared by both load methods; it holds whichever language was loaded last.
	 */
	List<FavoriteWord> favoriteWords; 
	/**
	 * One builder is reused for every confirm dialog, so each menu branch sets the message and
	 * both buttons again before create().
	 */
	AlertDialog.Builder dialogBuilder;
	AlertDialog alertDialog;
	private ListView hindiList = null;
	FavoriteHindiAdapter hindiAdapter;
	ArrayList<HashMap<String, String>> hindiItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Set by the export or import confirm handler before Login starts, and read in
	 * onActivityResult to choose the next screen.
	 */
	private boolean exporting = false;

	public FavoritesMain() {
		AppUtils.getInstance();
	}
	
	/**
	 * Rebuilds englishItems from the database and gives the list a new adapter. With zero rows,
	 * the earlier items and adapter stay as they were. englishWords and englishMeanings are
	 * rebuilt with the items, and are what onSaveInstanceState stores.
	 */
	private void loadEnglishFavorites() {		
		favoriteWords = favoritesDb.getEnglishFavorites();

		if (favoriteWords.size() > 0) {
			englishItems.clear();
			englishWords.clear();
			englishMeanings.clear();
			String currentWord;
			// With two favorites in the database, the three lists each end with two entries, in
			// the order the database returned them.
			for (int index = 0; index < favoriteWords.size(); index++) {
				currentWord = favoriteWords.get(index).getWord();
				englishWords.add(currentWord);
				englishMeanings.add(favoriteWords.get(index).getMeaning());
				HashMap<String, String> item = new HashMap<String, String>();
				item.put(columnKeys[0], favoriteWords.get(index).getWord());
				item.put(columnKeys[1], favoriteWords.get(index).getMeaning());
				englishItems.add(item);
			}

			englishAdapter = new FavoriteEnglishAdapter(FavoritesMain.this,
					englishItems);
			englishList.setAdapter(englishAdapter);
		}
	}

	/**
	 * Rebuilds hindiItems and gives the Hindi list a new adapter, in the same way as the English
	 * loader but without any parallel word and meaning lists; with zero rows the earlier items and
	 * adapter stay as they were.
	 */
	private void loadHindiFavorites() {
		favoriteWords = favoritesDb.getHindiFavorites();
		
		if (favoriteWords.size() > 0) {
			hindiItems.clear();
			for (int index = 0; index < favoriteWords.size(); index++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put(columnKeys[0], favoriteWords.get(index).getWord());
				item.put(columnKeys[1], favoriteWords.get(index).getMeaning());
				hindiItems.add(item);
			}

			hindiAdapter = new FavoriteHindiAdapter(FavoritesMain.this,
					hindiItems);
			hindiList.setAdapter(hindiAdapter);
		}
	}
	
	/**
	 * The message must not be null, since equals is called on it; an empty message shows no toast.
	 */
	public void showToastIfNotEmpty(Context context, String message) {
		if (!message.equals("")) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result that carries no Intent opens nothing, even when its result code is 1.
		if (data == null) {
			return;
		}
		
		// Only the result code is checked, not the request code: code 1 opens the export or import
		// screen, code 2 toasts the MESSAGE extra, and any other code does nothing.
		if (resultCode == 1) {
			Intent intent;

			if (exporting) {
				intent = new Intent(getApplicationContext(),
						ExportFavoritesMain.class);				
			} else {
				intent = new Intent(getApplicationContext(),
						ImportFavoritesMain.class);
			}
			startActivity(intent);		 	
		} else if (resultCode == 2) {
			String message = data.getStringExtra("MESSAGE");
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_main);

		try {
			englishList = (ListView) findViewById(R.id.listWords);
			hindiList = (ListView) findViewById(R.id.listWordsHindi);

			// Shown before the database work and dismissed in the inner finally, so it closes even
			// when open or a load throws; that exception then reaches the outer catch and is shown
			// as a toast.
			ProgressDialog progressDialog = new ProgressDialog(
					FavoritesMain.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// ---initialize the tabs---
			tabHost = (TabHost) findViewById(R.id.tabHost);
			// setup() must run before addTab because this TabHost is found by id instead of being
			// provided by a TabActivity.
			tabHost.setup();			
			
			// ---create tab1---
			TabHost.TabSpec tab1 = tabHost.newTabSpec("English");

			tab1.setIndicator("English");
			tab1.setContent(R.id.tab1);

			// ---create tab2---
			TabHost.TabSpec tab2 = tabHost.newTabSpec("Hindi");

			tab2.setIndicator("Hindi");
			tab2.setContent(R.id.tab2);

			// ---add the tabs to the tabhost---
			tabHost.addTab(tab1);
			tabHost.addTab(tab2);

			try {
				// The database stays open for the life of the activity and is closed in onDestroy.
				favoritesDb = new FavoritesDatabase(FavoritesMain.this);
				favoritesDb.open();
				loadEnglishFavorites();
				loadHindiFavorites();
			} finally {
				progressDialog.dismiss();
			}
			
			// Created only after the lists load; if an earlier step throws, this stays null.
			dialogBuilder = new AlertDialog.Builder(FavoritesMain.this);
			
			AppUtils.initTts(this);
			AnalyticsTracker tracker = new AnalyticsTracker(getApplicationContext());
			tracker.trackScreen("Favorites");	
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favorites_main, menu);
		return true;
	}

	/**
	 * TTS is shut down and the database closed before super.onDestroy().
	 */
	public void onDestroy() { 
		AppUtils.shutdownTts();
		// favoritesDb is null when onCreate threw before constructing it.
		if (favoritesDb != null) favoritesDb.close();
	    super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Handle item selection	
			final int tab = tabHost.getCurrentTab();

			if (item.getItemId() == R.id.mnu_delete_all) {
				if (tab == 0) {
					// An empty tab returns false and shows no dialog.
					if (englishItems.size() == 0) {
						return false;
					}
					dialogBuilder.setMessage("Are you sure you want to delete all English favorite words?");
				} else {
					if (hindiItems.size() == 0) {
						return false;
					}
					dialogBuilder.setMessage("Are you sure you want to delete all Hindi favorite words?");
				}
				// "Yes" goes on the negative button and "No" on the positive one; the Yes listener
				// does the deleting.
				dialogBuilder.setCancelable(true)
						.setNegativeButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										try {
											Toast toast;
											if (tab == 0) {
												favoritesDb.clearEnglishFavorites();												
												// Reaching here needs a non-empty list, and a list
												// only has rows after a load has set an adapter, so
												// getAdapter returns the adapter that backs
												// englishItems.
												englishItems.clear();
												BaseAdapter adapter = (BaseAdapter)englishList.getAdapter();
												adapter.notifyDataSetChanged();

												toast = Toast.makeText(getApplicationContext(), "All English favorite words are successfully deleted", Toast.LENGTH_SHORT);													
											} else {
												favoritesDb.clearHindiFavorites();
												hindiItems.clear();
												BaseAdapter adapter = (BaseAdapter)hindiList.getAdapter();
												adapter.notifyDataSetChanged();
												toast = Toast.makeText(getApplicationContext(),"All Hindi favorite words are successfully deleted",Toast.LENGTH_SHORT);													
											}
											toast.show();
										} catch (Exception e) {
											Toast.makeText(getApplicationContext(),
													e.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
									}
								}).setPositiveButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.cancel();
									}
								});

				alertDialog = dialogBuilder.create();
				alertDialog.show();
			} else if (item.getItemId() == R.id.mnu_export) {
				// Network is checked here and again in the Yes handler, because the dialog may
				// stay open while the connection changes.
				if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					return false;
				}
				
				String language;
				if (tab == 0) {
					if (englishItems.size() == 0) {
						Toast.makeText(this, "No favorite words to export",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					language = "English";
				} else {
					if (hindiItems.size() == 0) {
						Toast.makeText(this, "No favorite words to export",
								Toast.LENGTH_SHORT).show();
						return false;
					}
					language = "Hindi";
				}
				// Only export sets AppUtils.currentLanguage, and it is set before Login starts.
				AppUtils.currentLanguage = language;
				 
				dialogBuilder
						.setMessage("Do you want to export favorite words?");
				dialogBuilder
						.setCancelable(true)
						.setNegativeButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										// Set before Login starts so that result code 1 in
										// onActivityResult opens the export screen.
										exporting = true;
										if (AppUtils.isNetworkAvailable(FavoritesMain.this)) {
											Intent intent = new Intent(getApplicationContext(),
													Login.class);
											startActivityForResult(intent, 100);
										} else {
											Toast.makeText(FavoritesMain.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
										}
									}																						
								}).setPositiveButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.cancel();
									}
								});

				alertDialog = dialogBuilder.create();
				alertDialog.show();
			} else if (item.getItemId() == R.id.mnu_import) {
				if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
					return false;
				}

				dialogBuilder.setMessage("Do you want to import favorite words?");
				 
				dialogBuilder.setCancelable(true).setNegativeButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								// Cleared so that result code 1 opens the import screen, even if
								// an earlier export set the flag.
								exporting = false;
								if (AppUtils.isNetworkAvailable(FavoritesMain.this)) {
									Intent intent = new Intent(getApplicationContext(),
											Login.class);
									startActivityForResult(intent, 100);
								} else {
									Toast.makeText(FavoritesMain.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
								}
							}
						}).setPositiveButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								dialog.cancel();
							}
						});

				alertDialog = dialogBuilder.create();
				alertDialog.show();
			} else if (item.getItemId() == R.id.mnu_logout) {
				AppUtils.logout(FavoritesMain.this);
				// Forces onPrepareOptionsMenu to run again so that item visibility is recomputed
				// from AppUtils.userEmail.
				invalidateOptionsMenu();
				Toast.makeText(getApplicationContext(), "Successfully logged out", Toast.LENGTH_SHORT).show();
			} else if (item.getItemId() == R.id.mnuChangePassword) {
				// Without a network connection this item does nothing and shows no message.
				if (AppUtils.isNetworkAvailable(FavoritesMain.this)) {
					Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
					// The result comes back through onActivityResult, which ignores the request
					// code, so result code 2 toasts its MESSAGE extra there.
					startActivityForResult(intent, 2);
				}
			} else {
				// Any other item, such as one from the shared menu, is handled by AppUtils.
				AppUtils.onMenuItemSelected(this, item);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();	
		}
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Logout and change password are shown only when AppUtils.userEmail is non-empty.
		if (AppUtils.userEmail.equals("")) {
			menu.findItem(R.id.mnu_logout).setVisible(false);
			menu.findItem(R.id.mnuChangePassword).setVisible(false);
		} else {
			menu.findItem(R.id.mnu_logout).setVisible(true);
			menu.findItem(R.id.mnuChangePassword).setVisible(true);
		}

		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recomputes logout and change-password visibility on every return, for example after
		// Login sets the user's email.
		invalidateOptionsMenu();

		// When AppUtils.adsEnabled is true, both lists reload once and the flag is cleared, so
		// later resumes skip the reload until something sets it again.
		if (AppUtils.adsEnabled) {
			try {
				loadEnglishFavorites();
				loadHindiFavorites();
				AppUtils.adsEnabled = false;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// The superclass state is always saved; the lists only on SDK versions below the threshold
		super.onSaveInstanceState(outState);
		if (AppUtils.sdkVersion < AppUtils.htmlSdkThreshold) {
			// Only the English lists are stored, under the keys Words and Meanings.
			outState.putStringArrayList("Words", englishWords);
			outState.putStringArrayList("Meanings", englishMeanings);
		}
	}
}
