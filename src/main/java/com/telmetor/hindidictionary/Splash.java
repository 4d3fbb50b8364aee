/*
 * Full-screen splash that reads the starting English word and meaning lists from raw resources on
 * a background thread, stores them in the shared AppUtils instance, waits two seconds, then opens
 * Home and finishes. Errors on that thread are shown as toasts through runOnUiThread, and Home is
 * started whether or not loading succeeded. Back exits the process.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class Splash extends Activity {

	private ArrayList <String> words = new ArrayList<String>();
	private ArrayList <String> meanings = new ArrayList<String>();
	
	private final AppUtils helper = AppUtils.getInstance();
	
	private void loadWordLists()throws IOException {
			    
	    words = helper.readRawLines(getApplicationContext(), R.raw.ewords_a);
	    // Line i of the meanings resource is taken as the meaning of word i, so both resources
	    // must list entries in the same order.
	    meanings = helper.readRawLines(getApplicationContext(), R.raw.emeanings_a);
	    
	    // setting words & meanings lists in shared instance
		helper.setStartWords(words);
		helper.setStartMeanings(meanings);
	}
	
	@Override
	public void onBackPressed(){
		// Ends the whole process, including the loader thread, rather than only finishing this
		// activity.
		System.exit(0);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Set full screen view
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature throws if called after content is set, so the window feature and
		// flags above must come first.
		setContentView(R.layout.splash);
		
		try{
			// Loading fonts
			Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/ageone.ttf");

			TextView tvAppName = (TextView)findViewById(R.id.tvAppname);
			TextView tvVersion = (TextView)findViewById(R.id.tvVersion);

			tvAppName.setTypeface(typeFace);
			tvVersion.setText(String.format("VERSION: %s", "4.1.0"));
		
			// Start lengthy operation in a background thread
			new Thread(new Runnable() {
				public void run() {
					try {				
						loadWordLists();
						
						// Keeps the splash up two seconds after loading ends; sleeping on this
						// thread leaves the UI responsive.
						Thread.sleep(2000);
						
					} catch (final IOException ex) {
						runOnUiThread(new Runnable() { public void run() { Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show(); } });
					} catch (final InterruptedException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() { public void run() { Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show(); } });
					}				
					
					// Reached after either catch too, so Home opens even when a list failed to
					// load.
					Intent intent = new Intent(Splash.this, Home.class);
			        startActivity(intent);
			        finish();
				}
			}).start();		
		}
		catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
    }
	
}
