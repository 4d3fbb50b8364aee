/*
 * Reads and writes two favorites tables, favorites_english and favorites_hindi, each with _id,
 * word and meaning columns, through a database obtained from the helper. open must be called
 * before any query, insert or delete, because all of them use the database field that open sets;
 * close releases the helper. The getters return FavoriteWord objects newest first. The add methods
 * return the stored row after reading it back by its new id.
 */
package com.telmetor.hindidictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDatabase {

    /**
     * The order matters: cursorToFavoriteWord reads index 0, 1 and 2 as id, word and meaning.
     */
    private String[] columns = {"_id", "word", "meaning"};
    private DictionaryDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public FavoritesDatabase(Context context) {
        dbHelper = new DictionaryDatabaseHelper(context);
    }

    private FavoriteWord cursorToFavoriteWord(Cursor cursor) {
        FavoriteWord wordItem = new FavoriteWord();
        wordItem.setId(cursor.getLong(0));
        wordItem.setWord(cursor.getString(1));
        wordItem.setMeaning(cursor.getString(2));
        return wordItem;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * A null where clause deletes every row in the table.
     */
    void clearEnglishFavorites() {
        database.delete("favorites_english", null, null);
    }

    void clearHindiFavorites() {
        database.delete("favorites_hindi", null, null);
    }

    /**
     * Deletes every row whose word equals searchString exactly, duplicates included; the value is
     * bound as an argument rather than spliced into the SQL.
     */
    void deleteEnglishFavorite(String searchString) {
        database.delete("favorites_english", "word=?", new String[]{searchString});
    }

    void deleteHindiFavorite(String searchString) {
        database.delete("favorites_hindi", "word=?", new String[]{searchString});
    }

    public List<FavoriteWord> getEnglishFavorites() {
        List<FavoriteWord> favoriteList = new ArrayList<>();
        // The distinct query grouped by word gives one row per word, ordered by _id descending so
        // the most recently added words come first. On an empty table moveToFirst leaves the
        // cursor after the last row, so the list comes back empty.
        Cursor cursor = database.query(true, "favorites_english", columns, null,
                null, "word", null, "_id DESC", null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FavoriteWord wordItem = cursorToFavoriteWord(cursor);
                favoriteList.add(wordItem);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            // A read error is printed and the rows collected so far are still returned.
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return favoriteList;
    }

    public List<FavoriteWord> getHindiFavorites() {
        List<FavoriteWord> favoriteList = new ArrayList<>();
        // Same one-row-per-word grouping and newest-first order as getEnglishFavorites.
        Cursor cursor = database.query(true, "favorites_hindi", columns, null,
                null, "word", null, "_id DESC", null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FavoriteWord wordItem = cursorToFavoriteWord(cursor);
                favoriteList.add(wordItem);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return favoriteList;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Inserts the pair, then queries by the returned row id, so the returned FavoriteWord carries
     * the generated _id.
     */
    public FavoriteWord addEnglishFavorite(String word, String meaning) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("meaning", meaning);
        long insertId = database.insert("favorites_english", null, values);
        Cursor cursor = database.query("favorites_english", columns, "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        FavoriteWord wordItem = cursorToFavoriteWord(cursor);
        cursor.close();
        return wordItem;
    }

    /**
     * Same insert and read-back as addEnglishFavorite, on favorites_hindi.
     */
    public FavoriteWord addHindiFavorite(String word, String meaning) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("meaning", meaning);
        long insertId = database.insert("favorites_hindi", null, values);
        Cursor cursor = database.query("favorites_hindi", columns, "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        FavoriteWord wordItem = cursorToFavoriteWord(cursor);
        cursor.close();
        return wordItem;
    }
}
