/*
 * Lists abbreviations read from a raw text resource, one entry per line, as two-column rows and
 * filters them as the user types. onCreate finds the list view, loads the rows into an adapter,
 * then wires the search box, the clear button and the AppUtils.initTts call. Any exception during
 * that setup ends it and is shown as a toast.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import com.analytics.tracking.AnalyticsTracker;

public class AbbreviationsMain extends Activity {
    AntonymsAdapter adapter;
    String[] parts;
    EditText searchBox;

    private ListView listView=null;

    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    String[] columns = new String[]{ "col1", "col2" };
    AppUtils helper = AppUtils.getInstance();

    private void loadAbbreviations() throws IOException {
        // The resource is found by name at run time; getIdentifier returns 0 when no raw resource
        // of that name exists.
        int resourceId = this.getResources().getIdentifier("abbreviations", "raw", this.getPackageName());
        ArrayList<String> entries = helper.readRawLines(getApplicationContext(), resourceId);

        String phrase = "";
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                phrase = entries.get(i);
                // Each line must hold at least one " - ": "ASAP - as soon as possible" gives col1
                // "ASAP" and col2 "as soon as possible". A line without it leaves one part, so
                // parts[1] throws and loading stops; text after a second separator is dropped.
                parts = phrase.split(" - ");

                // Prepare the row of data and
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(columns[0], parts[0]);
                hashMap.put(columns[1], parts[1]);

                // add the hashmap into array
                rows.add(hashMap);
            }
            // The adapter exists only when at least one line was read; with no lines it stays
            // null, and the search watcher's call on it throws into its own toast.
            adapter = new AntonymsAdapter(this, rows);

            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antonyms_main);
        try {
            // The list view must be found before loading, since loadAbbreviations sets the adapter
            // on it.
            listView = (ListView)findViewById(R.id.listWords);
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            try {
                loadAbbreviations();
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
                        // Trimmed and lowercased with a fixed English locale, so the query text
                        // does not depend on the device's language settings.
                        String words = s.toString().trim().toLowerCase(Locale.ENGLISH);
                        adapter.getFilter().filter(words);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

            Button btnClear = (Button) this.findViewById(R.id.btnClear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty query, which is passed
                    // to the adapter's filter.
                    searchBox.setText("");
                }
            });

            AppUtils.initTts(this);

            AnalyticsTracker at = new AnalyticsTracker(getApplicationContext());
            at.trackScreen("Abbreviations");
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
        // Paired with AppUtils.initTts in onCreate, and called before super.onDestroy.
        AppUtils.shutdownTts();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean retval = true;

        // Every menu item is reported as handled, whatever AppUtils does with it.
        AppUtils.onMenuItemSelected(this, item);

        return retval;
    }
}
