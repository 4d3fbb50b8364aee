/*
 * Binds recent Hindi lookups to recents_row_hindi rows and reuses the view holder type from
 * RecentsEnglishAdapter. The constructor opens its own RecentsDatabase and keeps it open so the
 * delete dialog can write to recents_hindi. Listeners are attached once per inflated row, and they
 * read the row they act on from view tags that getView resets on every bind.
 */
package com.telmetor.hindidictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists recent Hindi lookups with their English meanings. Unlike the English adapter, the word
 * column gets the Hindi typeface and the play button speaks the meaning (col2). Deleting removes
 * the word from recents_hindi and from the list.
 */
class RecentsAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> rows;
	private LayoutInflater inflater;
	private Context context;
	private RecentsDatabase recentsDatabase;
	private AlertDialog.Builder dialogBuilder;
	Typeface typeface;

	RecentsAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
		this.rows = rows;
		this.context = context;
		inflater = LayoutInflater.from(context);
		dialogBuilder = new AlertDialog.Builder(context);
		recentsDatabase = new RecentsDatabase(context);
		recentsDatabase.open();
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/mangal.ttf");
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentsEnglishAdapter.RecentsViewHolder viewHolder;
		// Only a newly inflated row gets listeners and the Hindi typeface; a recycled row keeps
		// them and only gets fresh text and tags below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recents_row_hindi, parent, false);
			viewHolder = new RecentsEnglishAdapter.RecentsViewHolder();
			viewHolder.column1View = (TextView) convertView.findViewById(R.id.column1);
			viewHolder.column2View = (TextView) convertView.findViewById(R.id.column2);
			viewHolder.playEnglishButton = (Button) convertView.findViewById(R.id.btnPlayEnglish);
			viewHolder.playEnglishButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtils.speak(v.getTag().toString());
				}
			});
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.deleteButton);
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The position is read when the button is tapped, not when the row was built,
					// so a recycled row deletes the entry it now shows.
					final int position = (Integer) v.getTag();
					final String word = rows.get(position).get("col1");
					// One builder serves every delete, and the message and both buttons are
					// replaced on each tap before create() is called.
					dialogBuilder.setMessage("Are you sure you want to delete \"" + word + "\"?").setCancelable(true).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// Removes every recents_hindi row with this word, then removes
								// only the one list entry at position.
								recentsDatabase.deleteHindiRecent(word);
								rows.remove(position);
								// Rebinding rewrites the position tags, so after deleting entry 1
								// of 3 the old entry 2 is tagged 1.
								notifyDataSetChanged();
								Toast.makeText(context, "Successfully deleted from recents", Toast.LENGTH_SHORT).show();
							} catch (Exception ex) {
								Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					}).setPositiveButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					dialogBuilder.create().show();
				}
			});
			viewHolder.column1View.setTypeface(typeface);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecentsEnglishAdapter.RecentsViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = rows.get(position);
		viewHolder.column1View.setText(item.get("col1"));
		viewHolder.column2View.setText(item.get("col2"));
		// The play button speaks whatever text its tag holds, which here is the meaning.
		viewHolder.playEnglishButton.setTag(item.get("col2"));
		viewHolder.deleteButton.setTag(position);
		return convertView;
	}
}
