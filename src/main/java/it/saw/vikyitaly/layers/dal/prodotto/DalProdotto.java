package it.saw.vikyitaly.layers.dal.prodotto;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.saw.vikyitaly.layers.R;
import it.saw.vikyitaly.layers.bll.immaginiProdotto.BllImmagineProdotto;
import it.saw.vikyitaly.layers.bll.prodotto.BllProdotto;
import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.immagineProdotto.ImmagineProdotto;
import it.saw.vikyitaly.layers.model.prodotto.Prodotto;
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
 * Classe DalProdotto
 * Implementa le funzionalita di accesso a dati per il modulo Prodotto
 */
public class DalProdotto extends BaseDal
{
	/**
	 * Log Tag
	 */
	private static final String TAG = "DalProdotto";
	
	/**
	 * Lista temporanea immagini del prodotto che si sta gestendo
	 */
	private ArrayList<ImmagineProdotto> imgProd;
	
	/**
	 * Costruttore con parametri
	 * @param contesto Activity su cui viene utilizzato il modulo
	 */
	public DalProdotto(Activity contesto)
	{
		super(contesto);
		imgProd = new ArrayList<ImmagineProdotto>();
	}

	/**
	 * Metodo di inserimento di un prodotto nel database
	 * Se il prodotto esiste gia viene aggiornato
	 */
	@Override
	public BaseModel insert(BaseModel m) 
	{
		//Effettua un rilascio memorie
		releaseMemory();
		
		// An IOException from open() is only logged, so execution continues and the later
		// getDatabase() call runs on whatever state open() left behind.
		try
		{
			if(!open())
				throw new RuntimeException("Impossibile accedere ad database!");
		} catch (IOException e) 
		{
			 Log.e(TAG, e.getMessage());
		}
		
		Prodotto p = (Prodotto) m;
		ContentValues cv = p.toContent();
		SQLiteDatabase db = getDatabase();
		// The row id is dropped so SQLite assigns it on insert. update() drops it from its own
		// values too, so it never overwrites _id.
		cv.remove("_id");
		long result=-1;
		// The existence check goes through BllProdotto.readItem, which opens and closes the
		// database itself before this method continues.
		if(exists(p))
		{
			update(p);
		}
		else
		{
			try
			{
				// insertOrThrow failures are swallowed here. result stays -1, and the check below
				// turns that into an SQLException.
				result= db.insertOrThrow("Prodotto", null, cv);
			} catch(Exception ex)
			{
				ex.toString();
			}
			
			if (result < 0) {
				close();
				throw new SQLException(
						"Errore nella creazione di un nuovo Prodotto!");
			}
			
			// The SQLite row id is a long and is narrowed to int here. Ids above Integer.MAX_VALUE
			// would wrap.
			p.setIdProdotto((int)result);
		}
		// This close runs on both branches. On the update branch the database was already closed
		// inside update().
		close();
		releaseMemory();
		return p;
	}

	/**
	 * Metodo di aggiornamento di un prodotto nel database, individuato tramite il codice prodotto
	 */
	@Override
	public BaseModel update(BaseModel m) 
	{
		try {
			if (!open())
				throw new RuntimeException("Impossibile accedere ad database!");
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		
		Prodotto p = (Prodotto) m;
		ContentValues cv = p.toContent();
		SQLiteDatabase db = getDatabase();
		// The row keeps its own _id.
		cv.remove("_id");

		// Rows are matched on codiceProdotto rather than _id, so every row with that code is
		// overwritten with the same values.
		db.update("Prodotto", cv, "codiceProdotto=?", new String[] { p.getCodiceProdotto() });

		db.close();
		
		return p;
	}

	/**
	 * Eliminazione non implementata
	 */
	@Override
	public BaseModel delete(BaseModel m)
	{
		return null;
	}

	/**
	 * Metodo di lettura di un prodotto attraverso il codice prodotto
	 * @param filter Serve per passare come parametro un oggetto di tipo prodotto
	 */
	@Override
	public BaseModel readItem(BaseModel filter) throws RuntimeException 
	{
		Prodotto p = (Prodotto) filter;
		
		// A null code throws NullPointerException here before the emptiness test. An empty code
		// throws "Id prodotto vuoto!".
		if (p.getCodiceProdotto().length() <= 0 || p.getCodiceProdotto().isEmpty())
			throw new RuntimeException("Id prodotto vuoto!");
		
		String sql = "SELECT * FROM Prodotto WHERE codiceProdotto=?";
		String[] params = new String[] { p.getCodiceProdotto() };
		Cursor c = null;
		
		try
		{
			if(!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}

		SQLiteDatabase db = getDatabase();
		c = db.rawQuery(sql, params);
		
		// On no match null is returned.
		if (c.getCount() <= 0)
		{
			p = null;
			c.close();
			close();
		}
		else
		{
			c.moveToFirst();
			p = new Prodotto(CursorUtility.CursorToContent(c));
			c.close();
			// Images are loaded through BllImmagineProdotto for every product read, so a single
			// read also performs the image lookup.
			p.setImmaginiProdotto(new BllImmagineProdotto(getActivity()).getUpdatedImages(p.getCodiceProdotto()), getActivity());
			close();
		}
		
		return p;
	}

	/**
	 * Metodo di lettura di una lista di prodotti in base alle clausole passate
	 * @param selectClause Select
	 * @param whereClause Where
	 * @param whereArgs Array di parametri della query
	 */
	@Override
	public Cursor readItems(String selectClause, String whereClause,
			String[] whereArgs) throws RuntimeException 
	{
		String sql = "SELECT * ";
		
		if (selectClause != null && selectClause.length() > 0)
		{
		    // selectClause and whereClause are concatenated into the SQL as given. Only whereArgs
		    // are bound as parameters.
		    sql = "SELECT " + selectClause + ' ';
		}
		
		sql+="FROM Prodotto ";
		
		Cursor c = null;

		if (whereClause != null && whereClause.length() > 0)
		{
			sql+= "WHERE "
					+ whereClause;
			// The caller owns the returned cursor. It relies on the database having been opened
			// beforehand, since this method does not call open().
			c = getDatabase().rawQuery(sql, whereArgs);
		}
		else
			c = getDatabase().rawQuery(sql, null);
		
		Log.w("SQL QUERY", sql);
		
		return c;
	}

	/**
	 * Metodo per la lettura di una lista di prodotti
	 * @param selectClause Select
	 * @param whereClause Where
	 * @param whereArgs Parametri della query
	 */
	@Override
	public ArrayList<BaseModel> readItemsAsList(String selectClause, String whereClause, String[] whereArgs) throws RuntimeException
	{
		ArrayList<BaseModel> result = new ArrayList<BaseModel>();
		
		try 
		{
			if(!open())
				throw new RuntimeException("Impossibile acceder al database!");
		} catch (IOException e) 
		{
			Log.e(TAG, e.getMessage());
		}
		
		// readItems depends on the open() above. The list is built row by row, and each row also
		// triggers an image lookup.
		Cursor c = readItems(selectClause,whereClause,whereArgs);
		if (c.getCount() <= 0)
		{
			c.close();
			close();
		}
		else
		{
			c.moveToFirst();
			
			while(!c.isAfterLast())
			{
				Prodotto p = new Prodotto(CursorUtility.CursorToContent(c));
				p.setImmaginiProdotto(new BllImmagineProdotto(getActivity()).getUpdatedImages(p.getCodiceProdotto()), getActivity());
				result.add(p);
				c.moveToNext();
			}
			
			c.close();
			close();
		}
		
		return result;
	}
	
	/**
	 * Metodo per travasare su database locale i prodotti appartenenti ad una sottocategoria (gestita da remoto)
	 * @param idSub Identificatore della sottocategoria
	 */
	public void updateSubcategoryProducts(int idSub) throws Exception
	{
		JSONArray jArr = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "prodottiSottocategoria"));
		params.add(new BasicNameValuePair("idSubcat", String.valueOf(idSub)));
		try
		{
			// Failures of the remote call are rethrown unchanged, so nothing is written locally
			// when the request fails.
			jArr = Daemon.invokeAsJSONArray(getActivity().getResources().getString(R.string.apiUrl), params);
		}
		catch(Exception ex)
		{
			ex.toString();
			throw ex;
		}
		
		for(int i=0;i<jArr.length();i++)
		{
			try
			{
				// A new BllProdotto is created for each row. insert() updates a product whose code
				// already exists, so running the import again does not duplicate rows.
				Prodotto p = new Prodotto(JsonUtility.JSONToContent(jArr.getJSONObject(i)));
				BllProdotto bllProd = new BllProdotto(getActivity());
				bllProd.insert(p);
			}
			catch(Exception ex)
			{
				// Failures on a single row are swallowed, so the remaining rows are still
				// imported.
				ex.toString();
			}
		}
	}
	
	/**
	 * Metodo per la verifica dell'esistenza del prodotto all'interno del database
	 * @param _p Oggetto di tipo Prodotto che si dovrà ricercare
	 * @return boolean Risultato della ricerca (TRUE o FALSE)
	 */
	public boolean exists(Prodotto _p)
	{
		// A null code throws NullPointerException. An empty code throws a RuntimeException instead
		// of returning false.
		if(_p.getCodiceProdotto().isEmpty() || _p.getCodiceProdotto().length() <= 0)
			throw new RuntimeException("Il codice prodotto è vuoto!");
		
		Prodotto p = null;
		
		BllProdotto bllProd = new BllProdotto(getActivity());
		p = (Prodotto) bllProd.readItem(_p);
		
		return (p!=null);
		
	}
}
