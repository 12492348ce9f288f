/*
 * Builds a subcategory record (id, category id, subcategory id, name) from a key/value map, such
 * as the one CursorUtility.CursorToMap returns, and writes it back as ContentValues. Each value is
 * turned into text with String.valueOf before it is parsed. Searching is not supported and throws
 * UnsupportedOperationException.
 */
package it.saw.vikyitaly.layers.model.sottocategoria;

import android.content.ContentValues;

import it.saw.vikyitaly.layers.model.base.BaseModel;

import java.util.Map;

public class Sottocategoria extends BaseModel {

	private int _id;
	private int idCategoria;
	private int idSottocategoria;
	private String nome;

	public Sottocategoria(Map<String,Object> mappa) {
		if (mappa == null) {
			throw new RuntimeException("Mappa dei valori vuota!");
		}
		this.populateSottocategoria(mappa);
	}

	private void populateSottocategoria(Map<String, Object> mappa) {
		// A missing or non-numeric _id only leaves the field at 0. The two ids below have no such
		// guard: a missing key becomes the text null, and its NumberFormatException leaves the
		// constructor.
		try {
			this._id = Integer.parseInt(String.valueOf(mappa.get("_id")));
		} catch(NumberFormatException e) {

		}
		this.idCategoria= Integer.parseInt(String.valueOf(mappa.get("idCategoria")));
		this.idSottocategoria= Integer.parseInt(String.valueOf(mappa.get("idSottocategoria")));
		// A missing name is stored as the four-letter text null, not as a null reference.
		this.nome = String.valueOf(mappa.get("nome"));
	}

	@Override
	public ContentValues toContent() {
		ContentValues cv = new ContentValues();
		cv.put("_id",this._id);
		cv.put("idCategoria",this.idCategoria);
		cv.put("idSottocategoria",this.idSottocategoria);
		cv.put("nome",this.nome);
		return cv;
	}

	@Override
	public boolean containText(String string) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containTextIgnoreCase(String string) {
		throw new UnsupportedOperationException();
	}
	
	public int getIdCategoria() {
		return idCategoria;
	}

	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}

	public int getIdSottocategoria() {
		return idSottocategoria;
	}

	public void setIdSottocategoria(int idSottocategoria) {
		this.idSottocategoria = idSottocategoria;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
