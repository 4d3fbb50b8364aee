/*
 * Creates and upgrades the local SQLite file that holds four tables: English and Hindi favorites
 * and recents, all with the same three columns. The Android framework calls onCreate the first
 * time the file is opened through getWritableDatabase or getReadableDatabase. It calls onUpgrade
 * when the stored version is below the one passed to super, and onUpgrade drops the tables and
 * reuses onCreate to rebuild them empty.
 */
package com.telmetor.hindidictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Helper pour creer et mettre a jour la base de donnees
class DictionaryDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Version 1 of "hindi_dictionary.db". Raising this number runs onUpgrade.
	 */
	DictionaryDatabaseHelper(Context context) {
		super(context, "hindi_dictionary.db", null, 1);
	}
	
	/**
	 * Runs once, when the file has no schema yet; later opens skip it, so a new table reaches
	 * existing installs only through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		try {
			// IF NOT EXISTS lets onUpgrade call onCreate again without failing. Each table holds a
			// word, which may not be null, and an optional meaning.
			database.execSQL("CREATE TABLE IF NOT EXISTS favorites_english(_id integer primary key autoincrement, word text not null, meaning text);");
			database.execSQL("CREATE TABLE IF NOT EXISTS favorites_hindi(_id integer primary key autoincrement, word text not null, meaning text);");
			database.execSQL("CREATE TABLE IF NOT EXISTS recents_english(_id integer primary key autoincrement, word text not null, meaning text);");
			database.execSQL("CREATE TABLE IF NOT EXISTS recents_hindi(_id integer primary key autoincrement, word text not null, meaning text);");
			Log.i("Message", "Database created");
		} catch (Exception ex) {
			// Failures become an Error, which catch (Exception) blocks do not intercept.
			throw new Error("Error creating database");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		try {
			// Any version change drops all four tables, so saved favorites and recents are lost.
			Log.w(DictionaryDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			database.execSQL("DROP TABLE IF EXISTS favorites_english");
			database.execSQL("DROP TABLE IF EXISTS favorites_hindi");
			database.execSQL("DROP TABLE IF EXISTS recents_english");
			database.execSQL("DROP TABLE IF EXISTS recents_hindi");
			// Reuses onCreate so the rebuilt schema cannot drift from the one a fresh install
			// gets.
			onCreate(database);
		} catch (Exception ex) {
			throw new Error("Error updating database");
		}
	}
}
