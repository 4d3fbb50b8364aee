/*
 * Builds a searchable list screen from a raw text resource. onCreate looks up the resource named
 * by rawName, splits each line with splitLine into col1, col2 and so on, and hands the rows to
 * createAdapter; subclasses override only those three hooks. Typing filters the adapter with the
 * trimmed text, and the clear button empties the box, which filters again with an empty string.
 * Text-to-speech starts in onCreate and stops in onDestroy.
 */
package com.telmetor.hindidictionary;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.Toast;

import com.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists English proverbs with their Hindi counterparts from the "proverbs" raw file
 * ("English proverb - Hindi proverb" a line) and filters them as the user types. HomonymsMain and
 * HomophonesMain reuse this screen with their own file, splitter and adapter.
 */
public class ProverbsMain extends Activity {
	BaseAdapter adapter;
	EditText searchBox;

	String rawName() {
		return "proverbs";
	}

	String[] splitLine(String line) {
		return line.split(" - ");
	}

	BaseAdapter createAdapter(ArrayList<HashMap<String, String>> rows) {
		return new ProverbsAdapter(this, rows);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antonyms_main);
		try {
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			// getIdentifier returns 0 when no raw resource has that name.
			int resourceId = getResources().getIdentifier(rawName(), "raw", getPackageName());
			for (String line : AppUtils.getInstance().readRawLines(getApplicationContext(), resourceId)) {
				String[] parts = splitLine(line);
				HashMap<String, String> row = new HashMap<String, String>();
				// "A - B" gives col1 A and col2 B; a line without the separator gives only col1.
				for (int i = 0; i < parts.length; i++)
					row.put("col" + (i + 1), parts[i]);
				rows.add(row);
			}
			adapter = createAdapter(rows);
			((ListView) findViewById(R.id.listWords)).setAdapter(adapter);

			searchBox = (EditText) findViewById(R.id.txtWord);
			searchBox.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					((Filterable) adapter).getFilter().filter(s.toString().trim());
				}
			});
			findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					searchBox.setText("");
				}
			});

			AppUtils.initTts(this);
			new AnalyticsTracker(getApplicationContext()).trackScreen(getClass().getSimpleName());
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		AppUtils.shutdownTts();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppUtils.onMenuItemSelected(this, item);
		return true;
	}
}
