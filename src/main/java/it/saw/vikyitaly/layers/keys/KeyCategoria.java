/*
 * Key names for a category record: table label, row id, category id, name and image URL.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyCategoria {
	
	public static final String COLUMN_NAME = "categoria";
	public static final String _id = "_id";
	public static final String idCategoria ="idCategoria";
	public static final String nome ="nome";
	/**
	 * Not final, unlike its neighbours, so any code can reassign it at runtime.
	 */
	public static String urlImmagine ="urlImmagine";
}
