/*
 * Reuses the loading and filtering in ProverbsMain, changing only the raw file, the line split and
 * the adapter.
 */
package com.telmetor.hindidictionary;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists homonyms from the "homonyms" raw file: two to four words a line, ", "-separated.
 */
public class HomonymsMain extends ProverbsMain {
	@Override
	String rawName() {
		return "homonyms";
	}

	@Override
	String[] splitLine(String line) {
		// "a, b, c" gives col1 to col3; keys past the word count stay absent from the row.
		return line.split(", ");
	}

	@Override
	BaseAdapter createAdapter(ArrayList<HashMap<String, String>> rows) {
		return new HomonymsAdapter(this, rows);
	}
}
