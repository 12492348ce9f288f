package it.saw.vikyitaly.layers.dal.immagineProdotto;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import it.saw.vikyitaly.layers.R;
import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;
import it.saw.vikyitaly.layers.utility.CursorUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for the ImmagineProdotto table and for fetching product image paths from the remote
 * API.
 */
public class DalImmagineProdotto extends BaseDal {

	private final String TAG = "DalImmagineProdotto";
	
	public DalImmagineProdotto(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel model) {
		releaseMemory();
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere ad database!");
		} catch (IOException e) {			
			Log.e(TAG, e.getMessage());
			e.toString();
		}
		
		// Get generic model
		ImmagineProdotto img = (ImmagineProdotto) model;
		
		// Transform to ContentValues interface.
		ContentValues imgCV = img.toContent();
				
		// Get access to database
		SQLiteDatabase database = getDatabase();
				
		// Clean primary key field
		imgCV.remove("_id");
		
		database.beginTransaction();
		// insert returns -1 on failure instead of throwing.
		long id = database.insert("ImmagineProdotto", null, imgCV);
		
		if (id < 0) {
			// The transaction started above and the connection are ended before throwing.
			database.endTransaction();
			close();
			throw new SQLException("Errore nella creazione di una nuova ImmagineProdotto!");
		}
				
		database.setTransactionSuccessful();
		database.endTransaction();
		close();
		
		releaseMemory();

		// The long row id is narrowed to int for the model.
		img.set_id((int)id);
		// Return model to caller
		return img;
	}

	@Override
	public BaseModel update(BaseModel model) {
		return null;
	}

	@Override
	public BaseModel delete(BaseModel model) {
		return null;
	}

	@Override
	public BaseModel readItem(BaseModel model) throws RuntimeException {
		BaseModel baseModel = null;
		ImmagineProdotto img = (ImmagineProdotto) model;
		
		// Images are looked up by their local _id, so zero or below is rejected before any query.
		if(img.get_id() <= 0)
			throw new RuntimeException("Id ImmagineProdotto vuoto!");	

		String sql = "SELECT * FROM ImmagineProdotto WHERE _id=?";
		// Apply arguments for replacing parameters into sql
		String[] args = new String[] {String.valueOf(img.get_id())};
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e) {
			
			Log.e(TAG, e.getMessage());
		
		}

		// Execute query and obtain result (cursor)
		Cursor cursor = getDatabase().rawQuery(sql, args);		
		// If there is at least one element, populate baseModel object
		if (cursor.getCount() <= 0) {
			baseModel = null;
			cursor.close();
			close();
		} else {
			cursor.moveToFirst();
			baseModel = new ImmagineProdotto(CursorUtility.CursorToMap(cursor));
			cursor.close();
            close();
		}

		return baseModel;
	}

	/**
	 * The caller must open the database and owns the returned cursor; only whereParams are bound,
	 * the clauses are concatenated as text.
	 */
	@Override
	public Cursor readItems(String selectClause, String whereClause,
			String[] whereParams) throws RuntimeException {
		
	// Initialize query
		String query = "SELECT * ";
		
		if (selectClause != null && selectClause.length() > 0)
			query = "SELECT " + selectClause + " ";		
		
		query += "FROM ImmagineProdotto ";
		
		// Initialize cursor
		Cursor c = null;
		
		// If where clause is not empty, add this into query
		if (whereClause != null && whereClause.length() > 0) {			
			query += "WHERE " + whereClause;		
			c = getDatabase().rawQuery(query, whereParams);
		} else {
			c = getDatabase().rawQuery(query, null);
		}
				
		Log.w("SQL QUERY", query);
		return c;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectClause,
			String whereClause, String[] whereParams) throws RuntimeException {
			
		ArrayList<BaseModel> immagini = new ArrayList<BaseModel>();
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e) {
			
			Log.e(TAG, e.getMessage());
		
		}
		
		Cursor cursor = readItems(selectClause, whereClause, whereParams);
		
		// If cursor is without elements, return an empty images collection
		if(cursor.getCount() <= 0)
		{			
			cursor.close();
			close();
		}
		// If there is at least one element, populate images collection
		else{
						
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				immagini.add(new ImmagineProdotto(CursorUtility.CursorToMap(cursor)));
				cursor.moveToNext();				
			}
			
			cursor.close();
			close();
		}
				
		return immagini;
	}
	
	/**
	 * Asks the server for the image paths of one product and builds models from them without
	 * touching the local table.
	 */
	public ArrayList<ImmagineProdotto> getUpdatedImages(String codiceProdotto) {		

		ArrayList<ImmagineProdotto> imgProd = new ArrayList<ImmagineProdotto>();		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("tag", "immaginiProdotto"));
		parameters.add(new BasicNameValuePair("codiceProdotto", codiceProdotto));
		
		JSONArray jArr = null;
		try {
			jArr = Daemon.invokeAsJSONArray(getActivity().getResources().getString(R.string.apiUrl), parameters);
		} catch (Exception ex) {
			
			// On a request failure a toast is shown and jArr stays null, so the loop below runs
			// zero times and an empty list is returned.
			Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}		
		
		JSONObject object;
		for(int j = 0; jArr != null && j < jArr.length(); j++)
		{
			try{
				object = jArr.getJSONObject(j);					
				imgProd.add(new ImmagineProdotto(codiceProdotto, object.getString("path")));
			}	
			catch(Exception ex){
				// An element without a readable "path" is skipped, so the result may hold fewer
				// items than the server sent.
				continue;
			}
			
		}
		
		return imgProd;		
	}

	
}
