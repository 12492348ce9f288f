/*
 * Holds one ordered product (order id, product code, colour, quantity, model, amount) and converts
 * it to and from Android ContentValues. The ContentValues constructor reads each key on its own,
 * logging any that is missing and leaving that field at its default. toContent writes all seven
 * keys back, so a filled object survives a round trip. Both search methods always answer false.
 */
package it.saw.vikyitaly.layers.model.prodottoOrdinato;

import android.content.ContentValues;
import android.util.Log;

import it.saw.vikyitaly.layers.keys.KeyProdottoOrdinato;
import it.saw.vikyitaly.layers.model.base.BaseModel;

public class ProdottoOrdinato extends BaseModel {

	// ---Costanti---------
	private final static String TAG = "ProdottoOrdinato";

	/**
	 * Stays 0 when the source ContentValues has no _id, as with the output of
	 * JsonUtility.JSONToContentProdottoOrdinato, which never sets it.
	 */
	private int _id;
	private int idOrdine;
	private String codiceProdotto;
	private String colore;
	private int quantita;
	private String modello;
	private double importo;

	/**
	 * Rejects only null; a partial ContentValues is accepted and its gaps are only logged.
	 */
	public ProdottoOrdinato(ContentValues cv) {
		if (cv == null) {
			throw new RuntimeException("ContentValues nullo!");
		}
		this.populateProdottoOrdinato(cv);
	}

	/**
	 * Leaves every field at its Java default (0, 0.0 or null), to be filled through the setters.
	 */
	public ProdottoOrdinato() {

	}

	/**
	 * Each key is checked separately, so one missing value never stops the rest. For example,
	 * values holding only idOrdine=5 and quantita=2 give those two fields, null strings, importo
	 * 0.0, _id 0 and five log lines.
	 */
	private void populateProdottoOrdinato(ContentValues cv) {
		if (cv.getAsInteger("_id") != null) {
			this._id = cv.getAsInteger("_id");
		} else {
			logInfo("_id");
		}
		if (cv.getAsInteger("idOrdine") != null) {
			this.idOrdine = cv.getAsInteger("idOrdine");
		} else {
			logInfo("idOrdine");
		}
		if (cv.getAsString("codiceProdotto") != null) {
			this.codiceProdotto = cv.getAsString("codiceProdotto");
		} else {
			logInfo("codiceProdotto");
		}
		if (cv.getAsString("colore") != null) {
			this.colore = cv.getAsString("colore");
		} else {
			logInfo("colore");
		}
		if (cv.getAsDouble("importo") != null) {
			this.importo = cv.getAsDouble("importo");
		} else {
			logInfo("importo");
		}
		if (cv.getAsInteger("quantita") != null) {
			this.quantita = cv.getAsInteger("quantita");
		} else {
			logInfo("quantita");
		}
		// Unlike the other keys, the model key comes from KeyProdottoOrdinato, the same constant
		// JsonUtility uses when it builds these values.
		if (cv.getAsString(KeyProdottoOrdinato.modello) != null) {
			this.modello = cv.getAsString(KeyProdottoOrdinato.modello);
		} else {
			logInfo(KeyProdottoOrdinato.modello);
		}
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getIdOrdine() {
		return idOrdine;
	}

	public void setIdOrdine(int idOrdine) {
		this.idOrdine = idOrdine;
	}

	public String getCodiceProdotto() {
		return codiceProdotto;
	}

	public void setCodiceProdotto(String codiceProdotto) {
		this.codiceProdotto = codiceProdotto;
	}

	public int getQuantita() {
		return quantita;
	}

	public void setQuantita(int quantita) {
		this.quantita = quantita;
	}

	public double getImporto() {
		return importo;
	}

	public void setImporto(double importo) {
		this.importo = importo;
	}

	public String getColore() {
		return colore;
	}

	public void setColore(String colore) {
		this.colore = colore;
	}

	public String getModello() {
		return modello;
	}

	public void setModello(String modello) {
		this.modello = modello;
	}

	@Override
	public ContentValues toContent() {
		// Null strings are written as null entries and unset numbers as 0, so every key is always
		// present.
		ContentValues cv = new ContentValues();
		cv.put("colore", colore);
		cv.put("importo", importo);
		cv.put("quantita", quantita);
		cv.put("idOrdine", idOrdine);
		cv.put("codiceProdotto", codiceProdotto);
		cv.put("_id", _id);
		cv.put(KeyProdottoOrdinato.modello, modello);

		return cv;
	}

	@Override
	public boolean containText(String string) {
		return false;
	}

	@Override
	public boolean containTextIgnoreCase(String string) {
		return false;
	}

	private void logInfo(String key) {
		Log.i(TAG, key + "== null!");
	}
}
