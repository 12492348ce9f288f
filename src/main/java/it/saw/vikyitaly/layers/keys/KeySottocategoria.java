/*
 * Key names for a subcategory record, tied to its parent category by idCategoria.
 */
package it.saw.vikyitaly.layers.keys;

public class KeySottocategoria {
	public static final String COLUMN_NAME = "Sottocategoria";
	public static final String _id = "_id";
	public static final String idCategoria ="idCategoria"; 
	public static final String idSottocategoria ="idSottocategoria";
	public static final String nome ="nome";
}
