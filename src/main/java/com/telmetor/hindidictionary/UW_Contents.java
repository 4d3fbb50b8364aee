/*
 * Shows one category of useful words as an English-Hindi list with a type-to-filter box and a
 * banner ad. The category name comes in the CATEGORY extra and is mapped to a lesson index. The
 * index picks two raw resources whose lines are paired by position into rows for ProverbsAdapter.
 * An IOException while reading is printed and leaves the list unbuilt, but the ad and screen
 * tracking still run.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.analytics.tracking.AnalyticsTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UW_Contents extends Activity {

	AppUtils dictionaryUtils = AppUtils.getInstance();
	ListView listView = null;
	ProverbsAdapter contentsAdapter;
	/**
	 * Replaced by the lists read in onCreate.
	 */
	ArrayList <String> englishWords = new ArrayList<String>();
	ArrayList <String> hindiWords = new ArrayList<String>();
	
	private AdView adView;
	
	/**
	 * Builds an ad request with a test device registered and shows the view only once an ad has
	 * loaded.
	 */
	private void setupAdView(){
		adView = (AdView)findViewById(R.id.adView);

		// Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        adView.loadAd(adRequest);

        // Listen for any Ad's that may load into this AdView.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // make sure the ad is visible
            	adView.setVisibility(View.VISIBLE);
            }
        });
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uw_contents);

		ArrayList <HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		String[] columnKeys = new String[]{"col1", "col2"};
		
		// Stays 0 when the name matches none of the names below, so an unknown category loads the
		// first lesson. Matching ignores case, so "animals" gives 1.
		int lessonId = 0;
		
		String category = getIntent().getStringExtra("CATEGORY");
		// The title is the extra as received, before any matching.
		setTitle(category);
		
		try{
			// getting lesson id from selected category
			if(category.equalsIgnoreCase("Ailments"))
				lessonId = 0;
			else if (category.equalsIgnoreCase("Animals"))
				lessonId = 1;
			else if (category.equalsIgnoreCase("Birds"))
				lessonId = 2;
			else if (category.equalsIgnoreCase("Buildings"))
				lessonId = 3;
			else if (category.equalsIgnoreCase("Flowers & Plants"))
				lessonId = 4;
			else if (category.equalsIgnoreCase("Food & Drinks"))
				lessonId = 5;
			else if (category.equalsIgnoreCase("Fruits"))
				lessonId = 6;
			else if (category.equalsIgnoreCase("Household Articles"))
				lessonId = 7;
			else if (category.equalsIgnoreCase("Human Body"))
				lessonId = 8;
			else if (category.equalsIgnoreCase("Jewels & Ornaments"))
				lessonId = 9;
			else if (category.equalsIgnoreCase("Minerals"))
				lessonId = 10;
			else if (category.equalsIgnoreCase("Musical Instruments"))
				lessonId = 11;
			else if (category.equalsIgnoreCase("Numerals"))
				lessonId = 12;
			else if (category.equalsIgnoreCase("Occupations"))
				lessonId = 13;
			else if (category.equalsIgnoreCase("Relations"))
				lessonId = 14;
			else if (category.equalsIgnoreCase("Spices & Herbs"))
				lessonId = 15;
			else if (category.equalsIgnoreCase("Stationery"))
				lessonId = 16;
			else if (category.equalsIgnoreCase("Tools"))
				lessonId = 17;
			else if (category.equalsIgnoreCase("Trees"))
				lessonId = 18;
			else if (category.equalsIgnoreCase("Vegetables"))
				lessonId = 19;
			else if (category.equalsIgnoreCase("Worms & Reptiles"))
				lessonId = 20;
			
			// getting english words list resource id
			int idEnglish = getResources().getIdentifier("uw_lesson" + (lessonId+1) + "_en", "raw", getPackageName());
			// getting hindi words list resource id
			int idHindi = getResources().getIdentifier("uw_lesson" + (lessonId+1) + "_hd", "raw", getPackageName());
			
			// (re)loading english & hindi words lists
			englishWords = dictionaryUtils.readRawLines(UW_Contents.this, idEnglish);
			// Both ids come from the same index plus one: Birds gives 2, naming uw_lesson3_en and
			// uw_lesson3_hd. getIdentifier returns 0 when no such resource exists.
			hindiWords = dictionaryUtils.readRawLines(UW_Contents.this, idHindi);
			
			// Pairs line i of each file, so the Hindi list needs at least as many lines as the
			// English one; extra Hindi lines are dropped.
			for (int i=0; i < englishWords.size(); i++){
				
				HashMap <String, String> map = new HashMap<String, String>();
				map.put(columnKeys[0], englishWords.get(i));
				map.put(columnKeys[1], hindiWords.get(i));
				
				rows.add(map);
			}

			contentsAdapter = new ProverbsAdapter(this, rows);
			
			listView = (ListView)findViewById(R.id.listWords);
			listView.setAdapter(contentsAdapter);		
			
			final EditText searchInput = (EditText)findViewById(R.id.txtWord);

			searchInput.addTextChangedListener(new TextWatcher(){        	    
	    	    public void afterTextChanged(Editable s) {
	    	    	
    	        } 	    
	    	    public void beforeTextChanged(CharSequence s, int start, int count, int after){
	    	    }

	    	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	    	
    	    	    // Filters on the raw text, without the trimming and lowercasing SynonymsMain
    	    	    // applies.
    	    	    contentsAdapter.getFilter().filter(s.toString());
	    	    }
        	});
			
			Button btnClear = (Button)findViewById(R.id.btnClear);
			btnClear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {				
					searchInput.setText("");
				}
			});
		}catch (IOException e) {
			// Only IOException is caught here; other exceptions leave onCreate.
			e.printStackTrace();
		}	
		
		// initialize adview
		setupAdView();
		
		// Creating analytics tracker
		AnalyticsTracker analytics = new AnalyticsTracker(getApplicationContext());
		// The category name is part of the tracked screen name.
		analytics.trackScreen("Useful Contents - " + category);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}
	
	@Override
	public void onDestroy(){	
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		AppUtils.onMenuItemSelected(this, item);

		return true;
	}
}
