/*
 * Feeds a list view with homophone rows of two to four text values, each paired with a button that
 * speaks its value through AppUtils.speak. The constructor uses the caller's list as both the full
 * data and the shown data. The filter keeps the rows whose first value contains the search text
 * and publishes them as a new shown list. getView builds each row layout once, caches its child
 * views in a holder stored as the row's tag, and on every call rebinds the text, the button tags
 * and the visibility of the optional third and fourth values.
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

class HomophonesAdapter extends BaseAdapter implements Filterable {

	/**
	 * Keys read from each row map; col1 must be present because the filter calls contains on it,
	 * and col3 and col4 may be missing.
	 */
	private String[] columnKeys;
	// Liste contenant les donnees originales
	private ArrayList<HashMap<String, String>> originalData = null;
	// Liste contenant les donnees filtrees pour l'affichage
	private ArrayList<HashMap<String, String>> displayedData = null;
	// Filtre qui va permettre de trouver les lignes contenant une chaine donnee
	private ContainsFilter filter = new ContainsFilter();
	private LayoutInflater inflater;

	/**
	 * Shown and full data begin as the same list object; only a published filter result gives
	 * displayedData a list of its own.
	 */
	HomophonesAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.displayedData = data;
		originalData = data;
		columnKeys = new String[4];
		columnKeys[0] = "col1";
		columnKeys[1] = "col2";
		columnKeys[2] = "col3";
		columnKeys[3] = "col4";
		inflater = LayoutInflater.from(context);
	}
	
	private void playText(String textToPlay) {
		AppUtils.speak(textToPlay);
	}
	
	@Override
	public int getCount() {
		return displayedData.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return displayedData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids change whenever the filter changes the shown list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Optimisation aveec ViewHolder
		HomophonesViewHolder viewHolder = null;
		if (convertView == null) {
			// Le layout a inflater
			convertView = inflater.inflate(R.layout.homophones_row, parent, false);
			viewHolder = new HomophonesViewHolder();
			// La reference aux views enfants
			viewHolder.column1View = (TextView)convertView.findViewById(R.id.column1);
			viewHolder.column2View = (TextView)convertView.findViewById(R.id.column2);
			viewHolder.column3View = (TextView)convertView.findViewById(R.id.column3);
			viewHolder.column4View = (TextView)convertView.findViewById(R.id.column4);
			viewHolder.playEnglishButton1 = (Button)convertView.findViewById(R.id.btnPlayEnglish1);
			// Attached once per built layout; the spoken text comes from the button's tag at click
			// time, not from the item bound when the listener was created.
			viewHolder.playEnglishButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playText(v.getTag().toString());
				}
			});
			viewHolder.playEnglishButton2 = (Button)convertView.findViewById(R.id.btnPlayEnglish2);
			viewHolder.playEnglishButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playText(v.getTag().toString());
				}
			});
			viewHolder.playEnglishButton3 = (Button)convertView.findViewById(R.id.btnPlayEnglish3);
			viewHolder.playEnglishButton3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playText(v.getTag().toString());
				}
			});
			viewHolder.playEnglishButton4 = (Button)convertView.findViewById(R.id.btnPlayEnglish4);
			viewHolder.playEnglishButton4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					playText(v.getTag().toString());
				}
			});
			convertView.setTag(viewHolder);
		} else {
			// Pointer vers le ViewHolder (deja initialise a null)
			viewHolder = (HomophonesViewHolder)convertView.getTag();
		}
		HashMap<String, String> item = displayedData.get(position); // les donnees
		String column1Value = item.get(columnKeys[0]); 
		viewHolder.column1View.setText(column1Value);
		// The tag is rewritten on every bind so a recycled row speaks its current item.
		viewHolder.playEnglishButton1.setTag(column1Value);
		
		String column2Value = item.get(columnKeys[1]);
		viewHolder.column2View.setText(column2Value);
		viewHolder.playEnglishButton2.setTag(column2Value);
		
		String column3Value = item.get(columnKeys[2]);
		// Both branches set visibility because a reused row may still hold the state of the item
		// it showed before; a row with only two values hides column 3 and its button entirely.
		if (column3Value != null) {
			viewHolder.column3View.setVisibility(View.VISIBLE);
			viewHolder.playEnglishButton3.setVisibility(View.VISIBLE);
			viewHolder.column3View.setText(column3Value);
			viewHolder.playEnglishButton3.setTag(column3Value);
		} else {
			viewHolder.column3View.setVisibility(View.GONE);
			viewHolder.playEnglishButton3.setVisibility(View.GONE);
		}
		
		String column4Value = item.get(columnKeys[3]);
		if (column4Value != null) {
			viewHolder.column4View.setVisibility(View.VISIBLE);
			viewHolder.playEnglishButton4.setVisibility(View.VISIBLE);
			viewHolder.column4View.setText(column4Value);
			viewHolder.playEnglishButton4.setTag(column4Value);
		} else {
			viewHolder.column4View.setVisibility(View.GONE);
			viewHolder.playEnglishButton4.setVisibility(View.GONE);
		}

		return convertView;
	}

	// Filtre de type "contains"
	private class ContainsFilter extends Filter {
		/**
		 * Runs off the main thread and always scans originalData, so each new search starts from
		 * every row. Matching is a case-sensitive substring test on the first value only: "ight"
		 * keeps "night" and "light" but drops "Night" and "ghost". An empty string matches every
		 * row, and rows keep their original order.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Chaine de recherche
			String prefixString = prefix.toString();
			FilterResults results = new FilterResults();
			// On rend disponible la liste originale
			ArrayList<HashMap<String, String>> list = originalData;
			int count = list.size(); // Taille
			ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>(count);
			HashMap<String, String> map;
			for (int index = 0; index < count; index++) {
				map = list.get(index);
				/*
				 * Si la valeur de la premiere colonne contient la chaine de
				 * l'utilisateur, on ajoute la ligne a la fin de la liste
				 * temporaire
				 */
				if (map.get(columnKeys[0]).contains(prefixString)) {
					tempList.add(map);
				}
			}
			results.values = tempList;
			results.count = tempList.size(); // Nombre de lignes trouvees
			return results;
		}
		/**
		 * On the main thread, the shown list is replaced by the matches and the view is told to
		 * redraw; originalData is left unchanged.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// On publie les resultats de la recherche
			displayedData = (ArrayList<HashMap<String, String>>)results.values;
			notifyDataSetChanged(); // Reaffichage
		}
	}

	// ViewHolder explicite
	static class HomophonesViewHolder {
		TextView column1View;
		TextView column2View;
		TextView column3View;
		TextView column4View;
		Button playEnglishButton1;
		Button playEnglishButton2;
		Button playEnglishButton3;
		Button playEnglishButton4;
	}	
}
