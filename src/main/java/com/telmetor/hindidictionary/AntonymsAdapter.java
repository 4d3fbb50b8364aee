/*
 * Shows word/antonym pairs, held as maps keyed "col1" and "col2", in a list with one antonyms_row
 * per pair and a speak button for each side. The full list stays in allRows, while shownRows holds
 * what the list displays; both start as the same list. PrefixFilter builds a new list from allRows
 * off the UI thread, and publishResults swaps it into shownRows and notifies the list, so count,
 * item and view calls all read the latest filtered set.
 */
package com.telmetor.hindidictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class AntonymsAdapter extends BaseAdapter implements Filterable
{
	/**
	 * Map keys for the word (index 0) and its antonym (index 1), shared by getView and the filter.
	 */
	private final String[] columns;

	private final LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> allRows = null;
	/**
	 * Replaced wholesale by publishResults; allRows is never reassigned, so each new filter starts
	 * again from the full set.
	 */
	private ArrayList<HashMap<String, String>> shownRows = null;
	private final PrefixFilter filter = new PrefixFilter();
	static class ViewHolder {
		TextView wordView;
		TextView meaningView;
		Button playEnglishButton;
		Button playAntonymsButton;
	}

	AntonymsAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
		this.shownRows = rows;
		this.allRows = rows;
		columns = new String[] { "col1", "col2" };
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return shownRows.size();
	}
	
	@Override	
    public Filter getFilter() 
	{
		return filter;
	}

	public Object getItem(int position) {
		return shownRows.get(position);
	}

	/**
	 * Ids are positions in the current filtered list, so an id does not stay with a row across
	 * filtering.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.antonyms_row, parent, false);
			holder = new ViewHolder();
			holder.wordView = (TextView) convertView.findViewById(R.id.column1);
			holder.meaningView = (TextView) convertView
					.findViewById(R.id.column2);
			holder.playEnglishButton = (Button) convertView
					.findViewById(R.id.btnPlayEnglish);

			// Listeners are attached only when a row is inflated; they read the button's tag at
			// click time, and getView refreshes that tag on every bind, so a recycled row speaks
			// its current text.
			holder.playEnglishButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					AppUtils.speak(v.getTag().toString());
				}
			});
			holder.playAntonymsButton = (Button) convertView
					.findViewById(R.id.btnPlayEnglishAntonyms);

			holder.playAntonymsButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					AppUtils.speak(v.getTag().toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> row = shownRows.get(position);
		holder.wordView.setText(row.get(columns[0]));
		holder.meaningView.setText(row.get(columns[1]));
		holder.playEnglishButton.setTag(row.get(columns[0]));
		// The second button carries the antonym, so each side of the pair can be spoken on its
		// own.
		holder.playAntonymsButton.setTag(row.get(columns[1]));
		
		return convertView;
	}
	
	private class PrefixFilter extends Filter 
	{   
		protected FilterResults performFiltering(CharSequence prefix) 
		{
			
		    // Matching ignores case: prefix "Go" becomes "go" and keeps both "good" and "Gone". An
		    // empty prefix keeps every row, since every string starts with "".
		    String filterString = prefix.toString().toLowerCase(Locale.ENGLISH);
	        FilterResults results = new FilterResults();

	        final ArrayList<HashMap<String, String>> list = AntonymsAdapter.this.allRows;

	        int count = list.size();
	        final ArrayList<HashMap<String, String>> nlist = new ArrayList<HashMap<String, String>>(count);

	        String filterableString ;

	        for (int i = 0; i < count; i++) {
	            HashMap<String, String> row = list.get(i);
	            filterableString = row.get(columns[0]);
	            if (filterableString.toLowerCase(Locale.ENGLISH).startsWith(filterString)) {
	                nlist.add(row);
	            }
	        }

	        results.values = nlist;
	        results.count = nlist.size();

	        return results;
		}

		@SuppressWarnings("unchecked")
        @Override
		protected void publishResults(CharSequence constraint,FilterResults results) 
		{
			// Runs on the UI thread after performFiltering finishes, so the swap and the notify
			// happen where the list reads the adapter.
			AntonymsAdapter.this.shownRows = (ArrayList<HashMap<String, String>>) results.values; 
			AntonymsAdapter.this.notifyDataSetChanged();
			
		}
	}

}
