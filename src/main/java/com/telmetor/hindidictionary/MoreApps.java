/*
 * Fills a list from the more_apps string array and turns a tap on a row into a store search for
 * that row's label.
 */
package com.telmetor.hindidictionary;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the other apps, one icon per row position, and opens the store's search for a tapped
 * label.
 */
public class MoreApps extends ListActivity {
	private String[] labels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = getResources().getStringArray(R.array.more_apps);
		setListAdapter(new MoreAppsAdapter(this, labels));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// position indexes labels directly because the adapter was given the same array;
		// Uri.encode keeps spaces and ampersands in a label from breaking the query string.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(labels[position]) + "&c=apps")));
	}
}
