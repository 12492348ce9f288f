/*
 * Keeps a local SQLite table of subcategories in step with a remote service and reads its rows
 * back as Sottocategoria models. Each operation opens the database through the base class, works
 * on getDatabase() and closes it before returning, except readItems, which uses whatever database
 * its caller opened and leaves the cursor to that caller. updateSottoCategorie fetches a JSON
 * array, calls deleteAll, then calls insert once per element, and each of those calls opens and
 * closes the database by itself. update and delete return null without touching any data.
 */
package it.saw.vikyitaly.layers.dal.sottocategoria;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.saw.vikyitaly.layers.R;
import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.sottocategoria.Sottocategoria;
import it.saw.vikyitaly.layers.utility.CursorUtility;
import it.saw.vikyitaly.layers.utility.JsonUtility;
import it.saw.vikyitaly.layers.webServices.Daemon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class DalSottocategoria extends BaseDal {

	private final String TAG = "DalSottocategoria";

	public DalSottocategoria(Activity ctx) {
		super(ctx);
	}

	@Override
	public BaseModel insert(BaseModel m) {
		// Effettua un rilascio memorie
		releaseMemory();

		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere ad database!");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		Sottocategoria s = (Sottocategoria) m;
		ContentValues cv = s.toContent();
		SQLiteDatabase db = getDatabase();
		// The id is left to SQLite, then copied back into the model from the insert result.
		cv.remove("_id");
		// If the insert fails, the transaction and the database are ended before the exception
		// below is thrown.
		db.beginTransaction();
		// insert reports failure by returning -1 rather than by throwing, which is what the check
		// below relies on.
		long result = db.insert("Sottocategoria", null, cv);
		if (result < 0) {
			db.endTransaction();
			close();
			throw new SQLException(
					"Errore nella creazione di una nuova sottocategoria!");
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		close();
		releaseMemory();

		// The row id is narrowed from long to int.
		s.set_id((int) result);

		return s;
	}

	@Override
	public BaseModel update(BaseModel m) {
		return null;
	}

	@Override
	public BaseModel delete(BaseModel m) {
		return null;
	}

	@Override
	public BaseModel readItem(BaseModel filter) throws RuntimeException {
		Sottocategoria s = (Sottocategoria) filter;

		// The lookup is by _id, so a filter whose id is zero or negative throws before the
		// database is opened.
		if (s.get_id() <= 0)
			throw new RuntimeException("Id sottocategoria vuoto!");

		String sql = "SELECT * FROM Sottocategoria WHERE _id=?";

		String[] params = new String[] { String.valueOf(s.get_id()) };

		Cursor c = null;

		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		SQLiteDatabase db = getDatabase();
		c = db.rawQuery(sql, params);

		// On no match, null is returned.
		if (c.getCount() <= 0) {
			s = null;
			c.close();
			close();
		} else {
			c.moveToFirst();
			s = new Sottocategoria(CursorUtility.CursorToMap(c));
			c.close();
			close();
		}
		return s;
	}

	@Override
	public Cursor readItems(String selectClause, String whereClause,
			String[] whereArgs) throws RuntimeException {
		String sql = "SELECT * ";

		// A null or empty selectClause selects every column; for example, "a, b" yields "SELECT a,
		// b FROM Sottocategoria ".
		if (selectClause != null && selectClause.length() > 0) {
			sql = "SELECT " + selectClause + ' ';
		}

		sql += "FROM Sottocategoria ";

		Cursor c = null;

		// whereArgs are bound only when a where clause is present; otherwise they are ignored.
		if (whereClause != null && whereClause.length() > 0) {
			sql += "WHERE " + whereClause;
			c = getDatabase().rawQuery(sql, whereArgs);
		} else
			c = getDatabase().rawQuery(sql, null);

		// Only the SQL text is logged, not the bound arguments.
		Log.w("SQL QUERY", sql);

		return c;
	}

	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectClause,
			String whereClause, String[] whereArgs) throws RuntimeException {
		ArrayList<BaseModel> result = new ArrayList<BaseModel>();

		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		// readItems does not open the database itself, so the open call above must come first.
		Cursor c = readItems(selectClause, whereClause, whereArgs);
		if (c.getCount() <= 0) {
			c.close();
			close();
		} else {
			c.moveToFirst();

			// Each cursor row becomes one model, in the order the query returns them.
			while (!c.isAfterLast()) {
				Sottocategoria s = new Sottocategoria(CursorUtility.CursorToMap(c));
				result.add(s);
				c.moveToNext();
			}
			c.close();
			close();
		}

		return result;
	}

	public void deleteAll() {
		try {
			if (!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		// A null where clause deletes every row in the table.
		getDatabase().delete("Sottocategoria", null, null);
		getDatabase().close();
		releaseMemory();
	}

	/**
	 * Svuota le sottocategorie locali e le ricarica da remoto
	 * @return false se il servizio non restituisce sottocategorie
	 */
	public boolean updateSottoCategorie() throws Exception {
		// Local rows are deleted only once the remote call has returned subcategories. If the call
		// fails or returns nothing, the table is kept.
		boolean check = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "sottocategorie"));

		JSONArray jArr;
		try {
			jArr = Daemon.invokeAsJSONArray(getActivity().getResources()
					.getString(R.string.apiUrl), params);
		} catch (Exception ex) {
			throw ex;
		}

		// An empty response returns false, with the local table kept.
		if (jArr.length() <= 0)
			check = false;
		else {
			// deleteAll closes the database, and each insert below reopens it.
			deleteAll();
			for (int i = 0; i < jArr.length(); i++) {
				try {
					Sottocategoria s = new Sottocategoria(JsonUtility.ToMap(jArr
							.getJSONObject(i)));
					insert(s);
				} catch (Exception ex) {
					// A failing element stops the loop with a RuntimeException. The rows inserted
					// before it stay, and the rest of the table remains empty, since it was
					// cleared above.
					throw new RuntimeException(ex.getMessage());
				}
			}
			check = true;
		}
		return check;
	}

}
