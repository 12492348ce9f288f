package it.saw.vikyitaly.layers.dal.ordine;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.saw.vikyitaly.layers.R;
import it.saw.vikyitaly.layers.bll.ordine.BllOrdine;
import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.ordine.Ordine;
import it.saw.vikyitaly.layers.utility.CursorUtility;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Data access for the Ordine table, filled from the remote API per customer or representative
 * code.
 */
public class DalOrdine extends BaseDal {

    private static final String TAG = "DalOrdine";

	public DalOrdine(Activity activity) {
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
		
		
		Ordine ordine = (Ordine) model;		
		
		// Transform to ContentValues interface.
		ContentValues ordineCV = ordine.toContent();
		
		// Get access to database
		SQLiteDatabase database = getDatabase();
		
		// Clean primary key and fields not stored in the table
		ordineCV.remove("_id");
		// These values exist on the model but have no column in Ordine, so they are dropped before
		// the insert.
		ordineCV.remove("iva");
		ordineCV.remove("sconto");
		ordineCV.remove("imponibile");
		ordineCV.remove("isPagato");
						
		// Insert data
		long id = database.insert("Ordine", null, ordineCV);		
		
		if (id < 0) {					
			
			close();
			throw new SQLException("Errore nella creazione di un nuovo ordine!");
		
		}
		
		close();
		releaseMemory();
		
		ordine.set_id((int)id);
		
		// Return ordine to caller
		return ordine;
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
		Ordine ordine = (Ordine) model;
		
		// Orders are read by local _id; zero or below cannot match a row.
		if(ordine.get_id() <= 0)
			throw new RuntimeException("Id ordine vuoto!");	

		String sql = "SELECT * FROM Ordine WHERE _id=?";
		// Apply arguments for replacing parameters into sql
		String[] args = new String[] {String.valueOf(ordine.get_id())};
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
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
			// Orders are built from ContentValues via CursorToContent, not from the map form used
			// by the other tables.
			baseModel = new Ordine(CursorUtility.CursorToContent(cursor));			
			cursor.close();
			close();
		}

		return baseModel;
	}

	/**
	 * The caller must open the database and owns the returned cursor; only whereParams are bound.
	 */
	@Override
	public Cursor readItems(String selectClause, String whereClause,
			String[] whereParams) throws RuntimeException {
		
		// Initialize query
		String query = "SELECT * ";
		
		if (selectClause != null && selectClause.length() > 0)
			query = "SELECT " + selectClause + " ";		
		
		query += "FROM Ordine ";
		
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
		
		ArrayList<BaseModel> ordini = new ArrayList<BaseModel>();
		
		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e1) {
			Log.e(TAG, e1.getMessage());
		}
		
		Cursor cursor = readItems(selectClause, whereClause, whereParams);
		
		// If cursor is without elements, return an empty orders collection
		if(cursor.getCount() <= 0)
		{			
			cursor.close();
			close();
		}
		// If there is one or more elements, populate orders collection
		else{
						
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				ordini.add(new Ordine(CursorUtility.CursorToContent(cursor)));
				cursor.moveToNext();				
			}
			
			cursor.close();
			close();
		}
				
		return ordini;
		
	}
	
	public void deleteAll() {
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere al Database!");
		} catch (IOException e) {				
			e.printStackTrace();
		}
		
		getDatabase().delete("Ordine", null, null);
		
		close();		
	}
	
	/**
	 * Reloads the local orders from the server for the given code and type; they are cleared only
	 * once the server has answered.
	 */
	public void updateOrdini(String codiceAnagrafica, char tipoAnagrafica) {
		
		// Build parameters
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("tag", "ordini"));
		// The type is always sent; codiceAnagrafica is added only for c/C or r/R, in either case.
		parameters.add(new BasicNameValuePair("tipoAnagrafica", Character.toString(tipoAnagrafica)));
		
		if(tipoAnagrafica == 'c' || tipoAnagrafica == 'C') {
			
			parameters.add(new BasicNameValuePair("codiceAnagrafica", codiceAnagrafica));
		
		} else if(tipoAnagrafica == 'r' || tipoAnagrafica == 'R') {
			
			parameters.add(new BasicNameValuePair("codiceAnagrafica", codiceAnagrafica));
		}
		
		JSONArray jArr;
		try {
			jArr = Daemon.invokeAsJSONArray(getActivity().getString(R.string.apiUrl), parameters);
			
			deleteAll();
			
			for(int i = 0; i < jArr.length(); i++) {
				
				// A malformed element is skipped and the loop continues with the next one.
				try {
					
					// Get json object and insert this into sqlite database	     
					new BllOrdine(getActivity()).insert(new Ordine(JsonUtility.JSONToContentOrdine(jArr.getJSONObject(i))));
					
				} catch (JSONException jsonEx) {
					
					jsonEx.toString();
				}				
			}
			
			
		} catch (Exception ex) {
			// Any request or insert failure is swallowed; a failed request leaves the stored orders
			// as they were, a failed insert leaves the table partly filled.
			ex.toString();
		}
		
		
	}
}
