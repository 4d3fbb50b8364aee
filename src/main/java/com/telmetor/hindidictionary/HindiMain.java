/*
 * Lets the user browse Hindi words by starting letter and open the meaning of one word. On create,
 * a background task reads the word and meaning resources that loadWordsForLetter uses for empty
 * text and shows the first 500 rows. Typing reloads a whole letter's list when the trimmed text
 * has zero or one character, and filters the current adapter when it is longer. Word and meaning
 * lists are parallel, line i of one matching line i of the other, and a tap hands both to AppUtils
 * before starting HindiMeanings with the tapped word.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class HindiMain extends Activity {
	HindiRowAdapter searchAdapter;
	private ArrayList<String> hindiWords = new ArrayList<String>();
	private ArrayList<String> hindiMeanings = new ArrayList<String>();
	private ListView wordList = null;
	/**
	 * Filled only by WordLoadTask; searchResults is filled only by loadWordsForLetter, and each
	 * becomes the backing list of a new adapter.
	 */
	ArrayList<HashMap<String, String>> loadedEntries = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();
	String[] columnKeys = { "col1", "col2" };
	EditText searchBox;
	private ProgressDialog progressDialog;
	/**
	 * Set to the full resource size by loadWordsForLetter but fixed at 500 by WordLoadTask.
	 */
	int wordCount;	
	private String selectedWord;
	/**
	 * Shared instance that carries the paged word and meaning lists over to HindiMeanings.
	 */
	AppUtils dataLoader = AppUtils.getInstance();
	
	/**
	 * Load all words starting with the letter passed in
	 * @param word
	 * @throws IOException
	 */
	public void loadWordsForLetter(final CharSequence word) throws IOException {		
		int wordResourceId;
		int meaningResourceId;
		CharSequence currentWord = word;

		// Empty text falls back to the first branch's letter, so clearing the box shows that
		// letter's list again.
		if (currentWord.equals("")) {
			currentWord = "अ";
		}			

		Log.i("Error2", String.valueOf(currentWord));
		
		// Each branch maps one starting character to a word resource and a meaning resource; the
		// argument must be a String, since a String literal's equals never matches any other
		// CharSequence type.
		if (currentWord.equals("अ")) {
			wordResourceId = R.raw.hwords_a;
			meaningResourceId = R.raw.hmeanings_a;
		} else if (currentWord.equals("आ")) {
			wordResourceId = R.raw.hwords_aa;
			meaningResourceId = R.raw.hmeanings_aa;
		} else if (currentWord.equals("इ")) {
			wordResourceId = R.raw.hwords_e;
			meaningResourceId = R.raw.hmeanings_e;
		} else if (currentWord.equals("ई")) {
			wordResourceId = R.raw.hwords_ee;
			meaningResourceId = R.raw.hmeanings_ee;
		} else if (currentWord.equals("उ")) {
			wordResourceId = R.raw.hwords_u;
			meaningResourceId = R.raw.hmeanings_u;
		} else if (currentWord.equals("ऊ")) {
			wordResourceId = R.raw.hwords_uu;
			meaningResourceId = R.raw.hmeanings_uu;
		} else if (currentWord.equals("ऋ")) {
			wordResourceId = R.raw.hwords_er;
			meaningResourceId = R.raw.hmeanings_er;
		} else if (currentWord.equals("ए")) {
			wordResourceId = R.raw.hwords_ei;
			meaningResourceId = R.raw.hmeanings_ei;
		} else if (currentWord.equals("ऐ")) {
			wordResourceId = R.raw.hwords_eei;
			meaningResourceId = R.raw.hmeanings_eei;
		} else if (currentWord.equals("\u0911")) {
			wordResourceId = R.raw.hwords_oi;
			meaningResourceId = R.raw.hmeanings_oi;
		} else if (currentWord.equals("ओ")) {
			wordResourceId = R.raw.hwords_o;
			meaningResourceId = R.raw.hmeanings_o;
		} else if (currentWord.equals("औ")) {
			wordResourceId = R.raw.hwords_ou;
			meaningResourceId = R.raw.hmeanings_ou;
		} else if (currentWord.equals("क")) {
			wordResourceId = R.raw.hwords_ka;
			meaningResourceId = R.raw.hmeanings_ka;
		} else if (currentWord.equals("\u0958")) {
			wordResourceId = R.raw.hwords_kka;
			meaningResourceId = R.raw.hmeanings_kka;
		} else if (currentWord.equals("ख")) {
			wordResourceId = R.raw.hwords_kha;
			meaningResourceId = R.raw.hmeanings_kha;
		} else if (currentWord.equals("\u0959")) {
			wordResourceId = R.raw.hwords_kkha;
			meaningResourceId = R.raw.hmeanings_kkha;
		} else if (currentWord.equals("ग")) {
			wordResourceId = R.raw.hwords_ga;
			meaningResourceId = R.raw.hmeanings_ga;
		} else if (currentWord.equals("\u095a")) {
			wordResourceId = R.raw.hwords_gga;
			meaningResourceId = R.raw.hmeanings_gga;
		} else if (currentWord.equals("घ")) {
			wordResourceId = R.raw.hwords_gha;
			meaningResourceId = R.raw.hmeanings_gha;
		} else if (currentWord.equals("ङ")) {
			wordResourceId = R.raw.hwords_xn;
			meaningResourceId = R.raw.hmeanings_xn;
		} else if (currentWord.equals("च")) {
			wordResourceId = R.raw.hwords_cha;
			meaningResourceId = R.raw.hmeanings_cha;
		} else if (currentWord.equals("छ")) {
			wordResourceId = R.raw.hwords_chha;
			meaningResourceId = R.raw.hmeanings_chha;
		} else if (currentWord.equals("ज")) {
			wordResourceId = R.raw.hwords_ja;
			meaningResourceId = R.raw.hmeanings_ja;
		} else if (currentWord.equals("\u095b")) {
			wordResourceId = R.raw.hwords_jja;
			meaningResourceId = R.raw.hmeanings_jja;
		} else if (currentWord.equals("झ")) {
			wordResourceId = R.raw.hwords_za;
			meaningResourceId = R.raw.hmeanings_za;
		} else if (currentWord.equals("ट")) {
			wordResourceId = R.raw.hwords_ta;
			meaningResourceId = R.raw.hmeanings_ta;
		} else if (currentWord.equals("ठ")) {
			wordResourceId = R.raw.hwords_tta;
			meaningResourceId = R.raw.hmeanings_tta;
		} else if (currentWord.equals("ड")) {
			wordResourceId = R.raw.hwords_da;
			meaningResourceId = R.raw.hmeanings_da;
		} else if (currentWord.equals("\u095c")) {
			wordResourceId = R.raw.hwords_dda;
			meaningResourceId = R.raw.hmeanings_dda;
		} else if (currentWord.equals("ढ")) {
			wordResourceId = R.raw.hwords_dhe;
			meaningResourceId = R.raw.hmeanings_dhe;
		} else if (currentWord.equals("\u095d")) {
			wordResourceId = R.raw.hwords_dhha;
			meaningResourceId = R.raw.hmeanings_dhha;
		} else if (currentWord.equals("त")) {
			wordResourceId = R.raw.hwords_thva;
			meaningResourceId = R.raw.hmeanings_thva;
		} else if (currentWord.equals("थ")) {
			wordResourceId = R.raw.hwords_thu;
			meaningResourceId = R.raw.hmeanings_thu;
		} else if (currentWord.equals("द")) {
			wordResourceId = R.raw.hwords_tha;
			meaningResourceId = R.raw.hmeanings_tha;
		} else if (currentWord.equals("ध")) {
			wordResourceId = R.raw.hwords_dha;
			meaningResourceId = R.raw.hmeanings_dha;
		} else if (currentWord.equals("न")) {
			wordResourceId = R.raw.hwords_na;
			meaningResourceId = R.raw.hmeanings_na;
		} else if (currentWord.equals("प")) {
			wordResourceId = R.raw.hwords_pa;
			meaningResourceId = R.raw.hmeanings_pa;
		} else if (currentWord.equals("फ")) {
			wordResourceId = R.raw.hwords_fa;
			meaningResourceId = R.raw.hmeanings_fa;
		} else if (currentWord.equals("\u095e")) {
			wordResourceId = R.raw.hwords_ffa;
			meaningResourceId = R.raw.hmeanings_ffa;
		} else if (currentWord.equals("ब")) {
			wordResourceId = R.raw.hwords_ba;
			meaningResourceId = R.raw.hmeanings_ba;
		} else if (currentWord.equals("भ")) {
			wordResourceId = R.raw.hwords_bha;
			meaningResourceId = R.raw.hmeanings_bha;
		} else if (currentWord.equals("म")) {
			wordResourceId = R.raw.hwords_ma;
			meaningResourceId = R.raw.hmeanings_ma;
		} else if (currentWord.equals("य")) {
			wordResourceId = R.raw.hwords_ye;
			meaningResourceId = R.raw.hmeanings_ye;
		} else if (currentWord.equals("\u095f")) {
			wordResourceId = R.raw.hwords_yye;
			meaningResourceId = R.raw.hmeanings_yye;
		} else if (currentWord.equals("र")) {
			wordResourceId = R.raw.hwords_ra;
			meaningResourceId = R.raw.hmeanings_ra;
		} else if (currentWord.equals("ल")) {
			wordResourceId = R.raw.hwords_l;
			meaningResourceId = R.raw.hmeanings_l;
		} else if (currentWord.equals("ळ")) {
			wordResourceId = R.raw.hwords_la;
			meaningResourceId = R.raw.hmeanings_la;
		} else if (currentWord.equals("व")) {
			wordResourceId = R.raw.hwords_va;
			meaningResourceId = R.raw.hmeanings_va;
		} else if (currentWord.equals("श")) {
			wordResourceId = R.raw.hwords_sha;
			meaningResourceId = R.raw.hmeanings_sha;
		} else if (currentWord.equals("ष")) {
			wordResourceId = R.raw.hwords_shha;
			meaningResourceId = R.raw.hmeanings_shha;
		} else if (currentWord.equals("स")) {
			wordResourceId = R.raw.hwords_sa;
			meaningResourceId = R.raw.hmeanings_sa;
		} else if (currentWord.equals("ह")) {
			wordResourceId = R.raw.hwords_ha;
			meaningResourceId = R.raw.hmeanings_ha;
		} else {
			// A character with no branch empties the list view but leaves hindiWords and
			// hindiMeanings from the earlier letter.
			wordList.setAdapter(null);
			return;
		}

		hindiWords = dataLoader.readRawLines(getApplicationContext(), wordResourceId);
		// The meaning resource must have at least as many lines as the word resource, or
		// get(index) below throws IndexOutOfBoundsException.
		hindiMeanings = dataLoader.readRawLines(getApplicationContext(), meaningResourceId);
		searchResults.clear();
		wordCount = hindiWords.size();
		String currentValue;

		for (int index = 0; index < wordCount; index++) {
			currentValue = hindiWords.get(index);
			final HashMap<String, String> entry = new HashMap<String, String>();
			entry.put(columnKeys[0],currentValue);
			entry.put(columnKeys[1],hindiMeanings.get(index));
			searchResults.add(entry);
		}

		// A new adapter on every call drops any filter that was applied to the previous one.
		searchAdapter = new HindiRowAdapter(HindiMain.this, searchResults);
		wordList.setAdapter(searchAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hindi_main);

		searchBox = (EditText) findViewById(R.id.txtWord);

		try {
			AnalyticsTracker tracker = new AnalyticsTracker(getApplicationContext());
			tracker.trackScreen("Main");

			wordList = (ListView) findViewById(R.id.listWords);
			// Created here, shown by WordLoadTask.onPreExecute and dismissed in its onPostExecute.
			progressDialog = new ProgressDialog(HindiMain.this);

			searchBox.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(@SuppressWarnings("unused") final Editable word) {
				}

				@Override
				public void beforeTextChanged(
						@SuppressWarnings("unused") final CharSequence word,
						@SuppressWarnings("unused") final int start,
						@SuppressWarnings("unused") final int count,
						@SuppressWarnings("unused") final int after) {
				}

				@Override
				public void onTextChanged(final CharSequence word,
						@SuppressWarnings("unused") final int start,
						@SuppressWarnings("unused") final int before,
						@SuppressWarnings("unused") final int count) {
					// Trimming makes " x " count as one character, so it triggers a letter load
					// rather than a filter.
					CharSequence newWord = word.toString().trim();

					// Typing a first character loads that letter; a second character filters that
					// letter's adapter; deleting back to one character reloads the letter and so
					// resets the filter.
					if (newWord.length() <= 1) {
						try {
							loadWordsForLetter(newWord);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
						}
					} else {
						searchAdapter.getFilter().filter(word.toString().trim());
					}
					Log.i("Error", String.valueOf(word));
				}
			});

			wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(
						@SuppressWarnings("unused") final AdapterView<?> parent,
						final View view,
						@SuppressWarnings("unused") final int position,
						@SuppressWarnings("unused") final long id) {
					// The word is read from the tapped row's text instead of by position, so it
					// stays correct while a filter hides rows.
					selectedWord = ((TextView) view.findViewById(R.id.column1))
							.getText().toString();
					// The full lists for the current letter are handed over, not the filtered
					// rows; after the first load these hold the whole resource, while only 500
					// rows are shown.
					dataLoader.setPagedWords(hindiWords);
					dataLoader.setPagedMeanings(hindiMeanings);

					final Intent intent = new Intent(getApplicationContext(), HindiMeanings.class);
					intent.putExtra("MY_WORD", selectedWord);
					startActivity(intent);
				}
			});

			final Button btnClear = (Button) findViewById(R.id.btnClear);
			btnClear.setOnClickListener(new View.OnClickListener() {
				public void onClick(@SuppressWarnings("unused") final View v) {
					searchBox.setText("");
				}
			});			
			
			AppUtils.initTts(this);		
			// The "" argument is not read by doInBackground.
			new WordLoadTask().execute("");
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	public void onDestroy() {
		AppUtils.shutdownTts();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item goes to AppUtils, and this always reports it as handled.
		AppUtils.onMenuItemSelected(this, item);
		return true;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// The superclass state is always saved; the lists only on SDK versions below the threshold
		super.onSaveInstanceState(outState);
		if (AppUtils.sdkVersion < AppUtils.htmlSdkThreshold) {
			// Only the lists of the current letter are stored, under Words and Meanings.
			outState.putStringArrayList("Words", hindiWords);
			outState.putStringArrayList("Meanings", hindiMeanings);
		}
	}

	/**
	 * Reads the first letter's resources off the UI thread, builds loadedEntries, then installs
	 * the adapter and closes the progress dialog on the UI thread.
	 */
	class WordLoadTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(final String... args) {
			try {
				hindiWords = dataLoader.readRawLines(getApplicationContext(), R.raw.hwords_a);
				hindiMeanings = dataLoader.readRawLines(getApplicationContext(), R.raw.hmeanings_a);
				loadedEntries.clear();				
				// Only the first 500 words are shown initially
				wordCount = 500;
				for (int index = 0; index < wordCount; index++) {
					final HashMap<String, String> entry = new HashMap<String, String>();
					entry.put(columnKeys[0], hindiWords.get(index));
					entry.put(columnKeys[1], hindiMeanings.get(index));
					loadedEntries.add(entry);				
				}
			} catch (Exception e) {
				// A failure is only printed, and onPostExecute still runs and shows whatever rows
				// were built.
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			// onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable at
			// once, before the dialog is dismissed.
			HindiMain.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						searchAdapter = new HindiRowAdapter(HindiMain.this, loadedEntries);
						wordList.setAdapter(searchAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			if (progressDialog != null) { progressDialog.dismiss(); }
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it blocks input until onPostExecute dismisses it.
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
