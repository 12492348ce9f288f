/*
 * Key names for showcase rows, each referencing a product by codiceProdotto.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyVetrina {

	public static final String COLUMN_NAME = "Vetrina";
	public static final String _id = "_id";
	public static final String codiceProdotto ="codiceProdotto";
	
}
