/*
 * Key names for product image rows, linking each image to a product through codiceProdotto.
 */
package it.saw.vikyitaly.layers.keys;

public class KeyImmaginiProdotto {

	public static final String COLUMN_NAME = "ImmagineProdotto";
	public static final String _id = "_id";
	public static final String codiceProdotto ="codiceProdotto";
	
	/**
	 * Both URL constants hold "url", so either one reads or writes the same key.
	 */
	public static final String urlImmagine ="url";
	public static final String urlImmagineCV ="url";
	
}
