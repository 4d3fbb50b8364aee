/*
 * Shows recently looked-up words in two tabs, English and Hindi, each read from RecentsDatabase
 * into a list of two-column rows and bound to its own ListView. onCreate builds the tabs, opens
 * the database and loads both lists while a non-cancelable progress dialog is up; the database
 * stays open until onDestroy closes it. The options menu's delete-all item acts on the current
 * tab: it asks for confirmation, clears that tab's table and its row list, then tells the adapter
 * to redraw. englishWords and englishMeanings mirror the English rows and are read only by
 * onSaveInstanceState.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentsMain extends Activity {

	/**
	 * Created and opened in onCreate and closed in onDestroy; it stays null if onCreate fails
	 * before creating it, which is why onDestroy checks it.
	 */
	private RecentsDatabase recentsDatabase;
	
	/**
	 * Filled in step with englishRows; below the SDK threshold these two lists are written into
	 * the saved instance state.
	 */
	private ArrayList <String> englishWords = new ArrayList<String>();
	private ArrayList <String> englishMeanings = new ArrayList<String>();
	private ListView englishListView = null;
	RecentsEnglishAdapter englishAdapter;
	/**
	 * Each map is one row, with the word under columnKeys[0] and its meaning under columnKeys[1].
	 * The adapter is built over this same list, so clearing it and calling notifyDataSetChanged
	 * empties the visible list.
	 */
	ArrayList <HashMap<String, String>> englishRows = new ArrayList<HashMap<String, String>>();
	String[] columnKeys = new String[]{"col1", "col2"};
	/**
	 * Shared by both loaders, so after onCreate it holds the Hindi results.
	 */
	List<FavoriteWord> recentWords;
	
	AppUtils dictionaryUtils = AppUtils.getInstance();
	TabHost tabHost;
	
	private ListView hindiListView = null;
	RecentsAdapter hindiAdapter;
	ArrayList <HashMap<String, String>> hindiRows = new ArrayList<HashMap<String, String>>();
	
	AlertDialog.Builder dialogBuilder;
	AlertDialog confirmDialog;
	
	/**
	 * Turns each English record into a row map, e.g. word "apple" becomes {col1: apple, col2: its
	 * meaning}. With no records it returns before creating an adapter; the delete-all handler
	 * checks the row count before casting the adapter, so it never reaches the missing one.
	 */
	private void loadEnglishRecents(){		
		recentWords = recentsDatabase.getEnglishRecents();
		
		if(recentWords.size() <= 0) return;
		
		for (int i=0; i < recentWords.size(); i++){
			englishWords.add(recentWords.get(i).getWord());
			englishMeanings.add(recentWords.get(i).getMeaning());
			
			HashMap <String, String> map = new HashMap<String, String>();
			map.put(columnKeys[0], recentWords.get(i).getWord());
			map.put(columnKeys[1], recentWords.get(i).getMeaning());
			englishRows.add(map);
		}
		
		englishAdapter = new RecentsEnglishAdapter(this, englishRows);
		englishListView.setAdapter(englishAdapter);
	}
	
	/**
	 * Same steps as loadEnglishRecents for the Hindi table, without the parallel word and meaning
	 * lists.
	 */
	private void loadHindiRecents(){		
		recentWords = recentsDatabase.getHindiRecents();
		
		if(recentWords.size() <= 0) return;
		
		for (int i=0; i < recentWords.size(); i++){
			HashMap <String, String> map = new HashMap<String, String>();
			map.put(columnKeys[0], recentWords.get(i).getWord());
			map.put(columnKeys[1], recentWords.get(i).getMeaning());
			hindiRows.add(map);
		}
		
		hindiAdapter = new RecentsAdapter(this, hindiRows);
		hindiListView.setAdapter(hindiAdapter);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recents_main);
		
		// Any exception in setup is shown as a toast instead of ending the activity, and the steps
		// after it are skipped.
		try{
			// initializations
			englishListView = (ListView)findViewById(R.id.listWords);
			hindiListView = (ListView)findViewById(R.id.listWordsHindi);
			
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
			
			// Tabs are added English first, so index 0 is English and 1 is Hindi;
			// onOptionsItemSelected depends on this order. setup() must run before addTab when the
			// TabHost is found by id.
			tabHost = (TabHost)findViewById(R.id.tabHost);
			tabHost.setup();
			
			TabHost.TabSpec englishTab = tabHost.newTabSpec("English");
			englishTab.setIndicator("English");
			englishTab.setContent(R.id.tab1);
			
			TabHost.TabSpec hindiTab = tabHost.newTabSpec("Hindi");
			hindiTab.setIndicator("Hindi");
			hindiTab.setContent(R.id.tab2);
			
			tabHost.addTab(englishTab);
			tabHost.addTab(hindiTab);
	
			// The finally dismisses the progress dialog even if opening or loading throws; the
			// exception then reaches the outer catch.
			try {
				recentsDatabase = new RecentsDatabase(this);
				recentsDatabase.open();
				
				loadEnglishRecents();
				loadHindiRecents();
			} finally {
				// dismisses the dialog
				dialog.dismiss();
			}
			
			// initializes dialog builder
			dialogBuilder = new AlertDialog.Builder(this);
			
			// Paired with AppUtils.shutdownTts in onDestroy.
			AppUtils.initTts(this);
			// Creating analytics tracker
			AnalyticsTracker analytics = new AnalyticsTracker(getApplicationContext());
			analytics.trackScreen("Recents");
		}
		catch (Exception ex){
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.recents_main, menu);
		return true;
	}
	
	@Override
	public void onDestroy(){	
		AppUtils.shutdownTts();
		if (recentsDatabase != null) recentsDatabase.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		final int itemId = item.getItemId();
	    // Returns false without a dialog when the current tab's list is already empty.
	    if (itemId == R.id.mnu_delete_all) {	    	
				    
				    try {
				    	if(tabHost.getCurrentTab() == 0){
				    		if(englishRows.size() == 0) return false;
				    		dialogBuilder.setMessage("Are you sure you want to delete all English recent words?");
				    	}
				    	else{
				    		if(hindiRows.size() == 0) return false;
				    		dialogBuilder.setMessage("Are you sure you want to delete all Hindi recent words?");
				    	}				    				    	
				    	
				    	// "Yes" is attached as the negative button and does the deletion; "No" is
				    	// the positive button and only cancels. The tab is read again when Yes is
				    	// pressed, so the deletion applies to whichever tab is current then.
				    	dialogBuilder.setCancelable(true)
								.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										
										try{
											if(tabHost.getCurrentTab() == 0){
												recentsDatabase.clearEnglishRecents();
												englishRows.clear();									
												((BaseAdapter)englishListView.getAdapter()).notifyDataSetChanged();
												Toast.makeText(getApplicationContext(), "All English recent words are successfully deleted", Toast.LENGTH_SHORT).show();
											}
											else{
												recentsDatabase.clearHindiRecents();
												hindiRows.clear();									
												((BaseAdapter)hindiListView.getAdapter()).notifyDataSetChanged();
												Toast.makeText(getApplicationContext(), "All Hindi recent words are successfully deleted", Toast.LENGTH_SHORT).show();
											}											
										}
										catch(Exception ex){
											Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
										}
									}
								})
								.setPositiveButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});
				    	// A new dialog is built from the shared builder each time, with the
				    	// message set above.
				    	confirmDialog = dialogBuilder.create();
				    	confirmDialog.show();
					} 
				    catch (Exception ex) {
				    	Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
					}		    
	    }
	    else{
	    	// invoke common menu implementation
	    	AppUtils.onMenuItemSelected(this, item);
	    }
	    return true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		// At or above the threshold this returns after super, so only the framework's own state
		// is saved.
		super.onSaveInstanceState(outState);
		if(AppUtils.sdkVersion >= AppUtils.htmlSdkThreshold) return;
		// Only the English words and meanings are saved, under the keys "Words" and "Meanings";
		// the Hindi rows are not.
		outState.putStringArrayList("Words", englishWords);
		outState.putStringArrayList("Meanings", englishMeanings);
	}
}
