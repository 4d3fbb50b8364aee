/*
 * Builds the useful-words category screen: a fixed table of English labels with Hindi names is
 * turned into col1/col2 maps and shown through a ProverbsAdapter. Typing in the search box passes
 * the trimmed text to the adapter's filter, the clear button empties the box, and tapping a row
 * opens UW_Contents with that row's label as CATEGORY. Setup runs inside one try block, so an
 * exception shows its message in a long toast instead of ending the activity. Text-to-speech is
 * started at the end of setup and shut down in onDestroy.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Useful Words Categories Screen.
 */
public class UW_Main extends Activity {
	/**
	 * Holds one map per category, keyed by the names in colums.
	 */
	ArrayList<HashMap<String, String>> rows = new ArrayList();
	String colums[] = { "col1", "col2" };
	ProverbsAdapter adapter;

	private void setupAds()
	{
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);              
        AppUtils.loadBannerAd(getApplicationContext(), this, adContainer);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A true EXIT extra makes the activity finish at once, before any layout or setup, and
        // return.
        boolean exit = intent.getBooleanExtra("EXIT", false);
        if (exit) 
        {
        	finish();
        	return;
        }   
    	setContentView(R.layout.uw_main);          
    	try
    	{
	        setupAds();
			AnalyticsTracker tracker = new AnalyticsTracker(getApplicationContext());
			tracker.trackScreen("Useful Words");
	        // 21 pairs of English label and Hindi name; column 0 goes under "col1" and column 1
	        // under "col2".
	        String rows_data[][] = new String[][] 
	        { 
	        		{ "Ailments", 		"रोगों" },
	        		{ "Animals", 		"पशु" },
	        		{ "Birds", 			"पक्षी" }, 
	        		{ "Buildings", 		"इमारतों" }, 
	        		{ "Flowers & Plants","फूल और पौधे" },
	        		{ "Food & Drinks", 	"खाना पानी" },
	        		{ "Fruits", 		"फल" },
	        		{ "Household Articles","घरेलू सामान" },
	        		{ "Human Body",		"मानव शरीर" }, 
	        		{ "Jewels & Ornaments","ज्वेल्स और गहने" },
	        		{ "Minerals", 		"खनिज पदार्थ" }, 
	        		{ "Musical Instruments","संगीत वाद्ययंत्र" }, 
	        		{ "Numerals","संख्यावाचक" }, 
	        		{ "Occupations","व्यवसाय" },
	        		{ "Relations","संबंध" },
	        		{ "Spices & Herbs","\u092e\u0938\u093e\u0932\u094b\u0902 \u0914\u0930 \u091c\u0921\u093c\u0940 \u092c\u0942\u091f\u0940" }, 
	        		{ "Stationery",		"लेखन-सामग्री" } , 
	        		{ "Tools",			"उपकरण" }, 
	        		{ "Trees", 			"\u092a\u0947\u0921\u093c" }, 
	        		{ "Vegetables","सब्जियों" },
	        		{ "Worms & Reptiles","\u0915\u0940\u0921\u093c\u0947 \u0914\u0930 \u0938\u0930\u0940\u0938\u0943\u092a" }
	        };
	        for (String[] row : rows_data) {
	            HashMap <String, String> map = new HashMap<String, String>();
	            // The fixed bound of 2 relies on every pair having exactly two entries.
	            for (int j = 0; j < 2; ++j) {
	            	map.put(colums[j], row[j]);
	            }
	            rows.add(map);
	        }
	        adapter = new ProverbsAdapter(this, rows);
	        final ListView list = (ListView) findViewById(R.id.listWords);
	        list.setAdapter(adapter);
	        final EditText search = (EditText) findViewById(R.id.txtWord);
	        search.addTextChangedListener(new TextWatcher() 
	        {    
	            public void afterTextChanged(Editable s) 
	            {
	            }
	            public void beforeTextChanged(CharSequence s, int start,int count, int after) 
	            {
	            }
	            public void onTextChanged(CharSequence s, int start, int before,int count) {
	                // Filters on every change, trimmed, so "  Fru " searches for "Fru".
	                adapter.getFilter().filter(s.toString().trim());   
	            }
	        });
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        {
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            	Intent intent = new Intent(getApplicationContext(), UW_Contents.class);
	            	// The category is read from the tapped view's column1 text, so it is whatever
	            	// label that row is showing, even after filtering has moved rows.
	            	TextView text = (TextView)v.findViewById(R.id.column1);
	            	String cat = text.getText().toString();
	            	intent.putExtra("CATEGORY", cat);
	            	startActivity(intent);	 
	            }
	        }); 
	        
	        
	        Button button = (Button)findViewById(R.id.btnClear);
	        button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Setting empty text fires onTextChanged, which filters with "" and so asks
					// the adapter for its unfiltered state.
					search.setText("");		
				}
			});
	        
	        // Comes after every other step, so an exception earlier in the block skips it.
	        AppUtils.initTts(this);
    	}
    	catch(Exception e)
    	{
    		// Catches anything thrown during setup, including from the ad and tracker calls, and
    		// shows its message.
    		Context context = getApplicationContext();
    		CharSequence text = e.getMessage();
    		int duration = Toast.LENGTH_LONG;

    		Toast toast = Toast.makeText(context, text, duration);
    		toast.show();
    	}
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		// Shuts down text-to-speech before the superclass teardown.
		AppUtils.shutdownTts();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is handed to AppUtils and always reported as handled.
		AppUtils.onMenuItemSelected(this, item);
		// Every menu item is reported as handled.
		return true;
	}
}
