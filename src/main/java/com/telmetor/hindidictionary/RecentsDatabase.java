/*
 * Reads and writes recent lookups through DictionaryDatabaseHelper, which creates the tables on
 * first open. Each package-level method picks a table name and passes it to a shared private
 * insert or query, so the two languages differ only in the table used.
 */
package com.telmetor.hindidictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the recents_english and recents_hindi tables, which share the _id, word and meaning
 * columns. open() must run before any call other than close().
 */
public class RecentsDatabase {

    /**
     * This order fixes the cursor indexes 0, 1 and 2 that getRecents reads.
     */
    private String[] columns = {"_id", "word", "meaning"};
    private DictionaryDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public RecentsDatabase(Context context) {
        dbHelper = new DictionaryDatabaseHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper's database; open() must run again before any further call.
     */
    public void close() {
        dbHelper.close();
    }

    private void insertRecent(String table, String word, String meaning) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("meaning", meaning);
        database.insert(table, null, values);
    }

    void insertEnglishRecent(String word, String meaning) {
        insertRecent("recents_english", word, meaning);
    }

    void insertHindiRecent(String word, String meaning) {
        insertRecent("recents_hindi", word, meaning);
    }

    /**
     * A word viewed more than once is listed once, newest first.
     */
    private List<FavoriteWord> getRecents(String table) {
        List<FavoriteWord> recentList = new ArrayList<>();
        // Groups rows by word and orders the groups by their highest _id. For example, rows 1
        // apple, 2 book and 3 apple list apple first, then book.
        Cursor cursor = database.query(table, columns, null, null, "word", null, "MAX(_id) DESC");
        try {
            while (cursor.moveToNext()) {
                FavoriteWord recent = new FavoriteWord();
                recent.setId(cursor.getLong(0));
                recent.setWord(cursor.getString(1));
                recent.setMeaning(cursor.getString(2));
                recentList.add(recent);
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
        return recentList;
    }

    List<FavoriteWord> getEnglishRecents() {
        return getRecents("recents_english");
    }

    List<FavoriteWord> getHindiRecents() {
        return getRecents("recents_hindi");
    }

    void clearEnglishRecents() {
        // A null where clause deletes every row in the table.
        database.delete("recents_english", null, null);
    }

    void clearHindiRecents() {
        database.delete("recents_hindi", null, null);
    }

    void deleteEnglishRecent(String word) {
        // The word is bound as an argument, and every row with that word is deleted.
        database.delete("recents_english", "word=?", new String[]{word});
    }

    void deleteHindiRecent(String word) {
        database.delete("recents_hindi", "word=?", new String[]{word});
    }
}
