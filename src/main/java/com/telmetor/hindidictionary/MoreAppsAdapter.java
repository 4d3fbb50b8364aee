/*
 * Shows one row per label, each with an icon picked from the row's position. Every getView call
 * inflates a fresh row, sets the label at that position, then chooses the drawable through a
 * switch on the index.
 */
package com.telmetor.hindidictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class MoreAppsAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] labels;
	
	MoreAppsAdapter(Context context, String[] labels) {
		super(context, R.layout.more_apps_row, labels);
		this.context = context;
		this.labels = labels;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, so no icon carries
		// over from a previous row.
		View rowView = inflater.inflate(R.layout.more_apps_row, parent, false);
		TextView labelView = (TextView)rowView.findViewById(R.id.label);
		ImageView iconView = (ImageView)rowView.findViewById(R.id.icon);
		// The icon depends only on the position, so labels must be passed in the order the cases
		// expect: rows 0 and 1 share one icon, rows 2 and 3 share another, and a position above 15
		// keeps whatever image the layout gives.
		labelView.setText(labels[position]);
		// Icone selon la position de la ligne
		switch (position) {
		case 0:
		case 1:
			iconView.setImageResource(R.drawable.icon_md);
			break;
		case 2:
		case 3:
			iconView.setImageResource(R.drawable.icon_hd);
			break;
		case 4:
			iconView.setImageResource(R.drawable.icon_ad);
			break;
		case 5:
			iconView.setImageResource(R.drawable.icon_uw);
			break;
		case 6:
			iconView.setImageResource(R.drawable.icon_mk);
			break;
		case 7:
			iconView.setImageResource(R.drawable.icon_mp);
			break;
		case 8:
			iconView.setImageResource(R.drawable.icon_sem);
			break;
		case 9:
			iconView.setImageResource(R.drawable.icon_ed);
			break;
		case 10:
			iconView.setImageResource(R.drawable.icon_cd);
			break;
		case 11:
			iconView.setImageResource(R.drawable.icon_sae);
			break;
		case 12:
			iconView.setImageResource(R.drawable.icon_ntw);
			break;
		case 13:
			iconView.setImageResource(R.drawable.icon_ev);
			break;
		case 14:
			iconView.setImageResource(R.drawable.icon_ems);
			break;
		case 15:
			iconView.setImageResource(R.drawable.icon_mvt);
			break;
		}
		return rowView;
	}
}
