/*
 * Shows English words with their meanings in english_row rows, drawing the meaning column in a
 * typeface loaded from the app's fonts asset. The full list stays in allRows, while shownRows is
 * what the list displays; PrefixFilter builds a new list of rows whose word starts with the typed
 * text, and publishResults swaps it in and notifies the list. Each row's single button speaks the
 * word held in its tag.
 */
package com.telmetor.hindidictionary;

import android.content.Context;
import android.graphics.Typeface;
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

class EnglishAdapter extends BaseAdapter implements Filterable
{
	private String[] columns;
	private ArrayList<HashMap<String, String>>  allRows = null;	
	/**
	 * Starts as the same list as allRows and is replaced whole on each filter result.
	 */
	private ArrayList<HashMap<String, String>> shownRows = null;
	private PrefixFilter filter = new PrefixFilter();

	private LayoutInflater inflater;
	static class ViewHolder
	{
		TextView wordView;		
		TextView meaningView;
		Button playButton;
	}
	private Context context;
	/**
	 * Created once per adapter and applied when a row is inflated, so a recycled row keeps it
	 * without being set again.
	 */
	Typeface typeface;
	
	EnglishAdapter(Context context , ArrayList<HashMap<String, String>> rows)
	{
		shownRows = rows;
		allRows = rows;
		columns = new String[]{"col1", "col2"};
		
		inflater = LayoutInflater.from(context);
		this.context = context;
		typeface =Typeface.createFromAsset(context.getAssets(), "fonts/mfdev010.ttf");
	}
	
	public int getCount()
	{
		return shownRows.size();
	}

	public Filter getFilter() 
	{
		return filter;
	}

	public Object getItem(int position) 
	{
		return shownRows.get(position);
	}

	/**
	 * Ids are positions in the filtered list, not stable row identities.
	 */
	public long getItemId(int position) 
	{
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.english_row, parent, false);
			holder = new ViewHolder();
			holder.wordView = (TextView) convertView.findViewById(R.id.column1);
			holder.meaningView = (TextView) convertView.findViewById(R.id.column2);
			holder.playButton = (Button) convertView.findViewById(R.id.btnPlayEnglish);
			

			// Set once per inflated row; it reads the tag at click time, which getView updates on
			// every bind.
			holder.playButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {	
					AppUtils.speak(v.getTag().toString());
				}
			});
			holder.meaningView.setTypeface(this.typeface);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> row = shownRows.get(position);
		holder.wordView.setText(row.get(columns[0]));
		holder.meaningView.setText(row.get(columns[1]));
		
		// Only the English word is tagged, so the button speaks the word and never the meaning.
		holder.playButton.setTag(row.get(columns[0]));
		
		return convertView;
	}
	
	private class PrefixFilter extends Filter 
	{   
		protected FilterResults performFiltering(CharSequence prefix) 
		{
			
		    // Unlike the antonyms filter, no case folding is done: "go" keeps "good" but drops
		    // "Good". An empty string keeps every row.
		    String filterString = prefix.toString();
	        FilterResults results = new FilterResults();

	        final ArrayList<HashMap<String, String>> list = EnglishAdapter.this.allRows;

	        int count = list.size();
	        final ArrayList<HashMap<String, String>> nlist = new ArrayList<HashMap<String, String>>(count);

	        String filterableString ;

	        for (int i = 0; i < count; i++) {
	            HashMap<String, String> row = list.get(i);
	            filterableString = row.get(columns[0]);
	            if (filterableString.startsWith(filterString)) {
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
			// Called on the UI thread once filtering is done; allRows is left untouched for the
			// next search.
			EnglishAdapter.this.shownRows = (ArrayList<HashMap<String, String>>) results.values; 
			EnglishAdapter.this.notifyDataSetChanged();
			
		}
	}

}
