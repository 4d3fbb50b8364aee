package com.telmetor.hindidictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This opens a prebuilt SQLite file from assets, copying it to the app's database path on first
 * use. onCreate and onUpgrade do nothing, so the schema comes wholly from the asset.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	private final Context context; 	
	private static String DATABASE_NAME = "dictionary_data.db";
	/**
	 * The path is static and set by every constructor, so all instances share the last value.
	 */
	private static String databasePath; 
	
	
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
		
		databasePath = context.getDatabasePath(DATABASE_NAME).toString();
		this.context=context;
		// The copy runs during construction, before callers can open the database.
		initDatabase();
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing -- db already created
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing -- no upgrade yet
	}
	@Override
	public synchronized void close()
	{
		super.close();
	}
	private boolean checkDatabase()
	{
		SQLiteDatabase checkDB = null;
		try	{
			// The database is opened read-only only to test that one exists at the path, and is
			// closed straight away.
			checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
	    }
	    catch (SQLiteException e)
	    {
			Log.i("Error","database does't exist");
	    }
	     
	    if(checkDB != null)
	    	checkDB.close();
	     
	    return checkDB != null ? true : false;
	}
	private void copyDatabase() {
		InputStream source;
		try {
			source = context.getAssets().open(DATABASE_NAME);
			OutputStream destination = new FileOutputStream(
					databasePath);
			// The asset is copied in 1024-byte chunks. read returns -1 at the end, which stops the
			// loop.
			byte[] buf = new byte[1024];
			int len;
			while ((len = source.read(buf)) > 0) {
				destination.write(buf, 0, len);
			}
			destination.flush();
			destination.close();
			source.close();

			Log.i("Error","database copied");
		} catch (Exception ex) {
			// The empty file would pass checkDatabase on every later start, so it goes.
			context.deleteDatabase(DATABASE_NAME);
			throw new RuntimeException("Error copying database", ex);
		}
	}
	
	private void initDatabase()
	{
		try{
			boolean dbExist = checkDatabase();
			if(dbExist)
			{
				//do nothing - database already exist
				Log.i("Error","database already exist");
			}
			else
			{
				
				//By calling this method and empty database will be created	
				//into the default system path your application so we are gonna be able to overwrite that 
				//database with our database
				this.getReadableDatabase();
				// Closed so that no open connection is left on the file the copy overwrites.
				this.close();
		     
				// This overwrites the empty file just created with the bundled database.
				copyDatabase();
	     
			}
		}
	    catch (Exception e)
	    {
			e.printStackTrace();
			throw e;
	    }
	}
}
