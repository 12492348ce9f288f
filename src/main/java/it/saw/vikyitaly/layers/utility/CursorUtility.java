/*
 * Copies the current row of an Android Cursor into either a Map or a ContentValues, keyed by
 * column name. The caller must move the cursor onto a row first, because neither method moves it.
 */
package it.saw.vikyitaly.layers.utility;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorUtility {

	public static Map<String, Object> CursorToMap(Cursor c)
	{
		Map<String, Object> mappa;
		if(c==null) throw new RuntimeException("Cursore vuoto");
		mappa = new HashMap<String, Object>();
		String[] nomiCol = c.getColumnNames();
		//Scorro le colonne e costruisco una mappa con i valori del cusore
		for (int i = 0; i < nomiCol.length; i++) {
			// Blob columns fall to default and are left out. NULL is kept as a null value, and
			// floating-point values are read as float.
			switch (c.getType(i)) {
			case Cursor.FIELD_TYPE_NULL:
				mappa.put(nomiCol[i], null);
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				mappa.put(nomiCol[i], c.getInt(i));
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				mappa.put(nomiCol[i], c.getFloat(i));
				break;
			case Cursor.FIELD_TYPE_STRING:
				mappa.put(nomiCol[i], c.getString(i));
				break;
			default:
				break;
			}

		}
		return mappa;
	}

	public static ContentValues CursorToContent(Cursor c)
	{
		ContentValues cv;
		if(c==null) throw new RuntimeException("Cursore vuoto");
		cv = new ContentValues();
		String[] nomiCol = c.getColumnNames();
		//Scorro le colonne e costruisco una mappa con i valori del cusore
		for (int i = 0; i < nomiCol.length; i++) {
			switch (c.getType(i)) {
			case Cursor.FIELD_TYPE_NULL:
				// Unlike CursorToMap, NULL becomes an empty string and floating-point values are
				// read as double, so a null column is present as an empty string rather than as
				// null.
				cv.put(nomiCol[i], "");
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				cv.put(nomiCol[i], c.getInt(i));
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				cv.put(nomiCol[i], c.getDouble(i));
				break;
			case Cursor.FIELD_TYPE_STRING:
				cv.put(nomiCol[i], c.getString(i));
				break;
			default:
				break;
			}

		}
		return cv;
	}
}
