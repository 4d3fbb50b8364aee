/*
 * Shows one word at a time from the word and antonym lists stored in the shared AppUtils instance,
 * with the word's meaning and a list of its antonyms, each with its own meaning. onCreate restores
 * the lists (from AppUtils, or from saved state when AppUtils returns null), loads every
 * dictionary entry into meaningRows for lookup, and finds the selected word's index.
 * showCurrentWord redraws everything for index, and the Prev and Next buttons move index by one
 * and keep their enabled state in line with its bounds. Tapping the word or the meaning toggles
 * the meaning between one ellipsized line and full text.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.analytics.tracking.AnalyticsTracker;

public class AntonymsMeanings extends Activity {
    List<WordEntry> entries;
    MeaningsAdapter meaningAdapter;
    TextView wordView, meaningsView;

    private WordDao wordLoader;
    private ArrayList<String> words = new ArrayList<String>();
    private ArrayList<String> antonyms = new ArrayList<String>();
    /**
     * Position of the shown word in words and antonyms; both lists share the same indexes.
     */
    int index = 0;
    String currentAntonyms = "";
    ArrayList<HashMap<String, String>> antonymRows = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> meaningRows = new ArrayList<HashMap<String, String>>();
    String[] columns = new String[]{ "col1", "col2" };

    ListView listView = null;
    String title = "";

    private void toggleMeaningLines() {
        // Collapsed text reports one line, so each tap flips between one ellipsized line and the
        // full text.
        if (meaningsView.getLineCount()>1) {
            meaningsView.setSingleLine(true);
            meaningsView.setEllipsize(TextUtils.TruncateAt.END);
            meaningsView.setLines(1);
        } else {
            meaningsView.setSingleLine(false);
        }
    }

    private void populateEntries() {
        // meaningRows keeps every entry in load order, and lookupMeaning scans it from the start.
        entries = wordLoader.getEntries();

        if (entries.size()>0) {
            for(int i=0; i<entries.size(); i++) {
                // Prepare the row of data and
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(columns[0], entries.get(i).getWord());
                hashMap.put(columns[1], entries.get(i).getMeaning());

                // add the hashmap into array
                meaningRows.add(hashMap);
            }
        }
    }

    private String lookupMeaning(String word) {
        // A linear, case-sensitive exact match: the first entry wins when a word is listed twice,
        // and an unknown word gives an empty meaning rather than null.
        for(int i=0; i<meaningRows.size(); i++) {
            if (meaningRows.get(i).get("col1").equals(word)) {
                return meaningRows.get(i).get("col2");
            }
        }
        return "";
    }

    private void speakWord(String word) {
        try {
            AppUtils.speak(word);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showCurrentWord() throws Exception {
        try {
            wordView.setText(words.get(index));
            meaningsView.setText(lookupMeaning(wordView.getText().toString()));

            currentAntonyms = antonyms.get(index);
            // Antonyms are stored as one string split by comma and space: "cold, cool" gives two
            // rows, each with the meaning looked up for it, while a string with no ", " gives one
            // row.
            String[] parts = currentAntonyms.split(", ");
            // Cleared first so rows from the previously shown word do not pile up; a new adapter
            // is then built over the same list.
            antonymRows.clear();

            for (String part : parts) {
                // Prepare the row of data and
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(columns[0], part);
                hashMap.put(columns[1], lookupMeaning(part));

                // add the hashmap into array
                antonymRows.add(hashMap);
            }
            meaningAdapter = new MeaningsAdapter(this, antonymRows);
            listView.setAdapter(meaningAdapter);
        } catch (Exception ex) {
            // Wrapping keeps the cause, and the wrapper's message is the cause's toString, which
            // the button handlers show in a toast.
            throw new Exception(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antonyms_meanings_main);
        try {
            AppUtils helper = AppUtils.getInstance();
            words = helper.getPagedWords();
            antonyms = helper.getPagedMeanings();

            // Only words is checked; antonyms is taken from the same source. If savedInstanceState
            // is also null this throws, and the outer catch shows the message and skips the rest
            // of setup.
            if (words==null) {
                words = savedInstanceState.getStringArrayList("Words");
                antonyms = savedInstanceState.getStringArrayList("Antonyms");
            }

            listView = (ListView)findViewById(R.id.listWords);
            antonymRows = new ArrayList<HashMap<String, String>>();

            wordLoader = new WordDao(this);
            wordLoader.open();
            populateEntries();

            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/mfdev010.ttf");

            Intent callerIntent = getIntent();

            String selectedWord = callerIntent.getStringExtra("MY_WORD");
            title = callerIntent.getStringExtra("TITLE");
            setTitle(title);

            // indexOf gives the first match, or -1 when the word is absent; in that case
            // antonyms.get throws and setup stops at the outer catch.
            index = words.indexOf(selectedWord);
            currentAntonyms = antonyms.get(index);

            wordView = (TextView)findViewById(R.id.tvWord);
            meaningsView = (TextView)findViewById(R.id.txtMeanings);
            // Adds 3 pixels between lines and keeps the normal 1.0 multiplier.
            meaningsView.setLineSpacing((float) 3.0, (float) 1.0);
            meaningsView.setTypeface(tf);
            showCurrentWord();

            final Button btnNext=(Button)findViewById(R.id.btnNext);
            final Button btnPrev=(Button)findViewById(R.id.btnPrev);

            // Initial button states follow index: with five words, index 0 disables Prev and
            // enables Next, and index 4 does the reverse.
            if (index>0) {
                btnPrev.setEnabled(true);
            } else {
                btnPrev.setEnabled(false);
            }

            if (index<words.size()-1) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }

            btnNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Index moves only while a next word exists; the checks below then set
                        // both buttons from the new index, so going from 3 to 4 of five words
                        // disables Next and enables Prev.
                        if (index<words.size()-1) {
                            index++;
                            showCurrentWord();
                        }

                        if (index>=words.size()-1) {
                            btnNext.setEnabled(false);
                        }

                        if (index>0) {
                            btnPrev.setEnabled(true);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnPrev.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (index>0) {
                            index--;
                            showCurrentWord();
                        }

                        if (index<=0) {
                            btnPrev.setEnabled(false);
                        }

                        if (index<words.size()-1) {
                            btnNext.setEnabled(true);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            meaningsView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleMeaningLines();
                }
            });

            wordView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleMeaningLines();
                }
            });

            Button btnPlayEnglish = (Button) this.findViewById(R.id.btnPlayEnglish);

            btnPlayEnglish.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Speaks whatever the word view shows now, so it follows Prev and Next;
                    // failures become a toast inside speakWord.
                    speakWord(wordView.getText().toString());
                }
            });

            AnalyticsTracker at = new AnalyticsTracker(getApplicationContext());
            // With TITLE "Antonyms" the screen is tracked as "Antonyms Meaning".
            at.trackScreen(title+" Meaning");
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean retval = true;

        AppUtils.onMenuItemSelected(this, item);

        return retval;
    }

    @Override
    public void onDestroy() {
        // Closes the WordDao opened in onCreate; the null check covers a create that stopped
        // before it was built.
        if (wordLoader != null) wordLoader.close();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The superclass state and the lists are saved on every SDK, so a screen recreated after
        // its process ended reads the lists onCreate falls back to.
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putStringArrayList("Words", words);
        savedInstanceState.putStringArrayList("Antonyms", antonyms);
    }
}
