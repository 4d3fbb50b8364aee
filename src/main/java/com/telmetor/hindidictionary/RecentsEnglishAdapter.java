/*
 * Lists recent English lookups as two-column rows, each with a play button that speaks the first
 * value and a delete button. The constructor opens a RecentsDatabase that every later delete uses.
 * A delete click reads the row's position from the button tag and asks for confirmation. On
 * approval, it removes the word from the database and then removes the entry from the in-memory
 * list.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

class RecentsEnglishAdapter extends BaseAdapter implements Filterable {

	private String[] columnKeys;
	// Liste contenant les donnees originales
	private ArrayList<HashMap<String, String>> originalData = null;
	// Liste contenant les donnees affichees
	private ArrayList<HashMap<String, String>> displayedData = null;
	private LayoutInflater inflater;
	private Context context;
	private RecentsDatabase recentsDatabase;
	Typeface typeface;
	private AlertDialog deleteDialog;
	private AlertDialog.Builder dialogBuilder;
	
	RecentsEnglishAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		// displayedData is never reassigned in this class, so both fields stay the caller's list,
		// and removeItem's change to originalData is what the view shows.
		this.displayedData = data;
		originalData = data;
		columnKeys = new String[2];
		columnKeys[0] = "col1";
		columnKeys[1] = "col2";
		inflater = LayoutInflater.from(context);
		this.context = context;
		// One builder serves every delete click; each click rewrites its message and buttons
		// before creating a new dialog.
		dialogBuilder = new AlertDialog.Builder(this.context);
		recentsDatabase = new RecentsDatabase(this.context);
		// Opened once here, so every delete listener can call the database without opening it
		// again.
		recentsDatabase.open();
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/mfdev010.ttf");
	}
		
	/**
	 * Removal is by index in the shared list, followed by a redraw; any exception it raises, such
	 * as a stale index, is shown as a toast instead of being thrown.
	 */
	private void removeItem(int position) {
		try {
			originalData.remove(position);
			notifyDataSetChanged();
		} catch (Exception ex) {
			Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
		
	@Override
	public int getCount() {
		return displayedData.size();
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	@Override
	public Object getItem(int position) {
		return displayedData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Optimisation aveec ViewHolder
		RecentsViewHolder viewHolder = null;
		if (convertView == null) {
			// Le layout a inflater
			convertView = inflater.inflate(R.layout.recents_row_english, parent, false);
			viewHolder = new RecentsViewHolder();
			// La reference aux views enfants
			viewHolder.column1View = (TextView)convertView.findViewById(R.id.column1);
			viewHolder.column2View = (TextView)convertView.findViewById(R.id.column2);
			viewHolder.playEnglishButton = (Button)convertView.findViewById(R.id.btnPlayEnglish);
			// Bouton Play correspondant a la colonne Anglais
			viewHolder.playEnglishButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtils.speak(v.getTag().toString());
				}
			});
			viewHolder.deleteButton = (Button)convertView.findViewById(R.id.deleteButton);
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The tag holds the position set at the row's last bind, so both the word and
					// the index refer to the item shown at that bind.
					final Integer position = (Integer)v.getTag(); 
					final String word = originalData.get(position).get("col1");
					// The "Yes" label is on the negative button and runs the delete; "No" is on
					// the positive button and only cancels the dialog.
					dialogBuilder.setMessage("Are you sure you want to delete \"" + word + "\"?").setCancelable(true).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// The database entry is deleted first; if that throws, removeItem
								// is skipped and the list stays as it was.
								recentsDatabase.deleteEnglishRecent(word);
								removeItem(position);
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
					deleteDialog = dialogBuilder.create();
					deleteDialog.show();
				}
			});
			// The typeface is set only when the layout is built, and recycled rows keep it.
			viewHolder.column2View.setTypeface(typeface);
			convertView.setTag(viewHolder);
		} else {
			// Pointer vers le ViewHolder (deja initialise a null)
			viewHolder = (RecentsViewHolder)convertView.getTag();
		}
		HashMap<String, String> item = displayedData.get(position); // les donnees
		viewHolder.column1View.setText(item.get(columnKeys[0])); 
		viewHolder.column2View.setText(item.get(columnKeys[1]));
		viewHolder.playEnglishButton.setTag(item.get(columnKeys[0]));
		// Autoboxed to an Integer and refreshed on every bind, so a recycled row's delete button
		// points at its current position.
		viewHolder.deleteButton.setTag(position);
		return convertView;
	}

	// ViewHolder explicite
	static class RecentsViewHolder {
		TextView column1View;
		TextView column2View;
		Button playEnglishButton;
		Button deleteButton;
	}	
}
