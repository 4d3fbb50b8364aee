package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Word-list screen. The full list loads once in the background, and typing swaps in a per-letter
 * list from raw resources and then filters it.
 */
public class EnglishMain extends Activity {
	//variable for word and meaning
	private ArrayList<String> words = new ArrayList<String>();
	private ArrayList<String> meanings = new ArrayList<String>();
	private String selectedWord;
	//varuable for list view
	private ListView wordListView = null;
	private EnglishAdapter wordAdapter;
	private final ArrayList<HashMap<String, String>> allRows = new ArrayList<HashMap<String, String>>();
	private final ArrayList<HashMap<String, String>> displayedRows = new ArrayList<HashMap<String, String>>();
	private final String[] columnKeys = { "col1", "col2" };
	//ProgressDialog object
	private ProgressDialog progressDialog;
	private int wordCount;
	private final AppUtils dictionary = AppUtils.getInstance();
	private boolean prefixSearchActive = false;
	//word edittext
	EditText searchBox;
	
	//pick up the shared searched word for dictionary translation
	void handleSharedText(Intent intent) {
	     final String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	     if (sharedText != null) {
	    	 searchBox.setText(sharedText);
	    	 Log.d("Content", sharedText);
	     }
	}
	
	private void checkSharedIntent() {
		 Intent intent = getIntent();
		 String action = intent.getAction();
		 String type = intent.getType();

		 if (Intent.ACTION_SEND.equals(action) && type != null) {
		     if ("text/plain".equals(type)) {
		         handleSharedText(intent); 
		     }
		 }
	}

		
	//load word lists
	private void loadWordList(CharSequence searchWord) throws IOException {
		// Empty text clears the prefix flag and shows the "a" list, as does a first character
		// outside a-z. So "" and "9x" both read ewords_a and emeanings_a.
		if (searchWord.equals("")) {
			prefixSearchActive = false;
			searchWord = "a";
		} else {
			if (searchWord.charAt(0) < 'a' || searchWord.charAt(0) > 'z')
				searchWord = "a";	
		}
		// Callers pass at most one character, so this only looks up one-letter names such as
		// "ewords_b".
		int intWordsId = getResources().getIdentifier("ewords_" + searchWord, "raw", getPackageName());
		int intMeaningId = getResources().getIdentifier("emeanings_" + searchWord, "raw", getPackageName());
		words  = dictionary.readRawLines(this.getApplicationContext(), intWordsId);
		meanings = dictionary.readRawLines(this.getApplicationContext(), intMeaningId);
		displayedRows.clear();
		wordCount = words.size();
		// Row i pairs word i with meaning i, so the meanings file must have at least as many lines
		// as the words file.
		for (int i = 0; i < wordCount; i++) {
			final HashMap<String, String> row = new HashMap<String, String>();
			row.put(columnKeys[0], words.get(i));
			row.put(columnKeys[1], meanings.get(i));
			displayedRows.add(row);
		}
		// The adapter is replaced so that later filter calls work on this letter's rows, not on
		// the full list.
		wordAdapter = new EnglishAdapter(this, displayedRows);
		wordListView.setAdapter(wordAdapter);
	}
	private void loadAd() {
		// Create the adView
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		AppUtils.loadBannerAd(getApplicationContext(),  this,adContainer);
	}	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_main);
		searchBox = (EditText) findViewById(R.id.txtWord);
		try {		
			//Load add first
			loadAd();
			//Track the screen
			AnalyticsTracker tracker = new AnalyticsTracker(this.getApplicationContext());
			tracker.trackScreen("Main - English");
			//Connect with list view
			wordListView = (ListView) findViewById(R.id.listWords);
			//Initialize progress Dialog
			progressDialog = new ProgressDialog(this);	
			//load the english words and meanings
			new LoadDictionaryTask().execute();
			// Handle text changes to reload the list and perform prefix-search
			searchBox.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					try {
						String searchText = s.toString().trim().toLowerCase(Locale.ENGLISH);
						// With zero or one character, the letter list is reloaded. One character
						// sets the flag so later keystrokes only filter; empty text clears it.
						if (searchText.length() <= 1) {
							// If search/entered text's is less than 2 symbols, use search-as-you-type logic
							loadWordList(searchText);
							prefixSearchActive = searchText.length() == 1;
						} else {
							// Text that arrives at two or more characters without a one-letter
							// step first (pasted or shared), or whose first letter changed (an edit
							// starting at 0), loads its first letter's list before filtering.
							if (!prefixSearchActive || start == 0) {
								loadWordList(String.valueOf(searchText.charAt(0)));
							}
							wordAdapter.getFilter().filter(s.toString().trim().toLowerCase(Locale.ENGLISH));
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});	
			wordListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView textView = (TextView) view.findViewById(R.id.column1);
					selectedWord = textView.getText().toString();
					// The singleton carries the current lists to EnglishMeanings, which finds the
					// tapped word by index and pages through its neighbours.
					dictionary.setPagedWords(words);
					dictionary.setPagedMeanings(meanings);
					Intent meanings = new Intent(EnglishMain.this
							.getApplicationContext(),
							EnglishMeanings.class);
					meanings.putExtra("MY_WORD", selectedWord);
					startActivity(meanings);
				}	
			});
			//Add Clear Button Click event
			Button btnClear = (Button) findViewById(R.id.btnClear);
			btnClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchBox.setText("");
					// setText("") has already run the text watcher, which clears the flag for empty
					// text, so the next multi-letter input reloads its letter list.
					prefixSearchActive = false;
				}
			});
			
			//initialise TTS
			AppUtils.initTts(this);			
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	//Load the english words in the Async Task
	private class LoadDictionaryTask extends AsyncTask<String, Void, Void> {

		/**
		 * Rows are appended to allRows, which is never cleared, so this task must run once per
		 * activity instance.
		 */
		@Override
		protected Void doInBackground(String... params) {
			try {	
				//load all the words
				words = dictionary.getStartWords();
				meanings = dictionary.getStartMeanings();
				wordCount = words.size();
				for (int i = 0; i < wordCount; i ++) {
					final HashMap<String, String> row = new HashMap<String, String>();
					row.put(columnKeys[0], words.get(i));
					row.put(columnKeys[1], meanings.get(i));
					allRows.add(row);	
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wordAdapter = new EnglishAdapter(EnglishMain.this, allRows);
					// assign the list adapter
					wordListView.setAdapter(wordAdapter);
				}
			});
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Shared text is applied only after the full list is attached, so the text watcher
			// reloads and filters against loaded data. onResume has applied it before; after this it
			// is used up, so a return to this screen keeps what the user searched since.
			checkSharedIntent();
			getIntent().removeExtra(Intent.EXTRA_TEXT);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.english_main, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call for speech input.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				EditText editTxtWord = (EditText) findViewById(R.id.txtWord);
				// The text is set in two steps so the watcher first sees one letter and loads that
				// letter's list. It then sees the full top result and filters it, e.g. "apple"
				// becomes "a" and then "apple".
				editTxtWord.setText(String.valueOf(result.get(0).charAt(0)));		
				editTxtWord.setText(String.format("%s%s", editTxtWord.getText(), String.valueOf(result.get(0).substring(1, result.get(0).length()))));
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		checkSharedIntent();
	}
	@Override
	public void onDestroy() {
		 AppUtils.shutdownTts();
		 if (progressDialog != null) progressDialog.dismiss();
		 super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnu_say) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "en-US");
			try {
				startActivityForResult(intent, 1);
				EditText editTxtWord = (EditText) findViewById(R.id.txtWord);
				// The box is cleared while the recognizer is open so the result is not appended to
				// old text.
				editTxtWord.setText("");
			} catch (ActivityNotFoundException a) {
				Toast t = Toast.makeText(getApplicationContext(),
						"Speech to Text not installed on this device",
						Toast.LENGTH_SHORT);
				t.show();
			}
		} else {
			AppUtils.onMenuItemSelected(this, item);
		}

		return true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle state) {
		// The superclass state is always saved; the lists only below the SDK threshold, under the
		// keys EnglishMeanings also reads.
		super.onSaveInstanceState(state);
		if (AppUtils.sdkVersion < AppUtils.htmlSdkThreshold) {
			state.putStringArrayList("Words", words);
			state.putStringArrayList("Meanings", meanings);
		} 
	}
}
