/*
 * Keeps a SQLite database file on external storage in step with the copy bundled in the app's
 * assets. verify copies the asset straight in when the database directory is missing; otherwise
 * checkForUpdate copies the asset to a temporary file and reads the version stored in each file.
 * When the bundled version is higher, the old file is deleted and the asset is copied again. The
 * db field is shared by open, readVersion and close, and each readVersion call opens and closes
 * it, so no connection outlives a single version read.
 */
package it.saw.vikyitaly.layers.bll.updater;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import it.saw.vikyitaly.layers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLDataException;

public class BllUpdater {
	
	private SQLiteDatabase db;

	public BllUpdater(){
		this.db = null;
	}
	
	/**
	 * Only the directory's existence is tested, not the database file inside it.
	 */
	public void verify(Activity activity) throws Exception{
		try {
			File pathData = Environment.getExternalStorageDirectory();
			File pathDB = new File(pathData.toString() + activity.getString(R.string.path_db));
			if(pathDB.exists())
				checkForUpdate(activity);
			else
				createDb(activity);
			return;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	private void checkForUpdate(Activity activity) throws Exception{
		try {
			String newVersion = getNewVersion(activity);
			String currentVersion = getCurrentVersion(activity);
			
			File pathData = Environment.getExternalStorageDirectory();
			File pathDB = new File(pathData.toString() + activity.getString(R.string.path_db));
			pathDB.mkdirs();
			pathDB.setWritable(true, false);
			
			File fileData = new File(pathDB.getAbsolutePath(),activity.getString(R.string.db_tmp_name));
			// The temporary copy is needed only for its version, so it is removed as soon as both
			// versions have been read, before any replacement.
			fileData.delete();
			
			// For example, bundled "1.3" against installed "1.2" gives a positive result, so the
			// installed file is replaced; equal or older bundled versions leave it alone.
			if(compareVersions(newVersion, currentVersion) > 0){
				File oldFileData = new File(pathDB.getAbsolutePath(),activity.getString(R.string.db_name));
				oldFileData.delete();
				createDb(activity);
			}

			return;
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void createDb(Activity activity) throws Exception{
		File pathData = Environment.getExternalStorageDirectory();
		File pathDB = new File(pathData.toString() + activity.getString(R.string.path_db));
		pathDB.mkdirs();
		pathDB.setWritable(true, false);
		File fileData = new File(pathDB.getAbsolutePath(),activity.getString(R.string.db_name));
		InputStream assetsDB = activity.getAssets().open(activity.getString(R.string.db_name));
		// Overwrites any file already at this path.
		OutputStream streamFileDB = new FileOutputStream(fileData);
		byte[] strBuffer = new byte[1024];
		int read;
		while ( (read = assetsDB.read(strBuffer))>0){
			streamFileDB.write(strBuffer, 0, read);
		}
		streamFileDB.flush();
		streamFileDB.close();
		assetsDB.close();
	}
	
	private String getNewVersion(Activity activity) throws Exception{
		File pathData = Environment.getExternalStorageDirectory();
		File pathDB = new File(pathData.toString() + activity.getString(R.string.path_db));
		pathDB.mkdirs();
		pathDB.setWritable(true, false);
		// The asset is copied under the temporary name so its version can be read without touching
		// the installed database.
		File fileData = new File(pathDB.getAbsolutePath(),activity.getString(R.string.db_tmp_name));
		InputStream assetsDB = activity.getAssets().open(activity.getString(R.string.db_name));
		OutputStream streamFileDB = new FileOutputStream(fileData);
		byte[] strBuffer = new byte[1024];
		int read;
		while ( (read = assetsDB.read(strBuffer))>0){
			streamFileDB.write(strBuffer, 0, read);
		}
		streamFileDB.flush();
		streamFileDB.close();
		assetsDB.close();
		String path = pathData.getAbsolutePath() + "/" + activity.getString(R.string.path_db) + "/" + activity.getString(R.string.db_tmp_name);	
		return readVersion(path);
	}
	
	private String getCurrentVersion(Activity activity){
		// Fallback when the installed file cannot be opened or queried; since every part is 0, any
		// bundled version with a non-zero part, such as "1.0", compares higher and forces a fresh
		// copy.
		String version = "0.0";
		try {
			File pathData = Environment.getExternalStorageDirectory();
			String path = 
					pathData.getAbsolutePath() + "/" + activity.getString(R.string.path_db) + "/" + activity.getString(R.string.db_name);
			version = readVersion(path);
		} catch (Exception e) {
			
		}
		return version;
	}
	
	private String readVersion(String path) throws Exception{
		try {
			// open reports failure as false rather than throwing, so it is turned into an
			// exception here.
			if (!open(path))
				throw new FileNotFoundException("Database non trovato!");

			String query = "SELECT version FROM VersioneDb";
			Cursor c = db.rawQuery(query, null);
			if (c == null){
				// The connection is closed before throwing so a failed read does not leave db
				// open.
				close();
				throw new SQLDataException("Impossibile leggere i dati!");
			}
			// Only the first column of the first row of VersioneDb is taken as the version.
			c.moveToFirst();
			String version = c.getString(0);
			c.close();
			close();
			SQLiteDatabase.releaseMemory();
			return version;
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Compares two versions such as 1.10 and 1.9 number by number; a missing part counts as 0.
	 */
	private int compareVersions(String first, String second) {
		String[] a = first.split("\\.");
		String[] b = second.split("\\.");
		// Shorter strings are padded with 0, so "2" and "2.0" compare equal, while "2" against
		// "2.0.1" stops at the third part with 0 < 1 and returns a negative value.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
			if (diff != 0)
				return diff;
		}
		return 0;
	}
	
	/**
	 * Stores the connection in db for readVersion and close; a RuntimeException from SQLite, such
	 * as a missing file, yields false instead.
	 */
	private boolean open(String path) {
		boolean result = false;
		try {
			File fileData = new File(path);
			db = SQLiteDatabase.openDatabase(fileData.toString(), null,
					SQLiteDatabase.OPEN_READWRITE);
			if (db.isOpen())
				result = true;
			else
				result = false;
		} catch (RuntimeException ex) {
			result = false;
		}
		return result;
	}

	private void close() {
		db.close();
	}
}
