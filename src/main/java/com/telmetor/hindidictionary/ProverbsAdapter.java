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
import java.util.Locale;

/**
 * Adapter for proverb rows: col1 with a play button, and col2 in the bundled font. Filtering keeps
 * rows whose col1 contains the typed text, ignoring case.
 */
class ProverbsAdapter extends BaseAdapter implements Filterable {

	private String[] columnKeys;
	// Liste contenant les donnees originales
	private ArrayList<HashMap<String, String>> originalData = null;
	// Liste contenant les donnees filtrees pour l'affichage
	private ArrayList<HashMap<String, String>> displayedData = null;
	// Filtre qui va permettre de trouver les lignes contenant une chaine donnee, sans tenir compte de la casse
	private CaseInsensitiveFilter filter = new CaseInsensitiveFilter();
	private LayoutInflater inflater;
	private Context context;
	Typeface typeface;
	
	ProverbsAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.displayedData = data;
		originalData = data;
		columnKeys = new String[2];
		columnKeys[0] = "col1";
		columnKeys[1] = "col2";
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Created once here and applied to column 2 of every row.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/mangal.ttf");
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Optimisation aveec ViewHolder
		ProverbsViewHolder viewHolder = null;
		if (convertView == null) {
			// Le layout a inflater
			convertView = inflater.inflate(R.layout.proverbs_row, parent, false);
			viewHolder = new ProverbsViewHolder();
			// La reference aux views enfants
			viewHolder.column1View = (TextView)convertView.findViewById(R.id.column1);
			viewHolder.column2View = (TextView)convertView.findViewById(R.id.column2);
			viewHolder.column2View.setTypeface(typeface);
			viewHolder.playEnglishButton = (Button)convertView.findViewById(R.id.btnPlayEnglish);  
			// Bouton Play correspondant a la colonne Anglais
			viewHolder.playEnglishButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtils.speak(v.getTag().toString());
				}
			});
			convertView.setTag(viewHolder);
		} else {
			// Pointer vers le ViewHolder (deja initialise a null)
			viewHolder = (ProverbsViewHolder)convertView.getTag();
		}
		HashMap<String, String> item = displayedData.get(position); // les donnees
		viewHolder.column1View.setText(item.get(columnKeys[0])); 
		viewHolder.column2View.setText(item.get(columnKeys[1]));
		// Only col1 is spoken; col2 has no button.
		viewHolder.playEnglishButton.setTag(item.get(columnKeys[0]));
		return convertView;
	}

	// Filtre
	private class CaseInsensitiveFilter extends Filter {
		/**
		 * Runs on a worker thread and scans every row in originalData. An empty query matches
		 * every row.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Chaine de recherche
			String prefixString = prefix.toString().toLowerCase(Locale.UK);
			FilterResults results = new FilterResults();
			// On rend disponible la liste originale
			ArrayList<HashMap<String, String>> list = originalData;
			int count = list.size(); // Taille
			ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>(count);
			HashMap<String, String> map;
			// Both the query and col1 are lowercased with the same fixed locale, so the result
			// does not depend on the device language. For example, a query of "TIME" matches "Time
			// flies". Every row needs a col1 value.
			for (int index = 0; index < count; index++) {
				map = list.get(index);
				/*
				 *  On ajoute la ligne a la fin de la liste temporaire si elle contient 
				 *  la valeur a filtrer
				 */
				if (map.get(columnKeys[0]).toLowerCase(Locale.UK).contains(prefixString)) {
					tempList.add(map);
				}
			}
			results.values = tempList;
			results.count = tempList.size(); // Nombre de lignes trouvees
			return results;
		}
		/**
		 * Swaps in the matching rows on the UI thread and refreshes the list.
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
	static class ProverbsViewHolder {
		TextView column1View;
		TextView column2View;
		Button playEnglishButton; 
	}	
}
