/*
 * Data access for the Anagrafica table on top of the single connection held by BaseDal. insert,
 * readItem and readItemsAsList each call open, do their work and then close. readItems only builds
 * SQL and queries getDatabase(), so the caller must have opened the connection first and must
 * close the returned cursor. Rows become Anagrafica objects through CursorUtility.CursorToMap.
 * update and delete return null.
 */
package it.saw.vikyitaly.layers.dal.anagrafica;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.anagrafica.Anagrafica;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.utility.CursorUtility;

import java.io.IOException;
import java.util.ArrayList;

public class DalAnagrafica extends BaseDal{
	
	private final String TAG = "DalAnagrafica";
	
	public DalAnagrafica(Activity activity) {
		super(activity);
	}

	@Override
	public BaseModel insert(BaseModel model) {
		releaseMemory();
		// An IOException from open is only logged, so execution continues with whatever connection
		// getDatabase returns.
		try {
			if (!open()) {
				throw new RuntimeException("Impossibile accedere ad database!");
			}
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
		}
		Anagrafica anagrafica = (Anagrafica) model;
		ContentValues anagraficaCV = anagrafica.toContent();
		SQLiteDatabase database = getDatabase();
		// The key is dropped so SQLite assigns a new row id, which is written back into the model
		// after commit.
		anagraficaCV.remove("_id");
		database.beginTransaction();
		long id = database.insert("Anagrafica", null, anagraficaCV);
		// SQLite's insert returns -1 on failure; ending the transaction without marking it
		// successful rolls it back.
		if (id < 0) {
			database.endTransaction();
			close();
			throw new SQLException("Errore nella creazione di una nuova anagrafica!");
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();
		close();
		releaseMemory();
		anagrafica.set_id((int)id);
		return anagrafica;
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
		Anagrafica anagrafica = (Anagrafica)model;
		// Ids of 0 or below are rejected before the database is opened.
		if(anagrafica.get_id() <= 0)
			throw new RuntimeException("Id anagrafica vuoto!");
		
		String query = "SELECT * FROM Anagrafica WHERE _id=?";
		String[] whereParams = new String[]{String.valueOf(anagrafica.get_id())};

		try {
			if (!open()) {
				throw new RuntimeException("Impossibile acceder al database!");
			}
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
		}
		
		Cursor cursor = getDatabase().rawQuery(query, whereParams);
		
		// No matching row yields null rather than an exception.
		if (cursor.getCount() <= 0) {
			cursor.close();
			close();
			return null;
		}
		
		cursor.moveToFirst();
		anagrafica = new Anagrafica(CursorUtility.CursorToMap(cursor)); 
		cursor.close();
		close();
		return anagrafica;
	}

	@Override
	public Cursor readItems(String selectClause, String whereClause,
			String[] whereParams) throws RuntimeException {
		// For example, selectClause "nome" and whereClause "_id=?" give "SELECT nome FROM
		// Anagrafica WHERE _id=?"; null or empty clauses fall back to "SELECT * FROM Anagrafica ".
		String query = "SELECT * ";
		if(selectClause!=null && selectClause.length()>0)
			query = "SELECT " + selectClause +" ";
		query += "FROM Anagrafica ";
		Cursor c = null;
		// whereParams are bound only when a where clause is present and are ignored otherwise.
		if(whereClause!=null && whereClause.length()>0){
			query += "WHERE "+whereClause;
			c = getDatabase().rawQuery(query, whereParams);
		}
		else
			c = getDatabase().rawQuery(query, null);
		Log.w("SQL QUERY",query);
		return c;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectClause,
			String whereClause, String[] whereParams) throws RuntimeException {
		
		// An empty result gives an empty list, never null.
		ArrayList<BaseModel> anagrafiche = new ArrayList<BaseModel>();
		
		try {
			if (!open()) {
				throw new RuntimeException("Impossibile acceder al database!");
			}
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
		}
		Cursor cursor = readItems(selectClause, whereClause, whereParams);
		if (cursor.getCount() <= 0) {
			cursor.close();
			close();
		} else {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				anagrafiche.add(new Anagrafica(CursorUtility.CursorToMap(cursor)));
				cursor.moveToNext();
			}
			cursor.close();
			close();
		}
		
		return anagrafiche;
	}

}
