package it.saw.vikyitaly.layers.dal.categoria;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.saw.vikyitaly.layers.R;
import it.saw.vikyitaly.layers.bll.categoria.BllCategoria;
import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.categoria.Categoria;
import it.saw.vikyitaly.layers.utility.CursorUtility;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Data access for the categoria table, backed by the SQLite database opened through BaseDal and
 * filled from the remote API.
 */
public class DalCategoria extends BaseDal {
	
	private final String TAG = "DalCategoria";
	
	
	public DalCategoria(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel model) {
		
		releaseMemory();
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere ad database!");
		} catch (IOException e1) {
			
			Log.e(TAG, e1.getMessage());
		
		}
				
		// Get generic model
		Categoria categoria = (Categoria) model;		
		// Transform to ContentValues interface.
		ContentValues cv = categoria.toContent();
		// Get access to database
		SQLiteDatabase database = getDatabase();		
		// Clean primary key field
		cv.remove("_id");
		
		database.beginTransaction();
		long id = -1;
		
		try {
			
			// insertOrThrow is used so a constraint failure surfaces as an exception; it is
			// swallowed here and the id stays -1, which the check below turns into an
			// SQLException.
			id = database.insertOrThrow("categoria", null, cv);
		
		} catch (SQLException sqlex) {
				
			sqlex.toString();	
				
		}
		
		// Any negative id means no row was written; the transaction and connection are ended
		// before the throw.
		if (id < 0) {					
			
			database.endTransaction();
			close();
			throw new SQLException("Errore nella creazione di una nuova categoria!");
		
		}
			
		database.setTransactionSuccessful();
		database.endTransaction();
		close();
		releaseMemory();		
		
		// The row id returned by SQLite is a long and is narrowed to int for the model.
		categoria.set_id((int)id);
		// return model to caller
		return categoria;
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
		Categoria categoria = (Categoria) model;
		
		// Lookup is by idCategoria, not by the local _id, so a value of zero or below cannot match
		// a row and is rejected up front.
		if(categoria.getIdCategoria() <= 0)
			throw new RuntimeException("Id Categoria vuoto!");	

		String sql = "SELECT * FROM categoria WHERE idCategoria=?";
		// Apply arguments for replacing parameters into sql
		String[] args = new String[] {String.valueOf(categoria.getIdCategoria())};
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere al database!");
		} catch (IOException e1) {
			
			Log.e(TAG, e1.getMessage());
		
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
			baseModel = new Categoria(CursorUtility.CursorToMap(cursor));
			cursor.close();
            close();
		}

		return baseModel;
	}

	/**
	 * Builds a query on categoria; the caller must open the database first and owns the returned
	 * cursor. selectClause and whereClause are pasted in as text, so only whereParams are bound as
	 * arguments.
	 */
	@Override
	public Cursor readItems(String selectClause, String whereClause,
			String[] whereParams) throws RuntimeException {
		
		// Initialize query
		String query = "SELECT * ";
		
		// A null or empty selectClause falls back to SELECT *.
		if (selectClause != null && selectClause.length() > 0)
			query = "SELECT " + selectClause + " ";		
		
		query += "FROM categoria ";
		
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
		ArrayList<BaseModel> categorie = new ArrayList<BaseModel>();
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere al database!");
		} catch (IOException e1) {
			Log.e(TAG, e1.getMessage());
		}
		
		// readItems needs the database opened just above; the list is empty, not null, when no
		// rows match.
		Cursor cursor = readItems(selectClause, whereClause, whereParams);
		
		// If cursor is without elements, return an empty categories collection
		if(cursor.getCount() <= 0)
		{			
			cursor.close();
			close();
		}
		// If there is at least one element, populate categories collection
		else{
						
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				categorie.add(new Categoria(CursorUtility.CursorToMap(cursor)));
				cursor.moveToNext();				
			}
			
			cursor.close();
			close();
		}
				
		return categorie;

	}
	
	/**
	 * Replaces the local categories with the server list: the local rows are deleted only once the
	 * server has sent categories, so a failed or empty response leaves them as they were.
	 */
	public boolean updateCategories() throws Exception {
		
		// Build parameters
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("tag", "categorie"));
		
		JSONArray jArr;
		
		// Starts web request on server
		try {
			 jArr = Daemon.invokeAsJSONArray(getActivity().getResources().getString(R.string.apiUrl), parameters);
		} catch (Exception ex) {
			throw ex;
		}
		
		// false means the server returned no categories; the local table is kept.
		if(jArr.length() <= 0) {
			return false;
		} else {
			
			// Delete all local categories
			new BllCategoria(getActivity()).deleteAll();
			
			// Each object is inserted through BllCategoria; an exception stops the loop, leaving
			// only the rows inserted so far.
			for(int i = 0; i < jArr.length(); i++) {	
				try {
					// Get json object and insert this into sqlite database	     
					new BllCategoria(getActivity()).insert(new Categoria(JsonUtility.ToMap(jArr.getJSONObject(i))));								
				} catch (Exception ex) {				
					throw ex;
				}
				
			}
						
			return true;
		}	
		
	}
	
	public void deleteAll() {
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere al Database!");
		} catch (IOException e) {					
			e.printStackTrace();
		}
		
		getDatabase().delete("categoria", null, null);
		close();		
	}
	
	/**
	 * Returns the first category whose nome equals name, or null when none matches.
	 */
	public Categoria searchByName(String name) {
		
		Categoria categoria = null;
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere al Database!");
		} catch (IOException e) {					
			e.printStackTrace();
		}
		
		// String.valueOf turns a null name into the text "null", so a null name is searched
		// literally.
		Cursor c = readItems(null, "nome=?", new String[] {String.valueOf(name)});
		
		if(c != null && c.getCount() > 0) {
			
			c.moveToFirst();
			
			categoria = new Categoria(CursorUtility.CursorToMap(c));
			
			c.close();
			close();	
		} else {
			if (c != null)
				c.close();
			close();
		}
		
		return categoria;
	}

}
