/*
 * Lists word and antonym pairs loaded from WordDao, filters them as the user types, and opens
 * AntonymsMeanings at a tapped word. populateList fills three structures from the same entries:
 * words and antonyms at matching indexes, and rows for the adapter. The click handler hands the
 * full words and antonyms lists to the shared AppUtils instance, so the next screen can page
 * through every pair, not only the filtered ones. The WordDao opened in onCreate is closed in
 * onDestroy.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.analytics.tracking.AnalyticsTracker;

public class AntonymsMain extends Activity {
    ContainsAdapter antonymAdapter;
    EditText searchBox;

    private ListView listView=null;
    List<WordEntry> entries;
    private WordDao wordLoader;
    /**
     * words and antonyms grow in step, so index i of one matches index i of the other;
     * AntonymsMeanings relies on this when it pairs them.
     */
    private ArrayList<String> words=new ArrayList<String>();
    private ArrayList<String> antonyms=new ArrayList<String>();
    private String selectedWord;
    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    String[] columns = new String[]{ "col1", "col2" };
    AppUtils helper = AppUtils.getInstance();

    private void populateList() {
        entries = wordLoader.getAntonyms();

        // With no entries nothing is added and antonymAdapter stays null, so the search watcher's
        // call on it throws and is shown as a toast.
        if (entries.size()>0) {
            for(int i=0; i<entries.size(); i++) {
                words.add(entries.get(i).getWord());
                antonyms.add(entries.get(i).getAntonym());

                // Prepare the row of data and
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(columns[0], entries.get(i).getWord());
                hashMap.put(columns[1], entries.get(i).getAntonym());

                // add the hashmap into array
                rows.add(hashMap);
            }
            antonymAdapter = new ContainsAdapter(this, rows);
            listView.setAdapter(antonymAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antonyms_main);
        try {
            // Found before populateList runs, because populateList sets the adapter on this view.
            listView = (ListView)findViewById(R.id.listWords);
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The WordDao must be opened before populateList queries it; the finally closes the
            // dialog even if opening or loading throws.
            try {
                wordLoader = new WordDao(this);
                wordLoader.open();
                populateList();
            } finally {
                progressDialog.dismiss();
            }

            searchBox = (EditText)findViewById(R.id.txtWord);
            searchBox.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    try {
                        // Lowercased with a fixed English locale so the query does not change with
                        // the device language.
                        String words = s.toString().trim().toLowerCase(Locale.ENGLISH);
                        antonymAdapter.getFilter().filter(words);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> objParent, View objView, int position, long id) {
                    // The word is read from the tapped row's view rather than from position, so it
                    // stays right while a filter has changed which rows are shown.
                    selectedWord = ((TextView)objView.findViewById(R.id.column1)).getText().toString();
                    // The lists are passed through the shared AppUtils instance, not the
                    // intent. AntonymsMeanings finds the word again with indexOf, so a duplicated
                    // word resolves to its first occurrence.
                    helper.setPagedWords(words);
                    helper.setPagedMeanings(antonyms);
                    Intent anotherScreen = new Intent(getApplicationContext(), AntonymsMeanings.class);
                    // MY_WORD picks the starting word, and TITLE becomes the next screen's title
                    // and the base of its analytics screen name.
                    anotherScreen.putExtra("MY_WORD", selectedWord);
                    anotherScreen.putExtra("TITLE", "Antonyms");
                    startActivity(anotherScreen);
                }
            });

            Button btnClear = (Button) this.findViewById(R.id.btnClear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Emptying the box fires onTextChanged again with an empty query.
                    searchBox.setText("");
                }
            });

            AppUtils.initTts(this);

            AnalyticsTracker at = new AnalyticsTracker(getApplicationContext());
            at.trackScreen("Antonyms");
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
        AppUtils.shutdownTts();
        // The null check covers a create that failed before the WordDao was built.
        if (wordLoader != null) wordLoader.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean retval = true;

        AppUtils.onMenuItemSelected(this, item);

        return retval;
    }
}
