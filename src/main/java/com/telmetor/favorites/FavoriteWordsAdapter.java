/*
 * Shows word and meaning pairs from string maps as checkable rows, and keeps a per-row selection
 * in a boolean array indexed by list position. The activity reads that array through getSelected
 * and hasSelection, and changes it in bulk through selectAll and clearSelection, which redraw the
 * list. Each row's checkbox writes into it one position at a time. The language string passed in
 * picks the fonts and text sizes for every row.
 */
package com.telmetor.favorites;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telmetor.hindidictionary.R;

import java.util.ArrayList;
import java.util.HashMap;

class FavoriteWordsAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String, String>> words = null;
	private final String columns[];
	private final LayoutInflater inflater;
	private Typeface englishTypeface, hindiTypeface;
	private String language;
	/**
	 * Sized once from the list at construction and never resized, so it lines up with the rows
	 * only while the list keeps that length.
	 */
	private final boolean[] selected;

	FavoriteWordsAdapter(Context context, ArrayList<HashMap<String, String>> words, String language) {
		this.words = words;
		
		columns = new String[] { "col1", "col2" };
		this.language = language;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		englishTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mfdev010.ttf");
        hindiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/mangal.ttf");
        this.selected = new boolean[words.size()];
	}
	
	// Collapses a multi-line text to one ellipsized line, or expands it again.
	private void toggleSingleLine(TextView tv) {
        int noOfLines = tv.getLineCount();
        
        // A view already forced to one line reports one line, so a second tap lands in the else
        // branch and lets the text wrap again.
        if (noOfLines > 1) {
            tv.setSingleLine(true);
            
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setLines(1);
        } else {
            tv.setSingleLine(false);
        }
    }
	
	void clearSelection() {
		for (int i = 0; i < selected.length; i++) 
			selected[i] = false;

		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own array, not a copy, so the caller sees later checkbox changes and
	 * any write it makes changes the rows.
	 */
	boolean[] getSelected() {
		return selected;
	}
	
	boolean hasSelection() {
		boolean found = false;

		for (boolean b : selected) {
			if (b) {
				found = true;
				break;
			}
		}

		return found;
	}
	
	void selectAll() {
		for (int i = 0; i < selected.length; i++) 
			selected[i] = true;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WordRowHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.import_favorites_words_row, parent, false);

			holder = new WordRowHolder();
			holder.wordText = (TextView) convertView.findViewById(R.id.column1);
			holder.meaningText = (TextView) convertView.findViewById(R.id.column2);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.column3);

			convertView.setTag(holder);
		} else {
			holder = (WordRowHolder) convertView.getTag();
			// The recycled row still carries the listener for the position it showed before;
			// clearing it first keeps setChecked below from writing this row's state into that old
			// slot.
			holder.checkBox.setOnCheckedChangeListener(null);
		}

		HashMap<String, String> map = words.get(position);

		holder.wordText.setText(map.get(columns[0]));
		
		// Any value other than exactly "English" takes the Hindi branch: English rows set the
		// meaning font at 21sp, other rows set the word font, with the remaining sizes at 18sp.
		if (language.equals("English")) {
    		holder.meaningText.setTypeface(englishTypeface);
    		holder.meaningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
    		holder.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	} else {
    		holder.wordText.setTypeface(hindiTypeface);
    		holder.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    		holder.meaningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	}
		
		holder.meaningText.setText(map.get(columns[1]));
		
		holder.meaningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	toggleSingleLine((TextView) v);
            }
        });
		
		holder.checkBox.setChecked(selected[position]);
		// The listener captures this bind's position, so a tick updates the slot of the row now
		// shown.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selected[position] = isChecked;
			}
		});

		return convertView;
	}

	static class WordRowHolder {
		TextView wordText, meaningText;
		CheckBox checkBox;
	}
}
