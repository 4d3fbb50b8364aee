/*
 * Inherits the comma split from HomonymsMain and swaps in the homophones file and adapter, so its
 * lines must use the same ", " separator.
 */
package com.telmetor.hindidictionary;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists homophones from the "homophones" raw file: two to four words a line, ", "-separated.
 */
public class HomophonesMain extends HomonymsMain {
	@Override
	String rawName() {
		return "homophones";
	}

	@Override
	BaseAdapter createAdapter(ArrayList<HashMap<String, String>> rows) {
		return new HomophonesAdapter(this, rows);
	}
}
