/*
 * Lists word/antonym pairs like the antonyms screen, but its filter keeps a row when the typed
 * text appears anywhere in either column instead of only at the start of the word. allRows keeps
 * the full set and shownRows the current result; both start as the same list. ContainsFilter scans
 * allRows off the UI thread, publishResults replaces shownRows and notifies the list, and the
 * count, item and view calls read shownRows.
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

class ContainsAdapter extends BaseAdapter implements Filterable
{
	private final String[] columns;
	private ArrayList<HashMap<String, String>> allRows = null;
	/**
	 * Only publishResults reassigns this; allRows never changes, so each search scans the full
	 * set.
	 */
	private ArrayList<HashMap<String, String>> shownRows = null;
	private final ContainsFilter filter = new ContainsFilter();
	private final LayoutInflater inflater;
	static class ViewHolder {
		TextView wordView;
		TextView meaningView;
		Button playEnglishButton;
		Button playAntonymsButton;
	}

	ContainsAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
		this.shownRows = rows;
		this.allRows = rows;
		columns = new String[] { "col1", "col2" };
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shownRows.size();
	}
	
	@Override	
    public Filter getFilter() 
	{
		return this.filter;
	}

	public Object getItem(int position) {
		return shownRows.get(position);
	}

	/**
	 * Position-based ids change meaning whenever the filter reorders or drops rows.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Reuses the antonyms_row layout, so rows have two text columns and two speak buttons.
			convertView = inflater.inflate(R.layout.antonyms_row, parent, false);
			holder = new ViewHolder();
			holder.wordView = (TextView) convertView.findViewById(R.id.column1);
			holder.meaningView = (TextView) convertView
					.findViewById(R.id.column2);
			holder.playEnglishButton = (Button) convertView
					.findViewById(R.id.btnPlayEnglish);

			
			// The listener reads the tag set in getView at click time, so it needs no per-bind
			// setup on recycled rows.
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
		// Tags carry the word and the second column text for the two speak buttons.
		holder.playEnglishButton.setTag(row.get(columns[0]));
		holder.playAntonymsButton.setTag(row.get(columns[1]));
		
		return convertView;
	}
	private class ContainsFilter extends Filter 
	{   
		protected FilterResults performFiltering(CharSequence prefix) 
		{
			
		    // The text is used as typed: matching is case-sensitive and can hit anywhere in a
		    // column. An empty string matches every row, since every string contains "".
		    String filterString = prefix.toString();
	        FilterResults results = new FilterResults();

	        final ArrayList<HashMap<String, String>> list = allRows;

	        int count = list.size();
	        final ArrayList<HashMap<String, String>> nlist = new ArrayList<HashMap<String, String>>(count);

	        String filterableString;

	        for (int i = 0; i < count; i++) {

	            HashMap<String, String> row = list.get(i) ;
	            filterableString = row.get(columns[0]) ;
	            // The second column is checked only when the first misses, so a row that matches
	            // in both is added once. For "all", the pair "big"/"small" is kept through col2,
	            // while "tall"/"short" is kept through col1 without col2 being checked.
	            if (filterableString.contains(filterString)) {
	                nlist.add(row);
	            }
	            else
            	{
            		filterableString = row.get(columns[1]) ;
                    if (filterableString.contains(filterString)) 
                    {
                        nlist.add(row);
                    }
            	}
	        }

	        results.values = nlist;
	        results.count = nlist.size();

	        return results;
		}

		@SuppressWarnings("unchecked")
        @Override
		protected void publishResults(CharSequence constraint, FilterResults results) 
		{
			// Runs on the UI thread; the new list fully replaces the previous result.
			shownRows = (ArrayList<HashMap<String, String>>) results.values; 
			ContainsAdapter.this.notifyDataSetChanged();
			
		}
	}

}
