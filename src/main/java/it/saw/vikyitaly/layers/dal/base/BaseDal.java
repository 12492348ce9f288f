/*
 * Abstract base for the data-access classes. It holds the activity used for string resources and
 * assets, and one SQLiteDatabase field that open sets and close and getDatabase use. open first
 * makes sure a database file exists on external storage by copying it from the assets, then opens
 * it read-write. Subclasses implement the query and write methods and must call open before using
 * getDatabase, and close afterwards.
 */
package it.saw.vikyitaly.layers.dal.base;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import it.saw.vikyitaly.layers.R;
import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class BaseDal {
		
	private Activity activity;
	private SQLiteDatabase db;
    
    public abstract BaseModel insert(BaseModel model);
    
    public abstract BaseModel update(BaseModel model);
    
    public abstract BaseModel delete(BaseModel model);
    
    public abstract BaseModel readItem(BaseModel model) throws RuntimeException;
    
    public abstract Cursor readItems(String selectClause,String whereClause, String[] whereParams) throws RuntimeException;
    
    public abstract ArrayList<BaseModel> readItemsAsList(String selectClause,String whereClause, String[] whereParams) throws RuntimeException;
    
    public BaseDal(Activity activity){
    	// A null activity is refused because open and checkFileDB read resource strings and assets
    	// through it.
    	if(activity==null)
    		throw new RuntimeException("Activity nulla!");
    	else
    		this.activity = activity;
    	this.db = null;
    }

   	public Activity getActivity() {
   		return this.activity;
   	}

   	public void setActivity(Activity activity) {
   		this.activity = activity;
   	}
   	
   	/**
   	 * Asks SQLite to free memory it does not need and returns the number of bytes released.
   	 */
   	public int releaseMemory(){
   		return SQLiteDatabase.releaseMemory();
   	}
   	
    public boolean open() throws IOException{
    	boolean result = false;
    	try {
    		checkFileDB();
    		File pathData = Environment.getExternalStorageDirectory();
    		File dirDB = new File(pathData.getAbsolutePath() + "/" + this.activity.getString(R.string.path_db));
    		File fileData = new File(dirDB.getAbsolutePath() + "/" + this.activity.getString(R.string.db_name));
    		// A file that cannot be opened throws an SQLiteException, a RuntimeException, which
    		// the catch below turns into false.
    		db = SQLiteDatabase.openDatabase(fileData.toString(), null,SQLiteDatabase.OPEN_READWRITE);
		
    		if(db.isOpen())
    			result = true;
    		else
    			result = false;
    		
    		} catch (RuntimeException ex) {
    			result = false;
    		}
    		return result;
    }
    
    private void checkFileDB() throws IOException {
		try {
			File pathData = Environment.getExternalStorageDirectory();
			File pathDB = new File(pathData.toString() + this.activity.getString(R.string.path_db));
			// The asset is copied only when the directory is absent; if the directory already
			// exists, whatever file it holds is used as is.
			if (!pathDB.exists()) {
				pathDB.mkdirs();
				pathDB.setWritable(true, false);
				File fileData = new File(pathDB.getAbsolutePath(),this.activity.getString(R.string.db_name));
				InputStream assetsDB = activity.getAssets().open(this.activity.getString(R.string.db_name));
				OutputStream streamFileDB = new FileOutputStream(fileData);
				byte[] strBuffer = new byte[1024];
				int read;
				while ( (read = assetsDB.read(strBuffer))>0)
					streamFileDB.write(strBuffer, 0, read);
				
				streamFileDB.flush();
				streamFileDB.close();
				assetsDB.close();
			}
		} catch (Exception ex) {
			// Copy errors are swallowed, so open goes on to try opening whatever file is present.
			ex.toString();
		}
	}
    
    /**
     * Requires a prior open; db stays null until then.
     */
    public void close() {
		db.close();
	}
    
    /**
     * Returns the database.
     */
    public SQLiteDatabase getDatabase() {
		return db;
	}

    /**
     * Returns the activity used as context.
     */
    public Activity getContext() {
		return activity;
	}
}
