/*
 * Reads the dictionary, synonyms and antonyms tables into WordEntry lists. Creating a WordDao
 * builds a DatabaseHelper, which copies the bundled database file into place if it cannot be
 * opened. open must be called before any query, since the database field stays null until then,
 * and close releases the helper's connection. Each query selects two columns and a matching reader
 * copies them, by position, into a new WordEntry.
 */
package com.telmetor.hindidictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class WordDao {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	/**
	 * The column order matters: the readers take index 0 as the word and index 1 as the second
	 * field.
	 */
	private String[] allColumns = { "word", "meanings"}; 
	private String[] synonymColumns = { "word", "syn_word"};
	private String[] antonymColumns = { "word", "ant_word"};
	
	

	
	/**
	 * DatabaseHelper's constructor copies the asset database if needed, so this can throw when
	 * that copy fails.
	 */
	WordDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * Must run before getAntonyms, getEntries or getSynonyms.
	 */
	public void open() {
	    database = helper.getWritableDatabase();
	}	

	public void close() {
		helper.close();
	}
	/**
	 * Reads the current cursor row only; the caller moves the cursor.
	 */
	private  WordEntry readAntonym(Cursor cursor)
	{
		WordEntry entry=new WordEntry();		
		entry.setWord(cursor.getString(0));
		entry.setAntonym(cursor.getString(1));		
		return entry;
	}
	private  WordEntry readMeaning(Cursor cursor)
	{
		WordEntry entry=new WordEntry();		
		entry.setWord(cursor.getString(0));
		entry.setMeaning(cursor.getString(1));		
		return entry;
	}
	private  WordEntry readSynonym(Cursor cursor)
	{
		WordEntry entry=new WordEntry();		
		entry.setWord(cursor.getString(0));
		entry.setSynonym(cursor.getString(1));		
		return entry;
	}

	List<WordEntry> getAntonyms(){
		List<WordEntry> list = new ArrayList<WordEntry>();
		Cursor cursor = database.query("antonyms", antonymColumns, null,
		        null, null, null, null);

		    // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		    // skipped and an empty list is returned.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	WordEntry entry = readAntonym(cursor);
		      list.add(entry);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return list;
	}
	public List<WordEntry> getEntries() {
	    List<WordEntry> list = new ArrayList<WordEntry>();
 
	    Cursor cursor = database.query("dictionary", allColumns, null,
	        null, null, null, null);

	    // Every row of the dictionary table is loaded in one pass, with no filter, grouping or
	    // ordering.
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	WordEntry entry = readMeaning(cursor);
	      list.add(entry);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return list;
	  }
	
	List<WordEntry> getSynonyms(){
		List<WordEntry> list = new ArrayList<WordEntry>();
		Cursor cursor = database.query("synonyms", synonymColumns, null,
		        null, null, null, null);

		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	WordEntry entry = readSynonym(cursor);
		      list.add(entry);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return list;
	}
}
