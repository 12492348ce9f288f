package it.saw.vikyitaly.layers.dal.prodottoOrdinato;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.saw.vikyitaly.layers.dal.base.BaseDal;
import it.saw.vikyitaly.layers.model.base.BaseModel;
import it.saw.vikyitaly.layers.model.prodottoOrdinato.ProdottoOrdinato;
import it.saw.vikyitaly.layers.utility.CursorUtility;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Classe DalProdottoOrdinato
 * Implementa le funzionalita di accesso a dati per il modulo ProdottoOrdinato
 */
public class DalProdottoOrdinato extends BaseDal
{

	/**
	 * Log Tag
	 */
	private static final String TAG = "DalProdottoOrdinato";
	
	/**
	 * Costruttore con parametri
	 * @param contesto Activity su cui viene utilizzato il modulo
	 */
	public DalProdottoOrdinato(Activity contesto)
	{
		super(contesto);
	}
	
	/**
	 * Metodo di inserimento di un prodotto ordinato nel database
	 */
	@Override
	public BaseModel insert(BaseModel m)
	{
		//Effettua un rilascio memorie
		releaseMemory();
		
		try
		{
			// An IOException from open() is only logged, and execution continues with
			// getDatabase().
			if(!open())
				throw new RuntimeException("Impossibile accedere ad database!");
		} catch (IOException e) 
		{
			 Log.e(TAG, e.getMessage());
		}
		ProdottoOrdinato po = (ProdottoOrdinato) m;
		ContentValues cv = po.toContent();
		SQLiteDatabase db = getDatabase();
		// _id is removed so that SQLite assigns a new row id. Every call inserts a new row, with
		// no duplicate check.
		cv.remove("_id");
		// Nuovo prodotto
			
		long result=-1;
		
		try
		{
			// Exceptions are swallowed here. result stays -1 and becomes the SQLException below,
			// thrown once the database is closed.
			result= db.insertOrThrow("ProdottoOrdinato", null, cv);
		} catch(Exception ex)
		{
			ex.toString();
		}
			
		if (result < 0) {
			close();
			throw new SQLException(
					"Errore nella creazione di un nuovo prodotto Ordinato!");
		}
		
		close();
		releaseMemory();
		// The row id is narrowed from long to int when stored in the model.
		po.set_id((int) result);
		
		return po;
	}
	
	@Override
	public BaseModel update(BaseModel m) 
	{
		return null;
	}
	
	@Override
	public BaseModel delete(BaseModel m)
	{
		return null;
	}
	
	/**
	 * Metodo di lettura di un prodotto ordinato attraverso l'id dell'ordine
	 * @param filter Serve per passare come parametro un oggetto di tipo prodotto ordinato
	 */
	@Override
	public BaseModel readItem(BaseModel filter) throws RuntimeException 
	{
		ProdottoOrdinato po = (ProdottoOrdinato) filter;
		
		// The lookup is by idOrdine, so the filter needs a positive idOrdine.
		if (po.getIdOrdine() <= 0)
			throw new RuntimeException("Id Prodotto Ordinato vuoto!");
		
		String sql = "SELECT * FROM ProdottoOrdinato WHERE idOrdine=?";
		
		// Only the first row for the order is returned, even when the order has several products.
		String[] params = new String[] { String.valueOf(po.getIdOrdine())};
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
		
		if (c.getCount() <= 0)
		{
			po = null;
			c.close();
			close();
		}
		else
		{
			c.moveToFirst();
			po = new ProdottoOrdinato(CursorUtility.CursorToContent(c));
			c.close();
			close();
		}
		return po;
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
		    sql = "SELECT " + selectClause + ' ';
		}
		
		sql+="FROM ProdottoOrdinato ";
		
		Cursor c = null;
		
		if (whereClause != null && whereClause.length() > 0)
		{
			sql+= "WHERE "
					+ whereClause;
			// whereClause is concatenated into the SQL, and whereArgs are bound. The caller must
			// have opened the database, and it owns the returned cursor.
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
				result.add(new ProdottoOrdinato(CursorUtility.CursorToContent(c)));
				c.moveToNext();
			}
			c.close();
			close();
		}
		
		return result;
	}

	/**
	 * Metodo per eliminare tutti i prodotti ordinati
	 */
	public void deleteAll()
	{
		try
		{
			if(!open())
				throw new RuntimeException("Impossibile accedere al Database!");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Passing a null where clause deletes every row in the table.
		getDatabase().delete("ProdottoOrdinato", null, null);
		close();
	}

}
