/*
 * Shows one word with its meaning from a paged word list, lets the user step to the entries on
 * either side, and offers speech, favorites and copy actions. onCreate takes the parallel word and
 * meaning lists from the AppUtils singleton, or from the saved bundle when the singleton returns
 * null. It then finds the index of the word passed in the launching intent and records that pair
 * in the recents store. The position field is shared by the Next and Previous listeners and by
 * showWord, and it indexes both lists at once, so the two lists must keep the same length and
 * order. Both database helpers are opened in onCreate and onResume and closed in onPause.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.analytics.tracking.AnalyticsTracker;

public class HindiMeanings extends Activity {
	/**
	 * words and meanings are parallel lists: the meaning at index i belongs to the word at index
	 * i.
	 */
	private ArrayList<String> words = new ArrayList<String>();
	private ArrayList<String> meanings = new ArrayList<String>();
	private TextView tvWord, textDef;
	/**
	 * Raw meaning text before bullet formatting; the speech actions read this, not the displayed
	 * text.
	 */
	private String selectedMeaning;
	private FavoritesDatabase favoritesHelper;
	private RecentsDatabase recentsHelper;
	private String meaningText = "";
	/**
	 * Index of the entry on screen; the Next and Previous handlers only move it while a neighbour
	 * exists.
	 */
	private int position = 0;
	
	private void loadAdView() {
		FrameLayout adContainerView = (FrameLayout) findViewById(
				R.id.ad_view_container);
		AppUtils.loadBannerAd(getApplicationContext(), this, adContainerView);
	}
	
	/**
	 * Shows the entry at position in both text views and keeps the raw meaning in selectedMeaning.
	 * Any failure, such as an index out of range, is wrapped and rethrown so the click handlers
	 * can show its message in a toast.
	 */
	private void showWord() throws Exception {
		try {
			tvWord.setText(words.get(position));
			selectedMeaning = meaningText = meanings.get(position);
			// Turns a comma-separated meaning into a bulleted list: "go, move" becomes "* go" and
			// "* move" on separate lines.
			meaningText = "* " + meaningText;
			meaningText = meaningText.replaceAll(", ", "\n* ");
			textDef.setText(meaningText);
		} catch (Exception e) {
			throw new Exception(e); 
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   
        setContentView(R.layout.hindi_meanings);        
        try {
        	favoritesHelper = new FavoritesDatabase(this);
            favoritesHelper.open();
            recentsHelper = new RecentsDatabase(this);
            recentsHelper.open();
        	AppUtils appUtils = AppUtils.getInstance();
        	words = appUtils.getPagedWords();
        	meanings = appUtils.getPagedMeanings();
        	
        	if (words == null) {
	        	// The singleton returned no list, so both lists come from the bundle written by
	        	// onSaveInstanceState.
	        	words = savedInstanceState.getStringArrayList("Words");
	        	meanings = savedInstanceState.getStringArrayList("Meanings");
        	}
            
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/mangal.ttf");
            String word = getIntent().getStringExtra("MY_WORD");
            // indexOf gives -1 when the word is absent, and meanings.get(-1) then throws into the
            // outer catch, which shows the message as a toast.
            position = words.indexOf(word);
            meaningText = meanings.get(position);
            // Only the launched word is recorded here; entries reached with Next or Previous go
            // through showWord, which does not add them to recents.
            recentsHelper.insertHindiRecent(word, meaningText);
            tvWord = (TextView) findViewById(R.id.tvWord);
            textDef = (TextView) findViewById(R.id.textDef);
            // Adds 3 pixels of extra spacing between lines and keeps the line-height multiplier at
            // 1.
            textDef.setLineSpacing(3, 1);
            
            tvWord.setTypeface(font);
            selectedMeaning = meaningText;            
            meaningText = "* " + meaningText;
            meaningText = meaningText.replaceAll(", ", "\n* ");
            tvWord.setText(word);
            textDef.setText(meaningText);
            
            final Button nextButton = (Button) findViewById(R.id.btnNext);
            final Button prevButton = (Button) findViewById(R.id.btnPrev);
            
    		// Previous starts enabled only after the first entry and Next only before the last, so
    		// with a single word both buttons are disabled.
    		if (position > 0) {
    			prevButton.setEnabled(true);
    		} else {
    			prevButton.setEnabled(false);
    		}
    		
    		if (position < (words.size() - 1)) {
    			nextButton.setEnabled(true);
    		} else {
    			nextButton.setEnabled(false);
    		}
    		
            nextButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					try {
						// Steps forward only while a later entry exists, then disables Next once
						// the last index is reached. With 3 words at position 1, a click moves to
						// 2, and since 2 >= 2 Next is disabled.
						if (position < (words.size() - 1)) {
							position++;
							showWord();
						}
						
						if (position >= (words.size() - 1)) {
							nextButton.setEnabled(false);
						} 
						
						// After a forward step there is always an earlier entry, so Previous is
						// enabled again.
						if (position > 0) {
							prevButton.setEnabled(true);
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
            });
            
            prevButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					try {
						// Mirrors Next. With 3 words at position 1, a click moves to 0, which
						// disables Previous, and since 0 < 2 Next is enabled.
						if (position > 0) {
							position--;
							showWord();
						}
						
						if (position <= 0) {
							prevButton.setEnabled(false);
						}  
						
						if (position < (words.size() - 1)) {
							nextButton.setEnabled(true);
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
            });
            
            ImageView imgPlay = (ImageView) findViewById(R.id.imageIconPlayEnglish);            
            imgPlay.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  try {
		    		  // Speaks the raw meaning, so the added bullets and line breaks are not read
		    		  // aloud.
		    		  AppUtils.speak(selectedMeaning);
		          } catch (Exception e) {
		            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		          }
		      }
            });
            
            ImageView imgfav = (ImageView) findViewById(R.id.imageIconFavorites);
            imgfav.setOnClickListener(new OnClickListener() {

    		      @Override
    		      public void onClick(View v) {
    		        try {
    		        	// Saves the displayed texts, so the stored meaning is the bulleted
    		        	// multi-line form rather than the raw comma-separated string.
    		        	favoritesHelper.addHindiFavorite(tvWord.getText().toString(), textDef.getText().toString());
    		        	Toast.makeText(getApplicationContext(), "Successfully added to favorites", Toast.LENGTH_SHORT).show();
    		        } catch (Exception e) {
    		        	Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    		        }
    		      }
            });
            
            loadAdView();
            
            new AnalyticsTracker(getApplicationContext()).trackScreen("Meaning");
            
    		// The custom copy menu is installed only when the SDK level reported by AppUtils
    		// reaches its clipboard threshold.
    		if (AppUtils.sdkVersion >= AppUtils.clipboardSdkThreshold) {
        		textDef.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

    				@Override
    				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    					// Removes the standard cut and copy items, and share on API 23 and later,
    					// so the selection menu offers only the Copy item added in
    					// onCreateActionMode.
    					menu.removeItem(android.R.id.cut);
    					menu.removeItem(android.R.id.copy);
    					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    					menu.removeItem(android.R.id.shareText);
    					}
    					return true;
    				}

    				@Override
    				public void onDestroyActionMode(ActionMode mode) {
    				    
    				}

    				@Override
    				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    					// Item id 0 is the one handled by case 0 in onActionItemClicked.
    					menu.add(0, 0, 0, "Copy");
    					return true;
    				}

    				@Override
    				public boolean onActionItemClicked(ActionMode mode,
    						MenuItem item) {
    					// The defaults cover the whole text. When the view is focused, the
    					// selection bounds replace them; they are ordered with min and max because
    					// a selection made backwards has its start after its end, and clamped at
    					// 0. A selection from 8 back to 3 copies characters 3 to 8.
    					int start = 0;  
    					int min = textDef.getText().length();
							if (textDef.isFocused()) {
								final int selStart = textDef.getSelectionStart();
								final int selEnd = textDef.getSelectionEnd();
	
								start = Math.max(0, Math.min(selStart, selEnd));
								min = Math.max(0, Math.max(selStart, selEnd));
							}
    					
    					switch (item.getItemId()) {
    					
    					case 0:
    						final CharSequence selectedText = textDef.getText().subSequence(start, min);
    						AppUtils appUtils = new AppUtils();
    						appUtils.copyToClipboard(getApplicationContext(), selectedText.toString());
    						mode.finish();
    	    	            return true;
    					default:
        	    			break;
        	    		}
    					return false;
    				}
        		});
    		}
        } catch(Exception e) {
    		// A failure anywhere in setup stops the remaining steps and shows its message; widgets
    		// after that point get no listeners.
    		Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    	}
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hindi_meanings, menu);
		return true;
	}

    @Override
    public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// mnu_speak reads the raw meaning and mnu_speak_hindi reads the word. The two copy items
    	// call different AppUtils methods. Any other item goes to AppUtils.onMenuItemSelected, and
    	// returning true reports every item as handled.
    	if (item.getItemId() == R.id.mnu_speak) {
    		AppUtils.speak(selectedMeaning);
    	} else if (item.getItemId() == R.id.mnu_speak_hindi) {
    		AppUtils.speakHindi(tvWord.getText().toString());
    	} else if (item.getItemId() == R.id.mnuCopyEnglish) {
    		AppUtils appUtils = new AppUtils();
    		appUtils.copyToClipboard(getApplicationContext(), textDef.getText().toString());
    	} else if (item.getItemId() == R.id.mnuCopyHindi) {
    		AppUtils appUtils = new AppUtils();
    		appUtils.copyText(getApplicationContext(), tvWord.getText().toString());
    	} else if(item.getItemId() == R.id.mnu_favorites) {
        	try {
        		favoritesHelper.addHindiFavorite(tvWord.getText().toString(), textDef.getText().toString());
        		Toast.makeText(getApplicationContext(), "Successfully added to favorites", Toast.LENGTH_SHORT).show();
        	} catch(Exception e) {
        		Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        	}        	
        } else {
    		AppUtils.onMenuItemSelected(this, item);
    	}
    	return true;
    }
    
    @Override
    protected void onPause() {
    	// Closing here and reopening in onResume keeps the helpers open only while the screen is
    	// in the foreground.
    	favoritesHelper.close();
    	recentsHelper.close();
    	super.onPause();
    }

    /**
    * Called when the activity is called
    * first time or after onPause()
    */
     @Override
     protected void onResume() {
    	 favoritesHelper.open();
    	 recentsHelper.open();
    	 super.onResume();
     }
     
 	@Override
 	public void onSaveInstanceState(Bundle savedInstanceState) {
 		// The superclass state and the lists are saved on every SDK, so a screen recreated after
 		// its process ended reads the lists onCreate falls back to.
 		super.onSaveInstanceState(savedInstanceState);
 		savedInstanceState.putStringArrayList("Words", words);
 		savedInstanceState.putStringArrayList("Meanings", meanings);
 	}
}
