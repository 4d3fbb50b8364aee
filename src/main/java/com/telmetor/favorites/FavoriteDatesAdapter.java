/*
 * Binds a list of string maps to rows of the import_favorites_row layout, one row per map, with
 * the "col1" value in the first text view and the "col2" value in the second. Row views are
 * recycled through a holder kept as the view tag.
 */
package com.telmetor.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmetor.hindidictionary.R;

import java.util.ArrayList;
import java.util.HashMap;

class FavoriteDatesAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> dates = null;
	private final String columns[];
	private final LayoutInflater inflater;

	FavoriteDatesAdapter(Context context, ArrayList<HashMap<String, String>> dates) {
		this.dates = dates;

		// These keys must match the keys the callers put into each row map, or the row gets no
		// text for that column.
		columns = new String[] { "col1", "col2" };
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DateRowHolder holder;

		// Only a freshly inflated row looks up its views; a recycled row reuses the holder stored
		// as its tag, which saves the findViewById calls on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.import_favorites_row, parent, false);

			holder = new DateRowHolder();
			holder.wordCountText = (TextView) convertView.findViewById(R.id.column1);
			holder.exportDateText = (TextView) convertView.findViewById(R.id.column2);

			convertView.setTag(holder);
		} else {
			holder = (DateRowHolder) convertView.getTag();
		}

		final HashMap<String, String> map = dates.get(position);

		holder.wordCountText.setText(map.get(columns[0]));
		holder.exportDateText.setText(map.get(columns[1]));

		return convertView;
	}

	static class DateRowHolder {
		TextView wordCountText, exportDateText;
	}
}
