/*
 * Shows word/meaning rows from a list fixed at construction, with no filtering, using the
 * antonyms_meanings_row layout and the app's font asset for meanings. Tapping either the word or
 * the meaning toggles the meaning between one ellipsized line and its full wrapped length. The
 * play button speaks the word stored in its tag, which getView refreshes on each bind.
 */
package com.telmetor.hindidictionary;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class MeaningsAdapter extends BaseAdapter
{
	private String[] columns;
	private ArrayList<HashMap<String, String>>  rows = null;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Loaded once per adapter and set on the meaning view only when a row is inflated.
	 */
	Typeface typeface;
	static class ViewHolder {
		TextView wordView;
		TextView meaningView;
		Button playButton;
	}

	MeaningsAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
		this.rows = rows;
		columns = new String[] { "col1", "col2" };
		inflater = LayoutInflater.from(context);
		this.context = context;
		typeface =Typeface.createFromAsset(context.getAssets(), "fonts/mfdev010.ttf");
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Works as a toggle: text spanning more than one line is cut to one line ending in "...",
	 * after which the line count is 1, so the next tap lifts the single-line limit and the full
	 * text wraps again.
	 */
	private void collapseLines(TextView meaningView)
	{
		if (meaningView.getLineCount() > 1)
		{
			meaningView.setSingleLine(true);
			meaningView.setEllipsize(TextUtils.TruncateAt.END);
			meaningView.setLines(1);
		}
		else
		{
			meaningView.setSingleLine(false);
		}	
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.antonyms_meanings_row,
					parent, false);
			holder = new ViewHolder();
			// A final copy is needed because holder is assigned in both branches, and the
			// anonymous listener can capture only a final local.
			final ViewHolder holderRef = holder;
			holder.wordView = (TextView) convertView.findViewById(R.id.column1);
			// Tapping the word acts on this row's meaning view, the same as tapping the meaning
			// itself.
			holder.wordView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					collapseLines(holderRef.meaningView);
				}
			});
			holder.meaningView = (TextView) convertView
					.findViewById(R.id.column2);
			holder.meaningView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView meaning = (TextView) v;
					collapseLines(meaning);
				}
			});

			holder.playButton = (Button) convertView
					.findViewById(R.id.btnPlayEnglish);

			holder.playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.speak(v.getTag().toString());
				}
			});
			holder.meaningView.setTypeface(typeface);
			convertView.setTag(holder);
		} else  {
			holder = (ViewHolder) convertView.getTag();
		}
		
			

		HashMap<String, String> row = rows.get(position);
		holder.wordView.setText(row.get(columns[0]));
		holder.meaningView.setText(row.get(columns[1]));
		// Only the word is tagged, so the play button never speaks the meaning.
		holder.playButton.setTag(row.get(columns[0]));
		
		return convertView;
	}

}
