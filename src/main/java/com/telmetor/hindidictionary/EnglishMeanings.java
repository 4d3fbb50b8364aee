/*
 * Shows one entry's definition and lets the user step through the neighbouring entries of the same
 * list. The word and meaning lists come from the AppUtils singleton, or from saved instance state
 * when the singleton has none, and intCurrentWord indexes both lists in parallel. Each entry shown
 * is written to the recents database, and the favourites database stores the current word and its
 * formatted definition on request. Both databases are opened in onCreate, closed in onPause and
 * reopened in onResume. On SDK versions at or above the clipboard threshold, the definition view
 * gets a custom copy action.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;

/**
 * Shows one word's definition, with prev/next paging through the list EnglishMain handed over
 * through the AppUtils singleton.
 */
public class EnglishMeanings extends Activity {

	/**
	 * Parallel list: index i of words pairs with index i of meanings, so intCurrentWord selects
	 * from both.
	 */
	private ArrayList<String> words = new ArrayList<String>();
	private ArrayList<String> meanings = new ArrayList<String>();
	private int intCurrentWord = 0;
	private TextView textViewWord;
	private TextView textViewDefinition;
	/**
	 * Holds the raw meaning first, then the prefixed and line-split text that is shown and saved
	 * to favourites.
	 */
	private String definitionText = "";
	private FavoritesDatabase favoritesDatabase;
	private RecentsDatabase recentsDatabase;
	private void loadAd() {
		// Create the adView
		FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		AppUtils.loadBannerAd(getApplicationContext(),  this,adContainer);
	}
	
	/**
	 * Shows the entry at intCurrentWord, logs it to recents with the raw meaning before
	 * formatting, and rethrows any failure wrapped so the button handlers can show its message in
	 * a toast.
	 */
	private void showCurrentMeaning() throws Exception {
		try {
			//update the textview with the word & definition
			textViewWord.setText(words.get(intCurrentWord));
			definitionText = meanings.get(intCurrentWord);
			//save to recents
			recentsDatabase.insertEnglishRecent(textViewWord.getText().toString(), definitionText);

			//update the definition text
			definitionText = "\u00db " + definitionText;
			// Each "] " is dropped and replaced by a new line with the same prefix, so a meaning
			// "a] b" displays as two prefixed lines, "a" and "b".
			definitionText = definitionText.replaceAll("] ", "\n\u00db "); 
			textViewDefinition.setText(definitionText);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_meanings);

		try {
			favoritesDatabase = new FavoritesDatabase(this);
			favoritesDatabase.open();
			recentsDatabase = new RecentsDatabase(this);
			recentsDatabase.open();
			// pick up the list of words & meanings
			AppUtils dictionary = AppUtils.getInstance();
			words = dictionary.getPagedWords();
			meanings = dictionary.getPagedMeanings();
			// This fallback runs only when the singleton holds no list; the keys match those
			// written by onSaveInstanceState here and in EnglishMain.
			if (words == null) {
				words = savedInstanceState.getStringArrayList("Words");
				meanings = savedInstanceState.getStringArrayList("Meanings");
			}
			
			//set font for the textview
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/mfdev010.ttf");
			final String SELECTED_WORD = getIntent().getStringExtra("MY_WORD");

			//find the index of selected word
			intCurrentWord = words.indexOf(SELECTED_WORD);
			definitionText = meanings.get(intCurrentWord);
			//save to recents
			recentsDatabase.insertEnglishRecent(SELECTED_WORD, definitionText);

			textViewWord = ((TextView) findViewById(R.id.tvWord));
			textViewDefinition = ((TextView) findViewById(R.id.textDef));
			textViewDefinition.setLineSpacing(3, 1);
			textViewDefinition.setTypeface(tf);

			//update the definition text
			definitionText = "\u00db " + definitionText;
			definitionText = definitionText.replaceAll("] ", "\n\u00db "); 

			//update the textview with the word & definition
			textViewWord.setText(SELECTED_WORD);
			textViewDefinition.setText(definitionText);

			//Next and prev buttons			
			final Button nextButton = (Button) findViewById(R.id.btnNext);
			final Button prevButton = (Button) findViewById(R.id.btnPrev);

			//disable and enable navigation buttons
			if (intCurrentWord > 0) {
				prevButton.setEnabled(true);
			} else {
				prevButton.setEnabled(false);
			}
			if (intCurrentWord < words.size() - 1) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}

			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The bounds check keeps the index inside the list. With five words at
						// index 3, a click moves to 4, shows that entry, disables next and enables
						// prev.
						if (intCurrentWord < words.size() - 1) {
							intCurrentWord++;
							showCurrentMeaning();
						}
						if (intCurrentWord >= words.size() - 1) {
							nextButton.setEnabled(false);
						}
						if (intCurrentWord > 0) {
							prevButton.setEnabled(true);
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			prevButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// This mirrors the next handler: at index 1, a click moves to 0, disables
						// prev and enables next.
						if (intCurrentWord > 0) {
							intCurrentWord--;
							showCurrentMeaning();
						}
						if (intCurrentWord <= 0) {
							prevButton.setEnabled(false);
						}
						if (intCurrentWord < words.size() - 1) {
							nextButton.setEnabled(true);
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			//speaker icon button
			ImageView imgBtnSpeaker = (ImageView) findViewById(R.id.imageIconPlayEnglish);
			imgBtnSpeaker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						AppUtils.speak(textViewWord.getText().toString());
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								ex.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});

			//add favorites icon button
			ImageView imgFavorites = (ImageView) findViewById(R.id.imageIconFavorites);
			imgFavorites.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						favoritesDatabase.addEnglishFavorite(textViewWord.getText().toString(),
								textViewDefinition.getText().toString());
						Toast.makeText(getApplicationContext(), "Successfully added to favorites",Toast.LENGTH_SHORT).show();
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			loadAd();
			//Track the screen
			AnalyticsTracker tracker = new AnalyticsTracker(this.getApplicationContext());
			tracker.trackScreen("Meaning - English");

			//attach onlong press 
			if (AppUtils.sdkVersion >= AppUtils.clipboardSdkThreshold) { 
				textViewDefinition.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
					@Override
					public boolean onCreateActionMode(ActionMode mode, Menu menu) {
						// This item has id 0, the only id onActionItemClicked handles.
						menu.add(0, 0, 0, "Copy");
						return true;
					}
					
					@Override
					public boolean onPrepareActionMode(ActionMode mode, Menu menu) {			
						// With the built-in cut, copy and share actions removed, the custom Copy
						// is the one way to copy from the definition.
						menu.removeItem(android.R.id.cut);
						menu.removeItem(android.R.id.copy);
						if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
							menu.removeItem(android.R.id.shareText);
						}
						return true;
					}
					
					@Override
					public boolean onActionItemClicked(ActionMode mode,
							MenuItem item) {
						CharSequence selectedText = null;
						int min = 0;
						int max = 0;
						int selStart = 0;
						int selEnd = 0;
						switch (item.getItemId()) {
						case 0:
							max = textViewDefinition.getText().length();
							// Without focus, the whole definition from 0 to its length is copied.
							// The min and max ordering handles a backward selection, so start 10
							// and end 4 give the range 4 to 10, and clamping at 0 turns a -1 for
							// no selection into an empty range.
							if(textViewDefinition.isFocused()){
								selStart = textViewDefinition.getSelectionStart();
								selEnd = textViewDefinition.getSelectionEnd();
								min = Math.max(0, Math.min(selStart, selEnd));
								max = Math.max(0, Math.max(selStart, selEnd));
							}
							selectedText = textViewDefinition.getText().subSequence(min, max);
							new AppUtils().copyText(EnglishMeanings.this.getApplicationContext(),selectedText.toString());
							mode.finish();
							return true;
						}
						// Any other item returns false, so the action mode does not treat it as
						// handled.
						return false;
					}
					
					@Override
					public void onDestroyActionMode(ActionMode mode) {
					}
				});
			}		
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.english_meanings, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnu_speak) {
			AppUtils.speak(textViewWord.getText().toString());
		} else if (item.getItemId() == R.id.mnuCopyEnglish) {
			// The menu copy takes only the word, while the long-press Copy takes text from the
			// definition.
			new AppUtils().copyToClipboard(this.getApplicationContext(), textViewWord.getText().toString());
		} else if (item.getItemId() == R.id.mnu_favorites) {
			try {
				favoritesDatabase.addEnglishFavorite(textViewWord.getText().toString(),
						textViewDefinition.getText().toString());
				Toast.makeText(this.getApplicationContext(), "Successfully added to favorites",Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (item.getItemId() == R.id.mnuFindInMalayalam) {
			new AppUtils().sendToMalayalamDictionary(this, textViewWord.getText().toString());
		} else {
			AppUtils.onMenuItemSelected(this, item);
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		// These closes pair with the opens in onResume, so the database handles stay closed while
		// the screen is not in the foreground.
		favoritesDatabase.close();
		recentsDatabase.close();
		super.onPause();
	}
	@Override
	protected void onResume() {
		favoritesDatabase.open();
		recentsDatabase.open();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle state) {
		// The keys must match the ones onCreate reads when the singleton lists are null. They are
		// saved on every SDK, with the superclass state.
		super.onSaveInstanceState(state);
		state.putStringArrayList("Words", words);
		state.putStringArrayList("Meanings", meanings);
	}
}
