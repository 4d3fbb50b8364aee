/*
 * Lists words with their synonyms from WordDao, filters the list as the user types, and opens a
 * detail screen for a tapped word. onCreate opens the database and loads it behind a progress
 * dialog; rows feed ContainsAdapter, while words and meanings are parallel lists handed to the
 * shared AppUtils instance on each tap. The detail screen thus gets the full unfiltered lists plus
 * the tapped word. The database is closed in onDestroy.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SynonymsMain extends Activity {

	private ArrayList <String> words = new ArrayList<String>();
	private ArrayList <String> meanings = new ArrayList<String>();
	private ListView listView = null;
	ContainsAdapter synonymsAdapter;
	ArrayList <HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	String[] columnKeys = new String[]{"col1", "col2"};
	private String selectedWord;
	AppUtils dictionaryUtils = AppUtils.getInstance();
	/**
	 * Opened in onCreate and kept open for the life of the activity.
	 */
	private WordDao synonymsDatabase;
	List<WordEntry> synonyms;
	EditText searchInput;
	/**
	 * One row per entry, word under col1 and synonym under col2, appended to words and meanings at
	 * the same index; with no entries no adapter is created.
	 */
	private void loadSynonyms(){		
		synonyms = synonymsDatabase.getSynonyms();
		
		if(synonyms.size() > 0){
			for (int i=0; i < synonyms.size(); i++){
				words.add(synonyms.get(i).getWord());
				meanings.add(synonyms.get(i).getSynonym());
				
				HashMap <String, String> map = new HashMap<String, String>();
				map.put(columnKeys[0], synonyms.get(i).getWord());
				map.put(columnKeys[1], synonyms.get(i).getSynonym());
				rows.add(map);
			}
			
			synonymsAdapter = new ContainsAdapter(this, rows);
			listView.setAdapter(synonymsAdapter);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the antonyms_main layout; the listWords, txtWord and btnClear ids below come from
		// it.
		setContentView(R.layout.antonyms_main);
		
		try{
			// initializations
			listView = (ListView) findViewById(R.id.listWords);
			
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.show();
					
			try {
				synonymsDatabase  = new WordDao(this);
				synonymsDatabase.open();
				
				loadSynonyms();
			} finally {
				dialog.dismiss();
			}
					
			searchInput = (EditText) findViewById(R.id.txtWord);
			searchInput.addTextChangedListener(new TextWatcher(){        	    
	    	    public void afterTextChanged(Editable s) {
	    	    } 	    
	    	    public void beforeTextChanged(CharSequence s, int start, int count, int after){

	    	    }

	    	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	        
	    	        try{
			    	    	// Trims and lowercases with the English locale, so "  Happy " filters
			    	    	// as "happy". If no entries were loaded the adapter is null, and the
			    	    	// resulting exception is caught and shown as a toast.
			    	    	String srchWord = s.toString().trim().toLowerCase(Locale.ENGLISH);
			    	    	synonymsAdapter.getFilter().filter(srchWord);
		    	    }
	    	  	    catch (Exception ex){
	    	  	    	Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
	    	  	    }
	    	    }
        	});
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
	            	
	            	// sets the word and meaning in shared instance
	            	selectedWord = ((TextView) view.findViewById(R.id.column1)).getText().toString();
	            	dictionaryUtils.setPagedWords(words);
	            	dictionaryUtils.setPagedMeanings(meanings);
	        		
	            	// starts new intent
	            	Intent myIntent = new Intent(getApplicationContext(), AntonymsMeanings.class);
	            	myIntent.putExtra("MY_WORD", selectedWord);
	            	myIntent.putExtra("TITLE", "Synonyms");
	            	
	        	    startActivity(myIntent);
                }
			});
			
			Button btnClear = (Button)findViewById(R.id.btnClear);
			btnClear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Setting empty text fires onTextChanged, which filters with an empty string.
					searchInput.setText("");
				}
			});
			
			AppUtils.initTts(this);
			// Creating analytics tracker
			AnalyticsTracker analytics = new AnalyticsTracker(getApplicationContext());
			analytics.trackScreen("Synonyms");
		}
		catch (Exception ex){
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}
	
	@Override
	public void onDestroy(){	
		AppUtils.shutdownTts();
		// Null when onCreate failed before creating the DAO.
		if (synonymsDatabase != null) synonymsDatabase.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		AppUtils.onMenuItemSelected(this, item);

		return true;
	}
}
