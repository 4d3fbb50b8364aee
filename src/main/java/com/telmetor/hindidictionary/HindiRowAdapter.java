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

/**
 * Adapter for two-column rows keyed "col1" and "col2", each row with two play buttons. Filtering
 * keeps the rows whose col1 starts with the typed text.
 */
class HindiRowAdapter extends BaseAdapter implements Filterable {

	private String[] columnKeys;
	// Liste contenant les donnees originales
	private ArrayList<HashMap<String, String>> originalData = null;
	// Liste contenant les donnees filtrees pour l'affichage
	private ArrayList<HashMap<String, String>> displayedData = null;
	// Filtre qui va permettre de trouver les lignes ayant un prefixe donne
	private PrefixFilter filter = new PrefixFilter();
	private LayoutInflater inflater;
	private Context context;
	private Typeface typeface;
	
	HindiRowAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		// Both fields start as the caller's own list. A filter later replaces only displayedData,
		// so originalData keeps every row for the next search.
		this.displayedData = data;
		originalData = data;
		columnKeys = new String[2];
		columnKeys[0] = "col1";
		columnKeys[1] = "col2";
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Loaded once per adapter and shared by every row. It is applied to column 1 only.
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
		// The id is the position in the current filtered list, so it changes each time a filter
		// result is published.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Optimisation aveec ViewHolder
		HindiViewHolder viewHolder = null;
		if (convertView == null) {
			// Le layout a inflater
			convertView = inflater.inflate(R.layout.hindi_row, parent, false);
			viewHolder = new HindiViewHolder();
			// La reference aux views enfants
			viewHolder.column1View = (TextView)convertView.findViewById(R.id.column1);
			viewHolder.column2View = (TextView)convertView.findViewById(R.id.column2);
			viewHolder.column1View.setTypeface(typeface);
			viewHolder.playEnglishButton = (Button)convertView.findViewById(R.id.btnPlayEnglish);
			viewHolder.playHindiButton = (Button)convertView.findViewById(R.id.btnPlayHindi);
			// Bouton Play correspondant a la colonne Anglais
			viewHolder.playEnglishButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtils.speak(v.getTag().toString());
				}
			});
			// Bouton Play correspondant a la colonne Hindi
			viewHolder.playHindiButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtils.speakHindi(v.getTag().toString());
				}
			});
			convertView.setTag(viewHolder);
		} else {
			// Pointer vers le ViewHolder (deja initialise a null)
			viewHolder = (HindiViewHolder)convertView.getTag();
		}
		HashMap<String, String> item = displayedData.get(position); // les donnees
		viewHolder.column1View.setText(item.get(columnKeys[0])); 
		viewHolder.column2View.setText(item.get(columnKeys[1]));
		// The English button speaks col2 and the Hindi button speaks col1.
		viewHolder.playEnglishButton.setTag(item.get(columnKeys[1]));
		viewHolder.playHindiButton.setTag(item.get(columnKeys[0]));
		return convertView;
	}

	// Filtre pour la donnee
	private class PrefixFilter extends Filter {
		/**
		 * Runs on a worker thread and only builds a new list; the shown list is swapped in
		 * publishResults. An empty prefix matches every row, since every string starts with "".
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
			// Every row needs a col1 value. The test is case-sensitive.
			for (int index = 0; index < count; index++) {
				map = list.get(index);
				/*
				 * Si la valeur de la premiere colonne commence par la chaine de l'utilisateur, on ajoute la ligne a la fin de la liste temporaire
				 */
				if (map.get(columnKeys[0]).startsWith(prefixString)) {
					tempList.add(map);
				}
			}
			results.values = tempList;
			results.count = tempList.size(); // Nombre de lignes trouvees
			return results;
		}
		/**
		 * Runs on the UI thread, so the list swap and the refresh happen together there.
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
	static class HindiViewHolder {
		TextView column1View;
		TextView column2View;
		Button playEnglishButton;
		Button playHindiButton;
	}	
}
